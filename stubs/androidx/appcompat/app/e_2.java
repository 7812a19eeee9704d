// Stands in for an AndroidX obfuscated interface whose members no caller uses.
package androidx.appcompat.app;

public interface e_2 {
}
