package loader

/** The pool a fetcher is handed (AppSdkHub is one); no caller uses its members. */
interface ImageLoader
