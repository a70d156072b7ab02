/*
 * Holds typed references to the views of the activity_withdraw_center layout: its root FrameLayout
 * and nineteen views below it, covering the two cards, the amount rows, the rules and tip areas,
 * and several tappable views. Callers either inflate the layout through an inflate overload or
 * hand an existing view to bind. Every path ends in bind, which looks up each id once and passes
 * the results to the private constructor. A binding exists only if all nineteen lookups succeeded;
 * otherwise bind throws and names the first id it could not find.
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

public final class ActivityWithdrawCenterBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot; bind sets it by casting the view passed in, so the
   * layout's top element has to stay a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The back control is held as an ImageView, unlike the other btn-prefixed fields that follow it.
   */
  @NonNull
  public final ImageView btnWithdrawBack;

  /**
   * btnWithdrawDetail, btnWithdrawToWechat and btnWithdrawVideo are TextViews rather than Buttons,
   * so callers setting text or click listeners work against the TextView type.
   */
  @NonNull
  public final TextView btnWithdrawDetail;

  @NonNull
  public final TextView btnWithdrawToWechat;

  @NonNull
  public final TextView btnWithdrawVideo;

  @NonNull
  public final ImageView imgWithdrawBottomCardBg;

  @NonNull
  public final ImageView imgWithdrawBottomIndicator;

  @NonNull
  public final ImageView imgWithdrawTopCardBg;

  /**
   * The two amount rows are held only as LinearLayout containers; views inside them have no fields
   * here and must be reached through the row.
   */
  @NonNull
  public final LinearLayout layoutAmountRow1;

  @NonNull
  public final LinearLayout layoutAmountRow2;

  /**
   * The containers mix RelativeLayout and LinearLayout. If a view's class changes in the layout,
   * the matching field type here must change too, because the typed local in bind fails with a
   * ClassCastException when the found view is of another class.
   */
  @NonNull
  public final RelativeLayout layoutWithdrawBottomCard;

  @NonNull
  public final LinearLayout layoutWithdrawCoinHintRow;

  @NonNull
  public final LinearLayout layoutWithdrawRedpacketLabelRow;

  @NonNull
  public final LinearLayout layoutWithdrawRules;

  @NonNull
  public final RelativeLayout layoutWithdrawTipRow;

  @NonNull
  public final RelativeLayout layoutWithdrawTopCard;

  @NonNull
  public final TextView tvWithdrawRedPacketValue;

  @NonNull
  public final TextView tvWithdrawSmallCoinValue;

  @NonNull
  public final TextView tvWithdrawTip;

  @NonNull
  public final TextView tvWithdrawTodayCoinValue;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private ActivityWithdrawCenterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnWithdrawBack, @NonNull TextView btnWithdrawDetail,
      @NonNull TextView btnWithdrawToWechat, @NonNull TextView btnWithdrawVideo,
      @NonNull ImageView imgWithdrawBottomCardBg, @NonNull ImageView imgWithdrawBottomIndicator,
      @NonNull ImageView imgWithdrawTopCardBg, @NonNull LinearLayout layoutAmountRow1,
      @NonNull LinearLayout layoutAmountRow2, @NonNull RelativeLayout layoutWithdrawBottomCard,
      @NonNull LinearLayout layoutWithdrawCoinHintRow,
      @NonNull LinearLayout layoutWithdrawRedpacketLabelRow,
      @NonNull LinearLayout layoutWithdrawRules, @NonNull RelativeLayout layoutWithdrawTipRow,
      @NonNull RelativeLayout layoutWithdrawTopCard, @NonNull TextView tvWithdrawRedPacketValue,
      @NonNull TextView tvWithdrawSmallCoinValue, @NonNull TextView tvWithdrawTip,
      @NonNull TextView tvWithdrawTodayCoinValue) {
    this.rootView = rootView;
    this.btnWithdrawBack = btnWithdrawBack;
    this.btnWithdrawDetail = btnWithdrawDetail;
    this.btnWithdrawToWechat = btnWithdrawToWechat;
    this.btnWithdrawVideo = btnWithdrawVideo;
    this.imgWithdrawBottomCardBg = imgWithdrawBottomCardBg;
    this.imgWithdrawBottomIndicator = imgWithdrawBottomIndicator;
    this.imgWithdrawTopCardBg = imgWithdrawTopCardBg;
    this.layoutAmountRow1 = layoutAmountRow1;
    this.layoutAmountRow2 = layoutAmountRow2;
    this.layoutWithdrawBottomCard = layoutWithdrawBottomCard;
    this.layoutWithdrawCoinHintRow = layoutWithdrawCoinHintRow;
    this.layoutWithdrawRedpacketLabelRow = layoutWithdrawRedpacketLabelRow;
    this.layoutWithdrawRules = layoutWithdrawRules;
    this.layoutWithdrawTipRow = layoutWithdrawTipRow;
    this.layoutWithdrawTopCard = layoutWithdrawTopCard;
    this.tvWithdrawRedPacketValue = tvWithdrawRedPacketValue;
    this.tvWithdrawSmallCoinValue = tvWithdrawSmallCoinValue;
    this.tvWithdrawTip = tvWithdrawTip;
    this.tvWithdrawTodayCoinValue = tvWithdrawTodayCoinValue;
  }

  /**
   * Returns the FrameLayout that bind received, typed more narrowly than the View that the
   * interface declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout parameters and is not
   * attached; the caller decides where it goes.
   */
  @NonNull
  public static ActivityWithdrawCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here; parent only provides layout parameters. When attachToParent
   * is true, addView attaches the root afterwards, so parent must not be null in that case.
   */
  @NonNull
  public static ActivityWithdrawCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdraw_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works through the nineteen ids in field order. On the first null result, break leaves the
   * labeled block with id still set to that id, skipping the constructor and falling through to
   * the throw below.
   */
  @NonNull
  public static ActivityWithdrawCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnWithdrawBack;
      ImageView btnWithdrawBack = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawBack == null) {
        break missingId;
      }

      id = R.id.btnWithdrawDetail;
      TextView btnWithdrawDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawDetail == null) {
        break missingId;
      }

      id = R.id.btnWithdrawToWechat;
      TextView btnWithdrawToWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawToWechat == null) {
        break missingId;
      }

      id = R.id.btnWithdrawVideo;
      TextView btnWithdrawVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawVideo == null) {
        break missingId;
      }

      id = R.id.imgWithdrawBottomCardBg;
      ImageView imgWithdrawBottomCardBg = ViewBindings.findChildViewById(rootView, id);
      if (imgWithdrawBottomCardBg == null) {
        break missingId;
      }

      id = R.id.imgWithdrawBottomIndicator;
      ImageView imgWithdrawBottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgWithdrawBottomIndicator == null) {
        break missingId;
      }

      id = R.id.imgWithdrawTopCardBg;
      ImageView imgWithdrawTopCardBg = ViewBindings.findChildViewById(rootView, id);
      if (imgWithdrawTopCardBg == null) {
        break missingId;
      }

      id = R.id.layoutAmountRow1;
      LinearLayout layoutAmountRow1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAmountRow1 == null) {
        break missingId;
      }

      id = R.id.layoutAmountRow2;
      LinearLayout layoutAmountRow2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAmountRow2 == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawBottomCard;
      RelativeLayout layoutWithdrawBottomCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawBottomCard == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawCoinHintRow;
      LinearLayout layoutWithdrawCoinHintRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawCoinHintRow == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawRedpacketLabelRow;
      LinearLayout layoutWithdrawRedpacketLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawRedpacketLabelRow == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawRules;
      LinearLayout layoutWithdrawRules = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawRules == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawTipRow;
      RelativeLayout layoutWithdrawTipRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawTipRow == null) {
        break missingId;
      }

      id = R.id.layoutWithdrawTopCard;
      RelativeLayout layoutWithdrawTopCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawTopCard == null) {
        break missingId;
      }

      id = R.id.tvWithdrawRedPacketValue;
      TextView tvWithdrawRedPacketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRedPacketValue == null) {
        break missingId;
      }

      id = R.id.tvWithdrawSmallCoinValue;
      TextView tvWithdrawSmallCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawSmallCoinValue == null) {
        break missingId;
      }

      id = R.id.tvWithdrawTip;
      TextView tvWithdrawTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTip == null) {
        break missingId;
      }

      id = R.id.tvWithdrawTodayCoinValue;
      TextView tvWithdrawTodayCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTodayCoinValue == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The root cast throws a ClassCastException
      // if the bound view is not a FrameLayout, even when every child was found.
      return new ActivityWithdrawCenterBinding((FrameLayout) rootView, btnWithdrawBack,
          btnWithdrawDetail, btnWithdrawToWechat, btnWithdrawVideo, imgWithdrawBottomCardBg,
          imgWithdrawBottomIndicator, imgWithdrawTopCardBg, layoutAmountRow1, layoutAmountRow2,
          layoutWithdrawBottomCard, layoutWithdrawCoinHintRow, layoutWithdrawRedpacketLabelRow,
          layoutWithdrawRules, layoutWithdrawTipRow, layoutWithdrawTopCard, tvWithdrawRedPacketValue,
          tvWithdrawSmallCoinValue, tvWithdrawTip, tvWithdrawTodayCoinValue);
    }
    // getResourceName converts the integer id into its package:type/entry name, so the exception
    // names the missing view, for example layoutWithdrawRules, instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
