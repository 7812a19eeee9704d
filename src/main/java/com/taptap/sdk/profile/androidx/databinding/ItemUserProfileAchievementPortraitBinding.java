/*
 * Binds the portrait achievement row layout to its icon, label and value views. It uses the same
 * ids and field names as the landscape row, and its inflate path differs from the landscape one
 * only in the layout resource. bind checks the children in icon, label, value order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.taptap.sdk.profile.androidx.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taptap.sdk.profile.androidx.R;

public final class ItemUserProfileAchievementPortraitBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemUserProfileAchievementIcon;

  @NonNull
  public final TextView itemUserProfileAchievementLabelText;

  @NonNull
  public final TextView itemUserProfileAchievementValueText;

  private ItemUserProfileAchievementPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemUserProfileAchievementIcon,
      @NonNull TextView itemUserProfileAchievementLabelText,
      @NonNull TextView itemUserProfileAchievementValueText) {
    this.rootView = rootView;
    this.itemUserProfileAchievementIcon = itemUserProfileAchievementIcon;
    this.itemUserProfileAchievementLabelText = itemUserProfileAchievementLabelText;
    this.itemUserProfileAchievementValueText = itemUserProfileAchievementValueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileAchievementPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileAchievementPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate addView call, so a null
    // parent combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_user_profile_achievement_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileAchievementPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checking in a fixed order decides which id is reported. If the icon and label are both
      // absent, the message names the icon, since the block is left at its check.
      id = R.id.item_user_profile_achievement_icon;
      ImageView itemUserProfileAchievementIcon = (ImageView) ViewFinder.findViewById(id, rootView);
      if (itemUserProfileAchievementIcon == null) {
        break missingId;
      }

      id = R.id.item_user_profile_achievement_label_text;
      TextView itemUserProfileAchievementLabelText = (TextView) ViewFinder.findViewById(id, rootView);
      if (itemUserProfileAchievementLabelText == null) {
        break missingId;
      }

      id = R.id.item_user_profile_achievement_value_text;
      TextView itemUserProfileAchievementValueText = (TextView) ViewFinder.findViewById(id, rootView);
      if (itemUserProfileAchievementValueText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and throws ClassCastException if the inflated top
      // view has another type.
      return new ItemUserProfileAchievementPortraitBinding((ConstraintLayout) rootView,
          itemUserProfileAchievementIcon, itemUserProfileAchievementLabelText,
          itemUserProfileAchievementValueText);
    }
    // getResourceName converts the stored id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
