/*
 * Static aliases over OkHttp's Util. It offers shared UTF-8 charset constants, one empty byte
 * array, charset detection from a byte order mark, and quiet closing.
 */
package encoding;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.internal.Util;
import okio.BufferedSource;

/** okhttp's Util under another name (LeaderboardBridgeImpl and AppSdkHub use it). */
public final class ByteUtils {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset defaultCharset = UTF_8;
    /**
     * One shared zero-length array; since it is empty, there is nothing in it for a holder to
     * change.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = Util.EMPTY_BYTE_ARRAY;

    /** A byte order mark at the start of the source names the charset, else the given one stands. */
    public static Charset detectCharset(BufferedSource source, Charset charset) throws IOException {
        // When a mark matches, its bytes are read off the source, so later reads start after the
        // mark.
        return Util.readBomAsCharset(source, charset);
    }

    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
