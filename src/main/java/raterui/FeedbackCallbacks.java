package raterui;

/**
 * The host of FeedbackFragment (RaterActivity): told when the rate screen is done.
 */
public interface FeedbackCallbacks {
    /**
     * Called with false once the user has rated or declined, which closes the rater for good.
     */
    void showRater(boolean stayRated);
}
