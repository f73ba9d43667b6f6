package com.garlano.coreprovider.ads.domain

/**
 * As a data class, equality covers all three fields, so the same amount with another precision is
 * not equal.
 */
data class PaidAdValue(
    val valueMicros: Long,
    val currencyCode: String,
    val precision: Precision,
) {

    /**
     * Indicates how a [PaidAdValue]'s valueMicros field should be interpreted.
     */
    enum class Precision {
        /** Precision of this value is unknown. */
        UNKNOWN,

        /** The value is an estimate. */
        ESTIMATED,

        /** The value is provided by the publisher. */
        PUBLISHER_PROVIDED,

        /** The value is precise. */
        PRECISE,
    }
}
