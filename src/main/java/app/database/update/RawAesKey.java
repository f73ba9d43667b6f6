/*
 * Wraps a byte array as a javax.crypto SecretKey, either with caller-chosen algorithm and format
 * names or, through the one-argument constructor, as AES in RAW format.
 */
package app.database.update;

import javax.crypto.SecretKey;

public final class RawAesKey implements SecretKey {
    // Records which constructor created the key.
    public final int mode;
    public final String algorithm;
    public final String format;
    public final byte[] encoded;

    public RawAesKey(String algorithm, byte[] encoded, String format) {
        this.mode = 0;
        this.algorithm = algorithm;
        this.format = format;
        this.encoded = encoded;
    }

    public RawAesKey(byte[] encoded) {
        this.mode = 1;
        this.algorithm = "AES";
        this.format = "RAW";
        this.encoded = encoded;
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by a caller alter this key's
     * bytes.
     */
    @Override
    public final byte[] getEncoded() {
        return this.encoded;
    }

    @Override
    public final String getFormat() {
        return this.format;
    }
}
