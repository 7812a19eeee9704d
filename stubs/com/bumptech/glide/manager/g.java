// Stands in for Glide's obfuscated lifecycle (add/remove a listener).
package com.bumptech.glide.manager;

public interface g {
    void c(h_2 listener);

    void d(h_2 listener);
}
