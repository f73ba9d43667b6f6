/*
 * Builds and posts the media service's single notification, and moves the service into and out of
 * the foreground state as playback changes. Playing and loading go through the same path: build
 * the notification, start the service as a foreground service once per foreground period, then
 * call startForeground with the fixed notification id. Paused leaves the foreground state but
 * keeps the notification and reposts it under the same id. The destroy call removes the
 * notification, stops the service and clears the flag, so the next playing or loading call starts
 * the service again.
 */
package com.garlano.ituner.media.service2.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;

import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable;
import android.content.pm.ServiceInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Lets the media service control when it needs to hide, show or update
 * the foreground notification from Media Player:
 * <p>
 * - Moves the service to foreground state if needed.
 * <p>
 * - Destroys the notification.
 * - Manages the three cases to update the service flow notification: playing, paused or loading.
 */
public class ForegroundNotificationHelper {

    /**
     * Shared by startForeground and by the paused repost, so each state replaces the same
     * notification rather than adding a new one.
     */
    private static final int SERVICE_NOTIFICATION_ID = 34;

    private final Service service;
    private final MediaServiceNotificationManager notificationManager;
    /**
     * Set only when the service is started as a foreground service, and cleared only in
     * destroyNotification. Pausing leaves it true, so resuming after a pause skips
     * startForegroundService and only calls startForeground again.
     */
    private boolean isInForegroundState;

    public ForegroundNotificationHelper(Service service, MediaServiceNotificationManager notificationManager) {
        FirebaseCrashlytics.getInstance().log("Creating notification helper");
        this.service = service;
        this.notificationManager = notificationManager;
        this.isInForegroundState = false;
    }

    /**
     * Starts the service with an intent that targets its own class, through
     * ContextCompat.startForegroundService. The flag makes repeated playing and loading updates
     * cost one start call rather than one per update.
     */
    private void moveToForegroundIfNecessary() {
        String message = String.format("Will call moveToForegroundIfNecessary()   wasInForeground=%s", isInForegroundState);
        FirebaseCrashlytics.getInstance().log(message);

        if(!isInForegroundState) {

            // Start the service itself in foreground state
            Intent intent = new Intent(service, service.getClass());
            ContextCompat.startForegroundService(service, intent);

            isInForegroundState = true;
        }
    }

    /**
     * From API 29 the three-argument overload also declares the media playback foreground service
     * type; older levels use the two-argument form.
     */
    private void serviceCompatStartForeground(int notificationId, Notification notification) {
        if(Build.VERSION.SDK_INT >= 29) {
            service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            service.startForeground(notificationId, notification);
        }
    }

    public void destroyNotification() {
        FirebaseCrashlytics.getInstance().log("Will call destroyNotification()");

        // Passing true removes the notification together with the foreground state, unlike the
        // paused case.
        service.stopForeground(true);
        service.stopSelf();
        isInForegroundState = false;
    }

    public void showLoadingNotification(PlaybackStateCompat playbackState, MediaServiceDisplayPlayable displayPlayable) {
        FirebaseCrashlytics.getInstance().log("Will call showLoadingNotification()");

        Notification notification = notificationManager.getNotification(playbackState, displayPlayable);
        // The notification is built before the foreground move, so it is ready for the
        // startForeground call that follows.
        moveToForegroundIfNecessary();
        serviceCompatStartForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    public void showPausedNotification(PlaybackStateCompat playbackState, MediaServiceDisplayPlayable displayPlayable) {
        FirebaseCrashlytics.getInstance().log("Will call showPausedNotification()");

        // Passing false drops the foreground state but leaves the notification visible; notify
        // then replaces its content in place under the same id.
        service.stopForeground(false);
        Notification notification = notificationManager.getNotification(playbackState, displayPlayable);
        notificationManager.getNotificationManager().notify(SERVICE_NOTIFICATION_ID, notification);
    }

    public void showPlayingNotification(PlaybackStateCompat playbackState, MediaServiceDisplayPlayable displayPlayable) {
        FirebaseCrashlytics.getInstance().log("Will call showPlayingNotification()");

        Notification notification = notificationManager.getNotification(playbackState, displayPlayable);
        moveToForegroundIfNecessary();
        serviceCompatStartForeground(SERVICE_NOTIFICATION_ID, notification);
    }

}
