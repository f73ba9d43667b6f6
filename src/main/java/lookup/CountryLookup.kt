package lookup

import com.garlano.mytuner.dataprovider.db.objects.Country

/**
 * Finds a country of a list by its code (case ignored).
 */
object CountryLookup {
    @JvmStatic
    fun find(countries: List<Country>, code: String?): Country? =
        countries.firstOrNull { it.code.equals(code, ignoreCase = true) }
}
