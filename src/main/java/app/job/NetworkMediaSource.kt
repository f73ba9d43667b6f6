/*
 * Runs HTTPS requests, queues stream commands on a serial executor, collects matching nodes during
 * a tree walk, maps a JSON scheduler config, resolves ViewModels and builds media browser menus.
 * Its three untyped slots, primary, secondary and auxiliary, change meaning from method to method,
 * and each method casts them to the types it needs. For fetch and post, openConnection stores the
 * live HttpsURLConnection in primary and registers the calling thread with the binding.
 * readResponse then drains that connection until it ends or the AtomicBoolean in secondary is
 * raised, and the finally block unregisters the thread and disconnects. Uploads take a separate
 * path that retries itself, and loadChildren turns a parent media ID into a list of child items.
 */
package app.job

import ads.AdConstants
import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.webkit.URLUtil
import app.cache.MessageCallback
import app.cache.TaggedHolder
import app.player.PlayerRepositories
import app.player.PodcastRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.prilemex.RadioApplication
import device.DeviceInfo
import dispatch.SerialExecutor
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import kotlin.reflect.KClass
import listeners.StreamListener
import messages.Message
import model.Item
import model.Playable
import model.PodcastQuery
import model.StationLocale
import nodes.ElementNode
import nodes.TreeNode
import org.json.JSONException
import org.json.JSONObject
import rating.RaterBinding
import select.ElementList
import select.Matcher
import select.NodeWalker
import settings.AppSettings
import tasks.GuardedTask
import text.StringBuilderUtils
import transport.CallTask
import transport.MessageAction
import transport.SendTask
import transport.StreamState
import transport.Subscription
import androidx.lifecycle.ViewModelProvider

/**
 * An instance only works for the methods whose casts match the objects it was built with; calling
 * any other method fails at the cast.
 */
