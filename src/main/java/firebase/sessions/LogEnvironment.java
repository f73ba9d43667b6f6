/*
 * Logging environments for protobuf encoding; each constant stores its wire number, from 0 for
 * unknown up to 3 for production.
 */
package firebase.sessions;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum LogEnvironment implements ProtoEnum {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);

    public final int number;

    LogEnvironment(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
