/*
 * Gives typed access to the fragment_resign_success_popup layout: a close image, a content
 * container, a reward-value text and the root FrameLayout serving as the mask. inflate turns the
 * layout into views and delegates to bind. bind resolves the children in a fixed order and reports
 * the first missing id in a NullPointerException. Nothing is cached beyond these final references.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class FragmentResignSuccessPopupBinding implements ViewBinding {
  /**
   * The mask field holds this same FrameLayout, since bind casts the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgResignSuccessClose;

  @NonNull
  public final LinearLayout resignSuccessContent;

  @NonNull
  public final FrameLayout resignSuccessMask;

  /**
   * Exposed for callers to fill in; this class never writes to it.
   */
  @NonNull
  public final TextView tvResignSuccessRewardValue;

  private FragmentResignSuccessPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgResignSuccessClose, @NonNull LinearLayout resignSuccessContent,
      @NonNull FrameLayout resignSuccessMask, @NonNull TextView tvResignSuccessRewardValue) {
    this.rootView = rootView;
    this.imgResignSuccessClose = imgResignSuccessClose;
    this.resignSuccessContent = resignSuccessContent;
    this.resignSuccessMask = resignSuccessMask;
    this.tvResignSuccessRewardValue = tvResignSuccessRewardValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResignSuccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view comes back detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResignSuccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the layout root, which bind requires; when requested,
    // the add to parent happens after.
    View root = inflater.inflate(R.layout.fragment_resign_success_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResignSuccessPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgResignSuccessClose;
      // The lookup's type is inferred from the variable, so a view of another class with this id
      // throws ClassCastException here.
      ImageView imgResignSuccessClose = ViewBindings.findChildViewById(rootView, id);
      if (imgResignSuccessClose == null) {
        break missingId;
      }

      id = R.id.resignSuccessContent;
      LinearLayout resignSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (resignSuccessContent == null) {
        break missingId;
      }

      // The cast comes before the reward text lookup, so a non-FrameLayout root throws
      // ClassCastException even if that text is also missing.
      FrameLayout resignSuccessMask = (FrameLayout) rootView;

      id = R.id.tvResignSuccessRewardValue;
      TextView tvResignSuccessRewardValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResignSuccessRewardValue == null) {
        break missingId;
      }

      return new FragmentResignSuccessPopupBinding((FrameLayout) rootView,
          imgResignSuccessClose, resignSuccessContent, resignSuccessMask,
          tvResignSuccessRewardValue);
    }
    // With close image and content present but the reward text absent, id is
    // R.id.tvResignSuccessRewardValue and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
