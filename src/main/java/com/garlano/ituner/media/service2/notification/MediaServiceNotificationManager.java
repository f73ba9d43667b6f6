/*
 * Builds the media playback notification from a playback state and a display item, and owns the
 * notification channel, the button actions and the system NotificationManager. The constructor
 * creates the four media-button actions once and, on Android O and later, creates the channel if
 * it is missing. Each call to getNotification builds a new notification. It sets the title,
 * subtitle, large icon and a STOP delete intent, adds the buttons that fit the state, and then
 * applies MediaStyle using the compact-view indexes those buttons produced. It also sets an
 * activity intent that opens the app when a launch intent exists.
 */
package com.garlano.ituner.media.service2.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.garlano.ituner.media.service2.session.PlaybackStateUtils;
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable;
import com.garlano.itunerlib.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MediaServiceNotificationManager {

    private static final String TAG = MediaServiceNotificationManager.class.getSimpleName();

    /**
     * Concatenates the Package object's toString form with a suffix. The same id creates the
     * channel and builds every notification, so both must keep using this constant.
     */
    private static final String CHANNEL_ID = MediaServiceNotificationManager.class.getPackage() + ".channel";
    /**
     * This launcher mipmap is decoded into a bitmap for the large icon on every build.
     */
    private static final int NOTIFICATION_BITMAP_DEFAULT = R.mipmap.ic_launcher;
    private static final int CONTENT_INTENT_REQUEST_CODE = 501;

    private Context context;
    private MediaSessionCompat.Token sessionToken;
    private NotificationManager notificationManager;

    /**
     * Built once in initButtonActions. Each action wraps a MediaButtonReceiver pending intent for
     * one PlaybackStateCompat action.
     */
    private NotificationCompat.Action actionPlay;
    private NotificationCompat.Action actionPause;
    private NotificationCompat.Action actionNext;
    private NotificationCompat.Action actionPrevious;

    public MediaServiceNotificationManager(Context context, MediaSessionCompat.Token token) {
        this.context = context;
        sessionToken = token;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        initButtonActions();

        // NotificationChannel exists only from API 26, so older versions skip channel setup
        // entirely.
        if (isAndroidOOrHigher()) {
            createChannel();
        }
    }

    /**
     * Must run after applyVariableActionButtons, because the compact-view indexes refer to actions
     * already added to the builder.
     */
    private void applyMediaStyleToNotification(NotificationCompat.Builder builder, int[] actionIndexes) {
        // On Huawei devices at API 21 or 22, no MediaStyle is set, so the notification keeps the
        // default builder layout with the same actions.
        if (!isHuaweiWithAndroidLollipop()) {
            MediaStyle style = new MediaStyle();
            style
                    .setMediaSession(sessionToken)
                    .setShowActionsInCompactView(actionIndexes)
                    .setCancelButtonIntent(getKillNotificationIntent(context));
            builder.setStyle(style);
        }

        builder.setSmallIcon(R.drawable.ic_status);

        PendingIntent contentIntent = createContentIntent();
        // The content intent is null when the package has no launch intent; in that case tapping
        // the notification opens nothing.
        if(contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
    }

    /**
     * Adds the action buttons that fit the current state:
     * <p>
     * Pause when loading or playing, Play otherwise.
     * Previous and next only when the state allows them and their actions exist.
     *
     * @param builder       Notification builder.
     * @param playbackState Current state from media session.
     * @return Int array with index of actions that will be shown in compact view.
     */
    private int[] applyVariableActionButtons(NotificationCompat.Builder builder, PlaybackStateCompat playbackState) {
        // Each index is the position the action just took in the builder, so the list holds
        // consecutive numbers starting at 0.
        List<Integer> actionIndexes = new ArrayList<>(3);

        long actions = playbackState.getActions();
        if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0 && actionPrevious != null) {
            builder.addAction(actionPrevious);
            // Example: with both skip bits set, previous gets 0, play/pause gets 1 and next gets
            // 2, giving [0, 1, 2]. With only next allowed, the result is [0, 1].
            actionIndexes.add(actionIndexes.size());
        }

        NotificationCompat.Action pauseOrPlay;
        // Loading counts as playing here, so the user sees Pause while a stream is still
        // buffering.
        if(PlaybackStateUtils.isLoadingOrPlaying(playbackState)) {
            pauseOrPlay = actionPause;
        } else {
            pauseOrPlay =  actionPlay;
        }

        if(pauseOrPlay != null) {
            builder.addAction(pauseOrPlay);
        }
        // This index is added even when pauseOrPlay is null, so it always marks the play/pause
        // slot.
        actionIndexes.add(actionIndexes.size());

        if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0 && actionNext != null) {
            builder.addAction(actionNext);
            actionIndexes.add(actionIndexes.size());
        }

        return toArray(actionIndexes);
    }


    /**
     * Builds a notification with action buttons (play, pause...),
     * the default large image and the title and subtitle text.
     *
     * @return A builder for the notification with large image, text and action buttons.
     */
    private NotificationCompat.Builder buildNotification(PlaybackStateCompat playbackState, MediaServiceDisplayPlayable mediaDescription) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        String title = mediaDescription.getTitle();
        String description = mediaDescription.getSubtitle();
        // Title and subtitle come straight from the display item; null values are passed to the
        // builder unchanged.
        builder.setContentTitle(title).setContentText(description);

        Bitmap fetchedBitmap = BitmapFactory.decodeResource(context.getResources(), NOTIFICATION_BITMAP_DEFAULT);

        builder.setLargeIcon(fetchedBitmap);
        // Swiping the notification away sends a STOP media-button broadcast to the session.
        builder.setDeleteIntent(getKillNotificationIntent(context));
        // Public visibility shows the full content on the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        int[] actionIndexes = applyVariableActionButtons(builder, playbackState);
        applyMediaStyleToNotification(builder, actionIndexes);
        return builder;
    }

    private void createChannel() {
        // Creation is skipped when the channel already exists. Settings already stored for that
        // channel stay as they are, even if the values below change.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {

            // Low importance posts the notification without sound.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "MediaSession", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("MediaSession and MediaPlayer");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);
            Log.d(TAG, "createChannel: New channel created");

        } else {

            Log.d(TAG, "createChannel: Existing channel reused");

        }
    }

    @Nullable
    private PendingIntent createContentIntent() {
        Intent openUI = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (openUI == null) {
            return null;
        }

        // SINGLE_TOP reuses the activity when it is already at the top of its task instead of
        // stacking another copy.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int flags;
        // FLAG_IMMUTABLE was added in API 23, so it is combined only from Marshmallow on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // M = Marshmallow
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        // CANCEL_CURRENT replaces any earlier pending intent with this request code, so the newest
        // launch intent is always the one used.
        return PendingIntent.getActivity(context, CONTENT_INTENT_REQUEST_CODE, openUI, flags);
    }

    @NonNull
    private static PendingIntent getKillNotificationIntent(Context context) {
        // Used both as the delete intent and as the MediaStyle cancel button intent.
        return MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP);
    }

    private void initButtonActions() {
        actionPlay = new NotificationCompat.Action(R.drawable.ic_media_play_dark, context.getString(R.string.content_description_player_play), MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY));
        actionPause = new NotificationCompat.Action(R.drawable.ic_media_pause_dark, context.getString(R.string.content_description_player_pause), MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE));
        actionNext = new NotificationCompat.Action(android.R.drawable.ic_media_next, context.getString(R.string.content_description_player_next), MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        actionPrevious = new NotificationCompat.Action(android.R.drawable.ic_media_previous, context.getString(R.string.content_description_player_previous), MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
    }

    private boolean isAndroidOOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private static boolean isHuaweiWithAndroidLollipop() {
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) &&
                Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains("huawei");
    }

    /**
     * Unboxes the list in order into a primitive array, the type MediaStyle expects; a null list
     * gives null.
     */
    private static int[] toArray(List<Integer> integers) {
        if (integers == null) {
            return null;
        } else {
            int[] array = new int[integers.size()];
            int i = 0;

            for (Iterator it = integers.iterator(); it.hasNext(); i++) {
                Integer index = (Integer) it.next();
                array[i] = index;
            }

            return array;
        }
    }

    /**
     * Builds a new Notification on each call, including a fresh bitmap decode. Callers post it
     * with the id they choose.
     */
    public Notification getNotification(PlaybackStateCompat playbackState, MediaServiceDisplayPlayable mediaDescription) {
        return buildNotification(playbackState, mediaDescription).build();
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
