/*
 * TierBase subtype with a single shared constant, zero, holding value 0.
 */
package tier;

public final class NoTier extends TierBase {
   public static final NoTier zero = new NoTier(0);

   public NoTier(int value) {
      super(value);
   }
}
