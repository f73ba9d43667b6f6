package bindings

import android.view.View

/**
 * The views of the upgrade dialog (layout fragment_upgrade) that UpgradeFragment binds by hand.
 */
class UpgradeBinding {
    @JvmField var closeButton: View? = null
    @JvmField var priceInfoBtn: View? = null
    @JvmField var termsOfUseBtn: View? = null
    @JvmField var buttonContainer: View? = null
    @JvmField var btnShowNow: View? = null
    @JvmField var loadSpinner: View? = null
    @JvmField var upgradeCard: View? = null
    @JvmField var priceText: View? = null
    @JvmField var emailSupport: View? = null
    @JvmField var startDateText: View? = null
}
