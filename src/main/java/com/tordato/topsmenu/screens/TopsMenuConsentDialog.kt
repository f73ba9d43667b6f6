/*
 * Shows a cancelable consent dialog whose title, HTML message and button text come from fragment
 * arguments, and reports to the host through Listener. The host is captured in onAttach and
 * cleared in onDetach. onViewCreated fills the views and rewires the message links so only the
 * privacy-policy URL calls back. Every dismissal, whether by button, back or outside touch, calls
 * dismissedDialog.
 */
package com.tordato.topsmenu.screens

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.tordato.radios.nz.R
import com.tordato.topsmenu.databinding.DialogTopsMenuConsentBinding

class TopsMenuConsentDialog : DialogFragment() {

    interface Listener {
        fun clickedShowPrivacyPolicy()
        fun dismissedDialog()
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement Listener, or this cast throws during attachment.
        listener = context as Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
        }

    private lateinit var binding: DialogTopsMenuConsentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        DialogTopsMenuConsentBinding.inflate(inflater, container, false).also { binding = it }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener!!.dismissedDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // Four nullable strings in listed order; a missing key yields null, while missing
            // arguments altogether make requireArguments throw.
            val (titleText, messageText, continueText, privacyPolicyUrl) = requireArguments().run {
                listOf(
                    getString(ARG_TITLE),
                    getString(ARG_MESSAGE),
                    getString(ARG_CONTINUE_TEXT),
                    getString(ARG_PRIVACY_POLICY_URL)
                )
            }

            title.text = titleText
            // API 24+ uses HtmlCompat, which needs a message argument here; older versions use the
            // single-argument Html.fromHtml.
            message.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(messageText!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else
                @Suppress("DEPRECATION") Html.fromHtml(messageText)
            btnContinue.text = continueText
            // Must follow setting message.text, because it copies that text's spans. Clicks on any
            // other link do nothing.
            message.handleUrlClicks { url ->
                if (url == privacyPolicyUrl) listener?.clickedShowPrivacyPolicy()
            }

            btnContinue.setOnClickListener {
                dismiss()
            }
        }
    }

    // Replaces every URL span in the text with a clickable span that reports the URL instead of opening it
    private fun TextView.handleUrlClicks(onClicked: (String) -> Unit) {
        val builder = SpannableStringBuilder.valueOf(text)
        builder.getSpans(0, builder.length, URLSpan::class.java).forEach { span ->
            val onClickedSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClicked(span.url)
                }
            }
            // Start and end are read before removeSpan, since a removed span no longer reports
            // positions.
            builder.setSpan(onClickedSpan, builder.getSpanStart(span), builder.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.removeSpan(span)
        }
        text = builder
        // Without LinkMovementMethod the ClickableSpans render but ignore taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        const val FRAGMENT_TAG              = "TOPS_MENU_DIALOG"
        /**
         * Shared with TopsMenuResource, which sets it before showing and reads it to gate consent
         * changes.
         */
        const val PREF_DIALOG_DISPLAYED     = "pref_tops_menu_dialog_displayed"

        const val ARG_TITLE                 = "topsmenu.dialog.title"
        const val ARG_MESSAGE               = "topsmenu.dialog.message"
        const val ARG_CONTINUE_TEXT         = "topsmenu.dialog.continue"
        const val ARG_PRIVACY_POLICY_URL    = "topsmenu.dialog.privacy_policy_url"

        /**
         * Link clicks are compared to this exact string, so the message HTML must link to it.
         */
        const val PRIVACY_POLICY_URL_TO_REPLACE = "app://PRIVACY_POLICY"
    }
}
