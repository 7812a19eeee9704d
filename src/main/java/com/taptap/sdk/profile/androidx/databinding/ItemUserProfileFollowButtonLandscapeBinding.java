/*
 * Binds the landscape follow-button layout, whose LinearLayout root holds one TextView used as the
 * button. inflate creates the tree, optionally adds it to the parent, and bind resolves that
 * single view by id.
 */
package com.taptap.sdk.profile.androidx.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taptap.sdk.profile.androidx.R;

public final class ItemUserProfileFollowButtonLandscapeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemUserProfileFollowBtn;

  private ItemUserProfileFollowButtonLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemUserProfileFollowBtn) {
    this.rootView = rootView;
    this.itemUserProfileFollowBtn = itemUserProfileFollowBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileFollowButtonLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileFollowButtonLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; when attachToParent is true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.item_user_profile_follow_button_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileFollowButtonLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.item_user_profile_follow_btn;
      // This is the only lookup, so a missing view always reports the follow-button id in the
      // exception.
      TextView itemUserProfileFollowBtn = (TextView) ViewFinder.findViewById(id, rootView);
      if (itemUserProfileFollowBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ItemUserProfileFollowButtonLandscapeBinding((LinearLayout) rootView,
          itemUserProfileFollowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
