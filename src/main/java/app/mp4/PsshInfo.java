/*
 * Immutable holder of a system UUID, a version and a byte payload; the array is stored as passed.
 */
package app.mp4;

import java.util.UUID;

public final class PsshInfo {
    public final byte[] data;
    public final UUID systemId;
    public final int version;

    public PsshInfo(UUID systemId, int version, byte[] data) {
        this.systemId = systemId;
        this.version = version;
        this.data = data;
    }
}
