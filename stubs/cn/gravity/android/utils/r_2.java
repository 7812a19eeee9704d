// Stands in for the analytics engine's shrunk profile-installer diagnostics callback.
package cn.gravity.android.utils;

import java.io.Serializable;

public interface r_2 {
    void onProfileCompressed();

    void onResult(int resultCode, Serializable data);
}
