/*
 * Eight shared Tier constants, one through eight. The value of each constant matches its name.
 */
package tier;

public final class Tier extends TierBase {
   public static final Tier eight;
   public static final Tier five;
   public static final Tier four = new Tier(4);
   public static final Tier one = new Tier(1);
   public static final Tier seven;
   public static final Tier six;
   public static final Tier three;
   public static final Tier two;

   static {
      six = new Tier(6);
      two = new Tier(2);
      five = new Tier(5);
      three = new Tier(3);
      seven = new Tier(7);
      eight = new Tier(8);
   }

   public Tier(int value) {
      super(value);
   }
}
