package codec;

import decoding.SecondaryCodec;

import androidx.media3.common.util.ParsableByteArray;

public final class ChecksumState {
   public final Object codec;
   public boolean ready;
   public final int[] table;
   public int count;
   public int position;
   public int limit;
   public int mark;
   public int offset;
   public int bitsLeft;

   /**
    * Variant 1 selects SecondaryCodec and any other value selects ParsableByteArray. Both get a table of 256
    * entries.
    */
   public ChecksumState(int variant) {
      switch (variant) {
         case 1:
            this.codec = new SecondaryCodec();
            this.table = new int[256];
            return;
         default:
            this.codec = new ParsableByteArray();
            this.table = new int[256];
      }
   }
}
