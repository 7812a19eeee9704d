package fonts

/** One font file of a family, with its weight and slant. */
class FontFileEntry(@JvmField val fileName: String, @JvmField val weight: Int, @JvmField val italic: Boolean, @JvmField val resourceId: Int)
