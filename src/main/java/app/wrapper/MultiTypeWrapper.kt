/*
 * Bundles many unrelated jobs into one class. The Int kind set by each constructor decides which
 * objects sit in target and extra, and each method casts those two fields to the types its job
 * needs, so a method only works on an instance built for that job and throws ClassCastException
 * when a field holds another type. The jobs include a grouped linked map of value lists (putValue,
 * takeValue, removeEldest), a staged builder for Attributes (putEntry, removeEntry, buildMap),
 * Room queries over the dependency table, JSON persistence of a Firebase installation entry,
 * RxJava observer forwarding, a serializer cache and a greenDAO DAO registry. Several methods
 * replace target or extra, so results depend on earlier calls, such as putEntry before buildMap or
 * createNativeView before renderNativeView.
 */
package app.wrapper

import androidx.media3.common.VideoSize
import io.reactivex.SingleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.internal.ParametrizedCacheEntry
import kotlinx.serialization.internal.ParametrizedSerializerCache
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.media3.exoplayer.source.SampleQueue
import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.content.res.XmlResourceParser
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import broadcast.BroadcastHelper
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEventDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEventDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEventDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppVolumeChangeEventDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOOperationDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao
import com.criteo.publisher.advancednative.CriteoMediaView
import com.criteo.publisher.advancednative.CriteoNativeAd
import com.criteo.publisher.advancednative.CriteoNativeRenderer
import com.criteo.publisher.advancednative.RendererHelper
import com.tappx.images.A6_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.NoWhenBranchMatchedException
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import preferences.PreferenceHelper
import com.bumptech.glide.load.engine.bitmap_recycle.GroupedLinkedMap.LinkedEntry
import com.bumptech.glide.load.engine.bitmap_recycle.Poolable
import com.google.firebase.installations.local.PersistedInstallation
import com.google.firebase.installations.local.PersistedInstallationEntry
import io.grpc.Attributes
import app.job.C_2
import app.job.F8_2
import app.job.J3_2
import app.job.K6_2
import app.job.M3
import app.job.b7_2
import app.job.i4_2
import app.job.u8_2
import app.job.y_2
import app.job.z_2
import topsmenu.TopsMenuManager
import tracking.EventTracker

/**
 * kind is fixed at construction, but target and extra are mutable and shared by every method. Only
 * onError, onSuccess, onSubscribe and toString branch on kind. Every other override and method
 * assumes a single layout of the two fields.
 */
