/*
 * Writes the encryption prefix that goes before a sample's data on a TrackOutput: a signal byte,
 * the initialization vector and, when needed, a subsample table. The constructor sends the track
 * format to the output and then resets all state. writeSampleEncryptionData takes the vector and
 * table from fragmentState.sampleEncryptionData at its current position, so calls must follow
 * sample order. sampleIndex, moved on by advanceSample, selects the sample's flag in
 * sampleHasSubsampleEncryptionTable.
 */
package app.mp4;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.DefaultSampleValues;
import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.extractor.mp4.TrackFragment;
import com.google.android.exoplayer2.extractor.mp4.TrackSampleTable;

public final class TrackSampleEncryptionReader {
    public final TrackOutput output;
    public final TrackFragment fragmentState;
    public final ParsableByteArray encryptionHeader = new ParsableByteArray();
    public final ParsableByteArray signalByte = new ParsableByteArray(1);
    public final ParsableByteArray ivBuffer = new ParsableByteArray();

    public TrackSampleTable trackBundle;
    public DefaultSampleValues defaults;
    public int sampleIndex;
    public int subsampleArrayIndex;
    public int subsampleIndex;
    public int trunIndex;
    /**
     * False after reset. While false, getCurrentEncryptionBox returns null and
     * writeSampleEncryptionData writes nothing, until a caller sets the flag.
     */
    public boolean encryptionEnabled;

    public TrackSampleEncryptionReader(TrackOutput output, TrackSampleTable trackBundle, DefaultSampleValues defaults) {
        this.output = output;
        this.trackBundle = trackBundle;
        this.defaults = defaults;
        this.fragmentState = new TrackFragment();
        this.trackBundle = trackBundle;
        this.defaults = defaults;
        output.format(trackBundle.track.format);
        reset();
    }

    /**
     * A fragment-level box in state.trackEncryptionBox takes precedence. Otherwise the track's box at the
     * description index is used. Returns null when encryption is off, no box exists or isEncrypted is
     * false.
     */
    public final TrackEncryptionBox getCurrentEncryptionBox() {
        if (!this.encryptionEnabled) {
            return null;
        }
        TrackFragment state = this.fragmentState;
        DefaultSampleValues sampleDefaults = state.header;
        int i = Util.SDK_INT;
        int descriptionIndex = sampleDefaults.sampleDescriptionIndex;
        TrackEncryptionBox box = state.trackEncryptionBox;
        if (box == null) {
            box = this.trackBundle.track.getSampleDescriptionEncryptionBox(descriptionIndex);
        }
        if (box == null || !box.isEncrypted) {
            return null;
        }
        return box;
    }

    /**
     * Always moves sampleIndex on. With encryption enabled it also counts samples against
     * trunLength[subsampleArrayIndex]. It returns true while inside that run, and false on the
     * run's last sample, after moving to the next run. Example with trunLength {2, 3}: the first
     * call returns true, and the second returns false and sets subsampleArrayIndex to 1.
     */
    public final boolean advanceSample() {
        this.sampleIndex++;
        if (!this.encryptionEnabled) {
            return false;
        }
        int next = this.subsampleIndex + 1;
        this.subsampleIndex = next;
        int[] counts = this.fragmentState.trunLength;
        int arrayIndex = this.subsampleArrayIndex;
        if (next != counts[arrayIndex]) {
            return true;
        }
        this.subsampleArrayIndex = arrayIndex + 1;
        this.subsampleIndex = 0;
        return false;
    }

