// Stand-in for AndroidX Navigation's back stack entry under a shrunk name: the constructor
// AppSdkHub.createBackStackEntry calls, keeping what it is given.
package navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Only keeps what it is given; AndroidX's NavBackStackEntry is also a LifecycleOwner,
 * ViewModelStoreOwner and SavedStateRegistryOwner.
 */
public final class NavBackStackEntry {
    public final Context context;
    public final Destination destination;
    public final Bundle arguments;
    public final Lifecycle.State hostLifecycleState;
    public final NavCallbacks viewModelStoreProvider;
    public final String id;
    public final Bundle savedState;

    public NavBackStackEntry(Context context, Destination destination, Bundle arguments, Lifecycle.State hostLifecycleState,
            NavCallbacks viewModelStoreProvider, String id, Bundle savedState) {
        this.context = context;
        this.destination = destination;
        this.arguments = arguments;
        this.hostLifecycleState = hostLifecycleState;
        this.viewModelStoreProvider = viewModelStoreProvider;
        this.id = id;
        this.savedState = savedState;
    }
}
