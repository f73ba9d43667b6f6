/*
 * Abstract base that stores one immutable int for tier constants.
 */
package tier;

public abstract class TierBase {
   public final int value;

   public TierBase(int value) {
      this.value = value;
   }
}
