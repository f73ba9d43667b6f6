package app.adnetworks

/** App tokens the ad network set-up stored, read again when consent is forwarded to the network. */
object AdNetworkTokens {
    /** The HyBid (PubNative) app token; blank when HyBid was not initialized. */
    @JvmField
    var hyBidAppToken: String = ""
}
