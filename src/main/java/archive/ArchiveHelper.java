/*
 * Turns raw cloud-save bytes into text with a strict UTF-8 decoder, and passes archive text to
 * SaveManager.
 */
package archive;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import save.SaveManager;

/** Turns a cloud save's data back into the game's archive text and hands it on. */
public final class ArchiveHelper {
    /** The data is UTF-8 text; missing data or bytes that aren't UTF-8 throw. */
    public static String decode(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("no archive data");
        }
        // A new CharsetDecoder reports malformed bytes by throwing CharacterCodingException, an
        // IOException, rather than replacing them with U+FFFD.
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
    }

    /** "" when there is no archive to restore. */
    public static void deliverArchive(String archive) {
        SaveManager.applyArchive(archive);
    }
}
