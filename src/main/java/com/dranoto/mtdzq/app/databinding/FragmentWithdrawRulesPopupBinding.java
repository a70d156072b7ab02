/*
 * Binds the withdraw-rules popup layout to typed fields. The inflate methods build the view tree
 * and hand its root to bind, which looks up the two required children by ID and wraps them
 * together with the root. If either child is missing, bind throws a NullPointerException naming
 * that ID, so a returned binding never holds a null field.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class FragmentWithdrawRulesPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgWithdrawRulesClose;

  @NonNull
  public final LinearLayout withdrawRulesContent;

  /**
   * Holds the root view itself, set by the cast in bind, so it is the same object as getRoot().
   */
  @NonNull
  public final FrameLayout withdrawRulesMask;

  private FragmentWithdrawRulesPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgWithdrawRulesClose, @NonNull LinearLayout withdrawRulesContent,
      @NonNull FrameLayout withdrawRulesMask) {
    this.rootView = rootView;
    this.imgWithdrawRulesClose = imgWithdrawRulesClose;
    this.withdrawRulesContent = withdrawRulesContent;
    this.withdrawRulesMask = withdrawRulesMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawRulesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawRulesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is added to it below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_withdraw_rules_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawRulesPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the child that was not found.
    // imgWithdrawRulesClose is checked first, so if both children are missing the error names it.
    missingId: {
      id = R.id.imgWithdrawRulesClose;
      ImageView imgWithdrawRulesClose = ViewBindings.findChildViewById(rootView, id);
      if (imgWithdrawRulesClose == null) {
        break missingId;
      }

      id = R.id.withdrawRulesContent;
      LinearLayout withdrawRulesContent = ViewBindings.findChildViewById(rootView, id);
      if (withdrawRulesContent == null) {
        break missingId;
      }

      // The root is not searched by the child lookup, so the mask comes from a cast, which throws
      // ClassCastException for a non-FrameLayout root.
      FrameLayout withdrawRulesMask = (FrameLayout) rootView;

      return new FragmentWithdrawRulesPopupBinding((FrameLayout) rootView, imgWithdrawRulesClose,
          withdrawRulesContent, withdrawRulesMask);
    }
    // getResourceName yields package:id/name form; for example, the message ends in
    // id/withdrawRulesContent when only the content is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
