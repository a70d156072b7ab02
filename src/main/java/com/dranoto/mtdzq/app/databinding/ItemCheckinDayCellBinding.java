/*
 * Binds one check-in day cell layout, whose root is a LinearLayout, to typed fields. A caller
 * inflates through inflate, which ends in bind, or binds an existing root directly. bind finds
 * four required children by ID, treats the root itself as dayCellRoot, and throws a
 * NullPointerException naming the first ID it cannot find. Each inflate call yields a new tree and
 * a new binding over it.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ItemCheckinDayCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayCellAction;

  @NonNull
  public final ImageView dayCellRewardIcon;

  /**
   * Same object as rootView; bind casts the root into both fields rather than looking it up.
   */
  @NonNull
  public final LinearLayout dayCellRoot;

  @NonNull
  public final ImageView dayCellSignedBadge;

  @NonNull
  public final TextView dayCellWeekday;

  private ItemCheckinDayCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayCellAction, @NonNull ImageView dayCellRewardIcon,
      @NonNull LinearLayout dayCellRoot, @NonNull ImageView dayCellSignedBadge,
      @NonNull TextView dayCellWeekday) {
    this.rootView = rootView;
    this.dayCellAction = dayCellAction;
    this.dayCellRewardIcon = dayCellRewardIcon;
    this.dayCellRoot = dayCellRoot;
    this.dayCellSignedBadge = dayCellSignedBadge;
    this.dayCellWeekday = dayCellWeekday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckinDayCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to form params from. Use the
    // three-argument form when the cell will be added to a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckinDayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkin_day_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckinDayCellBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this order and set id first, so a null result breaks out with id still
    // naming the missing child.
    missingId: {
      id = R.id.dayCellAction;
      TextView dayCellAction = ViewBindings.findChildViewById(rootView, id);
      if (dayCellAction == null) {
        break missingId;
      }

      id = R.id.dayCellRewardIcon;
      ImageView dayCellRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayCellRewardIcon == null) {
        break missingId;
      }

      // Taken by a cast, not by a lookup, because the child search does not match the root. A root
      // of any other type throws ClassCastException here, before the remaining lookups run.
      LinearLayout dayCellRoot = (LinearLayout) rootView;

      id = R.id.dayCellSignedBadge;
      ImageView dayCellSignedBadge = ViewBindings.findChildViewById(rootView, id);
      if (dayCellSignedBadge == null) {
        break missingId;
      }

      id = R.id.dayCellWeekday;
      TextView dayCellWeekday = ViewBindings.findChildViewById(rootView, id);
      if (dayCellWeekday == null) {
        break missingId;
      }

      return new ItemCheckinDayCellBinding((LinearLayout) rootView, dayCellAction,
          dayCellRewardIcon, dayCellRoot, dayCellSignedBadge, dayCellWeekday);
    }
    // Example: if only dayCellWeekday is absent, the three earlier lookups pass and the message
    // ends in id/dayCellWeekday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
