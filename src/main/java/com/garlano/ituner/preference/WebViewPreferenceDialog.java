package com.garlano.ituner.preference;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Dialog of a WebViewPreference (privacy policy, support): loads the preference's url in a web
 * view, with a progress bar until the page has loaded.
 */
public class WebViewPreferenceDialog extends PreferenceDialogFragmentCompat {
    private WebView webView;

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(((WebViewPreference) getPreference()).url);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        webView.destroy();
    }
}
