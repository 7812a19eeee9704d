package types

/** The adapter's registry of item types: MultiType's own. */
typealias TypePool = com.drakeet.multitype.MutableTypes
