package web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wrapper.BindingHolder;

/**
 * Hides the progress bar of a web dialog (the holder's second view) once the page has loaded.
 */
public final class ProgressWebViewClient extends WebViewClient {
    public final BindingHolder holder;
    public final int kind;

    public ProgressWebViewClient(BindingHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((View) this.holder.second).setVisibility(View.GONE);
    }
}
