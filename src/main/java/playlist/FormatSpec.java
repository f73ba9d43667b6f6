package playlist;

/**
 * Marks a holder of the playlist file extensions and stream URI schemes the player recognises.
 */
public interface FormatSpec {
}
