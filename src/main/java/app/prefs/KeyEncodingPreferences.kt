/*
 * Wraps another SharedPreferences so that keys and values are kept in encoded form under a
 * namespace. Every read encodes the key with a KeyCodec built from the app package name and the
 * namespace prefix, reads the stored string from the delegate and decodes it. Typed getters parse
 * that decoded string, and edit() returns a KeyEncodingEditor that shares the same codec and
 * prefix, so writes use the matching encoding.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.codec.KeyCodec

/**
 * Encodes SharedPreference keys and values in a SharedPreference
 */
class KeyEncodingPreferences(
    private val delegate: SharedPreferences,
    private val namespace: String,
    private val context: Context
) : SharedPreferences {

    private val lazyPrefix = lazy { namespace }

    private val keyCodec = KeyCodec(context.packageName)
    override fun contains(key: String?): Boolean {
        val encodedKey = keyCodec.encodeKey(lazyPrefix.value, key)
        return delegate.contains(encodedKey)
    }

    override fun edit(): SharedPreferences.Editor {
        return KeyEncodingEditor(delegate.edit(), keyCodec, lazyPrefix.value)
    }

    override fun getAll(): MutableMap<String, *> = throw NotImplementedError()

    override fun getBoolean(key: String?, defValues: Boolean): Boolean {
        // A missing key returns the default turned into text, which parses back to the same value:
        // getInt with default 5 reads "5" and returns 5. A stored "null" marker yields null, so
        // the ?: falls back to the default.
        return getDecodedString(key, defValues.toString())?.toBoolean() ?: defValues
    }

    override fun getFloat(key: String?, defValues: Float): Float {
        return getDecodedString(key, defValues.toString())?.toFloat() ?: defValues
    }

    override fun getInt(key: String?, defValues: Int): Int {
        return getDecodedString(key, defValues.toString())?.toInt() ?: defValues
    }

    override fun getLong(key: String?, defValues: Long): Long {
        return getDecodedString(key, defValues.toString())?.toLong() ?: defValues
    }

    override fun getString(key: String?, defValues: String?): String? {
        return getDecodedString(key, defValues)
    }

    fun getDecodedString(key: String?, defValues: String?): String? {
        val encodedKey = keyCodec.encodeKey(lazyPrefix.value, key)
        val encodedValue = delegate.getString(encodedKey, null) ?: return defValues
        val decodedValue = keyCodec.decodeValue(lazyPrefix.value, encodedValue)
        // A value that decodes to the text "null" counts as absent: the entry is removed at once
        // with commit and null is returned.
        if (decodedValue == "null") {
            delegate.edit().remove(encodedKey).commit()
            return null
        }
        return decodedValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        val encodedKey = keyCodec.encodeKey(lazyPrefix.value, key)
        val encodedValues = delegate.getStringSet(encodedKey, null) ?: return defValues
        // Each element is decoded on its own, and elements that decode to the same text merge into
        // one entry of the returned set.
        return encodedValues.map { encodedValue ->
            keyCodec.decodeValue(lazyPrefix.value, encodedValue)
        }.toMutableSet()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // Listeners are registered on the delegate, so the keys they are given are the encoded
        // ones.
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
