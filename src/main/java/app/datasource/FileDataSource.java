/*
 * Reads a local file named by a file URL held in the inherited source field. open turns that URL
 * into a path and opens a stream, getContentStream hands the stream out, and close releases it
 * quietly. Until open succeeds, getContentStream returns null.
 */
package app.datasource;

import streaming.ChannelCallbackRegistry;

import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public final class FileDataSource extends ChannelCallbackRegistry {
    
    public FileInputStream inputStream;

    public FileDataSource(int i, boolean z) {
        super(i, z);
    }

    @Override
    public final void close() {
        Closeables.closeQuietly(this.inputStream);
    }

    @Override
    public final InputStream getContentStream() {
        return this.inputStream;
    }

    @Override
    public final String getRedirectLocation() {
        return null;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final void open() throws FileNotFoundException {
        File file = new File(((URL) this.source).toString().replace("file://", ""));
        this.inputStream = new FileInputStream(file);
    }
}
