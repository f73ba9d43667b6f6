/*
 * Each method reads target as the single type its role needs: a fragment for item clicks, a browse
 * Result, a reflective Constructor, a menu presenter, a Handler, a list or a SQLiteStatement.
 * Calling a method that does not match how the instance was built therefore fails with a
 * ClassCastException. The item callbacks branch on kind: 1 serves favorites, 5 serves a home tab
 * and any other value serves podcasts.
 */
package app.ui.media

import concurrency.CoroutineLauncher
import logging.AppLogger
import repository.PlayableRepository
import content.Item
import content.MediaItem
import content.PodcastEntry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.prilemex.RadioApplication
import app.collections.StringMultimap
import app.favorites.FavoritesConnectivityJob
import app.home.HomeTabFragment
import app.home.ItemActionListener
import app.home.StationPlayAction
import app.job.FunctionRunnable
import app.job.PreferenceStore
import app.main.MainViewModel
import android.database.sqlite.SQLiteStatement
import android.media.browse.MediaBrowser
import android.os.Handler
import android.os.Parcel
import android.service.media.MediaBrowserService
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.screens.favoritesrecents.FavoritesFragment
import com.tordato.beldanex.screens.podcasts.PodcastsFragment
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import navigation.ActionDirections
import player.items.AnalyticsReporter
import player.items.PodcastItem
import player.items.RadioItem
import functions.Supplier
import analytics.UserPropertyLogger
import component.AppComponent
import text.StringUtils

