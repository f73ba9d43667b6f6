package flags

import app.prilemex.RadioApplication
import com.garlano.mytuner.dataprovider.db.objects.Country

/**
 * Whether the splash must load the station catalogue before it checks the country: only while
 * the local database holds no country yet.
 */
object PreloadFlags {
    @JvmStatic
    val enabled: Boolean
        get() = Country.getAll(RadioApplication.getInstance().daoSession).isEmpty()
}
