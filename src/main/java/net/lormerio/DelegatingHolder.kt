/*
 * A single holder whose int type, untyped delegate and boolean isFirstTime let it play one of many
 * unrelated roles: a media route provider descriptor, a JSON string writer, a Handler-backed
 * resource dispatcher, a set-once flag builder, a DNS resolver with address-family preference, a
 * text-direction evaluator, a billing logger, a menu and window-insets callback, a gRPC deframer
 * listener wrapper and a chunk extractor factory. A constructor picks the role by fixing type and
 * delegate. Each method casts delegate to the class it needs, so calling a method that belongs to
 * another role throws ClassCastException. Among the methods, only toString and lookup branch on
 * type. isFirstTime is read differently by each role: as a closed or built marker, a reentrancy
 * guard, a skip flag or an option.
 */
package net.lormerio

import androidx.media3.common.MimeTypes
import androidx.media3.common.FlagSet
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.media3.extractor.text.SubtitleParser
import kotlinx.serialization.json.internal.JsonToStringWriter
import kotlinx.coroutines.async
import H.f_2
import androidx.core.graphics.Insets
import androidx.mediarouter.media.MediaRouteDescriptor
import com.google.android.datatransport.Transport
import com.bumptech.glide.load.engine.ResourceRecycler.ResourceRecyclerCallback
import kotlinx.serialization.json.internal.ESCAPE_MARKERS
import androidx.core.text.TextDirectionHeuristicsCompat.TextDirectionAlgorithm
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.internal.ViewUtils
import okhttp3.Dns
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.media3.extractor.TrackOutput
import app.database2.d_2
import java.io.Closeable
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import androidx.appcompat.app.ToolbarActionBar
import kotlin.NoWhenBranchMatchedException
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.media3.extractor.Extractor
import com.google.android.datatransport.Event
import io.grpc.internal.MessageDeframer
import io.grpc.internal.StreamListener
import io.grpc.internal.GrpcUtil

open class DelegatingHolder : ViewUtils.OnApplyWindowInsetsListener, MenuPresenter.Callback, Dns, MessageDeframer.Listener {

    /**
     * Fixed by the constructors. toString reads it to pick the route-descriptor form (3), and
     * lookup reads it to choose its branch (12 against any other value).
     */
    @JvmField
    var type = 0
    /**
     * The object every role works through. A method that casts it to the wrong class fails at that
     * call.
     */
    @JvmField
    var delegate: Any? = null
    /**
     * Shared by every role, and close, reopen and isClosed act on it directly, so calling them on
     * a holder changes how that role behaves.
     */
    @JvmField
    var isFirstTime = false

    /**
     * The append methods write through this writer. They never read isFirstTime, although this
     * constructor sets it.
     */
    constructor(output: JsonToStringWriter) {
        this.type = 5
        this.delegate = output
        this.isFirstTime = true
    }

    /**
     * Type 4 gets a main-looper Handler, which dispatch needs. Any other type gets an empty
     * SparseBooleanArray for putFlag and build.
     */
    constructor(type: Int) {
        this.type = type
        this.delegate = when (type) {
            4 -> Handler(Looper.getMainLooper(), ResourceRecyclerCallback())

            else -> SparseBooleanArray()
        }
    }

