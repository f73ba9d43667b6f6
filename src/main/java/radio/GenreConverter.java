package radio;

/**
 * An entry of a home tab: a station ({@link RadioData}) or a podcast ({@link PodcastEntry}).
 */
public interface GenreConverter {
}
