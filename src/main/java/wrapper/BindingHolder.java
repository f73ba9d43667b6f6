package wrapper;

/**
 * The views of a layout bound by hand (WebViewDialogFragment: first the close button, second the
 * progress bar, third the WebView).
 */
public final class BindingHolder {
    public Object first;
    public Object second;
    public Object third;
}
