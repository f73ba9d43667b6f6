package app.consent

import be.b_2

class MyTrafficCheck(
    private val value: Int
) : () -> Any {

    /**
     * For value 0, returns a Boolean: true only when b is 1 or 2 and a() is true. Any other value
     * returns Unit.
     */
    override operator fun invoke(): Any {
        return when (value) {
            0 -> {
                val remote_flag = b_2.e().h.d("ENABLE_MYTRAFFIC")
                val last = remote_flag.b
                val enabled = (last == 1 || last == 2) && remote_flag.a()
                enabled
            }
            else -> Unit
        }
    }

    companion object {
        val INSTANCE = MyTrafficCheck(0)
    }
}
