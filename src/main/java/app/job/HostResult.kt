/*
 * Pairs an IP address with a host name; toString labels it Result.
 */
package app.job

data class HostResult(@JvmField val ip: String, @JvmField val host: String) {

    override fun toString(): String {
        return "Result(ip=" + this.ip + ", host=" + this.host + ")"
    }
}
