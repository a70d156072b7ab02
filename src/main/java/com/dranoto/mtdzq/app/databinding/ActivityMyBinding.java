/*
 * Gathers the views of the activity_my layout into one object of typed, final references, so
 * callers reach each child without their own findViewById calls. A caller either inflates the
 * layout through one of the two inflate methods, both of which end in bind, or passes an already
 * inflated root to bind directly. bind looks up every required id beneath that root in a fixed
 * order and builds the instance only when all 43 are found. The first id that is absent stops the
 * search and raises a NullPointerException that names it. The instance holds no other state, and
 * its references never change after construction.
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

import com.anythink.nativead.api.ATNativeView;
import com.dranoto.mtdzq.app.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The class is final
 * and its only constructor is private, so instances come only from bind or from the inflate
 * methods, which call bind.
 */
public final class ActivityMyBinding implements ViewBinding {
  /**
   * The layout root, typed as FrameLayout because bind casts the view it is given to that class.
   * It is private and reachable only through getRoot, which narrows ViewBinding's return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field from here on holds the child view that bind found under rootView for the id
   * of the same name. The fields are final and bind never passes null for them, so callers may use
   * them without null checks. Each field's declared type is the type bind requests from
   * findChildViewById for that id.
   */
  @NonNull
  public final ImageView btnProfileBack;

  @NonNull
  public final TextView btnProfileSetting;

  @NonNull
  public final LinearLayout btnProfileWithdraw;

  @NonNull
  public final RelativeLayout cardStatsLeft;

  @NonNull
  public final RelativeLayout cardStatsRight;

  @NonNull
  public final ImageView imgAboutRowBg;

  @NonNull
  public final ImageView imgFeedbackRowBg;

  @NonNull
  public final ImageView imgProfileAdBg;

  @NonNull
  public final ImageView imgProfileAvatar;

  @NonNull
  public final ImageView imgProfileBottomIndicator;

  @NonNull
  public final ImageView imgProfileStatsBg;

  @NonNull
  public final ImageView imgProfileSummaryBg;

  @NonNull
  public final RelativeLayout layoutAboutRow;

  @NonNull
  public final RelativeLayout layoutFeedbackRow;

  @NonNull
  public final LinearLayout layoutRedPacketValue;

  @NonNull
  public final RelativeLayout layoutStatsContent;

  /**
   * The Left and Right stats groups each have three numbered rows plus Label, Value and Title text
   * views. The binding keeps every one of them as a separate field, and nothing in this class ties
   * row 1 to label 1 or to value 1.
   */
  @NonNull
  public final LinearLayout layoutStatsLeftRow1;

  @NonNull
  public final LinearLayout layoutStatsLeftRow2;

  @NonNull
  public final LinearLayout layoutStatsLeftRow3;

  @NonNull
  public final LinearLayout layoutStatsRightRow1;

  @NonNull
  public final LinearLayout layoutStatsRightRow2;

  @NonNull
  public final LinearLayout layoutStatsRightRow3;

  @NonNull
  public final RelativeLayout layoutSummaryContent;

  @NonNull
  public final TextView tvProfileAd;

  @NonNull
  public final TextView tvProfilePhone;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvRedPacketValue;

  @NonNull
  public final TextView tvStatsLeftLabel1;

  @NonNull
  public final TextView tvStatsLeftLabel2;

  @NonNull
  public final TextView tvStatsLeftLabel3;

  @NonNull
  public final TextView tvStatsLeftTitle;

  @NonNull
  public final TextView tvStatsLeftValue1;

  @NonNull
  public final TextView tvStatsLeftValue2;

  @NonNull
  public final TextView tvStatsLeftValue3;

  @NonNull
  public final TextView tvStatsRightLabel1;

  @NonNull
  public final TextView tvStatsRightLabel2;

  @NonNull
  public final TextView tvStatsRightLabel3;

  @NonNull
  public final TextView tvStatsRightTitle;

  @NonNull
  public final TextView tvStatsRightValue1;

  @NonNull
  public final TextView tvStatsRightValue2;

  @NonNull
  public final TextView tvStatsRightValue3;

  @NonNull
  public final TextView tvTodayCoinValue;

  /**
   * This is the only field whose type is the library class ATNativeView rather than an
   * android.widget class. bind requests that type, so the view under this id must be assignable to
   * ATNativeView.
   */
  @NonNull
  public final ATNativeView viewProfileNativeAd;

