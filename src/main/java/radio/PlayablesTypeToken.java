/*
 * Gson type token that keeps the element type of List<? extends GenreConverter> after erasure.
 */
package radio;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PlayablesTypeToken extends TypeToken<List<? extends GenreConverter>> {
}
