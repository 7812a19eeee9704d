/*
 * Implementers close their own loading view when dismissLoading is called.
 */
package progress

/** Closes a loading view. */
interface LoadingDismisser {
    fun dismissLoading()
}
