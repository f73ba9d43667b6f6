/*
 * A data source with no content: opening and closing do nothing, and it offers no stream, no
 * redirect and no seeking, so a caller gets an empty result without any I/O.
 */
package app.datasource;

import streaming.ChannelCallbackRegistry;

import java.io.InputStream;

public class EmptyDataSource extends ChannelCallbackRegistry {
    
    public final int mode;

    public EmptyDataSource(final int mode) {
        super(1, false);
        this.mode = mode;
    }

    @Override
    public final void close() {
    }

    @Override
    public final InputStream getContentStream() {
        // Callers must treat this null as no content.
        return null;
    }

    @Override
    public final String getRedirectLocation() {
        return null;
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final void open() {
    }
}