    /**
     * The list is copied before it is wrapped read-only, so later changes to matrixSpecs are not
     * seen. An empty input gives the shared empty list. fromBundle passes
     * supportsDynamicGroupRoute as isFirstTime.
     */
    constructor(matrixSpecs: ArrayList<*>, isFirstTime: Boolean) {
        this.type = 3
        this.delegate = when {
            matrixSpecs.isEmpty() -> Collections.emptyList<Any>()
            else -> Collections.unmodifiableList(ArrayList<Any?>(matrixSpecs))
        }
        this.isFirstTime = isFirstTime
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * delegate stays null, which evaluate treats as having no algorithm.
     */
    constructor(type: Int, isFirstTime: Boolean) {
        this.type = type
        this.isFirstTime = isFirstTime
    }

    constructor(type: Int, delegate: Any?, isFirstTime: Boolean) {
        this.type = type
        this.delegate = delegate
        this.isFirstTime = isFirstTime
    }

    /**
     * isFirstTime becomes the answer that evaluate gives when there is no algorithm or it gives an
     * undecided result.
     */
    constructor(metadataKey: TextDirectionAlgorithm, isFirstTime: Boolean) : this(metadataKey, 6) {
        this.isFirstTime = isFirstTime
    }

    /**
     * lookup's non-12 branch reads this d_2 as its mode.
     */
    constructor(addressMode: d_2) {
        this.type = 13
        this.delegate = addressMode
        this.isFirstTime = false
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle?): DelegatingHolder? {
            if (bundle == null) {
                return null
            }
            val routes = ArrayList<Any?>()
            val routeBundles = bundle.getParcelableArrayList<Bundle>("routes")
            if (routeBundles != null) {
                for (i in 0 until routeBundles.size) {
                    val routeBundle: Bundle? = routeBundles[i]
                    routes.add(if (routeBundle != null) MediaRouteDescriptor.fromBundle(routeBundle) else null)
                }
            }
            val supportsDynamicGroupRoute = bundle.getBoolean("supportsDynamicGroupRoute", false)
            return DelegatingHolder(routes, supportsDynamicGroupRoute)
        }
    }

    /**
     * When sending throws, the Throwable is caught and only logged, so logging never fails the
     * caller.
     */
    fun logBillingEvent(logOnly: zzlk) {
        if (isFirstTime) {
            zze.zzl("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (delegate as Transport<zzlk>).send(
                Event.ofData(
                    logOnly
                )
            )
        } catch (e: Throwable) {
            zze.zzl("BillingLogger", "logging failed.")
        }
    }

    /**
     * Forwarded even after the holder is marked closed.
     */
    override fun bytesRead(status: Int) {
        (delegate as MessageDeframer.Listener).bytesRead(status)
    }

    /**
     * isFirstTime is set while the panel closes, so a nested call back into this method returns at
     * once instead of closing again.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (isFirstTime) {
            return
        }
        isFirstTime = true
        val callback = delegate as ToolbarActionBar
        val menuView: ActionMenuView? = (callback.mDecorToolbar as androidx.appcompat.widget.ToolbarWidgetWrapper).mToolbar.mMenuView
        menuView?.dismissPopupMenus()
        callback.mWindowCallback.onPanelClosed(108, menu)
        isFirstTime = false
    }

    override fun messagesAvailable(byteString: StreamListener.MessageProducer) {
        when {
            // After deframeFailed or deframerClosed, the pending messages and a Closeable producer are
            // closed quietly, not passed to the delegate.
            isFirstTime -> {
                // generateSequence stops at the first null from next(), so every pending message
                // is drained and closed.
                generateSequence { byteString.next() }.forEach { GrpcUtil.closeQuietly(it) }
                if (byteString is Closeable) {
                    GrpcUtil.closeQuietly(byteString)
                }
            }
            else -> (delegate as MessageDeframer.Listener).messagesAvailable(byteString)
        }
    }

    /**
     * Applies the insets to the view's padding and margins as the behavior's flags allow, then
     * returns them unchanged. Assigning layoutParams requests a layout, so it is reassigned only
     * when a margin really changed.
     */
    override fun onApplyWindowInsets(toStyle: View, originalInsets: WindowInsetsCompat, paddingHalf: ViewUtils.RelativePadding): WindowInsetsCompat {
        val impl: WindowInsetsCompat = originalInsets
        val insets: Insets = impl.getInsets(7)
        val insets_: Insets = impl.getInsets(32)

        val behavior = delegate as BottomSheetBehavior<*>
        // w takes the top inset on every call, whatever the flags.
        behavior.w = insets.top
        val isRtl = ViewUtils.isLayoutRtl(toStyle)

        var paddingBottom = toStyle.paddingBottom
        var paddingLeft = toStyle.paddingLeft
        var paddingRight = toStyle.paddingRight

        // Bottom padding is the system-window bottom inset plus the relative bottom, for example
        // 48 + 8 = 56. The inset alone is kept in v.
        if (behavior.o) {
            behavior.v = originalInsets.getSystemWindowInsetBottom()
            paddingBottom = behavior.v + paddingHalf.bottom
        }
        // Start and end swap under RTL, where left padding uses paddingHalf.end. For example, LTR
        // with paddingHalf.start 16 and insets.left 24 gives left padding 40.
        val layoutDirection = if (isRtl) {
            paddingHalf.end
        } else {
            paddingHalf.start
        }
        if (behavior.p) {
            paddingLeft = layoutDirection + insets.left
        }

        val end = if (isRtl) {
            paddingHalf.start
        } else {
            paddingHalf.end
        }
        if (behavior.q) {
            paddingRight = end + insets.right
        }
        val macroUpdate = toStyle.layoutParams as ViewGroup.MarginLayoutParams
        var nonNullMacroHolder = false
        // Each margin is written only when its flag is set and the value differs, for example a
        // left inset of 24 over a left margin of 0.
        if (behavior.s && macroUpdate.leftMargin != insets.left) {
            macroUpdate.leftMargin = insets.left
            nonNullMacroHolder = true
        }
        if (behavior.t && macroUpdate.rightMargin != insets.right) {
            macroUpdate.rightMargin = insets.right
            nonNullMacroHolder = true
        }
        if (behavior.u && macroUpdate.topMargin != insets.top) {
            macroUpdate.topMargin = insets.top
            nonNullMacroHolder = true
        }
        if (nonNullMacroHolder) {
            toStyle.layoutParams = macroUpdate
        }
        // Top padding is kept; only left, right and bottom may change.
        toStyle.setPadding(paddingLeft, toStyle.paddingTop, paddingRight, paddingBottom)

        // With isFirstTime set, m takes the bottom of the second inset query, and I() runs even
        // when o is false.
        if (isFirstTime) {
            behavior.m = insets_.bottom
        }
        if (behavior.o || isFirstTime) {
            behavior.I()
        }
        return originalInsets
    }

