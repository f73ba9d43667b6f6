/*
 * Builds a tooltip balloon with the Balloon library and shows it below an anchor view. showBalloon
 * fills a Balloon.Builder with sizes converted from dp to pixels, colors from resources, an icon
 * and an optional persistence name, then creates the Balloon and wires its input. Overlay clicks
 * dismiss it. A click on the balloon runs a TooltipTapCallback built with 0. Touches inside the
 * anchor's visible area go through TouchPassthroughListener and a GestureDetector to TapListener,
 * which runs a TooltipTapCallback built with 1, and both callbacks get the caller's callback and
 * the same Balloon.
 */
package balloon;

import com.skydoves.balloon.overlay.BalloonOverlayRect;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import app.media.MediaStateMapper;

import kotlin.collections.CollectionsKt;


import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kotlin.jvm.functions.Function1;

import android.text.TextUtils;

public final class BalloonHelper {
    public static final BalloonHelper INSTANCE = new BalloonHelper();

    // Builds the tooltip balloon and shows it over the anchor view.
    public static void showBalloon(BalloonHelper helper, Context context, LifecycleOwner lifecycleOwner, String text, int bgRes, View anchor, String tag, Function1 callback) {
        Context ctx = context;
        Balloon.Builder settings = new Balloon.Builder(context);
        settings.lifecycleOwner = lifecycleOwner;
        // Unit 1 of TypedValue.applyDimension is dp, scaled by the system display density, and
        // MediaStateMapper.roundToInt then gives an int; every size here follows that pattern, so
        // at density 2.0 the 10 dp margins become 20 px and the 35 dp paddings 70 px.
        float dimension = TypedValue.applyDimension(1, -2.1474836E9F, Resources.getSystem().getDisplayMetrics());
        settings.width = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, -2.1474836E9F, Resources.getSystem().getDisplayMetrics());
        settings.height = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.marginLeft = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.marginTop = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.marginRight = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 10.0F, Resources.getSystem().getDisplayMetrics());
        settings.marginBottom = MediaStateMapper.roundToInt(dimension);
        settings.text = text;
        settings.iconColor = ContextCompat.getColor(ctx, 2131100665);
        settings.backgroundColor = ContextCompat.getColor(ctx, 2131100667);
        Drawable drawable = ContextCompat.getDrawable(ctx, bgRes);
        // mutate() gives this icon its own state, so changes made to it do not reach other
        // drawables loaded from the same resource; a resource that yields null sets iconDrawable
        // to null.
        Drawable d = drawable != null ? drawable.mutate() : null;
        settings.iconDrawable = d;
        dimension = TypedValue.applyDimension(1, 35.0F, Resources.getSystem().getDisplayMetrics());
        settings.paddingLeft = MediaStateMapper.roundToInt(dimension);
        dimension = TypedValue.applyDimension(1, 35.0F, Resources.getSystem().getDisplayMetrics());
        settings.paddingRight = MediaStateMapper.roundToInt(dimension);
        settings.arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR;
        settings.balloonAnimation = BalloonAnimation.FADE;
        settings.circularDuration = 0L;
        settings.isVisibleArrow = true;
        settings.textColor = ContextCompat.getColor(ctx, 2131100669);
        settings.overlayShape = BalloonOverlayRect.INSTANCE;
        settings.arrowColor = ContextCompat.getColor(ctx, 2131100662);
        // Elevation stays a float pixel value and is not rounded; 3 dp at density 3.0 gives 9.0
        // px.
        dimension = TypedValue.applyDimension(1, 3.0F, Resources.getSystem().getDisplayMetrics());
        settings.elevation = dimension;
        // With a non-empty tag the library counts showings under that preference name and
        // showTimes 1 allows just one, the same count ShowTooltipAction reads; a null or empty tag
        // sets no name, so no limit applies.
        if (!TextUtils.isEmpty(tag)) {
            settings.preferenceName = tag;
            settings.showTimes = 1;
        }

        // All of the builder's automatic dismissals are off, so the balloon closes through the
        // overlay listener below or through what the tap callbacks do.
        settings.isFocusable = false;
        settings.dismissWhenShowAgain = false;
        settings.dismissWhenTouchOutside = false;
        settings.dismissWhenOverlayClicked = false;

        Balloon host = new Balloon(context, settings);

        host.setOnBalloonOverlayClickListener(host::dismiss);
        // The two callbacks differ only in the int they are built with: this one handles clicks on
        // the balloon, the other handles taps over the anchor area.
        TooltipTapCallback listener = new TooltipTapCallback(callback, host, 0);
        host.setOnBalloonClickListener(listener::invoke);
        TooltipTapCallback tapCallback = new TooltipTapCallback(callback, host, 1);
        Context context1 = anchor.getContext();

        TapListener tapListener = new TapListener(tapCallback, anchor);

        GestureDetector gestureDetector = new GestureDetector(context1, (GestureDetector.OnGestureListener)tapListener);
        // One Rect serves every touch event; TouchPassthroughListener refills it each time.
        Rect hitRect = new Rect();
        View.OnTouchListener touchListener = (View.OnTouchListener)(new TouchPassthroughListener(anchor, hitRect, gestureDetector));

        // Balloon touches over the anchor's visible area are consumed and fed to the gesture
        // detector; others return false and stay with the balloon.
        host.setOnBalloonTouchListener(touchListener);

        // The anchor passes through a one-element list and array, so primary is always the anchor
        // passed in.
        Collection candidates = CollectionsKt.plus(CollectionsKt.emptyList(), (Iterable)Collections.singletonList(anchor));
        final View[] candidateArray = (View[]) candidates.toArray(new View[0]);
        View[] anchors = Arrays.copyOf(candidateArray, candidateArray.length);
        final View primary = anchors[0];
        // Balloon skips an anchor that is not attached or a tooltip already shown as often as its
        // preference name allows. Otherwise showing is posted to the anchor and runs on a later
        // main-thread turn, not inside this call.
        host.showAsDropDown(primary, 0, 0);

        Object coordinatorCallback = host.onBalloonInitializedListener;
        host.getContentView();
    }
}
