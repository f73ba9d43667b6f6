// Stand-in for the radio API server: the audio and images it serves, made by code (nothing is
// downloaded). WAV is a sine tone, MP3 is a run of valid silent MPEG-1 Layer III frames, PNG is a
// plain coloured square.
package com.tordato.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class StubMedia {
    static final int WAV_SAMPLE_RATE = 8000;
    static final int MP3_SAMPLE_RATE = 44100;
    static final int MP3_BITRATE = 128000;
    static final int MP3_SAMPLES_PER_FRAME = 1152;

    private StubMedia() {
    }

    /** A mono 16-bit PCM WAV file holding a sine tone of the given frequency. */
    static byte[] wav(double seconds, double frequency) {
        int samples = (int) Math.round(seconds * WAV_SAMPLE_RATE);
        int dataSize = samples * 2;
        byte[] out = new byte[44 + dataSize];
        writeAscii(out, 0, "RIFF");
        writeLe32(out, 4, 36 + dataSize);
        writeAscii(out, 8, "WAVE");
        writeAscii(out, 12, "fmt ");
        writeLe32(out, 16, 16);          // fmt chunk size
        writeLe16(out, 20, 1);           // PCM
        writeLe16(out, 22, 1);           // mono
        writeLe32(out, 24, WAV_SAMPLE_RATE);
        writeLe32(out, 28, WAV_SAMPLE_RATE * 2);
        writeLe16(out, 32, 2);           // block align
        writeLe16(out, 34, 16);          // bits per sample
        writeAscii(out, 36, "data");
        writeLe32(out, 40, dataSize);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / WAV_SAMPLE_RATE;
            // Short fade in and out so the tone starts and stops without clicks.
            double envelope = Math.min(1.0, Math.min(t, seconds - t) / 0.05);
            int value = (int) Math.round(Math.sin(2 * Math.PI * frequency * t) * 12000 * envelope);
            writeLe16(out, 44 + i * 2, value);
        }
        return out;
    }

    /**
     * An MP3 (MPEG-1 Layer III, 44.1 kHz, 128 kbit/s, mono) of silence: every frame has a valid
     * header and all-zero side information, which decodes to zero samples.
     */
    static byte[] mp3(double seconds) {
        int frames = Math.max(1, (int) Math.ceil(seconds * MP3_SAMPLE_RATE / MP3_SAMPLES_PER_FRAME));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long produced = 0;  // keeps the average frame length exact with the padding bit
        for (int i = 0; i < frames; i++) {
            long target = (long) (i + 1) * 144L * MP3_BITRATE / MP3_SAMPLE_RATE;
            int size = 144 * MP3_BITRATE / MP3_SAMPLE_RATE;  // 417
            boolean padding = target - produced > size;
            if (padding) {
                size++;
            }
            byte[] frame = new byte[size];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;                     // MPEG-1, Layer III, no CRC
            frame[2] = (byte) (0x90 | (padding ? 0x02 : 0x00)); // 128 kbit/s, 44.1 kHz
            frame[3] = (byte) 0xC0;                     // single channel
            out.write(frame, 0, frame.length);
            produced += size;
        }
        return out.toByteArray();
    }

    /** A small PNG square whose colour follows the name, so different images look different. */
    static byte[] png(String name, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xFFFF) / 65535f, 0.55f, 0.85f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void writeAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void writeLe16(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private static void writeLe32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
