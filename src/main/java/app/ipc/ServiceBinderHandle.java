/*
 * Minimal IInterface that holds a binder with its descriptor string and returns the stored binder
 * from asBinder.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinderHandle implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public ServiceBinderHandle(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
