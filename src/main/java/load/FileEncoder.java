/*
 * Both calls take the same EncodeOptions, and encode returns a boolean outcome.
 */
package load;

import java.io.File;

/** Writes a decoded resource to a file. */
public interface FileEncoder {
    int getEncodeStrategy(EncodeOptions options);

    boolean encode(Object data, File file, EncodeOptions options);
}
