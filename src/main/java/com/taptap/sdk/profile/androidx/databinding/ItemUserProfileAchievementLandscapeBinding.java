/*
 * Binds the landscape achievement row layout to an icon and two text views. inflate builds the
 * tree without attaching it, optionally adds it to the parent, and then bind resolves the three
 * children by id in icon, label, value order. Any missing child stops the binding with a
 * NullPointerException that names it, and a root that is not a ConstraintLayout fails the cast in
 * bind. The portrait row uses the same three ids, so code holding either binding reaches the same
 * views under the same field names.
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

public final class ItemUserProfileAchievementLandscapeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemUserProfileAchievementIcon;

  @NonNull
  public final TextView itemUserProfileAchievementLabelText;

  @NonNull
  public final TextView itemUserProfileAchievementValueText;

  private ItemUserProfileAchievementLandscapeBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemUserProfileAchievementLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileAchievementLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true it must be non-null,
    // because the addView below is called on it directly.
    View root = inflater.inflate(R.layout.item_user_profile_achievement_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileAchievementLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The id is set before each lookup. If only the value text is missing, id still holds the
      // value-text id when the block is left, and the message names that view.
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

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new ItemUserProfileAchievementLandscapeBinding((ConstraintLayout) rootView,
          itemUserProfileAchievementIcon, itemUserProfileAchievementLabelText,
          itemUserProfileAchievementValueText);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
