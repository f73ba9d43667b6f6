/*
 * Wraps a ProxySelector so that a URI the delegate rejects with IllegalArgumentException gets a
 * direct connection instead of an exception.
 */
package app.proxy;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class SafeProxySelector extends ProxySelector {
    public final ProxySelector delegate;

    public SafeProxySelector(ProxySelector delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void connectFailed(URI uRI, SocketAddress socketAddress, IOException e) {
        this.delegate.connectFailed(uRI, socketAddress, e);
    }

    @Override
    public final List<Proxy> select(URI uRI) {
        try {
            return this.delegate.select(uRI);
        } catch (IllegalArgumentException unused) {
            // ProxySelector's contract asks for at least one entry, so a direct connection is one
            // NO_PROXY element, never an empty list.
            return CollectionsKt.listOf(new Proxy[]{Proxy.NO_PROXY});
        }
    }
}
