package option;

import tier.TierSource;

/**
 * Subclass of TierSource that adds no fields or methods of its own.
 */
public final class EmptyOptionC extends TierSource {
}
