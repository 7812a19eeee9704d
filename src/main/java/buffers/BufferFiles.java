/*
 * Saves a buffer to a file and syncs it to storage.
 */
package buffers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Writes byte buffers to files. */
public final class BufferFiles {
    /** Writes the whole buffer, from position 0, to file, replacing its content. */
    public static void write(ByteBuffer buffer, File file) throws IOException {
        // Only the position is reset, so the bytes from 0 up to the current limit are written.
        buffer.position(0);
        try (FileChannel channel = new FileOutputStream(file).getChannel()) {
            channel.write(buffer);
            channel.force(false);
        }
    }
}
