/*
 * Builds a lookup table from storage key ordinals to the seven case numbers of
 * AnalysePrefs.propertyAt, leaving every other ordinal at 0 so it returns no property.
 */
package app.analyse;

import keys.StorageKey;

// Switch table from storage key ordinals to the cases of AnalysePrefs.propertyAt.
public abstract class ProfileKeyMap {

    public static final int ORDINAL_MAP[] = new int[StorageKey.values(23).length];

    static{
        try {
            ORDINAL_MAP[5] = 1;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[3] = 2;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[11] = 3;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[6] = 4;
        } catch(NoSuchFieldError ignored) { }
        try {
            // Example: ordinal 0 maps to case 5, so propertyAt returns enableFlag.
            ORDINAL_MAP[0] = 5;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[7] = 6;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[8] = 7;
        } catch(NoSuchFieldError ignored) { }
    }
}
