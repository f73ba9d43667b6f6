package balloon;

import coroutine.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import coroutine.Dispatchers;

import dispatch.MainDispatcherLoader;

import scheduling.DefaultScheduler;

import app.prilemex.RadioApplication;

import app.config2.AppConfig;

import errors.CoroutineUtils;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.PopupHolder;
import app.prefs.ConfigHolder;
import app.profile.CompositeHelper;
import app.tooltip.TooltipItem;
import app.versioning.ComponentHolder;
import app.work.SharedUtils;

import base.Failure;
import kotlin.Unit;

import remoteconfig.RemoteFlag;

import collection.EmptyValues;

import com.tordato.beldanex.screens.main.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import appcore.AppComponent;

/**
 * Started on Dispatchers.IO by LaunchTooltipAction. It finds the remote tooltip whose id matches
 * the stored preference and launches its display on the main dispatcher.
 */
public final class ShowTooltipAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppConfig owner;
    public final MainActivity activity;
    public Object result;

    public ShowTooltipAction(AppConfig owner, MainActivity activity, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.activity = activity;
    }

    public final Continuation create(Object value, Continuation completion) {
        ShowTooltipAction action = new ShowTooltipAction(this.owner, this.activity, completion);
        action.result = value;
        return (Continuation)action;
    }

    public final Object invoke(Object p1, Object p2) {
        return ((ShowTooltipAction) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    // Shows the tooltip configured for the current preference value unless it was already shown.
    public final Object invokeSuspend(Object value) {
       AppComponent component;
        CoroutineUtils.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.result;
        RadioApplication instance = RadioApplication.instance;
        component = AppComponent.getInstance();
        ComponentHolder componentHolder = component.componentHolder;
        int preferenceInt = (int) componentHolder.getPreferenceInt();
        ConfigHolder instance1 = ConfigHolder.getInstance();
        RemoteFlag remoteFlag = instance1.settings.get("TOOLTIPS");
        List list = EmptyValues.EMPTY_LIST;
        int kind = remoteFlag.kind;
        // Only flag kinds 1 and 2 are parsed. Any other kind, or a parse error caught as Failure,
        // leaves the list empty, so no tooltip is shown.
        if (kind == 1 || kind == 2) {
            Object parsed;
            try {
                parsed = SharedUtils.parseTooltips(remoteFlag.getValue());
            } catch (Throwable e) {
                parsed = new Failure(e);
            }

            if (!(parsed instanceof Failure)) {
                list = (List)parsed;
            }
        }

        Iterator iterator = ((Iterable)list).iterator();


        TooltipItem tooltip = null;
        while(iterator.hasNext()) {
            TooltipItem item = (TooltipItem)iterator.next();
            // The first item whose id equals the preference wins, and later items with the same id
            // are ignored.
            if (item.id == preferenceInt) {
                tooltip = item;
                break;
            }
        }

        if (tooltip != null) {
            String name = tooltip.getName();
            CompositeHelper helper = PopupHolder.helper;
            Context context = activity.getApplicationContext();
            helper.getBalloonPreferences(context);
            SharedPreferences prefs = PopupHolder.prefs;

            // The counter is keyed by the tooltip name and a missing key reads as 0. Only tooltips
            // with no recorded showing are launched.
            int shownCount = prefs.getInt("SHOWED_UP".concat(name), 0);
            DefaultScheduler dispatcher;
            if (shownCount < 1) {
                dispatcher = Dispatchers.Default;
                // The content runs on the main dispatcher inside the scope this lambda received,
                // not on the IO dispatcher it was started on.
                CoroutineLauncher.launch(scope, MainDispatcherLoader.dispatcher, 0, (Function2)(new ShowTooltipContent(activity, tooltip, null)), 2);
            }
        }

        return Unit.INSTANCE;
    }

}
