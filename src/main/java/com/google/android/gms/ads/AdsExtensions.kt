@file:JvmName("AdsExtensionsKt")

package com.google.android.gms.ads

import com.garlano.coreprovider.ads.domain.PaidAdValue

/**
 * The SDK's AdValue as the app's own PaidAdValue. The precision constants of AdValue.PrecisionType
 * map one to one; an unknown constant counts as UNKNOWN.
 */
fun AdValue.toDomain(): PaidAdValue = PaidAdValue(
    valueMicros = valueMicros,
    currencyCode = currencyCode,
    precision = when (precisionType) {
        AdValue.PrecisionType.ESTIMATED -> PaidAdValue.Precision.ESTIMATED
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> PaidAdValue.Precision.PUBLISHER_PROVIDED
        AdValue.PrecisionType.PRECISE -> PaidAdValue.Precision.PRECISE
        else -> PaidAdValue.Precision.UNKNOWN
    }
)
