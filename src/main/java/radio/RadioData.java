/*
 * Value type for one radio id. Equality, hash code and text form all depend on radioId alone.
 */
package radio;

public final class RadioData implements GenreConverter {
   public final long radioId;

   public RadioData(long radioId) {
      this.radioId = radioId;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RadioData)) {
         return false;
      } else {
         RadioData data = (RadioData)other;
         // Two instances with the same id compare equal.
         return this.radioId == data.radioId;
      }
   }

   public int hashCode() {
      return Long.hashCode(this.radioId);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("RadioData(radioId=");
      builder.append(this.radioId);
      // For id 42 the text is RadioData(radioId=42).
      builder.append(')');
      return builder.toString();
   }
}
