// Stand-in for activity's obfuscated ComponentActivity (o): the accessor that TaskRunnable case 2
// calls, handing the activity's back-invoked dispatcher to the back dispatcher on ON_CREATE.
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public class o_2 extends ComponentActivity {
    public static void _access$addObserverForBackInvoker(o_2 activity, G_2 dispatcher) {
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                dispatcher.setOnBackInvokedDispatcher(activity.getOnBackInvokedDispatcher());
            }
        });
    }
}