    /**
     * The holder is marked closed before forwarding, so any messages that arrive later are closed
     * in messagesAvailable instead of reaching the delegate.
     */
    override fun deframeFailed(error: Throwable) {
        isFirstTime = true
        (delegate as MessageDeframer.Listener).deframeFailed(error)
    }

    override fun deframerClosed(value: Boolean) {
        isFirstTime = true
        (delegate as MessageDeframer.Listener).deframerClosed(value)
    }

    /**
     * putFlag and build pass !isFirstTime to checkState, so that check sees false once build has set
     * the flag. The FlagSet gets the keys of the delegate array.
     */
    fun putFlag(queryKey: Int) {
        // Adding after build fails this check with IllegalStateException.
        androidx.media3.common.util.Assertions.checkState(!isFirstTime)
        (delegate as SparseBooleanArray).append(queryKey, true)
    }

    /**
     * Only one build is allowed; a second call fails the check. SparseBooleanArray keeps its keys
     * sorted and unique, so putFlag(5), putFlag(2), putFlag(5) give a FlagSet of 2 and 5.
     */
    fun build(): FlagSet {
        androidx.media3.common.util.Assertions.checkState(!isFirstTime)
        isFirstTime = true
        return (delegate as SparseBooleanArray).let { flags -> FlagSet.Builder().addAll(*IntArray(flags.size()) { flags.keyAt(it) }).build() }
    }

