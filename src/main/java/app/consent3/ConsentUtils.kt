/*
 * Collects stand-alone helpers in a companion object: consent checks over purpose strings kept in
 * shared preferences, serial descriptor builders, closed-caption extraction from SEI payloads,
 * date-header parsing, lazy-value factories, a privacy-terms dialog and an assertion reporter.
 * Every consent check comes down to isPurposeConsented, which reads one 1-based character of a
 * purpose string. parseSeiMessages walks the payloads and hands each supported one to readCeaData,
 * which writes the same bytes to every output. parseHttpDate splits its input with skipTokenChars
 * and fills each date field from the first token that matches it. The only state kept across calls
 * is the log handler that reportAssertionFailure stores in the dependency container.
 */
package app.consent3

import app.consent.NavigationEvent
import app.database.update.DelayedCollectContinuation
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RelativeLayout
import lazyvalues.Lazy
import lazyvalues.LazyMode
import lazyvalues.SafePublicationLazy
import lazyvalues.SynchronizedLazy
import lazyvalues.UninitializedValue
import lazyvalues.UnsafeLazy
import privacy.OkButtonListener
import privacy.PrivacyWebViewClient
import flows.SimpleFlow
import logging.AppLogger
import compat.ColorCompat
import handlers.NamedHandler
import loggers.ClassLogger
import loggers.CompositeLogHandler
import descriptors.ClassSerialDescriptorBuilder
import descriptors.SerialDescriptorElement
import descriptors.SerialDescriptorImpl
import descriptors.StructureKind
import parsing.ByteReader
import kinds.CoroutineUtils
import http.HttpDatePatterns
import timezones.TimeConstants
import com.criteo.publisher.DependencyContainer
import com.criteo.publisher.HandlerFactory
import com.criteo.publisher.logging.LogMessage
import db.DubTypeConverters
import contexts.CoroutineContextCombiner
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Matcher
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import media.player.ViewHolder
import functions.Callback
import functions.Supplier
import preferences.ConsentPreferences

/**
 * Abstract only so that subclasses supply filterByKey; every helper lives in the companion and
 * needs no instance.
 */
abstract class ConsentUtils {
    companion object {
        /**
         * Wraps the alert-dialog theme overlay style resource in a new NavigationEvent on each
         * call.
         */
        fun createDialogTheme(): NavigationEvent {
            return NavigationEvent(R.style.ThemeOverlay_App_AlertDialog)
        }

        /**
         * Builds [SerialDescriptorImpl] for the given [StructureKind.CLASS]
         *
         * @param serialName name of the serial descriptor
         * @param typeParameters type parameters of the serial descriptor
         * @param builderAction function which helps setting up annotations and element names of the serial descriptor
         */
        fun buildClassSerialDescriptor(
            serialName: String,
            vararg typeParameters: SerialDescriptorElement,
            builderAction: Callback
        ): SerialDescriptorImpl {
            // A name that is empty or only whitespace throws IllegalArgumentException before any
            // builder work is done.
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }

            val classSerialDescriptorBuilder = ClassSerialDescriptorBuilder()
            // The action must run before the descriptor is built, because elementsCount is read
            // from the element names it registers; for example, an action that adds two names
            // yields a count of 2.
            builderAction.invoke(classSerialDescriptorBuilder)

            // The builder is passed along as well, so the descriptor keeps whatever the action
            // added; the vararg type parameters are handed over as a list.
            return SerialDescriptorImpl(
                serialName = serialName,
                kind = StructureKind.CLASS,
                elementsCount = classSerialDescriptorBuilder.elementNames.size,
                typeParameters = typeParameters.asList(),
                builder = classSerialDescriptorBuilder
            )
        }

