/*
 * Static wrappers that pass each lookup on to the Bundle getter that takes a class argument. Those
 * typed Bundle getters were added in API level 33, so callers need to run on that level or later.
 */
package compat;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleCompat {

    public static <T> T getParcelableCompat(@NonNull Bundle bundle, @Nullable String key, @NonNull Class<T> clazz) {
        return bundle.getParcelable(key, clazz);
    }


    public static <T> T[] getParcelableArrayCompat(@NonNull Bundle bundle, @Nullable String key, @NonNull Class<T> clazz) {
        return bundle.getParcelableArray(key, clazz);
    }


    /**
     * clazz may be a subtype of T, so a list of a subtype can be read as a list of its supertype.
     */
    public static <T> ArrayList<T> getParcelableArrayListCompat(@NonNull Bundle bundle, @Nullable String key, @NonNull Class<? extends T> clazz) {
        return bundle.getParcelableArrayList(key, clazz);
    }


    public static <T extends Serializable> T getSerializableCompat(@NonNull Bundle bundle, @Nullable String key, @NonNull Class<T> clazz) {
        return bundle.getSerializable(key, clazz);
    }


    /**
     * As with the list getter, clazz may be a subtype of the element type T.
     */
    public static <T> SparseArray<T> getSparseParcelableArrayCompat(@NonNull Bundle bundle, @Nullable String key, @NonNull Class<? extends T> clazz) {
        return bundle.getSparseParcelableArray(key, clazz);
    }
}
