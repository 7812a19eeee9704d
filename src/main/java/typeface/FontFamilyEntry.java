/*
 * The final field holds the very array passed to the constructor, not a copy.
 */
package typeface;

import fonts.FontFileEntry;

/** A font family declared in resources: its font files. */
public class FontFamilyEntry {
    public final FontFileEntry[] entries;

    public FontFamilyEntry(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
