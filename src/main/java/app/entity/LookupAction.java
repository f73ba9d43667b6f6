/*
 * Wraps a call to lookup on a DelegatingHolder, with a fixed site string, as a two-argument
 * suspend lambda. invoke uses create to build a fresh copy bound to the given continuation, then
 * runs that copy's body once with Unit. The body checks the incoming result first and returns
 * whatever lookup returns.
 */
package app.entity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import net.lormerio.DelegatingHolder;

import scope.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import util.CoroutineUtils;

public final class LookupAction extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final String site;
    public final DelegatingHolder connect;
    
    public LookupAction(final DelegatingHolder connect, final String site, final Continuation continuation) {
        super(2, continuation);
        this.connect = connect;
        this.site = site;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new LookupAction(this.connect, this.site, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LookupAction)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineUtils.checkFailure(result);
        return this.connect.lookup(this.site);
    }
}
