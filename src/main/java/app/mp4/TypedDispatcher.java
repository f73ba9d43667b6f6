package app.mp4;

import Nf.T_2;

import com.garlano.mytuner.dataprovider.api.J_2;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.concurrent.TimeUnit;

import nb.v_2;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.api.SDKConfigAPiClient;

import p.haeg.pangle.ai;
import p.haeg.pangle.fp;
import p.haeg.pangle.i8_2;
import p.haeg.pangle.j8_2;
import p.haeg.pangle.n2_2;
import p.haeg.pangle.qm;
import p.haeg.pangle.y3_2;

/**
 * One class implements many callbacks. kind picks the behaviour in each method, and every default
 * arm catches all kinds not listed.
 */
public final class TypedDispatcher implements ExtractorsFactory, l2.t_2, AHListener, Ef.e_2, Ef.d_2, Ef.b_2,
        SDKConfigAPiClient.AtomConfigListener, i8_2, y3_2.a_2, p.haeg.w.u_2.b_2, p.haeg.w.u_2.a_2 {
    public final int kind;

    public TypedDispatcher(int i) {
        this.kind = i;
    }

    /**
     * The argument is ignored; this always yields kind 11.
     */
    public TypedDispatcher(String s) {
        this.kind = 11;
    }

    @Override
    public long a(long value) {
        return p.haeg.w.u_2.a(value);
    }

    @Override
    public void a(j8_2 source, String key, Object value) {
        int i = this.kind;
        p.haeg.w.k_2 data = (p.haeg.w.k_2) value;
        switch (i) {
            case 21:
                ai.b(source, key, data);
                return;
            case 22:
                fp.a(source, key, data);
                return;
            default:
                qm.a(source, key, data);
                return;
        }
    }

    @Override
    public void a(p.haeg.w.s_2 state) {
        p.haeg.w.u_2.a(state);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            // kind 9 builds Nf.k_2 over the flowable with 15 seconds on the Xf.f_2.a scheduler. A
            // null flowable throws at getClass().
            case 9: {
                Af.l flowable = (Af.l) obj;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                flowable.getClass();
                Af.r_2 scheduler = Xf.f_2.a;
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(timeUnit, "unit is null");
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                return new Nf.k_2(flowable, 15L, timeUnit, scheduler);
            }
            // kind 11 reports MASTER_API_NULL when the response is missing, else copies its fields
            // tagged MASTER_API_PARSE.
            case 11: {
                m4.GenreConverter converter = (m4.GenreConverter) obj;
                J_2 value = converter.a;
                if (value == null) {
                    return m4.MetadataPayload.a("MASTER_API_NULL", converter.b);
                }
                String str = value.e;
                String str2 = value.g;
                String str3 = value.d;
                if (str == null) {
                    str = null;
                }
                if (str2 == null) {
                    str2 = null;
                }
                if (str3 == null) {
                    str3 = null;
                }
                return new m4.MetadataPayload(str, str2, str3, value.h, value.a(), converter.b, "MASTER_API_PARSE");
            }
            // Any other kind zips the flowable with a fresh Nf.J_2. The kind-13 combiner keeps
            // only the second value.
            default: {
                Af.l flowable = (Af.l) obj;
                if ((long) 0 + 1 > 2147483647L) {
                    throw new IllegalArgumentException("Integer overflow");
                }
                Nf.J_2 other = new Nf.J_2();
                TypedDispatcher combiner = new TypedDispatcher(13);
                flowable.getClass();
                a3.d_2 zipper = new a3.d_2(combiner, 5);
                int bufferSize = Af.d_2.b;
                Af.l[] sources = {flowable, other};
                io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                return new T_2(sources, zipper, bufferSize).d(new Va.f_2());
            }
        }
    }

    @Override
    public void b(l2.s_2 target, l2.u_2 value, boolean z) {
        switch (this.kind) {
            case 1:
                target.e(value);
                return;
            case 2:
                target.c(value);
                return;
            case 3:
                target.f(value);
                return;
            case 4:
                target.b();
                return;
            default:
                target.d();
                return;
        }
    }

    /**
     * Returns a one-element array with a fresh extractor on every call; kinds not listed get
     * ob.c_2.
     */
    public Extractor[] createExtractors() {
        switch (this.kind) {
            case 0:
                return new Extractor[]{new m()};
            case 7:
                return new Extractor[]{new lb.d_2()};
            case 14:
                return new Extractor[]{new nb.a_2()};
            case 15:
                return new Extractor[]{new nb.c_2()};
            case 16:
                return new Extractor[]{new nb.d_2()};
            case 17:
                return new Extractor[]{new nb.r_2()};
            case 18:
                return new Extractor[]{new v_2()};
            default:
                return new Extractor[]{new ob.c_2()};
        }
    }

    @Override
    public void onAdBlocked(Object obj, String str, AdFormat adFormat, AdBlockReason[] adBlockReasonArr) {
        // The reason list is formatted only when present; a null array logs null.
        timber.log.Timber.d("AppHarbr - onAdBlocked for: " + str + ", reason: " + (adBlockReasonArr != null ? kotlin.collections.ArraysKt.joinToString(adBlockReasonArr, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onAtomValueFetched(Boolean bool) {
        HyBid.a(bool);
    }

    /**
     * Ignores the first argument; a non-Integer second argument throws ClassCastException.
     */
    @Override
    public Object apply(Object obj, Object obj2) {
        return (Integer) obj2;
    }

    @Override
    public boolean test(Object obj) {
        switch (this.kind) {
            case 8:
                String str = (String) obj;
                return (str == null || str.isEmpty()) ? false : true;
            default:
                J_2 response = ((m4.GenreConverter) obj).a;
                return response == null || !response.b();
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 23:
                fp.h();
                return;
            case 24:
                fp.i();
                return;
            case 25:
                fp.j();
                return;
            default:
                n2_2.t();
                return;
        }
    }
}