  /**
   * Stores each found view as given, with the parameters in the same order as the fields. It runs
   * no checks of its own, so the non-null guarantee rests on bind, its only caller. Adding a view
   * to this binding means adding a field, a parameter here and a lookup in bind, kept in the same
   * order in all three places.
   */
  private ActivityMyBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnProfileBack,
                            @NonNull TextView btnProfileSetting, @NonNull LinearLayout btnProfileWithdraw,
                            @NonNull RelativeLayout cardStatsLeft, @NonNull RelativeLayout cardStatsRight,
                            @NonNull ImageView imgAboutRowBg, @NonNull ImageView imgFeedbackRowBg,
                            @NonNull ImageView imgProfileAdBg, @NonNull ImageView imgProfileAvatar,
                            @NonNull ImageView imgProfileBottomIndicator, @NonNull ImageView imgProfileStatsBg,
                            @NonNull ImageView imgProfileSummaryBg, @NonNull RelativeLayout layoutAboutRow,
                            @NonNull RelativeLayout layoutFeedbackRow, @NonNull LinearLayout layoutRedPacketValue,
                            @NonNull RelativeLayout layoutStatsContent, @NonNull LinearLayout layoutStatsLeftRow1,
                            @NonNull LinearLayout layoutStatsLeftRow2, @NonNull LinearLayout layoutStatsLeftRow3,
                            @NonNull LinearLayout layoutStatsRightRow1, @NonNull LinearLayout layoutStatsRightRow2,
                            @NonNull LinearLayout layoutStatsRightRow3,
                            @NonNull RelativeLayout layoutSummaryContent, @NonNull TextView tvProfileAd,
                            @NonNull TextView tvProfilePhone, @NonNull TextView tvProfileTitle,
                            @NonNull TextView tvRedPacketValue, @NonNull TextView tvStatsLeftLabel1,
                            @NonNull TextView tvStatsLeftLabel2, @NonNull TextView tvStatsLeftLabel3,
                            @NonNull TextView tvStatsLeftTitle, @NonNull TextView tvStatsLeftValue1,
                            @NonNull TextView tvStatsLeftValue2, @NonNull TextView tvStatsLeftValue3,
                            @NonNull TextView tvStatsRightLabel1, @NonNull TextView tvStatsRightLabel2,
                            @NonNull TextView tvStatsRightLabel3, @NonNull TextView tvStatsRightTitle,
                            @NonNull TextView tvStatsRightValue1, @NonNull TextView tvStatsRightValue2,
                            @NonNull TextView tvStatsRightValue3, @NonNull TextView tvTodayCoinValue,
                            @NonNull ATNativeView viewProfileNativeAd) {
    this.rootView = rootView;
    this.btnProfileBack = btnProfileBack;
    this.btnProfileSetting = btnProfileSetting;
    this.btnProfileWithdraw = btnProfileWithdraw;
    this.cardStatsLeft = cardStatsLeft;
    this.cardStatsRight = cardStatsRight;
    this.imgAboutRowBg = imgAboutRowBg;
    this.imgFeedbackRowBg = imgFeedbackRowBg;
    this.imgProfileAdBg = imgProfileAdBg;
    this.imgProfileAvatar = imgProfileAvatar;
    this.imgProfileBottomIndicator = imgProfileBottomIndicator;
    this.imgProfileStatsBg = imgProfileStatsBg;
    this.imgProfileSummaryBg = imgProfileSummaryBg;
    this.layoutAboutRow = layoutAboutRow;
    this.layoutFeedbackRow = layoutFeedbackRow;
    this.layoutRedPacketValue = layoutRedPacketValue;
    this.layoutStatsContent = layoutStatsContent;
    this.layoutStatsLeftRow1 = layoutStatsLeftRow1;
    this.layoutStatsLeftRow2 = layoutStatsLeftRow2;
    this.layoutStatsLeftRow3 = layoutStatsLeftRow3;
    this.layoutStatsRightRow1 = layoutStatsRightRow1;
    this.layoutStatsRightRow2 = layoutStatsRightRow2;
    this.layoutStatsRightRow3 = layoutStatsRightRow3;
    this.layoutSummaryContent = layoutSummaryContent;
    this.tvProfileAd = tvProfileAd;
    this.tvProfilePhone = tvProfilePhone;
    this.tvProfileTitle = tvProfileTitle;
    this.tvRedPacketValue = tvRedPacketValue;
    this.tvStatsLeftLabel1 = tvStatsLeftLabel1;
    this.tvStatsLeftLabel2 = tvStatsLeftLabel2;
    this.tvStatsLeftLabel3 = tvStatsLeftLabel3;
    this.tvStatsLeftTitle = tvStatsLeftTitle;
    this.tvStatsLeftValue1 = tvStatsLeftValue1;
    this.tvStatsLeftValue2 = tvStatsLeftValue2;
    this.tvStatsLeftValue3 = tvStatsLeftValue3;
    this.tvStatsRightLabel1 = tvStatsRightLabel1;
    this.tvStatsRightLabel2 = tvStatsRightLabel2;
    this.tvStatsRightLabel3 = tvStatsRightLabel3;
    this.tvStatsRightTitle = tvStatsRightTitle;
    this.tvStatsRightValue1 = tvStatsRightValue1;
    this.tvStatsRightValue2 = tvStatsRightValue2;
    this.tvStatsRightValue3 = tvStatsRightValue3;
    this.tvTodayCoinValue = tvTodayCoinValue;
    // Once the last assignment runs, the binding's references are fixed for its lifetime; the
    // views they point to can still change their own state.
    this.viewProfileNativeAd = viewProfileNativeAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object that bind received, never a new view, so repeated calls all give one
    // root.
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root is inflated without a parent from which
   * to take layout params. The caller must then place getRoot into a hierarchy itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot set to false, even when attaching is requested, so the
    // returned view is the layout root itself rather than parent. A non-null parent still supplies
    // the layout params for that root.
    View root = inflater.inflate(R.layout.activity_my, parent, false);
    // Attaching is done by hand after inflating. parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when attaching is requested, a missing view throws only after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a view inflated here or elsewhere, but every required id must resolve beneath
   * rootView, and rootView must be a FrameLayout for the cast at the end to succeed.
   */
  @NonNull
  public static ActivityMyBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its ID so the error can name it.
    int id;
    // The labeled block has one normal exit, the return at its end. Every break skips that return
    // and lands on the error path below, so reaching the error path means exactly one lookup
    // failed: the first one in this order.
    missingId: {
      id = R.id.btnProfileBack;
      // findChildViewById is generic, and its result type comes from the variable it is assigned
      // to. A view that carries this id but is of another class therefore fails here with
      // ClassCastException, not with the missing-id error below.
      ImageView btnProfileBack = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileBack == null) {
        break missingId;
      }

      id = R.id.btnProfileSetting;
      TextView btnProfileSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileSetting == null) {
        break missingId;
      }

      id = R.id.btnProfileWithdraw;
      LinearLayout btnProfileWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileWithdraw == null) {
        break missingId;
      }

      // The lookups follow the field order, which is alphabetical by id name. That order decides
      // which view is reported when several are absent.
      id = R.id.cardStatsLeft;
      RelativeLayout cardStatsLeft = ViewBindings.findChildViewById(rootView, id);
      if (cardStatsLeft == null) {
        break missingId;
      }

      id = R.id.cardStatsRight;
      RelativeLayout cardStatsRight = ViewBindings.findChildViewById(rootView, id);
      if (cardStatsRight == null) {
        break missingId;
      }

      id = R.id.imgAboutRowBg;
      ImageView imgAboutRowBg = ViewBindings.findChildViewById(rootView, id);
      if (imgAboutRowBg == null) {
        break missingId;
      }

      id = R.id.imgFeedbackRowBg;
      ImageView imgFeedbackRowBg = ViewBindings.findChildViewById(rootView, id);
      if (imgFeedbackRowBg == null) {
        break missingId;
      }

      id = R.id.imgProfileAdBg;
      ImageView imgProfileAdBg = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileAdBg == null) {
        break missingId;
      }

      id = R.id.imgProfileAvatar;
      ImageView imgProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileAvatar == null) {
        break missingId;
      }

      id = R.id.imgProfileBottomIndicator;
      ImageView imgProfileBottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileBottomIndicator == null) {
        break missingId;
      }

      id = R.id.imgProfileStatsBg;
      ImageView imgProfileStatsBg = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileStatsBg == null) {
        break missingId;
      }

      id = R.id.imgProfileSummaryBg;
      ImageView imgProfileSummaryBg = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileSummaryBg == null) {
        break missingId;
      }

      id = R.id.layoutAboutRow;
      RelativeLayout layoutAboutRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutRow == null) {
        break missingId;
      }

      id = R.id.layoutFeedbackRow;
      RelativeLayout layoutFeedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackRow == null) {
        break missingId;
      }

      id = R.id.layoutRedPacketValue;
      LinearLayout layoutRedPacketValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedPacketValue == null) {
        break missingId;
      }

      id = R.id.layoutStatsContent;
      RelativeLayout layoutStatsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsContent == null) {
        break missingId;
      }

      id = R.id.layoutStatsLeftRow1;
      LinearLayout layoutStatsLeftRow1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsLeftRow1 == null) {
        break missingId;
      }

      id = R.id.layoutStatsLeftRow2;
      LinearLayout layoutStatsLeftRow2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsLeftRow2 == null) {
        break missingId;
      }

      id = R.id.layoutStatsLeftRow3;
      LinearLayout layoutStatsLeftRow3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsLeftRow3 == null) {
        break missingId;
      }

      id = R.id.layoutStatsRightRow1;
      LinearLayout layoutStatsRightRow1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsRightRow1 == null) {
        break missingId;
      }

      id = R.id.layoutStatsRightRow2;
      LinearLayout layoutStatsRightRow2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsRightRow2 == null) {
        break missingId;
      }

      id = R.id.layoutStatsRightRow3;
      LinearLayout layoutStatsRightRow3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatsRightRow3 == null) {
        break missingId;
      }

      id = R.id.layoutSummaryContent;
      RelativeLayout layoutSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryContent == null) {
        break missingId;
      }

      // Only the first missing view is ever reported. For example, if both tvProfileAd and
      // tvTodayCoinValue are absent, the break at tvProfileAd fires first, and tvTodayCoinValue is
      // never looked up.
      id = R.id.tvProfileAd;
      TextView tvProfileAd = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileAd == null) {
        break missingId;
      }

      id = R.id.tvProfilePhone;
      TextView tvProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePhone == null) {
        break missingId;
      }

      id = R.id.tvProfileTitle;
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tvRedPacketValue;
      TextView tvRedPacketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRedPacketValue == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftLabel1;
      TextView tvStatsLeftLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftLabel1 == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftLabel2;
      TextView tvStatsLeftLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftLabel2 == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftLabel3;
      TextView tvStatsLeftLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftLabel3 == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftTitle;
      TextView tvStatsLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftValue1;
      TextView tvStatsLeftValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftValue1 == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftValue2;
      TextView tvStatsLeftValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftValue2 == null) {
        break missingId;
      }

      id = R.id.tvStatsLeftValue3;
      TextView tvStatsLeftValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsLeftValue3 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightLabel1;
      TextView tvStatsRightLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightLabel1 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightLabel2;
      TextView tvStatsRightLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightLabel2 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightLabel3;
      TextView tvStatsRightLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightLabel3 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightTitle;
      TextView tvStatsRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightTitle == null) {
        break missingId;
      }

      id = R.id.tvStatsRightValue1;
      TextView tvStatsRightValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightValue1 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightValue2;
      TextView tvStatsRightValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightValue2 == null) {
        break missingId;
      }

      id = R.id.tvStatsRightValue3;
      TextView tvStatsRightValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsRightValue3 == null) {
        break missingId;
      }

      id = R.id.tvTodayCoinValue;
      TextView tvTodayCoinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayCoinValue == null) {
        break missingId;
      }

      id = R.id.viewProfileNativeAd;
      // The lookup for the library view type follows the same pattern, so a missing native ad view
      // is reported like any other id.
      ATNativeView viewProfileNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileNativeAd == null) {
        break missingId;
      }

      // Reached only when all 43 lookups have succeeded. The cast to FrameLayout is checked only
      // at run time, so a root of another type throws ClassCastException after every child view
      // has already been found.
      return new ActivityMyBinding((FrameLayout) rootView, btnProfileBack, btnProfileSetting,
          btnProfileWithdraw, cardStatsLeft, cardStatsRight, imgAboutRowBg, imgFeedbackRowBg,
          imgProfileAdBg, imgProfileAvatar, imgProfileBottomIndicator, imgProfileStatsBg,
          imgProfileSummaryBg, layoutAboutRow, layoutFeedbackRow, layoutRedPacketValue,
          layoutStatsContent, layoutStatsLeftRow1, layoutStatsLeftRow2, layoutStatsLeftRow3,
          layoutStatsRightRow1, layoutStatsRightRow2, layoutStatsRightRow3, layoutSummaryContent,
          tvProfileAd, tvProfilePhone, tvProfileTitle, tvRedPacketValue, tvStatsLeftLabel1,
          tvStatsLeftLabel2, tvStatsLeftLabel3, tvStatsLeftTitle, tvStatsLeftValue1,
          tvStatsLeftValue2, tvStatsLeftValue3, tvStatsRightLabel1, tvStatsRightLabel2,
          tvStatsRightLabel3, tvStatsRightTitle, tvStatsRightValue1, tvStatsRightValue2,
          tvStatsRightValue3, tvTodayCoinValue, viewProfileNativeAd);
    }
    // Runs only after a break from the labeled block. The local String shares its name with the
    // block label, which does not clash because Java keeps labels in a separate namespace from
    // variables.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name. For example, a missing tvProfileAd gives
    // "Missing required view with ID: com.dranoto.mtdzq.app:id/tvProfileAd". getResourceName
    // resolves here because id always comes from R.id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
