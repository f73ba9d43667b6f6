/*
 * Adds nothing to EmptyDataSource, whose methods are final; it only forwards the mode.
 */
package app.datasource;

public final class EmptyFallbackDataSource extends EmptyDataSource {
    public EmptyFallbackDataSource(int i) {
        super(i);
    }
}
