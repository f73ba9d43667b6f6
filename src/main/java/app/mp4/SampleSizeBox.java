/*
 * Gives a fixed sample size and a count, and reads per-sample sizes one call at a time.
 */
package app.mp4;

public interface SampleSizeBox {
    int getFixedSampleSize();

    int getSampleCount();

    int readNextSampleSize();
}
