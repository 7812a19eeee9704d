/*
 * Makes a fresh empty cache file and copies a stream or raw resource into it, reporting failure as
 * null or false.
 */
package app.font.loader

import android.content.Context
import android.content.res.Resources
import android.os.Process
import java.io.File
import java.io.IOException
import java.io.InputStream

/** Temp files that font data is copied to, so Typeface can read it from a path. */
object TypefaceFileUtils {
    fun getTempFile(context: Context): File? {
        val cacheDir = context.cacheDir ?: return null
        // Pid and tid in the name keep callers apart; pid 123 and tid 45 give .font123-45-0.
        val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
        for (i in 0 until 100) {
            val file = File(cacheDir, prefix + i)
            try {
                // createNewFile returns false for a name that exists, so up to 100 names are tried
                // before giving up.
                if (file.createNewFile()) return file
            } catch (_: IOException) {
            }
        }
        return null
    }

    fun copyStreamToFile(file: File, stream: InputStream): Boolean = try {
        file.outputStream().use { stream.copyTo(it) }
        true
    } catch (_: IOException) {
        false
    }

    fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean =
        resources.openRawResource(id).use { copyStreamToFile(file, it) }
}
