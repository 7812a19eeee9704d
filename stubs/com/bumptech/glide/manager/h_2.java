// Stands in for Glide's obfuscated lifecycle listener.
package com.bumptech.glide.manager;

public interface h_2 {
    void onStart();
}
