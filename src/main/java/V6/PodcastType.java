/*
 * Declares two distinct, never-null PodcastType objects, INSTANCE and ALTERNATE, each a subclass
 * of BaseType.
 */
package V6;

import S6.BaseType;

import androidx.annotation.NonNull;

public final class PodcastType extends BaseType {

    @NonNull
    public static final PodcastType INSTANCE = new PodcastType();

    @NonNull
    public static final PodcastType ALTERNATE = new PodcastType();

}
