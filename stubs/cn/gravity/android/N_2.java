// Stands in for the analytics engine's obfuscated constants: library name (l) and version (m).
package cn.gravity.android;

public class N_2 {
    public static String l = "Android";
    public static String m = "1.0";
}
