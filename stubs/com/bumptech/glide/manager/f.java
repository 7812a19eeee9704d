// Stands in for Glide's obfuscated first-frame waiter (registers an activity).
package com.bumptech.glide.manager;

import androidx.fragment.app.E_2;

public interface f {
    void j(E_2 activity);
}
