/*
 * Reacts to consent-form callbacks in one of two modes chosen by kind, and the runtime types of
 * the three Object fields depend on that mode. With kind 0 it only handles results: if the owner
 * Function0 returns true it invokes the second Function0, then unregisters itself from the
 * application's consent manager. Any other kind treats owner as the RadioApplication and the other
 * two fields as AtomicBoolean flags. In that mode onFormShown logs each popup display and, while
 * no consent answer exists, a repeated display. onConsentResult refreshes consent state in a
 * coroutine, logs the chosen option, stores a GDPR user property and, for a repeated popup, logs
 * whether it was accepted. A field of the wrong type fails at its cast.
 */
package app.consent;

import app.prilemex.ConsentStateRefresh;

import app.prilemex.RadioApplication;

import app.cmp.ConsentResult;

import app.consent2.ConsentManager;

import app.consent2.GoogleConsentManager;

import app.consentapi.ConsentListener;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.GlobalScope;

import kotlin.coroutines.EmptyCoroutineContext;

import enums.EnumMapper;

import kotlin.jvm.functions.Function0;

import timber.log.Timber;


import player.items.AnalyticsReporter;

import userproperties.UserPropertyLogger;

import com.tordato.beldanex.BeldaNexApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

public final class CmpConsentListener implements ConsentListener {
    /**
     * Read by every callback: 0 selects the Function0 mode, any other value the RadioApplication
     * analytics mode.
     */
    public final int kind;
    /**
     * A Function0 returning a Boolean when kind is 0, a RadioApplication otherwise.
     */
    public final Object owner;
    /**
     * A Function0 run when owner returns true (kind 0), or an AtomicBoolean (other kinds) that
     * onFormShown reads and onConsentResult sets to whether a repeated popup was accepted.
     */
    public final Object dismissedFlag;
    /**
     * A BeldaNexApplication whose consent manager the kind-0 listener leaves, or an AtomicBoolean
     * that onConsentResult reads and clears on each result.
     */
    public final Object application;

    public CmpConsentListener(Object owner, Object dismissedFlag, Object application, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dismissedFlag = dismissedFlag;
        this.application = application;
    }

    private final void onPopupShown(boolean z) {
    }

    private final void onPopupRepeated(boolean z) {
    }

    private final void onPopupClosed(boolean z) {
    }

    @Override
    public final void onFormShown(boolean z) {
        // Kind 0 ignores the form being shown, and every other kind logs it.
        switch (this.kind) {
            case 0:
                break;
            default:
                {
                    RadioApplication radioApplication = (RadioApplication) owner;
                    AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                    if (analyticsReporter == null) {
                        analyticsReporter = null;
                    }
                    analyticsReporter.getClass();
                    Timber.Tree logger2 = Timber.asTree();
                    logger2.d("cmpPopupDisplayed()");
                    // Every display is logged as CMP_CONSENT_SHOW_POPUP before any repeat check.
                    UserPropertyLogger.logEvent(null, "CMP_CONSENT_SHOW_POPUP", analyticsReporter.providers);
                    GoogleConsentManager consentManager = radioApplication.consentManager;
                    // The repeat event is considered only while the consent manager still has no
                    // answer.
                    if (!(consentManager == null ? null : consentManager).hasConsentAnswer()) {
                        boolean notDismissed = !((AtomicBoolean) dismissedFlag).get();
                        // A repeat is logged only when z is false and dismissedFlag is false, so z
                        // true or a flag set by an earlier accepted repeat ends the method here.
                        if (!z && notDismissed) {
                            AnalyticsReporter analyticsReporter2 = radioApplication.analyticsReporter;
                            if (analyticsReporter2 == null) {
                                analyticsReporter2 = null;
                            }
                            analyticsReporter2.getClass();
                            logger2.d("cmpPopupRepeatedDisplayed()");
                            UserPropertyLogger.logEvent(null, "CMP_CONSENT_SHOW_REPOPUP", analyticsReporter2.providers);
                        }
                    }
                    break;
                }
        }
    }

