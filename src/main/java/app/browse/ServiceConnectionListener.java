/*
 * Pushes a newly connected or dropped media session into one of two station screens, chosen by
 * kind: 0 selects WorldPlayablesFragment and any other value selects NearMeFragment. The fragment
 * is held weakly, so once it has been collected each callback does nothing. On connect, the
 * playing flag and the current MediaId are copied onto the fragment before its adapter is
 * refreshed. On disconnect, both are reset to false and null.
 */
package app.browse;

import app.home.StationListAdapter;
import app.media.MediaStateMapper;
import app.media.model.MediaId;
import app.mediasession.ConnectionListener;
import android.support.v4.media.session.MediaControllerCompat;
import app.wrapper.PlaybackUtils;

import com.tordato.beldanex.screens.home.nearme.NearMeFragment;
import com.tordato.beldanex.screens.world.WorldPlayablesFragment;

import java.lang.ref.WeakReference;

public final class ServiceConnectionListener implements ConnectionListener {
    public final int kind;
    public final WeakReference fragmentRef;

    public ServiceConnectionListener(int kind, WeakReference fragmentRef) {
        this.kind = kind;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final void onConnected(MediaControllerCompat params) {
        switch (this.kind) {
            case 0: {
                Object obj = this.fragmentRef.get();
                if (obj != null) {
                    WorldPlayablesFragment fragment = (WorldPlayablesFragment) obj;
                    // The fields are written even when the adapter is still null, so the fragment
                    // holds the latest session state before its list exists; MediaCallbackAdapter
                    // kind 0 updates the same two fields on later events.
                    fragment.hasLoaded = PlaybackUtils.isPlaying(params.getPlaybackState());
                    MediaId stationId = MediaStateMapper.toMediaId(params.getMetadata());
                    fragment.stationsCache = stationId;
                    StationListAdapter adapter = fragment.stationsAdapter;
                    if (adapter != null) {
                        boolean playing = fragment.hasLoaded;
                        adapter.updateSelection(playing, stationId);
                    }
                }
                return;
            }
            default: {
                Object obj2 = this.fragmentRef.get();
                if (obj2 != null) {
                    NearMeFragment fragment = (NearMeFragment) obj2;
                    // Same steps as kind 0, on NearMeFragment's permissionRequested and
                    // locationHelper, which MediaCallbackAdapter kind 6 also updates.
                    fragment.permissionRequested = PlaybackUtils.isPlaying(params.getPlaybackState());
                    MediaId stationId = MediaStateMapper.toMediaId(params.getMetadata());
                    fragment.locationHelper = stationId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        boolean playing = fragment.permissionRequested;
                        adapter.updateSelection(playing, stationId);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onDisconnected() {
        switch (this.kind) {
            case 0: {
                Object obj = this.fragmentRef.get();
                if (obj != null) {
                    WorldPlayablesFragment fragment = (WorldPlayablesFragment) obj;
                    fragment.hasLoaded = false;
                    fragment.stationsCache = null;
                    StationListAdapter adapter = fragment.stationsAdapter;
                    if (adapter != null) {
                        // The selection is cleared with false and null, the same values just
                        // stored on the fragment, so the fragment and the adapter stay in step.
                        adapter.updateSelection(false, null);
                    }
                }
                return;
            }
            default: {
                Object obj2 = this.fragmentRef.get();
                if (obj2 != null) {
                    NearMeFragment fragment = (NearMeFragment) obj2;
                    fragment.permissionRequested = false;
                    fragment.locationHelper = null;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(false, null);
                    }
                }
                return;
            }
        }
    }
}
