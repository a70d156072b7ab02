/*
 * Gives typed access to the views of R.layout.activity_quiz through final fields, so callers do
 * not repeat id lookups. Either inflate overload inflates the layout and passes its root to bind.
 * bind looks up each required id under that root in a fixed order, and calls the private
 * constructor only once every lookup has succeeded. The first id that is not found stops binding
 * with a NullPointerException that names it. getRoot returns the root, which bind requires to be a
 * FrameLayout.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

/**
 * Instances come only from bind, so every public field is non-null in any returned binding. Each
 * field refers to a view inside the hierarchy under rootView; the binding holds references and
 * creates no views of its own.
 */
public final class ActivityQuizBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the FrameLayout type is enforced by the cast in
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain View, like viewQuizProgressFill, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View bgQuizBalanceChip;

  @NonNull
  public final View bgQuizCoinChip;

  @NonNull
  public final ImageView btnQuizBack;

  @NonNull
  public final ImageView btnQuizRule;

  @NonNull
  public final ImageView imgQuizBottomIndicator;

  @NonNull
  public final RelativeLayout layoutQuizBalance;

  @NonNull
  public final RelativeLayout layoutQuizBalanceRow;

  @NonNull
  public final RelativeLayout layoutQuizCard;

  @NonNull
  public final RelativeLayout layoutQuizCoin;

  @NonNull
  public final LinearLayout layoutQuizOptions;

  @NonNull
  public final FrameLayout layoutQuizProgress;

  @NonNull
  public final LinearLayout layoutQuizStreak;

  @NonNull
  public final RelativeLayout layoutQuizTitle;

  @NonNull
  public final FrameLayout layoutQuizWithdraw;

  @NonNull
  public final TextView tvQuizBalanceAmount;

  @NonNull
  public final TextView tvQuizCoinAmount;

  @NonNull
  public final TextView tvQuizNo;

  /**
   * The three option fields are independent; each has its own id, constructor parameter and lookup
   * in bind, and none is derived from layoutQuizOptions.
   */
  @NonNull
  public final TextView tvQuizOptionA;

  @NonNull
  public final TextView tvQuizOptionB;

  @NonNull
  public final TextView tvQuizOptionC;

  @NonNull
  public final TextView tvQuizQuestion;

  @NonNull
  public final TextView tvQuizStreakTitle;

  @NonNull
  public final TextView tvQuizStreakValue;

  @NonNull
  public final TextView tvQuizWithdraw;

  @NonNull
  public final View viewQuizProgressFill;

  /**
   * Declared as an ImageView, so the view under this id must be an ImageView or a subclass, or the
   * assignment in bind fails.
   */
  @NonNull
  public final ImageView viewQuizQuestionDivider;

  /**
   * Assigns the arguments as given, without checks. The non-null guarantee therefore rests on bind
   * having tested each lookup first. The parameter order must match the call in bind, so adding a
   * view means changing the field, this signature and that call together.
   */
  private ActivityQuizBinding(@NonNull FrameLayout rootView, @NonNull View bgQuizBalanceChip,
      @NonNull View bgQuizCoinChip, @NonNull ImageView btnQuizBack, @NonNull ImageView btnQuizRule,
      @NonNull ImageView imgQuizBottomIndicator, @NonNull RelativeLayout layoutQuizBalance,
      @NonNull RelativeLayout layoutQuizBalanceRow, @NonNull RelativeLayout layoutQuizCard,
      @NonNull RelativeLayout layoutQuizCoin, @NonNull LinearLayout layoutQuizOptions,
      @NonNull FrameLayout layoutQuizProgress, @NonNull LinearLayout layoutQuizStreak,
      @NonNull RelativeLayout layoutQuizTitle, @NonNull FrameLayout layoutQuizWithdraw,
      @NonNull TextView tvQuizBalanceAmount, @NonNull TextView tvQuizCoinAmount,
      @NonNull TextView tvQuizNo, @NonNull TextView tvQuizOptionA, @NonNull TextView tvQuizOptionB,
      @NonNull TextView tvQuizOptionC, @NonNull TextView tvQuizQuestion,
      @NonNull TextView tvQuizStreakTitle, @NonNull TextView tvQuizStreakValue,
      @NonNull TextView tvQuizWithdraw, @NonNull View viewQuizProgressFill,
      @NonNull ImageView viewQuizQuestionDivider) {
    this.rootView = rootView;
    this.bgQuizBalanceChip = bgQuizBalanceChip;
    this.bgQuizCoinChip = bgQuizCoinChip;
    this.btnQuizBack = btnQuizBack;
    this.btnQuizRule = btnQuizRule;
    this.imgQuizBottomIndicator = imgQuizBottomIndicator;
    this.layoutQuizBalance = layoutQuizBalance;
    this.layoutQuizBalanceRow = layoutQuizBalanceRow;
    this.layoutQuizCard = layoutQuizCard;
    this.layoutQuizCoin = layoutQuizCoin;
    this.layoutQuizOptions = layoutQuizOptions;
    this.layoutQuizProgress = layoutQuizProgress;
    this.layoutQuizStreak = layoutQuizStreak;
    this.layoutQuizTitle = layoutQuizTitle;
    this.layoutQuizWithdraw = layoutQuizWithdraw;
    this.tvQuizBalanceAmount = tvQuizBalanceAmount;
    this.tvQuizCoinAmount = tvQuizCoinAmount;
    this.tvQuizNo = tvQuizNo;
    this.tvQuizOptionA = tvQuizOptionA;
    this.tvQuizOptionB = tvQuizOptionB;
    this.tvQuizOptionC = tvQuizOptionC;
    this.tvQuizQuestion = tvQuizQuestion;
    this.tvQuizStreakTitle = tvQuizStreakTitle;
    this.tvQuizStreakValue = tvQuizStreakValue;
    this.tvQuizWithdraw = tvQuizWithdraw;
    this.viewQuizProgressFill = viewQuizProgressFill;
    this.viewQuizQuestionDivider = viewQuizQuestionDivider;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower FrameLayout return type; it is always the
   * same view that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached; the
   * caller must place it somewhere itself.
   */
  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it
   * directly.
   */
  @NonNull
  public static ActivityQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own root rather
    // than parent; parent only supplies layout params here. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view inflated from activity_quiz; rootView itself must be a FrameLayout because of
   * the cast before the constructor call.
   */
  @NonNull
  public static ActivityQuizBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the most recent lookup, so after a break the code below this
    // labeled block knows which view was absent. Lookups run in the listed order and stop at the
    // first failure. For example, if only tvQuizNo were absent, the first sixteen lookups succeed,
    // the seventeenth breaks with id equal to R.id.tvQuizNo, and the views already found are
    // discarded.
    missingId: {
      id = R.id.bgQuizBalanceChip;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // nothing matches. Assigning the result to a declared widget type inserts a cast, so a view
      // of another class under the id throws ClassCastException instead of reaching the null
      // check.
      View bgQuizBalanceChip = ViewBindings.findChildViewById(rootView, id);
      if (bgQuizBalanceChip == null) {
        break missingId;
      }

      id = R.id.bgQuizCoinChip;
      View bgQuizCoinChip = ViewBindings.findChildViewById(rootView, id);
      if (bgQuizCoinChip == null) {
        break missingId;
      }

      id = R.id.btnQuizBack;
      ImageView btnQuizBack = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizBack == null) {
        break missingId;
      }

      id = R.id.btnQuizRule;
      ImageView btnQuizRule = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizRule == null) {
        break missingId;
      }

      id = R.id.imgQuizBottomIndicator;
      ImageView imgQuizBottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgQuizBottomIndicator == null) {
        break missingId;
      }

      id = R.id.layoutQuizBalance;
      RelativeLayout layoutQuizBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizBalance == null) {
        break missingId;
      }

      id = R.id.layoutQuizBalanceRow;
      RelativeLayout layoutQuizBalanceRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizBalanceRow == null) {
        break missingId;
      }

      id = R.id.layoutQuizCard;
      RelativeLayout layoutQuizCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizCard == null) {
        break missingId;
      }

      id = R.id.layoutQuizCoin;
      RelativeLayout layoutQuizCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizCoin == null) {
        break missingId;
      }

      id = R.id.layoutQuizOptions;
      LinearLayout layoutQuizOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizOptions == null) {
        break missingId;
      }

      id = R.id.layoutQuizProgress;
      FrameLayout layoutQuizProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizProgress == null) {
        break missingId;
      }

      id = R.id.layoutQuizStreak;
      LinearLayout layoutQuizStreak = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizStreak == null) {
        break missingId;
      }

      id = R.id.layoutQuizTitle;
      RelativeLayout layoutQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizTitle == null) {
        break missingId;
      }

      id = R.id.layoutQuizWithdraw;
      FrameLayout layoutQuizWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizWithdraw == null) {
        break missingId;
      }

      id = R.id.tvQuizBalanceAmount;
      TextView tvQuizBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tvQuizCoinAmount;
      TextView tvQuizCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCoinAmount == null) {
        break missingId;
      }

      id = R.id.tvQuizNo;
      TextView tvQuizNo = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizNo == null) {
        break missingId;
      }

      id = R.id.tvQuizOptionA;
      TextView tvQuizOptionA = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizOptionA == null) {
        break missingId;
      }

      id = R.id.tvQuizOptionB;
      TextView tvQuizOptionB = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizOptionB == null) {
        break missingId;
      }

      id = R.id.tvQuizOptionC;
      TextView tvQuizOptionC = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizOptionC == null) {
        break missingId;
      }

      id = R.id.tvQuizQuestion;
      TextView tvQuizQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuizStreakTitle;
      TextView tvQuizStreakTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizStreakTitle == null) {
        break missingId;
      }

      id = R.id.tvQuizStreakValue;
      TextView tvQuizStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizStreakValue == null) {
        break missingId;
      }

      id = R.id.tvQuizWithdraw;
      TextView tvQuizWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizWithdraw == null) {
        break missingId;
      }

      id = R.id.viewQuizProgressFill;
      View viewQuizProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (viewQuizProgressFill == null) {
        break missingId;
      }

      id = R.id.viewQuizQuestionDivider;
      ImageView viewQuizQuestionDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewQuizQuestionDivider == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view. The cast of rootView happens only at this
      // point, so a root that is not a FrameLayout fails only after every child was found.
      return new ActivityQuizBinding((FrameLayout) rootView, bgQuizBalanceChip, bgQuizCoinChip,
          btnQuizBack, btnQuizRule, imgQuizBottomIndicator, layoutQuizBalance, layoutQuizBalanceRow,
          layoutQuizCard, layoutQuizCoin, layoutQuizOptions, layoutQuizProgress, layoutQuizStreak,
          layoutQuizTitle, layoutQuizWithdraw, tvQuizBalanceAmount, tvQuizCoinAmount, tvQuizNo,
          tvQuizOptionA, tvQuizOptionB, tvQuizOptionC, tvQuizQuestion, tvQuizStreakTitle,
          tvQuizStreakValue, tvQuizWithdraw, viewQuizProgressFill, viewQuizQuestionDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, for example one ending in id/tvQuizNo, so the message names the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all or nothing: no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
