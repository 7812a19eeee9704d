// Stands in for an obfuscated holder of the wallet report's parameters (os, apdid, tokens, key, device data, rpc version).
package androidx.appcompat.widget;

public class b1_2 {
    public Object a, b, c, d, e, f, g;
}
