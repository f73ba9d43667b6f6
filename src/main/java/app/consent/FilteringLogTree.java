package app.consent;

import app.logging.LogTree;

/**
 * Tree that passes warnings, errors and assertions to the base logger.
 */
public final class FilteringLogTree extends LogTree {
    // Priorities 2 to 4 (verbose, debug, info) are dropped, higher ones are passed on.
    @Override
    public final void log(Throwable th, int priority, String tag, String message) {
        switch (priority) {
            case 2:
            case 3:
            case 4:
                break;
            case 5:
            case 6:
            case 7:
                super.log(th, priority, tag, message);
                break;
            // Priorities outside 2 to 7 are also forwarded, so only 2 to 4 are ever dropped.
            default:
                super.log(th, priority, tag, message);
                break;
        }
    }
}
