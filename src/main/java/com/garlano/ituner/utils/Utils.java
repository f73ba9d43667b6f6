package com.garlano.ituner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.InetAddress;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class Utils {

    private Utils() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Unix time in whole seconds, truncated.
     */
    public static long getCurrentTimeInSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    /**
     * Opens the system share sheet with the text as plain text.
     */
    public static void share(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(sendIntent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Offers the song on air in the music store: a store search for "artist song", or for the raw
     * stream title when song and artist are not known. Does nothing when there is nothing to search.
     */
    public static void buySong(Context context, String rawMetadata, String song, String artist) {
        String term;
        if (song != null && !song.isEmpty() && artist != null && !artist.isEmpty()) {
            term = artist + " " + song;
        } else {
            term = rawMetadata;
        }
        if (term == null || term.trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse("https://music.apple.com/search").buildUpon()
                .appendQueryParameter("term", term.trim())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app opens the link
        }
    }

    /**
     * Lets the user pick one of the device's equalizer presets (or none). The choice is stored as
     * the equalizer preference ("-1" for none, else the preset number) and announced to the
     * media service, as the settings screen does.
     */
    public static void showEqualizerDialog(Activity activity) {
        Equalizer equalizer = new Equalizer(0, 1);
        int presets = equalizer.getNumberOfPresets();
        CharSequence[] entries = new CharSequence[presets + 1];
        entries[0] = activity.getString(R.string.no_preset);
        for (int i = 0; i < presets; i++) {
            entries[i + 1] = equalizer.getPresetName((short) i);
        }
        equalizer.release();
        int selected;
        try {
            selected = Integer.parseInt(PreferencesHelpers.getStringSetting(activity, R.string.pref_key_eq, "-1")) + 1;
        } catch (NumberFormatException e) {
            selected = 0;
        }
        if (selected < 0 || selected > presets) {
            selected = 0;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_equalizer)
                .setSingleChoiceItems(entries, selected, (dialog, which) -> {
                    PreferencesHelpers.setStringSetting(activity, R.string.pref_key_eq, String.valueOf(which - 1));
                    EventsHelper.sendEvent(activity, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED");
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Records in the crash reports (custom key "adblocker") whether the AdMob ad server's name
     * resolves to a local address, as host-file ad blockers make it. Looked up off the main
     * thread; when the name does not resolve at all (no network) nothing is recorded.
     */
    public static void reportAdblockerPresence() {
        new Thread(() -> {
            try {
                InetAddress address = InetAddress.getByName("pagead2.googlesyndication.com");
                boolean blocked = address.isLoopbackAddress() || address.isAnyLocalAddress();
                FirebaseCrashlytics.getInstance().setCustomKey("adblocker", String.valueOf(blocked));
            } catch (Exception e) {
                // Unknown: nothing to report
            }
        }, "AdblockerCheck").start();
    }
}
