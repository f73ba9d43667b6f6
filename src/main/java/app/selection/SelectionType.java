package app.selection;

/**
 * What a user selection row refers to; the ordinal is the value stored in its type column
 * (UserSelectable.getSelectedEntityType(): radio 0, podcast 1).
 */
public enum SelectionType {
    RADIO,
    PODCAST
}
