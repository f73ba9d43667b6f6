/*
 * Tries each PathHandler in list order against a URI. The first handler whose scheme, authority
 * and path prefix match and whose response is non-null wins. When no handler answers, the result
 * is null.
 */
package webview;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the iteration of an ordered list of PathHandlers.
 */
public final class PathHandlerList {
    public final List<PathHandler> handlers;

    public PathHandlerList(ArrayList arrayList) {
        this.handlers = arrayList;
    }

    public final WebResourceResponse shouldInterceptRequest(Uri uri) {
        for (PathHandler pathHandler : this.handlers) {
            pathHandler.getClass();
            // Plain HTTP passes only when the handler allows it; any other scheme passes this
            // check and is filtered on the next line.
            boolean schemeAllowed = !uri.getScheme().equals("http") || pathHandler.allowHttp;
            androidx.webkit.WebViewAssetLoader.PathHandler handler = (schemeAllowed
                    && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))
                    && uri.getAuthority().equals(pathHandler.authority)
                    && uri.getPath().startsWith(pathHandler.pathPrefix)) ? pathHandler.handler : null;
            if (handler != null) {
                WebResourceResponse response = handler.handle(uri.getPath().replaceFirst(pathHandler.pathPrefix, ""));
                // A null response lets later handlers with overlapping prefixes try the same
                // request.
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }
}
