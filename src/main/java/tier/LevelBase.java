/*
 * Abstract base that stores one immutable int for level constants.
 */
package tier;

public abstract class LevelBase {
   public final int value;

   public LevelBase(int value) {
      this.value = value;
   }
}
