/*
 * Coroutine body that focuses a view and then asks the InputMethodManager to show the soft
 * keyboard for it. create stores the scope in a fresh instance and invoke runs that instance at
 * once. The keyboard is requested only when requestFocus returns true, and the scope is checked
 * just before that request.
 */
package keyboard;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.ResultKt;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ShowKeyboardAction extends SuspendLambda implements Function2<Object, Object, Object>{
    public final View focusView;
    public Object scope;

    public ShowKeyboardAction(View focusView, Continuation completion) {
        super(2, completion);
        this.focusView = focusView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ShowKeyboardAction action = new ShowKeyboardAction(this.focusView, completion);
        action.scope = value;
        return action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowKeyboardAction)this.create((CoroutineScope)p1,
                (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }


    // Focuses the view and opens the soft keyboard for it.
    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        View view = this.focusView;
        // "input_method" is the Context.INPUT_METHOD_SERVICE name.
        Object v = view.getContext().getSystemService("input_method");
        InputMethodManager imm = (InputMethodManager)v;
        if (view.requestFocus()) {
            // ensureActive throws CancellationException if the scope was cancelled, so a cancelled
            // caller can get focus but no keyboard.
            CoroutineScopeKt.ensureActive(coroutineScope);
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            imm.showSoftInput(view, 1);
        }

        return Unit.INSTANCE;
    }
}
