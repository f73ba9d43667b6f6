/*
 * A single function object runs one of 30 small behaviours chosen by caseIndex, each casting the
 * captured receiver and the argument p1 to the types that case needs. The behaviours cover
 * navigation, swapping list and price screens between loading, loaded and failed layouts, building
 * serialization descriptors, turning values into text, cancelling or completing jobs and futures,
 * database lookups, deciding whether a Throwable is sent to CrashReporter, and building a
 * JsonObject from a report batch. Each instance is fixed to one case when it is built. Side-effect
 * cases return Unit, and the others return the value that case computes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.cellinfo

import airplayitems.AirplayItem
import android.database.CursorWindowAllocationException
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import backupitems.ArtworkItem
import backupitems.BackupItem
import backupitems.ImageItem
import billing.PriceInfo
import breachitems.BreachItem
import breachitems.SleepItem
import bridge.ScriptBridge
import builtins.GeneratedDescriptor
import builtins.StringTypeSerializer
import builtins.TriplePartsSerializer
import bundleitems.BundleItem
import cache.JournalCache
import cleanup.Releasable
import com.garlano.mytunerlib.TunesDatabase
import com.garlano.mytunerlib.errors.LibraryFailure
import com.garlano.mytunerlib.errors.types.Ok
import com.tordato.beldanex.common.MiniPlayerFragment
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment
import com.facebook.appevents.j_2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import coroutines.CancellableJob
import coroutines.FlowOwner
import coroutines.GlobalJobScope
import coroutines.Launcher
import crash.ErrorClassifier
import crashfilter.CrashFilter
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.DescriptorKind
import destinations.DestinationEntry
import destinations.DestinationHost
import deviceitems.DeviceItem
import displayitems.DisplayItem
import encoding.TreeWriter
import events.PlaybackEvent
import factories.DescriptorFactory
import format.PriceFormatter
import fragments.Glyphs
import geo.Coordinates
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.internal.AbortFlowException
import loading.LoadGuard
import location.LocationContinuation
import lookup.LookupItem
import navigation.BackStackItem
import navigation.DeepLinkPattern
import net.sqlcipher.database.SQLiteDatabaseCorruptException
import net.sqlcipher.database.SQLiteDiskIOException
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SupportFactory
import patterns.ErrorPatterns
import playback.PlaybackComponent
import playerstate.PlayerStateHolder
import pricing.PriceFragment
import reporting.CrashReporter
import reportitems.GenreItem
import reportkeys.KeyResolver
import reports.ReportBatch
import results.ResultBox
import serializers.PolymorphicBase
import sessions.SessionScope
import state.LoadFailed
import state.LoadState
import state.Loaded
import state.Loading
import tasks.IndexedActionTask
import toast.ToastTask
import tree.TreeElement
import uploads.ReportSerializer
import viewutil.ViewAttributes
import world.WorldSection

/**
 * Arity 1 is passed to Lambda because invoke takes one argument. The receiver's type is not
 * checked up front. Each case casts it when invoked, so pairing an index with the wrong receiver
 * fails with ClassCastException only at call time.
 */
