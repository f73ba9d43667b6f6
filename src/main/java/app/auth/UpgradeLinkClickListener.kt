package app.auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.garlano.itunerlib.R

/**
 * Opens the upgrade dialog's links in the browser: kind 0 the price details, kind 1 the terms of
 * use.
 */
class UpgradeLinkClickListener(private val fragment: UpgradeFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val url = fragment.getString(if (kind == 0) R.string.upgrade_price_info_url else R.string.upgrade_terms_of_use_url)
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser: nothing opens
        }
    }
}
