/*
 * Payload for web message listeners. The string constructor records type 0 and keeps the text. The
 * byte-array constructor checks its array for null and records type 1. Both keep the given ports.
 */
package webview;

import java.util.Objects;

import androidx.webkit.WebMessagePortCompat;

public final class WebMessage {
    public final WebMessagePortCompat[] ports;
    public final String stringData;
    public final int type;

    public WebMessage(String str, WebMessagePortCompat[] monitorListArr) {
        this.stringData = str;
        this.ports = monitorListArr;
        this.type = 0;
    }

    public WebMessage(byte[] bArr, WebMessagePortCompat[] monitorListArr) {
        Objects.requireNonNull(bArr);
        this.stringData = null;
        this.ports = monitorListArr;
        this.type = 1;
    }

    /**
     * Only type 0 returns text. Type 1 throws IllegalStateException with the message "ArrayBuffer
     * expected, but got String".
     */
    public final String getStringData() {
        int type = this.type;
        if (type == 0) {
            return this.stringData;
        }
        String str = "Unknown";
        if (type == 0) {
            str = "String";
        } else if (type == 1) {
            str = "ArrayBuffer";
        }
        throw new IllegalStateException("Wrong data accessor type detected. " + str + " expected, but got " + "String");
    }
}