// One handler whose role depends on [kind]; [target] holds the object it works on.
class MultiTypeHandler(@JvmField val kind: Int) : ItemActionListener,
    DeferredSocketAdapter.Factory,
    ObjectConstructor<Any?>,
    MenuPresenter.Callback {

    /**
     * Property initializers and init run first, so the value assigned here always replaces the
     * default that kind chose.
     */
    constructor(value: Any?, kind: Int) : this(kind) {
        target = value
    }

    /**
     * Starts null, and kind 10 keeps it null unless the secondary constructor sets it.
     */
    @JvmField var target: Any? = null

    init {
        when (kind) {
            10 -> {} // No-op for kind 10
            // addItem later casts this list to MutableList<StringMultimap>.
            16 -> target = ArrayList<Any>()
            else -> {
                // This is the package prefix used by matchesSocket, set for every kind not
                // listed above.
                target = "com.google.android.gms.org.conscrypt"
            }
        }
    }

    private fun clearState() {}

    private fun clearCache() {}

    /**
     * The appended dot limits matches to classes inside the package:
     * com.google.android.gms.org.conscrypt.OpenSSLSocketImpl matches, but a class in
     * com.google.android.gms.org.conscryptx does not.
     */
    override fun matchesSocket(socket: SSLSocket): Boolean =
        StringUtils.startsWith(
            socket.javaClass.name,
            "${(target as String)}.",
            ignoreCase = false,
        )

    /**
     * Records first-session analytics where they apply, then asks the screen's view model to
     * navigate to the clicked item.
     */
    override fun onItemClick(item: Item) {
        when (kind) {
            1 -> {
                val fragment = target as FavoritesFragment
                (fragment.sharedViewModel.value as MainViewModel).navigateTo(item, "FAVORITES")
            }
            5 -> {
                val fragment = target as HomeTabFragment
                val adapter = fragment.adapter
                // index is null only when the adapter is missing, and then no analytics run but
                // navigation still happens.
                val index = if (adapter != null) (adapter.getItemValues() as ArrayList<*>).indexOf(item) else null
                if (index != null) {
                    // Rank is one-based, so the item at position 0 reports rank 1.
                    val rank = index + 1
                    val isCountryOrRegional = fragment.homeTabType == "REGIONAL_APP_COUNTRY_TOP" ||
                        fragment.homeTabType == "COUNTRY_TOP"
                    val app = RadioApplication.getInstance()
                    val themeHolder = AppComponent.getInstance().getComponentHolder()
                    // Analytics run only while getPreferenceInt() is at most 1. The first-click
                    // event also needs getBooleanPref() to be false, and applyTheme() is called
                    // before it is logged.
                    if (themeHolder.getPreferenceInt() <= 1) {
                        if (!themeHolder.getBooleanPref()) {
                            themeHolder.applyTheme()
                            if (isCountryOrRegional) {
                                val analytics = fragment.configProvider.value as AnalyticsReporter
                                AppLogger.instance.debug("firstSessionFirstClickInTopStations()")
                                UserPropertyLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM", analytics.context)
                            } else {
                                val analytics = fragment.configProvider.value as AnalyticsReporter
                                AppLogger.instance.debug("firstSessionFirstClickInCustomTab()")
                                UserPropertyLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB", analytics.context)
                            }
                        }
                        // Only country or regional top tabs report the rank. Media items are
                        // tracked as RadioItem and podcast entries as PodcastItem, and other item
                        // types are not tracked.
                        if (isCountryOrRegional) {
                            if (item is MediaItem) {
                                (fragment.configProvider.value as AnalyticsReporter)
                                    .track(RadioItem(rank))
                            } else if (item is PodcastEntry) {
                                (fragment.configProvider.value as AnalyticsReporter)
                                    .track(PodcastItem(rank))
                            }
                        }
                    }
                }
                // A tab type of COUNTRY_TOP gives the source HOMETAB:COUNTRY_TOP, and an empty tab
                // type passes null.
                val source =
                    if (fragment.homeTabType.length != 0) {
                        String.format("HOMETAB:%s", fragment.homeTabType)
                    } else {
                        null
                    }
                (fragment.countryViewModel.value as MainViewModel).navigateTo(item, source)
            }
            else -> {
                // Any kind other than 1 or 5 expects a Podcast item and a PodcastsFragment target.
                val podcast = item as Podcast
                val fragment = target as PodcastsFragment
                val app = RadioApplication.getInstance()
                val themeHolder = AppComponent.getInstance().getComponentHolder()
                // Uses the same gate as the home tab, but logs one podcasts first-click event and
                // tracks no rank.
                if (themeHolder.getPreferenceInt() <= 1 && !themeHolder.getBooleanPref()) {
                    themeHolder.applyTheme()
                    val analytics = fragment.preferencesLazy.value as AnalyticsReporter
                    AppLogger.instance.debug("firstSessionFirstClickInPodcasts()")
                    UserPropertyLogger.logEvent(null, "FIRST_CLICK_PLAY_ITEM_PODCASTS", analytics.context)
                }
                (fragment.podcastsViewModel.value as MainViewModel).navigateTo(podcast, null)
            }
        }
    }

    /**
     * Only favorites (kind 1) reacts, navigating with a fixed action id.
     */
    override fun onItemLongClick() {
        when (kind) {
            1 -> {
                val fragment = target as FavoritesFragment
                androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(ActionDirections(2131361857))
            }
            5 -> {} // No-op for kind 5
            else -> {} // No-op for other kinds
        }
    }

    override fun onActionClick(item: Item) {
        when (kind) {
            1 -> {
                val fragment = target as FavoritesFragment
                // The job receives this handler along with the fragment and item, and its work is
                // bound to the fragment's lifecycle scope.
                CoroutineLauncher.launch(
                    fragment.lifecycleScope,
                    null,
                    0,
                    FavoritesConnectivityJob(fragment, item, this, null),
                    3,
                )
            }
            5 -> {
                val fragment = target as HomeTabFragment
                val viewModel = fragment.getViewModel()
                // This work lives as long as the view model rather than the fragment.
                CoroutineLauncher.launch(
                    viewModel.viewModelScope,
                    null,
                    0,
                    StationPlayAction(viewModel, item, null),
                    3,
                )
            }
            else -> {
                // Podcasts skip coroutines and hand the action straight to the repository.
                val podcast = item as Podcast
                ((target as PodcastsFragment).playableRepository.value as PlayableRepository).handleAction(podcast)
            }
        }
    }

    /**
     * Unpacks parcelled media items into the browse Result held in target. A list yields a list,
     * one parcel yields one item, and anything else, including null, sends null.
     */
    fun sendResult(value: Any?) {
        val result = target as MediaBrowserService.Result<Any?>
        if (value is List<*>) {
            // Each entry is a parcelled media item that is unpacked and then recycled
            val items = ArrayList<MediaBrowser.MediaItem>(value.size)
            for (parcel in value as List<Parcel>) {
                // Reading starts wherever the position sits, so it is reset to the start of the
                // written data first.
                parcel.setDataPosition(0)
                items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel))
                // The parcel is recycled only after the item has been read out of it, because it
                // must not be used afterwards.
                parcel.recycle()
            }
            result.sendResult(items)
        } else if (value is Parcel) {
            value.setDataPosition(0)
            result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(value))
            value.recycle()
        } else {
            result.sendResult(null)
        }
    }

    /**
     * Builds an object through the no-argument constructor in target, turning each reflective
     * failure into a RuntimeException that names that constructor.
     */
    override fun construct(): Any? {
        val constructor = target as Constructor<*>
        return try {
            constructor.newInstance()
        } catch (cause: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", cause)
        } catch (cause: InvocationTargetException) {
            // The constructor's own exception is unwrapped, so it becomes the cause instead of the
            // reflective wrapper.
            throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", cause.cause)
        } catch (cause: IllegalAccessException) {
            throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", cause)
        }
    }

    /**
     * Closing a submenu also closes its root menu before the presenter's callback, if there is
     * one, is told.
     */
    override fun onCloseMenu(menu: MenuBuilder, root: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback = (target as androidx.appcompat.widget.ActionMenuPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, root)
        }
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val provider = target as androidx.appcompat.widget.ActionMenuPresenter
        // The presenter's own root menu is refused without changing mOpenSubMenuId, and any other
        // menu is treated as a submenu.
        if (menu === provider.mMenu) {
            return false
        }
        provider.mOpenSubMenuId = (menu as SubMenuBuilder).item.itemId
        val callback = provider.callback
        // With no callback, the submenu is reported as not opened.
        return callback != null && callback.onOpenSubMenu(menu)
    }

    /**
     * Walks up the socket's class hierarchy to the first class whose simple name is
     * OpenSSLSocketImpl and builds the adapter on that class, so a subclass of it yields an
     * adapter for the parent. Reaching the top of the hierarchy without a match throws
     * AssertionError.
     */
    @Throws(NoSuchMethodException::class)
    override fun create(socket: SSLSocket): SocketAdapter {
        var socketClass: Class<*> = socket.javaClass
        val originalClass = socketClass
        while (true) {
            if (socketClass.simpleName == "OpenSSLSocketImpl") {
                return AndroidSocketAdapter(socketClass)
            }
            val superclass = socketClass.superclass
            if (superclass == null) {
                throw AssertionError(
                    "No OpenSSLSocketImpl superclass of socket of type " +
                        originalClass,
                )
            }
            socketClass = superclass
        }
    }

    /**
     * The supplier is wrapped as a Runnable and queued on the Handler in target, so it runs later
     * on that Handler's thread.
     */
    fun postOnHandler(action: Supplier<*>) {
        (target as Handler).post(FunctionRunnable(action, 0))
    }

    fun isGdprConsentGiven(): Boolean =
        (target as PreferenceStore).getBoolean("gdpr_consent_given")

    /**
     * Works on the list that kind 16 creates in init, or on one given to the secondary
     * constructor.
     */
    fun addItem(item: StringMultimap) {
        (target as MutableList<StringMultimap>).add(item)
    }

    /**
     * SQLite bind indices start at 1, so the first placeholder is index 1.
     */
    fun bindLong(index: Int, value: Long) {
        (target as SQLiteStatement).bindLong(index, value)
    }

    fun bindString(index: Int, value: String) {
        (target as SQLiteStatement).bindString(index, value)
    }

    /**
     * Clearing the bindings lets the same statement run again with fresh values. Binding calls
     * must come before executeStatement.
     */
    fun clearBindings() {
        (target as SQLiteStatement).clearBindings()
    }

    fun executeStatement() {
        (target as SQLiteStatement).execute()
    }
}
