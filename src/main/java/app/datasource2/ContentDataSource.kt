/*
 * Gathers several unrelated roles behind one class whose four untyped slots, first through fourth,
 * are cast to whatever type the called method expects, so which methods work depends on what the
 * slots hold. As a content-provider data source, it resolves a table to a Uri through second and
 * runs a query, update or delete action on the ContentResolver in first via executeWithClient,
 * with third deciding how the client is let go. As a media source and DRM event listener, it uses
 * shouldUpdate to rewrite each child event's window index and period id, caching adjusted
 * dispatchers in second and third before forwarding. The other methods register a property
 * watchdog receiver, log interstitial load states, filter or pick networks and base URLs, and
 * build a rollout assignment.
 */
package app.datasource2

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Pair
import android.util.SparseArray

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import app.adfactory.NetworkAdapter
import app.adlog.InterstitialLogger
import app.adnetwork.NetworkConfig
import app.billing.MultiRoleAdapter
import app.cellinfo.CellInfoLambda
import app.compare.PriorityComparator
import app.core.Component
import app.crashreport.RolloutAssignment
import app.crashreport.RolloutVariant
import app.enums.EnumOrdinals
import app.handlers.ScreenEventHandler
import app.job.ClearableTable
import app.job.CollectColumnValues
import app.job.DatabaseDataSource
import app.job.DatabaseTable
import app.job.DeleteBySelection
import app.job.JobResultsTable
import app.job.Logger2
import app.job.QueryItemById
import app.job.QueryRowsAction
import app.platform.VersionChecker
import app.provider.TableUriProvider
import app.query.DistinctQueryAction
import app.radio.ui.ScreenStateHandler
import app.tasks.TaskRunner
import app.trim.TrimByTimeAction
import app.update.UpdateRowAction
import app.watchdog.PropertyChangeReceiver
import com.criteo.publisher.CriteoInterstitial
import com.criteo.publisher.logging.LogMessage
import androidx.media3.exoplayer.MediaSourceList
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.common.util.Util
import com.google.common.collect.Iterables
import java.io.IOException
import java.util.Random
import kotlin.jvm.internal.Ref

