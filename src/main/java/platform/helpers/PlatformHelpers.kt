/*
 * Groups static helpers used across the app: turning locations into FileRecord samples, parcel and
 * task utilities, JSON value builders, protocol parsing, alarm scheduling through AlarmManager,
 * DataStore creation, reflective Unity messaging and okio stream adapters. Alarm scheduling flows
 * from scheduleWeeklyAlarms to createAlarm to createAlarmIntent, and each alarm slot gets a start
 * PendingIntent and a notification PendingIntent whose request codes are offset from the weekday.
 * The only mutable shared state is the cached unityPlayerClass reference. The abstract instance
 * methods are a playback lifecycle contract that subclasses implement alongside PlaybackControl
 * and PlaybackListener.
 */
package platform.helpers

import androidx.core.app.NotificationManagerCompat
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Protocol
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.S
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import app.ui.media.MultiTypeHandler
import com.garlano.ituner.application.activities.EditAlarmPlaceholderActivity
import com.garlano.ituner.utils.AlarmScheduler
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import compat.IntentApi33
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import okio.sink
import okio.source
import player.PlaybackListener
import records.FileRecord
import time.TimeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import java.util.Calendar
import java.util.concurrent.CancellationException

abstract class PlatformHelpers : PlaybackControl, PlaybackListener {
    companion object {
        @JvmStatic
        fun Location?.toSample(sampleTime: Long): FileRecord? {
            // A missing or mocked fix yields no sample at all, so callers must handle null rather
            // than expect a placeholder record.
            if (this === null || isMockLocation) return null
            // Optional readings become null when the Location lacks them instead of defaulting to
            // 0. time is the fix's own timestamp, while the last argument is derived from
            // sampleTime, so the two can differ.
            return FileRecord(
                0,
                sampleTime,
                time,
                latitude,
                longitude,
                provider ?: "",
                if (hasAltitude()) altitude else null,
                if (hasBearing()) bearing else null,
                if (hasSpeed()) speed else null,
                if (hasAccuracy()) accuracy else null,
                if (hasVerticalAccuracy()) verticalAccuracyMeters else null,
                false,
                TimeUtils.fromMillis(sampleTime)
            )
        }

        @JvmStatic
        fun Parcel.writeNullableParcelable(parcelable: Parcelable?) {
            // Writes a 1 or 0 presence marker before the body. A matching reader must read the int
            // first and read the parcelable only when it is 1, in the same order.
            if (parcelable != null) {
                writeInt(1)
                parcelable.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }

        @JvmStatic
        suspend fun <T> Task<T>.awaitTask(): T {
            // fast path
            if (isComplete) {
                // A completed task's exception is checked before its cancelled flag, so a failed
                // task rethrows its own error.
                exception?.also { throw it }
                // A cancelled task surfaces as a CancellationException, so coroutine callers treat
                // it as cancellation rather than as a failure.
                return if (isCanceled) {
                    throw CancellationException("Task $this was cancelled normally.")
                } else {
                    result
                }
            }
            // An incomplete task suspends through the kotlinx-coroutines-play-services await
            // extension until it finishes.
            return await()
        }

        @JvmStatic
        fun throwElementMismatch(actual: JsonElement, expected: String) {
            // Always throws. The message names the runtime class of the element, not its declared
            // JsonElement type.
            throw IllegalArgumentException("Element ${actual::class} is not a $expected")
        }

        @JvmStatic
        fun Number.toJsonNumber(): JsonPrimitive = JsonPrimitive(this)

        /**
         * Null maps to JsonNull rather than to a JSON string, so absent values stay
         * distinguishable in the output.
         */
        @JvmStatic
        fun String?.toJsonString(): JsonPrimitive = if (this == null) JsonNull else JsonPrimitive(this)

        @JvmStatic
        inline fun <T> Array<T?>.fillNulls(fromIndex: Int, toIndex: Int) {
            // fromIndex is inclusive and toIndex exclusive. When fromIndex >= toIndex nothing is
            // written, and indices outside the array throw.
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }

        @JvmStatic
        fun StringBuilder.appendValue(value: Any?, transform: ((Any?) -> CharSequence)?) {
            // A supplied transform overrides every other case, including a null value.
            if (transform != null) {
                append(transform(value))
            } else {
                when (value) {
                    // Null and CharSequence share the nullable CharSequence overload, so null
                    // appends the text "null". A Char is appended as a character, not as its
                    // numeric code.
                    null, is CharSequence -> append(value)
                    is Char -> append(value)
                    else -> append(value.toString())
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): Protocol {
            // Only these exact lowercase identifiers match. Any other string, including a case
            // variant such as "H2", throws IOException.
            return when (protocol) {
                "http/1.0" -> Protocol.HTTP_1_0
                "http/1.1" -> Protocol.HTTP_1_1
                "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                "h2" -> Protocol.HTTP_2
                "spdy/3.1" -> Protocol.SPDY_3
                "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        @JvmStatic
        fun createAlarmIntent(
            context: Context,
            action: String?,
            alarmCode: Int,
            week_day: Int,
            calendar: Calendar,
            cancel: Boolean
        ): PendingIntent {
            // Targets AlarmScheduler explicitly. The action, weekday, calendar and cancel flag
            // travel as extras.
            val alarmIntent = Intent(context, AlarmScheduler::class.java)
            alarmIntent.action = action
            alarmIntent.putExtra("AlarmScheduler.EXTRA_WEEK_DAY", week_day)
            alarmIntent.putExtra("AlarmScheduler.EXTRA_CALENDAR", calendar)
            alarmIntent.putExtra("AlarmScheduler.EXTRA_CANCEL", cancel)
            // PendingIntent matching ignores extras, so alarmCode together with the action is what
            // tells alarms apart. FLAG_CANCEL_CURRENT replaces an existing match so that the new
            // extras take effect.
            return PendingIntent.getBroadcast(
                context, alarmCode, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        @JvmStatic
        fun Intent.extractLocations(): ArrayList<Location> {
            // A LocationResult in the intent takes priority. Only when there is none is a single
            // "location" extra read.
            val locations = if (LocationResult.hasResult(this)) {
                LocationResult.extractResult(this)?.locations?.filter { !it.isMockLocation } ?: emptyList()
            } else if (hasExtra("location")) {
                listOfNotNull(
                    if (SDK_INT >= TIRAMISU) {
                        IntentApi33.getLocationExtra(this)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelableExtra<Location>("location")
                    }
                )
            } else {
                emptyList<Location>()
            }
            // Mock fixes are filtered again here so the "location" extra branch is screened too.
            // The LocationResult branch gets the same result when filtered twice.
            return ArrayList(locations.filterNotNull().filter { !it.isMockLocation })
        }

        /**
         * Android 12 (S) added isMock in place of isFromMockProvider, and the version check picks
         * whichever one exists.
         */
        @JvmStatic
        val Location.isMockLocation get() = if (SDK_INT >= S) isMock else @Suppress("DEPRECATION") isFromMockProvider

        @JvmStatic
        fun createAlarm(
            context: Context,
            week_day: Int,
            calendar: Calendar,
            nextWeek: Boolean,
            cancel: Boolean
        ) {
            // Works on a clone because scheduleWeeklyAlarms reuses one calendar for every weekday,
            // and shifting it in place would move later slots.
            val alarmTime = calendar.clone() as Calendar
            val now = Calendar.getInstance()
            // Weekday alarms move by a week, single alarms (0 or -1) by a day
            if (week_day != -1 && week_day != 0) {
                // Example: a Monday 07:00 alarm set on Monday at 08:00 is already past, so it
                // moves to the next Monday at 07:00. nextWeek forces that move even when the time
                // is still ahead.
                if (nextWeek || alarmTime.before(now)) {
                    alarmTime.add(Calendar.WEEK_OF_YEAR, 1)
                }
            } else if (alarmTime.before(now)) {
                // Example: a one-off 07:00 alarm set at 08:00 fires tomorrow at 07:00.
                alarmTime.add(Calendar.DAY_OF_YEAR, 1)
            }
            // The notification shows an hour ahead, or 9 minutes ahead if that hour has already begun
            val notifTime = alarmTime.clone() as Calendar
            notifTime.add(Calendar.HOUR_OF_DAY, -1)
            // Example: an alarm at 07:30 set at 06:45 gives a notification time of 06:30, which is
            // past, so it becomes 07:30 minus 9 minutes, 07:21.
            if (notifTime.before(now)) {
                notifTime.add(Calendar.HOUR_OF_DAY, 1)
                notifTime.add(Calendar.MINUTE, -9)
            }
            // Only slot 0 is clamped. Example: an alarm at 07:05 set at 07:00 gives 06:56, which
            // is still past, so the notification time becomes now. Slot -1 is left unclamped.
            if (week_day == 0 && notifTime.before(now)) {
                notifTime.timeInMillis = Calendar.getInstance().timeInMillis
            }
            // Request codes 4096+day and 8192+day keep every slot's start and notification
            // PendingIntents apart for days -1 to 7, so a later cancel rebuilds the same ones.
            // Both intents carry alarmTime, not notifTime.
            val startIntent = createAlarmIntent(
                context, "AlarmScheduler.ACTION_ALARM_START", week_day + 4096, week_day, alarmTime, cancel
            )
            val notifIntent = createAlarmIntent(
                context, "AlarmScheduler.ACTION_ALARM_NOTIF_SHOW", week_day + 8192, week_day, alarmTime, cancel
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancelling rebuilds matching PendingIntents (same target, action and request code)
            // to remove the scheduled alarms, and also clears notification id 1, which has no tag.
            if (cancel) {
                alarmManager.cancel(startIntent)
                alarmManager.cancel(notifIntent)
                NotificationManagerCompat.from(context).cancel(null, 1)
            } else {
                // setAlarmClock schedules an exact alarm visible to the user. Its show intent
                // opens EditAlarmPlaceholderActivity with request code 2457, which both alarms
                // share.
                alarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        alarmTime.timeInMillis,
                        PendingIntent.getActivity(
                            context, 2457, Intent(context, EditAlarmPlaceholderActivity::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    ),
                    startIntent
                )
                // The notification alarm is also registered as an alarm clock, firing at notifTime
                // but carrying the broadcast for the notification action.
                alarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        notifTime.timeInMillis,
                        PendingIntent.getActivity(
                            context, 2457, Intent(context, EditAlarmPlaceholderActivity::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    ),
                    notifIntent
                )
            }
        }

        @JvmStatic
        fun scheduleWeeklyAlarms(
            context: Context,
            days: Set<String>,
            hour: Int,
            min: Int,
            enabled: Boolean
        ) {
            // The time of day is fixed to hour:min with zero seconds and milliseconds. The date
            // starts as today.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = min
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // Slot 0 is the one-off alarm. It stays scheduled only when no days are selected and
            // enabled is true; otherwise it is cancelled.
            createAlarm(
                context = context,
                week_day = 0,
                calendar = calendar,
                nextWeek = false,
                cancel = days.isNotEmpty() || !enabled,
            )
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so days must hold these
            // numbers as strings, for example "2" for Monday.
            for (i in 1 until 8) {
                // Setting DAY_OF_WEEK moves the date within the current week and may land in the
                // past. createAlarm then pushes it one week ahead.
                calendar[Calendar.DAY_OF_WEEK] = i
                createAlarm(context, i, calendar, false, cancel = !days.contains(i.toString()) || !enabled)
            }
        }

        @JvmStatic
        fun createDataStore(name: String, corruptionHandler: androidx.datastore.core.handlers.ReplaceFileCorruptionHandler<androidx.datastore.preferences.core.Preferences>?): kotlin.properties.ReadOnlyProperty<Context, androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>> {
            // Passes no migrations and gives the store its own IO scope with a SupervisorJob, so
            // one failed child does not cancel that scope. The result is used as a by-delegate on
            // Context.
            return androidx.datastore.preferences.preferencesDataStore(
                name,
                corruptionHandler,
                { listOf() },
                CoroutineScope(Dispatchers.IO + SupervisorJob())
            )
        }

        /**
         * Holds the UnityPlayer class once the first lookup succeeds, and stays null until
         * sendUnityMessage finds it.
         */
        @JvmField
        var unityPlayerClass: Class<*>? = null

        @JvmStatic
        fun sendUnityMessage(method: String?, value: String?) {
            try {
                if (unityPlayerClass == null) {
                    unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
                }
                // UnitySendMessage is static and takes game object, method and message strings, so
                // the receiver passed to invoke is not used.
                val unitySendMessage = unityPlayerClass!!.getMethod(
                    "UnitySendMessage",
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
                unitySendMessage.invoke(unityPlayerClass!!, "UnityFacebookSDKPlugin", method, value)
            } catch (e: Exception) {
                // Any failure, for example Unity classes being absent, is logged and swallowed, so
                // callers never see an exception.
                Log.e("cb.q", "Failed to send message to Unity", e)
            }
        }

        @JvmStatic
        fun InputStream.openStreamSource(): okio.Source {
            // The returned Source takes over the stream, and closing the Source closes the stream.
            return source()
        }

        @JvmStatic
        fun File.openFileSource(): okio.Source {
            return source()
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun File.openFileSink(): okio.Sink {
            // Passing false truncates an existing file instead of appending to it.
            return sink(false)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun Socket.openSocketSink(): okio.Sink {
            return sink()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun Socket.openSocketSource(): okio.Source {
            return source()
        }
    }

    @Throws(IOException::class)
    abstract fun onStreamAttached(stream: InputStream, handler: MultiTypeHandler)

    abstract fun onStateChanged(state: Int)

    abstract fun setReady(ready: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun onStop()

    abstract fun onRelease()
}
