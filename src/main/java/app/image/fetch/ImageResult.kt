package app.image.fetch

/** What a fetcher returns: a drawable or a source still to decode. */
internal abstract class ImageResult