    public final int writeSampleEncryptionData(int sampleSize, int clearHeaderSize) {
        TrackEncryptionBox currentEncryptionBox = getCurrentEncryptionBox();
        if (currentEncryptionBox == null) {
            return 0;
        }
        TrackFragment state = this.fragmentState;
        int vectorSize = currentEncryptionBox.perSampleIvSize;
        ParsableByteArray vectorData;
        // A nonzero per-sample size means the vector is read from the sample encryption data. Zero
        // means the box's default vector is wrapped in ivBuffer and written in full.
        if (vectorSize != 0) {
            vectorData = state.sampleEncryptionData;
        } else {
            int i = Util.SDK_INT;
            byte[] initVector = currentEncryptionBox.defaultInitializationVector;
            ParsableByteArray buffer = this.ivBuffer;
            buffer.reset(initVector, initVector.length);
            vectorSize = initVector.length;
            vectorData = buffer;
        }
        boolean flagged = state.definesEncryptionData;
        int index = this.sampleIndex;
        boolean hasSubsamples = flagged && state.sampleHasSubsampleEncryptionTable[index];
        boolean writeSubsampleData = hasSubsamples || clearHeaderSize != 0;
        ParsableByteArray signal = this.signalByte;
        byte[] signalData = signal.getData();
        // The low bits carry the vector size, and bit 0x80 marks that a subsample table follows.
        // Example: an 8-byte vector with a table gives 0x88; without a table it gives 0x08 and a
        // return value of 9.
        signalData[0] = (byte) (vectorSize | (writeSubsampleData ? 128 : 0));
        signal.setPosition(0);
        TrackOutput trackOutput = this.output;
        trackOutput.sampleData(signal, 1);
        trackOutput.sampleData(vectorData, vectorSize);
        if (!writeSubsampleData) {
            return vectorSize + 1;
        }
        ParsableByteArray header = this.encryptionHeader;
        // The data has no table, so a one-entry table is built: a 2-byte count of 1, a 2-byte
        // clear count and a 4-byte encrypted count equal to sampleSize. Only the low 16 bits of
        // clearHeaderSize fit. Example: an 8-byte vector gives 8 + 8 + 1 = 17 bytes.
        if (!hasSubsamples) {
            header.reset(8);
            byte[] headerData = header.getData();
            headerData[0] = 0;
            headerData[1] = 1;
            headerData[2] = (byte) ((clearHeaderSize >> 8) & 255);
            headerData[3] = (byte) (clearHeaderSize & 255);
            headerData[4] = (byte) ((sampleSize >> 24) & 255);
            headerData[5] = (byte) ((sampleSize >> 16) & 255);
            headerData[6] = (byte) ((sampleSize >> 8) & 255);
            headerData[7] = (byte) (sampleSize & 255);
            trackOutput.sampleData(header, 8);
            return vectorSize + 8 + 1;
        }
        ParsableByteArray encryptionData = state.sampleEncryptionData;
        int subsampleCount = encryptionData.readUnsignedShort();
        // Steps back over the count so that the table written below starts with it. Each entry is
        // 2 clear bytes plus 4 encrypted bytes, so 3 entries give 3 * 6 + 2 = 20 bytes.
        encryptionData.skipBytes(-2);
        int subsampleDataLength = (subsampleCount * 6) + 2;
        if (clearHeaderSize != 0) {
            header.reset(subsampleDataLength);
            byte[] headerData = header.getData();
            encryptionData.readBytes(headerData, 0, subsampleDataLength);
            // Adds clearHeaderSize to the first entry's clear count in a copy, leaving sampleEncryptionData
            // unchanged.
            int clearDataSize = ((headerData[2] & 255) << 8) | (headerData[3] & 255);
            headerData[2] = (byte) (((clearDataSize + clearHeaderSize) >> 8) & 255);
            headerData[3] = (byte) ((clearDataSize + clearHeaderSize) & 255);
        } else {
            // With no header to add, the table is written straight from the sample encryption
            // data. Both branches advance its read position past the table.
            header = encryptionData;
        }
        trackOutput.sampleData(header, subsampleDataLength);
        return vectorSize + 1 + subsampleDataLength;
    }

    /**
     * The constructor calls this, so a new reader starts at sample 0 with encryption off.
     */
    public final void reset() {
        TrackFragment state = this.fragmentState;
        state.reset();
        this.sampleIndex = 0;
        this.subsampleArrayIndex = 0;
        this.subsampleIndex = 0;
        this.trunIndex = 0;
        this.encryptionEnabled = false;
    }
}
