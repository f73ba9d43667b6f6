/*
 * Handles loss of audio focus and reacts only when the session is playing: it stores the loss kind
 * in FocusState, pauses or ducks the player according to EnumMapper.toMode, flags wasPlaying for
 * FocusGainHandler and drops the metadata subscription. hasFocus is cleared in every case, playing
 * or not.
 */
package app.player2;

import kotlin.ResultKt;
import enums.EnumMapper;
import focus.FocusState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.api.Player;
import session.PlayerState;

public final class FocusLossHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusState $fm;
    public final int $state;
    public final PlaybackController this$0;

    public FocusLossHandler(int i, PlaybackController receiver, FocusState $fm2, Continuation continuation) {
        super(2, continuation);
        this.$state = i;
        this.this$0 = receiver;
        this.$fm = $fm2;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FocusLossHandler(this.$state, this.this$0, this.$fm, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusLossHandler handler = (FocusLossHandler) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        com.google.firebase.crashlytics.FirebaseCrashlytics instance = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        boolean isPlaying = this.this$0.sessionManager.isPlaying();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onFocusLost ");
        stringBuilder.append(com.google.android.gms.internal.cast.a_2.C(this.$state));
        stringBuilder.append("    check isPlaying=");
        stringBuilder.append(isPlaying);
        instance.log(stringBuilder.toString());
        PlayerState access$getSessionManager$p = this.this$0.sessionManager;
        // Playback state is sampled once here and reused for both branches below, so a change
        // during the handler cannot make them disagree.
        boolean wasPlaying = access$getSessionManager$p.isPlaying();
        Player access$getMediaPlayer$p;
        if (wasPlaying) {
            this.$fm.lossType = this.$state;
            // Modes 0 and 1 stop metadata intake and pause; mode 2 lowers volume to 0.2, which
            // VolumeRestorer later raises back to 1.0; any other mode changes neither, yet
            // wasPlaying is still set.
            switch (EnumMapper.toMode(this.$state)) {
                case 0:
                case 1:
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("setting acceptMetadata false (ON FOCUS LOST)");
                    // acceptMetadata is cleared before the pause call, so the flag is already
                    // false by the time the player is told to stop.
                    this.this$0.acceptMetadata.set(false);
                    access$getMediaPlayer$p = access$getSessionManager$p.mediaPlayer;
                    access$getMediaPlayer$p.pause();
                    break;
                case 2:
                    access$getMediaPlayer$p = access$getSessionManager$p.mediaPlayer;
                    access$getMediaPlayer$p.setVolume(0.2f);
                    break;
            }
            FocusState focusState = this.$fm;
            focusState.wasPlaying = true;
        }
        // Unsubscribing happens after the focus state is updated, and only when the session was
        // playing.
        if (wasPlaying) {
            this.this$0.unsubscribe();
        }
        this.this$0.hasFocus = false;
        return Unit.INSTANCE;
    }
}
