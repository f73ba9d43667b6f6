/*
 * Reads the device's ANDROID_ID through the context's ContentResolver and turns it into an MD5
 * digest written as 32 upper-case hex digits, returned in a one-element list. A missing resolver,
 * a null ID or a digest that never succeeds all lead to an empty list.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import kotlin.collections.CollectionsKt;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import kotlin.text.Charsets;

public final class DeviceIdHasher {
    public static final DeviceIdHasher INSTANCE = new DeviceIdHasher();
    public static List fallbackIds;

    // Upper-case hex MD5 of the ANDROID_ID as a one-element list, or the fallback list when it can't be computed.
    public static List hashedAndroidId(Context context) {
        String androidId;
        ContentResolver contentResolver = context.getContentResolver();

        String hashed = null;
        // The checks short-circuit, so Settings.Secure is queried only when a resolver exists, and
        // nothing is hashed for a null ID.
        if (contentResolver != null && (androidId = Settings.Secure.getString(contentResolver, "android_id")) != null) {
            // Counts down 3, 2, 1, so at most three tries are made and the final try is attempt 1.
            for (int attempt = 3; attempt > 0; attempt--) {

                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(androidId.getBytes(Charsets.UTF_8));
                    // BigInteger(1, …) reads the 16 digest bytes as a positive number, and %032X
                    // left-pads with zeros, so a digest starting with byte 0x0A still yields 32
                    // digits instead of 31.
                    hashed = String.format("%032X",
                            new Object[]{new BigInteger(1, digest.digest())});
                    break;

                } catch (NoSuchAlgorithmException e) {
                    // retry; report once all attempts are used up
                    if (attempt == 1) {
                        new RuntimeException("Unable to calculate MD5").printStackTrace();
                    }
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                    // This exception ends the retries at once.
                    break;

                }

            }

        }

        return hashed == null
                ? CollectionsKt.emptyList()
                : Collections.singletonList(hashed);
    }
}
