package loader

typealias ImageLoader = coil.ImageLoader
