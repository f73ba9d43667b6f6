/*
 * Shows the pro upgrade offer as a dialog. The constructor sets up two lazies. One is the view
 * model, created in the fragment's own store by a factory that hands it the PurchaseManager. The
 * other is that PurchaseManager, found through PriceLookup on first use. onCreateView inflates the
 * layout, checks every required child view and fills the binding. onViewCreated reads that
 * binding, sets up the close, purchase and link clicks, and renders the view model's price state
 * while the view lives.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import app.billing.PurchaseManager
import app.billing.launchProUpgrade
import bindings.UpgradeBinding
import app.browse.ObserverFunctionWrapper
import java.util.concurrent.atomic.AtomicBoolean

class UpgradeFragment : DialogFragment() {

    /**
     * Resolved on the first read of value, which happens in onViewCreated; no view model exists
     * before then.
     */
    @JvmField
    val viewModel: ViewModelLazy<UpgradeViewModel>
    /**
     * Set only by onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: UpgradeBinding
    /**
     * Holds PriceLookup's result. The view model factory and the purchase click both use it, and
     * it is computed once, on first read.
     */
    @JvmField
    val priceData: Lazy<Any?>

    init {
        // The factory lambda reads priceData, which is only assigned at the end of this block.
        // This works because ViewModelLazy calls the factory when value is first read, well after
        // construction.
        val factory = { UpgradeViewModel.Factory { priceData.value as PurchaseManager } }
        // The owner lazy resolves to this fragment, so the view model lives in the fragment's
        // viewModelStore and is cleared with the fragment rather than shared with the activity.
        val fragmentVmStore = { this }
        val overrideVmLazy = lazy(LazyThreadSafetyMode.NONE, fragmentVmStore)
        val vmClass = UpgradeViewModel::class
        val storeLambda = { overrideVmLazy.value.viewModelStore }
        viewModel = ViewModelLazy(vmClass, storeLambda, factory)
        val priceSupplier: () -> Any? = PriceLookup
        // A default lazy is synchronized, so concurrent first reads still call PriceLookup only
        // once.
        priceData = lazy(priceSupplier)
    }

    /**
     * The dialog uses this fixed style resource in place of the default dialog theme.
     */
    override fun getTheme(): Int = 2132083029

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, as a fragment's view must be; the fragment
        // manager attaches it later.
        val contentView = inflater.inflate(2131558468, container, false)

        // missingViewId is updated just before each lookup, so when a lookup returns null it still
        // holds that view's id. For example, if the close button is found but the price info
        // button is not, the error names the price info button's id.
        var missingViewId = 2131362044
        // Each lookup is nested inside the previous one in a fixed order, so only the first absent
        // view is reported even when several are missing.
        val closeButton = ViewBindings.findChildViewById<View>(contentView, 2131362044) as ImageButton?
        if (closeButton != null) {
            missingViewId = 2131362052
            val priceInfoBtn = ViewBindings.findChildViewById<View>(contentView, 2131362052) as Button?
            if (priceInfoBtn != null) {
                missingViewId = 2131362055
                val termsOfUseBtn = ViewBindings.findChildViewById<View>(contentView, 2131362055) as Button?
                if (termsOfUseBtn != null) {
                    missingViewId = 2131362154
                    val buttonContainer = ViewBindings.findChildViewById<View>(contentView, 2131362154) as RelativeLayout?
                    if (buttonContainer != null) {
                        missingViewId = 2131362243
                        val btnShowNow = ViewBindings.findChildViewById<View>(contentView, 2131362243) as ImageView?
                        if (btnShowNow != null) {
                            missingViewId = 2131362245
                            val contentLayout = ViewBindings.findChildViewById<View>(contentView, 2131362245) as LinearLayout?
                            if (contentLayout != null) {
                                missingViewId = 2131362378
                                val backgroundImage = ViewBindings.findChildViewById<View>(contentView, 2131362378) as ImageView?
                                if (backgroundImage != null) {
                                    missingViewId = 2131362391
                                    val dotThree = ViewBindings.findChildViewById<View>(contentView, 2131362391) as ImageView?
                                    if (dotThree != null) {
                                        missingViewId = 2131362396
                                        val bluePlus = ViewBindings.findChildViewById<View>(contentView, 2131362396) as ImageView?
                                        if (bluePlus != null) {
                                            missingViewId = 2131362827
                                            // A view that exists but has a different class fails
                                            // its cast with ClassCastException instead of reaching
                                            // the missing-view error.
                                            val loadSpinner = ViewBindings.findChildViewById<View>(contentView, 2131362827) as ProgressBar?
                                            if (loadSpinner != null) {
                                                missingViewId = 2131362872
                                                val upgradeCard = ViewBindings.findChildViewById<View>(contentView, 2131362872) as FrameLayout?
                                                if (upgradeCard != null) {
                                                    missingViewId = 2131363112
                                                    val bullet1Text = ViewBindings.findChildViewById<View>(contentView, 2131363112) as TextView?
                                                    if (bullet1Text != null) {
                                                        missingViewId = 2131363118
                                                        val priceText = ViewBindings.findChildViewById<View>(contentView, 2131363118) as TextView?
                                                        if (priceText != null) {
                                                            missingViewId = 2131363119
                                                            val emailSupport = ViewBindings.findChildViewById<View>(contentView, 2131363119) as TextView?
                                                            if (emailSupport != null) {
                                                                missingViewId = 2131363120
                                                                val startDateText = ViewBindings.findChildViewById<View>(contentView, 2131363120) as TextView?
                                                                if (startDateText != null) {
                                                                    missingViewId = 2131363121
                                                                    val autoRenewText = ViewBindings.findChildViewById<View>(contentView, 2131363121) as TextView?
                                                                    if (autoRenewText != null) {
                                                                        missingViewId = 2131363139
                                                                        val upgradeBtnText = ViewBindings.findChildViewById<View>(contentView, 2131363139) as TextView?
                                                                        if (upgradeBtnText != null) {
                                                                            missingViewId = 2131363142
                                                                            val progressText = ViewBindings.findChildViewById<View>(contentView, 2131363142) as TextView?
                                                                            if (progressText != null) {
                                                                                missingViewId = 2131363143
                                                                                val subHeader = ViewBindings.findChildViewById<View>(contentView, 2131363143) as TextView?
                                                                                if (subHeader != null) {
                                                                                    missingViewId = 2131363144
                                                                                    val headerText = ViewBindings.findChildViewById<View>(contentView, 2131363144) as TextView?
                                                                                    if (headerText != null) {
                                                                                        // The layout root must be a ConstraintLayout; any
                                                                                        // other root type throws here.
                                                                                        val root = contentView as ConstraintLayout
                                                                                        // The binding is filled by hand from the views found
                                                                                        // above and kept in the field for onViewCreated.
                                                                                        val binding = UpgradeBinding()
                                                                                        binding.closeButton = closeButton
                                                                                        binding.priceInfoBtn = priceInfoBtn
                                                                                        binding.termsOfUseBtn = termsOfUseBtn
                                                                                        binding.buttonContainer = buttonContainer
                                                                                        binding.btnShowNow = btnShowNow
                                                                                        binding.loadSpinner = loadSpinner
                                                                                        binding.upgradeCard = upgradeCard
                                                                                        binding.priceText = priceText
                                                                                        binding.emailSupport = emailSupport
                                                                                        binding.startDateText = startDateText
                                                                                        this.binding = binding
                                                                                        return root
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The resource name turns the numeric id into
        // a readable name for the error message.
        val missingId = contentView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having set binding; the casts below expect the view types stored
        // there.
        val b = binding

        // Shared by both click handlers so that dismiss() runs at most once, because getAndSet
        // returns true only for the first caller. For example, a close click followed by a
        // purchase click dismisses on the close click, and the second call does nothing.
        val isFirstLayout = AtomicBoolean(true)

        val globalLayoutListener = { if (isFirstLayout.getAndSet(false)) dismiss() }
        val autoDismisser = View.OnClickListener { globalLayoutListener() }
        (b.closeButton as ImageButton).setOnClickListener(autoDismisser)

        // Each click on the button container tries to dismiss, then starts the upgrade purchase
        // with the lazily found PurchaseManager and the host activity. The purchase is launched on
        // every click, while the dismiss happens only once.
        val viewModelClickListener = View.OnClickListener {
            globalLayoutListener()
            launchProUpgrade(priceData.value as PurchaseManager, requireActivity())
        }
        (b.buttonContainer as RelativeLayout).setOnClickListener(viewModelClickListener)

        val priceInfoUnderline = b.priceInfoBtn as Button
        // OR-ing in the underline flag keeps whatever paint flags the button already has.
        priceInfoUnderline.paintFlags = priceInfoUnderline.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        // Both link buttons share UpgradeLinkClickListener and are told apart by the second
        // argument: 0 here and 1 for the terms button.
        priceInfoUnderline.setOnClickListener(UpgradeLinkClickListener(this, 0))

        val termsUnderline = b.termsOfUseBtn as Button
        termsUnderline.paintFlags = termsUnderline.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        termsUnderline.setOnClickListener(UpgradeLinkClickListener(this, 1))

        // Reading value here creates the view model through the factory on first access.
        val priceLiveData = viewModel.value.priceState
        // Observing with the view's lifecycle stops updates when the view is destroyed and avoids
        // stacking observers if the dialog view is created again.
        val priceDataLifecycleOwner = viewLifecycleOwner

        // Each emitted price state is handed to PriceStateRenderer, which is given this fragment.
        val priceObserverLambda = PriceStateRenderer(this)
        val priceObserverWrapper = ObserverFunctionWrapper(7, priceObserverLambda)
        priceLiveData.observe(priceDataLifecycleOwner, priceObserverWrapper)
    }
}
