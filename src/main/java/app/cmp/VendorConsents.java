package app.cmp;

/**
 * The IAB TCF vendor consents the consent form stored (IABTCF_VendorConsents): a bit string in
 * which character n - 1 is "1" when vendor n has consent.
 */
public final class VendorConsents {

    public final String bits;

    public VendorConsents(String bits) {
        this.bits = bits;
    }

    /** False for an unknown vendor id or when nothing is stored. */
    public boolean isVendorGranted(String vendorId) {
        int id;
        try {
            id = Integer.parseInt(vendorId.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return bits != null && id >= 1 && bits.length() >= id && bits.charAt(id - 1) == '1';
    }
}
