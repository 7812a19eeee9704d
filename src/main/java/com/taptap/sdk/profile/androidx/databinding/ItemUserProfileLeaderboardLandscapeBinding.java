/*
 * Inflates or wraps the landscape leaderboard item layout and exposes its root ConstraintLayout, a
 * dropdown ImageView, a LinearLayout container and two TextViews as final fields. Both inflate
 * overloads pass the inflated root to bind. bind looks up all four children by resource ID and
 * creates the binding through the private constructor only when every one is present. The first
 * child that is not found ends the lookup with a NullPointerException naming its resource.
 */
package com.taptap.sdk.profile.androidx.databinding;

import viewsupport.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taptap.sdk.profile.androidx.R;

public final class ItemUserProfileLeaderboardLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ditemUserProfileLeaderboardDropdownIcon;

  @NonNull
  public final TextView itemUserProfileLeaderboardRankName;

  @NonNull
  public final LinearLayout itemUserProfileLeaderboardRankNameContainer;

  @NonNull
  public final TextView itemUserProfileLeaderboardRankValue;

  /**
   * Only bind calls this constructor, after every argument has passed its null check.
   */
  private ItemUserProfileLeaderboardLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ditemUserProfileLeaderboardDropdownIcon,
      @NonNull TextView itemUserProfileLeaderboardRankName,
      @NonNull LinearLayout itemUserProfileLeaderboardRankNameContainer,
      @NonNull TextView itemUserProfileLeaderboardRankValue) {
    this.rootView = rootView;
    this.ditemUserProfileLeaderboardDropdownIcon = ditemUserProfileLeaderboardDropdownIcon;
    this.itemUserProfileLeaderboardRankName = itemUserProfileLeaderboardRankName;
    this.itemUserProfileLeaderboardRankNameContainer = itemUserProfileLeaderboardRankNameContainer;
    this.itemUserProfileLeaderboardRankValue = itemUserProfileLeaderboardRankValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserProfileLeaderboardLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserProfileLeaderboardLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to create layout params and never attaches the root. The
    // addView below does that when attachToParent is true, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.item_user_profile_leaderboard_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserProfileLeaderboardLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in order: dropdown icon, rank name, name container, rank value. A null
    // breaks to the throw with id set to that child's ID, so only the earliest missing child is
    // named.
    missingId: {
      // The field and this resource ID share the ditem spelling. Renaming the ID in the layout
      // without changing it here makes this lookup fail and bind throw.
      id = R.id.ditem_user_profile_leaderboard_dropdown_icon;
      ImageView ditemUserProfileLeaderboardDropdownIcon = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (ditemUserProfileLeaderboardDropdownIcon == null) {
        break missingId;
      }

      id = R.id.item_user_profile_leaderboard_rank_name;
      TextView itemUserProfileLeaderboardRankName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileLeaderboardRankName == null) {
        break missingId;
      }

      id = R.id.item_user_profile_leaderboard_rank_name_container;
      // If the view under this ID is not a LinearLayout, the cast throws ClassCastException rather
      // than the missing-view error.
      LinearLayout itemUserProfileLeaderboardRankNameContainer = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileLeaderboardRankNameContainer == null) {
        break missingId;
      }

      id = R.id.item_user_profile_leaderboard_rank_value;
      TextView itemUserProfileLeaderboardRankValue = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (itemUserProfileLeaderboardRankValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type fails here.
      return new ItemUserProfileLeaderboardLandscapeBinding((ConstraintLayout) rootView,
          ditemUserProfileLeaderboardDropdownIcon, itemUserProfileLeaderboardRankName,
          itemUserProfileLeaderboardRankNameContainer, itemUserProfileLeaderboardRankValue);
    }
    // getResourceName resolves the id left from the failed lookup into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
