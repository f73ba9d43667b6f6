package app.cmp;

import android.content.SharedPreferences;

/**
 * The user's consent choice as the IAB TCF purpose consents stored by the consent form tell it:
 * personalized ads (purposes 1, 3 and 4), non-personalized ads (purpose 1), limited ads (no
 * purpose 1) or unknown (nothing stored). status holds 1 to 4 in that order. consentString is the
 * stored TC string (IABTCF_TCString) and vendorConsents the vendor consent bits, both null when
 * nothing is stored.
 */
public final class ConsentResult {

    public static final int PERSONALIZED = 1;
    public static final int NON_PERSONALIZED = 2;
    public static final int LIMITED = 3;
    public static final int UNKNOWN = 4;

    public final int status;
    public final String consentString;
    public final VendorConsents vendorConsents;

    public ConsentResult(int status) {
        this(status, null, new VendorConsents(null));
    }

    public ConsentResult(int status, String consentString, VendorConsents vendorConsents) {
        this.status = status;
        this.consentString = consentString;
        this.vendorConsents = vendorConsents;
    }

    /** Only a personalized-ads choice counts as consent given. */
    public boolean isPersonalizedAllowed() {
        return status == PERSONALIZED;
    }

    public boolean isConsentGiven() {
        return status == PERSONALIZED;
    }

    public static ConsentResult fromPreferences(SharedPreferences prefs) {
        String consents = prefs.getString("IABTCF_PurposeConsents", null);
        if (consents == null || consents.trim().isEmpty()) {
            return new ConsentResult(UNKNOWN);
        }
        String tcString = prefs.getString("IABTCF_TCString", null);
        VendorConsents vendors = new VendorConsents(prefs.getString("IABTCF_VendorConsents", null));
        if (!hasPurpose(consents, 1)) {
            return new ConsentResult(LIMITED, tcString, vendors);
        }
        return new ConsentResult(hasPurpose(consents, 3) && hasPurpose(consents, 4) ? PERSONALIZED : NON_PERSONALIZED, tcString, vendors);
    }

    // Purpose n is the n-th character of the bit string, "1" when consented.
    private static boolean hasPurpose(String consents, int purpose) {
        return consents.length() >= purpose && consents.charAt(purpose - 1) == '1';
    }
}
