/*
 * Suspension state for the owner's loadLastUpdate. On resume it stores the result, sets the sign
 * bit of label and calls loadLastUpdate again, passing itself as the continuation.
 */
package app.home;

public final class TabLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final HomeTabViewModel owner;

    public TabLoadContinuation(HomeTabViewModel homeTabViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = homeTabViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadLastUpdate(this);
    }
}
