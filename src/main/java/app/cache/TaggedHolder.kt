/*
 * Bundles many unrelated callbacks, adapters and helpers behind one class whose constructors store
 * an integer tag in kind and a delegate object in value. Most interface methods cast value to the
 * one type they need, so a holder works only for the methods that match how it was constructed; a
 * mismatch fails with a cast exception when the method is called. The companion object runs
 * greenDAO queries that read radios, genres, radio lists and countries for the country
 * RegionResolver reports, and it also builds cache file names. The network cache methods share one
 * directory: writeCacheFile stores a stream under the temporary name from buildCacheFileName
 * inside getNetworkCacheDir, while findCachedFile probes the final names in that same directory.
 * The byte-reading helpers pull from a delegate InputStream, while readId3Metadata uses its
 * delegate as a reusable header buffer.
 */
package app.cache

import action.CancelAction

import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.sqlite.SQLiteStatement
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputContentInfo

import androidx.activity.result.ActivityResult

import callbacks.ResultCallback

import androidx.media3.exoplayer.RendererCapabilities

import clock.ClockState

import collections.CollectionUtils
import collections.EmptyListHolder

import com.android.billingclient.api.ProxyBillingActivityV2
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.criteo.publisher.advancednative.CriteoNativeAdListener
import com.facebook.appevents.InternalAppEventsLogger
import androidx.media3.common.Metadata
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.tappx.images.b1
import com.tappx.images.m4_2
import com.tappx.sdk.adapters.AdmobBannerAdapter
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBanner
import com.tappx.sdk.android.TappxBannerListener

import compat.AppHolder
import compat.PlatformContentInfo

import conditions.ConditionCollector

import content.ContentInfoBuilder
import content.ContentInfoWrapper

import contentcompat.ContentInfoApi31

import core.Component
import core.Components

import kotlinx.coroutines.CancellableContinuation

import data.DataSource

import androidx.media3.extractor.ExtractorInput

import displays.DisplayListener

import emitter.SubscriberEmitter

import entity.City
import entity.Country
import entity.Genre
import entity.Radio
import entity.RadioCity
import entity.RadioGenre
import entity.RadioList
import entity.RadioListDetail

import factory.PresenterFactory

import fetch.AssetPathFetcher
import fetch.Fetcher
import fetch.FetcherFactory

import helpers.ServiceHub
import helpers.TextJoin


import imageheader.ByteReader

import index.IndexTracker

import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch

import loader.AssetLoaderSource
import loader.Loader
import loader.LoaderFactory
import loader.MultiLoaderFactory
import loader.UriLoader

import location.LocationSource

import logging.Logger

import main.MainController

import model.CityModel
import model.CountryModel
import model.GenreModel
import model.RadioListModel
import model.RadioModel

import netcache.CacheDirProvider


import androidx.media3.extractor.metadata.id3.Id3Decoder

import androidx.media3.common.util.ParsableByteArray

import playback.PlaybackController

import pool.ObjectPool

import prefs.Preferences

import presenter.Presenter

import provider.DataProvider

import region.RegionResolver

import rewind.BufferRewinder

import screen.DisplayConsumer

import sorting.Comparators

import sparse.LongSparseMap

import org.greenrobot.greendao.query.WhereCondition

import statements.SqlHelper

import app.model.CachedEntry
import app.model.CountryWithStationsCount
import app.model.GenreWithStationsCount

import stream.SubscribeHandler
import stream.Subscriber

import supply.InstanceSupplier

import toggles.ComponentToggle

import typing.TypeHolder

import androidx.media3.common.MimeTypes
import util.StringUtil

/**
 * Each constructor fixes which role an instance plays by choosing kind and value. Callers must
 * pair each method with a matching constructor: the ContentInfo setters need the ClipData
 * constructor, the latch callbacks need kind 24, readId3Metadata needs kind 28, and the stream
 * readers need an InputStream value.
 */
