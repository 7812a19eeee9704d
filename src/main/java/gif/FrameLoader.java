/*
 * The constructor hands the raw bytes to a new Decoder, which keeps that very ByteBuffer. Its
 * position and contents therefore stay shared with the caller.
 */
package gif;

import java.nio.ByteBuffer;

/** Loads the frames of a GIF through its decoder, which keeps the raw GIF bytes. */
public class FrameLoader {
    public final Decoder decoder;

    public FrameLoader(ByteBuffer rawData) {
        decoder = new Decoder(rawData);
    }

    public static final class Decoder {
        public final ByteBuffer rawData;

        Decoder(ByteBuffer rawData) {
            this.rawData = rawData;
        }
    }
}
