/*
 * Connects the check-in success popup layout to typed fields. `inflate` builds the tree from
 * `R.layout.fragment_checkin_success_popup` and hands its root to `bind`. `bind` looks up six
 * views by id in a fixed order and throws on the first that is absent. `checkinSuccessMask` is the
 * root `FrameLayout` itself, the same object `getRoot()` returns, so it needs no lookup.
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

public final class FragmentCheckinSuccessPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a `LinearLayout`, and the lookup result is cast to that type on assignment, so
   * giving this id to a different kind of view in the layout makes `bind` throw
   * `ClassCastException`.
   */
  @NonNull
  public final LinearLayout btnCheckinSuccessConfirm;

  @NonNull
  public final LinearLayout checkinSuccessContent;

  @NonNull
  public final FrameLayout checkinSuccessMask;

  @NonNull
  public final ImageView imgCheckinSuccessClose;

  @NonNull
  public final ImageView ivCheckinSuccessDoubleIcon;

  @NonNull
  public final TextView tvCheckinSuccessConfirmText;

  @NonNull
  public final TextView tvCheckinSuccessRewardValue;

  private FragmentCheckinSuccessPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnCheckinSuccessConfirm,
      @NonNull LinearLayout checkinSuccessContent, @NonNull FrameLayout checkinSuccessMask,
      @NonNull ImageView imgCheckinSuccessClose, @NonNull ImageView ivCheckinSuccessDoubleIcon,
      @NonNull TextView tvCheckinSuccessConfirmText,
      @NonNull TextView tvCheckinSuccessRewardValue) {
    this.rootView = rootView;
    this.btnCheckinSuccessConfirm = btnCheckinSuccessConfirm;
    this.checkinSuccessContent = checkinSuccessContent;
    this.checkinSuccessMask = checkinSuccessMask;
    this.imgCheckinSuccessClose = imgCheckinSuccessClose;
    this.ivCheckinSuccessDoubleIcon = ivCheckinSuccessDoubleIcon;
    this.tvCheckinSuccessConfirmText = tvCheckinSuccessConfirmText;
    this.tvCheckinSuccessRewardValue = tvCheckinSuccessRewardValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the caller must place `getRoot()` in a container.
   */
  @NonNull
  public static FragmentCheckinSuccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckinSuccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the popup's own root for `bind`. When `attachToParent`
    // is true, `parent` must be non-null for the `addView` that follows.
    View root = inflater.inflate(R.layout.fragment_checkin_success_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a `FrameLayout` containing all six
   * required ids.
   */
  @NonNull
  public static FragmentCheckinSuccessPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks here, past the return, into the error path. `id` still holds the id
    // that failed.
    missingId: {
      id = R.id.btnCheckinSuccessConfirm;
      LinearLayout btnCheckinSuccessConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckinSuccessConfirm == null) {
        break missingId;
      }

      id = R.id.checkinSuccessContent;
      LinearLayout checkinSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (checkinSuccessContent == null) {
        break missingId;
      }

      // The mask is the root itself. `id` is not updated, so a root that is not a `FrameLayout`
      // fails with `ClassCastException` rather than the missing-view message.
      FrameLayout checkinSuccessMask = (FrameLayout) rootView;

      id = R.id.imgCheckinSuccessClose;
      ImageView imgCheckinSuccessClose = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinSuccessClose == null) {
        break missingId;
      }

      id = R.id.ivCheckinSuccessDoubleIcon;
      ImageView ivCheckinSuccessDoubleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckinSuccessDoubleIcon == null) {
        break missingId;
      }

      id = R.id.tvCheckinSuccessConfirmText;
      TextView tvCheckinSuccessConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinSuccessConfirmText == null) {
        break missingId;
      }

      id = R.id.tvCheckinSuccessRewardValue;
      TextView tvCheckinSuccessRewardValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinSuccessRewardValue == null) {
        break missingId;
      }

      return new FragmentCheckinSuccessPopupBinding((FrameLayout) rootView,
          btnCheckinSuccessConfirm, checkinSuccessContent, checkinSuccessMask, imgCheckinSuccessClose,
          ivCheckinSuccessDoubleIcon, tvCheckinSuccessConfirmText, tvCheckinSuccessRewardValue);
    }
    // For example, if `ivCheckinSuccessDoubleIcon` is absent, `id` equals
    // `R.id.ivCheckinSuccessDoubleIcon` and the message ends in
    // `<package>:id/ivCheckinSuccessDoubleIcon`. Views later in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
