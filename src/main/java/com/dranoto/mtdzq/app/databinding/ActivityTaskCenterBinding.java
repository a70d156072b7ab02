/*
 * Holds typed references to the views of the activity_task_center layout: its root FrameLayout and
 * fifteen views below it, so callers can reach them without calling findViewById each time.
 * Callers either inflate the layout through one of the two inflate overloads or pass an already
 * inflated view to bind. Both paths end in bind, which looks up every id once and hands the
 * results to the private constructor. A binding is returned only when all fifteen views are found;
 * otherwise bind throws before any object exists.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivityTaskCenterBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires; bind
   * obtains it by casting the view it was given.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is final and set once by the constructor, so a binding stays tied to the
   * view tree it was bound to; inflating the layout again needs a new binding.
   */
  @NonNull
  public final ImageView btnTaskBack;

  @NonNull
  public final ImageView imgTaskBottomIndicator;

  @NonNull
  public final ImageView imgTaskCoinIcon;

  /**
   * Both card containers are held as plain LinearLayouts; the binding adds no children to them, so
   * any cards placed inside are up to the caller.
   */
  @NonNull
  public final LinearLayout layoutDailyTaskCards;

  @NonNull
  public final LinearLayout layoutSignTaskCards;

  @NonNull
  public final RelativeLayout layoutTaskCoinChip;

  @NonNull
  public final RelativeLayout layoutTaskWithdrawChip;

  @NonNull
  public final ScrollView scrollTaskContent;

  @NonNull
  public final TextView tvTaskBalanceValue;

  @NonNull
  public final TextView tvTaskCoinUnit;

  @NonNull
  public final TextView tvTaskCoinValue;

  @NonNull
  public final TextView tvTaskGoWithdraw;

  @NonNull
  public final TextView tvTaskSectionTitleDaily;

  @NonNull
  public final TextView tvTaskSectionTitleSign;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityTaskCenterBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnTaskBack,
      @NonNull ImageView imgTaskBottomIndicator, @NonNull ImageView imgTaskCoinIcon,
      @NonNull LinearLayout layoutDailyTaskCards, @NonNull LinearLayout layoutSignTaskCards,
      @NonNull RelativeLayout layoutTaskCoinChip, @NonNull RelativeLayout layoutTaskWithdrawChip,
      @NonNull ScrollView scrollTaskContent, @NonNull TextView tvTaskBalanceValue,
      @NonNull TextView tvTaskCoinUnit, @NonNull TextView tvTaskCoinValue,
      @NonNull TextView tvTaskGoWithdraw, @NonNull TextView tvTaskSectionTitleDaily,
      @NonNull TextView tvTaskSectionTitleSign, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.btnTaskBack = btnTaskBack;
    this.imgTaskBottomIndicator = imgTaskBottomIndicator;
    this.imgTaskCoinIcon = imgTaskCoinIcon;
    this.layoutDailyTaskCards = layoutDailyTaskCards;
    this.layoutSignTaskCards = layoutSignTaskCards;
    this.layoutTaskCoinChip = layoutTaskCoinChip;
    this.layoutTaskWithdrawChip = layoutTaskWithdrawChip;
    this.scrollTaskContent = scrollTaskContent;
    this.tvTaskBalanceValue = tvTaskBalanceValue;
    this.tvTaskCoinUnit = tvTaskCoinUnit;
    this.tvTaskCoinValue = tvTaskCoinValue;
    this.tvTaskGoWithdraw = tvTaskGoWithdraw;
    this.tvTaskSectionTitleDaily = tvTaskSectionTitleDaily;
    this.tvTaskSectionTitleSign = tvTaskSectionTitleSign;
    this.tvTaskTitle = tvTaskTitle;
  }

  /**
   * Returns the same FrameLayout that bind received, typed more narrowly than the interface's View
   * return type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must add it, for example with setContentView.
   */
  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters for the
   * root. When attachToParent is true, the root is then added by hand, so parent must be non-null
   * in that case.
   */
  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_task_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in field order inside the labeled block. The first lookup that returns null
   * breaks out with id still holding that id, so the constructor is never reached.
   */
  @NonNull
  public static ActivityTaskCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnTaskBack;
      ImageView btnTaskBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskBack == null) {
        break missingId;
      }

      id = R.id.imgTaskBottomIndicator;
      ImageView imgTaskBottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskBottomIndicator == null) {
        break missingId;
      }

      id = R.id.imgTaskCoinIcon;
      ImageView imgTaskCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTaskCoinIcon == null) {
        break missingId;
      }

      id = R.id.layoutDailyTaskCards;
      LinearLayout layoutDailyTaskCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutDailyTaskCards == null) {
        break missingId;
      }

      id = R.id.layoutSignTaskCards;
      LinearLayout layoutSignTaskCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignTaskCards == null) {
        break missingId;
      }

      id = R.id.layoutTaskCoinChip;
      RelativeLayout layoutTaskCoinChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskCoinChip == null) {
        break missingId;
      }

      id = R.id.layoutTaskWithdrawChip;
      RelativeLayout layoutTaskWithdrawChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskWithdrawChip == null) {
        break missingId;
      }

      id = R.id.scrollTaskContent;
      ScrollView scrollTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollTaskContent == null) {
        break missingId;
      }

      id = R.id.tvTaskBalanceValue;
      TextView tvTaskBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskBalanceValue == null) {
        break missingId;
      }

      id = R.id.tvTaskCoinUnit;
      TextView tvTaskCoinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCoinUnit == null) {
        break missingId;
      }

      id = R.id.tvTaskCoinValue;
      TextView tvTaskCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCoinValue == null) {
        break missingId;
      }

      id = R.id.tvTaskGoWithdraw;
      TextView tvTaskGoWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskGoWithdraw == null) {
        break missingId;
      }

      id = R.id.tvTaskSectionTitleDaily;
      TextView tvTaskSectionTitleDaily = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSectionTitleDaily == null) {
        break missingId;
      }

      id = R.id.tvTaskSectionTitleSign;
      TextView tvTaskSectionTitleSign = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSectionTitleSign == null) {
        break missingId;
      }

      id = R.id.tvTaskTitle;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root view to be a
      // FrameLayout; any other root fails here with a ClassCastException rather than the
      // missing-view error.
      return new ActivityTaskCenterBinding((FrameLayout) rootView, btnTaskBack,
          imgTaskBottomIndicator, imgTaskCoinIcon, layoutDailyTaskCards, layoutSignTaskCards,
          layoutTaskCoinChip, layoutTaskWithdrawChip, scrollTaskContent, tvTaskBalanceValue,
          tvTaskCoinUnit, tvTaskCoinValue, tvTaskGoWithdraw, tvTaskSectionTitleDaily,
          tvTaskSectionTitleSign, tvTaskTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so a missing
    // tvTaskTitle is reported by that name rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
