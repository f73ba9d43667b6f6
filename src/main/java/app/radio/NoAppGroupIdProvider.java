/*
 * Ignores both of its arguments: run returns, rather than throws, a Failure wrapping an
 * IllegalStateException with the message "NoAppGroupIdProvider app_group_id".
 */
package app.radio;

import actions.ActionHolder;
import app.diagnostics2.Failure;
import kotlin.coroutines.Continuation;

public final class NoAppGroupIdProvider implements ActionHolder {

    @Override
    public final Object run(boolean flag, Continuation continuation) { return new Failure(new IllegalStateException(NoAppGroupIdProvider.class.getSimpleName().concat(" app_group_id"))); }
}
