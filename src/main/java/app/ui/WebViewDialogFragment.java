/*
 * Shows a web page in a frameless dialog covering 90% of the screen, with a progress bar and a
 * close button. onCreateDialog styles and sizes the window. onCreateView inflates the layout and
 * stores its three views in a BindingHolder. onViewCreated loads the page named by the
 * ARG_WEBVIEW_URL argument into the held WebView, and onDestroy stops and destroys that WebView
 * and drops the holder. The holder is filled only by onCreateView, so onViewCreated relies on it
 * having run first.
 */
package app.ui;

import web.ProgressWebViewClient;

import wrapper.BindingHolder;

import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.tordato.beldanex.R;

public final class WebViewDialogFragment extends DialogFragment {

    /**
     * first holds the close button, second the progress bar and third the WebView; the field is
     * null before onCreateView and after onDestroy.
     */
    public BindingHolder binding;

    // Sizes the dialog window to 90% of the screen in both directions
    public final void configureWindowSize(final Dialog dialog) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = this.requireActivity().getWindowManager();
        final Window window2 = dialog.getWindow();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window2.getAttributes());
        // A 1080 by 2340 pixel screen gives 972 by 2106; the int cast drops any fraction.
        layoutParams.width = (int)(displayMetrics.widthPixels * 0.9f);
        layoutParams.height = (int)(displayMetrics.heightPixels * 0.9f);
        window2.setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // Style 2 is DialogFragment.STYLE_NO_FRAME, and it must be set before super.onCreateDialog
        // builds the dialog to take effect.
        this.setStyle(2, android.R.style.Theme);
        final Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before the dialog's
        // content is set.
        onCreateDialog.requestWindowFeature(1);
        final Window window = onCreateDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        this.configureWindowSize(onCreateDialog);
        return onCreateDialog;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = this.getLayoutInflater().inflate(2131558518, (ViewGroup)null, false);
        // missingId is moved forward before each lookup, so the exception names the first view
        // that was not found.
        int missingId = R.id.btnClose;
        final ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(inflate, R.id.btnClose);
        if (imageButton != null) {
            missingId = R.id.progressBar;
            final ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(inflate, R.id.progressBar);
            if (progressBar != null) {
                missingId = R.id.webView;
                final WebView webView = (WebView)ViewBindings.findChildViewById(inflate, R.id.webView);
                if (webView != null) {
                    final ConstraintLayout constraintLayout = (ConstraintLayout)inflate;

                    final BindingHolder holder = new BindingHolder();
                    holder.first = imageButton;
                    holder.second = progressBar;
                    holder.third = webView;
                    this.binding = holder;
                    return constraintLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        final BindingHolder holder = this.binding;
        if (holder != null) {
            final WebView webView = (WebView) holder.third;
            if (webView != null) {
                // The WebView is stopped and destroyed here, and the holder is then cleared so no
                // view outlives the fragment.
                webView.stopLoading();
                webView.destroy();
            }
        }
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        this.configureWindowSize(this.requireDialog());
        final BindingHolder holder = this.binding;
        final WebView webView = (WebView) holder.third;
        webView.getSettings().setJavaScriptEnabled(true);
        ((View)holder.second).setVisibility(0);
        // The progress bar was just made visible (0 is View.VISIBLE) before loading starts;
        // requireArguments throws IllegalStateException when no arguments were set.
        webView.loadUrl(requireArguments().getString("ARG_WEBVIEW_URL"));
        webView.setWebViewClient(new ProgressWebViewClient(holder, 1));

        ((View)holder.first).setOnClickListener(v -> dismiss());
    }
}