    /**
     * Picks an extractor from the container MIME type: text, WebM or Matroska, JPEG, PNG, and
     * otherwise fragmented MP4. isText is false for a null MIME type, so a null type falls through
     * to FragmentedMp4Extractor.
     */
    fun createExtractor(
        trackType: Int,
        timeout: androidx.media3.common.Format,
        flagEnabled: Boolean,
        stateNo: ArrayList<*>,
        clickObject: TrackOutput
    ): androidx.media3.exoplayer.source.chunk.BundledChunkExtractor? {
        val mimeType = timeout.containerMimeType
        val extractor: Extractor = when {
            MimeTypes.isText(mimeType) -> when {
                // For text types, no extractor is made unless isFirstTime is set; otherwise the
                // method returns null.
                isFirstTime -> SubtitleExtractor(
                    (delegate as SubtitleParser.Factory).create(timeout),
                    timeout
                )

                else -> return null
            }

            mimeType != null && (mimeType.startsWith("video/webm") || mimeType.startsWith(
                "audio/webm"
            ) || mimeType.startsWith("application/webm") || mimeType.startsWith(
                "video/x-matroska"
            ) || mimeType.startsWith("audio/x-matroska") || mimeType.startsWith(
                "application/x-matroska"
            )) -> androidx.media3.extractor.mkv.MatroskaExtractor(
                delegate as SubtitleParser.Factory, when {
                    isFirstTime -> 1
                    else -> 3
                }
            )
            // The image extractors do not use the delegate here, but below they may still be
            // wrapped with it when isFirstTime is set.
            Objects.equals(mimeType, "image/jpeg") -> androidx.media3.extractor.jpeg.JpegExtractor(1)
            Objects.equals(
                mimeType, "image/png"
            ) -> androidx.media3.extractor.png.PngExtractor()
            else -> androidx.media3.extractor.mp4.FragmentedMp4Extractor(
                delegate as SubtitleParser.Factory,
                when {
                    // The flags combine, for example flagEnabled true with isFirstTime false gives
                    // 4 | 32 = 36, and both false gives 32.
                    flagEnabled -> 4
                    else -> 0
                }.let {
                    when {
                        isFirstTime -> it
                        else -> it or 32
                    }
                },
                null,
                null,
                stateNo,
                clickObject
            )
        }
        // The chosen or wrapped extractor is bundled with the track type and format.
        return androidx.media3.exoplayer.source.chunk.BundledChunkExtractor(
            when {
                // Wrapped in SubtitleTranscodingExtractor only when the flag is set; never for text
                // types, or when the inner extractor is FragmentedMp4Extractor or MatroskaExtractor.
                isFirstTime && !MimeTypes.isText(mimeType) && extractor.getUnderlyingImplementation() !is androidx.media3.extractor.mp4.FragmentedMp4Extractor && extractor.getUnderlyingImplementation() !is androidx.media3.extractor.mkv.MatroskaExtractor -> androidx.media3.extractor.text.SubtitleTranscodingExtractor(
                    extractor, delegate as SubtitleParser.Factory
                )
                else -> extractor
            }, trackType, timeout
        )
    }

    /**
     * Both close and reopen only flip isFirstTime. For example, close on a lookup holder turns on
     * the empty-result fallback, and reopen on a built flag builder allows putFlag again.
     */
    fun isClosed(): Boolean {
        return isFirstTime
    }

    fun close() {
        isFirstTime = true
    }

