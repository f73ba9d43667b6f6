/*
 * Routes clicks from many unrelated views through one OnClickListener. The action number fixed at
 * construction picks one branch of onClick, and that branch casts target to the type it expects,
 * so each action must be paired with a matching target or the click throws ClassCastException.
 * Most branches forward to a method of the target, such as dismissing a dialog or asking a shared
 * MainViewModel to navigate home. List rows look up their adapter and item by position, and text
 * field icons change the field they belong to. Any other action value falls to the search results
 * branch.
 */
package app.ui;

import prefs.AlarmPreferenceClickHandler;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.mediarouter.app.e_2;

import kotlin.Pair;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.tordato.beldanex.R;
import com.tordato.beldanex.preference.alarm.AlarmPreference;
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment;
import com.tordato.beldanex.screens.favoritesrecents.FavoritesRecentsFragment;
import com.tordato.beldanex.screens.home.nearme.NearMeFragment;
import com.tordato.beldanex.screens.home.nearme.NearMeWithSearchFragment;
import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.preferences.PreferencesFragment;
import com.tordato.beldanex.screens.preferences.SettingsDialogActivity;
import com.tordato.beldanex.screens.regions.RegionsListFragment;
import com.tordato.beldanex.screens.world.WorldPlayablesFragment;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;
import com.criteo.publisher.CriteoInterstitialActivity;
import com.criteo.publisher.l;
import androidx.core.os.BundleKt;
import com.google.android.material.datepicker.m;
import androidx.navigation.fragment.NavHostFragment;
import com.inmobi.media.Y7_2;
import com.inmobi.media.b2_2;
import com.inmobi.media.z6;

import java.time.LocalTime;

import adapters.ExceptionDeletionAdapter;

import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.views.CloseableContainer;

import app.main.MainViewModel;

import kotlin.reflect.KProperty;

import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

import app.search.ShowMoreResults;

import app.search.SearchResultsFragment;

import app.search.SearchViewModel;

import alarm.ExactAlarmPermissionDialog;

import app.channels.BaseHomeFragment;

import app.model.CachedEntry;

import di.ServiceLocator;

import analytics.RegionSelectedEvent;

import tasks.ClosureTask;

import timepicker.AlarmTimePickerDialog;

import items.ItemAdapter;

import items.ItemViewHolder;

import model.items.ItemWithCount;

import app.billing.CallbackDispatcher;

import regions.RegionViewHolder;

import regions.RegionsAdapter;

