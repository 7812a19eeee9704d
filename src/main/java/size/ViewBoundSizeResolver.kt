package size

typealias ViewBoundSizeResolver = coil.size.ViewSizeResolver<*>
