package raterui;

/**
 * The host of RaterFragment (RaterActivity): told whether the user enjoys the app.
 */
public interface RaterCallbacks {
    /**
     * True moves on to the rate screen; false closes the rater for good.
     */
    void showRater(boolean stayRated);
}
