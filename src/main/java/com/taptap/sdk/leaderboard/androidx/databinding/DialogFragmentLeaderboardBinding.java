package com.taptap.sdk.leaderboard.androidx.databinding;

import X0.a_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taptap.sdk.leaderboard.androidx.R;

/**
 * A view binding class for the layout file {@code R.layout.dialog_fragment_leaderboard}
 */
public final class DialogFragmentLeaderboardBinding {
  /**
   * getRoot returns this same view, typed as the FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView leaderboardWebClose;

  @NonNull
  public final FrameLayout webViewContainer;

  private DialogFragmentLeaderboardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView leaderboardWebClose, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.leaderboardWebClose = leaderboardWebClose;
    this.webViewContainer = webViewContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a {@link DialogFragmentLeaderboardBinding} by calling {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
   * with {@link LayoutInflater}, {@code null}, and {@code false} for {@code attachToRoot}.
   */
  @NonNull
  public static DialogFragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a {@link DialogFragmentLeaderboardBinding} by calling {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
   * with {@link LayoutInflater}, the provided {@code parent}, and the provided {@code attachToParent}.
   */
  @NonNull
  public static DialogFragmentLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is always inflated with attachToRoot false, so the returned view is the layout root and
    // never parent. parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_leaderboard, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new {@link DialogFragmentLeaderboardBinding}.
   * The identifier of the missing view is included in the thrown {@link NullPointerException}
   * so that it is easier to debug which view failed to bind.
   * @throws NullPointerException if an unbound view is discovered.
   */
  @NonNull
  public static DialogFragmentLeaderboardBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in field order, so when several views are missing the message names
    // leaderboard_web_close first.
    missingId: {
      id = R.id.leaderboard_web_close;
      ImageView leaderboardWebClose = (ImageView) a_2.i(id, rootView);
      if (leaderboardWebClose == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = (FrameLayout) a_2.i(id, rootView);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root cast is checked only here. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      return new DialogFragmentLeaderboardBinding((FrameLayout) rootView, leaderboardWebClose,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
