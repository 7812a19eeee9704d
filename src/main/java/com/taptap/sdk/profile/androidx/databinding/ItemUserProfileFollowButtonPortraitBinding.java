/*
 * Binds the portrait follow-button layout, whose LinearLayout root holds a single TextView. It
 * shares that view's id and field name with the landscape variant, and inflate differs from the
 * landscape one only in the layout resource it inflates.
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

public final class ItemUserProfileFollowButtonPortraitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemUserProfileFollowBtn;

  private ItemUserProfileFollowButtonPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemUserProfileFollowBtn) {
    this.rootView = rootView;
    this.itemUserProfileFollowBtn = itemUserProfileFollowBtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileFollowButtonPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileFollowButtonPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching happens at addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_profile_follow_button_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileFollowButtonPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.item_user_profile_follow_btn;
      // This is the single lookup, so any failure names the follow-button id in the message below.
      TextView itemUserProfileFollowBtn = (TextView) ViewFinder.findViewById(id, rootView);
      if (itemUserProfileFollowBtn == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new ItemUserProfileFollowButtonPortraitBinding((LinearLayout) rootView,
          itemUserProfileFollowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
