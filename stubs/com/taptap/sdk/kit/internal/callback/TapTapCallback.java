// Stand-in for the vendor SDK's result callback (outside code, not served). Java, so that Kotlin
// overrides may take the exception as nullable or not.
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    default void onCancel() {
    }

    void onFail(TapTapException exception);
}
