/*
 * Inflates or wraps the portrait profile-header layout and exposes its root ConstraintLayout and
 * six child views as final typed fields. The inflate overloads route to bind, which checks each
 * child by resource ID before constructing the binding. A layout lacking any one of them makes
 * bind throw a NullPointerException with that child's resource name. Construction is private, so
 * bind is the only path to an instance.
 */
package com.taptap.sdk.profile.androidx.databinding;

import viewsupport.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taptap.sdk.components.androidx.widgets.RoundedImageView;
import com.taptap.sdk.profile.androidx.R;

public final class ItemUserProfileHeaderPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout itemUserProfileHeaderAvatarContainer;

  @NonNull
  public final RoundedImageView itemUserProfileHeaderAvatarIv;

  @NonNull
  public final RoundedImageView itemUserProfileHeaderBackground;

  @NonNull
  public final FrameLayout itemUserProfileHeaderTitleBar;

  @NonNull
  public final ImageView itemUserProfileHeaderTitleTapLogo;

  @NonNull
  public final TextView itemUserProfileHeaderUsername;

  /**
   * Fields are assigned as given; their non-null guarantee comes from the checks in bind, the sole
   * caller.
   */
  private ItemUserProfileHeaderPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout itemUserProfileHeaderAvatarContainer,
      @NonNull RoundedImageView itemUserProfileHeaderAvatarIv,
      @NonNull RoundedImageView itemUserProfileHeaderBackground,
      @NonNull FrameLayout itemUserProfileHeaderTitleBar,
      @NonNull ImageView itemUserProfileHeaderTitleTapLogo,
      @NonNull TextView itemUserProfileHeaderUsername) {
    this.rootView = rootView;
    this.itemUserProfileHeaderAvatarContainer = itemUserProfileHeaderAvatarContainer;
    this.itemUserProfileHeaderAvatarIv = itemUserProfileHeaderAvatarIv;
    this.itemUserProfileHeaderBackground = itemUserProfileHeaderBackground;
    this.itemUserProfileHeaderTitleBar = itemUserProfileHeaderTitleBar;
    this.itemUserProfileHeaderTitleTapLogo = itemUserProfileHeaderTitleTapLogo;
    this.itemUserProfileHeaderUsername = itemUserProfileHeaderUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileHeaderPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileHeaderPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachment off. The explicit addView below
    // attaches the root when asked, so bind always binds against the layout's own root.
    View root = inflater.inflate(R.layout.item_user_profile_header_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileHeaderPortraitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are resolved in a fixed order: avatar container, avatar image, background, title
    // bar, logo, username. The first null breaks to the throw below, while id still holds that
    // child's ID. For example, a missing title bar is reported even if the logo and username are
    // also absent, because it is checked earlier.
    missingId: {
      id = R.id.item_user_profile_header_avatar_container;
      FrameLayout itemUserProfileHeaderAvatarContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderAvatarContainer == null) {
        break missingId;
      }

      id = R.id.item_user_profile_header_avatar_iv;
      // Both this view and the background are cast to RoundedImageView. A view of another type
      // under either ID throws ClassCastException here rather than the missing-view error.
      RoundedImageView itemUserProfileHeaderAvatarIv = (RoundedImageView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_user_profile_header_background;
      RoundedImageView itemUserProfileHeaderBackground = (RoundedImageView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderBackground == null) {
        break missingId;
      }

      id = R.id.item_user_profile_header_title_bar;
      FrameLayout itemUserProfileHeaderTitleBar = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderTitleBar == null) {
        break missingId;
      }

      id = R.id.item_user_profile_header_title_tap_logo;
      ImageView itemUserProfileHeaderTitleTapLogo = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderTitleTapLogo == null) {
        break missingId;
      }

      id = R.id.item_user_profile_header_username;
      TextView itemUserProfileHeaderUsername = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileHeaderUsername == null) {
        break missingId;
      }

      // The root view must itself be a ConstraintLayout for this cast to succeed.
      return new ItemUserProfileHeaderPortraitBinding((ConstraintLayout) rootView,
          itemUserProfileHeaderAvatarContainer, itemUserProfileHeaderAvatarIv,
          itemUserProfileHeaderBackground, itemUserProfileHeaderTitleBar,
          itemUserProfileHeaderTitleTapLogo, itemUserProfileHeaderUsername);
    }
    // Runs only after a break, converting the last assigned id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
