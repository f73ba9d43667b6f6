/*
 * Adapts one of two wrapped objects, chosen by the constructor and recorded in kind, to the zzfyk
 * and zzeod callbacks. For kind 2, zzb and zza(Throwable) remove the zzfyx target from
 * zzcdj.zzc(). Otherwise zzb, while holding the zzenz target's monitor, passes the argument's
 * zzl() value to zzenz.zzc and then calls its zzW.
 */
package io.display.sdk;

import com.google.android.gms.internal.ads.zzcdj;
import com.google.android.gms.internal.ads.zzczc;
import com.google.android.gms.internal.ads.zzenz;
import com.google.android.gms.internal.ads.zzeod;
import com.google.android.gms.internal.ads.zzfyk;
import com.google.android.gms.internal.ads.zzfyx;

public final class MessageLogger implements zzfyk, zzeod {

    // Selects which wrapped object and behaviour this instance uses.
    public final int kind;
    public Object target;

    public MessageLogger() {
        kind = 0;
        target = new StringBuffer();
    }

    public MessageLogger(zzenz source) {
        kind = 3;
        target = source;
    }

    public MessageLogger(zzfyx invoker) {
        kind = 2;
        target = invoker;
    }

    @Override
    public void zza() {
        synchronized ((zzenz) target) {

        }
    }

    @Override
    public void zzb(Object obj) {
        switch (kind) {
            case 2:
                zzcdj.zzc().remove((zzfyx) target);
                return;
            default:
                // The lock makes the update and the zzW call one step for other code that locks
                // the same object, zza() included.
                synchronized ((zzenz) target) {
                    zzenz.zzc((zzenz) target, ((zzczc) obj).zzl());
                    ((zzczc) obj).zzW();
                }
        }
    }

    @Override
    public void zza(Throwable th) {
        zzcdj.zzc().remove((zzfyx) target);
    }
}