class ContentDataSource : Component, MediaSourceEventListener, DrmSessionEventListener, DatabaseDataSource {
    /**
     * shouldUpdate replaces second and third with re-targeted dispatchers, and filterByNetwork
     * overwrites third, so these slots can change after construction.
     */
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    /**
     * Stores the four values as given; build() later needs them to be a RolloutVariant, two
     * Strings and a Long, all non-null.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Mode 7 fills the slots with an ArrayMap, SparseArray, LongSparseArray and ArrayMap. Any
     * other mode gives three HashMaps and a Random, which is the layout that filterCandidates and
     * selectWeighted cast to.
     */
    constructor(mode: Int) {
        when (mode) {
            7 -> {
                first = ArrayMap<Any?, Any?>()
                second = SparseArray<Any?>()
                third = LongSparseArray<Any?>()
                fourth = ArrayMap<Any?, Any?>()
            }
            else -> {
                val random = Random()
                third = HashMap<Any?, Any?>()
                fourth = random
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Leaves every slot null, so each slot a method casts as non-null must be assigned before that
     * method runs or the cast throws.
     */
    constructor()

    /**
     * The id travels as the only selection argument, turned into a string. A null result, from a
     * caught exception or an empty action result, is reported as 0.
     */
    override fun updateById(outputFormat: DatabaseTable, item: ContentValues, value: Long): Long {
        val itemUri = (second as TableUriProvider).uriFor(outputFormat)
        val selectionArgs = arrayOf(value.toString())
        val result = executeWithClient(first as ContentResolver, itemUri, UpdateRowAction(itemUri, item, selectionArgs, 5)) as Long?
        return result ?: 0L
    }

    /**
     * Removes every row of the table's Uri. A failed call is logged inside executeWithClient and
     * shows up here as 0 deleted rows.
     */
    override fun deleteAll(outputFormat: ClearableTable): Int {
        val uri = (second as TableUriProvider).uriFor(outputFormat)
        Logger2.debug("ContentProviderDatabaseDataSource", "Delete all items uri: $uri")
        val result = executeWithClient(first as ContentResolver, uri, ScreenEventHandler(uri, 13)) as Int?
        Logger2.debug("ContentProviderDatabaseDataSource", "Delete all items from ${outputFormat.name}. deleted rows: $result")
        return result ?: 0
    }

    /**
     * The row comes back through the ObjectRef that QueryItemById fills, not through
     * executeWithClient's return value. It stays null when nothing is written into it or the call
     * fails.
     */
    override fun queryByKey(outputFormat: DatabaseTable, value: Long): Any? {
        val uri = (second as TableUriProvider).uriFor(outputFormat)
        val objectRef = Ref.ObjectRef<Any?>()
        executeWithClient(first as ContentResolver, uri, QueryItemById(uri, value, objectRef, outputFormat))
        return objectRef.element
    }

    /**
     * Arguments are copied in list order, so they must line up one to one with the placeholders
     * that buildWhereClause emits for selectionFields. On failure the returned list is empty, or
     * holds whatever rows were added before the exception.
     */
    override fun queryRows(table: DatabaseTable, selectionFields: List<String>, selectionArgsVal: List<String>): ArrayList<Any> {
        val results = ArrayList<Any>()
        val uri = (second as TableUriProvider).uriFor(table)
        val selection = buildWhereClause(selectionFields, selectionArgsVal)
        val selectionArgs = ArrayList(selectionArgsVal).toTypedArray()
        executeWithClient(first as ContentResolver, uri, QueryRowsAction(uri, selection, selectionArgs, this, table, results))
        return results
    }

    /**
     * Acquires a client for the Uri, runs the block and always lets the client go in finally, even
     * when the block throws. Any exception from acquiring, the block or the cleanup is logged and
     * turned into null, which is why every caller maps null to 0, an empty list or no result. The
     * block receives a nullable client because acquireContentProviderClient returns null when no
     * provider matches the Uri.
     */
    fun <T> executeWithClient(contentResolver: ContentResolver, itemUri: Uri, block: (ContentProviderClient?) -> T): T? {
        return try {
            val contentProviderClient = contentResolver.acquireContentProviderClient(itemUri)
            try {
                block(contentProviderClient)
            } finally {
                // VersionChecker picks between close() and the older release() call. A null client
                // is skipped by the safe calls.
                if ((third as VersionChecker).canCloseClient()) contentProviderClient?.close() else contentProviderClient?.release()
            }
        } catch (ex: Exception) {
            Logger2.error("ContentProviderDatabaseDataSource", ex)
            fourth as com.facebook.c_2
            null
        }
    }

    /**
     * An empty list returns 0 before any provider call, which also keeps buildInClause from
     * calling first() on an empty list.
     */
    override fun deleteByColumn(table: DatabaseTable, key: String, arrayList: List<Any?>): Int {
        if (arrayList.isEmpty()) return 0
        val itemUri = (second as TableUriProvider).uriFor(table)
        // Example: key "task_id" with values [4, 9] gives the selection "task_id IN (4, 9)", with
        // no selection arguments.
        val result = executeWithClient(first as ContentResolver, itemUri, DeleteBySelection(itemUri, buildInClause(key, arrayList), 1)) as Int?
        Logger2.debug("ContentProviderDatabaseDataSource", "Delete items by column name: $key from ${table.tableName()}. deleted rows: $result")
        return result ?: 0
    }

    /**
     * The action's result is discarded, so a failed update is only visible in the log.
     */
    override fun updateValues(table: DatabaseTable, item: ContentValues) {
        val uri = (second as TableUriProvider).uriFor(table)
        executeWithClient(first as ContentResolver, uri, ScreenStateHandler(14, uri, item))
    }

    /**
     * Same flow as deleteByColumn, but the column is fixed to "id". An empty list returns 0
     * without reaching the provider.
     */
    override fun deleteByIds(table: DatabaseTable, ids: List<Any?>): Int {
        if (ids.isEmpty()) return 0
        val itemUri = (second as TableUriProvider).uriFor(table)
        val result = executeWithClient(first as ContentResolver, itemUri, DeleteBySelection(itemUri, buildInClause("id", ids), 0)) as Int?
        Logger2.debug("ContentProviderDatabaseDataSource", "Delete items by id from ${table.tableName()} deleted rows: $result")
        return result ?: 0
    }

    /**
     * TrimByTimeAction receives the Uri and the cutoff timeInMillis. The returned count is 0 when
     * the call fails.
     */
    override fun trimJobResults(table: JobResultsTable, timeInMillis: Long): Int {
        val uri = (second as TableUriProvider).uriFor(table)
        val result = executeWithClient(first as ContentResolver, uri, TrimByTimeAction(uri, timeInMillis, 1)) as Int?
        Logger2.debug("ContentProviderDatabaseDataSource", "Trim database, trimmed items by column name: time_in_millis from job_results. trimmed rows: $result")
        return result ?: 0
    }

    /**
     * Collects the distinct task_id values, optionally narrowed by field and value filters.
     * CollectColumnValues appends each value into results.
     */
    override fun queryTaskIds(table: DatabaseTable, selectionFields: List<String>, selectionArgsVal: List<String>): ArrayList<Any> {
        val results = ArrayList<Any>()
        queryDistinct(table, "task_id", selectionFields, selectionArgsVal, CollectColumnValues(table, results, 2))
        return results
    }

    /**
     * Empty filter lists make buildWhereClause return null, so the distinct task_name query
     * carries no selection at all.
     */
    override fun queryTaskNames(table: JobResultsTable): ArrayList<Any> {
        val results = ArrayList<Any>()
        val block = CollectColumnValues(table, results, 3)
        queryDistinct(table, "task_name", emptyList(), emptyList(), block)
        return results
    }

    /**
     * Examples: keys [a, b] give "a = ? AND b = ?", keys [a, a] give "a = ? OR a = ?", and a
     * single key gives "a = ?". Returns null when either list is empty. Values are only checked
     * for emptiness and never inserted here.
     */
    fun buildWhereClause(keys: List<String>, values: List<String>): String? {
        if (keys.isEmpty() || values.isEmpty()) return null
        // Different columns are joined with AND, repeats of a single column with OR
        val anyNotEqual = keys.any { it != keys.first() }
        val sb = StringBuilder()
        for ((i, key) in keys.withIndex()) {
            sb.append("$key = ?")
            if (i < keys.size - 1) {
                if (anyNotEqual) sb.append(" AND ") else sb.append(" OR ")
            }
        }
        return sb.toString()
    }

    /**
     * The projection is a single entry that prefixes the column with DISTINCT. The caller's block
     * is handed to DistinctQueryAction to consume the rows.
     */
    fun queryDistinct(table: DatabaseTable, key: String, fields: List<String>, values: List<String>, block: Function1<*, *>) {
        val uri = (second as TableUriProvider).uriFor(table)
        val projection = listOf("DISTINCT $key").toTypedArray()
        val selection = buildWhereClause(fields, values)
        val selectionArgs = ArrayList(values).toTypedArray()
        executeWithClient(first as ContentResolver, uri, DistinctQueryAction(uri, projection, selection, selectionArgs, block, 1))
    }

    /**
     * Expects second to be a Context and first the receiver. It returns early when either is null
     * or the receiver is already marked registered, so repeated calls register it only once. From
     * API level 33, the registerReceiver overload that takes a flags argument is used.
     */
    fun startWatchdog() {
        MultiRoleAdapter.logDebug("%s : start", "OneDTPropertyWatchdog")
        val context = (second as Context?) ?: return
        val receiver = first as PropertyChangeReceiver?
        if (receiver == null || receiver.registered) return
        val intentFilter = IntentFilter("com.dt.ignite.service.action.PROPERTY_CHANGED")
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, 4)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
        (first as PropertyChangeReceiver).registered = true
    }

    companion object {
        /**
         * Joins the values with ", " inside "<column> IN (...)", for example ("id", [1, 2, 3])
         * gives "id IN (1, 2, 3)". The list must not be empty, because first() throws on an empty
         * list.
         */
        @JvmStatic
        fun buildInClause(str: String, list: List<Any?>): String {
            // Only the first element's type is checked. When it is a String, every element goes
            // through the CellInfoLambda.GSM_MNC transform; otherwise each element is written with
            // its toString().
            return if (list.first() !is String) list.joinToString(prefix = "$str IN (", postfix = ")") else list.joinToString(prefix = "$str IN (", postfix = ")", transform = CellInfoLambda.GSM_MNC)
        }

        /** Removes every entry whose expiry time is not after [now]. */
        @JvmStatic
        fun <K> setRandom(map: MutableMap<K, Long>, now: Long) {
            // Keys are gathered first and removed afterwards, because removing from a HashMap
            // while iterating its entries can throw ConcurrentModificationException. Example:
            // {a=100, b=200} with now=150 leaves {b=200}, and an entry equal to now is also
            // removed.
            val toRemove = ArrayList<K>()
            for ((key, value) in map) {
                if (value <= now) toRemove.add(key)
            }
            for (i in toRemove.indices) map.remove(toRemove[i])
        }
    }

    /**
     * Like every forwarder below, it reads second only after shouldUpdate has run, so the event
     * goes to the dispatcher that shouldUpdate may have just replaced.
     */
    override fun onLoadStarted(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).loadStarted(loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).loadCompleted(loadEventInfo, mediaLoadData)
    }

    override fun onLoadCanceled(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).loadCanceled(loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).loadError(loadEventInfo, mediaLoadData, error, wasCanceled)
    }

