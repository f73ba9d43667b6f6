/*
 * An RxJava Action whose run() branches on $r8$classId. With id 0 it marks the AdvancedNativeAd
 * held in f$0 as not loaded. With any other id it treats f$0 as a DisplayCallbacksImpl and records
 * an in-app-message impression. That path logs a fiam_impression event for non-test messages and
 * then queues the message for every registered developer impression listener on a shared executor.
 */
package com.garlano.ituner.ad.natives;

import android.util.Log;

import com.applovin.exoplayer2.a.a$$ExternalSyntheticLambda5;
import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.model.BannerMessage;
import com.google.firebase.inappmessaging.model.CardMessage;
import com.google.firebase.inappmessaging.model.ImageOnlyMessage;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.ModalMessage;
import com.google.firebase.perf.config.DeviceCacheManager$$ExternalSyntheticLambda0;

import io.reactivex.functions.Action;

import java.util.concurrent.ThreadPoolExecutor;

public final /* synthetic */ class AdvancedNativeAd$$ExternalSyntheticLambda2 implements Action {
    /**
     * Selects the branch in run: 0 for the native-ad case, any other value for the impression
     * case.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * Target of the action, cast in run to AdvancedNativeAd or DisplayCallbacksImpl according to
     * $r8$classId. A mismatched pair throws ClassCastException.
     */
    public final /* synthetic */ Object f$0;

    public /* synthetic */ AdvancedNativeAd$$ExternalSyntheticLambda2(Object target, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                // Goes through the public static notifyAdNotLoaded because adNotLoaded is private
                // to AdvancedNativeAd.
                AdvancedNativeAd.notifyAdNotLoaded((AdvancedNativeAd) this.f$0);
                return;
            default:
                DisplayCallbacksImpl displayCallbacksImpl = (DisplayCallbacksImpl) this.f$0;
                MetricsLoggerClient metricsLoggerClient = displayCallbacksImpl.metricsLoggerClient;
                InAppMessage inAppMessage = displayCallbacksImpl.inAppMessage;
                // Called only for its null check: a null logger throws NullPointerException here,
                // before anything is logged.
                metricsLoggerClient.getClass();
                // Test messages skip analytics logging but still reach the developer listeners
                // below.
                if (!inAppMessage.campaignMetadata.isTestMessage) {
                    // Fetches the installation id asynchronously, passing both the logger and the
                    // message to the success listener.
                    metricsLoggerClient.firebaseInstallations.getId().addOnSuccessListener(new a$$ExternalSyntheticLambda5(2, metricsLoggerClient, inAppMessage));
                    // Stays false unless the message type below shows no valid action; an unknown
                    // type also leaves it false.
                    boolean isConversion = false;
                    switch (inAppMessage.messageType) {
                        case CARD: {
                            CardMessage cardMessage = (CardMessage) inAppMessage;
                            // A card counts as a conversion only when both actions are invalid.
                            // For example, an invalid primary action with a valid secondary action
                            // leaves isConversion false.
                            if (!MetricsLoggerClient.isValidAction(cardMessage.primaryAction) && !MetricsLoggerClient.isValidAction(cardMessage.secondaryAction)) {
                                isConversion = true;
                            }
                            break;
                        }
                        case MODAL: {
                            ModalMessage modalMessage = (ModalMessage) inAppMessage;
                            isConversion = !MetricsLoggerClient.isValidAction(modalMessage.action);
                            break;
                        }
                        case BANNER: {
                            BannerMessage bannerMessage = (BannerMessage) inAppMessage;
                            isConversion = !MetricsLoggerClient.isValidAction(bannerMessage.action);
                            break;
                        }
                        case IMAGE_ONLY: {
                            ImageOnlyMessage imageOnlyMessage = (ImageOnlyMessage) inAppMessage;
                            isConversion = !MetricsLoggerClient.isValidAction(imageOnlyMessage.action);
                            break;
                        }
                        default:
                            // The impression is still logged below for such messages, with
                            // isConversion false.
                            Log.e("FIAM.Headless", "Unable to determine if impression should be counted as conversion.");
                            break;
                    }
                    metricsLoggerClient.logEventAsync(inAppMessage, "fiam_impression", isConversion);
                }
                // Runs for test and real messages alike. Each registered listener gets its own
                // task on the shared callback queue executor.
                for (DeveloperListenerManager.ImpressionExecutorAndListener impressionExecutorAndListener : metricsLoggerClient.developerListenerManager.registeredImpressionListeners.values()) {
                    ThreadPoolExecutor threadPoolExecutor = DeveloperListenerManager.CALLBACK_QUEUE_EXECUTOR;
                    // Null-checks the entry before queuing, so a null entry fails here rather than
                    // inside the executor.
                    impressionExecutorAndListener.getClass();
                    threadPoolExecutor.execute(new DeviceCacheManager$$ExternalSyntheticLambda0(2, impressionExecutorAndListener, inAppMessage));
                }
                return;
        }
    }
}
