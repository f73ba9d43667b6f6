/*
 * Implements many single-method callback interfaces in one class and selects several of their
 * behaviours by the integer kind fixed at construction. Some methods ignore kind and only
 * delegate, such as reportInterrupted, logEvent, onEvent, onAdBlocked, onSuccess and the
 * two-argument apply. The others switch on kind, and their else branch covers every unlisted
 * value, so any kind still gives a defined result on every interface. onCompleted carries the
 * heavy work: depending on kind and the enabled flag, it turns on feature switching, crash
 * handling and report upload, error-report upload, or ANR detection. Arguments arrive as Any? and
 * are cast per branch, so passing the wrong type for a kind throws.
 */
package p.haeg.pangle

import android.text.TextUtils
import android.util.Log
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHListener
import com.google.android.gms.tasks.OnSuccessListener
import app.anr.AnrDetector
import app.anr.AnrHandler
import analysis.ExceptionAnalyzer
import basic.BasicExtractor
import checks.Preconditions
import container.ContainerExtractor
import crash.CrashHandler
import crash.ReportComparator
import crashshield.CrashShield
import extractor.Extractor
import extractor.ExtractorsFactory
import features.FeatureSwitch
import frames.FramePredicate
import functions.Action
import functions.BiFunction
import functions.Consumer
import functions.Function
import functions.Predicate
import hooks.Hook
import installations.InstallationIdResult
import instrument.InstrumentUtility
import loading.ReportLoader
import logging.AppLogger
import messaging.CampaignList
import messaging.FetchResponse
import messaging.ImpressionEntry
import parsing.ParserFactory
import reports.ErrorReport
import reports.ReportCallback
import reports.ReportFileFilter
import signals.SignalListener
import sources.IterableSource
import tokens.TokenResult
import uploads.ReportUploader
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * kind is read on every call, so one instance keeps one fixed behaviour per interface; callers
 * pick the kind that matches how they register the instance.
 */
class SwitchingCallback(@JvmField val kind: Int) : Interrupts.Handler, Interrupts.Listener, EventLogger, Predicate, OnSuccessListener<Any?>, AHListener, com.facebook.internal.FeatureManager.Callback, FramePredicate, ExtractorsFactory, SignalListener, Hook, Consumer, Action, Function, BiFunction {

    override fun reportInterrupted(e: InterruptedException) {
        Interrupts.handle(e)
    }

    /**
     * A null or non-String t1, or a t2 that is not a TokenResult, throws during the cast.
     */
    override fun apply(t1: Any?, t2: Any?): Any? =
        InstallationIdResult(t1 as String, t2 as TokenResult)

    override fun logEvent(key: EventKey, s: String?, msg: Any?) {
        EventLogging.log(key, s, msg)
    }

    /**
     * Kind 21 maps an ImpressionEntry to its campaign id, kind 22 wraps a list in an
     * IterableSource with 3, and every other kind reads campaigns from a CampaignList.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        21 -> (t as ImpressionEntry).campaignId()
        22 -> {
            val list = t as List<*>
            Preconditions.requireNonNull(list, "source is null")
            IterableSource(list, 3)
        }
        else -> (t as CampaignList).campaigns()
    }

    override fun onEvent(event: AdEvent) {
        AdEvents.dispatch(event)
    }

    /**
     * Kinds 17 and 19 log fixed error lines and ignore msg; kind 24 expects a String, kind 26 a
     * Boolean, and every other kind a FetchResponse whose message count is logged.
     */
    override fun accept(msg: Any?) {
        when (kind) {
            17 -> Log.e("FIAM.Headless", "Impression store write failure")
            19 -> Log.e("FIAM.Headless", "Rate limiter client write failure")
            24 -> com.google.firebase.inappmessaging.internal.Logging.logd("Event Triggered: ${msg as String}")
            26 -> com.google.firebase.inappmessaging.internal.Logging.logi("App foreground rate limited ? : ${msg as Boolean}")
            else -> {
                com.google.firebase.inappmessaging.internal.Logging.logi("Successfully fetched ${(msg as FetchResponse).messages().size} messages from backend")
            }
        }
    }

    override fun onAdBlocked(ad: Any?, adUnitId: String?, adFormat: AdFormat?, reasons: Array<out AdBlockReason>?) {
        // With null reasons the safe call yields null, so the line ends in "reason: null".
        AppLogger.log("AppHarbr - onAdBlocked for: $adUnitId, reason: " + reasons?.joinToString())
    }

