/*
 * Binds one task-center card layout to typed fields, so a caller can reach its text views, image
 * and action frame directly. inflate builds the tree from the layout and passes the root to bind;
 * bind can also be called on a root inflated elsewhere. bind resolves seven required children by
 * ID in a fixed order and returns a binding only when all of them are present. Otherwise it throws
 * a NullPointerException naming the first missing ID. All fields are final, so a binding always
 * refers to the one tree it was built from.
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

public final class ItemTaskCenterCardBinding implements ViewBinding {
  /**
   * No public field here refers to the root; it is reached only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnTaskCardAction;

  @NonNull
  public final ImageView ivTaskCardRewardIcon;

  @NonNull
  public final TextView tvTaskCardActionText;

  @NonNull
  public final TextView tvTaskCardProgress;

  @NonNull
  public final TextView tvTaskCardReward;

  @NonNull
  public final TextView tvTaskCardSub;

  @NonNull
  public final TextView tvTaskCardTitle;

  /**
   * Private, so instances exist only after bind has checked each child argument against null.
   */
  private ItemTaskCenterCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnTaskCardAction, @NonNull ImageView ivTaskCardRewardIcon,
      @NonNull TextView tvTaskCardActionText, @NonNull TextView tvTaskCardProgress,
      @NonNull TextView tvTaskCardReward, @NonNull TextView tvTaskCardSub,
      @NonNull TextView tvTaskCardTitle) {
    this.rootView = rootView;
    this.btnTaskCardAction = btnTaskCardAction;
    this.ivTaskCardRewardIcon = ivTaskCardRewardIcon;
    this.tvTaskCardActionText = tvTaskCardActionText;
    this.tvTaskCardProgress = tvTaskCardProgress;
    this.tvTaskCardReward = tvTaskCardReward;
    this.tvTaskCardSub = tvTaskCardSub;
    this.tvTaskCardTitle = tvTaskCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added with
    // addView just below, after its params were built from parent.
    View root = inflater.inflate(R.layout.item_task_center_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterCardBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a break leaves id on the child that was not
    // found and skips all later lookups.
    missingId: {
      id = R.id.btnTaskCardAction;
      FrameLayout btnTaskCardAction = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskCardAction == null) {
        break missingId;
      }

      id = R.id.ivTaskCardRewardIcon;
      ImageView ivTaskCardRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskCardRewardIcon == null) {
        break missingId;
      }

      id = R.id.tvTaskCardActionText;
      TextView tvTaskCardActionText = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCardActionText == null) {
        break missingId;
      }

      id = R.id.tvTaskCardProgress;
      TextView tvTaskCardProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCardProgress == null) {
        break missingId;
      }

      id = R.id.tvTaskCardReward;
      TextView tvTaskCardReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCardReward == null) {
        break missingId;
      }

      id = R.id.tvTaskCardSub;
      TextView tvTaskCardSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCardSub == null) {
        break missingId;
      }

      id = R.id.tvTaskCardTitle;
      TextView tvTaskCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCardTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root has another type fails here with
      // ClassCastException rather than with the missing-view error.
      return new ItemTaskCenterCardBinding((LinearLayout) rootView, btnTaskCardAction,
          ivTaskCardRewardIcon, tvTaskCardActionText, tvTaskCardProgress, tvTaskCardReward,
          tvTaskCardSub, tvTaskCardTitle);
    }
    // Example: a card missing tvTaskCardProgress passes the first three lookups and breaks at the
    // fourth, so the message ends in id/tvTaskCardProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