    /**
     * Resolves the host, then sorts or filters the addresses by the delegate's mode. Two modes
     * reorder with a comparator, two keep only IPv6 or only IPv4, and one keeps everything. A mode
     * that matches none of them throws NoWhenBranchMatchedException.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        return when (type) {
            12 -> {
                val addresses = try {
                    // A NullPointerException from resolution is rethrown as UnknownHostException,
                    // with the original as its cause. An UnknownHostException passes through
                    // unchanged.
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        initCause(e)
                    }
                }
                val mode: Any? = delegate as k5.d_2?
                val preferred: List<InetAddress> = if (mode == k5.c_2.c) {
                    addresses.sortedWith(f_2(7))
                } else if (mode == k5.c_2.a) {
                    addresses.sortedWith(f_2(8))
                } else if (mode == k5.c_2.d) {
                    addresses.filterIsInstance<Inet6Address>()
                } else if (mode == k5.c_2.b) {
                    addresses.filterIsInstance<Inet4Address>()
                } else if (mode == k5.c_2.e) {
                    addresses
                } else {
                    throw NoWhenBranchMatchedException()
                }
                // rest gathers the addresses that were left out. It stays empty for the sort and
                // keep-all modes, so it only matters after filtering.
                val result = ArrayList(preferred)
                val rest = ArrayList<InetAddress>()
                for (address in addresses) {
                    if (!result.contains(address)) {
                        rest.add(address)
                    }
                }
                // Fall back to the other addresses when the preferred selection is empty
                if (isFirstTime && result.isEmpty()) {
                    result.addAll(rest)
                }
                result
            }

            else -> {
                val addresses = try {
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        initCause(e)
                    }
                }
                val mode: Any? = delegate as d_2?
                val preferred: List<InetAddress> = if (mode == nf.d_2.d) {
                    addresses.sortedWith(nf.e_2(0))
                } else if (mode == nf.d_2.b) {
                    addresses.sortedWith(nf.e_2(1))
                } else if (mode == nf.d_2.e) {
                    addresses.filterIsInstance<Inet6Address>()
                } else if (mode == nf.d_2.c) {
                    addresses.filterIsInstance<Inet4Address>()
                } else if (mode == nf.d_2.f) {
                    addresses
                } else {
                    throw NoWhenBranchMatchedException()
                }
                val result = ArrayList(preferred)
                val rest = ArrayList<InetAddress>()
                for (address in addresses) {
                    if (!result.contains(address)) {
                        rest.add(address)
                    }
                }
                // Fall back to the other addresses when the preferred selection is empty
                if (isFirstTime && result.isEmpty()) {
                    result.addAll(rest)
                }
                result
            }
        }
    }

    /**
     * A start past the end makes text.length - start negative, for example start 5 on a length of
     * 3, and throws. A checkRtl result of 0 gives true, 1 gives false, and anything else gives
     * isFirstTime.
     */
    fun evaluate(text: CharSequence?, start: Int): Boolean {
        if (text == null || start < 0 || text.length - start < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = delegate as TextDirectionAlgorithm?
        if (algorithm == null) {
            return isClosed()
        }
        val result = algorithm.checkRtl(text, start)
        return if (result != 0) (if (result != 1) isClosed() else false) else true
    }

    suspend fun hasAddresses(host: String): Boolean {
        // Resolution failures and timeouts count as no addresses
        // The blocking lookup runs apart, so the timeout ends the wait even while it blocks.
        val pending = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).async { lookup(host) }
        val addresses = try {
            kotlinx.coroutines.withTimeout(5791L) { pending.await() }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            // TimeoutCancellationException is caught before its supertype CancellationException. A
            // timeout therefore counts as no addresses, while cancellation from outside cancels
            // the lookup and is rethrown.
            null
        } catch (e: kotlinx.coroutines.CancellationException) {
            pending.cancel()
            throw e
        } catch (e: Throwable) {
            null
        }
        // True only when the lookup returned at least one address.
        return !(addresses ?: emptyList()).isEmpty()
    }

    fun reopen() {
        isFirstTime = false
    }

    /**
     * appendByte, appendShort and appendInteger widen to Long and write its decimal text, for
     * example a byte of -5 writes "-5".
     */
    fun appendByte(elementSize: Byte) {
        (delegate as JsonToStringWriter).apply { write(elementSize.toLong().toString()) }
    }

