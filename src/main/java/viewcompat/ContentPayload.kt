package viewcompat

/** Content handed to a view (a paste or a drop), over the platform form it wraps. */
class ContentPayload(@JvmField val compat: Any)
