package pricing

/**
 * The price of one in-app product as the store gives it: micros of the currency's unit.
 */
data class ProductPrice(
    val productId: String,
    val amountMicros: Long,
    val currencyCode: String
)
