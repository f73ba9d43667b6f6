/*
 * Small Android helpers: the current time as a Date, a long Snackbar whose action opens an email
 * chooser prefilled with app and device details, and toast helpers whose overloads all lead to one
 * function that posts the toast to the main thread.
 */
package com.garlano.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * A UK-locale calendar is set to a fresh Date and read straight back, so the result is simply the
 * current instant.
 */
inline val currentDate: Date
    get() = GregorianCalendar(Locale.UK).run {
        time = Date()
        time
    }

inline fun View.showEmailSupportSnackbar(message: String, actionText: String, appName: String, appVersion: String, email: String) {
    Snackbar
        .make(this, message, Snackbar.LENGTH_LONG)
        .setAction(actionText) {
            context.run {
                // The body gives the app name, the version, the device as manufacturer and model
                // joined by a space, and the Android release string.
                val emailBody = String.format(
                    Locale.US,
                    "Application: %s\nVersion: %s\nDevice: %s\nAndroid version: %s",
                    appName, appVersion, Build.MANUFACTURER + " " + Build.MODEL,
                    Build.VERSION.RELEASE
                )
                val emailSubject = "$appName Help"

                Intent(Intent.ACTION_SENDTO).run {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                    putExtra(Intent.EXTRA_TEXT, emailBody)
                    // The mailto URI carries the recipient, and the chooser, titled with the
                    // subject, lets the user pick the app that sends it.
                    data = Uri.parse("mailto:$email")

                    startActivity(Intent.createChooser(this, emailSubject))
                }
            }
        }
        .show()
}

fun Activity.showToastOnMainThread(text: String, duration: Int = Toast.LENGTH_SHORT) {
    showToastOnMainThread(this as Context, text, duration)
}

fun Fragment.showToastOnMainThread(text: String, duration: Int = Toast.LENGTH_SHORT) {
    // context is null when the fragment is not attached, and the call below then does nothing.
    showToastOnMainThread(this.context, text, duration)
}

fun showToastOnMainThread(context: Context?, text: String) {
    showToastOnMainThread(context, text, Toast.LENGTH_SHORT)
}

fun showToastOnMainThread(context: Context?, text: String, duration: Int) {
    // A null context or blank text ends the call before anything is posted; otherwise the toast is
    // posted to the main looper, so any thread may call this.
    if (context == null || text.isBlank()) return
    Handler(Looper.getMainLooper()).post {
        Toast.makeText(context, text, duration).apply {
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }
}
