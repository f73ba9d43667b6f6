/*
 * Concrete subclass of TierSource that declares no members of its own.
 */
package tier;

public final class TierImpl extends TierSource {
}
