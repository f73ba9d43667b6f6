/*
 * Builds per-process store names once at class load, so each process gets its own data and
 * settings stores. The process name comes from the newest API the platform offers, falling back to
 * ProcessUtils below level 28 or on a null result, and then to an empty string.
 */
package firebase.sessions;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.common.util.ProcessUtils;

import kotlin.text.Charsets;

public abstract class SessionDataKeys {
    public static final String dataStoreName;
    public static final String settingsStoreName;

    static {
        int i = Build.VERSION.SDK_INT;
        String processName;
        if (i >= 33) {
            processName = android.os.Process.myProcessName();
        } else if (i < 28 || (processName = Application.getProcessName()) == null) {
            processName = ProcessUtils.getMyProcessName();
            if (processName == null) {
                processName = "";
            }
        }
        // Flags 10 are NO_WRAP plus URL_SAFE, so the encoded name has no line breaks and no slash
        // or plus.
        String base64 = Base64.encodeToString(processName.getBytes(Charsets.UTF_8), 10);

        dataStoreName = "firebase_session_" + base64 + "_data";
        settingsStoreName = "firebase_session_" + base64 + "_settings";
    }
}