        /**
         * Builds [SerialDescriptorImpl] for the given [StructureKind] (except the [StructureKind.CLASS])
         *
         * @param serialName name of the serial descriptor
         * @param kind the [StructureKind] of the serial descriptor
         * @param typeParameters type parameters of the serial descriptor
         * @param builderAction function which helps setting up annotations and element names of the serial descriptor
         */
        fun buildKindSerialDescriptor(
            serialName: String,
            kind: CoroutineUtils,
            vararg typeParameters: SerialDescriptorElement,
            builderAction: Callback
        ): SerialDescriptorImpl {
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }
            // Uses the same blank-name rule as the class variant, and the second check sends class
            // kinds to buildClassSerialDescriptor.
            require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }

            val classSerialDescriptorBuilder = ClassSerialDescriptorBuilder()
            builderAction.invoke(classSerialDescriptorBuilder)

            return SerialDescriptorImpl(
                serialName = serialName,
                kind = kind,
                elementsCount = classSerialDescriptorBuilder.elementNames.size,
                typeParameters = typeParameters.asList(),
                builder = classSerialDescriptorBuilder
            )
        }

        /**
         * Builds [SerialDescriptorImpl] for the given [StructureKind] (except the [StructureKind.CLASS])
         *
         * @param serialName name of the serial descriptor
         * @param kind the [StructureKind] of the serial descriptor
         * @param typeParameters type parameters of the serial descriptor
         */
        fun buildKindSerialDescriptorNoBuilder(
                serialName: String,
                kind: CoroutineUtils,
                vararg typeParameters: SerialDescriptorElement
        ): SerialDescriptorImpl {
            require(!serialName.isBlank()) { "Blank serial names are prohibited" }
            require(kind != StructureKind.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }

            // No action runs on this builder, so the element count is whatever a freshly created
            // builder holds.
            val classSerialDescriptorBuilder = ClassSerialDescriptorBuilder()

            return SerialDescriptorImpl(
                serialName = serialName,
                kind = kind,
                elementsCount = classSerialDescriptorBuilder.elementNames.size,
                typeParameters = typeParameters.asList(),
                builder = classSerialDescriptorBuilder
            )
        }

        /**
         * Returns true only when both stored purpose strings are present and non-blank, purposes
         * 1, 3 and 4 are consented, and each of purposes 2, 7, 9 and 10 is either consented or set
         * in the legitimate-interest string.
         */
        fun hasUserConsent(context: Context): Boolean {
            val pref: SharedPreferences = context.getSharedPreferences(ConsentPreferences.getPreferencesName(context), Context.MODE_PRIVATE)
            // A missing key returns false through the elvis, and a blank value fails the next
            // check, so a partly written store never counts as consent.
            val purposeConsents: String = pref.getString("IABTCF_PurposeConsents", null) ?: return false
            if (purposeConsents.isBlank()) {
                return false
            }
            val legintInt: String = pref.getString("IABTCF_PurposeLegitimateInterests", null) ?: return false
            if (legintInt.isBlank()) {
                return false
            }
            // These purposes need explicit consent, and legitimate interest alone is not enough.
            // For example, a consent string "1101" fails at purpose 3, whose character at index 2
            // is '0'.
            val needsConsent = intArrayOf(1, 3, 4);
            for (need: Int in needsConsent) {
                if (!isPurposeConsented(need, purposeConsents)) {
                    return false
                }
            }
            // For these purposes either string may grant the purpose; for example, purpose 2
            // passes if either string has '1' at index 1.
            val needsConsentOrLItWith = intArrayOf(2, 7, 9, 10)
            return areAllPurposesConsented(needsConsentOrLItWith, purposeConsents, legintInt)
        }

        /**
         * Throws IllegalArgumentException with message when value is false; otherwise returns with
         * no effect.
         */
        fun checkArgument(value: Boolean, message: String) {
            if (!value) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Zero passes, and any negative value throws IllegalArgumentException with no message.
         */
        fun requireNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        fun requireNotNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Parses SEI messages.
         *
         * @param timeUs           The corresponding video timestamp.
         * @param seiBuffer        The data to be parsed.
         * @param closedCaptionOutputs The outputs to which parsed CEA-608/708 messages should be sent.
         */
        fun parseSeiMessages(
            timeUs: Long,
            seiBuffer: ByteReader,
            closedCaptionOutputs: Array<DubTypeConverters>
        ) {
            // Each pass reads one payload. At least two bytes must remain, one for the type and
            // one for the size, before another payload is attempted.
            while (seiBuffer.bytesLeft() > 1) {
                var b: Int
                var payloadType = 0
                // The type is a run of bytes summed together, where 0xFF means another byte
                // follows: the bytes FF FF 02 give 255 + 255 + 2 = 512. Running out of bytes sets
                // -1.
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadType = -1
                        break
                    }
                    b = seiBuffer.readUnsignedByte();
                    payloadType += b
                } while (b == 0xFF)
                // The size uses the same summed encoding; -1 here marks a truncated size field and
                // is caught below.
                var payloadSize = 0
                do {
                    if (seiBuffer.bytesLeft() == 0) {
                        payloadSize = -1
                        break
                    }
                    b = seiBuffer.readUnsignedByte();
                    payloadSize += b
                } while (b == 0xFF)

                // Process the payload.
                var nextPayloadPosition = seiBuffer.position + payloadSize
                // nextPayloadPosition was taken before any header bytes are read, so the final
                // setPosition lands at the payload end however much was consumed. A truncated or
                // oversized payload instead jumps to the limit, which ends the loop.
                if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                    Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    nextPayloadPosition = seiBuffer.limit
                } else if (payloadType == 4 && payloadSize >= 8) {
                    // Only type 4 payloads of at least 8 bytes get here. The fields are read in a
                    // fixed order: a one-byte country code, a two-byte provider code, a four-byte
                    // identifier for provider 49 only, then a one-byte data type code. For
                    // provider 49 that is exactly 8 bytes.
                    val countryCode = seiBuffer.readUnsignedByte()
                    val providerCode = seiBuffer.readUnsignedShort()
                    val userIdentifier =
                        if (providerCode == 49) seiBuffer.readInt() else 0
                    val userDataTypeCode = seiBuffer.readUnsignedByte()
                    if (providerCode == 47) {
                        // this provider carries one extra byte
                        seiBuffer.skipBytes(1)
                    }
                    // A payload counts only when country, provider and data type all match the
                    // listed codes; any other payload is left unread and skipped by the
                    // setPosition at the end of the loop.
                    var messageIsSupported = false
                    if (countryCode == 181
                        && (providerCode == 49 || providerCode == 47)
                        && userDataTypeCode == 3
                    ) {
                        messageIsSupported = true
                    }
                    // For provider 49 the identifier must also equal the listed constant. For
                    // other providers userIdentifier stays 0 and is not checked.
                    if (providerCode == 49) {
                        // this provider also requires a matching user identifier
                        messageIsSupported = messageIsSupported and (userIdentifier == 1195456820)
                    }
                    // readCeaData starts at the byte right after the header, past the extra byte
                    // skipped for provider 47.
                    if (messageIsSupported) {
                        readCeaData(timeUs, seiBuffer, closedCaptionOutputs)
                    }
                }

                // Skip remaining data in the payload.
                seiBuffer.setPosition(nextPayloadPosition)
            }
        }

        fun readCeaData(
            timeUs: Long, seiBuffer: ByteReader, closedCaptionOutputs: Array<DubTypeConverters>
        ) {
            // Bit 0x40 of this byte gates processing, and its low five bits count the three-byte
            // caption blocks. When the 0x40 bit is clear, the method returns without writing
            // anything.
            val flagsAndCcCount: Int = seiBuffer.readUnsignedByte()
            if (flagsAndCcCount and 0x40 == 0) {
                // process_cc_data_flag
                return
            }
            seiBuffer.skipBytes(1) // em_data

            // Each cc_data block is three bytes long.
            val ccDataSize = (flagsAndCcCount and 0x1F) * 3
            // The start is saved so each output can be rewound to it. For example, a flags byte of
            // 0x43 has the 0x40 bit set and a count of 3, so every output consumes 9 bytes from
            // this position.
            val ccDataStartPosition = seiBuffer.position

            // Write the CEA-608/708 messages to each output.
            for (output in closedCaptionOutputs) {
                // Without this rewind, the second output would read from where the first one
                // stopped.
                seiBuffer.setPosition(ccDataStartPosition)
                output.consumeSample(ccDataSize, seiBuffer)
                output.outputSampleMetadata(timeUs, 1, ccDataSize, 0, null)
            }
        }

        /**
         * Scans from startPos toward end and returns the index of the first character whose class
         * differs from the run being skipped, or end if there is none. With includeLowerCase false
         * it skips delimiters and stops at a token character; with true it skips token characters
         * and stops at the next delimiter.
         */
        fun skipTokenChars(header: String, startPos: Int, end: Int, includeLowerCase: Boolean): Int {
            var i = startPos
            while (i < end) {
                val c = header[i++]
                // Token characters are digits, ASCII letters, the colon, control characters other
                // than tab, and anything at or above 0x7F. Every other character, such as a space,
                // comma or tab, is a delimiter.
                val dateCharacter =
                    (c < ' ' && c != '\t') || // Control character
                    c >= '\u007f' ||
                    (c <= '9' && c >= '0') || // A decimal digit
                    (c <= 'z' && c >= 'a') || // A lowercase character
                    (c <= 'Z' && c >= 'A') || // An uppercase character
                    c == ':' // A colon
                // i has already moved past c, so i - 1 is c's own index. For example, scanning "12
                // Jan" from 0 with true stops at the space and returns 2.
                if (dateCharacter == !includeLowerCase)
                    return i - 1
            }
            return end
        }

        /**
         * Searches only the direct children of a ViewGroup, each through its own findViewById, and
         * returns the first hit in child order. The view itself is never tested, so a view that is
         * not a group always yields null.
         */
        fun findViewByIdRecursive(id: Int, view: View): View? {
            if (view is ViewGroup) {
                val group = view
                for (index in 0 until group.childCount) {
                    val t = group.getChildAt(index).findViewById<View>(id)
                    if (t != null) {
                        return t
                    }
                }
            }
            return null
        }

        /**
         * Returns the purposes from 1 to 11 whose consent character is '1', in ascending order;
         * for example, "1010" gives [1, 3]. A missing or blank string gives an empty list, and
         * positions past the string's end count as not consented.
         */
        fun getConsentedPurposeIds(context: Context): List<Int> {
            val needsConsent = IntArray(11) { it + 1 }
            val pref: SharedPreferences = context.getSharedPreferences(ConsentPreferences.getPreferencesName(context), Context.MODE_PRIVATE)
            val purposeConsents: String = (pref.getString("IABTCF_PurposeConsents", null)?:return emptyList())
            if (purposeConsents.isBlank()) {
                return emptyList()
            }
            val positions: ArrayList<Int> = ArrayList()
            for (index in 0 until 11) {
                val need = needsConsent.get(index)
                if (isPurposeConsented(need, purposeConsents)) {
                    positions.add(need)
                }
            }
            return positions
        }

        /**
         * purposeId is 1-based, so id 3 reads index 2. Ids of zero or below, or beyond the
         * string's length, return false instead of throwing.
         */
        fun isPurposeConsented(purposeId: Int, consents: String): Boolean {
            return purposeId > 0 && consents.length >= purposeId && consents[purposeId - 1] == '1'
        }

        /**
         * Each id passes if either string has '1' at its position, with the legitimate-interest
         * string checked first. An empty ids array returns true.
         */
        fun areAllPurposesConsented(ids: IntArray, purposeConsents: String, legintInt: String): Boolean {
            return ids.all {
                isPurposeConsented(it, legintInt) || isPurposeConsented(it, purposeConsents)
            }
        }

        fun hasInputType(text: EditText): Boolean {
            return text.inputType != InputType.TYPE_NULL
        }

        /**
         * Creates a timed flow.
         *
         * @param period the emission period
         * @return the timed flow
         */
        fun createTimedFlow(period: Long, action: Callback): SimpleFlow {
            // The action and period go to a DelayedCollectContinuation with null as its third
            // argument, and that continuation becomes the source of the returned SimpleFlow.
            val flow = DelayedCollectContinuation(action, period, null)
            return SimpleFlow(flow, 2)
        }

        /**
         * Creates a new [SynchronizedLazy] with the specified [initializer] function.
         */
        fun createLazyEntity(initializer: Supplier): SynchronizedLazy = SynchronizedLazy(initializer)

        /**
         * Picks the implementation by mode. The synchronized variant takes the initializer through
         * its constructor, while the other two are built empty and get the initializer and the
         * UninitializedValue sentinel assigned before they are returned.
         */
        fun createEntityForKind(mode: LazyMode, initializer: Supplier): Lazy<Any?> = when (mode) {
            LazyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
            LazyMode.PUBLICATION -> {
                val lazy = SafePublicationLazy()
                lazy.initializer = initializer
                lazy.storedValue = UninitializedValue
                lazy
            }
            LazyMode.NONE -> {
                val lazy = UnsafeLazy()
                lazy.initializer = initializer
                lazy.storedValue = UninitializedValue
                lazy
            }
        }

        /**
         * Splits header[0, limit) into tokens and fills time, day, month and year from the first
         * token matching each pattern, tried in that order. A token is ignored once its field is
         * set or when it matches no pattern. Missing or out-of-range fields throw
         * IllegalArgumentException; otherwise the result is UTC epoch milliseconds.
         */
        fun parseHttpDate(limit: Int, header: String): Long {
            var position = 0
            // Leading delimiters are skipped, so position starts on the first token character or
            // at limit.
            position = skipTokenChars(
                header, position, limit, false
            )
            var minute = -1
            var hourOfDay = -1
            var second = -1
            var dayOfMonth = -1
            var month = -1
            var year = -1
            val matcher: Matcher = HttpDatePatterns.timePattern.matcher(header)
            while (position < limit) {
                // The scan starts one past position, whose character is already known to be a
                // token character. end becomes the index of the next delimiter, or limit.
                val end = skipTokenChars(
                    header, position + 1, limit, true
                )
                // Restricting the region makes matches() test only this token, not the rest of the
                // header.
                matcher.region(position, end)
                if (hourOfDay == -1 && matcher.usePattern(HttpDatePatterns.timePattern)
                        .matches()
                ) {
                    hourOfDay = matcher.group(1).toInt()
                    minute = matcher.group(2).toInt()
                    second = matcher.group(3).toInt()
                } else if (dayOfMonth == -1 && matcher.usePattern(HttpDatePatterns.dayPattern)
                        .matches()
                ) {
                    dayOfMonth = matcher.group(1).toInt()
                } else if (month == -1 && matcher.usePattern(HttpDatePatterns.monthPattern)
                        .matches()
                ) {
                    // The matched name is lower-cased with a fixed locale, and its offset inside
                    // the month pattern's source text, divided by four, becomes the month. The
                    // calendar later subtracts one, so this value is treated as 1-based.
                    val monthString = matcher.group(1).toLowerCase(Locale.US)
                    month =
                        (HttpDatePatterns.monthPattern.pattern()
                            .indexOf(monthString) / 4)
                } else if (year == -1 && matcher.usePattern(HttpDatePatterns.yearPattern).matches()
                ) {
                    year = matcher.group(1).toInt()
                }
                // end is a delimiter or limit, so scanning from end + 1 skips any further
                // delimiters up to the next token.
                position = skipTokenChars(
                    header, end + 1, limit, false
                )
            }
            // Two-digit years are widened: 70 to 99 become 1970 to 1999, and 0 to 69 become 2000
            // to 2069. For example, 94 gives 1994 and 5 gives 2005. A year widened by the first
            // rule never falls into the second range.
            if (year in 70..99) {
                year += 1900
            }
            if (year in 0..69) {
                year += 2000
            }
            // A field that never matched is still -1 and fails here. The day is checked only
            // against 1 to 31, so whether it fits the month is left to the calendar.
            require(year >= 1601)
            require(month != -1)
            require(1 <= dayOfMonth && dayOfMonth < 32)
            require(hourOfDay in 0..23)
            require(minute in 0..59)
            require(second in 0..59)
            val calendar = GregorianCalendar(TimeConstants.UTC)
            // With leniency off, an impossible date such as the 31st of a 30-day month makes
            // getTimeInMillis throw IllegalArgumentException instead of rolling into the next
            // month.
            calendar.isLenient = false
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month - 1
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            calendar[Calendar.HOUR_OF_DAY] = hourOfDay
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = second
            calendar[Calendar.MILLISECOND] = 0
            return calendar.getTimeInMillis()

        }

        /**
         * Combines two coroutine contexts, folding the elements of [other] into [context].
         */
        fun combineContexts(context: CoroutineContext, other: CoroutineContext): CoroutineContext {
            // The check is by identity against the empty context. Otherwise every element of other
            // is folded into context in turn with the shared combiner.
            return if (other !== EmptyCoroutineContext)
                other.fold(context, CoroutineContextCombiner.combine)
            else
                context
        }

        /**
         * If the layout fails to inflate, the error is logged and the call ends with no dialog.
         * Any Exception raised while setting up the page or showing the dialog is logged and
         * swallowed.
         */
        fun showPrivacyTermsDialog(activity: Activity) {
            val viewHolder: ViewHolder
            try {
                // inflate view
                viewHolder = ViewHolder.inflate(activity.layoutInflater)
            } catch (e: Exception) {
                AppLogger.instance.log(e, "Error while loading privacy terms")
                return
            }
            val webView = viewHolder.webView as WebView
            // show privacy dialog
            val dialog: AlertDialog
            try {
                // load url
                webView.webViewClient = PrivacyWebViewClient(0, viewHolder)
                webView.settings.javaScriptEnabled = true
                webView.loadUrl("https://www.radio-app.example/mobile/privacy-policy/")
                // dialog
                dialog = AlertDialog.Builder(activity)
                    .setView(viewHolder.layout as RelativeLayout)
                    .setNegativeButton(android.R.string.ok, OkButtonListener(0))
                    .show()
                // The button is fetched only after show(), because AlertDialog returns null from
                // getButton until the dialog has been created.
                val negButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                run {
                    negButton.setBackgroundResource(R.drawable.button_selector)
                    val color = ColorCompat.getColor(dialog.context, R.color.pinkColor)
                    negButton.setTextColor(color)
                }
            } catch (e: Exception) {
                AppLogger.instance.log(e, "Error while loading privacy terms")
            }
        }


        /**
         * Logs the throwable as an assertion failure through a composite handler kept in the
         * dependency container's services, then flushes the container.
         */
        fun reportAssertionFailure(e: Throwable) {
            val dependencyContainer: DependencyContainer = DependencyContainer.getInstance()
            val services = dependencyContainer.services
            // look up the shared handler, creating and registering it on first use
            var compositeHandler: Any? = services.get(CompositeLogHandler::class.java)
            // Only a missing entry leads to building a handler that combines a console handler and
            // a remote handler, each created by its own HandlerFactory.
            if (compositeHandler == null) {
                val namedHandlers = arrayOf(
                    NamedHandler("ConsoleHandler", HandlerFactory(dependencyContainer, 0)),
                    NamedHandler("RemoteHandler", HandlerFactory(dependencyContainer, 1))
                )
                compositeHandler = CompositeLogHandler(Arrays.asList(*namedHandlers))
                // The stored entry wins over the one built here: when putIfAbsent returns an
                // existing handler, that one is used instead.
                val existing = services.putIfAbsent(CompositeLogHandler::class.java, compositeHandler)
                if (existing != null) {
                    compositeHandler = existing
                }
            }
            // A new ClassLogger is built on each call, bound to this class and to the composite's
            // handler list.
            val logger: ClassLogger = ClassLogger(
                ConsentUtils::class.java,
                (compositeHandler as CompositeLogHandler).handlers
            )
            logger.log(LogMessage(e, 6, "Assertion failed", "onAssertFailed"))

            // The flush runs only after the message has been handed to the logger.
            DependencyContainer.getInstance().flush()
        }
    }

    /**
     * Each subclass decides how items are matched against key; none of the companion helpers call
     * this.
     */
    abstract fun filterByKey(items: List<*>, key: String): List<*>
}