    /**
     * Always reports the submenu as handled.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        (delegate as ToolbarActionBar).mWindowCallback.onMenuOpened(108, menu)
        return true
    }

    fun appendChar(value: Char) {
        (delegate as JsonToStringWriter).let {
            // Room for one char is made first. Then the char is stored straight into the buffer,
            // and size moves on by one.
            it.ensureTotalCapacity(it.size, 1)
            (it.array as CharArray)[it.size++] = value
        }
    }

    fun appendInteger(elementSize: Int) {
        (delegate as JsonToStringWriter).apply { write(elementSize.toLong().toString()) }
    }

    fun appendLong(value: Long) {
        (delegate as JsonToStringWriter).apply { write(value.toString()) }
    }

    override fun toString(): String {
        return when (type) {
            3 -> {
                // For an empty route list this prints "routes=[]" with isValid true.
                val routes = delegate as List<*>
                val builder = StringBuilder("MediaRouteProviderDescriptor{ routes=")
                    .append(Arrays.toString(routes.toTypedArray()))
                    .append(", isValid=")
                // isValid is true only when every route is non-null and valid; an empty
                // route list counts as valid.
                val isValid = routes.all { (it as MediaRouteDescriptor?)?.isValid() == true }
                builder.append(isValid).append(" }").toString()
            }

            else -> super.toString()
        }
    }

    fun appendString(byteString: String) {
        (delegate as JsonToStringWriter).apply { write(byteString) }
    }

    fun appendShort(elementSize: Short) {
        (delegate as JsonToStringWriter).apply { write(elementSize.toLong().toString()) }
    }

    // Writes the string in quotes, escaping the characters marked in the escape table
    fun appendQuotedString(byteString: String) {
        val writer = delegate as JsonToStringWriter
        // Room is reserved for the two quotes and the raw text. Escaping can need more, so the
        // slow path reserves again for each char.
        writer.ensureTotalCapacity(writer.size, byteString.length + 2)
        val buffer = writer.array as CharArray
        val quotePosition = writer.size
        val contentStart = quotePosition + 1
        buffer[quotePosition] = '"'
        val length = byteString.length
        // The whole string is copied after the opening quote, and the scan looks for the first
        // char that needs escaping. For example, "ab" at size 10 places quotes at 10 and 13 and
        // ends with size 14.
        byteString.toCharArray(buffer, contentStart, 0, length)
        val contentEnd = length + contentStart
        var position = contentStart
        while (position < contentEnd) {
            val current = buffer[position]
            val markers = ESCAPE_MARKERS
            if (current.code >= markers.size || markers[current.code].toInt() == 0) {
                position++
                continue
            }
            val sourceLength = byteString.length
            // The slow path goes back to that char's index in the source and rewrites everything
            // from there, because escapes are longer than one char. The array is read again after
            // each capacity call, since growing may replace it.
            for (index in position - contentStart until sourceLength) {
                writer.ensureTotalCapacity(position, 2)
                val charAt = byteString[index]
                val escapeMarkers = ESCAPE_MARKERS
                if (charAt.code < escapeMarkers.size) {
                    val marker = escapeMarkers[charAt.code]
                    if (marker.toInt() != 0) {
                        // Marker 1 means a replacement string from ESCAPE_STRINGS. Any other nonzero marker
                        // is written as a backslash followed by the marker's value as a char.
                        if (marker.toInt() == 1) {
                            val escaped = kotlinx.serialization.json.internal.ESCAPE_STRINGS[charAt.code]
                            // Replacement strings may be longer than the two chars reserved before
                            // them, so room is reserved again.
                            writer.ensureTotalCapacity(position, escaped.length)
                            val target = writer.array as CharArray
                            escaped.toCharArray(target, position, 0, escaped.length)
                            position = escaped.length + position
                            writer.size = position
                            continue
                        }
                        val target = writer.array as CharArray
                        target[position] = '\\'
                        target[position + 1] = marker.toInt().toChar()
                        position += 2
                        writer.size = position
                        continue
                    }
                    (writer.array as CharArray)[position] = charAt
                    position++
                } else {
                    (writer.array as CharArray)[position] = charAt
                    position++
                }
            }
            // The closing quote goes after the escaped text, and returning skips the fast-path
            // ending below.
            writer.ensureTotalCapacity(position, 1)
            (writer.array as CharArray)[position] = '"'
            writer.size = position + 1
            return
        }
        buffer[contentEnd] = '"'
        writer.size = contentEnd + 1
    }

    /**
     * When a recycle is already running on this holder or enqueue is requested, the resource is
     * posted as message 1 to the main Handler instead. This stops a recycle that triggers another
     * dispatch from recursing. Otherwise it is recycled inline while the flag is set.
     */
    @Synchronized
    fun dispatch(other: com.bumptech.glide.load.engine.Resource<*>, enqueue: Boolean) {
        when {
            isFirstTime || enqueue -> {
                (delegate as Handler).obtainMessage(1, other).sendToTarget()
                return
            }

            else -> {
                isFirstTime = true
                other.recycle()
                isFirstTime = false
                return
            }
        }
    }

    fun onShown() {}

    fun onHidden() {}
}
