package consentapi;

/**
 * A caller waiting on the consent manager: execute runs when the consent request starts (or at
 * once when it already has), onResult once the consent state is known.
 */
public interface ConsentCallback {

    void execute();

    void onResult(boolean initError, boolean required, boolean afterInit);
}
