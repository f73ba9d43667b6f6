package firebase.sessions;

import protos.Numbered;

/**
 * The numbers are the encoded values; keep existing ones unchanged.
 */
public enum EventType implements Numbered {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    public final int number;

    EventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
