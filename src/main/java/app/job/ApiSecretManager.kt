/*
 * Decodes API secret strings into a ScreenInfo, and also acts as a stream listener and a limiter
 * lookup over three untyped fields. Each method casts those fields to the collaborator it needs,
 * so an instance works only for the methods its construction matches. Listener callbacks become
 * event objects run by the dispatcher. registerListener files the dispatcher in a shared registry
 * under the keyHolder key, and drainStreams queues every stream a source yields. decodeSecret
 * reads either an eight-part legacy string that carries its own key or an encrypted JSON string,
 * and rewrites legacy secrets whose URLs sit in the wrong slots.
 */
package app.job

import android.text.TextUtils
import android.util.Base64
import callbacks.ChannelCallbackRegistry
import app.ads2.SessionBridge
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.HashSet
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import org.json.JSONObject
import presenters.FiamPresenter
import registry.ListenerRegistry
import app.wrapper.SecretKeys
import stream.ApiSecretListener
import stream.CompletionEvent
import stream.ErrorEvent
import stream.StreamSource
import tasks.TaskRunnable
import transport.PermissionErrorHandler

/**
 * Each field is Any? and is cast where it is used. dispatcher becomes a PermissionErrorHandler,
 * ChannelCallbackRegistry, FiamPresenter or SessionBridge depending on the method. keyHolder
 * becomes a ChannelCallbackRegistry, String or SecretKeys, and cache a ChannelCallbackRegistry,
 * ListenerRegistry or ArrayDeque.
 */
