/*
 * Reads several Firebase Remote Config flags into fields when constructed, and combines them with
 * the screen width to choose grid column counts and ad sizes. loadConfig fills useGridFour,
 * enablePlayerDetailMrec, splashOneHour and consentConfig. The size and column getters re-read
 * useGridFour and re-measure the screen through isWideScreen on every call, so a flag change
 * reaches them only after loadConfig runs again. Each flag is parsed only when its value source is
 * 1 or 2, and a value that fails to parse is replaced by a fallback instead of propagating.
 */
package app.config2;


import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;

import app.ui.grid.GridSize;
import app.ui.grid.GridSpacing;
import app.ui.grid.DefaultAdSizes;

import kotlin.Result.Failure;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import app.config.ConfigParser;

import app.config.LocationPopupSettings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.NoSuchElementException;

import org.json.JSONObject;

import app.config.ConsentConfig;

import enums.EnumMapper;

public final class AppConfig {
    public final Application application;
    public boolean enablePlayerDetailMrec;
    public ConsentConfig consentConfig;
    /**
     * Stays true when the remote value's source is neither 1 nor 2, but becomes false if the value
     * is present and fails to parse as a boolean.
     */
    public boolean useGridFour;
    public boolean splashOneHour;

    public AppConfig(Application application) {
        this.application = application;
        // Gives the field a value before parsing starts; loadConfig then replaces it with the
        // parsed or default consent settings.
        this.consentConfig = ConsentConfig.DEFAULT;
        loadConfig();
    }

    // Picks the popup location whose code matches the remote value; any failure falls back to the default.
    public static LocationPopupSettings getLocationPopupSettings() {
        FirebaseRemoteConfigValue flag = FirebaseRemoteConfig.getInstance().getValue("SHOW_LOCATION_POPUP_SETTINGS");
        Object settings = LocationPopupSettings.DEFAULT;
        int source = flag.getSource();
        // Any other source skips parsing and leaves DEFAULT in place.
        if (source == 1 || source == 2) {
            Object value;
            try {
                JSONObject object = new JSONObject(flag.asString());
                int location = object.getInt("popup_location");
                int session = object.getInt("show_at_session");
                value = null;
                // Takes the first entry whose code equals popup_location; for example,
                // popup_location 2 picks the entry with code 2 and pairs it with show_at_session.
                for (int entry : EnumMapper.values(4)) {
                    if (EnumMapper.code(entry) == location) {
                        value = new LocationPopupSettings(entry, session);
                        break;
                    }
                }
                // A code with no match becomes an exception, so the catch below sends it to
                // DEFAULT just like malformed JSON or a missing key.
                if (value == null) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
            } catch (Throwable th) {
                value = new Failure(th);
            }
            settings = value instanceof Failure ? LocationPopupSettings.DEFAULT : value;
        }
        return (LocationPopupSettings) settings;
    }

    public final GridSpacing getAdSize() {
        // Wide sizes need both a wide screen and the useGridFour flag; the two methods below and
        // getGridColumns apply the same test.
        return (isWideScreen() && this.useGridFour) ? DefaultAdSizes.WIDE : DefaultAdSizes.REGULAR;
    }

    public final GridSize getAdSizeSmall() {
        return (isWideScreen() && this.useGridFour) ? DefaultAdSizes.WIDE_SMALL : DefaultAdSizes.SMALL;
    }

    public final GridSize getAdSizeLarge() {
        return (isWideScreen() && this.useGridFour) ? DefaultAdSizes.WIDE_LARGE : DefaultAdSizes.LARGE;
    }

    public final int getGridColumns() {
        // Otherwise the column count comes from the same integer resource that isWideScreen
        // checks.
        return (isWideScreen() && this.useGridFour) ? 4 : this.application.getResources().getInteger(2131427417);
    }

    // True when the layout uses three columns and the screen is at least 330dp wide.
    public final boolean isWideScreen() {
        // Only a three-column layout can count as wide, so any other value returns false without
        // querying the window manager.
        int columns = this.application.getResources().getInteger(2131427417);
        if (columns == 3) {
            Context context = this.application;
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            float density = context.getResources().getDisplayMetrics().density;
            // API 30 and later measure the current window bounds, while older versions use the
            // full physical display size. For example, 1080 px at density 3.0 is 360 dp and
            // passes, whereas 900 px gives 300 dp and fails.
            if (Build.VERSION.SDK_INT >= 30) {
                Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                return ((float) bounds.width()) / density >= 330;
            }
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            return ((float) point.x) / density >= 330;
        }
        return false;
    }

    public final void loadConfig() {
        getLocationPopupSettings();
        FirebaseRemoteConfigValue flag = FirebaseRemoteConfig.getInstance().getValue("USE_GRID_FOUR");
        int gridSource = flag.getSource();
        // An unparsed source keeps this true default, while a value that throws while parsing
        // yields false; the MREC flag below follows the same pattern.
        boolean useGridFour = true;
        if (gridSource == 1 || gridSource == 2) {
            Object value;
            try {
                value = flag.asBoolean();
            } catch (Throwable th) {
                value = new Failure(th);
            }
            useGridFour = (Boolean) (value instanceof Failure ? Boolean.FALSE : value);
        }
        this.useGridFour = useGridFour;
        FirebaseRemoteConfigValue flag2 = FirebaseRemoteConfig.getInstance().getValue("ENABLE_PLAYER_DETAIL_MREC");
        int mrecSource = flag2.getSource();
        boolean enablePlayerDetailMrec = true;
        if (mrecSource == 1 || mrecSource == 2) {
            Object value;
            try {
                value = flag2.asBoolean();
            } catch (Throwable th) {
                value = new Failure(th);
            }
            enablePlayerDetailMrec = (Boolean) (value instanceof Failure ? Boolean.FALSE : value);
        }
        this.enablePlayerDetailMrec = enablePlayerDetailMrec;
        FirebaseRemoteConfigValue flag3 = FirebaseRemoteConfig.getInstance().getValue("SPLASH_1_HOUR");
        int splashSource = flag3.getSource();
        // Unlike the other boolean flags, splashOneHour is false whenever it is not parsed, and
        // only an IllegalArgumentException from asBoolean is caught.
        if (splashSource == 1 || splashSource == 2) {
            try {
                this.splashOneHour = flag3.asBoolean();
            } catch (IllegalArgumentException e) {
                this.splashOneHour = false;
            }
        } else {
            this.splashOneHour = false;
        }
        FirebaseRemoteConfigValue flag4 = FirebaseRemoteConfig.getInstance().getValue("CONSENT_CONFIGURATION");
        Object config = ConsentConfig.DEFAULT;
        int consentSource = flag4.getSource();
        if (consentSource == 1 || consentSource == 2) {
            Object value;
            try {
                value = ConfigParser.parseConsentConfig(flag4.asString());
            } catch (Throwable th) {
                value = new Failure(th);
            }
            // A parse failure falls back to ConsentConfig.DEFAULT, the same value used when the
            // source is not 1 or 2.
            config = value instanceof Failure ? ConsentConfig.DEFAULT : value;
        }
        this.consentConfig = (ConsentConfig) config;
    }
}
