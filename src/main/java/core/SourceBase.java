package core;

/**
 * The root of the status kinds (tier.TierSource and its subtypes); the kinds are told apart by
 * their class alone, so it declares no members.
 */
public abstract class SourceBase {
}
