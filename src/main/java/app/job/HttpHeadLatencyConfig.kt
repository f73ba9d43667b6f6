/*
 * Wraps one read-only list whose elements may be any type, including null.
 */
package app.job

data class HttpHeadLatencyConfig(@JvmField val endpointList: List<Any?>)
