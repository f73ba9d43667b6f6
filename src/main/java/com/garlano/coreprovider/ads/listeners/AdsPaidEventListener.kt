package com.garlano.coreprovider.ads.listeners

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue

/**
 * Receives the revenue an ad reports when it is paid for, tagged with the kind of ad.
 */
interface AdsPaidEventListener {
    fun onPaidEvent(adType: PaidAdType, event: PaidAdValue)
}
