package app.main;

import com.garlano.ituner.repositories.UserContentRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The main screen's lambdas that capture nothing: the lazy favourites repository of MainViewModel
 * and the dismiss callbacks of the deeplink "add to favourites" snackbars.
 */
public enum MainLambdas implements Function0<Object> {
    REPOSITORY_INITIALIZER,
    RADIO_SNACKBAR_DISMISS,
    PODCAST_SNACKBAR_DISMISS;

    @Override
    public Object invoke() {
        if (this == REPOSITORY_INITIALIZER) {
            return new UserContentRepository();
        }
        // A dismissed prompt leaves the favourites as they are.
        return Unit.INSTANCE;
    }
}