    override fun onSuccess(installationId: Any?) {
        com.google.firebase.inappmessaging.internal.Logging.logi("Starting InAppMessaging runtime with Installation ID ${installationId as String}")
    }


    /**
     * Kind 10 yields one ContainerExtractor built with 16 and the default parser factory, and
     * every other kind yields one BasicExtractor; each call returns a new array.
     */
    override fun createExtractors(): Array<Extractor> =
        when (kind) {
            10 -> arrayOf<Extractor>(ContainerExtractor(16, ParserFactory.DEFAULT))
            else -> arrayOf<Extractor>(BasicExtractor())
        }

    /**
     * Kind 18 logs the impression store success; every other kind logs the rate limiter success.
     */
    override fun run() {
        when (kind) {
            18 -> com.google.firebase.inappmessaging.internal.Logging.logd("Impression store write success")
            else -> com.google.firebase.inappmessaging.internal.Logging.logd("Rate limiter client write success")
        }
    }

    /**
     * Disabled completions do nothing for kinds 12, 13 and the default branch; only kind 7 acts on
     * both values.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            // Both branches differ only in the value written; once CrashShield lists FeatureSwitch
            // as crashing, the flag is no longer changed, and a throwable is passed to CrashShield
            // instead of propagating.
            7 -> if (enabled) {
                if (!CrashShield.crashingObjects.contains(FeatureSwitch::class.java)) {
                    try {
                        FeatureSwitch.enabled.set(true)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(FeatureSwitch::class.java, e)
                    }
                }
            } else {
                if (!CrashShield.crashingObjects.contains(FeatureSwitch::class.java)) {
                    try {
                        FeatureSwitch.enabled.set(false)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(FeatureSwitch::class.java, e)
                    }
                }
            }
            12 -> if (enabled) {
                // Holding CrashHandler.lock makes the instance check and install happen together,
                // so two concurrent enables install at most one handler.
                synchronized(CrashHandler.lock) {
                    if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                        ReportUploader.sendExceptionReports()
                    }
                    // A second enable only logs a warning and leaves the current default handler
                    // in place.
                    if (CrashHandler.instance != null) {
                        Log.w("Aa.c", "Already enabled!")
                    } else {
                        // chain the new handler in front of the current default one
                        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                        // The new handler receives whatever default handler was installed before,
                        // which may be null.
                        val handler = CrashHandler(defaultUncaughtExceptionHandler)
                        CrashHandler.instance = handler
                        Thread.setDefaultUncaughtExceptionHandler(handler)
                    }
                }
                // ExceptionAnalyzer.enabled and CrashShield.enabled are switched on only when the
                // CrashShield feature is enabled.
                if (com.facebook.internal.FeatureManager.isEnabled(com.facebook.internal.FeatureManager.Feature.CrashShield)) {
                    ExceptionAnalyzer.enabled = true
                    if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() && !com.facebook.internal.Utility.isDataProcessingRestricted()) {
                        val dir = InstrumentUtility.reportDir()
                        // A missing report directory and a null result from listFiles both give an
                        // empty array, so no requests are built.
                        val files: Array<File> = if (dir == null) {
                            arrayOf()
                        } else {
                            dir.listFiles(ReportFileFilter(8)) ?: arrayOf()
                        }
                        val requests = ArrayList<com.facebook.GraphRequest>()
                        for (file in files) {
                            val data = ReportLoader.load(file)
                            // Invalid report data is skipped without a request.
                            if (data.isValid()) {
                                val json = JSONObject()
                                try {
                                    // Each valid report becomes a POST to "<application
                                    // id>/instruments" whose body holds the data's string form
                                    // under "crash_shield".
                                    json.put("crash_shield", data.toString())
                                    requests.add(
                                        com.facebook.GraphRequest.newPostRequest(
                                            null,
                                            String.format("%s/instruments", com.facebook.FacebookSdk.getApplicationId()),
                                            json,
                                            ReportCallback(data, 2)
                                        )
                                    )
                                } catch (e: JSONException) {
                                    // reports that cannot be serialized are skipped
                                }
                            }
                        }
                        // All requests go out as one asynchronous batch, and no batch is created
                        // when none were built.
                        if (requests.isNotEmpty()) {
                            com.facebook.GraphRequestBatch(requests).executeAsync()
                        }
                    }
                    // CrashShield is enabled even when auto-logging is off or data processing is
                    // restricted, as long as the feature itself is on.
                    CrashShield.enabled = true
                }
                com.facebook.internal.FeatureManager.isEnabled(com.facebook.internal.FeatureManager.Feature.ThreadCheck)
            }
            // Kind 13 collects stored error reports and uploads them in one call.
            13 -> if (enabled) {
                if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled() && !com.facebook.internal.Utility.isDataProcessingRestricted()) {
                    val dir = InstrumentUtility.reportDir()
                    val files: Array<File> = if (dir == null) {
                        arrayOf()
                    } else {
                        dir.listFiles(ReportFileFilter(0)) ?: arrayOf()
                    }
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport()
                        report.fileName = file.name
                        val json = InstrumentUtility.readFile(report.fileName)
                        if (json != null) {
                            // A missing timestamp becomes 0, so after a successful read only a
                            // missing error_message keeps a report out of the list.
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        if (report.errorMessage != null && report.timestamp != null) {
                            reports.add(report)
                        }
                    }
                    val comparator = ReportComparator(4)
                    // Sorting is skipped for zero or one report; otherwise the order is that of
                    // ReportComparator(4).
                    if (reports.size > 1) {
                        Collections.sort(reports, comparator)
                    }
                    // at most 1000 reports are sent
                    val array = JSONArray()
                    var i = 0
                    // With 1500 sorted reports only the first 1000 are put into the array; with 3
                    // reports all 3 are.
                    while (i < reports.size && i < 1000) {
                        array.put(reports[i])
                        i++
                    }
                    // This call is made even when the array is empty, and the callback receives
                    // the full report list, including any beyond the first 1000.
                    InstrumentUtility.sendReports("error_reports", array, ReportCallback(reports, 0))
                }
            }
            else -> if (enabled) {
                // Holding the class lock together with getAndSet(true) makes the body run only on
                // the first enable; every later enable leaves the state unchanged.
                synchronized(AnrHandler::class.java) {
                    if (!CrashShield.crashingObjects.contains(AnrHandler::class.java)) {
                        try {
                            if (!AnrHandler.enabled.getAndSet(true)) {
                                if (com.facebook.FacebookSdk.getAutoLogAppEventsEnabled()) {
                                    AnrHandler.sendAnrReports()
                                }
                                if (!CrashShield.crashingObjects.contains(AnrDetector::class.java)) {
                                    try {
                                        // The detector task starts immediately and then runs 500
                                        // ms after each run finishes; a scheduling failure goes to
                                        // CrashShield and does not reset AnrHandler.enabled.
                                        AnrDetector.scheduler.scheduleWithFixedDelay(AnrDetector.task, 0L, 500L, TimeUnit.MILLISECONDS)
                                    } catch (e: Throwable) {
                                        CrashShield.handleThrowable(AnrDetector::class.java, e)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // Any throwable from sending or scheduling is handed to CrashShield,
                            // which stops this body once AnrHandler is listed as crashing.
                            CrashShield.handleThrowable(AnrHandler::class.java, e)
                        }
                    }
                }
            }
        }
    }

    override fun evaluate(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return when (kind) {
            // Kinds 6 and 8 reject every frame.
            6,8 -> {
                false
            }
            else -> {
                // accepts COMM and MLLT frames; version 2 ids only have three letters
                (id0 == 'C'.toInt()) && (id1 == 'O'.toInt()) && (id2 == 'M'.toInt()) && ((id3 == 'M'.toInt()) || (version == 2)) || ((id0 == 'M'.toInt()) && (id1 == 'L'.toInt()) && (id2 == 'L'.toInt()) && ((id3 == 'T'.toInt()) || (version == 2)))
            }
        }
    }

    override fun test(msg: Any?): Boolean {
        return when (kind) {
            // A null or false Boolean gives false for kind 3, while kind 27 negates the value and
            // throws on null.
            3 -> (msg as Boolean?) == true
            27 -> !(msg as Boolean)
            else -> {
                val result = (msg as InstallationIdResult)
                // The result passes only when both the installation id and the token are
                // non-empty.
                !TextUtils.isEmpty(result.installationId) && !TextUtils.isEmpty(result.tokenResult.token)
            }
        }
    }
}
