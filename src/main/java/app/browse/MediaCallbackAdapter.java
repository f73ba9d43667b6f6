/*
 * Passes media-session events to one of many screens, chosen by the kind given at construction, so
 * one class serves every screen that tracks what is playing. For kinds 0 to 12, target is a
 * WeakReference, and a collected screen turns the event into a no-op; the default branches of the
 * two state callbacks instead cast target straight to SlidingPlayerActivity. Most list screens
 * keep two fields that the callbacks fill in turn: onMetadataChanged stores the current MediaId
 * and onPlaybackStateChanged stores the playing flag. Each callback then redraws the selection
 * from both, so the order in which the two events arrive does not matter.
 */
package app.browse;

import app.diagnostics.ConnectivityCoordinator;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;


import app.beldanex.ui.BeldaNexFragment;
import app.home.HomeTabFragment;
import app.home.StationListAdapter;
import timber.log.Timber;
import app.media.MediaStateMapper;
import app.media.model.MediaId;
import app.mediasession.ConnectionListener;
import app.mediasession.MediaListener;
import app.ui2.StationListFragment;
import android.support.v4.media.session.MediaControllerCompat;
import app.wrapper.PlaybackUtils;

import com.garlano.ituner.application.activities.AlarmActivity;
import com.garlano.ituner.media.service2.AlarmService;
import com.tordato.beldanex.common.MiniPlayerFragment;
import com.tordato.beldanex.screens.favoritesrecents.FavoritesRecentsFragment;
import com.tordato.beldanex.screens.home.nearme.NearMeFragment;
import com.tordato.beldanex.screens.player.SlidingPlayerActivity;
import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;
import com.tordato.beldanex.screens.preferences.PreferencesFragment;
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.WorldPlayablesFragment;
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment;

import java.lang.ref.WeakReference;

import podcasts.PodcastAdapter;

public final class MediaCallbackAdapter implements MediaListener, ConnectionListener {
    /**
     * Picks the branch in every callback: 0 to 12 name a screen and any other value reaches the
     * default branches. The target must match the kind, since each branch casts it and a mismatch
     * throws ClassCastException when an event arrives.
     */
    public final int kind;
    /**
     * Either a WeakReference to the screen or, for the default branches of onMetadataChanged and
     * onPlaybackStateChanged, the SlidingPlayerActivity itself; the connection callbacks treat it
     * as a WeakReference wherever they read it.
     */
    public final Object target;

    public MediaCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void ignoreEvent() {}

    private void ignoreMetadata(MediaMetadataCompat metadata) {}

    private void ignorePlaybackState(PlaybackStateCompat state) {}

