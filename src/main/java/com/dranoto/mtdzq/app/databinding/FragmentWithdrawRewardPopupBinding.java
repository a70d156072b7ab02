/*
 * Holds typed references to the views of the withdraw-reward popup layout, so callers reach them
 * without repeated lookups. A caller either uses one of the inflate methods, which build the view
 * tree and end in bind, or passes an already inflated root straight to bind. bind resolves six
 * required children by ID and throws a NullPointerException naming the first one it cannot find.
 * Once built, all fields are final and point into the one tree returned by getRoot.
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

public final class FragmentWithdrawRewardPopupBinding implements ViewBinding {
  /**
   * Root of the tree that the public fields below point into; outside code reaches it only through
   * getRoot().
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnWithdrawRewardAction;

  @NonNull
  public final ImageView btnWithdrawRewardVideoHint;

  @NonNull
  public final ImageView imgWithdrawRewardClose;

  @NonNull
  public final TextView tvWithdrawRewardActionText;

  @NonNull
  public final TextView tvWithdrawRewardAmountValue;

  @NonNull
  public final LinearLayout withdrawRewardContent;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final FrameLayout withdrawRewardMask;

  /**
   * Private so instances come only from bind, after every required child has been found non-null.
   */
  private FragmentWithdrawRewardPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnWithdrawRewardAction,
      @NonNull ImageView btnWithdrawRewardVideoHint, @NonNull ImageView imgWithdrawRewardClose,
      @NonNull TextView tvWithdrawRewardActionText,
      @NonNull TextView tvWithdrawRewardAmountValue, @NonNull LinearLayout withdrawRewardContent,
      @NonNull FrameLayout withdrawRewardMask) {
    this.rootView = rootView;
    this.btnWithdrawRewardAction = btnWithdrawRewardAction;
    this.btnWithdrawRewardVideoHint = btnWithdrawRewardVideoHint;
    this.imgWithdrawRewardClose = imgWithdrawRewardClose;
    this.tvWithdrawRewardActionText = tvWithdrawRewardActionText;
    this.tvWithdrawRewardAmountValue = tvWithdrawRewardAmountValue;
    this.withdrawRewardContent = withdrawRewardContent;
    this.withdrawRewardMask = withdrawRewardMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawRewardPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawRewardPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container.
    // Attaching is always false here and is done just below, only when asked, so one path serves
    // both cases.
    View root = inflater.inflate(R.layout.fragment_withdraw_reward_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawRewardPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching. When a lookup returns null and breaks out of this block,
    // id still holds the missing ID. The lookups run in this fixed order, so the first failure
    // decides the message.
    missingId: {
      id = R.id.btnWithdrawRewardAction;
      FrameLayout btnWithdrawRewardAction = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawRewardAction == null) {
        break missingId;
      }

      id = R.id.btnWithdrawRewardVideoHint;
      ImageView btnWithdrawRewardVideoHint = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawRewardVideoHint == null) {
        break missingId;
      }

      id = R.id.imgWithdrawRewardClose;
      ImageView imgWithdrawRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (imgWithdrawRewardClose == null) {
        break missingId;
      }

      id = R.id.tvWithdrawRewardActionText;
      TextView tvWithdrawRewardActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRewardActionText == null) {
        break missingId;
      }

      id = R.id.tvWithdrawRewardAmountValue;
      TextView tvWithdrawRewardAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRewardAmountValue == null) {
        break missingId;
      }

      id = R.id.withdrawRewardContent;
      LinearLayout withdrawRewardContent = ViewBindings.findChildViewById(rootView, id);
      if (withdrawRewardContent == null) {
        break missingId;
      }

      // findChildViewById searches below the root, not the root itself, so the mask is taken by
      // casting the root. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout withdrawRewardMask = (FrameLayout) rootView;

      return new FragmentWithdrawRewardPopupBinding((FrameLayout) rootView,
          btnWithdrawRewardAction, btnWithdrawRewardVideoHint, imgWithdrawRewardClose,
          tvWithdrawRewardActionText, tvWithdrawRewardAmountValue, withdrawRewardContent,
          withdrawRewardMask);
    }
    // Reached only after a break. getResourceName turns the int ID into package:id/name form, so a
    // missing close image gives a message ending in id/imgWithdrawRewardClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
