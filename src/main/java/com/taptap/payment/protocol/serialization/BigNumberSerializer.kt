/*
 * Provides BigDecimal serializers for kotlinx.serialization, one per primitive wire kind, so a
 * decimal field can be written as a byte, short, int, long, float, double or string. Each object
 * converts the value in its own serialize and deserialize methods. The shared Base interface
 * builds each descriptor from the kind, so the seven descriptors get distinct names.
 */
package com.taptap.payment.protocol.serialization

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class BigNumberSerializer {
    interface Base : KSerializer<BigDecimal> {
        val kind: PrimitiveKind

        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("BigNumber$kind", kind)
    }

    /**
     * Encoding narrows the decimal to a byte, dropping any fraction and keeping only the low bits,
     * so 12.9 is written as 12 and 300 as 44; SHORT, INT and LONG narrow the same way at their own
     * widths.
     */
    object BYTE : Base {
        override val kind = PrimitiveKind.BYTE

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeByte(value.toByte())

        override fun deserialize(decoder: Decoder) = BigDecimal.valueOf(decoder.decodeByte().toLong())
    }

    object SHORT : Base {
        override val kind = PrimitiveKind.SHORT

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeShort(value.toShort())

        override fun deserialize(decoder: Decoder) = BigDecimal.valueOf(decoder.decodeShort().toLong())
    }

    object INT : Base {
        override val kind = PrimitiveKind.INT

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeInt(value.toInt())

        override fun deserialize(decoder: Decoder) = BigDecimal.valueOf(decoder.decodeInt().toLong())
    }

    object LONG : Base {
        override val kind = PrimitiveKind.LONG

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeLong(value.toLong())

        override fun deserialize(decoder: Decoder) = BigDecimal.valueOf(decoder.decodeLong())
    }

    object FLOAT : Base {
        override val kind = PrimitiveKind.FLOAT

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeFloat(value.toFloat())

        /**
         * Decoding goes through the float's decimal text, which keeps its short form, so 0.1f
         * decodes as 0.1 rather than the float's exact binary expansion; DOUBLE uses the same
         * approach.
         */
        override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeFloat().toString())
    }

    object DOUBLE : Base {
        override val kind = PrimitiveKind.DOUBLE

        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeDouble(value.toDouble())

        override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeDouble().toString())
    }

    object STRING : Base {
        override val kind = PrimitiveKind.STRING

        /**
         * toPlainString writes the value without exponent notation, so a value such as 1E+3 is
         * written as 1000; decoding accepts either form.
         */
        override fun serialize(encoder: Encoder, value: BigDecimal) =
            encoder.encodeString(value.toPlainString())

        override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeString())
    }
}
