/*
 * Tests a TypefaceLoader whose two abstract hooks are filled in by the test itself.
 * createFromFamily forwards the family's entries to createFromFontFiles, which picks one file with
 * findBestFont, records its name in opened and streams that file from the test classpath into
 * createFromInputStream. The single test checks which entry findBestFont picks for a plain italic
 * style and which file a bold-italic load reads. It then reads the family name Robolectric kept
 * for the typeface to see where the bytes were loaded from.
 */
package app.font.loader

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import fonts.FontFileEntry
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface
import java.io.File
import typeface.FontFamilyEntry

@RunWith(RobolectricTestRunner::class)
class TypefaceLoaderTest {
    // The font-compat caller's part: pick the family's best file for the style and load its bytes.
    private val opened = mutableListOf<String>()
    private val loader = object : TypefaceLoader() {
        override fun createFromFontFiles(context: Context, fonts: Array<FontFileEntry>, style: Int): Typeface? {
            // A null from findBestFont ends the load with null before any file is opened or
            // recorded.
            val best = findBestFont(style, fonts) ?: return null
            opened += best.fileName
            // use closes the classpath stream once createFromInputStream returns, whether it
            // succeeds or throws.
            return javaClass.classLoader!!.getResourceAsStream(best.fileName).use { createFromInputStream(context, it) }
        }

        override fun createFromFamily(context: Context, family: FontFamilyEntry, resource: Resources, style: Int) =
            createFromFontFiles(context, family.entries, style)
    }

    @Test
    fun loadsTheFamilysBestFileForTheStyleAndLeavesNoTempFile() {
        val context = RuntimeEnvironment.getApplication()
        val family = FontFamilyEntry(arrayOf(
            FontFileEntry("fonts/Arvo-Regular.ttf", 400, false, 0), FontFileEntry("fonts/Arvo-Bold.ttf", 700, false, 0),
            FontFileEntry("fonts/Arvo-Italic.ttf", 400, true, 0), FontFileEntry("fonts/Arvo-BoldItalic.ttf", 700, true, 0)))
        // With weights 400 and 700 on offer, ITALIC alone picks the 400 italic entry: a style
        // without the bold bit matches the normal weight.
        assertEquals("fonts/Arvo-Italic.ttf", loader.findBestFont(Typeface.ITALIC, family.entries)!!.fileName)
        val typeface = loader.createFromFamily(context, family, context.resources, Typeface.BOLD_ITALIC)!!
        // Exactly one name in opened shows that one file was read for the whole family: the entry
        // with weight 700 and italic true.
        assertEquals(listOf("fonts/Arvo-BoldItalic.ttf"), opened)
        // read from the temp copy under the cache folder, which is gone afterwards
        val name = Shadow.extract<ShadowLegacyTypeface>(typeface).fontDescription.familyName
        // The message argument is the name itself, so a failure shows which file the typeface came
        // from.
        assertTrue(name, name.startsWith(".font"))
        assertFalse(File(context.cacheDir, name).exists())
    }
}
