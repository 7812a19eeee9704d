/*
 * Binds the cancel and confirm text buttons of the unfollow dialog layout, whose root must be a
 * LinearLayout. Both inflate overloads inflate the layout without attaching, attach by hand when
 * asked, and pass the root to bind. bind looks up cancel and then confirm, and throws naming the
 * first one it cannot find.
 */
package com.taptap.sdk.profile.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taptap.sdk.profile.androidx.R;

public final class UserProfileUnfollowDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    /**
     * Private, so construction happens only in bind after both buttons were found non-null.
     */
    private UserProfileUnfollowDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static UserProfileUnfollowDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserProfileUnfollowDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done manually below, so bind gets the layout root rather than the parent;
        // parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.user_profile_unfollow_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileUnfollowDialogBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            // Cancel is checked before confirm, so when both are absent the error names
            // btn_cancel.
            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) a_2.i(id, rootView);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = (TextView) a_2.i(id, rootView);
            if (btnConfirm == null) {
                break missingId;
            }

            return new UserProfileUnfollowDialogBinding((LinearLayout) rootView, btnCancel, btnConfirm);
        }
        // The id left by the break is turned into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
