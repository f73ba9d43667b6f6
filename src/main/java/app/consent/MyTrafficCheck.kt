package app.consent

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class MyTrafficCheck(
    private val value: Int
) : () -> Any {

    /**
     * For value 0, returns a Boolean: true only when the value comes from the defaults (1) or the
     * remote backend (2) and reads as true. Any other value returns Unit.
     */
    override operator fun invoke(): Any {
        return when (value) {
            0 -> {
                val remote_flag = FirebaseRemoteConfig.getInstance().getValue("ENABLE_MYTRAFFIC")
                val last = remote_flag.source
                val enabled = (last == 1 || last == 2) && remote_flag.asBoolean()
                enabled
            }
            else -> Unit
        }
    }

    companion object {
        val INSTANCE = MyTrafficCheck(0)
    }
}
