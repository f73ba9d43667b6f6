package interstitial;

/**
 * A loaded (or loading) interstitial of one ad network, as RequestInfo keeps it.
 */
public interface Interstitial {
}