import component.AppComponent;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * Chooses the onClick branch: values 0 to 28 have their own cases, and every other value runs
     * the default branch.
     */
    public final int action;

    /**
     * Cast anew in each branch; it is the object whose state or method the click acts on.
     */
    public final Object target;

    public ViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        final int currentAction = this.action;
        switch (currentAction) {
            // Dismisses the web page dialog.
            case 0:
                ((WebViewDialogFragment) this.target).dismiss();
                return;
            // Cases 1, 2, 3, 12, 13, 15, 19 and 22 do the same thing for different screens: they
            // take the MainViewModel the screen holds and call navigateHome on it.
            case 1:
                final KProperty[] properties = WorldPlayablesFragment.properties;
                ((MainViewModel) ((WorldPlayablesFragment) this.target).playerViewModel.getValue()).navigateHome();
                return;
            case 2:
                ((MainViewModel) ((WorldPlayablesByCountryFragment) this.target).playerViewModel.getValue()).navigateHome();
                return;
            case 3:
                ((MainViewModel) ((WorldPlayablesByGenreFragment) this.target).playerViewModel.getValue()).navigateHome();
                return;
            case 4:
                // The preference key given to the picker is a string resource, resolved through
                // the clicked view's context.
                final String string = view.getContext().getString(2132018129);
                final AlarmPreferenceClickHandler clickHandler = ((AlarmPreference) this.target).clickHandler;
                // If no handler is attached, the click is ignored.
                if (clickHandler != null) {
                    final AlarmPreference alarmPreference = (AlarmPreference) clickHandler.preference;
                    final LocalTime localTime2 = alarmPreference.alarmTime;
                    final LocalTime localTime3 = localTime2 != null ? localTime2 : null;
                    final AlarmTimePickerDialog dialog = new AlarmTimePickerDialog();
                    // The picker receives the key and the current alarm time under the two EXTRA
                    // keys; the time is null when no alarm is set.
                    dialog.setArguments(BundleKt.bundleOf(new Pair("com.tordato.EXTRA_PREF_KEY", string), new Pair("com.tordato.EXTRA_INITIAL_VALUE", localTime3)));
                    // The picker is shown on the preferences screen's parent fragment manager
                    // under the tag preference.dialog.
                    dialog.show(((PreferencesFragment) clickHandler.fragment).getParentFragmentManager(), "preference.dialog");
                }
                return;
            case 5:
                ((e_2) this.target).dismiss();
                return;
            case 6:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) this.target;
                // -1 is RecyclerView.NO_POSITION, meaning the row is not bound, for instance while
                // it is being removed, so the click is dropped.
                if (itemViewHolder.getBindingAdapterPosition() != -1) {
                    final Object itemAdapterObject = itemViewHolder.adapterRef.get();
                    // The adapter reference can come back null, and then nothing happens.
                    if (itemAdapterObject != null) {
                        final ItemAdapter itemAdapter = (ItemAdapter) itemAdapterObject;
                        final int bindingAdapterPosition = itemViewHolder.getBindingAdapterPosition();
                        // With no listener the click is dropped; the item must be an ItemWithCount
                        // or the cast fails.
                        final CallbackDispatcher listener = itemAdapter.listener;
                        if (listener != null) {
                            // The position is read again here and indexes the adapter's items list
                            // directly; the listener receives that item.
                            listener.dispatch((ItemWithCount) itemAdapter.items.get(bindingAdapterPosition));
                        }
                    }
                }
                return;
            case 7:
                MaxNativeAdView.b((MaxNativeAd) this.target, view);
                return;
            case 8:
                final l criteoNativeLoader = (l) this.target;
                criteoNativeLoader.i(new ClosureTask(criteoNativeLoader, 0));
                return;
            case 9:
                final int interstitialId = CriteoInterstitialActivity.h;
                ((CriteoInterstitialActivity) this.target).a(true);
                return;
            case 10:
                ((m) this.target).c();
                throw null;
            case 11:
                // Opens the my-list destination with an empty argument bundle and default
                // navigation options.
                final NavController routeController = NavHostFragment.findNavController((FavoritesFragment) this.target);
                final Bundle bundle = new Bundle();
                routeController.navigate(R.id.myListFragment, bundle, null);
                return;
            case 12:
                ((MainViewModel) ((FavoritesRecentsFragment) this.target).sharedViewModel.getValue()).navigateHome();
                return;
            case 13:
                final KProperty[] property = BaseHomeFragment.bindingProperties;
                ((MainViewModel) ((BaseHomeFragment) this.target).activityViewModel.getValue()).navigateHome();
                return;
            case 14:
                final NearMeFragment nearMeFragment = (NearMeFragment) this.target;
                // With location permission, the near-me view model refreshes, passing true;
                // without it, the permission request starts and no refresh happens.
                if (nearMeFragment.hasLocationPermission()) {
                    nearMeFragment.getViewModel().refresh(true);
                } else {
                    nearMeFragment.requestLocationPermission();
                }
                return;
            case 15:
                ((MainViewModel) ((NearMeWithSearchFragment) this.target).searchViewModel.getValue()).navigateHome();
                return;
            // The ad receives the clicked view itself.
            case 16:
                ((NativeAd) this.target).onNativeClick(view);
                return;
            case 17:
                CloseableContainer.a((CloseableContainer) this.target, view);
                return;
            case 18:
                ((ExactAlarmPermissionDialog) this.target).checkAlarmPermission();
                return;
            case 19:
                final KProperty[] fields = PodcastsFragment.viewBindingProperties;
                ((MainViewModel) ((PodcastsFragment) this.target).podcastsViewModel.getValue()).navigateHome();
                return;
            case 20:
                final int settingsMode = SettingsDialogActivity.mode;
                ((SettingsDialogActivity) this.target).finish();
                return;
            case 21:
                final RegionViewHolder regionViewHolder = (RegionViewHolder) this.target;
                // Same guard as case 6: a click on an unbound row is ignored.
                if (regionViewHolder.getBindingAdapterPosition() != -1) {
                    final Object regionsAdapterObject = regionViewHolder.adapterRef.get();
                    if (regionsAdapterObject != null) {
                        final RegionsAdapter regionsAdapter = (RegionsAdapter) regionsAdapterObject;
                        final int bindingAdapterPosition2 = regionViewHolder.getBindingAdapterPosition();
                        // With no click adapter the click is dropped.
                        final ExceptionDeletionAdapter clickAdapter = regionsAdapter.clickAdapter;
                        if (clickAdapter != null) {
                            // The entry at the current position supplies the key and label that
                            // become the navigation arguments.
                            final CachedEntry cachedEntry = (CachedEntry) regionsAdapter.entries.get(bindingAdapterPosition2);
                            // The click adapter's owner must be the regions list fragment, and its
                            // navigation controller is the one used.
                            final NavController regionsRouteController = NavHostFragment.findNavController((RegionsListFragment) clickAdapter.owner);
                            final NavDestination destination = regionsRouteController.getCurrentDestination();
                            // only navigate when the regions list is still the current screen
                            if (destination != null && destination.getId() == R.id.regionsListFragment) {
                                final ServiceLocator serviceLocator = AppComponent.get();
                                // The region-selected event is reported only while the session
                                // count is at most 1: a count of 1 reports it, a count of 2 does
                                // not.
                                if (serviceLocator.sessionCounter.getCount() <= 1) {
                                    serviceLocator.analyticsReporter.report(RegionSelectedEvent.INSTANCE);
                                }
                                final Bundle bundle2 = new Bundle();
                                // argRegionId carries the entry's key as a long, and argRegionName
                                // carries its label.
                                bundle2.putLong("argRegionId", cachedEntry.key);
                                bundle2.putString("argRegionName", cachedEntry.label);
                                regionsRouteController.navigate(R.id.regionFragment, bundle2, null);
                            }
                        }
                    }
                }
                return;
            case 22:
                ((MainViewModel) ((RegionsListFragment) this.target).regionsViewModel.getValue()).navigateHome();
                return;
            case 23:
                Y7_2.a((Y7_2) this.target, view);
                return;
            case 24:
                b2_2.a((b2_2) this.target, view);
                return;
            case 25:
                z6.a((z6) this.target, view);
                return;
            case 26:
                final ClearTextEndIconDelegate clearTextIconDelegate = (ClearTextEndIconDelegate) this.target;
                final EditText editText = clearTextIconDelegate.editText;
                // Without an attached EditText nothing happens. With one, any text is cleared and
                // the icon state is refreshed, even when the text was null.
                if (editText != null) {
                    final Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextIconDelegate.refreshIconState();
                }
                return;
            case 27:
                ((DropdownMenuEndIconDelegate) this.target).showHideDropdown();
                return;
            case 28:
                final PasswordToggleEndIconDelegate passwordToggleDelegate = (PasswordToggleEndIconDelegate) this.target;
                final TextView textView = passwordToggleDelegate.editText;
                if (textView != null) {
                    // The selection end is saved before the transformation method is swapped and
                    // put back afterwards; -1 means there is no selection, so nothing is restored
                    // then.
                    final int selectionEnd = textView.getSelectionEnd();
                    final TextView textView2 = passwordToggleDelegate.editText;
                    // Toggles the mask: if a password mask is present it is removed to show plain
                    // text, otherwise the mask is applied.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordToggleDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordToggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleDelegate.editText.setSelection(selectionEnd);
                    }
                    // Brings the icon in line with the new visibility.
                    passwordToggleDelegate.refreshIconState();
                }
                return;
            default:
                // Default branch: asks the search view model for more results of the fragment's
                // content type.
                final SearchResultsFragment searchResultsFragment = (SearchResultsFragment) this.target;
                final SearchViewModel viewModel = searchResultsFragment.getViewModel();
                final BaseBundle arguments = searchResultsFragment.getArguments();
                final int contentType;
                if (arguments != null) {
                    // Missing arguments and a missing ARG_CONTENT_TYPE both give -1, so a
                    // ShowMoreResults with -1 is still sent.
                    contentType = arguments.getInt("ARG_CONTENT_TYPE", -1);
                } else {
                    contentType = -1;
                }
                // ShowMoreResults travels on errorChannel, so whatever consumes that channel must
                // handle this event too.
                viewModel.errorChannel.send(new ShowMoreResults(contentType));
        }
    }
}
