/*
 * Feeds the media framework random-access reads from an in-memory buffer whose limit is its size.
 */
package media;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** Media data read from a ByteBuffer. */
public class ByteBufferDataSource extends MediaDataSource {
    private final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        if (position >= buffer.limit()) {
            return -1;
        }
        // Clamps the read to the bytes left: with limit 100, position 90 and size 20, it reads 10.
        int count = (int) Math.min(size, buffer.limit() - position);
        // The duplicate has its own position, so the shared buffer's position never moves between
        // reads.
        ByteBuffer view = buffer.duplicate();
        view.position((int) position);
        view.get(out, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
