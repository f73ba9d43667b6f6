/*
 * Concrete TierSource that adds no members, so it behaves exactly like its base class.
 */
package app.model2;

import tier.TierSource;

public final class DefaultPlaybackState extends TierSource {
}
