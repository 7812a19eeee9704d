package size

typealias ScreenSizeResolver = coil.size.DisplaySizeResolver
