/*
 * Implements many unrelated callback interfaces in one class; the int kind, fixed at construction,
 * picks what each callback does. apply(Object) covers reactive transforms, test filters strings or
 * metadata results, notifyListener dispatches transition events and createExtractors builds one
 * extractor. The other callbacks forward to static helpers. The default apply branch creates a
 * kind-13 instance as its zip combiner, and the two-argument apply of that instance keeps the
 * second value.
 */
package app.mp4;

import com.garlano.ituner.media.service2.dependencies.metadata.MetadataResponse;
import com.garlano.ituner.media.service2.dependencies.metadata.RxServerMetadataResult;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import androidx.transition.Transition;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.api.SDKConfigAPiClient;

import p.haeg.pangle.ai;
import p.haeg.pangle.fp;
import p.haeg.pangle.i8_2;
import p.haeg.pangle.j8_2;
import p.haeg.pangle.n2_2;
import p.haeg.pangle.qm;
import p.haeg.pangle.y3_2;

public final class TypedDispatcher implements ExtractorsFactory, Transition.TransitionNotification, AHListener, Predicate, Function, BiFunction,
        SDKConfigAPiClient.AtomConfigListener, i8_2, y3_2.a_2, p.haeg.w.u_2.b_2, p.haeg.w.u_2.a_2 {
    public final int kind;

    public TypedDispatcher(int i) {
        this.kind = i;
    }

    /**
     * The string is ignored. The instance always gets kind 11, the metadata-conversion branch of
     * apply.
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
        // value is cast before the switch, so every kind needs a k_2, and any other type throws
        // ClassCastException. Kinds 21 and 22 have their own targets; every other kind goes to
        // qm.a.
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
            // kind 9 delays the flowable by 15 seconds on the computation scheduler. A
            // null flowable throws at getClass().
            case 9: {
                Observable flowable = (Observable) obj;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                flowable.getClass();
                Scheduler scheduler = Schedulers.computation();
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(timeUnit, "unit is null");
                io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                return flowable.delay(15L, timeUnit, scheduler);
            }
            // Null metadata becomes an empty response tagged MASTER_API_NULL. Otherwise it copies
            // artist, track, large artwork, raw metadata, song id and preview URL under the tag
            // MASTER_API_PARSE. Both keep the request date.
            case 11: {
                RxServerMetadataResult converter = (RxServerMetadataResult) obj;
                APIResponse.RadioMetadata value = converter.getApiMetadata();
                if (value == null) {
                    return MetadataResponse.Companion.emptyResponse("MASTER_API_NULL", converter.getRequestDate());
                }
                String str = value.artistName;
                String str2 = value.trackName;
                String str3 = value.artworkUrlLarge;
                if (str == null) {
                    str = null;
                }
                if (str2 == null) {
                    str2 = null;
                }
                if (str3 == null) {
                    str3 = null;
                }
                return new MetadataResponse(str, str2, str3, value.metadata, value.itunesSongId, value.previewUrl, "MASTER_API_PARSE", converter.getRequestDate());
            }
            // Any other kind zips the flowable with Observable.range(0, 2). The kind-13 combiner keeps
            // only the second value.
            default: {
                Observable flowable = (Observable) obj;
                if ((long) 0 + 1 > 2147483647L) {
                    throw new IllegalArgumentException("Integer overflow");
                }
                Observable other = Observable.range(0, 2);
                TypedDispatcher combiner = new TypedDispatcher(13);
                flowable.getClass();
                Function zipper = Functions.toFunction(combiner);
                int bufferSize = Flowable.bufferSize();
                ObservableSource[] sources = {flowable, other};
                io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                // range(0, 2) emits two values, so the zip yields at most two pairs, carrying 0
                // and then 1. Each pair is replaced by a 15-second timer on RxJava's computation
                // scheduler, so the result emits at most two ticks, each about 15 seconds after
                // its pair.
                return Observable.zipArray(zipper, false, bufferSize, sources).flatMap(x -> Observable.timer(15L, TimeUnit.SECONDS));
            }
        }
    }

    @Override
    public void notifyListener(Transition.TransitionListener target, Transition value, boolean z) {
        // Kinds 1 to 4 select start, end, cancel and pause; any other kind resumes. Only start and
        // end receive the boolean.
        switch (this.kind) {
            case 1:
                target.onTransitionStart(value, z);
                return;
            case 2:
                target.onTransitionEnd(value, z);
                return;
            case 3:
                target.onTransitionCancel(value);
                return;
            case 4:
                target.onTransitionPause(value);
                return;
            default:
                target.onTransitionResume(value);
                return;
        }
    }

    /**
     * Returns a one-element array with a fresh extractor on every call; kinds not listed get
     * WavExtractor.
     */
    public Extractor[] createExtractors() {
        switch (this.kind) {
            case 0:
                return new Extractor[]{new m()};
            case 7:
                return new Extractor[]{new lb.d_2()};
            case 14:
                return new Extractor[]{new Ac3Extractor()};
            case 15:
                return new Extractor[]{new Ac4Extractor()};
            case 16:
                return new Extractor[]{new AdtsExtractor()};
            case 17:
                return new Extractor[]{new PsExtractor()};
            case 18:
                return new Extractor[]{new TsExtractor()};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    @Override
    public void onAdBlocked(Object obj, String str, AdFormat adFormat, AdBlockReason[] adBlockReasonArr) {
        // Logs at debug level through Timber, joining the reasons with a comma and space and no
        // limit. A null array prints as null, and obj and adFormat are not used.
        timber.log.Timber.d("AppHarbr - onAdBlocked for: " + str + ", reason: " + (adBlockReasonArr != null ? kotlin.collections.ArraysKt.joinToString(adBlockReasonArr, ", ", "", "", -1, "...", null) : null));
    }

    @Override
    public void onAtomValueFetched(Boolean bool) {
        HyBid.a(bool);
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        // Ignores kind and the first value and returns the second. As the kind-13 zip combiner,
        // this turns each (item, index) pair into the index.
        return (Integer) obj2;
    }

    @Override
    public boolean test(Object obj) {
        // Kind 8 passes only non-null, non-empty strings. Every other kind reads obj as a metadata
        // result and rejects it only when metadata exists and reports noMetadataAvailable; a
        // result with null metadata passes.
        switch (this.kind) {
            case 8:
                String str = (String) obj;
                return (str == null || str.isEmpty()) ? false : true;
            default:
                APIResponse.RadioMetadata response = ((RxServerMetadataResult) obj).getApiMetadata();
                return response == null || !response.noMetadataAvailable;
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
