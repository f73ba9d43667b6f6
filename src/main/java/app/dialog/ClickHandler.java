/*
 * Acts as one click listener for many screens, choosing its behaviour by kind and casting the
 * untyped target and payload to whatever that branch needs. Kinds 0 and 1 run optional callbacks
 * and may then dismiss an AnimationHost, and 2 forwards a category card's state to its adapter.
 * Kinds 3, 4 and 10 to 14 load a fragment's lazy view model and apply a new dialog theme. Kinds 5
 * and 15 dismiss a message bar, 6 toggles the playing item's favorite rating, 7 opens a link, and
 * 8 starts an upgrade purchase. The default branch removes a row from the reorder-favorites list.
 */
package app.dialog;

import app.theme.DialogTheme;

import app.channels.BaseHomeFragment;

import app.auth.UpgradeFragment;

import app.billing.PurchaseManager;

import app.browse.CardViewHolder;
import app.browse.CategoryAdapter;
import app.browse.ChartMode;

import app.consent3.ConsentUtils;

import app.media.MediaStateMapper;
import app.media.model.MediaId;

import app.player.FavoriteHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;
import com.tordato.beldanex.common.MiniPlayerFragment;
import com.tordato.beldanex.screens.favoritesrecents.FavoritesRecentsFragment;
import com.tordato.beldanex.screens.home.nearme.NearMeWithSearchFragment;
import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.regions.RegionsListFragment;
import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;
import com.criteo.publisher.CloseButton;
import com.criteo.publisher.l;
import com.inmobi.media.W6_2;
import com.inmobi.media.x7_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.tasks.ClosureTask;

import app.model.Item;

import app.adview.AdViewStub;
import app.adview.Link;

import app.viewmodel.ViewModelHolder;

import app.miniplayer.PlayerControls;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import app.di.AppComponent;

import app.messagebar.MessageBar;
import app.messagebar.MessageBarBase;

import kotlin.reflect.KProperty;

