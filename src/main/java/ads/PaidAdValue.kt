/*
 * Holds an ad value in micros with its currency code and precision.
 */
package ads

import com.garlano.coreprovider.ads.domain.PaidAdValue.Precision

public data class PaidAdValue(
    public val valueMicros: Long,
    public val currencyCode: String,
    public val precision: Precision
) {}
