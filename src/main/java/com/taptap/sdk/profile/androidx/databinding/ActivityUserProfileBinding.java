/*
 * Binds the user profile activity layout to typed view fields. inflate builds the view tree and
 * hands it to bind, which looks up the fragment container and the two close buttons by id and
 * stops at the first one that is absent. The root must be a ConstraintLayout, and callers reach
 * the views through the public final fields and getRoot.
 */
package com.taptap.sdk.profile.androidx.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taptap.sdk.profile.androidx.R;

public final class ActivityUserProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout profileFragmentContainer;

  @NonNull
  public final ImageView profileLandscapeClose;

  @NonNull
  public final ImageView profilePortraitClose;

  private ActivityUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout profileFragmentContainer, @NonNull ImageView profileLandscapeClose,
      @NonNull ImageView profilePortraitClose) {
    this.rootView = rootView;
    this.profileFragmentContainer = profileFragmentContainer;
    this.profileLandscapeClose = profileLandscapeClose;
    this.profilePortraitClose = profilePortraitClose;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false keeps it from
    // attaching; attaching happens on the next step, so parent must be non-null whenever
    // attachToParent is true or addView fails.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The id is stored before each lookup so the code after the block can name exactly the view
      // that failed. If both close buttons are missing, the message names the landscape one,
      // because it is checked first.
      id = R.id.profile_fragment_container;
      FrameLayout profileFragmentContainer = (FrameLayout) ViewFinder.findViewById(id, rootView);
      if (profileFragmentContainer == null) {
        break missingId;
      }

      id = R.id.profile_landscape_close;
      ImageView profileLandscapeClose = (ImageView) ViewFinder.findViewById(id, rootView);
      if (profileLandscapeClose == null) {
        break missingId;
      }

      id = R.id.profile_portrait_close;
      ImageView profilePortraitClose = (ImageView) ViewFinder.findViewById(id, rootView);
      if (profilePortraitClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ActivityUserProfileBinding((ConstraintLayout) rootView, profileFragmentContainer,
          profileLandscapeClose, profilePortraitClose);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
