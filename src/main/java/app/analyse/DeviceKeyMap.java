/*
 * Builds a lookup table from storage key ordinals to the case numbers in
 * DeviceProperties.propertyAt; ordinals left at 0 hit the default branch and yield no property.
 */
package app.analyse;

import keys.StorageKey;

// Switch table from storage key ordinals to the cases of DeviceProperties.propertyAt.
public abstract class DeviceKeyMap {

    /**
     * The largest index written below is 22, so StorageKey.values(23) must return at least 23
     * elements or class initialisation fails with ArrayIndexOutOfBoundsException.
     */
    public static final int ORDINAL_MAP[] = new int[StorageKey.values(23).length];

    static{
        try {
            ORDINAL_MAP[5] = 1;
        } catch(NoSuchFieldError ignored) { }
        try {
            // Example: ordinal 10 gives case 2, so propertyAt returns randomId; each value written
            // here must stay in step with that switch.
            ORDINAL_MAP[10] = 2;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[4] = 3;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[9] = 4;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[12] = 5;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[13] = 6;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[14] = 7;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[15] = 8;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[16] = 9;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[17] = 10;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[18] = 11;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[19] = 12;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[20] = 13;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[21] = 14;
        } catch(NoSuchFieldError ignored) { }
        try {
            ORDINAL_MAP[22] = 15;
        } catch(NoSuchFieldError ignored) { }
    }
}
