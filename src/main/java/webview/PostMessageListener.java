package webview;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;

import org.json.JSONException;

/**
 * Receives messages posted to a registered web message listener.
 */
public interface PostMessageListener {
    /**
     * Declared to throw JSONException, so implementations may parse the message data without
     * catching that exception.
     */
    void onPostMessage(WebView webView, WebMessage webMessage, Uri uri, boolean isMainFrame, JavaScriptReplyProxy replyProxy) throws JSONException;
}
