// Stand-in for fragment's obfuscated FragmentActivity (E).
package androidx.fragment.app;

public class E_2 extends androidx.activity.o_2 {
}
