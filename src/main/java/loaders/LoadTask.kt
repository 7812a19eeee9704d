package loaders

import holders.ContentHolder

/** One load from a source, with the holder it depends on. */
class LoadTask(@JvmField val source: LoadSource, @JvmField val holder: ContentHolder)
