package s;

import java.util.Collections;
import java.util.Map;

/** Map helpers. */
public final class StringFormatter {
    /** A map holding the one entry key to value. */
    public static Map<String, String> keyValueMap(String key, String value) {
        return Collections.singletonMap(key, value);
    }
}
