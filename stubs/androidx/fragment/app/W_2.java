// Stands in for a fragment obfuscated class passed to AppSdkHub's constructor.
package androidx.fragment.app;

public class W_2 {
}
