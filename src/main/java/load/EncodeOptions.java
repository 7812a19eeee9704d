package load;

/** Options handed to an encoder. */
public class EncodeOptions {
}
