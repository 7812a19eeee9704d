package fetching

/** Told of a fetch's progress; no fetcher calls it yet. */
interface FetchCallback
