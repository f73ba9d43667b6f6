package enums;

import com.garlano.ituner.media.service2.state.ErrorState;
import com.garlano.ituner.media.service2.state.PlayerState;

/**
 * Names of the player's state and error, kept as int constants (1 for the first entry), for logs;
 * 0 (no value) prints as "null".
 */
public final class EnumNames {

    private EnumNames() {
    }

    public static String stateName(int state) {
        return state == 0 ? "null" : PlayerState.values()[state - 1].name();
    }

    public static String errorName(int error) {
        return error == 0 ? "null" : ErrorState.values()[error - 1].name();
    }
}
