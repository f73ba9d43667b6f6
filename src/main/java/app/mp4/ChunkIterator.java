package app.mp4;

import androidx.media3.common.ParserException;

/**
 * Walks the chunk offset table in step with the stsc table, producing each chunk's offset. variant
 * records which reader type the fields hold, and moveNext casts by it.
 */
public final class ChunkIterator {
    public final Object chunkOffsets;
    public final int chunkCount;
    public int currentChunk;
    public final boolean isLong;
    public long offset;
    public int remainingEntries;
    public int sampleDescriptionIndex;
    public final Object stscData;
    /**
     * Starts at 0, so the first moveNext, on chunk 0, reads the first stsc entry.
     */
    public int nextChunkNumber;
    // 0 for the Sb.r_2 reader, 1 for the media3 reader
    public final int variant;

    public ChunkIterator(Sb.r_2 stscData, Sb.r_2 chunkOffsets, boolean isLong) {
        this.variant = 0;
        this.stscData = stscData;
        this.chunkOffsets = chunkOffsets;
        this.isLong = isLong;
        // Position 12 skips the full-box header (size, type, version and flags), landing on the
        // entry count.
        chunkOffsets.z(12);
        this.chunkCount = chunkOffsets.s();
        stscData.z(12);
        this.remainingEntries = stscData.s();
        // The check consumes first_chunk of the first entry; the iterator assumes chunk 0 starts
        // the first run.
        Sb.b_2.h("first_chunk must be 1", stscData.d() == 1);
        this.currentChunk = -1;
    }

    /**
     * Returns false once chunkCount chunks have been visited. isLong picks the wider offset read.
     */
    public final boolean moveNext() {
        switch (this.variant) {
            case 0: {
                boolean hasNext;
                int index = this.currentChunk + 1;
                this.currentChunk = index;
                if (index == this.chunkCount) {
                    hasNext = false;
                } else {
                    boolean useLong = this.isLong;
                    Sb.r_2 offsets = (Sb.r_2) this.chunkOffsets;
                    this.offset = useLong ? offsets.t() : offsets.q();
                    // When a new stsc run starts here, read the field after first_chunk, skip the
                    // next 4 bytes, and look ahead to the following entry's first_chunk.
                    if (this.currentChunk == this.nextChunkNumber) {
                        Sb.r_2 stsc = (Sb.r_2) this.stscData;
                        this.sampleDescriptionIndex = stsc.s();
                        stsc.A(4);
                        int remaining = this.remainingEntries - 1;
                        this.remainingEntries = remaining;
                        // first_chunk is 1-based, so it is stored 0-based: a value of 5 becomes
                        // chunk index 4. With no entries left, -1 never matches again.
                        this.nextChunkNumber = remaining > 0 ? stsc.s() - 1 : -1;
                    }
                    hasNext = true;
                }
                return hasNext;
            }
            // Same walk as above, through the media3 reader; every variant other than 0 lands
            // here.
            default: {
                boolean hasNext = true;
                int index = this.currentChunk + 1;
                this.currentChunk = index;
                if (index == this.chunkCount) {
                    hasNext = false;
                } else {
                    boolean useLong = this.isLong;
                    androidx.media3.common.util.o_2 offsets = (androidx.media3.common.util.o_2) this.chunkOffsets;
                    this.offset = useLong ? offsets.A() : offsets.x();
                    if (this.currentChunk == this.nextChunkNumber) {
                        androidx.media3.common.util.o_2 stsc = (androidx.media3.common.util.o_2) this.stscData;
                        this.sampleDescriptionIndex = stsc.z();
                        stsc.I(4);
                        int remaining = this.remainingEntries - 1;
                        this.remainingEntries = remaining;
                        this.nextChunkNumber = remaining > 0 ? stsc.z() - 1 : -1;
                    }
                }
                return hasNext;
            }
        }
    }

    /**
     * Media3-reader twin of the constructor above. The first_chunk check may throw
     * ParserException.
     */
    public ChunkIterator(androidx.media3.common.util.o_2 stscData, androidx.media3.common.util.o_2 chunkOffsets, boolean isLong) throws ParserException {
        this.variant = 1;
        this.stscData = stscData;
        this.chunkOffsets = chunkOffsets;
        this.isLong = isLong;
        chunkOffsets.H(12);
        this.chunkCount = chunkOffsets.z();
        stscData.H(12);
        this.remainingEntries = stscData.z();
        e1.a_2.e("first_chunk must be 1", stscData.h() == 1);
        this.currentChunk = -1;
    }
}
