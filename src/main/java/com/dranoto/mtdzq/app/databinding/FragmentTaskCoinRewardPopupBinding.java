/*
 * Gives typed access to the fragment_task_coin_reward_popup layout: an action button frame, a
 * close image, the content container, a coin amount text and the root FrameLayout acting as mask.
 * Both inflate variants funnel into bind. bind checks the four children in sequence and throws a
 * NullPointerException naming the first id not found. The instance is immutable once built and
 * holds only view references.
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

public final class FragmentTaskCoinRewardPopupBinding implements ViewBinding {
  /**
   * Returned by getRoot; taskCoinRewardMask refers to the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnTaskCoinRewardAction;

  @NonNull
  public final ImageView imgTaskCoinRewardClose;

  @NonNull
  public final LinearLayout taskCoinRewardContent;

  @NonNull
  public final FrameLayout taskCoinRewardMask;

  /**
   * Only referenced here; any amount shown is set by callers.
   */
  @NonNull
  public final TextView tvTaskCoinRewardAmount;

  private FragmentTaskCoinRewardPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnTaskCoinRewardAction,
      @NonNull ImageView imgTaskCoinRewardClose, @NonNull LinearLayout taskCoinRewardContent,
      @NonNull FrameLayout taskCoinRewardMask, @NonNull TextView tvTaskCoinRewardAmount) {
    this.rootView = rootView;
    this.btnTaskCoinRewardAction = btnTaskCoinRewardAction;
    this.imgTaskCoinRewardClose = imgTaskCoinRewardClose;
    this.taskCoinRewardContent = taskCoinRewardContent;
    this.taskCoinRewardMask = taskCoinRewardMask;
    this.tvTaskCoinRewardAmount = tvTaskCoinRewardAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCoinRewardPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCoinRewardPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned value as the inflated root, not parent, so bind sees this popup's
    // own root.
    View root = inflater.inflate(R.layout.fragment_task_coin_reward_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCoinRewardPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnTaskCoinRewardAction;
      // Because the lookup's type is inferred, a view of another class under this id throws
      // ClassCastException at this assignment rather than returning null.
      FrameLayout btnTaskCoinRewardAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskCoinRewardAction == null) {
        break missingId;
      }

      id = R.id.imgTaskCoinRewardClose;
      ImageView imgTaskCoinRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskCoinRewardClose == null) {
        break missingId;
      }

      id = R.id.taskCoinRewardContent;
      LinearLayout taskCoinRewardContent = ViewBindings.findChildViewById(rootView, id);
      if (taskCoinRewardContent == null) {
        break missingId;
      }

      // The root is used as the mask without a search. This cast runs before the amount lookup, so
      // a wrong root type throws ClassCastException ahead of a missing-text error.
      FrameLayout taskCoinRewardMask = (FrameLayout) rootView;

      id = R.id.tvTaskCoinRewardAmount;
      TextView tvTaskCoinRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCoinRewardAmount == null) {
        break missingId;
      }

      return new FragmentTaskCoinRewardPopupBinding((FrameLayout) rootView,
          btnTaskCoinRewardAction, imgTaskCoinRewardClose, taskCoinRewardContent,
          taskCoinRewardMask, tvTaskCoinRewardAmount);
    }
    // Only reachable by break. If the action frame is missing, the later ids are never checked and
    // its resource name alone is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
