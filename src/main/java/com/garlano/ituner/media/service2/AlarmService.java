/*
 * Foreground service that raises the alarm. onCreate makes sure a high-importance notification
 * channel exists, posts a full-screen notification that opens AlarmActivity, and connects a
 * ConnectivityCoordinator with an AlarmPlaybackStarter as its scheduler. onDestroy disconnects
 * that coordinator. onBind returns null, so the service can only be started, not bound.
 */
package com.garlano.ituner.media.service2;

import timber.log.Timber;

import app.diagnostics.ConnectivityCoordinator;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;
import android.text.format.DateFormat;

import com.garlano.ituner.application.activities.AlarmActivity;
import androidx.core.os.ConfigurationCompat;

import java.util.Calendar;
import java.util.Locale;

public final class AlarmService extends Service {

    // Controller to communicate with the player
    public ConnectivityCoordinator controller;

    // Notifier in the system tray
    public NotificationManager notificationManager;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Create notification channel
        if (notificationManager.getNotificationChannel("AlarmChannel") == null) {
            final NotificationChannel channel =
                    new NotificationChannel(
                            "AlarmChannel",
                            "Alarm clock",
                            NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Alerts that are displayed when the alarm is active");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with a 100 ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // A null sound makes the channel silent, leaving only lights and vibration.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            Timber.d("createChannel: New channel created");
        } else {
            Timber.d("createChannel: Existing channel reused");
        }

        // Build intent to call the AlarmActivity / screen
        final Intent notificationIntent = new Intent(this, AlarmActivity.class);
        // NO_HISTORY keeps AlarmActivity out of the back stack once the user leaves it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update one shared
        // PendingIntent instead of adding another.
        final PendingIntent fullScreenPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Build copy to be shown in notification
        final Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        final Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, and the caption joins a label with the current time
        // in the user's 12- or 24-hour format, for example a time part of "7:30".
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final String caption =
                String.format(
                        locale,
                        "%s: %s",
                        getString(2132017452),
                        DateFormat.getTimeFormat(this).format(
                                calendar.getTime()));

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "AlarmChannel");
        builder.setContentText(caption);
        builder.setSmallIcon(2131231454);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), 2131755009));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setColor(Color.WHITE);
        // 1 is VISIBILITY_PUBLIC, so the full content shows on the lock screen; priority 1 is
        // PRIORITY_HIGH, used where channel importance does not apply.
        builder.setVisibility(1);
        builder.setPriority(1);
        builder.setCategory("alarm");
        builder.setContentIntent(fullScreenPendingIntent);
        // The same PendingIntent serves as the tap action and the full-screen intent; true marks
        // it high priority so it can launch AlarmActivity directly.
        builder.setFullScreenIntent(fullScreenPendingIntent, true);

        // Start service in foreground mode
        startForeground(35, builder.build());

        // Initialise controller
        controller = new ConnectivityCoordinator(this);
        // The scheduler is assigned before connect2, so it is in place when the connection is
        // made.
        controller.scheduler = new AlarmPlaybackStarter(this);
        controller.connect2();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with connect2 in onCreate.
        controller.disconnect2();
    }
}
