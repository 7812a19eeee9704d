/*
 * Wraps the item_filter_category_selected layout, exposing its ConstraintLayout root, an untyped
 * indicator View and the category name TextView. The inflate overloads inflate the layout and pass
 * the root to bind. bind looks up both children by id and only then calls the private constructor,
 * so a binding never holds a null view.
 */
package com.taptap.sdk.leaderboard.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taptap.sdk.leaderboard.androidx.R;

public final class ItemFilterCategorySelectedBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View selectedIndicator;

  @NonNull
  public final TextView tvCategoryName;

  private ItemFilterCategorySelectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View selectedIndicator, @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.selectedIndicator = selectedIndicator;
    this.tvCategoryName = tvCategoryName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterCategorySelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterCategorySelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_filter_category_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterCategorySelectedBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.selectedIndicator;
      // No cast is needed since the field is a plain View, so any view type carrying this id is
      // accepted.
      View selectedIndicator = a_2.i(id, rootView);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = (TextView) a_2.i(id, rootView);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new ItemFilterCategorySelectedBinding((ConstraintLayout) rootView, selectedIndicator,
          tvCategoryName);
    }
    // Reached only via a break; id then holds selectedIndicator if that lookup failed, otherwise
    // tvCategoryName, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
