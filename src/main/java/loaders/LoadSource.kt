package loaders

/** Where a load task reads from. */
interface LoadSource
