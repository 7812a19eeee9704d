/*
 * Holds typed references to the views of the user profile relation item layout: a chat container,
 * an invite container, and an unfollow container with its text button. Both inflate overloads end
 * in bind, and callers can also call bind directly on a root they already have. bind checks the
 * four required children in a fixed order and builds the binding only when all are present.
 * Otherwise it throws, naming the first id it could not find. The root must be a LinearLayout,
 * because bind casts it to one.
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

public final class ItemUserProfileRelationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout profileChatContainer;

    @NonNull
    public final LinearLayout profileInviteContainer;

    @NonNull
    public final TextView profileUnfollowButton;

    @NonNull
    public final LinearLayout profileUnfollowContainer;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null.
     */
    private ItemUserProfileRelationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout profileChatContainer, @NonNull LinearLayout profileInviteContainer, @NonNull TextView profileUnfollowButton, @NonNull LinearLayout profileUnfollowContainer) {
        this.rootView = rootView;
        this.profileChatContainer = profileChatContainer;
        this.profileInviteContainer = profileInviteContainer;
        this.profileUnfollowButton = profileUnfollowButton;
        this.profileUnfollowContainer = profileUnfollowContainer;
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as a plain View.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ItemUserProfileRelationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserProfileRelationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is passed as false and done by hand below, so bind always receives the
        // inflated layout root, not the parent that LayoutInflater returns when it attaches. The
        // parent must be non-null whenever attachToParent is true, since it is dereferenced.
        View root = inflater.inflate(R.layout.item_user_profile_relation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserProfileRelationBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first view that is missing.
        missingId:
        {
            id = R.id.profile_chat_container;
            // A null result breaks out with id still set to this view's id, and later views go
            // unchecked.
            LinearLayout profileChatContainer = (LinearLayout) a_2.i(id, rootView);
            if (profileChatContainer == null) {
                break missingId;
            }

            id = R.id.profile_invite_container;
            LinearLayout profileInviteContainer = (LinearLayout) a_2.i(id, rootView);
            if (profileInviteContainer == null) {
                break missingId;
            }

            id = R.id.profile_unfollow_button;
            TextView profileUnfollowButton = (TextView) a_2.i(id, rootView);
            if (profileUnfollowButton == null) {
                break missingId;
            }

            id = R.id.profile_unfollow_container;
            LinearLayout profileUnfollowContainer = (LinearLayout) a_2.i(id, rootView);
            if (profileUnfollowContainer == null) {
                break missingId;
            }

            return new ItemUserProfileRelationBinding((LinearLayout) rootView, profileChatContainer, profileInviteContainer, profileUnfollowButton, profileUnfollowContainer);
        }
        // Reached only through a break. For example, if the chat container exists but the invite
        // container does not, id is R.id.profile_invite_container and the message carries its
        // "package:type/entry" resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
