/*
 * Static helpers that register and unregister named message listeners on a WebView through the
 * provider's boundary interface. Both first check MESSAGE_LISTENER support and throw the
 * unsupported-operation exception when it is missing. Registration wraps the PostMessageListener
 * in a MessageListenerAdapter and passes the provider an invocation handler for it, together with
 * the allowed origins as a string array.
 */
package webview;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import adapters.MessageListenerAdapter;

import features.FeatureChecks;
import features.GlueCommunicator;

/**
 * Static helpers for adding and removing web message listeners on a {@link android.webkit.WebView}.
 */
public abstract class WebViewCompat {
    public static final int NO_MASK;

    static {
        NO_MASK = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    public static void addWebMessageListener(WebView webView, String name, Set origins, PostMessageListener postMessageListener) {
        boolean supported = FeatureChecks.MESSAGE_LISTENER.isSupported();
        if (!supported) {
            throw FeatureChecks.unsupportedOperation();
        }
        WebViewProviderBoundaryInterface createWebView = GlueCommunicator.factory.createWebView(webView);
        // Every element of origins must be a String, or toArray throws ArrayStoreException.
        String[] strArr = (String[]) origins.toArray(new String[0]);
        MessageListenerAdapter adapter = new MessageListenerAdapter();
        adapter.listener = postMessageListener;
        // The provider calls back through this reflective handler, which forwards to the adapter
        // holding the listener.
        createWebView.addWebMessageListener(name, strArr, org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(adapter));
    }

    public static void removeWebMessageListener(WebView webView, String name) {
        boolean supported = FeatureChecks.MESSAGE_LISTENER.isSupported();
        if (supported) {
            // Removal goes by the same name used when adding, on a freshly obtained boundary
            // object for the same WebView.
            GlueCommunicator.factory.createWebView(webView).removeWebMessageListener(name);
            return;
        }
        throw FeatureChecks.unsupportedOperation();
    }
}