class ApiSecretManager(
    @JvmField var dispatcher: Any?,
    @JvmField var keyHolder: Any?,
    @JvmField var cache: Any?
) : ApiSecretListener {

    /**
     * With all fields null, registerListener does nothing and every other method fails at its
     * first cast.
     */
    constructor() : this(null, null, null)

    /**
     * Wraps the failure in an ErrorEvent with this manager as its source and runs it through the
     * dispatcher; onComplete does the same with a CompletionEvent.
     */
    override fun onError(cause: Throwable) {
        (this.dispatcher as PermissionErrorHandler).runTask(ErrorEvent(1, this, cause))
    }

    override fun onComplete(success: Boolean) {
        (this.dispatcher as PermissionErrorHandler).runTask(CompletionEvent(0, this, success))
    }

    /**
     * The when is exhaustive over WindowMode, so a new mode will not compile until it is mapped to
     * a field here; for example, FIXED_WINDOW returns keyHolder.
     */
    fun getLimiter(type: WindowType): ChannelCallbackRegistry {
        val limiter: ChannelCallbackRegistry = when (type.mode) {
            WindowMode.ROLLING_WINDOW -> this.dispatcher as ChannelCallbackRegistry
            WindowMode.FIXED_WINDOW -> this.keyHolder as ChannelCallbackRegistry
            WindowMode.EVENT_BASED -> this.cache as ChannelCallbackRegistry
        }
        return limiter
    }

    /**
     * Hands the dispatcher a TaskRunnable carrying this manager and the given gap, which is passed
     * through unchecked.
     */
    override fun scheduleTask(initialGap: Int) {
        (this.dispatcher as PermissionErrorHandler).runTask(TaskRunnable(this, initialGap, 6))
    }

    fun registerListener() {
        // TextUtils.isEmpty is true for both a null and an empty key, so either case skips
        // registration entirely.
        if (this.dispatcher != null && !TextUtils.isEmpty(this.keyHolder as String?)) {
            val listenerRegistry = this.cache as ListenerRegistry
            // Locking the map itself keeps two concurrent registrations for the same key from each
            // creating a set and losing one.
            synchronized(listenerRegistry.listenersByKey) {
                val listeners: MutableSet<FiamPresenter>
                if (listenerRegistry.listenersByKey.containsKey(this.keyHolder as String)) {
                    listeners = listenerRegistry.listenersByKey[this.keyHolder as String]!!
                } else {
                    listeners = HashSet()
                    listenerRegistry.listenersByKey[this.keyHolder as String] = listeners
                }
                // A presenter already in the set is left alone, so repeated calls register it
                // once.
                if (!listeners.contains(this.dispatcher as FiamPresenter)) {
                    listeners.add(this.dispatcher as FiamPresenter)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun drainStreams(stream: StreamSource) {
        // The elvis return on a null stream is the only exit; streams are appended in the order
        // the source yields them.
        while (true) {
            val next: InputStream = stream.next() ?: return
            (this.cache as ArrayDeque<InputStream>).add(next)
        }
    }

    /**
     * Returns the secret string to keep, together with its decoded info. The info is null when
     * decryption fails in a tolerated way, and legacy secrets with misplaced URLs come back
     * re-encrypted. Example: an input with seven '&' separators takes the legacy branch, and
     * anything else is treated as encrypted JSON.
     */
    fun decodeSecret(secret: String): DecodedSecret {
        var decrypted = ""
        val keys = this.keyHolder as SecretKeys
        // The legacy format is eight '&'-separated Base64 parts: the key followed by seven encrypted values
        val isLegacyFormat = secret.split("&").toTypedArray().size == 8
        val secretInfo: ScreenInfo?
        if (isLegacyFormat) {
            Logger2.info("Secrets", "Legacy SDK key format detected!")
            // parts[0] is the raw key that decrypts the other seven parts. Malformed Base64 raises
            // IllegalArgumentException, which is not in the tolerated list below and propagates.
            secretInfo = try {
                val parts = secret.split("&").toTypedArray()
                val sessionKey = Base64.decode(parts[0], Base64.NO_WRAP)
                val encryptedId = Base64.decode(parts[1], Base64.NO_WRAP)
                val encryptedSecret = Base64.decode(parts[2], Base64.NO_WRAP)
                val encryptedHmac = Base64.decode(parts[3], Base64.NO_WRAP)
                val encryptedCode = Base64.decode(parts[4], Base64.NO_WRAP)
                val encryptedApiUrl = Base64.decode(parts[5], Base64.NO_WRAP)
                val encryptedDataUrl = Base64.decode(parts[6], Base64.NO_WRAP)
                val encryptedSentryUrl = Base64.decode(parts[7], Base64.NO_WRAP)
                val clientId = SessionBridge.decryptPayload(sessionKey, encryptedId)
                val clientSecret = SessionBridge.decryptPayload(sessionKey, encryptedSecret)
                val hmac = SessionBridge.decryptPayload(sessionKey, encryptedHmac)
                val code = SessionBridge.decryptPayload(sessionKey, encryptedCode)
                val apiUrl = SessionBridge.decryptPayload(sessionKey, encryptedApiUrl)
                val dataUrl = SessionBridge.decryptPayload(sessionKey, encryptedDataUrl)
                val sentryUrl = SessionBridge.decryptPayload(sessionKey, encryptedSentryUrl)
                // The positions match the JSON branch: hmac, id, secret, code, sentryUrl, an empty
                // tutelaApiKey slot, apiUrl, dataUrl.
                ScreenInfo(
                    String(hmac, Charsets.UTF_8),
                    String(clientId, Charsets.UTF_8),
                    String(clientSecret, Charsets.UTF_8),
                    String(code, Charsets.UTF_8),
                    String(sentryUrl, Charsets.UTF_8),
                    "",
                    String(apiUrl, Charsets.UTF_8),
                    String(dataUrl, Charsets.UTF_8)
                )
            } catch (exception: Exception) {
                Logger2.error("SecretsCryptor", exception.toString())
                // Only these cryptographic failures are swallowed, giving a null info; anything
                // else is rethrown.
                if (!(exception is NoSuchPaddingException || exception is NoSuchAlgorithmException
                            || exception is InvalidKeyException || exception is BadPaddingException
                            || exception is InvalidAlgorithmParameterException
                            || exception is IllegalBlockSizeException)
                ) {
                    throw exception
                }
                null
            }
        } else {
            // Either caught exception leaves decrypted empty, which yields a null info below
            // rather than an error.
            try {
                decrypted = (this.dispatcher as SessionBridge).decryptSecret(secret)
            } catch (e3: IllegalArgumentException) {
                Logger2.error("Secrets", "Secrets: Something went wrong with decoding ApiSecret: " + e3.localizedMessage)
            } catch (e4: IllegalBlockSizeException) {
                Logger2.error("Secrets", "Secrets: Could not decode ApiSecret: " + e4.localizedMessage)
            }
            if (decrypted.isNotEmpty()) {
                val jSONObject = JSONObject(decrypted)
                val jSONObject1 = jSONObject.getJSONObject("client")
                val jSONObject2 = jSONObject.getJSONObject("endpoints")
                // getString throws an uncaught JSONException when a required key is missing; only
                // tutelaApiKey uses optString, which gives an empty string when absent.
                secretInfo = ScreenInfo(jSONObject1.getString("hmac"), jSONObject1.getString("id"), jSONObject1.getString("secret"), jSONObject1.getString("code"), jSONObject1.getString("sentryUrl"), jSONObject1.optString("tutelaApiKey"), jSONObject2.getString("api"), jSONObject2.getString("data"))
            } else {
                secretInfo = null
            }
        }
        Logger2.debug()
        // Only legacy secrets that decoded successfully are checked; JSON secrets and failed
        // decodes return the input unchanged at the end.
        if (isLegacyFormat && secretInfo != null) {
            val dataUrl = secretInfo.dataUrl
            // Older legacy secrets stored the urls rotated; reorder them and re-encrypt
            if (!dataUrl.startsWith("https://data-api")) {
                Logger2.info("Secrets", "locally encrypted secret in the incorrect order detected! Fixing the urls")
                // Each URL moves one slot. With a stored apiUrl A, dataUrl D and sentryUrl S, the
                // result has sentryUrl A, apiUrl D and dataUrl S.
                val migrated = ScreenInfo(secretInfo.hmac, secretInfo.id, secretInfo.secret, secretInfo.code, secretInfo.apiUrl, secretInfo.tutelaApiKey, dataUrl, secretInfo.sentryUrl)
                Logger2.info("Secrets", "api migrated decoded")
                val reEncrypted: String? = try {
                    val random = SecureRandom()
                    // A fresh 256-bit AES key is generated on every migration and written as the
                    // first part, so the output differs on each call even for the same input.
                    val keyGenerator = KeyGenerator.getInstance("AES")
                    keyGenerator.init(256, random)
                    val encoded = keyGenerator.generateKey().encoded
                    val charset = keys.charset
                    val cryptId = SessionBridge.encodePayload(encoded, secretInfo.id.toByteArray(charset))
                    val cryptSecret = SessionBridge.encodePayload(encoded, secretInfo.secret.toByteArray(charset))
                    val cryptHmac = SessionBridge.encodePayload(encoded, secretInfo.hmac.toByteArray(charset))
                    val cryptCode = SessionBridge.encodePayload(encoded, secretInfo.code.toByteArray(charset))
                    // The URLs are written in the migrated order, so parts[5] to parts[7] hold D,
                    // S and A and decode straight into the corrected info next time.
                    val cryptApiUrl = SessionBridge.encodePayload(encoded, dataUrl.toByteArray(charset))
                    val cryptDataUrl = SessionBridge.encodePayload(encoded, secretInfo.sentryUrl.toByteArray(charset))
                    val cryptSentryUrl = SessionBridge.encodePayload(encoded, secretInfo.apiUrl.toByteArray(charset))
                    // Joins the key and the seven ciphertexts with '&' in the order the legacy
                    // branch reads them; Locale.US keeps the formatting independent of the device
                    // locale.
                    String.format(
                        Locale.US, "%s&%s&%s&%s&%s&%s&%s&%s",
                        Base64.encodeToString(encoded, Base64.NO_WRAP),
                        Base64.encodeToString(cryptId, Base64.NO_WRAP),
                        Base64.encodeToString(cryptSecret, Base64.NO_WRAP),
                        Base64.encodeToString(cryptHmac, Base64.NO_WRAP),
                        Base64.encodeToString(cryptCode, Base64.NO_WRAP),
                        Base64.encodeToString(cryptApiUrl, Base64.NO_WRAP),
                        Base64.encodeToString(cryptDataUrl, Base64.NO_WRAP),
                        Base64.encodeToString(cryptSentryUrl, Base64.NO_WRAP)
                    )
                } catch (encodeExceptions: Exception) {
                    Logger2.logException("SecretsCryptor", "Error encrypting secret", encodeExceptions)
                    // This is the same tolerated list as decoding, minus
                    // InvalidAlgorithmParameterException; a tolerated failure gives a null string
                    // but still returns the migrated info.
                    if (!(encodeExceptions is NoSuchPaddingException || encodeExceptions is NoSuchAlgorithmException
                                || encodeExceptions is InvalidKeyException || encodeExceptions is BadPaddingException
                                || encodeExceptions is IllegalBlockSizeException)
                    ) {
                        throw encodeExceptions
                    }
                    null
                }
                Logger2.info("Secrets", "re-encrypted")
                // The caller gets the new string, or null, with the corrected info in place of the
                // original secret.
                return DecodedSecret(reEncrypted, migrated)
            }
        }
        return DecodedSecret(secret, secretInfo)
    }
}
