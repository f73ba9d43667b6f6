/*
 * Immutable route for a web asset loader that pairs an authority and a path prefix with the
 * handler serving it. allowHttp is always false, so only HTTPS requests can match.
 */
package webview;

public final class PathHandler {
    public final String authority;
    public final boolean allowHttp;
    public final androidx.webkit.WebViewAssetLoader.PathHandler handler;
    public final String pathPrefix;

    public PathHandler(String authority, String pathPrefix, androidx.webkit.WebViewAssetLoader.PathHandler handler) {
        // The prefix must start and end with '/': "/assets/" passes, while "assets/" and "/assets"
        // are rejected. An empty prefix fails the isEmpty check before charAt can throw.
        if (pathPrefix.isEmpty() || pathPrefix.charAt(0) != '/') {
            throw new IllegalArgumentException("Path should start with a slash '/'.");
        }
        if (!pathPrefix.endsWith("/")) {
            throw new IllegalArgumentException("Path should end with a slash '/'");
        }
        this.authority = authority;
        this.pathPrefix = pathPrefix;
        this.allowHttp = false;
        this.handler = handler;
    }
}
