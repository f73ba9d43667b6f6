package keyboard;

import coroutine.CoroutineLauncher;
import coroutine.CoroutineScope;

import errors.CoroutineUtils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import base.Unit;

import continuation.Continuation2;

import suspension.SuspendLambda;

import function.BinaryFunction;

/**
 * Suspend lambda of arity 2. Each invoke creates a fresh instance that carries the same focus view
 * and the given scope.
 */
public final class ShowKeyboardAction extends SuspendLambda implements BinaryFunction{
    public final View focusView;
    public Object scope;

    public ShowKeyboardAction(View focusView, Continuation2 completion) {
        super(2, completion);
        this.focusView = focusView;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        ShowKeyboardAction action = new ShowKeyboardAction(this.focusView, completion);
        // The scope from invoke is kept here, and invokeSuspend casts it back to CoroutineScope.
        action.scope = value;
        return action;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowKeyboardAction)this.create((CoroutineScope)p1,
                (Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
    }


    // Focuses the view and opens the soft keyboard for it.
    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        View view = this.focusView;
        Object v = view.getContext().getSystemService("input_method");
        InputMethodManager imm = (InputMethodManager)v;
        // The keyboard is requested only when the view takes focus. Flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        if (view.requestFocus()) {
            CoroutineLauncher.requestScope(coroutineScope);
            imm.showSoftInput(view, 1);
        }

        return Unit.INSTANCE;
    }
}
