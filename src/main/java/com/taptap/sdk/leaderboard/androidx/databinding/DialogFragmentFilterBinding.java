/*
 * Wraps the dialog_fragment_filter layout so callers get its root FrameLayout and two
 * RecyclerViews as typed fields. Either inflate overload inflates the layout and hands the root to
 * bind. bind resolves each child by id and builds the binding through the private constructor, so
 * every instance holds all three views non-null.
 */
package com.taptap.sdk.leaderboard.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taptap.sdk.leaderboard.androidx.R;

public final class DialogFragmentFilterBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLeftCategories;

  @NonNull
  public final RecyclerView rvRightItems;

  private DialogFragmentFilterBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvLeftCategories, @NonNull RecyclerView rvRightItems) {
    this.rootView = rootView;
    this.rvLeftCategories = rvLeftCategories;
    this.rvRightItems = rvRightItems;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params
    // without adding it; adding happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentFilterBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each break jumps past this block to the throw, with id still naming the first view not
    // found; if both are missing, the message names rvLeftCategories.
    missingId: {
      id = R.id.rvLeftCategories;
      RecyclerView rvLeftCategories = (RecyclerView) a_2.i(id, rootView);
      if (rvLeftCategories == null) {
        break missingId;
      }

      id = R.id.rvRightItems;
      RecyclerView rvRightItems = (RecyclerView) a_2.i(id, rootView);
      if (rvRightItems == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast fails.
      return new DialogFragmentFilterBinding((FrameLayout) rootView, rvLeftCategories,
          rvRightItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
