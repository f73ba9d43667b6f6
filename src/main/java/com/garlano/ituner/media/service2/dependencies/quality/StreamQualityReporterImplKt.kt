package com.garlano.ituner.media.service2.dependencies.quality

/**
 * Log tag of the stream quality reports.
 */
internal val TAG = StreamQualityReporterImpl::class.java.simpleName