import app.reorder.FavoriteViewHolder;
import app.reorder.FavoritesAdapter;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 16 have their own case, and every other value takes the default
     * reorder-favorites branch.
     */
    public final int kind;
    /**
     * Untyped so that one class can serve every branch. Each branch casts target and payload to
     * its own types, so a caller must pair kind with matching objects or onClick throws
     * ClassCastException.
     */
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        MediaId mediaId = null;
        ArrayList list = null;
        switch (kind) {
            // Removes a favorite on the reorder screen by adding the item's id to the fragment's
            // favoriteItems and removing its row from the adapter. A position of -1 means the
            // holder has no adapter position, so the click is ignored.
            default: {
                final FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) this.target;
                if (favoriteViewHolder.getBindingAdapterPosition() != -1) {
                    final long objectId = ((Item) this.payload).getObjectId();
                    // Read once and used for both remove and notifyItemRemoved, so the data and
                    // the list stay in step. For example, clicking the third row gives 2, which
                    // removes items[2] and moves the rows below it up by one.
                    final int bindingAdapterPosition = favoriteViewHolder.getBindingAdapterPosition();
                    final ReorderFavoritesFragment reorderFavoritesFragment = (ReorderFavoritesFragment) favoriteViewHolder.callback.fragment;
                    final ArrayList favoriteItems = reorderFavoritesFragment.favoriteItems;
                    // list is null, so a missing favoriteItems fails here
                    (favoriteItems != null ? favoriteItems : list).add(Long.valueOf(objectId));
                    final FavoritesAdapter adapter = reorderFavoritesFragment.adapter;
                    // With no adapter, the id is still recorded but the row stays visible.
                    if (adapter != null) {
                        adapter.items.remove(bindingAdapterPosition);
                        adapter.notifyItemRemoved(bindingAdapterPosition);
                    }
                    return;
                }
                break;
            }
            case 0: {
                // The callback is optional and runs before dismiss is called.
                final Function0Wrapper function0Wrapper = (Function0Wrapper) this.target;
                if (function0Wrapper != null) {
                    function0Wrapper.function.invoke();
                }
                if (((AnimationHost)this.payload).settings.dismissOnClick) {
                    ((AnimationHost)this.payload).dismiss();
                    return;
                }
                return;
            }
            case 1: {
                // Works like kind 0, except that the callback receives the clicked view and
                // dismissal depends on dismissOnViewClick instead of dismissOnClick.
                final FunctionWrapper functionWrapper = (FunctionWrapper) this.target;
                if (functionWrapper != null) {
                    final Object k = (Object) view;
                    functionWrapper.function.invoke(k);
                }
                if (((AnimationHost)this.payload).settings.dismissOnViewClick) {
                    ((AnimationHost)this.payload).dismiss();
                    return;
                }
                return;
            }
            case 2: {
                final CardViewHolder cardViewHolder = (CardViewHolder) this.target;
                // Clicks are ignored while the holder is unbound or its state is UNDEFINED. The
                // adapter is held through a WeakReference, so a collected adapter or a missing
                // clickHandler also drops the click.
                if (cardViewHolder.getBindingAdapterPosition() != -1 && cardViewHolder.state != ChartMode.UNDEFINED) {
                    final CategoryAdapter categoryAdapter = (CategoryAdapter)((WeakReference)this.payload).get();
                    if (categoryAdapter != null) {
                        final Function1 clickHandler = categoryAdapter.clickHandler;
                        if (clickHandler != null) {
                            clickHandler.invoke(cardViewHolder.state);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 3: {
                ((ViewModelHolder)((WorldPlayablesByCountryFragment)this.target).lazyCountriesFilter.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            case 4: {
                ((ViewModelHolder)((WorldPlayablesByGenreFragment)this.target).filterModelLazy.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            // Dismisses the message bar with code 3 before running the payload action.
            case 5: {
                ((MessageBar)this.target).dispatchDismiss(3);
                ((Function0)this.payload).invoke();
                return;
            }
            case 6: {
                final MiniPlayerFragment miniPlayerFragment = (MiniPlayerFragment) this.target;
                MediaControllerCompat.TransportControls transportControls;
                // Needs both transport controls and a media id from the current metadata. Without
                // a media controller, or when toMediaId yields null, the click does nothing.
                if (miniPlayerFragment.getMediaController() != null) {
                    transportControls = miniPlayerFragment.getMediaController().getTransportControls();
                }
                else {
                    transportControls = null;
                }
                if (miniPlayerFragment.getMediaController() != null) {
                    mediaId = MediaStateMapper.toMediaId(miniPlayerFragment.getMediaController().getMetadata());
                }
                if (transportControls != null && mediaId != null) {
                    ((FavoriteHelper)miniPlayerFragment.favoriteHelperLazy.getValue()).getClass();
                    // Inverts the stored state. For example, an item that is already a favorite
                    // gives false, so the rating sent is 0.0 and the icon switches to
                    // not-favorite. RatingCompat style 1 is the heart style.
                    final boolean newFavorite = !FavoriteHelper.isFavorite(mediaId);
                    float n = 1.0f;
                    if (!newFavorite) {
                        n = 0.0f;
                    }
                    transportControls.setRating(new RatingCompat(1, n));
                    MiniPlayerFragment.updateFavoriteIcon((PlayerControls)this.payload, newFavorite);
                    return;
                }
                return;
            }
            case 7: {
                final Link link = (Link) this.target;
                final AdViewStub adViewStub = (AdViewStub)this.payload;
                try {
                    // ACTION_VIEW with the URL as data lets the system pick a handler. If no app
                    // can open it, startActivity throws and the catch below absorbs the exception.
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(link.url));
                    final Context context = adViewStub.getContext();
                    context.startActivity(intent);
                }
                catch (Throwable t) {
                    // failures to open the link are ignored
                }
                return;
            }
            // Runs the target callback first, then launches the purchase flow with the fragment's
            // price data. requireActivity throws if the fragment is not attached.
            case 8: {
                ((Function0)this.target).invoke();
                app.billing.ProUpgradePurchaseCoroutineKt.launchProUpgrade((PurchaseManager)((UpgradeFragment)this.payload).priceData.getValue(), ((UpgradeFragment)this.payload).requireActivity());
                return;
            }
            // Clears the close button's listener before scheduling, so later taps on it do
            // nothing, then passes a ClosureTask of variant 0 built on the payload to its i
            // method.
            case 9: {
                ((CloseButton)this.target).setOnClickListener((View.OnClickListener)null);
                ((l)this.payload).i(new ClosureTask((l)this.payload, 0));
                return;
            }
            case 10: {
                ((ViewModelHolder)((FavoritesRecentsFragment)this.target).presentationLazy.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            case 11: {
                final KProperty[] properties = BaseHomeFragment.bindingProperties;
                ((ViewModelHolder)((BaseHomeFragment)this.target).lazyAds.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            case 12: {
                ((ViewModelHolder)((NearMeWithSearchFragment)this.target).configLazy.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            case 13: {
                ((ViewModelHolder)((PodcastsFragment)this.target).configLazy.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            case 14: {
                ((ViewModelHolder)((RegionsListFragment)this.target).configLazy.getValue()).getClass();
                final DialogTheme theme = ConsentUtils.createDialogTheme();
                AppComponent.from((MainActivityDynamicHeader)this.payload).applyTheme(theme);
                return;
            }
            // Forwards the click to the payload listener first and then dismisses the bar with
            // code 1. getClass throws NullPointerException for a null target before anything runs.
            case 15: {
                final MessageBarBase messageBar = (MessageBar) this.target;
                messageBar.getClass();
                ((View.OnClickListener)this.payload).onClick(view);
                messageBar.dispatchDismiss(1);
                return;
            }
            case 16: {
                // Passes the target, the payload and the clicked view to x7_2.a unchanged.
                x7_2.a((x7_2)this.target, (W6_2)this.payload, view);
            }
        }
    }
    
    public ClickHandler(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
