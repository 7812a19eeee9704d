// Stand-in for activity's obfuscated OnBackPressedDispatcher (G): keeps the platform dispatcher.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

public class G_2 {
    public OnBackInvokedDispatcher invokedDispatcher;

    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher invoker) {
        invokedDispatcher = invoker;
    }
}
