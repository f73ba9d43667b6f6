package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.garlano.itunerlib.R;

/**
 * A row that opens the page at its url (attribute app:pageUrl) in a web view dialog.
 */
public class WebViewPreference extends DialogPreference {

    public String url;

    public WebViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewPreference);
        url = a.getString(R.styleable.WebViewPreference_pageUrl);
        a.recycle();
        if (url == null) {
            url = "";
        }
        setDialogLayoutResource(R.layout.webviewpreference_layout);
        setPositiveButtonText(null);
    }
}
