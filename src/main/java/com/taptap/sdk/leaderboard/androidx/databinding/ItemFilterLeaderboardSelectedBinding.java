/*
 * Wraps the item_filter_leaderboard_selected layout, exposing its LinearLayout root, the
 * radio-button ImageView and the option name TextView. bind resolves the two children by id in
 * order and builds the instance through the private constructor only when both are found. The
 * inflate overloads inflate the layout and route the root through bind.
 */
package com.taptap.sdk.leaderboard.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taptap.sdk.leaderboard.androidx.R;

public final class ItemFilterLeaderboardSelectedBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView radioButton;

  @NonNull
  public final TextView tvOptionName;

  private ItemFilterLeaderboardSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView radioButton, @NonNull TextView tvOptionName) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.tvOptionName = tvOptionName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterLeaderboardSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterLeaderboardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the optional parent only sets layout params; when attachToParent
    // is true the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_leaderboard_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterLeaderboardSelectedBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The labeled block lets each null check break to the shared throw below, with id set to
    // whichever lookup failed first.
    missingId: {
      id = R.id.radioButton;
      ImageView radioButton = (ImageView) a_2.i(id, rootView);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.tvOptionName;
      TextView tvOptionName = (TextView) a_2.i(id, rootView);
      if (tvOptionName == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-view NullPointerException if the root is
      // not a LinearLayout.
      return new ItemFilterLeaderboardSelectedBinding((LinearLayout) rootView, radioButton,
          tvOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
