/*
 * Decides on a coroutine whether the consent prompt should be asked again and returns the answer
 * as a Boolean. It combines the stored-consent flag from ConsentUtils, the last-answer timestamp
 * kept in the default shared preferences and the interval in ConsentConfig. create and invoke
 * follow the same copy-then-run pattern as the other coroutine lambdas in this package.
 */
package app.main;

import app.config.ConsentConfig;
import app.consent2.ConsentManager;
import app.consent3.ConsentUtils;
import kotlin.ResultKt;
import app.util2.MetadataDecoder;

public final class ConsentNeededCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConsentManager consentStore;
    public final ConsentConfig $config;
    public final long $nowMillis;

    public ConsentNeededCoroutine(ConsentManager consentManager, long nowMillis, ConsentConfig consentConfig, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.consentStore = consentManager;
        this.$nowMillis = nowMillis;
        this.$config = consentConfig;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ConsentNeededCoroutine(this.consentStore, this.$nowMillis, this.$config, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConsentNeededCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean cached = ConsentUtils.hasConsent(this.consentStore.application);
        // A timestamp that was never stored reads as 0 before it is passed on.
        long timestamp = MetadataDecoder.atLeast(androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.consentStore.application).getLong("CMP_CONSENT_LAST_ANSWER_TIMESTAMP", 0L), 0L);
        long lastAnswerMillis = timestamp;
        // Example: with an interval of 60 and a difference of 3,600,000 ms, integer division gives
        // 60 whole minutes and, without stored consent, the result is true; at 3,599,999 ms it
        // gives 59 and the result is false.
        long nowMillis = this.$nowMillis;
        // Asks again only without stored consent and once the configured minutes have passed
        return Boolean.valueOf(!cached && ((nowMillis - lastAnswerMillis) / 60000L >= this.$config.promptIntervalMinutes));
    }
}
