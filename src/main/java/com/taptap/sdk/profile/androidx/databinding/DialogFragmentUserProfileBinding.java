/*
 * Binds the profile dialog layout. The root LinearLayout serves as both the root and the container
 * field, and only the RecyclerView named rcv is looked up by id, so it is the only view whose
 * absence makes bind throw. inflate creates the tree and passes it to bind.
 */
package com.taptap.sdk.profile.androidx.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taptap.sdk.profile.androidx.R;

public final class DialogFragmentUserProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final LinearLayout userProfileDialogContainer;

  private DialogFragmentUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcv, @NonNull LinearLayout userProfileDialogContainer) {
    this.rootView = rootView;
    this.rcv = rcv;
    this.userProfileDialogContainer = userProfileDialogContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.rcv;
      RecyclerView rcv = (RecyclerView) ViewFinder.findViewById(id, rootView);
      if (rcv == null) {
        break missingId;
      }

      // The container is the root view itself, so no lookup can fail for it, and both fields refer
      // to the same LinearLayout object.
      LinearLayout userProfileDialogContainer = (LinearLayout) rootView;

      return new DialogFragmentUserProfileBinding((LinearLayout) rootView, rcv,
          userProfileDialogContainer);
    }
    // Reached only when rcv is missing; the resource name makes the NullPointerException message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
