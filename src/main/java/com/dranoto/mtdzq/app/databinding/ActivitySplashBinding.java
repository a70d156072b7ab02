/*
 * Gives typed access to the two required views of R.layout.activity_splash, whose root must be a
 * FrameLayout. The inflate overloads inflate the layout and pass its root to bind. bind finds both
 * ids under that root, in order, and throws a NullPointerException naming the first one absent.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutSplashAdContainer;

  @NonNull
  public final TextView tvSplashLoading;

  /**
   * Unchecked; bind has already confirmed that both views exist.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutSplashAdContainer, @NonNull TextView tvSplashLoading) {
    this.rootView = rootView;
    this.layoutSplashAdContainer = layoutSplashAdContainer;
    this.tvSplashLoading = tvSplashLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater itself never attaches the root.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the current lookup's id. If layoutSplashAdContainer is missing, the break leaves id
    // equal to R.id.layoutSplashAdContainer, and tvSplashLoading is never looked up.
    missingId: {
      id = R.id.layoutSplashAdContainer;
      FrameLayout layoutSplashAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplashAdContainer == null) {
        break missingId;
      }

      id = R.id.tvSplashLoading;
      TextView tvSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashLoading == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after both lookups
      // succeeded.
      return new ActivitySplashBinding((FrameLayout) rootView, layoutSplashAdContainer,
          tvSplashLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
