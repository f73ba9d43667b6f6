package app.wrapper;

import androidx.work.Data;

/**
 * Pairs a work spec id with its progress Data. Neither field changes after construction.
 */
public final class TaggedWorkSpec {
   public final String getTag;
   public final Data getWorkSpec;

   public TaggedWorkSpec(String tag, Data workSpec) {
      this.getTag = tag;
      this.getWorkSpec = workSpec;
   }
}
