/*
 * Abstract layer over core.SourceBase that declares no members of its own.
 */
package tier;

public abstract class TierSource extends core.SourceBase {
}
