// Stand-in for the MyTraffic measurement SDK (named app.mytraffic.MyTrafficTask by the code), not
// served by any Maven registry. It measures nothing; it keeps the enabled switch in memory.
package app.mytraffic;

import android.content.Context;

public final class MyTrafficTask {

    private static volatile boolean enabled;

    private MyTrafficTask() {
    }

    public static void setEnabled(Context context, boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
