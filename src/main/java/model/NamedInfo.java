/*
 * Abstract base that requires subclasses to supply a name and a description string.
 */
package model;

public abstract class NamedInfo {
    public abstract String getName();
    public abstract String getDescription();
}
