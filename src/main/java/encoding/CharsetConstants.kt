/*
 * Exposes Kotlin's UTF-8 charset to Java as a static field.
 */
package encoding

import java.nio.charset.Charset

object CharsetConstants {
    @JvmField
    val UTF8: Charset = Charsets.UTF_8
}
