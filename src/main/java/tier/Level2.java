/*
 * Three shared Level2 constants: low, medium and high, which carry the values 0, 1 and 2.
 */
package tier;

public final class Level2 extends LevelBase {
   public static final Level2 high;
   public static final Level2 low = new Level2(0);
   public static final Level2 medium;

   static {
      medium = new Level2(1);
      high = new Level2(2);
   }

   public Level2(int value) {
      super(value);
   }
}
