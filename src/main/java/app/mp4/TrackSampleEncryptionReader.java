package app.mp4;

import Sb.x_2;

import db.v_2;

/**
 * Writes per-sample encryption data to the output, tracking the sample and subsample positions
 * within the current fragment.
 */
public final class TrackSampleEncryptionReader {
    public final v_2 output;
    public final t_2 fragmentState;
    public final Sb.r_2 encryptionHeader = new Sb.r_2();
    public final Sb.r_2 signalByte = new Sb.r_2(1);
    public final Sb.r_2 ivBuffer = new Sb.r_2();

    public u_2 trackBundle;
    public f_2 defaults;
    public int sampleIndex;
    public int subsampleArrayIndex;
    public int subsampleIndex;
    public int trunIndex;
    public boolean encryptionEnabled;

    public TrackSampleEncryptionReader(v_2 output, u_2 trackBundle, f_2 defaults) {
        this.output = output;
        this.trackBundle = trackBundle;
        this.defaults = defaults;
        this.fragmentState = new t_2();
        this.trackBundle = trackBundle;
        this.defaults = defaults;
        output.d(trackBundle.a.f);
        reset();
    }

    /**
     * A fragment-level box in state.n takes precedence. Otherwise the track's box at the
     * description index is used. Returns null when encryption is off, no box exists or box.a is
     * false.
     */
    public final s_2 getCurrentEncryptionBox() {
        if (!this.encryptionEnabled) {
            return null;
        }
        t_2 state = this.fragmentState;
        f_2 sampleDefaults = state.a;
        int i = x_2.a;
        int descriptionIndex = sampleDefaults.a;
        s_2 box = state.n;
        if (box == null) {
            s_2[] boxes = this.trackBundle.a.k;
            box = boxes == null ? null : boxes[descriptionIndex];
        }
        if (box == null || !box.a) {
            return null;
        }
        return box;
    }

    /**
     * sampleIndex always advances. Returns true while the current subsample run continues. For
     * counts[0] = 3, the calls return true, true, false, then the next array index is used.
     */
    public final boolean advanceSample() {
        this.sampleIndex++;
        if (!this.encryptionEnabled) {
            return false;
        }
        int next = this.subsampleIndex + 1;
        this.subsampleIndex = next;
        int[] counts = this.fragmentState.g;
        int arrayIndex = this.subsampleArrayIndex;
        if (next != counts[arrayIndex]) {
            return true;
        }
        this.subsampleArrayIndex = arrayIndex + 1;
        this.subsampleIndex = 0;
        return false;
    }

    /**
     * Returns the number of bytes written: 0 with no box, else signal byte plus IV plus any
     * subsample data.
     */
    public final int writeSampleEncryptionData(int sampleSize, int clearHeaderSize) {
        s_2 currentEncryptionBox = getCurrentEncryptionBox();
        if (currentEncryptionBox == null) {
            return 0;
        }
        t_2 state = this.fragmentState;
        int vectorSize = currentEncryptionBox.d;
        Sb.r_2 vectorData;
        // A zero per-sample IV size means the box's constant IV is used, copied into ivBuffer.
        if (vectorSize != 0) {
            vectorData = state.o;
        } else {
            int i = x_2.a;
            byte[] initVector = currentEncryptionBox.e;
            Sb.r_2 buffer = this.ivBuffer;
            buffer.x(initVector, initVector.length);
            vectorSize = initVector.length;
            vectorData = buffer;
        }
        boolean flagged = state.l;
        int index = this.sampleIndex;
        boolean hasSubsamples = flagged && state.m[index];
        boolean writeSubsampleData = hasSubsamples || clearHeaderSize != 0;
        Sb.r_2 signal = this.signalByte;
        byte[] signalData = signal.c;
        // Low bits hold the IV size and bit 7 flags subsample data. An 8-byte IV with subsamples
        // gives 0x88.
        signalData[0] = (byte) (vectorSize | (writeSubsampleData ? 128 : 0));
        // Rewind so the output reads the byte just set.
        signal.z(0);
        v_2 trackOutput = this.output;
        trackOutput.f(1, signal);
        trackOutput.f(vectorSize, vectorData);
        if (!writeSubsampleData) {
            return vectorSize + 1;
        }
        Sb.r_2 header = this.encryptionHeader;
        // Build a single subsample entry: count 1, clear bytes, then the 32-bit sample size, all
        // big-endian. clearHeaderSize 5 and sampleSize 1000 give 00 01 00 05 00 00 03 E8.
        if (!hasSubsamples) {
            header.w(8);
            byte[] headerData = header.c;
            headerData[0] = 0;
            headerData[1] = 1;
            headerData[2] = (byte) 0;
            headerData[3] = (byte) (clearHeaderSize & 255);
            headerData[4] = (byte) ((sampleSize >> 24) & 255);
            headerData[5] = (byte) ((sampleSize >> 16) & 255);
            headerData[6] = (byte) ((sampleSize >> 8) & 255);
            headerData[7] = (byte) (sampleSize & 255);
            trackOutput.f(8, header);
            return vectorSize + 8 + 1;
        }
        Sb.r_2 encryptionData = state.o;
        // Peek the 16-bit count, then step back so the count is copied too. Each entry is 6 bytes
        // (2 clear, 4 encrypted), plus 2 for the count: 3 subsamples take 20 bytes.
        int subsampleCount = encryptionData.u();
        encryptionData.A(-2);
        int subsampleDataLength = (subsampleCount * 6) + 2;
        if (clearHeaderSize != 0) {
            header.w(subsampleDataLength);
            byte[] headerData = header.c;
            encryptionData.c(headerData, 0, subsampleDataLength);
            // Adds clearHeaderSize to the first entry's clear count in a copy, leaving state.o
            // unchanged.
            int clearDataSize = ((headerData[2] & 255) << 8) | (headerData[3] & 255);
            headerData[2] = (byte) (((clearDataSize + clearHeaderSize) >> 8) & 255);
            headerData[3] = (byte) ((clearDataSize + clearHeaderSize) & 255);
        } else {
            header = encryptionData;
        }
        trackOutput.f(subsampleDataLength, header);
        return vectorSize + 1 + subsampleDataLength;
    }

    /**
     * Clears per-fragment state and counters; trackBundle and defaults are kept.
     */
    public final void reset() {
        t_2 state = this.fragmentState;
        state.d = 0;
        state.q = 0L;
        state.r = false;
        state.l = false;
        state.p = false;
        state.n = null;
        this.sampleIndex = 0;
        this.subsampleArrayIndex = 0;
        this.subsampleIndex = 0;
        this.trunIndex = 0;
        this.encryptionEnabled = false;
    }
}
