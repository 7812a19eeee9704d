/*
 * Base class for typeface creation: subclasses build fonts from file entries or a family, while
 * the shared methods pick the closest style match or load a font by copying a resource or stream
 * into a temporary file. Its companion holds static helpers: a three-second cooldown gate, a
 * table-driven base-64 encoder and decoder, a coroutine stack-frame builder, a UTF-8 wrapper, an
 * image-size precision check, a media URI test and a tint forwarder. The cooldown and the two
 * cached strings are static state, shared by every caller.
 */
package app.font.loader

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import bytes.ByteSequence
import codec.Base64Tables
import coil.size.DisplaySizeResolver
import coil.size.ViewSizeResolver
import coil.target.ImageViewTarget
import com.taptap.payment.checkout.page.base.BaseFragment
import compat.IntMarker
import drawable.DrawableTintHelper
import encoding.CharsetConstants
import fonts.FontFileEntry
import function.Producer
import request.ImageLoadRequest
import typeface.FontFamilyEntry
import viewmodel.LazyViewModelProvider
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.reflect.KClass

abstract class TypefaceLoader {

    init {
        ConcurrentHashMap<Any, Any>()
    }

    abstract fun createFromFontFiles(context: Context, fonts: Array<FontFileEntry>, style: Int): Typeface?
    abstract fun createFromFamily(context: Context, family: FontFamilyEntry, resource: Resources, style: Int): Typeface?

    open fun findBestFont(style: Int, fonts: Array<FontFileEntry>): FontFileEntry? {
        IntMarker(28)
        // Bit 1 of style selects bold (weight 700, else 400) and bit 2 selects italic.
        val targetWeight = if (style and 1 == 0) 400 else 700
        val isItalic = style and 2 != 0
        var bestFont: FontFileEntry? = null
        var bestScore = Int.MAX_VALUE
        // Lower score is closer: weight distance counts double, an italic mismatch adds one.
        for (font in fonts) {
            // For style 3 (bold italic), a 600-weight upright font scores 100*2+1 = 201, while a
            // 700-weight italic font scores 0 and wins.
            val score = abs(font.weight - targetWeight) * 2 + (if (font.italic == isItalic) 0 else 1)
            // The strict comparison keeps the earlier font on a tie; an empty array returns null.
            if (bestFont == null || bestScore > score) {
                bestFont = font
                bestScore = score
            }
        }
        return bestFont
    }

    open fun createFromResources(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // The resource is copied to a temp file because Typeface loads from a file path; no temp
        // file means null.
        val tempFile = TypefaceFileUtils.getTempFile(context) ?: return null
        try {
            if (TypefaceFileUtils.copyResourceToFile(tempFile, resources, id)) {
                return Typeface.createFromFile(tempFile.path)
            }
        } catch (_: RuntimeException) {
        } finally {
            // The finally block deletes the temp file on every path, after createFromFile has read
            // it.
            tempFile.delete()
        }
        return null
    }

    open fun createFromInputStream(context: Context, stream: InputStream): Typeface? {
        // Works like createFromResources, with the stream's bytes copied to the temp file.
        val tempFile = TypefaceFileUtils.getTempFile(context) ?: return null
        try {
            if (TypefaceFileUtils.copyStreamToFile(tempFile, stream)) {
                return Typeface.createFromFile(tempFile.path)
            }
        } catch (_: RuntimeException) {
        } finally {
            tempFile.delete()
        }
        return null
    }

    companion object {
        @JvmField
        var lastActionTime = -1L

        @JvmField
        @Volatile
        var cachedString: String? = null

        @JvmField
        @Volatile
        var secondaryCachedString: String? = null

        // Returns true when the previous accepted call was less than three seconds ago.
        @JvmStatic
        fun isWithinCooldown(): Boolean {
            // The lock on the class object makes the read, compare and update of lastActionTime
            // one step across threads.
            synchronized(TypefaceLoader::class.java) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // With the last accepted call at 10000 ms, a call at 12000 returns true and leaves
                // lastActionTime alone, and a call at 13000 returns false and resets it to 13000.
                if (elapsedRealtime - lastActionTime < 3000L) {
                    return true
                }
                lastActionTime = elapsedRealtime
            }
            return false
        }

