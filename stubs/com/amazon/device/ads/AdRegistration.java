// Stand-in for the Amazon Publisher Services (APS) SDK, which no Maven registry serves.
// Registration only records what it is told; no bids are ever fetched.
package com.amazon.device.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdRegistration {

    public enum CMPFlavor {
        CMP_NOT_DEFINED,
        GOOGLE_CMP,
        MOPUB_CMP
    }

    public enum ConsentStatus {
        CONSENT_NOT_DEFINED,
        EXPLICIT_YES,
        EXPLICIT_NO,
        UNKNOWN
    }

    public static final class SlotGroup {
        private final String name;
        private final List<DTBAdSize> slots = new ArrayList<>();

        public SlotGroup(String name) {
            this.name = name;
        }

        public void addSlot(DTBAdSize size) {
            slots.add(size);
        }
    }

    private static AdRegistration instance;
    private static final List<SlotGroup> slotGroups = new ArrayList<>();
    private static CMPFlavor cmpFlavor = CMPFlavor.CMP_NOT_DEFINED;
    private static ConsentStatus consentStatus = ConsentStatus.CONSENT_NOT_DEFINED;
    private static DTBAdNetworkInfo adNetworkInfo;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Empty in this stub, as are enableTesting and useGeoLocation, so the flag passed is ignored;
     * in the APS SDK these switch logging, test mode and location use.
     */
    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void useGeoLocation(boolean enable) {
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setCMPFlavor(CMPFlavor flavor) {
        cmpFlavor = flavor;
    }

    public static void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public static void addSlotGroup(SlotGroup group) {
        slotGroups.add(group);
    }
}
