package loaders

import holders.DeviceIdHolder

/** One load from a source, with the holder it depends on. */
class LoadTask(@JvmField val source: LoadSource, @JvmField val holder: DeviceIdHolder)
