package ads

/**
 * Equality and hashing cover amount, currency code and precision together.
 */
public data class PaidAdValue(
    public val valueMicros: Long,
    public val currencyCode: String,
    public val precision: GenreConverter
) {}
