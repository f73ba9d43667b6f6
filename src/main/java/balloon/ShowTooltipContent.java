package balloon;

import android.view.View;

import com.tordato.beldanex.screens.main.MainActivity;
import com.tordato.radios.nz.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import tooltip.FavoritesScreen;
import tooltip.PodcastsScreen;
import tooltip.ScreenDeepLink;
import tooltip.Tooltip;
import tooltip.TooltipScreen;

/**
 * Started on the main dispatcher by ShowTooltipAction: shows the tooltip over the bottom tab of
 * the screen it names (podcasts; favourites and home links are on the home tab); tapping it opens
 * that tab. Other screens have no tab, so no tooltip is shown for them.
 */
public final class ShowTooltipContent extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Tooltip tooltip;

    public ShowTooltipContent(MainActivity activity, Tooltip tooltip, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.tooltip = tooltip;
    }

    public final Continuation create(Object value, Continuation completion) {
        return (Continuation)new ShowTooltipContent(this.activity, this.tooltip, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ShowTooltipContent) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        TooltipScreen screen = tooltip.getScreenType();
        final int tabId;
        if (screen instanceof PodcastsScreen) {
            tabId = R.id.tab_podcasts;
        } else if (screen instanceof FavoritesScreen || screen instanceof ScreenDeepLink) {
            tabId = R.id.tab_home;
        } else {
            return Unit.INSTANCE;
        }
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        View anchor = activity.binding.bottomNavigation.findViewById(tabId);
        if (anchor != null) {
            Function1<View, Unit> openTab = view -> {
                activity.binding.bottomNavigation.setSelectedItemId(tabId);
                return Unit.INSTANCE;
            };
            // The message also names the tooltip's stored count of showings.
            BalloonHelper.showBalloon(BalloonHelper.INSTANCE, activity, activity, tooltip.getMessage(), 2131231493, anchor, tooltip.getMessage(), openTab);
        }
        return Unit.INSTANCE;
    }
}
