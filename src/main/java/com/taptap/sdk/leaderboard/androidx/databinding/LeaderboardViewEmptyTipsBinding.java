package com.taptap.sdk.leaderboard.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taptap.sdk.leaderboard.androidx.R;

/**
 * A view binding class for the layout file {@code R.layout.leaderboard_view_empty_tips}
 */
public final class LeaderboardViewEmptyTipsBinding {
  /**
   * getRoot returns this view as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final TextView tvEmptyDescription;

  @NonNull
  public final TextView tvEmptyTitle;

  private LeaderboardViewEmptyTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyIcon, @NonNull TextView tvEmptyDescription,
      @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a {@link LeaderboardViewEmptyTipsBinding} by calling {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
   * with {@link LayoutInflater}, {@code null}, and {@code false} for {@code attachToRoot}.
   */
  @NonNull
  public static LeaderboardViewEmptyTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a {@link LeaderboardViewEmptyTipsBinding} by calling {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
   * with {@link LayoutInflater}, the provided {@code parent}, and the provided {@code attachToParent}.
   */
  @NonNull
  public static LeaderboardViewEmptyTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root, never parent. parent only
    // supplies layout params and may be null.
    View root = inflater.inflate(R.layout.leaderboard_view_empty_tips, parent, false);
    // Attaching afterwards requires a non-null parent. With null it throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new {@link LeaderboardViewEmptyTipsBinding}.
   * The identifier of the missing view is included in the thrown {@link NullPointerException}
   * so that it is easier to debug which view failed to bind.
   * @throws NullPointerException if an unbound view is discovered.
   */
  @NonNull
  public static LeaderboardViewEmptyTipsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run icon, description, title. With several views missing, only the first in that
    // order is reported.
    missingId: {
      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = (ImageView) a_2.i(id, rootView);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_description;
      TextView tvEmptyDescription = (TextView) a_2.i(id, rootView);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = (TextView) a_2.i(id, rootView);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found. Another root type
      // throws ClassCastException rather than the missing-view error.
      return new LeaderboardViewEmptyTipsBinding((ConstraintLayout) rootView, ivEmptyIcon,
          tvEmptyDescription, tvEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