class MultiTypeWrapper(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
    @JvmField var extra: Any?,
) : CriteoNativeRenderer,
    o2.a_2,
    io.reactivex.MaybeObserver<Any?>,
    SingleObserver<Any?>,
    ParametrizedSerializerCache<Any?>,
    InstallReferrerStateListener,
    A6_2,
    OnApplyWindowInsetsListener {

    /**
     * Leaves target and extra null. Methods that cast either field to a non-null type throw until
     * something stores a value there; putEntry is one that fills a null extra itself.
     */
    constructor(kind: Int) : this(kind, null, null)

    /**
     * Merges the pending IdentityHashMap in extra into the Attributes in target. Existing entries
     * are copied only when their key is absent, so pending values win: target {a:1, b:2} with
     * pending {b:9} gives {a:1, b:9}.
     */
    fun buildMap() = target.let { existingMap ->
        (extra as IdentityHashMap<Any, Any>?)?.let { built ->
            (existingMap as Attributes).data.forEach { (key, value) ->
                if (!built.containsKey(key)) built.put(key, value)
            }
            // Installs the merged map, and clearing extra makes a second call return target
            // unchanged until putEntry stages more keys.
            target = Attributes(built)
            extra = null
        }
        // Reads the field again, so the result is the newly built Attributes when a merge happened
        // and the old one otherwise.
        target as Attributes
    }

    /**
     * takeIf turns an empty list into null, and null == true is false, so both an empty list and a
     * list with no element whose a equals s give false.
     */
    fun containsName(s: String): Boolean =
        (extra as u8_2).g.b.takeIf { it.isNotEmpty() }?.any { (it as F8_2).a == s } == true

    /**
     * The two media views are kept in target and extra so that renderNativeView can later fill
     * them; in the returned layout target comes first and extra second.
     */
    override fun createNativeView(context: Context, group: ViewGroup): View {
        target = CriteoMediaView(context)
        extra = CriteoMediaView(context)
        return android.widget.LinearLayout(context).apply { addView(target as View); addView(extra as View) }
    }

    /**
     * A new RelativePadding is built from the one stored in extra on every call and handed to the
     * listener held in target, whose result is returned unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        (target as com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener).onApplyWindowInsets(view, insets,
            com.google.android.material.internal.ViewUtils.RelativePadding(extra as com.google.android.material.internal.ViewUtils.RelativePadding))

    /**
     * Attributes is never edited in place: when the key is present, a copy of its map without the
     * key becomes the new target.
     */
    fun removeEntry(key: Attributes.Key<*>) {
        if ((target as Attributes).data.containsKey(key)) {
            target = Attributes(IdentityHashMap((target as Attributes).data).apply { remove(key) })
        }
        (extra as IdentityHashMap<Any, Any>?)?.remove(key)
    }

    /**
     * True only when all three checks on extra pass: field a is non-empty, c is not -1 and g.b
     * differs from C_2.a.
     */
    fun isValid(): Boolean =
        (extra as u8_2).let { it.a.isNotEmpty() && it.c != -1 && it.g.b != C_2.a }

    /**
     * Looks up the group for `key`, creating it when absent, and moves it to the front, just after
     * the head, so removeEldest reaches it last. Returns the last value added to that group, or
     * null when it is empty; an empty group stays linked. offer() is called on the passed key only
     * when an entry already existed.
     */
    fun takeValue(key: Poolable): Any? {
        // Maps each key to its group entry; the same entries are also linked into the ring that
        // starts at the head held in target.
        val map = extra as HashMap<Any?, LinkedEntry<Any?, Any?>>
        var entry = map[key]
        if (entry == null) {
            entry = LinkedEntry<Any?, Any?>(key)
            map[key] = entry
        } else {
            // The key passed in is handed to offer(), while the key already stored in the map
            // stays in place.
            key.offer()
        }
        // unlink the entry and insert it right after the head
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        val head = target as LinkedEntry<Any?, Any?>
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        // Values leave a group last-in first-out: a group holding [x, y] returns y and keeps [x].
        // A group whose values list was never created counts as size 0 and gives null.
        val values = entry.values
        val size = values?.size ?: 0
        return if (size > 0) entry.values.removeAt(size - 1) else null
    }

    /**
     * Lazy creation with a check both outside and inside the lock, so concurrent first calls build
     * the File only once and later calls skip the lock. The name uses the persistenceKey of the
     * FirebaseApp held in extra, and the file lives in that app's filesDir.
     */
    fun getInstallationFile(): File =
        target as File? ?: synchronized(this) {
            target as File? ?: run {
                val app = extra as com.google.firebase.FirebaseApp
                val file = File(app.let { it.applicationContext.filesDir }, "PersistedInstallation.${(extra as com.google.firebase.FirebaseApp).persistenceKey}.json")
                file.also { target = it }
            }
        }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite is str, that is, the
     * items waiting on str. A null str binds NULL, and SQL "= NULL" matches no row, so the result
     * is an empty list.
     */
    fun getDependentWorkIds(str: String?): ArrayList<String?> {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1).apply {
            str?.let { bindString(1, it) } ?: bindNull(1)
        }
        return (target as androidx.room.RoomDatabase).run {
            // Room's guard must run before the query; it throws rather than query from inside a
            // suspending transaction on this thread.
            assertNotSuspendingTransaction()
            val cursor = query(statement, null)
            try {
                ArrayList<String?>(cursor.count).apply {
                    // A NULL column is kept as a null entry, so the list size always equals the
                    // number of matching rows.
                    while (cursor.moveToNext()) add(if (cursor.isNull(0)) null else cursor.getString(0))
                }
            } finally {
                cursor.close()
                statement.release()
            }
        }
    }

    /**
     * Reads the stored string under "sdk_config_json-back" and parses it through sdk.B0().s. A z_2
     * result stores its config in extra and returns early. A y_2 result calls K0, passes null for
     * that key and -1 for "back" through U(), and then falls through to the default. Any other
     * result type throws NoWhenBranchMatchedException.
     */
    fun loadConfig() {
        val sdk = target as b7_2
        val string = sdk.U().e("sdk_config_json-back", null)
        if (string != null) {
            when (val response = sdk.B0().s(string)) {
                is z_2 -> {
                    val config = response.n
                    extra = config
                    "Config: $config"
                    i4_2.a()
                    return
                }
                is y_2 -> {
                    i4_2.f("ConfigRepositoryImpl", "response.message: " + response.n)
                    sdk.K0()
                    i4_2.f("ConfigRepositoryImpl", "Reset config data")
                    sdk.U().c("sdk_config_json-back", null)
                    sdk.U().b("back", -1L)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Reached when nothing is stored or the stored value was rejected. It stores the same
        // default the sdk constructor starts with, so extra is never left holding a rejected
        // config.
        val config = u8_2("", -1, -1, "", "", J3_2.v(), M3(K6_2(), C_2.a, true))
        extra = config
        "Config: $config"
        i4_2.a()
    }

    /**
     * COUNT(*)=0 yields 1 when no prerequisite of this work spec is in a workspec row with a state
     * other than 2. A spec with no prerequisites therefore gets true. Prerequisites in states 2
     * and 0 give a count of 1, the expression gives 0, and the method returns false.
     */
    fun hasNoUnfinishedPrerequisites(str: String?): Boolean {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1).apply {
            str?.let { bindString(1, it) } ?: bindNull(1)
        }
        return (target as androidx.room.RoomDatabase).run {
            assertNotSuspendingTransaction()
            val cursor = query(statement, null)
            try {
                // A COUNT query returns exactly one row, so moveToFirst decides the result only
                // when the cursor is empty.
                cursor.moveToFirst() && cursor.getInt(0) != 0
            } finally {
                cursor.close()
                statement.release()
            }
        }
    }

    /**
     * Works as a two-level cache: the Java class of type leads to a ParametrizedCacheEntry, whose
     * map leads from the argument list to a Result.
     */
    override fun get(type: kotlin.reflect.KClass<*>, types: ArrayList<*>): Any? {
        val cache = extra as ConcurrentHashMap<Any, Any>
        val javaClass = (type as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        var holder = cache[javaClass]
        if (holder == null) {
            holder = ParametrizedCacheEntry<Any?>()
            // putIfAbsent lets two racing threads each build a holder while both keep using the
            // one stored first.
            val existing = cache.putIfAbsent(javaClass, holder)
            if (existing != null) {
                holder = existing
            }
        }
        val results = (holder as ParametrizedCacheEntry<*>).serializers as ConcurrentHashMap<Any?, Any?>
        var result = results[types]
        if (result == null) {
            // The factory in target is called with (type, types). An exception, or a result that
            // is not a KSerializer, is stored as a failed Result, so a failing lookup is not
            // retried for the same types.
            val value: Result<Any?> = try {
                Result.success((target as (Any?, Any?) -> Any?).invoke(type, types) as kotlinx.serialization.KSerializer<*>?)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result = value
            // When another thread stored a result first, that stored result is returned and the
            // one just computed is dropped, so every caller sees one Result per argument list.
            val existingResult = results.putIfAbsent(types, result)
            if (existingResult != null) {
                result = existingResult
            }
        }
        return result as Result<*>
    }

    /**
     * Writes the entry as JSON with the field names that readInstallation reads back. The status
     * is saved as its enum ordinal, so both methods must use the same RegistrationStatus order.
     */
    fun persist(entry: PersistedInstallationEntry) {
        try {
            val json = JSONObject().apply {
                put("Fid", entry.firebaseInstallationId)
                put("Status", entry.registrationStatus.ordinal)
                put("AuthToken", entry.authToken)
                put("RefreshToken", entry.refreshToken)
                put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
                put("ExpiresInSecs", entry.expiresInSecs)
                put("FisError", entry.fisError)
            }
            // The temp file is made in the same filesDir as the target file and is then renamed
            // over it, so the installation file is replaced whole rather than rewritten in place.
            File.createTempFile("PersistedInstallation", "tmp", (extra as com.google.firebase.FirebaseApp).let { it.applicationContext.filesDir }).let { file ->
                FileOutputStream(file).apply {
                    write(json.toString().toByteArray(charset("UTF-8")))
                }.close()
                // A failed rename throws an IOException that the catch below swallows like the
                // other write failures, leaving the previous file in place.
                if (!file.renameTo(getInstallationFile())) {
                    throw IOException("unable to rename the tmpfile to PersistedInstallation")
                }
            }
        } catch (e: JSONException) {
            // a failed write is ignored
        } catch (e2: IOException) {
            // a failed write is ignored
        }
    }

    /**
     * Stores the chosen mode, sends the LIST_PRESENTATION_TYPE_CHANGED action after the store
     * call, and then logs one analytics event per mode through the tracker of the AnalyticsManager
     * held in extra.
     */
    fun setListGridMode(isGrid: Boolean) {
        (target as Application).let { app ->
            PreferenceHelper.putBoolean(app, 2132018133, isGrid)
            BroadcastHelper.send(app, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        }
        (extra as AnalyticsManager).let { d ->
            if (isGrid) {
                timber.log.Timber.d("clickedListingGrid()")
                EventTracker.logEvent(null, "V2_CLICKED_LISTING_GRID", d.tracker)
                // Leaves the let block after the grid event, so only one of the two events is
                // logged per call.
                return@let
            }
            timber.log.Timber.d("clickedListingList()")
            EventTracker.logEvent(null, "V2_CLICKED_LISTING_LIST", d.tracker)
        }
    }

    /**
     * Scans the attributes of the current tag for the first one named "id", loads a ConstraintSet
     * from the parser and stores it under that id in the SparseArray held in extra. A tag without
     * an id attribute stores nothing.
     */
    fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
        var identifier: Int
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(i)
            val attributeValue = parser.getAttributeValue(i)
            if (attributeName != null && attributeValue != null) {
                if ("id" == attributeName) {
                    // indexOf(47) finds the '/' that contains("/") already confirmed, so for
                    // "@+id/main" the name "main" is resolved. getIdentifier gives 0, not -1, for
                    // an unknown name, and 0 is then stored as the key.
                    identifier = if (attributeValue.contains("/")) {
                        context.resources.getIdentifier(
                            attributeValue.substring(attributeValue.indexOf(47) + 1),
                            "id",
                            context.packageName
                        )
                    } else {
                        -1
                    }
                    if (identifier == -1) {
                        if (attributeValue.length > 1) {
                            // With no slash the text after the first character is read as a
                            // number: "@123" becomes 123. A non-numeric remainder makes parseInt
                            // throw.
                            identifier = Integer.parseInt(attributeValue.substring(1))
                        } else {
                            // A one-character value only logs, leaving identifier at -1, and the
                            // set is still stored under -1.
                            Log.e("ConstraintLayoutStates", "error in parsing id")
                        }
                    }
                    // Runs after the id is read, because load consumes the tag's children from the
                    // same parser.
                    constraintSet.load(context, parser)
                    (extra as SparseArray<androidx.constraintlayout.widget.ConstraintSet>).put(identifier, constraintSet)
                    // Returns after the first id attribute, so any later attributes on the tag are
                    // never read.
                    return
                }
            }
        }
    }

    /**
     * Always forwards to the MaybeObserver in target, whatever the kind.
     */
    override fun onComplete() {
        (target as io.reactivex.MaybeObserver<Any?>).onComplete()
    }

    /**
     * Errors from the onSuccess mapper also reach this method, so for kinds other than 7 they end
     * up at the SingleObserver in target.
     */
    override fun onError(e: Throwable) {
        when (kind) {
            7    -> (target as io.reactivex.MaybeObserver<Any?>).onError(e)
            else -> (target as SingleObserver<Any?>).onError(e)
        }
    }

    /**
     * A lost connection is ignored; nothing here retries or records it.
     */
    override fun onInstallReferrerServiceDisconnected() = Unit

    /**
     * Returns at once for an instance held by CrashShieldHandler. Codes 0 and 2 set "is_referrer_updated";
     * other codes leave it untouched. Any other Throwable goes to CrashShieldHandler with this instance.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        val client = target as InstallReferrerClient
        try {
            when (responseCode) {
                0 -> {
                    val installReferrer: ReferrerDetails =
                        try {
                            // A RemoteException returns before the flag is written and before
                            // endConnection runs.
                            client.installReferrer
                        } catch (e1: RemoteException) {
                            return
                        }
                    // A null referrer is not saved, but the flag below is still set.
                    val referrerUrl: String? = installReferrer.installReferrer
                    if (referrerUrl != null) {
                        // The referrer is kept only when it contains "fb" or "facebook".
                        if (referrerUrl.contains("fb", false) || referrerUrl.contains(
                                "facebook", false)) {
                            com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences(
                                "com.facebook.sdk.appEventPreferences",
                                0
                            ).edit().putString("install_referrer", referrerUrl).apply()
                        }
                    }
                    // Set whether or not the referrer text matched, so for code 0 the flag only
                    // records that a reply was received.
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit().putBoolean("is_referrer_updated", true).apply()
                }
                2 -> {
                    // the referrer API is not supported on this device
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit().putBoolean("is_referrer_updated", true).apply()
                }
            }
            // Reached for every response code, including those the when does not handle, so the
            // client connection is closed after each setup result; errors from closing are
            // ignored.
            try {
                client.endConnection()
            } catch (e1: Exception) {
            }
        } catch (e1: Throwable) {
            com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(e1, this)
        }
    }

    /**
     * For kind 7 the value goes straight to the MaybeObserver target; otherwise it is mapped by `extra`,
     * and a null result or thrown exception goes to onError instead of onSuccess.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            7    -> (target as io.reactivex.MaybeObserver<Any?>).onSuccess(value)
            else -> {
                val mapped = try {
                    (extra as io.reactivex.functions.Function<Any?, Any?>).apply(value).also {
                        // requireNonNull throws inside the try, so a null mapping goes to onError
                        // instead of reaching the target.
                        io.reactivex.internal.functions.ObjectHelper.requireNonNull(it, "The mapper function returned a null value.")
                    }
                } catch (t: Throwable) {
                    // Fatal errors are rethrown here rather than passed to onError.
                    io.reactivex.exceptions.Exceptions.throwIfFatal(t)
                    onError(t)
                    return
                }
                (target as SingleObserver<Any?>).onSuccess(mapped)
            }
        }
    }

    /**
     * Appends any to the group for key, creating the group when absent. New groups are linked just
     * before the head, at the tail end that removeEldest visits first: putting A and then B gives
     * head, A, B, and eviction starts at B.
     */
    fun putValue(key: Poolable, any: Any?) {
        val map = extra as HashMap<Any?, LinkedEntry<Any?, Any?>>
        var entry = map[key]
        if (entry == null) {
            entry = LinkedEntry<Any?, Any?>(key)
            // The new entry first points at itself, so the four assignments below rewire it into
            // the ring correctly.
            entry.next = entry
            entry.prev = entry
            // insert the new entry right before the head
            val head = target as LinkedEntry<Any?, Any?>
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            map[key] = entry
        } else {
            key.offer()
        }
        // The values list is created on first use, so groups that only takeValue has seen keep a
        // null list, which readers treat as size 0.
        if (entry.values == null) {
            entry.values = ArrayList()
        }
        entry.values.add(any)
    }

    /**
     * A missing, unreadable or malformed file yields an empty object, so every field takes its
     * default: null strings, status ordinal 0 and zero times. The status is stored as an ordinal
     * and looked up in RegistrationStatus.values(); an ordinal outside that range throws.
     */
    fun readInstallation(): PersistedInstallationEntry {
        val json = try {
            val file = getInstallationFile()
            ByteArrayOutputStream().let { byteArrayOutputStream ->
                FileInputStream(file).use {
                    // Reads 16384-byte chunks until read returns a negative count, so files of any
                    // length are collected whole before parsing.
                    val buffer = ByteArray(16384)
                    while (true) {
                        val read = it.read(buffer, 0, 16384)
                        if (read < 0) break
                        byteArrayOutputStream.write(buffer, 0, read)
                    }
                }
                JSONObject(byteArrayOutputStream.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e2: JSONException) {
            JSONObject()
        }

        val fid = json.optString("Fid", null)
        val statusOrdinal: Int = json.optInt("Status", 0)
        val authToken: String? = json.optString("AuthToken", null)
        val refreshToken: String? = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs: Long = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs: Long = json.optLong("ExpiresInSecs", 0L)
        val fisError: String? = json.optString("FisError", null)

        // A missing "Status" defaults to ordinal 0, the first RegistrationStatus.
        val registrationStatus = PersistedInstallation.RegistrationStatus.values()[statusOrdinal]
        if (registrationStatus == null) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == null) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return PersistedInstallationEntry.builder().setFirebaseInstallationId(fid).setRegistrationStatus(registrationStatus).setAuthToken(authToken).setRefreshToken(refreshToken).setExpiresInSecs(expiresInSecs).setTokenCreationEpochInSecs(tokenCreationEpochInSecs).setFisError(fisError).build()
    }

    /**
     * Builds a DaoConfig for the DAO class against the database held in target and files it by
     * class. Registering the same class again replaces the earlier config.
     */
    fun registerDao(daoClass: Class<*>) {
        val dao = org.greenrobot.greendao.internal.DaoConfig(target as org.greenrobot.greendao.database.Database, daoClass as Class<out org.greenrobot.greendao.AbstractDao<*, *>>)
        (extra as HashMap<Class<*>, org.greenrobot.greendao.internal.DaoConfig>)[daoClass] = dao
    }

    /**
     * The product media goes into the view in target and the advertiser logo into the view in
     * extra; each view is filled only when MediaStateMapper.isUsable accepts it.
     */
    override fun renderNativeView(helper: RendererHelper, view: View, ad: CriteoNativeAd) {
        if (app.media.MediaStateMapper.isUsable(target as CriteoMediaView?)) {
            helper.setMediaInView(ad.productMedia, target as CriteoMediaView?)
        }
        if (app.media.MediaStateMapper.isUsable(extra as CriteoMediaView?)) {
            helper.setMediaInView(ad.advertiserLogoMedia, extra as CriteoMediaView?)
        }
    }

    /**
     * Walks from the tail (head.prev) towards the head and returns the last value of the first group
     * that still has one. Empty groups met on the way are unlinked and removed from the map, so a
     * null return means every group has been dropped. With groups A[1,2], B[], C[] from head to
     * tail, C and B are removed and 2 is returned.
     */
    fun removeEldest(): Any? {
        val head = target as LinkedEntry<Any?, Any?>
        var last = head.prev
        while (true) {
            if (last == head) {
                return null
            }
            val values = last.values
            val size = values?.size ?: 0
            var value: Any? = null
            if (size > 0) {
                value = last.values.removeAt(size - 1)
            }
            if (value != null) {
                return value
            }
            // drop the empty entry from the list and the map
            last.prev.next = last.next
            last.next.prev = last.prev
            val key = last.key
            (extra as HashMap<Any?, LinkedEntry<Any?, Any?>>).remove(key)
            (key as Poolable).offer()
            // The removed entry still holds its own links, so stepping through its prev continues
            // towards the head.
            last = last.prev
        }
    }

    /**
     * Kind 12 lists the groups from head to tail with their value counts, as "GroupedLinkedMap(
     * {A:2}, {B:0} )"; an empty ring prints "GroupedLinkedMap(  )". Kind 15 prints the lower and
     * upper Insets. Every other kind uses the default toString.
     */
    override fun toString(): String = when (kind) {
        12   -> buildString {
            append("GroupedLinkedMap( ")
            val head = target as LinkedEntry<Any?, Any?>
            var current = head.next
            var hadAtLeastOneItem = false
            while (current != head) {
                append('{').append(current.key).append(':').append(current.values?.size ?: 0).append("}, ")
                current = current.next
                hadAtLeastOneItem = true
            }
            if (hadAtLeastOneItem) {
                // Removes the trailing ", " after the last group; it runs only when at least one
                // group was printed.
                delete(length - 2, length)
            }
            append(" )")
        }
        15   -> "Bounds{lower=${target as androidx.core.graphics.Insets} upper=${extra as androidx.core.graphics.Insets}}"
        else -> super.toString()
    }

    /**
     * Starts kind 27 with the default config in extra, then loadConfig may replace it with a
     * stored one during construction.
     */
    constructor(sdk: b7_2) : this(
        27,
        sdk,
        u8_2("", -1, -1, "", "", J3_2.v(), M3(K6_2(), C_2.a, true))
    ) {
        loadConfig()
    }

    /**
     * Kind 6 keeps the Application in target and a lazy value in extra; dispatchSdkState later
     * forces that lazy value.
     */
    constructor(app: Application) : this(6, app, lazy(J8.a_2.d))

    /**
     * Kind 12 starts with an empty map and a head entry with a null key; the head marks both the
     * start and the end of the ring.
     */
    constructor() : this(12, LinkedEntry<Any?, Any?>(null), HashMap<Any?, Any?>())

    /**
     * Kind 0 keeps the Room database in target, which both dependency queries cast and use.
     */
    constructor(database: androidx.room.RoomDatabase) : this(0, database, B5.a_2(database, 6))

    constructor(
        fieldName: String
    ) : this(
        8,
        fieldName,
        null
    ) {
        // Looks the field up once and makes it accessible so setFieldValue can write it later.
        // When the field does not exist the failure is logged and extra stays null, which turns
        // setFieldValue into a no-op.
        extra = try {
            Throwable::class.java.getDeclaredField(fieldName).apply { isAccessible = true }
        } catch (throwable: Throwable) {
            // The tag is cut to 23 characters, so "CriteoSdkThrowableInternal" with its 26
            // characters is logged as "CriteoSdkThrowableInter".
            Log.d(("CriteoSdk" + "ThrowableInternal").take(23), "Field `$target` not present in Throwable class", throwable)
            null
        }
    }

    /**
     * Kind 18 wraps the binder in a Messenger, which sendMessage casts and uses, and keeps the
     * Bundle in extra.
     */
    constructor(
        binder : IBinder,
        d      : Bundle,
    ) : this(18, Messenger(binder), d)

    /**
     * Kind 4 starts with target null; getInstallationFile fills it on first use from the
     * FirebaseApp in extra.
     */
    constructor(d: com.google.firebase.FirebaseApp) : this(4, null, d)

    /**
     * Kind 11 keeps the serializer factory in target and an empty class-level cache in extra, as
     * get expects.
     */
    constructor(function: (Any?, Any?) -> Any?) : this(11, function, ConcurrentHashMap<Any, Any>())

    /**
     * Kind 14 wraps the SQLite database for greenDAO and registers 19 DAO classes in turn. Each is
     * keyed by its class, so the order of these calls does not affect lookups.
     */
    constructor(database: SQLiteDatabase) : this(14, org.greenrobot.greendao.database.StandardDatabase(database), HashMap<Class<*>, org.greenrobot.greendao.internal.DaoConfig>()) {
        registerDao(GDAOCountryDao::class.java)
        registerDao(GDAOStateDao::class.java)
        registerDao(GDAOCityDao::class.java)
        registerDao(GDAOGenreDao::class.java)
        registerDao(GDAOStreamDao::class.java)
        registerDao(GDAORadioDao::class.java)
        registerDao(GDAORadioCityDao::class.java)
        registerDao(GDAORadioGenreDao::class.java)
        registerDao(GDAORadioListDao::class.java)
        registerDao(GDAORadioListDetailDao::class.java)
        registerDao(GDAOPodcastDao::class.java)
        registerDao(GDAOUserSelectedEntityDao::class.java)
        registerDao(GDAOSettingsDao::class.java)
        registerDao(GDAOOperationDao::class.java)
        registerDao(GDAOAppUsageEventDao::class.java)
        registerDao(GDAOAppPlaybackEventDao::class.java)
        registerDao(GDAOAppSongEventDao::class.java)
        registerDao(GDAOAppPodcastEventDao::class.java)
        registerDao(GDAOAppVolumeChangeEventDao::class.java)
    }

    override fun onSubscribe(disposable: io.reactivex.disposables.Disposable) { when (kind) {
		// For kind 7 the disposable is stored in the AtomicReference held in extra;
		// DisposableHelper.replace swaps in the new value without disposing the old one.
		7	-> io.reactivex.internal.disposables.DisposableHelper.replace(extra as AtomicReference<io.reactivex.disposables.Disposable>, disposable)
		else-> (target as SingleObserver<Any?>).onSubscribe(disposable)
	}}

    companion object {
        @JvmStatic
        fun getInitTopsMenuFlag(): Boolean? {
            val firebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
            val keys = firebaseRemoteConfig.all
            val firebaseRemoteConfigValue = firebaseRemoteConfig.getValue("INIT_TOPS_MENU_SDK")
            return if (keys.containsKey("INIT_TOPS_MENU_SDK") && firebaseRemoteConfigValue.source == 2) {
                firebaseRemoteConfigValue.asBoolean()
            } else {
                null
            }
        }
    }

    /**
     * Kind 26 keeps the current Attributes in target, with extra null until putEntry stages a
     * change.
     */
    constructor(attributes: Attributes) : this(26, attributes, null)

    /**
     * Does nothing when getInitTopsMenuFlag returns null. On true, the mode is 2 when enabled and
     * 1 otherwise, and b5.d_2 is launched on GlobalScope with the list [1] and a callback. On
     * false, b5.c_2 is launched and enabled plays no part.
     */
    fun dispatchSdkState(enabled: Boolean) {
        getInitTopsMenuFlag()?.let { initialState ->
            val isCurrentTops = initialState == true
            val scope = GlobalScope
            val manager = extra as Lazy<*>
            if (isCurrentTops) {
                // Reading value forces the lazy value in extra, and the cast throws if it is not a
                // TopsMenuManager, before anything is launched.
                manager.value as TopsMenuManager
                val app = target as Application
                val mode = if (enabled) 2 else 1
                // Anything thrown while building or launching the coroutine is swallowed, so a
                // failure here leaves no trace.
                try {
                    val list = Collections.singletonList(1)
                    val callback = J1.c_2(24)
                    scope.launch(block = b5.d_2(app, mode, list, callback, null) as suspend CoroutineScope.() -> Unit)
                } catch (e: Throwable) {
                }
            } else if (initialState == false) {
                manager.value as TopsMenuManager
                scope.launch(block = b5.c_2(target as Application, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }

    /**
     * A null Handler drops the event. Otherwise the listener in extra is called later on the
     * handler's thread rather than on the caller's.
     */
    fun postCallback(callback: VideoSize) {
        (target as Handler?)?.post { (extra as androidx.media3.exoplayer.video.VideoRendererEventListener).onVideoSizeChanged(callback) }
    }

    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, messengerTarget: Messenger?) {
        // arg1 is always 1; replyTo lets the receiving side answer through the given Messenger,
        // and a RemoteException from send reaches the caller.
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = messengerTarget
        (target as Messenger).send(message)
    }

    /**
     * A null Field makes this a no-op, and a failed write is logged under the field name stored in
     * target instead of being thrown.
     */
    fun setFieldValue(throwable: Throwable?, value: Serializable?) {
        try {
            (extra as Field?)?.set(throwable, value)
        } catch (e: Throwable) {
            Log.d(("CriteoSdk" + "ThrowableInternal").take(23), "Impossible to set field `$target`", e)
        }
    }

    /**
     * Creates the staged map with capacity 1 on first use and stores it in extra, where buildMap
     * later merges it and removeEntry can drop keys from it.
     */
    fun putEntry(key: Attributes.Key<*>?, any: Any?) {
        ((extra as IdentityHashMap<Any?, Any?>?) ?: IdentityHashMap<Any?, Any?>(1).also {
            extra = it
        }).put(key, any)
    }

    /**
     * `target` and `extra` are parallel arrays: the first index whose type matches picks the
     * output at the same index. An unmatched type is logged and gets a DiscardingTrackOutput.
     */
    fun getTrackOutput(trackType: Int): androidx.media3.extractor.TrackOutput {
        val trackTypes = target as IntArray
        var index = 0
        while (true) {
            // With types [1, 2], trackType 2 matches at index 1 and returns extra[1]. A type
            // listed twice always resolves to its first position.
            if (index >= trackTypes.size) {
                androidx.media3.common.util.Log.e("BaseMediaChunkOutput", "Unmatched track of type: $trackType")
                return androidx.media3.extractor.DiscardingTrackOutput()
            }
            if (trackType == trackTypes[index]) {
                return (extra as Array<SampleQueue>)[index]
            }
            index++
        }
    }

}