class NetworkMediaSource(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var auxiliary: Any?
) : Subscription, NodeWalker {

    /**
     * Leaves all three slots null, so every method that casts a slot to a non-null type fails
     * until the slots are assigned.
     */
    constructor() : this(null, null, null)

    /**
     * Forwards the limit to the StreamState held in auxiliary and does nothing else.
     */
    override fun setLimit(limit: Int) {
        (auxiliary as StreamState).limit = limit
    }

    @Throws(IOException::class)
    fun readResponse(): String {
        val stream = ByteArrayOutputStream()
        val buffer = ByteArray(2048)
        val inputStream: InputStream = (primary as HttpsURLConnection).inputStream
        var read: Int
        // Reading stops early once the cancel flag is raised
        do {
            read = inputStream.read(buffer)
            // A read can return 0 without the stream having ended, so only positive counts are
            // copied. For a 5000-byte body, reads of 2048, 2048 and 904 bytes are written, and the
            // following -1 ends the loop.
            if (read > 0) {
                stream.write(buffer, 0, read)
            }
        } while (read != -1 && !(secondary as AtomicBoolean).get())
        return stream.toString()
    }

    /**
     * Returns the response body, or null when the URL is invalid or any IOException or
     * RuntimeException occurs. Errors are only logged, so a caller cannot tell a failed request
     * from an invalid URL.
     */
    fun fetch(url: String?, headers: HashMap<String, String>): String? {
        val binding = auxiliary as RaterBinding
        Logger.debug("NetworkResource", "fetch() called with: url = [$url], headers = [$headers]")
        var result: String? = null
        if (!URLUtil.isValidUrl(url)) {
            Logger.debug("NetworkResource", "executeRequest: Url is not valid")
            // Returns before openConnection, so no thread was registered and the finally block has
            // nothing to undo.
            return null
        }
        try {
            openConnection(url, "GET", headers)
            (primary as HttpsURLConnection).connect()
            result = readResponse()
        } catch (e: IOException) {
            Logger.exception("NetworkResource", e)
        } catch (e: RuntimeException) {
            Logger.exception("NetworkResource", e)
        } finally {
            // Runs on every path after the URL check, including a failed URL parse inside
            // openConnection. That parse happens after the thread was registered, so this undoes
            // the registration. The nullable cast tolerates cancel having already cleared primary.
            binding.unregister(Thread.currentThread())
            (primary as HttpsURLConnection?)?.disconnect()
        }
        return result
    }

    /**
     * The closed flag is set on the calling thread before the task is queued, so the flag is
     * already set when the queued call runs. Code 2 is what separates this CallTask from the ones
     * queued by request and flush.
     */
    override fun close() {
        (auxiliary as StreamState).closed = true
        (primary as SerialExecutor).execute(GuardedTask(8, this, CallTask(this, 2)))
    }

    /**
     * Nothing is collected on leaving a node; matching happens only in onEnter.
     */
    override fun onExit(node: TreeNode, depth: Int) {}

    @Throws(JSONException::class)
    fun mapSchedulerConfig(
        json: JSONObject?,
        defaults: TaskSchedulerConfig,
        itemContext: TaskItemContext,
        itemSettings: TaskItemSettings
    ): TaskSchedulerConfig {
        // A null JSON object yields the defaults object itself, unchanged.
        if (json == null) {
            return defaults
        }
        // A missing tasks array is reported but not fatal: mapping continues, and the task list
        // later falls back to defaults.tasks.
        if (json.optJSONArray("tasks") == null) {
            val dump = json.toString(4)
            Logger.warn("TaskSchedulerConfigMapper", "JSONObject is missing mandatory data: ")
            Logger.reportIssue()
            val message = "JSONObject is missing mandatory data: $dump"
        } else {
            Logger.debug("TaskSchedulerConfigMapper", "Base scheduler config is valid")
        }
        val tasks = json.optJSONArray("tasks")
        val taskConfigJson = json.optJSONObject("task_config")
        val configMapper = secondary as TaskConfigMapper
        // Any exception while mapping a delay discards every delay, not only the bad one, and
        // leaves an empty TaskConfig. An object without task_config, or with task_config but no
        // cross_task_delays, also gets an empty TaskConfig.
        val taskConfig: TaskConfig = try {
            val delays = taskConfigJson?.optJSONArray("cross_task_delays")
            if (delays == null) {
                TaskConfig(emptyList())
            } else {
                val list = ArrayList<Any?>()
                for (i in 0 until delays.length()) {
                    val delayJson = delays.getJSONObject(i)
                    list.add(configMapper.delayMapper.map(delayJson))
                }
                TaskConfig(list)
            }
        } catch (e: Exception) {
            Logger.exception("TaskConfigMapper", e)
            TaskConfig(emptyList())
        }
        val itemMapper = primary as TaskItemConfigMapper
        var items: List<TaskItemConfig>? = null
        // Items for which the mapper returns null are dropped. For example, tasks [a, b] where b
        // maps to null gives [a]. A JSONException on any element abandons the whole list and keeps
        // items null. Exceptions of other types are not caught here and propagate to the caller.
        if (tasks != null) {
            try {
                val list = ArrayList<TaskItemConfig>()
                for (i in 0 until tasks.length()) {
                    val item = itemMapper.map(tasks.getJSONObject(i), itemContext, itemSettings)
                    if (item != null) {
                        list.add(item)
                    }
                }
                items = list
            } catch (e: JSONException) {
                Logger.exception("TaskItemConfigMapper", e)
                itemMapper.serviceLocator.crashReporter()
            }
        }
        // An empty tasks array gives an empty list, not the default tasks; only a missing array or
        // a JSONException falls back to defaults.tasks.
        val taskList = items ?: defaults.tasks
        // When the key is absent, the value comes from defaults.
        val useTelephonyCallState = json.optBoolean("use_telephony_call_state", defaults.useTelephonyCallState)
        return TaskSchedulerConfig(taskConfig, taskList, useTelephonyCallState)
    }

    override fun flush() {
        // Queued like request and close, but with code 1.
        val task = GuardedTask(8, this, CallTask(this, 1))
        (primary as SerialExecutor).execute(task)
    }

    override fun send(message: Message) {
        // Queued without the guard used by request, flush and close; it pairs MessageAction code 0
        // with MessageCallback code 1.
        val task = SendTask(this, MessageAction(0, this, message), MessageCallback(message, 1))
        (primary as SerialExecutor).execute(task)
    }

    override fun attach(listener: StreamListener) {
        (auxiliary as StreamState).attach(listener)
    }

    /**
     * Only opens and configures the connection; callers must call connect themselves. The thread
     * is registered before URL parsing, so a malformed URL throws after registration. A URL whose
     * connection is not an HttpsURLConnection fails the cast with a ClassCastException, which
     * fetch and post catch as a RuntimeException.
     */
    @Throws(IOException::class)
    fun openConnection(url: String?, method: String, headers: HashMap<String, String>) {
        (auxiliary as RaterBinding).register(Thread.currentThread())
        val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
        // Storing the connection in primary is how readResponse, cancel and the finally blocks of
        // fetch and post reach it.
        primary = connection
        // Connect and read timeouts are each 1000 ms, far shorter than the 60000 ms used by
        // upload.
        connection.connectTimeout = 1000
        (primary as HttpsURLConnection).readTimeout = 1000
        (primary as HttpsURLConnection).requestMethod = method
        for (name in headers.keys) {
            (primary as HttpsURLConnection).addRequestProperty(name, headers[name])
        }
    }

    /**
     * primary is the element being matched against, auxiliary the Matcher and secondary the list
     * that collects hits. Nodes that are not ElementNode are skipped.
     */
    override fun onEnter(node: TreeNode, depth: Int) {
        if (node is ElementNode) {
            if ((auxiliary as Matcher).matches(primary as ElementNode, node)) {
                (secondary as ElementList).add(node)
            }
        }
    }

    /**
     * Unlike fetch and post, this method finds the binding in primary and the listener in
     * secondary. Outcomes reach the listener through onResult rather than a return value.
     */
    fun upload(url: String, data: ByteArray, headers: HashMap<String, String>, attempt: Int) {
        val binding = primary as RaterBinding
        try {
            Logger.debug("HttpUrlUploader", "Begin")
            binding.register(Thread.currentThread())
            val connection = openHttpsConnection(url)
            connection.requestMethod = "POST"
            connection.connectTimeout = 60000
            connection.readTimeout = 60000
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false
            for ((name, value) in headers) {
                connection.setRequestProperty(name, value)
            }
            Logger.debug("HttpUrlUploader", "Connecting")
            BufferedOutputStream(connection.outputStream).use { stream ->
                Logger.debug("HttpUrlUploader", "Start upload")
                // Payloads under 4096 bytes go out in one write with a single progress report of
                // size over size.
                if (data.size < 4096) {
                    stream.write(data, 0, data.size)
                    stream.flush()
                    if (secondary as UploadListener? != null) {
                        UploadListener.onProgress(data.size, data.size)
                    }
                } else {
                    // Larger payloads are written in 4096-byte chunks
                    for (offset in 0 until data.size step 4096) {
                        // For 10000 bytes the offsets are 0, 4096 and 8192, and the step sizes are
                        // 4096, 4096 and 1808.
                        val next = offset + 4096
                        val stepSize = if (next <= data.size) 4096 else data.size - offset
                        Logger.debug("HttpUrlUploader", "Offset: $offset Step Size: 4096 length: $stepSize")
                        stream.write(data, offset, stepSize)
                        stream.flush()
                        if (secondary as UploadListener? != null) {
                            UploadListener.onProgress(next, data.size)
                        }
                    }
                }
                Logger.debug("HttpUrlUploader", "Upload success on attempt " + (attempt + 1) + "" + url)
            }
            // Reached only after the use block has closed the output stream, so the whole body has
            // been sent.
            Logger.debug("HttpUrlUploader", "connection.responseCode: " + connection.responseCode)
            connection.disconnect()
            // Any code of 300 or above, redirects included, is reported as an HTTP error; lower
            // codes count as success.
            val result: UploadResult =
                if (connection.responseCode >= 300) UploadHttpError(connection.responseCode) else UploadSuccess()
            (secondary as UploadListener?)?.onResult(result)
        } catch (e: Exception) {
            Logger.error("HttpUrlUploader", "Fail on uploading to $url")
            Logger.exception("HttpUrlUploader", e)
            // Only socket, timeout and SSL errors are retried. An unknown host is reported at once
            // as a connection error, and every other exception becomes an UploadFailure.
            if (e is SocketException || e is SocketTimeoutException || e is SSLException) {
                // The retry runs inside this catch, before the finally block. The nested upload
                // registers the same thread again, and its own finally unregisters first.
                retryUpload(url, data, headers, attempt)
            } else if (e is UnknownHostException) {
                (secondary as UploadListener?)?.onResult(UploadConnectionError.INSTANCE)
            } else if (e is IOException) {
                (secondary as UploadListener?)?.onResult(UploadFailure(e))
            } else {
                (secondary as UploadListener?)?.onResult(UploadFailure(e))
            }
        } finally {
            // Runs after success, failure or a whole retry chain.
            binding.unregister(Thread.currentThread())
        }
    }

    /**
     * Same flow and error handling as fetch, except that the body is sent before the response is
     * read. The body is also written to the debug log.
     */
    fun post(url: String?, body: String, headers: HashMap<String, String>): String? {
        val binding = auxiliary as RaterBinding
        Logger.debug(
            "NetworkResource",
            StringBuilderUtils.appendAndBuild(
                StringBuilder("post() called with: url = [").append(url).append("], headers = [")
                    .append(headers).append("], body = ["), body, "]"
            )
        )
        var result: String? = null
        if (!URLUtil.isValidUrl(url)) {
            Logger.debug("NetworkResource", "post(): Url is not valid")
            return null
        }
        try {
            // doInput and doOutput must be set before connect; the output stream is needed for the
            // body.
            openConnection(url, "POST", headers)
            (primary as HttpsURLConnection).doInput = true
            (primary as HttpsURLConnection).doOutput = true
            (primary as HttpsURLConnection).connect()
            // The writer uses the platform default charset. Closing it finishes the request body
            // before readResponse starts reading.
            val writer = OutputStreamWriter((primary as HttpsURLConnection).outputStream)
            writer.write(body)
            writer.flush()
            writer.close()
            result = readResponse()
        } catch (e: IOException) {
            Logger.exception("NetworkResource", e)
        } catch (e: RuntimeException) {
            Logger.exception("NetworkResource", e)
        } finally {
            binding.unregister(Thread.currentThread())
            (primary as HttpsURLConnection?)?.disconnect()
        }
        return result
    }

    /**
     * Acts only when primary holds a connection. It raises the flag, disconnects and clears
     * primary, so later finally blocks see null. The flag is cleared again before returning,
     * whichever path was taken.
     */
    fun cancel() {
        val connection = primary as HttpsURLConnection?
        val cancelled = secondary as AtomicBoolean
        if (connection != null) {
            cancelled.set(true)
            (primary as HttpsURLConnection).disconnect()
            primary = null
        }
        cancelled.set(false)
    }

    fun retryUpload(url: String, data: ByteArray, headers: HashMap<String, String>, attempt: Int) {
        Logger.debug("HttpUrlUploader", "Upload failed for $url")
        // With an initial attempt of 0, upload runs with attempts 0, 1, 2 and 3. A failure at
        // attempt 3 ends the chain with a connection error, so there are four tries in all.
        if (attempt >= 3) {
            Logger.warn("HttpUrlUploader", "Upload failed maximum times. Send error to listener.")
            (secondary as UploadListener?)?.onResult(UploadConnectionError.INSTANCE)
        } else {
            val next = attempt + 1
            Logger.warn("HttpUrlUploader", "Upload failed. Retry #$next")
            upload(url, data, headers, next)
        }
    }

    /**
     * Returns the stored ViewModel when it is an instance of modelClass, and calls onRequery if
     * the factory supports it. Otherwise, including when nothing is stored under key, it creates a
     * new one and puts it under the same key.
     */
    fun getViewModel(key: String, modelClass: KClass<*>): androidx.lifecycle.ViewModel {
        val store = primary as androidx.lifecycle.ViewModelStore
        val viewModel = store[key]
        val factory = secondary as ViewModelProvider.Factory
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel)
            }
            return viewModel as androidx.lifecycle.ViewModel
        }
        // The extras are a copy of the CreationExtras in auxiliary, with the key added so the
        // factory can see which key it is creating for.
        val extras = MutableCreationExtras(auxiliary as CreationExtras)
        extras.set(ViewModelProvider.VIEW_MODEL_KEY, key)
        // Older factories may not implement the newer create variants
        val created: androidx.lifecycle.ViewModel = try {
            // Each fallback drops one capability: first the KClass parameter, then the extras.
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
        // Any older ViewModel of a different class under this key is replaced in the store.
        store.put(key, created)
        return created
    }

    override fun request() {
        // Code 0 separates this request from flush (1) and close (2) on the same executor.
        val task = GuardedTask(8, this, CallTask(this, 0))
        (primary as SerialExecutor).execute(task)
    }

    /**
     * Returns null for an unknown parent ID, which is distinct from an empty list for a known one.
     */
    fun loadChildren(parentId: String): ArrayList<MediaBrowserCompat.MediaItem>? {
        val locale = AdConstants.currentLocale()
        val context = primary as Context
        val repos = secondary as PlayerRepositories

        val r: ArrayList<MediaBrowserCompat.MediaItem> = when {
            // Root entries keep a fixed order, and the regions entry appears only when multiple
            // rows exist. For example, the order is tops, regions, favorites, recents, near me,
            // podcasts, or the same without regions.
            parentId == "__ROOT__" -> {
                val items = ArrayList<MediaBrowserCompat.MediaItem>()
                val tops = buildItem(this, "NAV_STATION_TOPS", context.getString(R.string.aa_top_radios))
                val favorites = buildItem(this, "NAV_FAVORITES", context.getString(R.string.aa_favorites))
                val recents = buildItem(this, "NAV_RECENTS", context.getString(R.string.aa_recently_played))
                val nearMe = buildItem(this, "NAV_NEAR_ME", context.getString(R.string.aa_near_me))
                val podcasts = buildItem(this, "NAV_PODCASTS", context.getString(R.string.aa_podcasts))
                var regions: MediaBrowserCompat.MediaItem? = null
                if (TaggedHolder.hasMultipleRows()) {
                    regions = buildItem(this, "NAV_STATION_REGION_LIST", context.getString(R.string.aa_regions))
                }
                items.add(tops)
                if (regions != null) {
                    items.add(regions)
                }
                items.add(favorites)
                items.add(recents)
                items.add(nearMe)
                items.add(podcasts)
                items
            }

            /** FAVORITES */
            parentId == "NAV_FAVORITES" -> {
                // Favorites and recents go through toItem, so a podcast entry becomes browsable
                // while a station entry becomes playable.
                repos.userLists.getFavorites().mapTo(ArrayList()) { toItem(it.item, locale) }
            }
            /** RECENTS */
            parentId == "NAV_RECENTS" -> {
                repos.userLists.getRecents().mapTo(ArrayList()) { toItem(it.item, locale) }
            }
            /** TOP STATIONS */
            parentId == "NAV_STATION_TOPS" -> {
                // Limited to 200 stations.
                repos.stations.getTops(200).mapTo(ArrayList()) { toMediaItem(it, locale) }
            }
            /** REGION LISTS */
            parentId == "NAV_STATION_REGION_LIST" -> {
                TaggedHolder.getRadioLists().mapTo(ArrayList()) {
                    // The key appended here is what the region-detail branch below parses back
                    // out.
                    val mediaId = "NAV_STATION_REGION_DETAIL/" + it.key
                    MediaBrowserCompat.MediaItem(
                        MediaDescriptionCompat
                            .Builder()
                            .setMediaId(mediaId)
                            .setTitle(it.label)
                            .setSubtitle(context.getString(R.string.aa_cached_at, it.timestamp.toString()))
                            .build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                }
            }
            parentId.startsWith("NAV_STATION_REGION_DETAIL") -> {
                // The numeric ID is taken after the last slash: "NAV_STATION_REGION_DETAIL/42"
                // gives 42. A non-numeric tail throws NumberFormatException.
                val id = parentId.split('/').last().toLong()
                TaggedHolder.getRadiosInList(200, id).mapTo(ArrayList()) { toMediaItem(it, locale) }
            }

            /** NEAR ME */
            parentId == "NAV_NEAR_ME" -> {
                repos.nearMe().mapTo(ArrayList()) { toMediaItem(it, locale) }
            }
            /** Podcasts */
            parentId == "NAV_PODCASTS" -> {
                val app = RadioApplication.instance
                val query = PodcastQuery.of(AppSettings.getInstance().getConfig(), DeviceInfo.get(false))
                (PodcastRepository.getAll(query.region.id) ?: emptyList()).mapTo(ArrayList()) {
                    val mediaId = "NAV_PODCAST_EPISODES/" + it.id
                    MediaBrowserCompat.MediaItem(
                        MediaDescriptionCompat
                            .Builder()
                            .setMediaId(mediaId)
                            .setTitle(it.title)
                            .setSubtitle(it.getSubTitle(locale))
                            .setIconUri(Uri.parse(it.artworkUrl))
                            .build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )

                }
            }

            parentId.startsWith("NAV_PODCAST_EPISODES") -> {
                // Parses the ID that the podcast entries above and toItem place after
                // "NAV_PODCAST_EPISODES/", with the same NumberFormatException on a non-numeric
                // tail.
                val id = parentId.split('/').last().toLong()
                (PodcastRepository.getEpisodes(id) ?: emptyList()).mapTo(ArrayList()) { toMediaItem(it, locale) }
            }

            else -> return null
        }

        return r
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun openHttpsConnection(url: String): HttpsURLConnection {
            // No timeouts or method are set here; upload configures them after this returns.
            return FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpsURLConnection
        }

        @JvmStatic
        fun buildItem(source: NetworkMediaSource, mediaID: String, title: String): MediaBrowserCompat.MediaItem {
            // Builds a browsable entry with only an ID and title, used for the root menu.
            return MediaBrowserCompat.MediaItem(MediaDescriptionCompat
                .Builder()
                .setMediaId(mediaID)
                .setTitle(title)
                .build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
        }

        @JvmStatic
        fun toItem(item: Item, locale: StationLocale): MediaBrowserCompat.MediaItem {
            // Any Item that is not a Podcast must be a Playable; another type fails the cast with
            // a ClassCastException.
            return when (item) {
                is Podcast -> {
                    val mediaId = "NAV_PODCAST_EPISODES/" + item.id
                    MediaBrowserCompat.MediaItem(
                        MediaDescriptionCompat
                            .Builder()
                            .setMediaId(mediaId)
                            .setTitle(item.title)
                            .setSubtitle(item.getSubTitle(locale))
                            .setIconUri(Uri.parse(item.artworkUrl))
                            .build(),
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                }
                else -> toMediaItem(item as Playable, locale)
            }
        }

        @JvmStatic
        fun toMediaItem(i: Playable, locale: StationLocale): MediaBrowserCompat.MediaItem {
            // These are the leaves of the menu tree: flagged playable rather than browsable, with
            // the item's own media ID passed through unchanged.
            return MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat
                    .Builder()
                    .setMediaId(i.mediaID)
                    .setTitle(i.title)
                    .setSubtitle(i.getSubTitle(locale))
                    .setIconUri(Uri.parse(i.imageURL))
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            )
        }
    }

}