    /**
     * Each list-screen branch converts the metadata to a MediaId and saves it on the screen. It
     * then redraws with the playing flag last saved by onPlaybackStateChanged; if the screen's
     * adapter is still null, only the save happens.
     */
    @Override
    public final void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
        Object obj;
        MediaId mediaId;
        switch (this.kind) {
            case 0: {
                // get() returns null once the screen has been collected, and the event is then
                // dropped without touching any state.
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    WorldPlayablesFragment fragment = (WorldPlayablesFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    // Saved first so the next playback-state event can pair it with the new flag.
                    fragment.stationsCache = mediaId;
                    StationListAdapter adapter = fragment.stationsAdapter;
                    if (adapter != null) {
                        // Example: if an earlier state event left hasLoaded true and this metadata
                        // names a new station, the call is updateSelection(true, newId), so the
                        // selection moves without waiting for another state event.
                        adapter.updateSelection(fragment.hasLoaded, mediaId);
                    }
                }
                break;
            }
            case 1: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    WorldPlayablesFilterListFragment fragment = (WorldPlayablesFilterListFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    fragment.sessionHandle = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.hasLoaded, mediaId);
                    }
                }
                break;
            }
            case 2: {
                // Kinds 2 and 3 ignore the metadata argument and only ask the screen to redraw;
                // their playback-state branches do the same.
                Object obj2 = ((WeakReference) this.target).get();
                if (obj2 != null) {
                    ((MiniPlayerFragment) obj2).refreshUI();
                    break;
                }
                break;
            }
            case 3: {
                Object obj3 = ((WeakReference) this.target).get();
                if (obj3 != null) {
                    ((AlarmActivity) obj3).refreshContent();
                    break;
                }
                break;
            }
            case 4: {
                Object obj4 = ((WeakReference) this.target).get();
                if (obj4 != null) {
                    FavoritesRecentsFragment fragment = (FavoritesRecentsFragment) obj4;
                    fragment.currentItem = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    // Favorites stores the id and then reposts its list state through a static
                    // helper rather than calling an adapter; kind 12 does the same through
                    // SearchFragment.updateList.
                    FavoritesRecentsFragment.postListState(fragment);
                    break;
                }
                break;
            }
            case 5: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    BeldaNexFragment fragment = (BeldaNexFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    // Each screen keeps this pair under its own field names, here analyticsTracker
                    // and listenersRegistered; whatever the names, the pair holds the saved
                    // MediaId and the playing flag.
                    fragment.analyticsTracker = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.listenersRegistered, mediaId);
                    }
                }
                break;
            }
            case 6: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    NearMeFragment fragment = (NearMeFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    // NearMeFragment's pair is locationHelper and permissionRequested, the same
                    // two fields ServiceConnectionListener fills on connect and clears on
                    // disconnect.
                    fragment.locationHelper = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.permissionRequested, mediaId);
                    }
                }
                break;
            }
            case 7: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    StationListFragment fragment = (StationListFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    fragment.listState = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.hasLoaded, mediaId);
                    }
                }
                break;
            }
            case 8: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    HomeTabFragment fragment = (HomeTabFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    fragment.listState = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.loaded, mediaId);
                    }
                }
                break;
            }
            case 9: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    PodcastDetailFragment fragment = (PodcastDetailFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    fragment.currentMediaId = mediaId;
                    PodcastAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // The podcast screen calls PodcastAdapter.setSelectedItem with the same
                        // argument order: the playing flag first, then the MediaId.
                        adapter.setSelectedItem(fragment.isPlaying, mediaId);
                    }
                }
                break;
            }
            // Kind 10 ignores metadata and playback-state events. In the connection callbacks it
            // falls to the default branch, as every kind other than 2 and 3 does.
            case 10:
                break;
            case 11: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    RegionDetailFragment fragment = (RegionDetailFragment) obj;
                    mediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    fragment.analyticsHelper = mediaId;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(fragment.isRegistered, mediaId);
                    }
                }
                break;
            }
            case 12: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    SearchFragment fragment = (SearchFragment) obj;
                    fragment.currentMediaId = MediaStateMapper.toMediaId(mediaMetadataCompat);
                    SearchFragment.updateList(fragment);
                }
                break;
            }
            // Any kind outside 0 to 12 lands here, with target being the player activity itself
            // rather than a WeakReference, so this listener holds a strong reference to it. A
            // metadata change redraws, resets progress and restarts the hide timer; the
            // playback-state default stores the new state instead of resetting progress.
            default: {
                Uri uri = SlidingPlayerActivity.VOLUME_MUSIC_SPEAKER_URI;
                SlidingPlayerActivity player = (SlidingPlayerActivity) this.target;
                player.updateUi();
                player.resetProgress();
                player.restartHideTimer();
                break;
            }
        }
    }

    /**
     * Mirrors onMetadataChanged. The list-screen branches turn the state into a playing flag with
     * PlaybackUtils.isPlaying, save it, and redraw with the MediaId saved by the last metadata
     * event.
     */
    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        Object obj;
        switch (this.kind) {
            case 0: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    WorldPlayablesFragment fragment = (WorldPlayablesFragment) obj;
                    // Example: a paused state makes playing2 false. That is saved to hasLoaded and
                    // passed together with the unchanged stationsCache, so only the flag differs
                    // from the previous updateSelection call.
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.hasLoaded = playing2;
                    StationListAdapter adapter = fragment.stationsAdapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.stationsCache);
                    }
                }
                break;
            }
            case 1: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    WorldPlayablesFilterListFragment fragment = (WorldPlayablesFilterListFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.hasLoaded = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.sessionHandle);
                    }
                }
                break;
            }
            case 2: {
                Object obj2 = ((WeakReference) this.target).get();
                if (obj2 != null) {
                    ((MiniPlayerFragment) obj2).refreshUI();
                    break;
                }
                break;
            }
            case 3: {
                Object obj3 = ((WeakReference) this.target).get();
                if (obj3 != null) {
                    ((AlarmActivity) obj3).refreshContent();
                    break;
                }
                break;
            }
            // Kind 4 ignores the state passed in. It reads the playing flag from the
            // media controller queued on the fragment's mediaController, and nothing is updated
            // when that holds no params.
            case 4: {
                Object obj4 = ((WeakReference) this.target).get();
                if (obj4 != null) {
                    FavoritesRecentsFragment fragment = (FavoritesRecentsFragment) obj4;
                    ConnectivityCoordinator coordinator = fragment.mediaController;
                    if (coordinator == null) {
                        coordinator = null;
                    }
                    MediaControllerCompat params = (MediaControllerCompat) coordinator.queue;
                    if (params != null) {
                        fragment.useGrid = PlaybackUtils.isPlaying(params.getPlaybackState());
                        FavoritesRecentsFragment.postListState(fragment);
                        break;
                    }
                }
                break;
            }
            case 5: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    BeldaNexFragment fragment = (BeldaNexFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.listenersRegistered = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.analyticsTracker);
                    }
                }
                break;
            }
            case 6: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    NearMeFragment fragment = (NearMeFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.permissionRequested = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.locationHelper);
                    }
                }
                break;
            }
            case 7: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    StationListFragment fragment = (StationListFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.hasLoaded = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.listState);
                    }
                }
                break;
            }
            case 8: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    HomeTabFragment fragment = (HomeTabFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.loaded = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.listState);
                    }
                }
                break;
            }
            case 9: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    PodcastDetailFragment fragment = (PodcastDetailFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.isPlaying = playing2;
                    PodcastAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.setSelectedItem(playing2, fragment.currentMediaId);
                    }
                }
                break;
            }
            // No-op for kind 10, as in onMetadataChanged.
            case 10:
                break;
            case 11: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    RegionDetailFragment fragment = (RegionDetailFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.isRegistered = playing2;
                    StationListAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateSelection(playing2, fragment.analyticsHelper);
                    }
                }
                break;
            }
            case 12: {
                obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    SearchFragment fragment = (SearchFragment) obj;
                    boolean playing2 = PlaybackUtils.isPlaying(playbackStateCompat);
                    fragment.isPlaying = playing2;
                    SearchFragment.updateList(fragment);
                }
                break;
            }
            default: {
                SlidingPlayerActivity player = (SlidingPlayerActivity) this.target;
                // The state is kept on the activity, and isSeeking is cleared before updateUi
                // runs, so the redraw sees the new state with no seek marked as in progress.
                player.playbackState = playbackStateCompat;
                player.isSeeking = false;
                player.updateUi();
                player.restartHideTimer();
                break;
            }
        }
    }

    /**
     * Only kinds 2 and 3 act on connect, and no branch reads the controller argument.
     */
    @Override
    public void onConnected(MediaControllerCompat analyticsParams) {
        switch (this.kind) {
            case 2: {
                Object obj2 = ((WeakReference) this.target).get();
                if (obj2 != null) {
                    MiniPlayerFragment fragment = (MiniPlayerFragment) obj2;
                    // The mini player redraws from its own controller, which also covers a session
                    // that has no media id yet.
                    fragment.refreshUI();
                }
                break;
            }
            case 3: {
                Object obj3 = ((WeakReference) this.target).get();
                if (obj3 != null) {
                    AlarmActivity activity = (AlarmActivity) obj3;
                    Timber.d("onConnected()");
                    // The alarm screen stops AlarmService as soon as the session connects, then
                    // redraws.
                    activity.stopService(new Intent(activity, AlarmService.class));
                    activity.refreshContent();
                }
                break;
            }
            default: {
                Object obj4 = ((WeakReference) this.target).get();
                if (obj4 != null) {
                    PreferencesFragment fragment = (PreferencesFragment) obj4;
                    break;
                }
                break;
            }
        }
    }

    /**
     * No kind changes screen state on disconnect: kind 3 only logs, and only while its activity is
     * still reachable.
     */
    @Override
    public void onDisconnected() {
        switch (this.kind) {
            case 2:
                break;
            case 3:
                if (((AlarmActivity) ((WeakReference) this.target).get()) != null) {
                    Timber.d("onDisconnected()");
                    break;
                }
                break;
            default:
                Object obj = ((WeakReference) this.target).get();
                if (obj != null) {
                    PreferencesFragment fragment = (PreferencesFragment) obj;
                    break;
                }
                break;
        }
    }
}
