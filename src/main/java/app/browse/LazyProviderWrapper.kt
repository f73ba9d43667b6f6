package app.browse

import androidx.lifecycle.ViewModelStoreOwner
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException

class LazyProviderWrapper(val source: () -> Any?, val kind: Int): kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            3 ->  {
                // Kind 3 turns an SSLPeerUnverifiedException from the source into an empty list;
                // other exceptions propagate.
                val default = try {
                    source.invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
                default
            }
            8 -> {
                val default = source.invoke() as File
                val name = default.name;

                // The extension is the text after the last dot, so "a.b.preferences_pb" passes,
                // and a name without a dot fails.
                val extension = name.substringAfterLast('.', "")
                if (extension != "preferences_pb") {
                    error(
                        "File extension for file: $default does not match required extension" +
                                " for Preferences file: preferences_pb"
                    )
                }
                default
            }
            14 -> {
                // Runs the source and rethrows whatever it threw.
                runCatching { source.invoke() }.getOrThrow()
                Unit
            }
            else -> source.invoke() as ViewModelStoreOwner
        }

    }
}
