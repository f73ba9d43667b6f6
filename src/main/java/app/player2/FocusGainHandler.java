/*
 * Runs when audio focus returns: it reads and clears the FocusState.wasPlaying flag left by
 * FocusLossHandler, marks the controller as holding focus and resets lossType to 0. It then
 * launches VolumeRestorer, which sets full volume and resumes play only if playback was active at
 * the loss, and resubscribes to metadata under the same condition. create stores the launching
 * scope in p$ so invokeSuspend can start child coroutines in it.
 */
package app.player2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import focus.FocusState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Playable;

public final class FocusGainHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object p$;
    public final FocusState $fm;
    public final PlaybackController this$0;

    public FocusGainHandler(FocusState $fm, PlaybackController receiver, Continuation continuation) {
        super(2, continuation);
        this.$fm = $fm;
        this.this$0 = receiver;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FocusGainHandler $this$scopeA = new FocusGainHandler(this.$fm, this.this$0, completion);
        $this$scopeA.p$ = value;
        return $this$scopeA;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusGainHandler handler = (FocusGainHandler) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineScope scopeA;
        final boolean isPlaying;
        ResultKt.throwOnFailure($result);
        scopeA = (CoroutineScope) this.p$;
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("onFocusGained check wasPlaying=" + this.$fm.wasPlaying);
        // wasPlaying is copied before being cleared, so both the restorer and the metadata check
        // see the value from the loss, while a later gain without a new loss sees false.
        isPlaying = this.$fm.wasPlaying;
        FocusState focusState = this.$fm;
        focusState.wasPlaying = false;
        this.this$0.hasFocus = true;
        focusState.lossType = 0;
        BuildersKt.launch(scopeA, PlayerConstants.ioContext, CoroutineStart.DEFAULT, new VolumeRestorer(null, this.this$0, isPlaying));
        Playable currentPlayable = this.this$0.currentPlayable;
        if (isPlaying && currentPlayable != null) {
            this.this$0.subscribeMetadata();
        }
        return Unit.INSTANCE;
    }
}
