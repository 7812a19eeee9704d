// Stands in for a Glide obfuscated interface whose members no caller uses.
package com.bumptech.glide.manager;

public interface l_2 {
}
