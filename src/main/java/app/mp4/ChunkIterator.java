/*
 * Walks an MP4 track's chunks in order. For each chunk it pairs the file offset from a
 * chunk-offset box with the values of the current sample-to-chunk (stsc) run. Both constructors
 * skip the 12-byte box and full-box header, read each box's entry count and require the first stsc
 * entry to start at chunk 1. Each moveNext call reads one offset and, when a new run starts, one
 * more stsc entry, so nothing else may move either buffer between calls.
 */
package app.mp4;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorUtil;

import com.google.android.exoplayer2.util.Assertions;

public final class ChunkIterator {
    /**
     * Typed as Object so that one field can hold either library's buffer, as can stscData;
     * moveNext casts both according to variant.
     */
    public final Object chunkOffsets;
    public final int chunkCount;
    /**
     * Set to -1 before the first moveNext, so that the first call lands on chunk 0.
     */
    public int currentChunk;
    public final boolean isLong;
    public long offset;
    public int remainingEntries;
    public int sampleDescriptionIndex;
    public final Object stscData;
    /**
     * Zero-based chunk at which the next stsc entry takes effect. Its default of 0 makes the first
     * moveNext read the first entry, and -1 means no entry remains.
     */
    public int nextChunkNumber;
    // 0 for the ExoPlayer2 reader, 1 for the media3 reader
    public final int variant;

    public ChunkIterator(com.google.android.exoplayer2.util.ParsableByteArray stscData, com.google.android.exoplayer2.util.ParsableByteArray chunkOffsets, boolean isLong) {
        this.variant = 0;
        this.stscData = stscData;
        this.chunkOffsets = chunkOffsets;
        this.isLong = isLong;
        chunkOffsets.setPosition(12);
        this.chunkCount = chunkOffsets.readUnsignedIntToInt();
        stscData.setPosition(12);
        this.remainingEntries = stscData.readUnsignedIntToInt();
        // This read consumes entry one's first_chunk, leaving the buffer at that entry's second
        // field, which is what the first moveNext reads.
        Assertions.checkState(stscData.readInt() == 1, "first_chunk must be 1");
        this.currentChunk = -1;
    }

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
                    com.google.android.exoplayer2.util.ParsableByteArray offsets = (com.google.android.exoplayer2.util.ParsableByteArray) this.chunkOffsets;
                    // Reads 8 bytes per chunk when isLong and 4 otherwise.
                    this.offset = useLong ? offsets.readUnsignedLongToLong() : offsets.readUnsignedInt();
                    // Example with entries (1,10,x) and (5,20,y): at chunk 0 it reads 10, skips x
                    // and reads 5, so nextChunkNumber becomes 4. Chunks 1 to 3 keep 10. At chunk 4
                    // it reads 20, remainingEntries reaches 0 and nextChunkNumber becomes -1,
                    // which never matches again.
                    if (this.currentChunk == this.nextChunkNumber) {
                        com.google.android.exoplayer2.util.ParsableByteArray stsc = (com.google.android.exoplayer2.util.ParsableByteArray) this.stscData;
                        this.sampleDescriptionIndex = stsc.readUnsignedIntToInt();
                        stsc.skipBytes(4);
                        int remaining = this.remainingEntries - 1;
                        this.remainingEntries = remaining;
                        // stsc chunk numbers are 1-based, hence the -1 before comparing with the
                        // 0-based currentChunk.
                        this.nextChunkNumber = remaining > 0 ? stsc.readUnsignedIntToInt() - 1 : -1;
                    }
                    hasNext = true;
                }
                return hasNext;
            }
            default: {
                boolean hasNext = true;
                int index = this.currentChunk + 1;
                this.currentChunk = index;
                if (index == this.chunkCount) {
                    hasNext = false;
                } else {
                    boolean useLong = this.isLong;
                    ParsableByteArray offsets = (ParsableByteArray) this.chunkOffsets;
                    this.offset = useLong ? offsets.readUnsignedLongToLong() : offsets.readUnsignedInt();
                    if (this.currentChunk == this.nextChunkNumber) {
                        ParsableByteArray stsc = (ParsableByteArray) this.stscData;
                        this.sampleDescriptionIndex = stsc.readUnsignedIntToInt();
                        stsc.skipBytes(4);
                        int remaining = this.remainingEntries - 1;
                        this.remainingEntries = remaining;
                        this.nextChunkNumber = remaining > 0 ? stsc.readUnsignedIntToInt() - 1 : -1;
                    }
                }
                return hasNext;
            }
        }
    }

    public ChunkIterator(ParsableByteArray stscData, ParsableByteArray chunkOffsets, boolean isLong) throws ParserException {
        this.variant = 1;
        this.stscData = stscData;
        this.chunkOffsets = chunkOffsets;
        this.isLong = isLong;
        chunkOffsets.setPosition(12);
        this.chunkCount = chunkOffsets.readUnsignedIntToInt();
        stscData.setPosition(12);
        this.remainingEntries = stscData.readUnsignedIntToInt();
        // Same header check as the other constructor, but a failure throws ParserException instead
        // of IllegalStateException.
        ExtractorUtil.checkContainerInput(stscData.readInt() == 1, "first_chunk must be 1");
        this.currentChunk = -1;
    }
}