class MultiCaseLambda(@JvmField val receiver: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    // Reports the failure unless the device and message checks below filter it out.
    private fun handleFailure(p1: Any?): Any? {
        // Both casts are unchecked up front. A non-Throwable argument, or a receiver that is not a
        // CrashFilter, throws ClassCastException before any filtering happens.
        val error = p1 as Throwable
        val filter = receiver as CrashFilter
        // Every path below assigns skipReport exactly once, and only a false value leads to
        // CrashReporter.report at the end.
        val skipReport: Boolean
        // Errors of these three types are never reported and skip every device and message check.
        if (error !is UnsatisfiedLinkError && error !is Ok && error !is LibraryFailure) {
            // runCatching turns any exception from reading Build fields or probing files into
            // null. The check at 145 treats null the same as false, so a failed probe lets the
            // error go on to message matching.
            val deviceFlagged = runCatching {
                val product = Build.PRODUCT
                // The flag named emulator is true only when Build.PRODUCT and Build.HARDWARE are
                // both non-null and one of the three case-sensitive substring tests matches. A
                // null field makes it false.
                val emulator: Boolean = if (product != null) {
                    val hardware = Build.HARDWARE
                    if (hardware != null) {
                        product.contains(Glyphs.TANGO + Glyphs.FOXTROT + Glyphs.LIMA, false) ||
                            hardware.contains(
                                Glyphs.INDIA + Glyphs.PAPA + Glyphs.MIKE + Glyphs.FOXTROT + Glyphs.HOTEL +
                                    Glyphs.KILO + Glyphs.TANGO + Glyphs.JULIETT,
                                false
                            ) ||
                            hardware.contains(
                                Glyphs.SIERRA + Glyphs.CHARLIE + Glyphs.OSCAR + Glyphs.ECHO + Glyphs.JULIETT +
                                    Glyphs.VICTOR,
                                false
                            )
                    } else {
                        false
                    }
                } else {
                    false
                }
                // deviceFlagged becomes true in three ways: the TAGS substring matches while the
                // emulator flag is false, the file at j_2.m() exists, or the file built from
                // j_2.n() exists while the emulator flag is false.
                val tags = Build.TAGS
                if (!emulator && tags != null && tags.contains(
                        Glyphs.UNIFORM + Glyphs.GOLF + Glyphs.TANGO + Glyphs.UNIFORM + "-" +
                            Glyphs.LIMA + Glyphs.GOLF + Glyphs.ZULU + Glyphs.TANGO,
                        false
                    )
                ) {
                    true
                } else if (File(j_2.m()).exists()) {
                    true
                } else {
                    // The path is j_2.n() followed by assembled segments. It is only consulted
                    // when neither earlier test returned true.
                    val path = j_2.n() + Glyphs.YANKEE + Glyphs.DELTA + Glyphs.KILO + Glyphs.OSCAR + "/" +
                        Glyphs.TANGO + Glyphs.VICTOR
                    val file = File(path)
                    !emulator && file.exists()
                }
            }.getOrNull()
            // The comparison with true covers both false and the null from a failed runCatching.
            // Only a definite true skips reporting outright.
            if (deviceFlagged != true) {
                val sdk = Build.VERSION.SDK_INT
                val patterns = filter.patterns as ErrorPatterns
                // Falling back to toString keeps message non-null, so the contains checks below
                // never see a null message.
                val message = error.message ?: error.toString()
                val isTimeout = error is TimeoutException
                // The labelled run block lets each matching rule return early with true or false.
                // The result becomes known, meaning the error matches a pattern that is not
                // reported.
                val known = run matching@{
                    // A TimeoutException counts as known only when its message contains this
                    // fragment, assembled from ErrorPatterns and Glyphs parts. Every contains call
                    // in this block is case-sensitive.
                    if (isTimeout && message.contains(
                            patterns.bravo().uppercase() + Glyphs.ROMEO.uppercase() + patterns.echo().uppercase() +
                                patterns.charlie() + patterns.foxtrot() +
                                patterns.golf() + Glyphs.ECHO.uppercase() + patterns.delta() + patterns.alpha() +
                                Glyphs.QUEBEC + patterns.charlie() + patterns.echo() + patterns.golf() +
                                patterns.xray() + patterns.bravo().uppercase() + Glyphs.ROMEO + patterns.echo() +
                                "" + patterns.zulu() + patterns.charlie() + patterns.hotel() +
                                patterns.whiskey() + patterns.echo() + patterns.charlie() + Glyphs.ALPHA +
                                patterns.golf() + "" + patterns.foxtrot() + patterns.charlie() +
                                patterns.alpha() + patterns.golf() + patterns.xray() + "" +
                                patterns.delta() + Glyphs.VICTOR + patterns.foxtrot() + "" +
                                patterns.whiskey() + patterns.zulu() + patterns.foxtrot() + patterns.golf() +
                                patterns.yankee() + "" + patterns.bravo() + patterns.golf() +
                                Glyphs.ECHO + patterns.delta() + patterns.hotel() + patterns.xray() +
                                patterns.bravo(),
                            false
                        )
                    ) {
                        return@matching true
                    }
                    // On SDK 33 and above, a CursorWindowAllocationException skips every check in
                    // this block and lands on the true at 264. For example, SDK 34 with that
                    // exception gives known = true, while SDK 30 with the same exception runs the
                    // checks below.
                    if (sdk < 33 || error !is CursorWindowAllocationException) {
                        // An IllegalStateException is known only when its message holds both the
                        // assembled fragment and patterns.uniform(). Matching just one of them is
                        // not enough.
                        if (error is IllegalStateException && message.contains(
                                patterns.whiskey() + patterns.echo() + patterns.yankee() + patterns.golf() +
                                    patterns.whiskey() +
                                    patterns.xray() + Glyphs.ZULU + "" + Glyphs.ECHO +
                                    patterns.echo() + patterns.delta() + patterns.bravo() + patterns.golf() +
                                    patterns.xray(),
                                false
                            ) && message.contains(patterns.uniform(), false)
                        ) {
                            return@matching true
                        }
                        // SQLCipher errors are only matched when its exception class can be loaded.
                        val cipherExceptionClass = runCatching {
                            // Deriving the name from SupportFactory's canonical name keeps the
                            // lookup in the same package. A ClassNotFoundException from
                            // Class.forName is caught by runCatching and yields null.
                            val canonicalName = SupportFactory::class.java.canonicalName
                            if (canonicalName != null) {
                                Class.forName(canonicalName.replace("SupportFactory", "SQLiteException", false))
                            } else {
                                null
                            }
                        }.getOrNull()
                        // When the SQLCipher exception class loads, only the SQLCipher rules below
                        // decide the result, and the platform SQLite rule at 262 is not reached.
                        if (cipherExceptionClass != null) {
                            // isCipherError is computed once and reused by the four message rules
                            // that follow. Each rule needs both the type and its own fragment.
                            val isCipherError = error is SQLiteException
                            if (isCipherError && message.contains(
                                    patterns.zulu() + patterns.charlie() + patterns.echo() + patterns.golf() + " " +
                                        patterns.charlie() + patterns.bravo() + " " +
                                        patterns.hotel() + patterns.delta() + patterns.foxtrot() + "" +
                                        patterns.whiskey() + " " + patterns.uniform(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            if (isCipherError && message.contains(
                                    Glyphs.VICTOR + patterns.hotel() + patterns.whiskey() + Glyphs.DELTA +
                                        patterns.echo() +
                                        patterns.golf() + "" + patterns.foxtrot() + patterns.delta() +
                                        "" + patterns.delta() + Glyphs.QUEBEC + patterns.golf() +
                                        patterns.hotel() + "" + patterns.uniform() + "" +
                                        patterns.zulu() + patterns.charlie() + patterns.echo() + patterns.golf(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            if (isCipherError && message.contains(
                                    patterns.hotel() + patterns.delta() + " " + patterns.bravo() + Glyphs.VICTOR +
                                        Glyphs.ECHO + Glyphs.JULIETT + "" + patterns.foxtrot() +
                                        patterns.whiskey() + Glyphs.DELTA + patterns.echo() + patterns.golf(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            if (isCipherError && message.contains(
                                    patterns.uniform() + " " + patterns.delta() + patterns.yankee() + " " +
                                        patterns.victor() + "" + patterns.charlie() + patterns.bravo() +
                                        "" + patterns.zulu() + Glyphs.VICTOR + patterns.echo() +
                                        patterns.echo(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            // The corrupt-database and disk-I/O rules test their own exception
                            // types rather than isCipherError, each with a separate fragment.
                            if (error is SQLiteDatabaseCorruptException && message.contains(
                                    patterns.uniform() + " " + patterns.victor() + " " + patterns.charlie() +
                                        patterns.alpha() + patterns.whiskey() + Glyphs.INDIA + patterns.golf() +
                                        "" + patterns.charlie() + patterns.bravo() + "" +
                                        patterns.alpha() + patterns.whiskey() + patterns.echo() + patterns.zulu() +
                                        patterns.delta() + patterns.yankee() + patterns.alpha() + patterns.golf() +
                                        patterns.xray(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            if (error is SQLiteDiskIOException && message.contains(
                                    patterns.victor() + " " + patterns.charlie().uppercase() + "/" +
                                        patterns.delta().uppercase() +
                                        "" + patterns.golf() + patterns.yankee() + patterns.yankee() +
                                        patterns.delta() + patterns.yankee() + "" + Glyphs.ECHO.uppercase() +
                                        patterns.delta().uppercase() + patterns.alpha().uppercase() +
                                        patterns.alpha().uppercase() + patterns.charlie().uppercase() +
                                        patterns.foxtrot().uppercase(),
                                    false
                                )
                            ) {
                                return@matching true
                            }
                            // A SQLCipher-era error that matched none of the fragments is not
                            // known, but ErrorClassifier still gets a chance at 266.
                            return@matching false
                        }
                        // Without the SQLCipher class, any android.database.sqlite.SQLiteException
                        // counts as known regardless of its message. Every other type is not
                        // known.
                        return@matching error is android.database.sqlite.SQLiteException
                    }
                    true
                }
                // Errors no rule matched are passed to ErrorClassifier.isIgnorable, which can
                // still keep them from being reported.
                skipReport = if (!known) ErrorClassifier.isIgnorable(error) else true
            } else {
                skipReport = true
            }
        } else {
            skipReport = true
        }
        if (!skipReport) {
            CrashReporter.report(error)
        }
        // Unit is returned so this can serve as a one-argument callback whose result is ignored.
        return Unit
    }

    /**
     * Indices 0 to 28 pick the named branches. Any other value, negative ones included, runs the
     * report-batch JSON builder in the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // A null item returns null without calling the mapper. A non-null item's mapper
                // result is cast to Long?.
                val item = p1 as LookupItem?
                if (item != null) (receiver as IdMapping).mapper(item) as Long? else null
            }
            1 -> {
                val section = p1 as WorldSection
                // The NavController is looked up from the fragment on every call. The fragment
                // must be attached to a navigation host, or the lookup fails.
                val host = androidx.navigation.fragment.NavHostFragment.findNavController(receiver as WorldPlayablesFragment)
                val ordinal = section.ordinal
                // Section ordinal 1 navigates to 2131361878 and ordinal 2 to 2131361877, each with
                // a new empty Bundle and no options. Every other ordinal does nothing.
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        val bundle = Bundle()
                        host.navigate(2131361877, bundle, null)
                    }
                } else {
                    val bundle = Bundle()
                    host.navigate(2131361878, bundle, null)
                }
                Unit
            }
            2 -> {
                // The receiver is the by-country fragment, and p1 is the latest load state. Each
                // of the three handled states sets all three views, so the screen never keeps a
                // mix from an earlier state. Any other LoadState subtype changes nothing.
                val state = p1 as LoadState
                val fragment = receiver as WorldPlayablesByCountryFragment
                if (state is Loading) {
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    // GONE here, as opposed to INVISIBLE, takes the list out of layout while
                    // loading. The error view only becomes invisible, so it keeps its space.
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.errorView.visibility = View.INVISIBLE
                } else if (state is Loaded) {
                    fragment.binding.progressBar.visibility = View.INVISIBLE
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                    fragment.binding.errorView.visibility = View.INVISIBLE
                    // With no adapter yet, the visibilities still switch to the loaded layout, but
                    // the data is dropped.
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        val items = state.data as List<Nothing>
                        // The removal is reported with the old list's size before the list is
                        // swapped, and the insertion with the new size after. For example, 5 old
                        // items and 3 new ones give remove(0, 5) and then insert(0, 3). Swapping
                        // first would report the wrong removal count.
                        adapter.notifyItemRangeRemoved(0, adapter.items.size)
                        adapter.items = items
                        adapter.notifyItemRangeInserted(0, items.size)
                    }
                } else if (state is LoadFailed) {
                    fragment.binding.progressBar.visibility = View.INVISIBLE
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.errorView.visibility = View.VISIBLE
                }
                Unit
            }
            3 -> {
                // Values become script-style literal text: null gives "undefined", a String is
                // wrapped in double quotes with no escaping, and a Boolean, Int or Double uses
                // toString.
                val text: String
                if (p1 == null) {
                    text = "undefined"
                } else if (p1 is String) {
                    text = "\"" + p1 + "\""
                } else if (p1 is Boolean) {
                    text = p1.toString()
                } else if (p1 is Int) {
                    text = p1.toString()
                } else if (p1 is Double) {
                    text = p1.toString()
                } else {
                    // Only Map is accepted beyond the scalar types. A Long, Float or List, for
                    // example, throws UnsupportedOperationException naming its class.
                    if (p1 !is Map<*, *>) {
                        throw UnsupportedOperationException(
                            p1.javaClass.name +
                                " conversion is not supported, please update code if you need this conversion"
                        )
                    }
                    // Each entry becomes "key: value". The key uses its own toString and is not
                    // quoted, while the value goes through a new case-3 lambda, so nested maps
                    // recurse. For example, {a=1, b="x"} becomes {a: 1, b: "x"}.
                    val parts = ArrayList<String>(p1.size)
                    for (entry in p1.entries) {
                        val bridge = receiver as ScriptBridge
                        // The single-element array passed to joinToString yields just the
                        // converted value. The separator is never used.
                        parts.add(
                            "${entry.key}: " + arrayOf<Any?>(entry.value).joinToString(
                                ", ",
                                transform = MultiCaseLambda(bridge, 3) as (Any?) -> CharSequence
                            )
                        )
                    }
                    text = "{" + parts.joinToString(", ") + "}"
                }
                text
            }
            4 -> {
                // The argument may be any Number and is truncated to Int. The task is launched
                // into GlobalJobScope, and this case returns at once without waiting for it.
                val index = (p1 as Number).toInt()
                Launcher.launch(GlobalJobScope.INSTANCE, null, 0, IndexedActionTask(receiver as IndexedAction, index, null), 3)
                Unit
            }
            5 -> {
                // The receiver is the by-genre fragment. The visibility and adapter handling match
                // case 2, including the removal-before-swap order and the skip when the adapter is
                // null.
                val state = p1 as LoadState
                val fragment = receiver as WorldPlayablesByGenreFragment
                if (state is Loading) {
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.errorView.visibility = View.INVISIBLE
                } else if (state is Loaded) {
                    fragment.binding.progressBar.visibility = View.INVISIBLE
                    fragment.binding.recyclerView.visibility = View.VISIBLE
                    fragment.binding.errorView.visibility = View.INVISIBLE
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        val items = state.data as List<Nothing>
                        // The old size is read before items is replaced, so the removal notice
                        // covers exactly the rows that were shown.
                        adapter.notifyItemRangeRemoved(0, adapter.items.size)
                        adapter.items = items
                        adapter.notifyItemRangeInserted(0, items.size)
                    }
                } else if (state is LoadFailed) {
                    fragment.binding.progressBar.visibility = View.INVISIBLE
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.errorView.visibility = View.VISIBLE
                }
                Unit
            }
            6 -> {
                // The same receiver is cast to both FlowOwner and CancellableJob and must be both.
                // The owner goes into the AbortFlowException.
                val owner = receiver as FlowOwner
                val job = owner as CancellableJob
                // A job that is no longer active is left alone, so calling this after completion
                // or cancellation has no effect.
                if (job.isActive) {
                    job.cancelWith(AbortFlowException(owner))
                }
                Unit
            }
            7 -> {
                (receiver as Releasable).release()
                Unit
            }
            8 -> {
                (p1 as DescriptorBuilder).annotations = emptyList()
                Unit
            }
            9 -> {
                // The builder gets two elements in order: "type", described as a string, and
                // "value", whose serial name wraps the base class's simple name. For example, a
                // base class named Shape gives "kotlinx.serialization.Polymorphic<Shape>".
                val builder = p1 as DescriptorBuilder
                DescriptorBuilder.element(builder, "type", StringTypeSerializer.descriptor)
                DescriptorBuilder.element(
                    builder,
                    "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<" +
                            ((receiver as PolymorphicBase).baseClass as kotlin.jvm.internal.ClassReference).simpleName + ">",
                        DescriptorKind.VALUE,
                        arrayOf<Descriptor>()
                    )
                )
                // Annotations are cleared after both elements are added, so the builder ends with
                // an empty list whatever it held before.
                builder.annotations = emptyList()
                Unit
            }
            10 -> {
                (receiver as LoadGuard).busy.set(false)
                Unit
            }
            11 -> {
                (receiver as MiniPlayerFragment).refreshUI()
                Unit
            }
            12 -> {
                // The result is "name: typeName" for one element, for example "id: kotlin.Int" for
                // an element named id. An index outside the element arrays throws.
                val index = (p1 as Number).toInt()
                val descriptor = receiver as DescriptorImpl
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].typeName()
            }
            13 -> {
                // A null location resumes the continuation with a ResultBox holding null.
                // Otherwise only latitude and longitude are carried into Coordinates.
                val location = p1 as Location?
                val point = if (location != null) Coordinates(location.latitude, location.longitude) else null
                (receiver as LocationContinuation).resumeWith(ResultBox(point))
                Unit
            }
            14 -> {
                // The result is true when the name is none of the pattern's extra arguments, query
                // argument names or path arguments. The lists are rebuilt on each call, and the
                // lazy values are only initialized on first use.
                val name = p1 as String
                val pattern = receiver as DeepLinkPattern
                val pathArgs = pattern.pathArgs
                val queryArgs = pattern.queryArgsLazy.value.values
                val collected = ArrayList<String>()
                for (argument in queryArgs) {
                    collected.addAll(argument.argumentNames)
                }
                // Query argument names come first and path arguments after. Order does not matter
                // for the contains test, and duplicates do not change the result.
                val merged = collected + pathArgs
                !(pattern.extraArgsLazy.value + merged).contains(name)
            }
            15 -> {
                (p1 as DescriptorBuilder).annotations = emptyList()
                Unit
            }
            16 -> {
                // The number is truncated to Int. Names come from the names array and types from
                // elementAt, and the result is formatted "name: typeName" as in case 12.
                val index = (p1 as Number).toInt()
                val generated = receiver as GeneratedDescriptor
                generated.names[index] + ": " + generated.elementAt(index).typeName()
            }
            17 -> {
                val builder = p1 as DescriptorBuilder
                val parts = receiver as TriplePartsSerializer
                // Elements are added in the order first, second, third, which sets their indices
                // 0, 1 and 2 in the built descriptor.
                DescriptorBuilder.element(builder, "first", parts.first.descriptor)
                DescriptorBuilder.element(builder, "second", parts.second.descriptor)
                DescriptorBuilder.element(builder, "third", parts.third.descriptor)
                Unit
            }
            // The entry is created with 0 as its first argument, the receiver as host and p1 as
            // the back-stack item, and it is returned to the caller.
            18 -> DestinationEntry(0, receiver as DestinationHost, p1 as BackStackItem)
            19 -> {
                val writer = receiver as TreeWriter
                // The element is written under the innermost tag. An empty tagStack makes last()
                // throw NoSuchElementException.
                writer.putElement(p1 as TreeElement, writer.tagStack.last())
                Unit
            }
            20 -> {
                (receiver as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = p1 as TreeElement
                Unit
            }
            21 -> {
                (((receiver as SessionScope).owner as PlaybackComponent).controller as PlayerStateHolder)
                    .listener.dispatch(p1 as PlaybackEvent)
                Unit
            }
            22 -> {
                val state = p1 as LoadState
                val fragment = receiver as PriceFragment
                // A null binding means the fragment's view is gone, so the state is dropped and
                // nothing is touched.
                val binding = fragment.binding
                if (binding != null) {
                    // Loading is compared by equality, while the failed and loaded states are
                    // matched by type.
                    val isLoading = state == Loading
                    val badge = binding.badgeImage as ImageView
                    val container: View = binding.priceContainer as RelativeLayout
                    val errorText: View = binding.errorText as TextView
                    val progress: View = binding.progressBar as ProgressBar
                    if (isLoading) {
                        progress.visibility = View.VISIBLE
                        errorText.visibility = View.GONE
                        container.visibility = View.INVISIBLE
                        badge.visibility = View.INVISIBLE
                    } else if (state is LoadFailed) {
                        progress.visibility = View.INVISIBLE
                        errorText.visibility = View.VISIBLE
                        container.visibility = View.INVISIBLE
                        badge.visibility = View.INVISIBLE
                        val context = fragment.context
                        if (context != null && !"Error showing price data".isBlank()) {
                            Handler(Looper.getMainLooper())
                                .post(ToastTask(context, "Error showing price data", 0, 6))
                        }
                    } else if (state is Loaded) {
                        val locale = Locale.getDefault()
                        val price = state.data as PriceInfo
                        val amount = price.amountMicros
                        val currency = price.currencyCode
                        val priceLabel = PriceFormatter.format(amount, currency, locale)
                        // The comparison price uses integer arithmetic on micros: divide by 40,
                        // multiply by 100, cut to whole millions, then add 790000. For example,
                        // 4_990_000 gives 124_750, then 12_475_000, then 12_000_000, then
                        // 12_790_000.
                        val scaled = price.amountMicros / 40 * 100
                        val step = 1000000L
                        val compareLabel = PriceFormatter.format(scaled / step * step + 790000, currency, locale)
                        // Labels are set before the container and badge become visible, so old
                        // text is never shown in the loaded layout.
                        progress.visibility = View.INVISIBLE
                        errorText.visibility = View.GONE
                        (binding.priceText as TextView).text = priceLabel
                        (binding.comparePriceText as TextView).text = compareLabel
                        container.visibility = View.VISIBLE
                        badge.visibility = View.VISIBLE
                    }
                }
                Unit
            }
            23 -> {
                // This predicate keeps a map entry when its View's transition name is in the
                // receiver collection. A value that is not a View throws ClassCastException.
                val entry = p1 as Map.Entry<*, *>
                val names = receiver as Collection<Any?>
                val view = entry.value as View
                (names as Iterable<Any?>).contains(ViewAttributes.transitionNameOf(view))
            }
            24 -> {
                val error = p1 as Throwable?
                val work = receiver as androidx.work.JobListenableFuture<*>
                // A null error means success, so the future must already be done. If it is not,
                // require throws IllegalArgumentException.
                if (error == null) {
                    require(work.underlying.isDone)
                } else if (error is CancellationException) {
                    work.underlying.cancel(true)
                } else {
                    val future = work.underlying
                    val cause = error.cause
                    // Any other failure is unwrapped once. The future gets the cause when there is
                    // one, or the error itself.
                    future.setException(cause ?: error)
                }
                Unit
            }
            // The argument must be a list of ids. The DAO's result is returned as it is.
            25 -> (receiver as TunesDatabase).playablesDao().findAll(p1 as List<Long>)
            26 -> {
                (receiver as JournalCache).hasErrors = true
                Unit
            }
            27 -> handleFailure(p1)
            // Identity comparison stops a collection that contains itself from recursing forever
            // while being printed. A null element prints as "null".
            28 -> if (p1 === receiver) "(this Collection)" else p1.toString()
            else -> {
                val batch = p1 as ReportBatch
                // Every JSON key goes through KeyResolver with this keyConfig, so the names
                // written may differ from the literals shown.
                val keyConfig = (receiver as ReportSerializer).keyConfig
                val root = JsonObject()
                root.addProperty(KeyResolver.resolve("radio_list_detail", keyConfig), batch.radioListDetail)
                // The events key is resolved once before the loop and used when the array is
                // attached at 687.
                val eventsKey = KeyResolver.resolve("event_id", keyConfig)
                val entries = JsonArray()
                for (item in batch.items) {
                    // The first matching type wins, so a class that fits more than one branch is
                    // written by the earlier one. Every branch writes app_song_events.
                    val json: JsonObject = when (item) {
                        is DeviceItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("divider", keyConfig), item.divider)
                            entry.addProperty(KeyResolver.resolve("clicked", keyConfig), item.clicked)
                            entry.addProperty(KeyResolver.resolve("device", keyConfig), item.device)
                            entry.addProperty(KeyResolver.resolve("dismiss", keyConfig), item.dismiss)
                            entry.addProperty(KeyResolver.resolve("edit", keyConfig), item.edit)
                            entry.addProperty(KeyResolver.resolve("enabled", keyConfig), item.enabled)
                            entry.addProperty(KeyResolver.resolve("format", keyConfig), item.format)
                            entry.addProperty(KeyResolver.resolve("history", keyConfig), item.history)
                            entry.addProperty(KeyResolver.resolve("image", keyConfig), item.image)
                            entry.addProperty(KeyResolver.resolve("background", keyConfig), item.background)
                            entry.addProperty(KeyResolver.resolve("display", keyConfig), item.display)
                            entry.addProperty(KeyResolver.resolve("frequency", keyConfig), item.frequency)
                            entry.addProperty(KeyResolver.resolve("selected", keyConfig), item.selected)
                            entry.addProperty(KeyResolver.resolve("rewind", keyConfig), item.rewind)
                            entry.addProperty(KeyResolver.resolve("genres", keyConfig), item.genres)
                            entry.addProperty(KeyResolver.resolve("previous", keyConfig), item.previous)
                            entry.addProperty(KeyResolver.resolve("starting", keyConfig), item.starting)
                            entry.addProperty(KeyResolver.resolve("info", keyConfig), item.info)
                            entry.addProperty(KeyResolver.resolve("setup", keyConfig), item.setup)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is BundleItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("bundle", keyConfig), item.bundle)
                            entry.addProperty(KeyResolver.resolve("delete", keyConfig), item.delete)
                            entry.addProperty(KeyResolver.resolve("details", keyConfig), item.details)
                            entry.addProperty(KeyResolver.resolve("dividers", keyConfig), item.dividers)
                            entry.addProperty(KeyResolver.resolve("domain", keyConfig), item.domain)
                            entry.addProperty(KeyResolver.resolve("external", keyConfig), item.external)
                            entry.addProperty(KeyResolver.resolve("headline", keyConfig), item.headline)
                            // open_id is written only when it is non-null. A null value leaves the
                            // key out rather than writing JSON null.
                            val openId = item.openId
                            if (openId != null) {
                                entry.addProperty(KeyResolver.resolve("open_id", keyConfig), openId)
                            }
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is GenreItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("identify", keyConfig), item.identify)
                            entry.addProperty(KeyResolver.resolve("inserted", keyConfig), item.inserted)
                            entry.addProperty(KeyResolver.resolve("integrity", keyConfig), item.integrity)
                            entry.addProperty(KeyResolver.resolve("production", keyConfig), item.production)
                            entry.addProperty(KeyResolver.resolve("retail", keyConfig), item.retail)
                            entry.addProperty(KeyResolver.resolve("yesterday", keyConfig), item.yesterday)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is BackupItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("backups", keyConfig), item.backups)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("times", keyConfig), item.times)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is ArtworkItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("artwork", keyConfig), item.artwork)
                            entry.addProperty(KeyResolver.resolve("ignore", keyConfig), item.ignore)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("share", keyConfig), item.share)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is ImageItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is BreachItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("breach_report", keyConfig), item.breachReport)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is SleepItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("sleep", keyConfig), item.sleep)
                            entry.addProperty(KeyResolver.resolve("preferences", keyConfig), item.preferences)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is DisplayItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            entry.addProperty(KeyResolver.resolve("display", keyConfig), item.display)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        is AirplayItem -> {
                            val entry = JsonObject()
                            entry.addProperty(KeyResolver.resolve("genre_id", keyConfig), item.genreId)
                            // Airplay entries go into a nested array, one object per entry holding
                            // chant and talk_radio. An empty list still writes an empty array.
                            val airplayKey = KeyResolver.resolve("airplay", keyConfig)
                            val airplayEntries = JsonArray()
                            for (airplay in item.airplay) {
                                val airplayJson = JsonObject()
                                airplayJson.addProperty(KeyResolver.resolve("chant", keyConfig), airplay.chant)
                                airplayJson.addProperty(KeyResolver.resolve("talk_radio", keyConfig), airplay.talkRadio)
                                airplayEntries.add(airplayJson)
                            }
                            entry.add(airplayKey, airplayEntries)
                            entry.addProperty(KeyResolver.resolve("image_id", keyConfig), item.imageId)
                            entry.addProperty(KeyResolver.resolve("app_song_events", keyConfig), item.appSongEvents)
                            entry
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    entries.add(json)
                }
                // The events array is attached even when the batch has no items, so the key is
                // always present.
                root.add(eventsKey, entries)
                root
            }
        }
    }
}
