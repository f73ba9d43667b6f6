/*
 * Shows the alarm screen over the lock screen, with stop, snooze and destroy buttons and the
 * artwork, title and subtitle of the item the player currently holds. onCreate inflates the layout
 * and checks every required view. It then creates a ConnectivityCoordinator whose scheduler and
 * listener is one AlarmScreenListener. onStart paints the screen through refreshContent and then
 * connects the coordinator, and onStop disconnects it, so the coordinator is connected only while
 * the activity is started. refreshContent reads the coordinator's currentQueue and falls back to
 * showEmptyState when there is no queue or no playable item.
 */
package com.garlano.ituner.application.activities;


import android.support.v4.media.session.MediaControllerCompat;

import app.diagnostics.ConnectivityCoordinator;

import com.garlano.itunerlib.databinding.AlarmPlayerBinding;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlano.ituner.ui.view.RoundedCornersRelative;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;

import app.media.MediaStateMapper;

import app.media.model.MediaServicePlayable;

import com.garlano.ituner.media.service2.session.MusicMetadata;



/**
 * Activity shown while an alarm is active.
 */
public final class AlarmActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    // Controller to communicate with the player
    public ConnectivityCoordinator controller;

    // Main screen UI elements
    public AlarmPlayerBinding binding;

    /**
     * super.onCreate runs before inflation, and the controller is created only after the binding
     * exists, because refreshContent in onStart reads both.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().getDecorView();
        } catch (Throwable ignored) {}

        super.onCreate(savedInstanceState);

        // Load layout object, failing with the id of the first missing view
        View root = getLayoutInflater().inflate(2131558428, null, false);
        // missingId is advanced just before each lookup, so when one returns null the exception
        // below names exactly the absent view. For example, if the cover image lookup fails, the
        // exception names the cover image's ID.
        int missingId = 2131362048;
        Button stopButton = (Button) ViewBindings.findChildViewById(root, 2131362048);
        if (stopButton != null) {
            missingId = 2131362051;
            Button destroyButton = (Button) ViewBindings.findChildViewById(root, 2131362051);
            if (destroyButton != null) {
                missingId = 2131362054;
                Button snoozeButton = (Button) ViewBindings.findChildViewById(root, 2131362054);
                if (snoozeButton != null) {
                    missingId = 2131362380;
                    ImageView imageViewCover = (ImageView) ViewBindings.findChildViewById(root, 2131362380);
                    if (imageViewCover != null) {
                        missingId = 2131362382;
                        // This view is only checked for presence and is not stored in the binding.
                        if ((RoundedCornersRelative) ViewBindings.findChildViewById(root, 2131362382) != null) {
                            missingId = 2131362394;
                            ImageView imageViewBackground = (ImageView) ViewBindings.findChildViewById(root, 2131362394);
                            if (imageViewBackground != null) {
                                missingId = 2131363138;
                                TextView channelsLabel = (TextView) ViewBindings.findChildViewById(root, 2131363138);
                                if (channelsLabel != null) {
                                    missingId = 2131363141;
                                    TextView titleLabel = (TextView) ViewBindings.findChildViewById(root, 2131363141);
                                    if (titleLabel != null) {
                                        FrameLayout layout = (FrameLayout) root;
                                        binding = new AlarmPlayerBinding(layout, stopButton, destroyButton,
                                                snoozeButton, imageViewCover, imageViewBackground,
                                                channelsLabel, titleLabel);
                                        setContentView(layout);

                                        // Lets the alarm screen appear over the lock screen, wakes
                                        // the display and keeps it lit while the activity is
                                        // shown.
                                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                                        // Configure floating buttons
                                        ((Button) binding.stopButton).setOnClickListener(new AlarmActionClickListener(this, 0));
                                        ((Button) binding.snoozeButton).setOnClickListener(new AlarmActionClickListener(this, 1));
                                        ((Button) binding.destroyButton).setOnClickListener(new AlarmActionClickListener(this, 2));

                                        // Initialise controller
                                        ConnectivityCoordinator coordinator = new ConnectivityCoordinator(this);
                                        // The listener reaches the activity through a
                                        // WeakReference, so the coordinator holding the listener
                                        // does not by itself keep a finished activity from being
                                        // collected. The same object serves as both scheduler and
                                        // listener.
                                        AlarmScreenListener contentObserver = new AlarmScreenListener(new WeakReference<>(this));
                                        coordinator.scheduler = contentObserver;
                                        coordinator.addListener(contentObserver);
                                        controller = coordinator;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the saved ID into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * The title is a format string filled with a second string, and the cover uses the same
     * drawable that refreshContent shows when no artwork URL exists.
     */
    public final void showEmptyState() {
        // When there is nothing loaded and we have not received a state to show,
        // we show a generic app icon, a generic app string, and nothing in the subtitle label

        ((TextView) binding.titleLabel).setText(getString(2132017607, getString(2132017697)));
        ((TextView) binding.channelsLabel).setText("");
        ((ImageView) binding.imageViewCover).setImageResource(2131231792);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // refreshContent runs before connect2, so the screen is filled from whatever currentQueue
        // the coordinator already holds, or from the empty state when it holds none.
        refreshContent();
        controller.connect2();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Paired with connect2 in onStart.
        controller.disconnect2();
    }

    @SuppressWarnings("ConstantConditions")
    public final void refreshContent() {
        final MediaControllerCompat currentQueue = (MediaControllerCompat) controller.currentQueue;

        if (currentQueue == null) {
            // We didn't receive the queue, so let's show a generic branded state
            showEmptyState();
            return;
        }

        final MediaServicePlayable currentItem = MediaStateMapper.mediaServicePlayableOf(currentQueue.getMetadata());

        if (currentItem == null) {
            // We didn't receive a playable item, so let's show a generic branded state
            showEmptyState();
            return;
        }

        final MusicMetadata mMetadata = currentItem.getMetadata();
        // Picks the artwork from the metadata's album cover URL if it is non-empty, otherwise from
        // the item's own artwork URL, and uses null when that is empty too. For example, cover ""
        // and artwork "" give null and the placeholder cover.
        String artworkUrl = mMetadata != null ? mMetadata.getAlbumCoverUrl() : null;
        if (artworkUrl == null) {
            artworkUrl = "";
        }
        if (artworkUrl.length() <= 0) {
            artworkUrl = currentItem.getArtworkUrl();
            if (artworkUrl.length() <= 0) {
                artworkUrl = null;
            }
        }
        // Picks the subtitle from the metadata's display string if it is non-empty, otherwise from
        // the item's subtitle, which may be null and becomes an empty label at the end.
        String itemSubtitle = mMetadata != null ? mMetadata.getDisplayString() : null;
        if (itemSubtitle == null) {
            itemSubtitle = "";
        }
        if (itemSubtitle.length() <= 0) {
            itemSubtitle = currentItem.getSubtitle();
        }

        // Without a URL only the cover is reset; the background view keeps whatever image it last
        // had.
        if (artworkUrl != null && artworkUrl.length() > 0) {
            // Load image
            Picasso.get().load(artworkUrl).into((ImageView) binding.imageViewCover);
            // The background loads the same URL through ResizeTransform, sized to the background
            // view's current width and height.
            Picasso.get().load(artworkUrl).transform(new ResizeTransform(
                            ((ImageView) binding.imageViewBackground).getWidth(),
                            ((ImageView) binding.imageViewBackground).getHeight()))
                    .into((ImageView) binding.imageViewBackground);
        } else {
            // Clear image
            ((ImageView) binding.imageViewCover).setImageResource(2131231792);
        }

        // Show text
        final String title = currentItem.getTitle();
        ((TextView) binding.titleLabel).setText(title == null ? "" : title);
        ((TextView) binding.channelsLabel).setText(itemSubtitle != null ? itemSubtitle : "");
    }
}
