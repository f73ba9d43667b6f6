/*
 * Sends HTTPS requests to the configured host with an authorization header built from a fresh
 * per-request AES key. That key is RSA-encrypted with the server's public key to form the first
 * token. The same key is used as the HMAC-SHA256 key over a signing payload, which for POST is
 * prefixed by the body's MD5, to form the second token. The request goes through a per-call copy
 * of a lazily built OkHttp builder, and the response is handed to dispatcher. Network and response
 * failures become EmptyLocationResult, while key or cipher errors raised before the call propagate
 * to the caller.
 */
package app.location2

import app.crypto.CryptoSetup
import app.database2.DatabaseManager
import app.signing.signingPayload
import app.wrapper.AnalyticsParams
import app.wrapper.ApiConfig
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import net.lormerio.DelegatingHolder
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac

/* Builds a signed request for the backend and sends it using OkHttp. */
class SignedApiClient(
    val config: ApiConfig,
) {
    val keyStore: FallbackGeoTruth = FallbackGeoTruth.instance
    val dispatcher: ResultMapper = passThrough
    /**
     * Used for both the connect and the read timeout, 12 seconds each.
     */
    val timeoutMillis: Long = 12_000L

    init {
        CryptoSetup.initialize()
    }

    /**
     * Holds a Builder, not a client. Each request builds a client from it and then copies that
     * client's settings through newBuilder.
     */
    val client: OkHttpClient.Builder by lazy {
        OkHttpClient.Builder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
    }

    /**
     * Sends a signed POST or GET request. Returns [EmptyLocationResult] if the call fails.
     */
    fun sendSignedRequest(
        method: String,
        path: String,
        body: String,
        headers: Map<String, String>,
        databaseManager: DatabaseManager?,
    ): LocationOutcome {
        // The configured key must decode to an X.509-encoded RSA public key. Otherwise KeyFactory
        // throws here, outside the runCatching below.
        val serverKeyBytes = keyStore.decode(config.publicKey as String)
        val timestamp = System.currentTimeMillis()
        val serverPublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(serverKeyBytes))
        val prefixedPath = if (path.startsWith("/")) path else "/$path"

        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256, SecureRandom())
        // A new 256-bit AES key is made for every request. It is sent only in RSA-encrypted form,
        // as token1.
        val token = keyGenerator.generateKey()
        val rsaCipher = Cipher.getInstance("RSA/NONE/PKCS1Padding")
        rsaCipher.init(Cipher.ENCRYPT_MODE, serverPublicKey)
        val token1 = keyStore.encode(rsaCipher.doFinal(token.encoded))

        // For POST requests the MD5 of the body precedes the signed payload.
        val bodyDigest = if (method == "POST") {
            // The comparison is case-sensitive, so "post" is treated like GET: no digest and no
            // body.
            MessageDigest.getInstance("MD5").digest(body.toByteArray(Charsets.UTF_8))
        } else {
            null
        }
        var payload = signingPayload("application/json", timestamp, prefixedPath).toByteArray(Charsets.UTF_8)
        if (bodyDigest != null) {
            payload = bodyDigest + payload
        }
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(token)
        // The AES key's raw bytes are the HMAC key, so the server must decrypt token1 to check
        // token2.
        val token2 = keyStore.encode(mac.doFinal(payload))
        val details = AnalyticsParams(token2, token, timestamp, prefixedPath, token1)

        val authHeader = "DEApiV1Auth $token1:$token2"

        val map = mapOf(
            "de-authorization" to authHeader,
            "de-timestamp" to timestamp.toString()
        )
        // Caller headers are copied first, so de-authorization and de-timestamp override any
        // entries with exactly the same names.
        val map1 = LinkedHashMap(headers)
        map1.putAll(map)
        val builder = Request.Builder()
            .header(
                "x-api-key",
                config.apiKey as String
            )
            .url(
                HttpUrl.Builder()
                    .scheme("https")
                    .host(config.host as String)
                    .addPathSegments(path)
                    .build()
                    .toString()
            )
                if (method == "POST") {
                    val mediaType = "application/json".toMediaTypeOrNull()
                    // If toRequestBody throws anything, the RequestBody.create overload builds the
                    // same body instead.
                    val requestBody = try {
                        body.toRequestBody(mediaType)
                    } catch (e: Throwable) {
                        RequestBody.create(mediaType, body)
                    }
                    builder.post(requestBody)
                } else {
                    // GET still sends the application/json content type that is used in the
                    // signing payload.
                    builder.get().header("content-type", "application/json")
                }

        // addHeader appends rather than replaces. A caller-supplied x-api-key is added alongside
        // the configured one.
        for (entry in map1.entries) {
            builder.addHeader(
                entry.key,
                entry.value
            )
        }
        val request = builder.build()
        // runCatching catches any Throwable from building the client, executing the call or
        // running dispatcher, and returns EmptyLocationResult instead.
        return runCatching {
            val callClient = client.build().newBuilder()
                .apply {
                    // dns() changes only this call's copy of the builder, so a resolver set here
                    // does not carry over to later calls.
                    databaseManager?.let { manager ->
                        dns(DelegatingHolder(manager))
                    }
                }
                .build()
            // use closes the response once dispatcher returns, so dispatcher must read everything
            // it needs from the response before then.
            FirebasePerfOkHttpClient.execute(callClient.newCall(request)).use { dispatcher(it) }
        }.getOrElse { EmptyLocationResult() }
    }
}
