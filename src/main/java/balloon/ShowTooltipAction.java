/*
 * Picks one tooltip for the current app session and shows it only if it has not been shown yet.
 * The session count comes from the application's usage tracker and the tooltip list from the
 * TOOLTIPS Firebase Remote Config value. The first tooltip whose session number equals the count
 * is checked against the shown count that the Balloon library stores in its preferences. Only an
 * unshown tooltip is handed to ShowTooltipContent on the main dispatcher, in the same scope.
 */
package balloon;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineDispatcher;

import app.prilemex.RadioApplication;

import app.config2.AppConfig;

import kotlin.ResultKt;

import android.content.Context;
import android.content.SharedPreferences;

import com.skydoves.balloon.BalloonPersistence;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garlano.ituner.usagetracker.AppUsageTrackerModule;
import tooltip.Tooltip;
import app.work.TooltipsKt;

import kotlin.Result.Failure;
import kotlin.Unit;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import kotlin.collections.CollectionsKt;

import com.tordato.beldanex.screens.main.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Started on Dispatchers.IO by LaunchTooltipAction. It finds the remote tooltip whose id matches
 * the app's session count and launches its display on the main dispatcher.
 */
public final class ShowTooltipAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppConfig owner;
    public final MainActivity activity;
    /**
     * Holds the CoroutineScope given to create, reused so the main-thread launch belongs to the
     * same scope.
     */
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

    // Shows the tooltip configured for the current session count unless it was already shown.
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.result;
        RadioApplication instance = RadioApplication.instance;
        AppUsageTrackerModule componentHolder = instance.getAppUsageTrackerModule();
        // The count is cast to int for comparison with each tooltip's session number.
        int preferenceInt = (int) componentHolder.getSessionsCount();
        FirebaseRemoteConfig instance1 = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigValue remoteFlag = instance1.getValue("TOOLTIPS");
        List list = CollectionsKt.emptyList();
        // Sources 1 and 2 are the Remote Config default and fetched remote values; source 0,
        // meaning no value was set, leaves the list empty so nothing is shown.
        int kind = remoteFlag.getSource();
        if (kind == 1 || kind == 2) {
            Object parsed;
            // A parse error is caught and also leaves the list empty, so a malformed config value
            // means no tooltip instead of a crash.
            try {
                parsed = TooltipsKt.parseTooltips(remoteFlag.asString());
            } catch (Throwable e) {
                parsed = new Failure(e);
            }

            if (!(parsed instanceof Failure)) {
                list = (List)parsed;
            }
        }

        Iterator iterator = ((Iterable)list).iterator();


        Tooltip tooltip = null;
        while(iterator.hasNext()) {
            Tooltip item = (Tooltip)iterator.next();
            // The first item whose session number equals the count wins, and later ones with that number
            // are ignored.
            if (item.getSessionNumber() == preferenceInt) {
                tooltip = item;
                break;
            }
        }

        if (tooltip != null) {
            // The message serves as the persistence name, so tooltips with the same message share
            // one shown count.
            String name = tooltip.getMessage();
            BalloonPersistence.Companion helper = BalloonPersistence.Companion;
            Context context = activity.getApplicationContext();
            helper.getInstance(context);
            // Reads the Balloon library's preference file directly; the key is "SHOWED_UP"
            // followed by the message, and a tooltip never shown reads the default 0.
            SharedPreferences prefs = context.getSharedPreferences("com.skydoves.balloon", Context.MODE_PRIVATE);

            int shownCount = prefs.getInt("SHOWED_UP".concat(name), 0);
            CoroutineDispatcher dispatcher;
            if (shownCount < 1) {
                dispatcher = Dispatchers.getDefault();
                // Views may only be touched on the main thread, so the display is launched on
                // Dispatchers.Main, and this IO coroutine does not wait for it.
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (Function2)(new ShowTooltipContent(activity, tooltip, null)));
            }
        }

        return Unit.INSTANCE;
    }

}
