// Stand-in for the connectivity-assistant measurement SDK's task service (the SDK is not served by
// any Maven registry): a started service that runs no task and stops itself.
package com.connectivityassistant.sdk.data.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TaskSdkService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
