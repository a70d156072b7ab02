/*
 * Gives typed access to the fragment_task_red_packet_reward_popup layout: an action button frame,
 * a close image, the content container, the action's text and the root FrameLayout acting as the
 * mask. inflate creates the views and passes the root to bind. bind looks up each required child
 * in order and throws at the first one missing. Its instances are immutable, and getRoot gives
 * callers the top view to display or attach.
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

public final class FragmentTaskRedPacketRewardPopupBinding implements ViewBinding {
  /**
   * The same FrameLayout is stored as taskRedPacketRewardMask, because bind casts the root for
   * both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnTaskRedPacketRewardAction;

  @NonNull
  public final ImageView imgTaskRedPacketRewardClose;

  @NonNull
  public final LinearLayout taskRedPacketRewardContent;

  @NonNull
  public final FrameLayout taskRedPacketRewardMask;

  /**
   * Kept as a separate TextView so callers can change the label inside the action frame; this
   * class does not.
   */
  @NonNull
  public final TextView tvTaskRedPacketRewardActionText;

  private FragmentTaskRedPacketRewardPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnTaskRedPacketRewardAction,
      @NonNull ImageView imgTaskRedPacketRewardClose,
      @NonNull LinearLayout taskRedPacketRewardContent,
      @NonNull FrameLayout taskRedPacketRewardMask,
      @NonNull TextView tvTaskRedPacketRewardActionText) {
    this.rootView = rootView;
    this.btnTaskRedPacketRewardAction = btnTaskRedPacketRewardAction;
    this.imgTaskRedPacketRewardClose = imgTaskRedPacketRewardClose;
    this.taskRedPacketRewardContent = taskRedPacketRewardContent;
    this.taskRedPacketRewardMask = taskRedPacketRewardMask;
    this.tvTaskRedPacketRewardActionText = tvTaskRedPacketRewardActionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskRedPacketRewardPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskRedPacketRewardPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the call always returns the popup root
    // that bind expects.
    View root = inflater.inflate(R.layout.fragment_task_red_packet_reward_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskRedPacketRewardPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnTaskRedPacketRewardAction;
      // A lookup that finds a view of another class under this id throws ClassCastException here,
      // since the return type is inferred.
      FrameLayout btnTaskRedPacketRewardAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskRedPacketRewardAction == null) {
        break missingId;
      }

      id = R.id.imgTaskRedPacketRewardClose;
      ImageView imgTaskRedPacketRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskRedPacketRewardClose == null) {
        break missingId;
      }

      id = R.id.taskRedPacketRewardContent;
      LinearLayout taskRedPacketRewardContent = ViewBindings.findChildViewById(rootView, id);
      if (taskRedPacketRewardContent == null) {
        break missingId;
      }

      // The mask is the root cast directly. The cast happens before the action text lookup, so a
      // non-FrameLayout root fails first with ClassCastException.
      FrameLayout taskRedPacketRewardMask = (FrameLayout) rootView;

      id = R.id.tvTaskRedPacketRewardActionText;
      TextView tvTaskRedPacketRewardActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRedPacketRewardActionText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is passed twice, once as rootView and
      // once as the mask.
      return new FragmentTaskRedPacketRewardPopupBinding((FrameLayout) rootView,
          btnTaskRedPacketRewardAction, imgTaskRedPacketRewardClose, taskRedPacketRewardContent,
          taskRedPacketRewardMask, tvTaskRedPacketRewardActionText);
    }
    // For example, if only tvTaskRedPacketRewardActionText is absent, the first three checks pass
    // and that id's resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
