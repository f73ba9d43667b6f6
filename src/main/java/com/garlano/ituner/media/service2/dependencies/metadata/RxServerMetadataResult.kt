package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.mytuner.dataprovider.api.APIResponse

import java.util.Date

/**
 * One metadata API answer with the date the request was made; apiMetadata is null when no call
 * was made or the call failed.
 */
class RxServerMetadataResult(
    val apiMetadata: APIResponse.RadioMetadata?,
    val requestDate: Date
)