    /**
     * Maps a child-source event into the parent's terms. A non-null child period id is kept only
     * if its windowSequenceNumber matches one of the holder's active period ids, and its periodUid
     * is then wrapped as Pair(holder.uid, childUid). With no match, the event is dropped by
     * returning false. A null period id passes through as null.
     */
    fun shouldUpdate(i: Int, childMediaPeriodId: MediaSource.MediaPeriodId?): Boolean {
        val holder = first as MediaSourceList.MediaSourceHolder
        var newMediaPeriodId: MediaSource.MediaPeriodId? = null
        if (childMediaPeriodId != null) {
            val idList = holder.activeMediaPeriodIds
            for (n in 0 until idList.size) {
                if ((idList[n] as MediaSource.MediaPeriodId).windowSequenceNumber == childMediaPeriodId.windowSequenceNumber) {
                    newMediaPeriodId = childMediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, childMediaPeriodId.periodUid))
                    break
                }
            }
            newMediaPeriodId ?: return false
        }
        // Example: child window 2 with firstWindowIndexInChild 5 becomes window 7.
        val windowIndex = i + holder.firstWindowIndexInChild
        val eventDispatcher = second as MediaSourceEventListener.EventDispatcher
        val mediaSourceList = fourth as MediaSourceList
        // A new dispatcher is built only when the window index or period id differs from the
        // cached one, so consecutive events for the same period reuse it.
        if (eventDispatcher.windowIndex != windowIndex || !Util.areEqual(eventDispatcher.mediaPeriodId, newMediaPeriodId)) {
            second = mediaSourceList.eventDispatcher.withParameters(windowIndex, newMediaPeriodId, 0L)
        }
        val drmEventDispatcher = third as DrmSessionEventListener.EventDispatcher
        if (drmEventDispatcher.windowIndex != windowIndex || !Util.areEqual(drmEventDispatcher.mediaPeriodId, newMediaPeriodId)) {
            third = mediaSourceList.drmEventDispatcher.withParameters(windowIndex, newMediaPeriodId)
        }
        return true
    }

    override fun onDownstreamFormatChanged(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).downstreamFormatChanged(mediaLoadData)
    }

    /**
     * State 1 logs a loaded message, states 2 and 3 log a failure, and other states log nothing.
     * Every state is still submitted to the TaskRunner in third. A null interstitial in first
     * shows as "null" inside the message.
     */
    fun logInterstitialState(state: Int) {
        val logger = fourth as InterstitialLogger
        val criteoInterstitial = first as CriteoInterstitial?
        if (state == 1) {
            val message = "Interstitial(${criteoInterstitial?.let { com.criteo.publisher.q_2.a(it) }}) is loaded"
            logger.log(LogMessage(message = message))
        } else if (state == 2 || state == 3) {
            val message = "Interstitial(${criteoInterstitial?.let { com.criteo.publisher.q_2.a(it) }}) failed to load"
            logger.log(LogMessage(message = message))
        }
        (third as TaskRunner).submit(InterstitialStateTask(this, state))
    }

    /**
     * DRM events follow the same route as load events but go to the DRM dispatcher in third, which
     * shouldUpdate keeps current.
     */
    override fun onDrmSessionManagerError(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, error: Exception) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmSessionManagerError(error)
    }

    override fun onDrmKeysLoaded(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmKeysLoaded()
    }

    override fun onDrmKeysRestored(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
    }

    override fun onDrmSessionAcquired(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmSessionAcquired()
    }

    override fun onDrmKeysRemoved(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
    }

    override fun onDrmSessionReleased(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
        if (shouldUpdate(i, mediaPeriodId)) (third as DrmSessionEventListener.EventDispatcher).drmSessionReleased()
    }

    override fun onUpstreamDiscarded(i: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        if (shouldUpdate(i, mediaPeriodId)) (second as MediaSourceEventListener.EventDispatcher).upstreamDiscarded(mediaLoadData)
    }

    /**
     * Keeps the requested network names that are configured; when none of them
     * match, the default list is used instead.
     */
    fun filterByNetwork(networkIds: ArrayList<String>) {
        // first holds the configured NetworkConfig list and second the default list, and the
        // outcome goes to third. Example: a request of [x, y] with configured names {y, z} stores
        // [y], and a request of [x] stores the default. Matches keep the request's order and any
        // duplicates.
        var selected = second as List<*>?
        if (!networkIds.isEmpty()) {
            val matched = networkIds.filter { id -> (first as List<NetworkConfig>).any { it.name == id } }
            if (matched.isNotEmpty()) selected = matched
        }
        third = selected
    }

    /**
     * Collects the name of each null slot. For example, missing second and fourth gives "Missing
     * required properties: parameterKey templateVersion", thrown as an IllegalStateException by
     * check.
     */
    fun build(): RolloutAssignment {
        var c = ""
        if ((first as RolloutVariant?) == null) c += " rolloutVariant"
        if ((second as String?) == null) c += " parameterKey"
        if ((third as String?) == null) c += " parameterValue"
        if ((fourth as Long?) == null) c += " templateVersion"
        check(c.isEmpty()) { "Missing required properties:$c" }
        return RolloutAssignment(first as RolloutVariant, second as String, third as String, fourth as Long)
    }

    /**
     * Uses the first configuration whose name matches. Ordinal 0 builds an adapter with the
     * Boolean returned by the function in fourth, ordinal 1 is rejected with an error message
     * naming ADMOB, and any other ordinal throws NoWhenBranchMatchedException.
     */
    fun createForNetwork(networkName: String): NetworkAdapter {
        val network = (first as List<NetworkConfig>).firstOrNull { it.name == networkName }
            ?: throw IllegalArgumentException("Unknown network '$networkName'")
        when (EnumOrdinals.ordinal(network.type)) {
            0 -> return NetworkAdapter(network, (fourth as () -> Any?).invoke() as Boolean?)
            1 -> throw IllegalArgumentException("Network '${network.name}' with type=ADMOB isn't supported by this factory")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Drops candidates whose service location or priority is still excluded,
     * after sweeping expired exclusions.
     */
    fun filterCandidates(candidates: List<BaseUrl>): ArrayList<BaseUrl> {
        // Expiry values in both maps are compared against elapsedRealtime, so they must be
        // recorded on that same clock, not wall-clock time.
        val now = SystemClock.elapsedRealtime()
        val excludedServiceLocations = first as HashMap<String, Long>
        setRandom(excludedServiceLocations, now)
        val excludedPriorities = second as HashMap<Int, Long>
        setRandom(excludedPriorities, now)
        val result = ArrayList<BaseUrl>()
        for (i in candidates.indices) {
            val item = candidates[i]
            if (!excludedServiceLocations.containsKey(item.serviceLocation) && !excludedPriorities.containsKey(item.priority)) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * Fewer than two remaining candidates return the only one, or null. Otherwise the candidates
     * are sorted, and the leading run sharing filtered[0]'s priority forms the group. A group of
     * one is returned at once, uncached.
     */
    fun selectWeighted(candidates: List<BaseUrl>): BaseUrl? {
        val filtered = filterCandidates(candidates)
        if (filtered.size < 2) return Iterables.getFirst(filtered, null)

        filtered.sortWith(PriorityComparator(8))

        // The group's (serviceLocation, weight) pairs act as the cache key in third, so the same
        // group keeps returning its first choice.
        val key = ArrayList<Pair<String, Int>>()
        val firstPriority = filtered[0].priority
        for (i in filtered.indices) {
            val candidate = filtered[i]
            if (firstPriority == candidate.priority) {
                key.add(Pair(candidate.serviceLocation, candidate.weight))
            } else if (key.size == 1) {
                return filtered[0]
            } else {
                break
            }
        }

        val map = third as HashMap<List<Pair<String, Int>>, BaseUrl>
        val cached = map[key]
        if (cached != null) return cached

        // The group is always the first key.size sorted entries, because the loop adds from index
        // 0 and stops at the first differing priority.
        val sublist = filtered.subList(0, key.size)
        val totalWeight = sublist.sumOf { it.weight }
        // Example: weights [1, 3] give a total of 4 and a draw of 0 to 3. A draw of 0 falls under
        // upper bound 1 and picks the first entry; draws 1 to 3 pick the second, a 3 in 4 chance.
        // The weights must sum above zero, or nextInt throws.
        val weightPos = (fourth as Random).nextInt(totalWeight)
        var upperBound = 0
        var network: BaseUrl = Iterables.getLast(sublist)
        for (i in sublist.indices) {
            val candidate = sublist[i]
            upperBound += candidate.weight
            if (weightPos < upperBound) {
                network = candidate
                break
            }
        }

        map[key] = network
        return network
    }

}
