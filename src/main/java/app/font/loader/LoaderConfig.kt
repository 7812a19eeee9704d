package app.font.loader

/** What a loader factory builds a task from: its source and the holder it depends on. */
class LoaderConfig(@JvmField val source: Any?, @JvmField val dependency: Any?)