        @JvmStatic
        fun decode(input: ByteArray): ByteArray {
            val length = input.size
            // Four input bytes give at most three output bytes; the array is trimmed at the end if
            // fewer are written.
            val bufferSize = length * 3 / 4
            var output = ByteArray(bufferSize)
            val inverseAlphabet = Base64Tables.decodeTable
            // encodeIndex counts characters of the current group (0 to 3); 4 means one -2 value
            // came after two characters and a second is expected, and 5 means decoding has ended.
            var position = 0
            var encodeIndex = 0
            var output_index = 0
            var accumulator = 0

            while (position < length) {
                if (encodeIndex == 0) {
                    // Fast path over whole groups of four valid characters
                    while (position + 4 <= length) {
                        accumulator = (inverseAlphabet[input[position].toInt() and 255] shl 18) or
                                (inverseAlphabet[input[position + 1].toInt() and 255] shl 12) or
                                (inverseAlphabet[input[position + 2].toInt() and 255] shl 6) or
                                inverseAlphabet[input[position + 3].toInt() and 255]
                        // A negative table value in any of the four makes the OR negative, so the
                        // fast path stops and that group is redone one byte at a time.
                        if (accumulator >= 0) {
                            output[output_index + 2] = accumulator.toByte()
                            output[output_index + 1] = (accumulator shr 8).toByte()
                            output[output_index] = (accumulator shr 16).toByte()
                            output_index += 3
                            position += 4
                        } else break
                    }
                    if (position >= length) break
                }

                val b = input[position++]
                val value = inverseAlphabet[b.toInt() and 255]

                when (encodeIndex) {
                    // Table value -1 is skipped in every state, while any other negative value is
                    // an error here.
                    0 -> if (value >= 0) { accumulator = value; encodeIndex++ } else if (value != -1) throw IllegalArgumentException("bad base-64")
                    1 -> if (value >= 0) { accumulator = (accumulator shl 6) or value; encodeIndex++ } else if (value != -1) throw IllegalArgumentException("bad base-64")
                    2 -> when {
                        value >= 0 -> { accumulator = (accumulator shl 6) or value; encodeIndex++ }
                        value == -2 -> { output[output_index++] = (accumulator shr 4).toByte(); encodeIndex = 4 }
                        value != -1 -> throw IllegalArgumentException("bad base-64")
                    }
                    3 -> when {
                        value >= 0 -> { accumulator = (accumulator shl 6) or value; output[output_index + 2] = accumulator.toByte(); output[output_index + 1] = (accumulator shr 8).toByte(); output[output_index] = (accumulator shr 16).toByte(); output_index += 3; encodeIndex = 0 }
                        // Sextets 19, 22 and 4 give accumulator 79236; shr 10 yields 77 and shr 2
                        // yields 19809, whose low byte is 97.
                        value == -2 -> { output[output_index + 1] = (accumulator shr 2).toByte(); output[output_index] = (accumulator shr 10).toByte(); output_index += 2; encodeIndex = 5 }
                        value != -1 -> throw IllegalArgumentException("bad base-64")
                    }
                    4 -> when {
                        value == -2 -> encodeIndex++
                        value != -1 -> throw IllegalArgumentException("bad base-64")
                    }
                    // After the second -2 value only -1 values may follow.
                    5 -> if (value != -1) throw IllegalArgumentException("bad base-64")
                }
            }

            // Input that ends mid-group is completed as if the -2 value had come: two characters
            // give one byte, three give two, and a single character or one lone -2 value is an
            // error.
            when (encodeIndex) {
                1 -> throw IllegalArgumentException("bad base-64")
                2 -> { output[output_index++] = (accumulator shr 4).toByte() }
                3 -> { output[output_index + 1] = (accumulator shr 2).toByte(); output[output_index] = (accumulator shr 10).toByte(); output_index += 2 }
                4 -> throw IllegalArgumentException("bad base-64")
            }

            // For example, 8 input bytes allocate 6 output bytes; if only 5 were written, they are
            // copied into a 5-byte array.
            if (output_index != bufferSize) {
                val trimmed = ByteArray(output_index)
                System.arraycopy(output, 0, trimmed, 0, output_index)
                output = trimmed
            }
            return output
        }

        @JvmStatic
        fun createCoroutineStackFrame(name: String, exception: Exception): StackTraceElement {
            // Takes the file name and line number from the exception's first stack frame, so the
            // exception needs at least one frame.
            val element = exception.stackTrace[0]
            return StackTraceElement("_COROUTINE.$name", "_", element.fileName, element.lineNumber)
        }

