/*
 * Reads the payloads of FLV video tags that carry H.264. parseHeader checks the codec nibble and
 * records the frame type. parsePayload then either turns the first AVC sequence header into a
 * track format or rewrites length-prefixed NAL units as start-code-prefixed sample data. Samples
 * are dropped until a frame of type 1 arrives, and that frame type becomes the sample flag.
 */
package media.flv.video;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.flv.TagPayloadReader$UnsupportedFormatException;

import app.ads.init.TextFormatter;

import common.ChannelCallbackRegistry;
import common.FormatBuilder;
import common.MimeTypes;

import container.NalUnitUtil;

import extractor.AvcConfig;
import extractor.TrackOutput;

public final class AvcTagPayloadReader extends ChannelCallbackRegistry {
    public int frameType;
    public int nalLengthSize;
    public boolean sampleWritten;
    public boolean sequenceHeaderWritten;
    /**
     * Four-byte start code written before every NAL unit in place of its length field.
     */
    public final ParsableByteArray nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
    /**
     * Scratch space into which each NAL length field is copied, right-aligned.
     */
    public final ParsableByteArray nalLengthBuffer = new ParsableByteArray(4);

    public AvcTagPayloadReader(TrackOutput trackOutput) {
        super(trackOutput, 10);
    }

    @Override // common.ChannelCallbackRegistry
    public final boolean parseHeader(ParsableByteArray parsableByteArray) throws TagPayloadReader$UnsupportedFormatException {
        int readUnsignedByte = parsableByteArray.readUnsignedByte();
        // The high nibble is the frame type and the low nibble is the codec id. 7 (AVC) is the
        // only codec accepted.
        int i = readUnsignedByte >> 4;
        int i2 = readUnsignedByte & 15;
        if (i2 != 7) {
            throw new TagPayloadReader$UnsupportedFormatException(TextFormatter.prefixedInt(i2, "Video format not supported: "));
        }
        this.frameType = i;
        // Returns false for frame type 5 and true for every other type.
        return i != 5;
    }

    @Override // common.ChannelCallbackRegistry
    public final boolean parsePayload(long j, ParsableByteArray parsableByteArray) throws ParserException {
        // Packet type: 0 carries the configuration record and 1 carries NAL units. Anything else
        // is ignored.
        int readUnsignedByte = parsableByteArray.readUnsignedByte();
        // Signed 24-bit composition time offset, scaled by 1000 and added to the tag timestamp
        byte[] bArr = parsableByteArray.data;
        int i = parsableByteArray.position;
        int secondByte = i + 1;
        parsableByteArray.position = secondByte;
        // Shifting left 24 and then arithmetically right 8 sign-extends the first byte, making the
        // three bytes a signed value. Bytes 00 00 28 give 40 and add 40,000 to the timestamp,
        // while FF FF FE give -2 and subtract 2,000.
        int highBits = ((bArr[i] & 255) << 24) >> 8;
        int thirdByte = i + 2;
        parsableByteArray.position = thirdByte;
        int upperBits = ((bArr[secondByte] & 255) << 8) | highBits;
        parsableByteArray.position = i + 3;
        long j2 = (((bArr[thirdByte] & 255) | upperBits) * 1000L) + j;
        TrackOutput trackOutput = (TrackOutput) this.c;
        // Only the first sequence header is used. Later ones fall to the next check and are
        // dropped, because their type is 0.
        if (readUnsignedByte == 0 && !this.sequenceHeaderWritten) {
            ParsableByteArray parsableByteArray2 = new ParsableByteArray(new byte[parsableByteArray.bytesLeft()]);
            parsableByteArray.readBytes(parsableByteArray2.data, 0, parsableByteArray.bytesLeft());
            AvcConfig parse = AvcConfig.parse(parsableByteArray2);
            // The length-field size from the record controls how the NAL units below are split.
            this.nalLengthSize = parse.nalUnitLengthFieldLength;
            FormatBuilder formatBuilder = new FormatBuilder();
            formatBuilder.sampleMimeType = MimeTypes.normalize("video/avc");
            formatBuilder.codecs = parse.codecs;
            formatBuilder.width = parse.width;
            formatBuilder.height = parse.height;
            formatBuilder.pixelWidthHeightRatio = parse.pixelWidthAspectRatio;
            formatBuilder.initializationData = parse.initializationData;
            trackOutput.format(formatBuilder.build());
            this.sequenceHeaderWritten = true;
            return false;
        }
        if (readUnsignedByte != 1 || !this.sequenceHeaderWritten) {
            return false;
        }
        // Frame type 1 yields sample flag 1. Until such a sample has been written, other frames
        // are skipped.
        int i3 = this.frameType == 1 ? 1 : 0;
        if (!this.sampleWritten && i3 == 0) {
            return false;
        }
        ParsableByteArray parsableByteArray3 = this.nalLengthBuffer;
        byte[] bArr2 = parsableByteArray3.data;
        // The length is copied in at offset 4 minus its size, so a 2-byte field lands at offsets 2
        // and 3, with the bytes above it zeroed.
        bArr2[0] = 0;
        bArr2[1] = 0;
        bArr2[2] = 0;
        int i4 = 4 - this.nalLengthSize;
        int i5 = 0;
        while (parsableByteArray.bytesLeft() > 0) {
            parsableByteArray.readBytes(parsableByteArray3.data, i4, this.nalLengthSize);
            parsableByteArray3.setPosition(0);
            int readInt = parsableByteArray3.z();
            ParsableByteArray parsableByteArray4 = this.nalStartCode;
            parsableByteArray4.setPosition(0);
            // Each NAL unit becomes a start code plus its body, so i5 adds 4 plus the body length
            // per unit and ends as the sample size.
            trackOutput.sampleData(parsableByteArray4, 4, 0);
            i5 += 4;
            trackOutput.sampleData(parsableByteArray, readInt, 0);
            i5 += readInt;
        }
        ((TrackOutput) this.c).sampleMetadata(j2, i3, i5, 0, null);
        this.sampleWritten = true;
        return true;
    }
}
