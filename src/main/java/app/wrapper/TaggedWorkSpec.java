package app.wrapper;

import androidx.work.h_2;

/**
 * Pairs a tag with an h_2 work spec. Neither field changes after construction.
 */
public final class TaggedWorkSpec {
   public final String getTag;
   public final h_2 getWorkSpec;

   public TaggedWorkSpec(String tag, h_2 workSpec) {
      this.getTag = tag;
      this.getWorkSpec = workSpec;
   }
}
