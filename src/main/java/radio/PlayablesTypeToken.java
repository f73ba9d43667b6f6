package radio;

import com.garlano.mytuner.dataprovider.api.ApiPlayable;

import java.util.List;

/**
 * Subclassing keeps the full generic List type in this class's signature at runtime, where erasure
 * would otherwise drop it.
 */
public final class PlayablesTypeToken extends json.TypeCapture<List<? extends ApiPlayable>> {
}