        @JvmStatic
        fun encode(input: ByteArray): ByteArray {
            val alphabet = Base64Tables.encodeTable
            val fullGroupsSize = input.size / 3 * 4
            // A partial last group still takes four characters, so 5 input bytes need 4 + 4 = 8
            // output bytes.
            val outputSize = if (input.size % 3 > 0) fullGroupsSize + 4 else fullGroupsSize
            val output = ByteArray(outputSize)
            var i = 0
            var outIndex = 0
            // Starts below zero, so the countdown never reaches zero and no line break is written.
            var chunkCounter = -1

            while (i + 3 <= input.size) {
                val triplet = ((input[i].toInt() and 0xFF) shl 16) or ((input[i + 1].toInt() and 0xFF) shl 8) or (input[i + 2].toInt() and 0xFF)
                output[outIndex + 0] = alphabet[(triplet shr 18) and 63]
                output[outIndex + 1] = alphabet[(triplet shr 12) and 63]
                output[outIndex + 2] = alphabet[(triplet shr 6) and 63]
                output[outIndex + 3] = alphabet[triplet and 63]
                i += 3
                outIndex += 4
                if (--chunkCounter == 0) {
                    output[outIndex++] = 10
                    chunkCounter = 19
                }
            }

            when {
                // One leftover byte shifted left by 4 fills two 6-bit characters, followed by two
                // ASCII '=' bytes (61).
                i == input.size - 1 -> {
                    val partial = (input[i].toInt() and 0xFF) shl 4
                    output[outIndex + 0] = alphabet[(partial shr 6) and 63]
                    output[outIndex + 1] = alphabet[partial and 63]
                    output[outIndex + 2] = 61
                    output[outIndex + 3] = 61
                }
                // Two leftover bytes shifted left by 2 fill three characters, followed by one '='.
                i == input.size - 2 -> {
                    val partial = ((input[i].toInt() and 0xFF) shl 10) or ((input[i + 1].toInt() and 0xFF) shl 2)
                    output[outIndex + 0] = alphabet[(partial shr 12) and 63]
                    output[outIndex + 1] = alphabet[(partial shr 6) and 63]
                    output[outIndex + 2] = alphabet[partial and 63]
                    output[outIndex + 3] = 61
                }
            }

            return output
        }

        @JvmStatic
        fun encodeToString(input: ByteArray): String {
            return try {
                // encode writes only ASCII bytes, so each byte becomes one character.
                String(encode(input), Charset.forName("US-ASCII"))
            } catch (e: UnsupportedEncodingException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        fun createLazyViewModel(
            fragment: BaseFragment,
            viewModelClass: KClass<out ViewModel>,
            storeProducer: Producer,
            factoryProducer: Producer?
        ): LazyViewModelProvider {
            // The provider gets the view-model class and both producers; factoryProducer may be
            // null and is passed through unchanged.
            return LazyViewModelProvider(viewModelClass, storeProducer, factoryProducer)
        }

        @JvmStatic
        fun encodeUtf8(text: String): ByteSequence {
            val bytes = text.toByteArray(CharsetConstants.UTF8)
            val byteSequence = ByteSequence(bytes)
            // The original text is stored on the sequence next to its UTF-8 bytes.
            byteSequence.utf8 = text
            return byteSequence
        }

        @JvmStatic
        fun allowsInexactSize(request: ImageLoadRequest): Boolean {
            // Ordinal 0 never allows an inexact size, ordinal 1 always does, and ordinal 2 depends
            // on the target and the size resolver.
            when (request.precision.ordinal) {
                0 -> return false
                1 -> return true
                2 -> {
                    val target: ImageViewTarget? = request.target
                    val sizeResolver = request.sizeResolver
                    if (target != null) {
                        val view = target.view
                        // An inexact size is accepted when the resolver measures the same view
                        // object the target draws into.
                        if (view != null && sizeResolver is ViewSizeResolver<*> && sizeResolver.view === view) {
                            return true
                        }
                    }
                    return sizeResolver is DisplaySizeResolver
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int) {
            // Tinting is delegated unchanged to DrawableTintHelper.setTint.
            DrawableTintHelper.setTint(drawable, color)
        }
    }
}
