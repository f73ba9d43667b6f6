package app.wrapper

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.preferences.AdPreferencesUseCase

/**
 * The ad managers' view of the default preferences: the file and the resources that hold the keys,
 * and the two timestamps kept by [AdPreferencesUseCase].
 */
class AdPreferences(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmField
    val resources: Resources = context.resources

    private val useCase = AdPreferencesUseCase(context)

    /** Time of the first launch, or -1 when none was stored. */
    fun getFirstSessionTime(): Long = useCase.firstLaunchTimestamp

    /** Time the last interstitial was dismissed, or -1 when none was. */
    fun lastAdShownTime(): Long = useCase.timestampForLastInterstitialDismissed
}