    @Override
    public final void onConsentResult(boolean z, ConsentResult consentEvent) {
        switch (this.kind) {
            case 0:
                {
                    // The owner Function0 decides whether the second one runs. Either way the
                    // listener then removes itself, so later results do not reach it.
                    if ((Boolean) ((Function0) owner).invoke()) {
                        ((Function0) dismissedFlag).invoke();
                    }
                    ConsentManager consentManager = ((BeldaNexApplication) application).consentManager;
                    (consentManager == null ? null : consentManager).listeners.remove(this);
                    return;
                }
            default:
                {
                    // Reads and clears the flag in one atomic step. An old value of true
                    // suppresses the repeated-popup events for this result only, because the next
                    // result reads false.
                    boolean andSet = ((AtomicBoolean) application).getAndSet(false);
                    RadioApplication radioApplication = (RadioApplication) owner;
                    radioApplication.getClass();
                    // Consent state is refreshed in a GlobalScope coroutine that runs apart from
                    // the logging below.
                    BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsentStateRefresh(radioApplication, null));
                    int status = consentEvent.status;
                    // Index 0 is logged as personalized ads, 1 as non-personalized, 2 as limited
                    // ads and 3 as unknown. Any other index logs nothing here but throws at the
                    // next switch.
                    int choice = EnumMapper.ordinal(status);
                    boolean accepted = true;
                    if (choice != 0) {
                        if (choice != 1) {
                            if (choice != 2) {
                                if (choice == 3) {
                                    AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                                    if (analyticsReporter == null) {
                                        analyticsReporter = null;
                                    }
                                    analyticsReporter.getClass();
                                    Timber.d("cmpChoseUnknown");
                                    UserPropertyLogger.logEvent(null, "CMP_UNKNOWN", analyticsReporter.providers);
                                }
                            } else {
                                AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                                if (analyticsReporter == null) {
                                    analyticsReporter = null;
                                }
                                analyticsReporter.getClass();
                                Timber.d("cmpChoseLimitedAds");
                                UserPropertyLogger.logEvent(null, "CMP_LIMITED_ADS", analyticsReporter.providers);
                            }
                        } else {
                            AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                            if (analyticsReporter == null) {
                                analyticsReporter = null;
                            }
                            analyticsReporter.getClass();
                            Timber.d("cmpChoseNonPersonalizedAds");
                            UserPropertyLogger.logEvent(null, "CMP_NON_PERSONALIZED_ADS", analyticsReporter.providers);
                        }
                    } else {
                        AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                        if (analyticsReporter == null) {
                            analyticsReporter = null;
                        }
                        analyticsReporter.getClass();
                        Timber.d("cmpChosePersonalizedAds");
                        UserPropertyLogger.logEvent(null, "CMP_ALLOW_PERSONALIZED_ADS", analyticsReporter.providers);
                    }
                    // Only a personalized-ads choice counts as consented, every other choice as rejected.
                    int choice2 = EnumMapper.ordinal(status);
                    // For example index 0 gives gdprState 3, logged as CONSENTED, and index 2
                    // gives 4, logged as REJECTED. An index outside 0 to 3 throws
                    // NoWhenBranchMatchedException.
                    int gdprState;
                    if (choice2 != 0) {
                        if (choice2 != 1 && choice2 != 2 && choice2 != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                        gdprState = 4;
                    } else {
                        gdprState = 3;
                    }
                    AnalyticsReporter analyticsReporter = radioApplication.analyticsReporter;
                    if (analyticsReporter == null) {
                        analyticsReporter = null;
                    }
                    analyticsReporter.getClass();
                    Timber.Tree logger2 = Timber.asTree();
                    // The log text maps gdprState values 1 to 4 directly to UNKNOWN, OUTSIDE_GDPR,
                    // CONSENTED and REJECTED, and any other value to null.
                    logger2.d("setGdprAllowPersonalizedAds => "
                            .concat(gdprState != 1
                            ? gdprState != 2 ? gdprState != 3 ? gdprState != 4 ? "null" : "REJECTED" : "CONSENTED" : "OUTSIDE_GDPR"
                            : "UNKNOWN"));
                    // The stored user property instead goes through EnumMapper.ordinal, with
                    // indexes 0 to 3 naming the same four states in order; any other index throws.
                    int stateIndex = EnumMapper.ordinal(gdprState);
                    String strConcat;
                    if (stateIndex != 0) {
                        if (stateIndex != 1) {
                            if (stateIndex != 2) {
                                if (stateIndex != 3) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                strConcat = "REJECTED";
                            } else {
                                strConcat = "CONSENTED";
                            }
                        } else {
                            strConcat = "OUTSIDE_GDPR";
                        }
                    } else {
                        strConcat = "UNKNOWN";
                    }
                    UserPropertyLogger.setUserProperty("GDPR_POPUP_RESULT", strConcat, analyticsReporter.providers);
                    // The result counts as the answer to a repeated popup only when the flag was
                    // not already set and z is false.
                    if (!andSet && !z) {
                        int choice3 = EnumMapper.ordinal(status);
                        if (choice3 != 0) {
                            if (choice3 != 1 && choice3 != 2 && choice3 != 3) {
                                throw new NoWhenBranchMatchedException();
                            }
                            accepted = false;
                        }
                        ((AtomicBoolean) dismissedFlag).set(accepted);
                        if (accepted) {
                            AnalyticsReporter analyticsReporter2 = radioApplication.analyticsReporter;
                            if (analyticsReporter2 == null) {
                                analyticsReporter2 = null;
                            }
                            analyticsReporter2.getClass();
                            logger2.d("cmpPopupRepeatedAccepted()");
                            UserPropertyLogger.logEvent(null, "CMP_CONSENT_ACCEPTED_REPOPUP", analyticsReporter2.providers);
                        } else {
                            AnalyticsReporter analyticsReporter2 = radioApplication.analyticsReporter;
                            if (analyticsReporter2 == null) {
                                analyticsReporter2 = null;
                            }
                            analyticsReporter2.getClass();
                            logger2.d("cmpPopupRepeatedRejected()");
                            UserPropertyLogger.logEvent(null, "CMP_CONSENT_REJECTED_REPOPUP", analyticsReporter2.providers);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onConsentUpdated(boolean z) {
        // Reads kind but takes no action for any kind.
        int kind = this.kind;
    }
}
