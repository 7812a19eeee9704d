// Stand-in for AndroidX Navigation's view-model store provider under a shrunk name.
package navigation;

/**
 * Declares nothing, where Navigation's NavViewModelStoreProvider declares
 * getViewModelStore(backStackEntryId).
 */
public interface NavCallbacks {
}
