package balloon;

import style.ColorStyle;

import compat.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import app.dialog.AnchorPostAction;
import app.dialog.AnimationHost;
import app.dialog.ClickHandler;
import app.dialog.DismissAction;
import app.dialog.Function0Wrapper;
import app.dialog.FunctionWrapper;
import app.dialog.PopupSettings;

import app.media.MediaStateMapper;
import app.resources.ResultParser;

import collection.EmptyValues;
import collection.ListUtils;

import com.skydoves.balloon.overlay.BalloonAnchorOverlayView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import function.Callback;

import strings.StringUtils;

public final class BalloonHelper {
    public static final BalloonHelper INSTANCE = new BalloonHelper();

    // Builds the tooltip balloon and shows it over the anchor view.
    public static void showBalloon(BalloonHelper helper, Context context, LifecycleOwner lifecycleOwner, String text, int bgRes, View anchor, String tag, Callback callback) {
        Context ctx = context;
        PopupSettings settings = new PopupSettings(context);
        settings.lifecycleOwner = lifecycleOwner;
        // Every dp size here is converted with the system display metrics, not those of the passed
        // context.
        float dimension = TypedValue.applyDimension(1, -2.1474836E9F, Resources.getSystem().getDisplayMetrics());
        settings.width2 = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, -2.1474836E9F, Resources.getSystem().getDisplayMetrics());
        settings.height = MediaStateMapper.roundToInt(dimension);
        // Offsets and minimums are 10 dp each. At density 2.0 that gives 20 px after rounding.
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.offsetX = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.offsetY = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.minX = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.minY = MediaStateMapper.roundToInt(dimension);
        settings.text = text;
        settings.iconRes = ContextCompat.getColor(ctx, 2131100665);
        settings.backgroundColor = ContextCompat.getColor(ctx, 2131100667);
        Drawable drawable = ResultParser.loadDrawable(ctx, bgRes);
        // mutate keeps changes to this drawable from reaching other users of the same resource. If
        // the drawable cannot be loaded, background stays null.
        Drawable d = drawable != null ? drawable.mutate() : null;
        settings.background = d;
        // Start and end padding are 35 dp each, for example 105 px at density 3.0.
        dimension = TypedValue.applyDimension(1, 35.0F, Resources.getSystem().getDisplayMetrics());
        settings.paddingStart = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 35.0F, Resources.getSystem().getDisplayMetrics());
        settings.paddingEnd = MediaStateMapper.roundToInt(dimension);
        settings.alignment = 2;
        settings.autoDismissMode = 3;
        settings.durationMillis = 0L;
        settings.visible = true;
        settings.width = ContextCompat.getColor(ctx, 2131100669);
        settings.style = new ColorStyle();
        settings.offsetMode = ContextCompat.getColor(ctx, 2131100662);
        dimension = TypedValue.applyDimension(1, 3.0F, Resources.getSystem().getDisplayMetrics());
        settings.alpha = dimension;
        // Only a non-empty tag sets both tag and tagType.
        if (!StringUtils.isEmpty(tag)) {
            settings.tag = tag;
            settings.tagType = 1;
        }

        settings.focusable = false;
        settings.animated = false;
        settings.enabled = false;
        settings.outsideTouchable = false;

        AnimationHost host = new AnimationHost(context, settings);

        DismissAction dismissAction = new DismissAction(host, 3);
        Function0Wrapper dismissWrapper = new Function0Wrapper(dismissAction);
        ((BalloonAnchorOverlayView)host.anchor.view).setOnClickListener(new ClickHandler(0, dismissWrapper, host));
        TooltipTapCallback listener = new TooltipTapCallback(callback, host, 0);
        ((FrameLayout)host.coordinator.listeners).setOnClickListener(new ClickHandler(1, new FunctionWrapper(listener), host));
        // Variant 1 of the callback is what a tap on the anchor triggers through the gesture
        // detector below.
        TooltipTapCallback tapCallback = new TooltipTapCallback(callback, host, 1);
        Context context1 = anchor.getContext();

        TapListener tapListener = new TapListener(tapCallback, anchor);

        GestureDetector gestureDetector = new GestureDetector(context1, (GestureDetector.OnGestureListener)tapListener);
        Rect hitRect = new Rect();
        View.OnTouchListener touchListener = (View.OnTouchListener)(new TouchPassthroughListener(anchor, hitRect, gestureDetector));

        // While the popup is shown, touches inside the anchor's visible area reach the tap
        // detector, so tapping the anchor runs the callback.
        host.popupWindow.setTouchInterceptor(touchListener);

        // The list always holds exactly this one view, so anchors[0] is the anchor itself and the
        // array is never empty.
        Collection candidates = ListUtils.plusAll(EmptyValues.EMPTY_LIST, (Collection)Collections.singletonList(anchor));
        final View[] candidateArray = (View[]) candidates.toArray(new View[0]);
        View[] anchors = Arrays.copyOf(candidateArray, candidateArray.length);
        final View primary = anchors[0];
        // Skipped when canAnchor rejects the view. Otherwise showing is posted to the anchor and
        // runs on a later main-thread turn, not inside this call.
        if (host.canAnchor(primary)) {
            primary.post((Runnable)(new AnchorPostAction(host, primary, anchors, host, anchor, 0,0)));
        }

        Object coordinatorCallback = host.coordinator.callback;
        host.popupWindow.getContentView();
    }
}
