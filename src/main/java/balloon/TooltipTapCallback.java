package balloon;

import android.view.View;

import com.skydoves.balloon.Balloon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a tap on the tooltip (kind 0) or on its anchor (kind 1) does: the tooltip closes, then the
 * caller's action runs with the tapped view.
 */
public final class TooltipTapCallback implements Function1<View, Unit> {
    public final Function1 callback;
    public final Balloon balloon;
    public final int kind;

    public TooltipTapCallback(Function1 callback, Balloon balloon, int kind) {
        this.callback = callback;
        this.balloon = balloon;
        this.kind = kind;
    }

    public Unit invoke(View view) {
        this.balloon.dismiss();
        if (this.callback != null) {
            this.callback.invoke(view);
        }
        return Unit.INSTANCE;
    }
}
