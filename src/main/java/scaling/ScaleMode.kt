package scaling

typealias ScaleMode = coil.size.Scale
