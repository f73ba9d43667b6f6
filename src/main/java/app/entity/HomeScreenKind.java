/*
 * Declares five shared HomeScreenKind instances, created once in the static initializer in order
 * from primary to quinary; the class adds no state or behaviour of its own.
 */
package app.entity;

public final class HomeScreenKind extends GenreConverter {
    public static final HomeScreenKind primary;
    public static final HomeScreenKind quaternary;
    public static final HomeScreenKind quinary;
    public static final HomeScreenKind secondary;
    public static final HomeScreenKind tertiary;

    static {
        primary = new HomeScreenKind();
        secondary = new HomeScreenKind();
        tertiary = new HomeScreenKind();
        quaternary = new HomeScreenKind();
        quinary = new HomeScreenKind();
    }
}
