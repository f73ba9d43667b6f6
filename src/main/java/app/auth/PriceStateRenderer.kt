/*
 * Observes the upgrade view model's price state and sets the dialog's views for each state.
 * Loading shows the spinner and hides the price block. Failure shows the error text and posts a
 * toast. Success writes the formatted price and a derived higher compare price into two text
 * views, then reveals the block. Any other state leaves the views unchanged.
 */
package app.auth

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import pricing.ProductPrice
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Shows the upgrade dialog's price state: the spinner while loading, an error text (and a toast)
 * on failure, else the price with a higher "compare" price beside it.
 */
class PriceStateRenderer(private val fragment: UpgradeFragment) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Anything other than an AppAsyncRequest throws ClassCastException here.
        val state = p1 as AppAsyncRequest<*>
        // Observed from onViewCreated on, so the binding is set.
        val binding = fragment.binding
        run {
            val isLoading = state == AppAsyncRequest.Loading
            val badge = binding.btnShowNow as ImageView
            val container: View = binding.buttonContainer as RelativeLayout
            val errorText: View = binding.startDateText as TextView
            val progress: View = binding.loadSpinner as ProgressBar
            if (isLoading) {
                progress.visibility = View.VISIBLE
                errorText.visibility = View.GONE
                // INVISIBLE, unlike GONE, keeps the block's space in the layout, so nothing shifts
                // when it appears.
                container.visibility = View.INVISIBLE
                badge.visibility = View.INVISIBLE
            } else if (state is AppAsyncRequest.Failed) {
                progress.visibility = View.INVISIBLE
                errorText.visibility = View.VISIBLE
                container.visibility = View.INVISIBLE
                badge.visibility = View.INVISIBLE
                val context = fragment.context
                if (context != null) {
                    // The toast is posted to the main looper rather than shown inline.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, "Error showing price data", Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (state is AppAsyncRequest.Success<*>) {
                val locale = Locale.getDefault()
                val price = state.data as ProductPrice
                val currency = price.currencyCode
                val priceLabel = format(price.amountMicros, currency, locale)
                // The compare price is 2.5 times the price, rounded down to a whole unit plus .79.
                val scaled = price.amountMicros / 40 * 100
                val step = 1000000L
                // For example, 4.99 is 4990000 micros; divided by 40 and times 100 it gives
                // 12475000. Floored to 12000000 and plus 790000, it gives 12790000, which is shown
                // as 12.79.
                val compareLabel = format(scaled / step * step + 790000, currency, locale)
                progress.visibility = View.INVISIBLE
                errorText.visibility = View.GONE
                (binding.priceText as TextView).text = priceLabel
                (binding.emailSupport as TextView).text = compareLabel
                container.visibility = View.VISIBLE
                badge.visibility = View.VISIBLE
            }
        }
        return Unit
    }

    private fun format(amountMicros: Long, currencyCode: String, locale: Locale): String {
        val format = NumberFormat.getCurrencyInstance(locale)
        try {
            format.currency = Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            // Unknown code: the locale's currency sign stays
        }
        // Converts micros to currency units, so 12790000 is formatted as 12.79, using the fraction
        // digits of the currency set above.
        return format.format(amountMicros / 1000000.0)
    }
}
