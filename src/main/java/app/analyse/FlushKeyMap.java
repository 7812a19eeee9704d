package app.analyse;

import keys.StorageKey;

// Switch table from storage key ordinals to the cases of FlushPrefs.propertyAt.
public abstract class FlushKeyMap {

    /**
     * Only ordinals 1 and 2 are mapped. Every other key returns null from FlushPrefs.propertyAt.
     */
    public static final int ORDINAL_MAP[] = new int[StorageKey.values(23).length];

    static{
        try {
            ORDINAL_MAP[2] = 1;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[1] = 2;
        } catch(NoSuchFieldError ignored) { }
    }
}
