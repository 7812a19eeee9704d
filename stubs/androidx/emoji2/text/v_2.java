// Stands in for emoji2's obfuscated emoji span.
package androidx.emoji2.text;

public class v_2 {
}