class TaggedHolder : SubscribeHandler, OnCompleteListener<Any?>, TappxBannerListener, BufferRewinder, ByteReader,
    LoaderFactory, AssetLoaderSource, ContentInfoBuilder, TypeHolder, FetcherFactory, ResultCallback,
    InstanceSupplier, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, DisplayListener, b1.a {

    /**
     * Tag chosen at construction. Besides the kind-only constructor, which uses it to pick the
     * delegate, createLoader is the only method here that reads it, and there it separates 15 from
     * every other value.
     */
    var kind: Int = 0
    /**
     * Delegate that the interface methods cast and call. It stays null after the (kind, flag)
     * constructor, so such holders must only receive calls that never touch value, such as
     * subscribe, buildFetcher or the empty cleanup, teardown and dispose.
     */
    var value: Any? = null

    /**
     * Records only the tag and leaves value null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Needs a holder whose value is an m4_2 instance; any other value fails the cast.
     */
    override fun a() {
        m4_2.a(this.value as m4_2, true)
    }

    /**
     * General-purpose constructor: the caller supplies both the delegate and its tag, as
     * forCollectionInfo does with kind 18.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * The builder comes from the ClipData constructor. Call setLinkUri, setFlags and setExtras
     * before build() so that their values are part of the ContentInfo it produces.
     */
    override fun setLinkUri(uri: Uri) {
        ContentInfoApi31.setLinkUri(this.value as ContentInfo.Builder, uri)
    }

    /**
     * Creates a new event logger bound to the given context each time and tags it 26.
     */
    constructor(context: Context) {
        this.kind = 26
        this.value = InternalAppEventsLogger(context, null)
    }

    /**
     * Stores the wrapped form returned by Components.wrap rather than the component itself.
     */
    constructor(component: Component) {
        this.kind = 13
        this.value = Components.wrap(component)
    }

    /**
     * Casting here makes a wrong argument fail at construction rather than later inside
     * requestContentPermission.
     */
    constructor(contentInfo: Any?) {
        this.kind = 21
        this.value = contentInfo as InputContentInfo
    }

    /**
     * Builds the delegate from the tag alone. For example, TaggedHolder(24) gets a single-count
     * latch for the task callbacks, TaggedHolder(28) gets the ID3 header buffer, and any tag other
     * than 10, 24 or 28 gets an IndexTracker for setCurrentIndex.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                this.value = ObjectPool(16)
            }

            24 -> {
                // A count of one means the first of onSuccess, onFailure or onCanceled releases
                // every waiter; later countDown calls on a latch already at zero change nothing.
                this.value = CountDownLatch(1)
            }

            28 -> {
                // Ten bytes is exactly the ID3v2 header size that readId3Metadata peeks into this
                // array each loop.
                this.value = ParsableByteArray(10)
            }

            else -> {
                this.value = IndexTracker(1)
            }
        }
    }

    /**
     * Tag 17 marks the ContentInfo builder used by setLinkUri, setFlags, setExtras and build.
     */
    constructor(data: ClipData, source: Int) {
        this.kind = 17
        this.value = ContentInfoApi31.newBuilder(data, source)
    }

    companion object {
        /**
         * Returns visible radios of the current country ordered by Ord. countryId adds another
         * equality on the same country column and genreId adds a join through RadioGenre; the
         * where conditions are combined, so a row must satisfy all of them. If the current country
         * code matches no stored country, a RuntimeException is thrown.
         */
        @JvmStatic
        fun getRadiosForGenre(genreId: Long?, countryId: Long?): List<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val country = CountryModel.find(session, RegionResolver.currentCountryCode(false))
                ?: throw RuntimeException("Null country when getting list of genres!")
            val currentCountryId = country.getId()
            val radioDao = session.radioDao
            val queryBuilder = QueryBuilder(radioDao)
            val countryColumn = GDAORadioDao.Properties.Country
            val countryCondition = countryColumn.eqLong(currentCountryId)
            val noConditions = arrayOf<WhereCondition>()
            val collector = queryBuilder.whereCollector as ConditionCollector
            // With an empty vararg, addAll registers only the single country condition.
            collector.addAll(countryCondition, *noConditions)
            collector.add(GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
            queryBuilder.order(" ASC", GDAORadioDao.Properties.Ord)
            if (countryId != null) {
                collector.add(countryColumn.eq(countryId))
            }
            if (genreId != null) {
                // Inner join from the radio id to RadioGenre.radio, so only radios linked to the
                // given genre remain.
                queryBuilder.join(
                    GDAORadioDao.Properties.Id,
                    RadioGenre::class.java,
                    GDAORadioGenreDao.Properties.Radio
                ).where(GDAORadioGenreDao.Properties.Genre.eq(genreId))
            }
            return RadioModel.fromList(queryBuilder.list())
        }

        /**
         * Tells whether the radio list table holds at least two rows. The COUNT statement is
         * compiled on the first call and stored in statements.countStatement, so later calls reuse
         * it; a table with 0 or 1 rows yields false.
         */
        @JvmStatic
        fun hasMultipleRows(): Boolean {
            val controller = MainController.instance
            val statements = DataProvider.getInstance().getSession().radioListDao.statements
            if (statements.countStatement == null) {
                val marker = SqlHelper.marker
                // The table name is wrapped in double quotes, giving SELECT COUNT(*) FROM "name".
                val sql = StringUtil.appendToString(StringBuilder("SELECT COUNT(*) FROM \""), statements.tableName, '"')
                statements.countStatement = statements.db.compileStatement(sql)
            }
            return (statements.countStatement.statement as SQLiteStatement).simpleQueryForLong() > 1L
        }

        /**
         * Wraps a non-hierarchical accessibility CollectionInfo for the given grid size and
         * selection mode under kind 18.
         */
        @JvmStatic
        fun forCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): TaggedHolder {
            return TaggedHolder(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 18
            )
        }

        @JvmStatic
        fun buildCacheFileName(
            url: String,
            format: CacheFormat,
            temp: Boolean
        ): String {
            var extension = format.extension
            // The temp variant keeps a partly written download apart from the final name that
            // findCachedFile looks for.
            if (temp) {
                extension = StringUtil.concat(".temp", extension)
            }

            var fileName = url.replace(Regex("\\W+"), "")
            // Names that would be too long are replaced by their MD5 hex digest
            if (fileName.length > 242 - extension.length) {
                try {
                    // Example: with a 5-character extension, stripped names longer than 237
                    // characters are replaced by their digest, which is always 32 characters.
                    val digest = MessageDigest.getInstance("MD5")
                    val bytes = digest.digest(fileName.toByteArray())
                    val sb = StringBuilder()
                    for (i in bytes.indices) {
                        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32
                        // characters.
                        sb.append(String.format("%02x", bytes[i]))
                    }
                    val hexString = sb.toString()
                    fileName = hexString
                } catch (e: NoSuchAlgorithmException) {
                    // When MD5 is unavailable, the name is cut so that the name plus the extension
                    // is exactly 242 characters.
                    fileName =
                        fileName.substring(0, 242 - extension.length)
                }
            }

            return TextJoin.join("lottie_cache_", fileName, extension)
        }

        /**
         * Lists the genres that have at least one visible radio in the current country, sorted by
         * name, each with its station count. The genre query is built once and cached in
         * GenreModel.genresQuery; later calls reuse it for the calling thread and only rebind its
         * parameters. Then one extra COUNT query runs per genre, so 20 genres cost 21 queries.
         */
        @JvmStatic
        fun getGenres(): ArrayList<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val country = CountryModel.find(session, RegionResolver.currentCountryCode(false))
                ?: throw RuntimeException("Null country when getting list of genres!")
            val countryId = country.getId()
            if (GenreModel.genresQuery == null) {
                val genreDao = session.genreDao
                val queryBuilder = QueryBuilder(genreDao)
                queryBuilder.distinct = true
                queryBuilder.order(" ASC", GDAOGenreDao.Properties.Name)
                val join = queryBuilder.join(
                    GDAOGenreDao.Properties.Id,
                    RadioGenre::class.java,
                    GDAORadioGenreDao.Properties.Genre
                )
                val radioColumn = GDAORadioGenreDao.Properties.Radio
                val idColumn = GDAORadioDao.Properties.Id
                val radioDao = genreDao.session.getDao(Radio::class.java)
                queryBuilder.joinChained(join.tablePrefix, radioColumn, radioDao, idColumn)
                    .where(
                        GDAORadioDao.Properties.Country.eqLong(countryId),
                        GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE)
                    )
                GenreModel.genresQuery = queryBuilder.build()
            }
            // forCurrentThread gives this thread its own instance of the shared query, so binding
            // parameters does not disturb other threads.
            val query = GenreModel.genresQuery.forCurrentThread()
            // Parameters follow the order of the chained where clause: index 0 is the country and
            // index 1 is the hidden flag. Rebinding the country lets a query built for an earlier
            // country serve the current one.
            query.setParameter(0, countryId)
            query.setParameter(1, 0)
            val genres = query.list()
            val models = ArrayList<GenreModel>()
            // Null rows are skipped, so the result can be shorter than the query result.
            for (genre in genres as ArrayList<Genre?>) {
                if (genre != null) {
                    models.add(GenreModel(genre))
                }
            }
            val result = ArrayList<GenreWithStationsCount>(CollectionUtils.sizeOrDefault(models, 10))
            for (model in models) {
                val currentCountryId = country.getId()
                val genreId = model.genre.id
                val radioDao = session.radioDao
                val radioQuery = QueryBuilder(radioDao)
                radioQuery.distinct = true
                val countryCondition = GDAORadioDao.Properties.Country.eqLong(currentCountryId)
                val noConditions = arrayOf<WhereCondition>()
                val collector = radioQuery.whereCollector as ConditionCollector
                collector.addAll(countryCondition, *noConditions)
                collector.add(GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
                radioQuery.order(" ASC", GDAORadioDao.Properties.Ord)
                radioQuery.join(
                    GDAORadioDao.Properties.Id,
                    RadioGenre::class.java,
                    GDAORadioGenreDao.Properties.Radio
                ).where(GDAORadioGenreDao.Properties.Genre.eq(genreId))
                // Counts distinct visible radios of the current country that are linked to this
                // genre.
                val count = radioQuery.count()
                val genre = model.genre
                result.add(GenreWithStationsCount(genre.id.toLong(), genre.name, count))
            }
            return result
        }

        /**
         * Lists radio lists ordered by Rank that contain at least one non-hidden radio, the inner
         * joins dropping the rest. Each entry carries the number of non-hidden radios in that
         * list. These counts are not limited to the current country, and each list costs one extra
         * COUNT query.
         */
        @JvmStatic
        fun getRadioLists(): ArrayList<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val radioListDao = session.radioListDao
            val queryBuilder = QueryBuilder(radioListDao)
            queryBuilder.order(" ASC", GDAORadioListDao.Properties.Rank)
            queryBuilder.distinct = true
            val join = queryBuilder.join(
                GDAORadioListDao.Properties.Id,
                RadioListDetail::class.java,
                GDAORadioListDetailDao.Properties.Radio_list
            )
            val radioColumn = GDAORadioListDetailDao.Properties.Radio
            val idColumn = GDAORadioDao.Properties.Id
            val radioDao = radioListDao.session.getDao(Radio::class.java)
            // Second hop of the join, from RadioListDetail.radio to Radio.id, where the hidden
            // filter applies.
            queryBuilder.joinChained(join.tablePrefix, radioColumn, radioDao, idColumn)
                .where(GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
            val radioLists = queryBuilder.list()
            val models = ArrayList<RadioListModel>()
            for (radioList in radioLists as ArrayList<RadioList?>) {
                if (radioList != null) {
                    models.add(RadioListModel(radioList))
                }
            }

            val result = ArrayList<CachedEntry>(CollectionUtils.sizeOrDefault(models, 10))
            for (model in models) {
                val listId = model.radioList.id
                val radiosDao = session.radioDao
                val radioQuery = QueryBuilder(radiosDao)
                val hiddenCondition = GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE)
                val noConditions = arrayOf<WhereCondition>()
                (radioQuery.whereCollector as ConditionCollector).addAll(hiddenCondition, *noConditions)
                radioQuery.join(
                    GDAORadioDao.Properties.Id,
                    RadioListDetail::class.java,
                    GDAORadioListDetailDao.Properties.Radio
                ).where(GDAORadioListDetailDao.Properties.Radio_list.eq(listId))
                val count = radioQuery.count()
                val radioList = model.radioList
                result.add(CachedEntry(radioList.id.toLong(), radioList.name, count))
            }
            return result
        }

        /**
         * Returns the visible radios of one list, each given its position from that list's detail
         * rows. Any non-negative limitHint means a limit of 1000 (hint 5 still gives 1000), and a
         * negative hint means no limit.
         */
        @JvmStatic
        fun getRadiosInList(limitHint: Int, listId: Long): ArrayList<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val positions = LongSparseMap()
            val radioListDetailDao = session.radioListDetailDao
            val detailQuery = QueryBuilder(radioListDetailDao)
            val listCondition = GDAORadioListDetailDao.Properties.Radio_list.eq(listId)
            val noConditions = arrayOf<WhereCondition>()
            (detailQuery.whereCollector as ConditionCollector).addAll(listCondition, *noConditions)
            // First pass builds radio id to position from the list's detail rows, so positions can
            // be attached without a query per radio.
            val details = detailQuery.listIterator()
            while (details.hasNext()) {
                val radioListDetail = details.next() as RadioListDetail
                positions.put(radioListDetail.radioId, radioListDetail.position)
            }
            var limit: Int = -1
            if (limitHint >= 0) {
                limit = 1000
            }

            val radioDao = session.radioDao
            val radioQuery = QueryBuilder(radioDao)
            radioQuery.join(
                GDAORadioDao.Properties.Id,
                RadioListDetail::class.java,
                GDAORadioListDetailDao.Properties.Radio
            ).where(GDAORadioListDetailDao.Properties.Radio_list.eq(listId))
            if (limit >= 0) {
                // The limit is applied in SQL before hidden radios are removed in Kotlin below, so
                // hidden rows count toward the 1000.
                radioQuery.limit(limit)
            }

            val radios = radioQuery.listIterator()
            val result = ArrayList<RadioModel>()
            while (radios.hasNext()) {
                val radio = radios.next() as Radio
                // Radios without a position entry get null.
                radio.listPosition = positions.get(radio.id, null) as Long?
                val notHidden = java.lang.Boolean.FALSE
                if (radio.hidden.equals(notHidden)) {
                    result.add(RadioModel(radio, null))
                }
            }

            Collections.sort(result, Comparators(18))
            return result
        }

        /**
         * Returns the current country with its visible station count, but only if that country is
         * flagged to show in the list and has at least one visible radio; otherwise the list is
         * empty. Because of the id condition, the result never holds more than one country, for
         * example a single entry with count 120.
         */
        @JvmStatic
        fun getCountries(): List<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val country = CountryModel.find(session, RegionResolver.currentCountryCode(false))
                ?: throw RuntimeException("Null country when getting list of genres!")
            // Carries the id equality through addAll's vararg, so the show-in-list flag and the id
            // must both match.
            val extraConditions = arrayOfNulls<WhereCondition>(1)
            val countryId = country.getId()
            val countryDao = session.countryDao
            val queryBuilder = QueryBuilder(countryDao)
            val showInList = GDAOCountryDao.Properties.Show_in_list.eq(java.lang.Boolean.TRUE)
            val idColumn = GDAOCountryDao.Properties.Id
            extraConditions[0] = idColumn.eqLong(countryId)
            (queryBuilder.whereCollector as ConditionCollector).addAll(showInList, *extraConditions)
            queryBuilder.order(" ASC", GDAOCountryDao.Properties.Name)
            val radioClass = Radio::class.java
            val radioCountry = GDAORadioDao.Properties.Country
            queryBuilder.join(idColumn, radioClass, radioCountry)
                .where(radioCountry.eqLong(countryId), GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
            queryBuilder.distinct = true
            val countries = CountryModel.fromList(queryBuilder.list())

            val result = ArrayList<CountryWithStationsCount>()
            for (model in countries as ArrayList<CountryModel>) {
                val modelId = model.getId()
                val radioDao = session.radioDao
                val radioQuery = QueryBuilder(radioDao)
                radioQuery.distinct = true
                val countryCondition = GDAORadioDao.Properties.Country.eq(modelId)
                val noConditions = arrayOf<WhereCondition>()
                val collector = radioQuery.whereCollector as ConditionCollector
                collector.addAll(countryCondition, *noConditions)
                collector.add(GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
                val count = radioQuery.count()
                result.add(
                    CountryWithStationsCount(
                        model.getId(), model.country.name, count
                    )
                )
            }
            return result
        }

        /**
         * Unlike the other country-based queries, an unknown current country returns the shared
         * empty list instead of throwing. Otherwise it returns up to 1000 visible radios of that
         * country ordered by Ord.
         */
        @JvmStatic
        fun getFirstRadios(): List<*> {
            val controller = MainController.instance
            val session = DataProvider.getInstance().getSession()
            val country = CountryModel.find(session, RegionResolver.currentCountryCode(false))
                ?: return EmptyListHolder.instance
            val countryId = country.getId()
            val radioDao = session.radioDao
            val queryBuilder = QueryBuilder(radioDao)
            val countryCondition = GDAORadioDao.Properties.Country.eqLong(countryId)
            val noConditions = arrayOf<WhereCondition>()
            val collector = queryBuilder.whereCollector as ConditionCollector
            collector.addAll(countryCondition, *noConditions)
            collector.add(GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE))
            queryBuilder.order(" ASC", GDAORadioDao.Properties.Ord)
            queryBuilder.limit(1000)
            return RadioModel.fromList(queryBuilder.list())
        }
    }

    /**
     * Value must be a MainController whose appHolder is set; in either branch a null appHolder
     * ends in a null-pointer exception from the non-null assertion. A purchase enables the
     * component state and refreshes ServiceHub. Without a purchase the state is disabled, except
     * on devices whose manufacturer is huawei.
     */
    fun connect3(wasPurchased: Boolean) {
        var holder: AppHolder? = null
        val controller = this.value as MainController
        if (wasPurchased) {
            Logger.instance.log("connect() wasPurchased=true")
            val appHolder = controller.appHolder
            ComponentToggle.setState(
                (if (appHolder == null) holder else appHolder)!!.application as Application,
                2132018156,
                true
            )
            ServiceHub.instance.refresh()
        } else {
            Logger.instance.log("connect() wasPurchased=false")
            val appHolder = controller.appHolder
            if (appHolder != null) {
                holder = appHolder
            }
            holder!!
            // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
            // locale's case rules, such as the dotless i in Turkish.
            if (Build.MANUFACTURER.lowercase(Locale.ENGLISH) != "huawei") {
                ComponentToggle.setState(
                    holder.application as Application,
                    2132018156,
                    false
                )
            }
        }
    }

    /**
     * Value must be a PlaybackController. It receives the clock time when one is set, otherwise
     * the fixed fallback constant, and is then refreshed.
     */
    fun restorePlaybackPosition() {
        val controller = this.value as PlaybackController
        var time: Long
        // Reading both fields under the shared lock keeps hasTime and time from coming from
        // different updates.
        synchronized(ClockState.lock) {
            time = if (ClockState.hasTime) ClockState.time else -9223372036854775807L
        }
        controller.referenceTime = time
        controller.refresh(true)
    }

    /**
     * Returns the network cache directory inside the app cache dir. A regular file with that name
     * is deleted first so that mkdirs can create the directory in its place. writeCacheFile and
     * findCachedFile call this for every path they build.
     */
    fun getNetworkCacheDir(): File {
        val provider = this.value as CacheDirProvider
        val file = File(provider.context.cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Value must be the 10-byte ParsableByteArray from kind 28. The method walks consecutive ID3v2
     * tags at the current peek position, decodes only the first one, and skips the rest. The read
     * position never moves; afterwards the peek position sits just past all tags. Example: tags of
     * 100 and 50 payload bytes leave the peek position 170 bytes ahead, and the method returns the
     * first tag's metadata, or null if there is no tag.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: ExtractorInput, predicate: Id3Decoder.FramePredicate): Metadata? {
        val parser = this.value as ParsableByteArray
        var peekedBytes = 0
        var metadata: Metadata? = null
        while (true) {
            try {
                // Fewer than 10 remaining bytes end the scan, as if no further tag existed.
                input.peekFully(parser.data, 0, 10)
            } catch (e: EOFException) {
                break
            }

            parser.setPosition(0)
            // 4801587 is "ID3" read as a 24-bit integer
            if (parser.readUnsignedInt24() != 4801587) {
                break
            }

            // Skips the two version bytes and the flags byte of the header.
            parser.skipBytes(3)
            // The synchsafe size uses 7 bits per byte and excludes the header. For example, size
            // bytes 00 00 02 01 give 257, so totalSize is 267.
            val tagSize = parser.readSynchSafeInt()
            val totalSize = tagSize + 10
            if (metadata == null) {
                val tagData = ByteArray(totalSize)
                // The header was already peeked into the parser, so it is copied to the front of
                // the buffer rather than peeked again; the decoder then sees the complete tag.
                System.arraycopy(parser.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, tagSize)
                metadata = Id3Decoder(predicate).decode(tagData, totalSize)
            } else {
                input.advancePeekPosition(tagSize)
            }

            peekedBytes += totalSize
        }
        // Reset then advance leaves the caller's next peek right after the tags while the read
        // position stays unchanged.
        input.resetPeekPosition()
        input.advancePeekPosition(peekedBytes)
        return metadata
    }

    /**
     * Reads from the delegate InputStream until length bytes arrive or the stream ends, and
     * returns how many were stored, which can be fewer than length. Example: length 8 with 5 bytes
     * left returns 5; the next call reads -1 with nothing stored and throws. A length of 0 skips
     * the loop and returns 0 without throwing.
     */
    @Throws(IOException::class)
    fun readFullyInto(length: Int, buffer: ByteArray): Int {
        var total = 0
        var read = 0
        while (total < length) {
            read = (this.value as InputStream).read(buffer, total, length - total)
            if (read == -1) {
                break
            }
            total += read
        }
        if (total == 0 && read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return total
    }


    /**
     * Needs the InputContentInfo set by the single-argument Any? constructor (kind 21).
     */
    fun requestContentPermission() {
        (this.value as InputContentInfo).requestPermission()
    }

    /**
     * Ranks image support from the sample MIME type: JPEG, WebP, BMP and PNG get level 4; HEIF
     * gets level 4 only from SDK 26 on; any other image type gets 1; non-image or missing types
     * get 0. Example: image/heif on SDK 25 matches index 0 but fails the SDK check and falls
     * through to level 1.
     */
    fun getImageFormatSupport(format: androidx.media3.common.Format): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null && MimeTypes.isImage(mimeType)) {
            val sdkInt = androidx.media3.common.util.Util.SDK_INT
            val sampleMimeType = format.sampleMimeType
            val formatIndex = when (sampleMimeType) {
                "image/heif" -> 0
                "image/jpeg" -> 1
                "image/webp" -> 2
                "image/bmp" -> 3
                "image/png" -> 4
                else -> -1
            }
            when (formatIndex) {
                0 -> {
                    if (androidx.media3.common.util.Util.SDK_INT >= 26) {
                        return RendererCapabilities.create(4, 0, 0, 0)
                    }
                }

                1, 2, 3, 4 -> {
                    return RendererCapabilities.create(4, 0, 0, 0)
                }
            }
            return RendererCapabilities.create(1, 0, 0, 0)
        }
        return RendererCapabilities.create(0, 0, 0, 0)
    }

    /**
     * Copies the stream in 1024-byte chunks into the temporary cache name inside the network cache
     * directory, overwriting any file already there, and returns that file. Both streams are
     * closed in finally blocks even when a read or write throws. findCachedFile only probes the
     * non-temp names, so this file is not found until it carries the final name.
     */
    @Throws(IOException::class)
    fun writeCacheFile(
        url: String,
        stream: InputStream,
        format: CacheFormat
    ): File {
        val fileName = buildCacheFileName(url, format, true)
        val file = File(
            this.getNetworkCacheDir(), fileName
        )
        try {
            val output = FileOutputStream(file)
            try {
                val bufferSize = 1024
                val buffer = ByteArray(bufferSize)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }

                    output.write(buffer, 0, read)
                }

                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }

        return file
    }

    override fun cleanup() {

    }

    /**
     * Needs the ContentInfo.Builder from the ClipData constructor; the platform object is wrapped
     * twice to fit the ContentInfoWrapper type.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(PlatformContentInfo((this.value as ContentInfo.Builder).build()))
    }

    /**
     * Each call creates a new Presenter from the factory's current data source and preferences.
     */
    override fun get(): Any? {
        val factory = this.value as PresenterFactory
        return Presenter(factory.dataSource as DataSource, factory.preferences as Preferences)
    }

    /**
     * Resets only the position to 0 and returns the same buffer, with limit and contents
     * unchanged. Calling position through Buffer binds to the method present on every Java version
     * rather than the ByteBuffer override added in Java 9.
     */
    override fun rewindAndGet(): Any? {
        val buffer = this.value as ByteBuffer
        (buffer as Buffer).position(0)
        return buffer
    }

    /**
     * Value must be the billing proxy activity. The response code is extracted from the result
     * intent. If the activity's f field is set, the code and the intent extras (null when there is
     * no intent) are sent through it. A result code other than RESULT_OK (-1) or a non-zero
     * response code is logged. The activity is finished in every case.
     */
    override fun onActivityResult(output: Any?) {
        val result = output as ActivityResult
        val activity = this.value as ProxyBillingActivityV2
        val data = result.data
        val responseCode = zzb.zze(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.f
        if (receiver != null) {
            receiver.send(responseCode, (if (data == null) null else data.extras))
        }

        val resultCode = result.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }

        activity.finish()
    }

    /**
     * Big-endian: the first byte read is the high one, so bytes 0x12 then 0x34 give 0x1234 (4660).
     * If either byte is missing, readUInt8 throws the end-of-file exception.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int {
        return (this.readUInt8().toInt() shl 8) or this.readUInt8().toInt()
    }

    /**
     * Needs a holder built with a Type as value.
     */
    override fun getType(): Type {
        return this.value as Type
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi31.setFlags(this.value as ContentInfo.Builder, flags)
    }

    /**
     * Does not read value. The cancel action is registered on the subscriber before the emitter is
     * returned, so cancelling the subscription reaches this emitter.
     */
    override fun subscribe(subscriber: Subscriber): Any {
        val emitter = SubscriberEmitter(subscriber)
        subscriber.setCancellable(CancelAction(emitter))
        return emitter
    }

    /**
     * When the listener reference obtained through c.get() is null, nothing is dispatched. This
     * differs from onAdImpression only in the second argument given to d_2: 2 here, 1 there.
     */
    override fun onAdClicked() {
        val nativeLoader = this.value as com.criteo.publisher.advancednative.a_2
        val dispatcher = nativeLoader.d
        val listener = nativeLoader.c.get() as CriteoNativeAdListener?
        if (listener != null) {
            dispatcher.a.a(com.criteo.publisher.advancednative.d_2(listener, 2))
        }
    }

    override fun onAdImpression() {
        val nativeLoader = this.value as com.criteo.publisher.advancednative.a_2
        val dispatcher = nativeLoader.d
        val listener = nativeLoader.c.get() as CriteoNativeAdListener?
        if (listener != null) {
            dispatcher.a.a(com.criteo.publisher.advancednative.d_2(listener, 1))
        }
    }

    /**
     * Does not read value; each call returns a new fetcher for the given asset path.
     */
    override fun buildFetcher(assetManager: AssetManager, path: String): Fetcher {
        return AssetPathFetcher(assetManager, path, 0)
    }

    /**
     * Kind 15 expects an AssetManager and passes this holder as the fetcher factory, so its
     * buildFetcher creates the asset fetchers. Every other kind expects Resources and wraps the
     * multi-factory's Uri-to-InputStream loader. Example: TaggedHolder(resources, 16) takes the
     * Resources branch.
     */
    override fun createLoader(factory: MultiLoaderFactory): Loader {
        when (this.kind) {
            15 -> {
                val assets = this.value as AssetManager
                return UriLoader(0, assets, this)
            }

            else -> {
                val loader = factory.buildLoader(Uri::class.java, InputStream::class.java)
                val resources = this.value as Resources
                return UriLoader(resources, loader)
            }
        }
    }

    override fun teardown() {

    }

    override fun dispose() {

    }

    /**
     * The Tappx banner callbacks forward to the AdMob custom-event listener held in value: a click
     * maps to onAdClicked, a collapse to onAdClosed and an expansion to onAdOpened.
     */
    override fun onBannerClicked(banner: TappxBanner) {
        (this.value as CustomEventBannerListener).onAdClicked()
    }

    override fun onBannerCollapsed(banner: TappxBanner) {
        (this.value as CustomEventBannerListener).onAdClosed()
    }

    override fun onBannerExpanded(banner: TappxBanner) {
        (this.value as CustomEventBannerListener).onAdOpened()
    }

    /**
     * The Tappx error is converted to an AdMob failure reason before it is forwarded.
     */
    override fun onBannerLoadFailed(
        banner: TappxBanner,
        e: TappxAdError
    ) {
        (this.value as CustomEventBannerListener).onAdFailedToLoad(AdmobBannerAdapter.convertToAdmobReason(e))
    }

    override fun onBannerLoaded(banner: TappxBanner) {
        Log.v("Tappx", "Admob adapter: banner loaded")
        (this.value as CustomEventBannerListener).onAdLoaded(banner)
    }

    /**
     * onCanceled, onFailure and onSuccess all count down the same latch, so a waiter is released
     * by any task outcome and cannot tell which one occurred.
     */
    override fun onCanceled() {
        (this.value as CountDownLatch).countDown()
    }

    /**
     * Resumes the waiting coroutine from the finished task. An exception becomes a failure; a
     * cancelled task without an exception cancels the continuation; otherwise the task result
     * becomes a success. The exception is checked first and task.result is read only on the
     * success path, because reading a task's result after a failure throws.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = this.value as CancellableContinuation<Any?>
        val result: Result<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }

            result = Result.success(task.result)
        } else {
            result = Result.failure(exception)
        }

        continuation.resumeWith(result)
    }

    override fun onFailure(e: Exception) {
        (this.value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (this.value as CountDownLatch).countDown()
    }

    /**
     * Returns the next byte as 0 to 255 and throws the end-of-file exception when the delegate
     * stream is exhausted.
     */
    @Throws(IOException::class)
    override fun readUInt8(): Short {
        val read = (this.value as InputStream).read()
        if (read == -1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        return read.toShort()
    }

    /**
     * Needs a WindowManager value; the consumer receives its default display.
     */
    override fun onDisplayRequested(consumer: DisplayConsumer) {
        consumer.accept((this.value as WindowManager).defaultDisplay)
    }

    /**
     * A false select leaves the tracker unchanged, whatever the index.
     */
    fun setCurrentIndex(index: Int, select: Boolean) {
        val tracker = this.value as IndexTracker
        if (select) {
            tracker.setIndex(index)
        }
    }

    override fun setExtras(bundle: Bundle) {
        ContentInfoApi31.setExtras(this.value as ContentInfo.Builder, bundle)
    }

    /**
     * Skips up to count bytes of the delegate stream and returns how many were actually skipped; a
     * negative count returns 0. When skip() makes no progress, reading one byte either ends the
     * loop at end of stream or counts that byte as skipped. Example: count 10 with 4 bytes left
     * and skip() returning 0 reads four single bytes, hits -1 and returns 4.
     */
    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        if (count < 0L) {
            return 0L
        }
        var remaining = count
        while (remaining > 0L) {
            val stream = this.value as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
            } else if (stream.read() == -1) {
                // skip() made no progress and the stream is exhausted
                break
            } else {
                remaining -= 1L
            }
        }
        return count - remaining
    }

    /**
     * Probes the final names for JSON, then ZIP, then GZIP, and returns the first existing file,
     * or null if none exists. Each probe calls getNetworkCacheDir again, which recreates the
     * directory if it is missing.
     */
    fun findCachedFile(url: String): File? {
        val file = File(
            this.getNetworkCacheDir(),
            buildCacheFileName(url, CacheFormat.JSON, false)
        )
        if (file.exists()) {
            return file
        }
        val file2 = File(
            this.getNetworkCacheDir(),
            buildCacheFileName(url, CacheFormat.ZIP, false)
        )
        if (file2.exists()) {
            return file2
        }
        val file3 = File(
            this.getNetworkCacheDir(),
            buildCacheFileName(url, CacheFormat.GZIP, false)
        )
        if (file3.exists()) {
            return file3
        }
        return null
    }

    /**
     * Value must be a LocationSource or the cast below throws. A negative count becomes 1000. With
     * no current country it lists radios of any country; a country without cities uses the country
     * list. Otherwise the city nearest to the last known location selects its state, and visible
     * radios in that state's cities are returned.
     */
    fun getNearestRadios(count: Int): ArrayList<*> {
        var count = count
        val controller = MainController.instance
        val session = DataProvider.getInstance().getSession()
        val country = CountryModel.find(session, RegionResolver.currentCountryCode(false))
        if (count < 0) {
            count = 1000
        }
        val list: ArrayList<*>
        if (country == null) {
            list = RadioModel.listAll(session, count)
        } else if (country.country.hasCities) {
            this.value as LocationSource
            val location = LocationSource.lastKnown()
            val countryId = country.getId()
            val countryEntity = session.countryDao.load(countryId) as Country?
            var nearestCity: CityModel? = null
            val loadedCountry: CountryModel? =
                (
                        if (countryEntity != null) CountryModel(countryEntity) else null
                )
            if (loadedCountry != null && loadedCountry.country.hasCities && location != null) {
                val cityDao = session.cityDao
                val cityQuery = QueryBuilder(cityDao)
                val args = arrayOfNulls<Any>(3)
                val latitude = location.latitude
                // Example: at latitude 60 degrees the cosine is 0.5, so the scale is 0.25, and a
                // degree of longitude weighs a quarter as much as a degree of latitude in the
                // ordering.
                val scale = Math.pow(Math.cos(Math.toRadians(latitude)), 2.0)
                // Locale.US guarantees '.' as the decimal separator; a comma from another locale
                // would corrupt the SQL expression.
                val locale = Locale.US
                args[0] = latitude
                args[1] = location.longitude
                args[2] = scale
                // Orders cities by approximate squared distance, the longitude term scaled by cos²(latitude)
                val order = String.format(
                    locale,
                    "(ABS(%1\$f-T.latitude) * ABS(%1\$f-T.latitude)) + (ABS(%2\$f-T.longitude) * ABS(%2\$f-T.longitude)) * %3\$f ASC",
                    *args
                )

                // The raw expression is added straight to the order builder, which is created when
                // absent and separated by a comma when it already holds an ordering.
                val orderBuilder = cityQuery.orderBuilder as StringBuilder?
                if (orderBuilder == null) {
                    cityQuery.orderBuilder = StringBuilder()
                } else if (orderBuilder.length > 0) {
                    (cityQuery.orderBuilder as StringBuilder).append(",")
                }

                (cityQuery.orderBuilder as StringBuilder).append(order)
                // Limit 1 lets unique() return the single closest city, or null when the table is
                // empty.
                cityQuery.limit(1)
                val city = cityQuery.unique() as City?
                if (city != null) {
                    nearestCity = CityModel(city)
                }
                if (nearestCity != null) {
                    val nearest = nearestCity.city
                    // A nearest city that belongs to another country, as can happen near a border,
                    // falls through to the country-wide list below.
                    if (nearest.countryId.toLong() == countryId) {
                        val stateId = nearest.stateId
                        val radioDao = session.radioDao
                        val radioQuery = QueryBuilder(radioDao)
                        radioQuery.distinct = true
                        val hiddenCondition = GDAORadioDao.Properties.Hidden.eq(java.lang.Boolean.FALSE)
                        val noConditions = arrayOf<WhereCondition>()
                        (radioQuery.whereCollector as ConditionCollector).addAll(hiddenCondition, *noConditions)
                        radioQuery.order(" ASC", GDAORadioDao.Properties.Ord)
                        if (count != -1) {
                            radioQuery.limit(count)
                        }
                        val radioColumn = GDAORadioCityDao.Properties.Radio
                        // Joins the radio primary key to RadioCity.radio and then RadioCity.city
                        // to City.id, so the state filter covers every city of that state.
                        val join = radioQuery.join(radioDao.config.pkProperty, RadioCity::class.java, radioColumn)
                        val cityColumn = GDAORadioCityDao.Properties.City
                        val idColumn = GDAOCityDao.Properties.Id
                        val citiesDao = radioDao.session.getDao(City::class.java)
                        radioQuery.joinChained(join.tablePrefix, cityColumn, citiesDao, idColumn)
                            .where(GDAOCityDao.Properties.State.eq(stateId))
                        return RadioModel.fromList(radioQuery.list())
                    }
                }
            }

            // Reached when there is no location, the country row or nearest city is missing, or
            // the city belongs to another country.
            list = RadioModel.listForCountry(session, countryId, count)
        } else {
            list = RadioModel.listForCountry(session, country.getId(), count)
        }
        return list
    }
}
