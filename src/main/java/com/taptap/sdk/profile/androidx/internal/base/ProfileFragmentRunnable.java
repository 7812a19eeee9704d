/*
 * Wraps one of three static checks on BaseProfileFragment as a Runnable, chosen by index, so one
 * class can stand for each deferred call on the captured fragment.
 */
package com.taptap.sdk.profile.androidx.internal.base;

public final class ProfileFragmentRunnable implements Runnable {
    public final int index;
    public final BaseProfileFragment fragment;

    public ProfileFragmentRunnable(BaseProfileFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 calls the visibility check and 1 the resume check; any other value, including
        // negatives, calls the hidden-changed check.
        switch (index) {
            case 0:
                BaseProfileFragment.invokeVisibilityCheck(this.fragment);
                return;
            case 1:
                BaseProfileFragment.invokeResumeCheck(this.fragment);
                return;
            default:
                BaseProfileFragment.invokeHiddenChangedCheck(this.fragment);
                return;
        }
    }
}
