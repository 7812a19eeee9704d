/*
 * getManager is typed Object, so callers cast it to the manager type they use.
 */
package com.taptap.sdk.profile.internal.ui;

/** The host a profile card is shown on; its fragment manager. */
public interface ActivityTarget {
    Object getManager();
}
