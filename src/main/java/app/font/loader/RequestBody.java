/*
 * Sends the first byteCount bytes of an array as an okhttp body with the given media type.
 */
package app.font.loader;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;

/** okhttp's request body over a byte array; {@code kind} is the merged class's case (2: a byte array). */
public final class RequestBody extends okhttp3.RequestBody {
    private final MediaType contentType;
    private final int byteCount;
    private final byte[] content;

    /**
     * kind is not stored and has no effect.
     */
    public RequestBody(MediaType contentType, int byteCount, byte[] content, int kind) {
        this.contentType = contentType;
        this.byteCount = byteCount;
        this.content = content;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // byteCount must not exceed content.length or writeTo throws; the reported length equals
        // what writeTo sends.
        return byteCount;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content, 0, byteCount);
    }
}
