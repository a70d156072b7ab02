/*
 * Gives typed access to the fifteen required views of R.layout.activity_settings, whose root must
 * be a FrameLayout. The inflate overloads inflate the layout and hand its root to bind. bind
 * resolves each id in a fixed order and builds the binding only when none is missing; otherwise it
 * throws a NullPointerException naming the first absent id.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

/**
 * Only bind creates instances, so every public field is non-null and refers to a view in the
 * hierarchy under rootView.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnSettingsBack;

  /**
   * The six row background fields are separate ImageView references, each with its own id; they
   * are not collected into an array, so row numbering exists only in the names.
   */
  @NonNull
  public final ImageView imgSettingsRow1Bg;

  @NonNull
  public final ImageView imgSettingsRow2Bg;

  @NonNull
  public final ImageView imgSettingsRow3Bg;

  @NonNull
  public final ImageView imgSettingsRow4Bg;

  @NonNull
  public final ImageView imgSettingsRow5Bg;

  @NonNull
  public final ImageView imgSettingsRow6Bg;

  @NonNull
  public final RelativeLayout layoutSettingsAboutRow;

  @NonNull
  public final RelativeLayout layoutSettingsAdRow;

  @NonNull
  public final RelativeLayout layoutSettingsAgreementRow;

  @NonNull
  public final RelativeLayout layoutSettingsPrivacyRow;

  @NonNull
  public final RelativeLayout layoutSettingsWechatLoginRow;

  @NonNull
  public final TextView tvSettingsAdStatus;

  @NonNull
  public final TextView tvSettingsVersionValue;

  @NonNull
  public final TextView tvSettingsWechatLoginStatus;

  /**
   * Stores the arguments without checks, relying on bind to have tested each one for null. The
   * parameter order must stay in step with the constructor call in bind.
   */
  private ActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnSettingsBack, @NonNull ImageView imgSettingsRow1Bg,
      @NonNull ImageView imgSettingsRow2Bg, @NonNull ImageView imgSettingsRow3Bg,
      @NonNull ImageView imgSettingsRow4Bg, @NonNull ImageView imgSettingsRow5Bg,
      @NonNull ImageView imgSettingsRow6Bg, @NonNull RelativeLayout layoutSettingsAboutRow,
      @NonNull RelativeLayout layoutSettingsAdRow, @NonNull RelativeLayout layoutSettingsAgreementRow,
      @NonNull RelativeLayout layoutSettingsPrivacyRow,
      @NonNull RelativeLayout layoutSettingsWechatLoginRow, @NonNull TextView tvSettingsAdStatus,
      @NonNull TextView tvSettingsVersionValue, @NonNull TextView tvSettingsWechatLoginStatus) {
    this.rootView = rootView;
    this.btnSettingsBack = btnSettingsBack;
    this.imgSettingsRow1Bg = imgSettingsRow1Bg;
    this.imgSettingsRow2Bg = imgSettingsRow2Bg;
    this.imgSettingsRow3Bg = imgSettingsRow3Bg;
    this.imgSettingsRow4Bg = imgSettingsRow4Bg;
    this.imgSettingsRow5Bg = imgSettingsRow5Bg;
    this.imgSettingsRow6Bg = imgSettingsRow6Bg;
    this.layoutSettingsAboutRow = layoutSettingsAboutRow;
    this.layoutSettingsAdRow = layoutSettingsAdRow;
    this.layoutSettingsAgreementRow = layoutSettingsAgreementRow;
    this.layoutSettingsPrivacyRow = layoutSettingsPrivacyRow;
    this.layoutSettingsWechatLoginRow = layoutSettingsWechatLoginRow;
    this.tvSettingsAdStatus = tvSettingsAdStatus;
    this.tvSettingsVersionValue = tvSettingsVersionValue;
    this.tvSettingsWechatLoginStatus = tvSettingsWechatLoginStatus;
  }

  /**
   * Returns the FrameLayout root given to bind, narrowing the return type of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither given parent layout params nor attached anywhere.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since attaching calls addView on
   * parent.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself; parent, when present,
    // only supplies layout params. Attachment is done explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view throws here even when the root was already added to parent above.
    return bind(root);
  }

  /**
   * Every lookup stores its id in id before testing the result, so a break leaves id naming the
   * absent view. The order is fixed. For example, if layoutSettingsAdRow were missing, the first
   * eight lookups succeed and the ninth breaks with id equal to R.id.layoutSettingsAdRow.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnSettingsBack;
      // The assignment casts the found view to ImageView, so a different widget class under this
      // id throws ClassCastException rather than failing the null check.
      ImageView btnSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingsBack == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow1Bg;
      ImageView imgSettingsRow1Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow1Bg == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow2Bg;
      ImageView imgSettingsRow2Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow2Bg == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow3Bg;
      ImageView imgSettingsRow3Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow3Bg == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow4Bg;
      ImageView imgSettingsRow4Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow4Bg == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow5Bg;
      ImageView imgSettingsRow5Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow5Bg == null) {
        break missingId;
      }

      id = R.id.imgSettingsRow6Bg;
      ImageView imgSettingsRow6Bg = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingsRow6Bg == null) {
        break missingId;
      }

      id = R.id.layoutSettingsAboutRow;
      RelativeLayout layoutSettingsAboutRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsAboutRow == null) {
        break missingId;
      }

      id = R.id.layoutSettingsAdRow;
      RelativeLayout layoutSettingsAdRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsAdRow == null) {
        break missingId;
      }

      id = R.id.layoutSettingsAgreementRow;
      RelativeLayout layoutSettingsAgreementRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsAgreementRow == null) {
        break missingId;
      }

      id = R.id.layoutSettingsPrivacyRow;
      RelativeLayout layoutSettingsPrivacyRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsPrivacyRow == null) {
        break missingId;
      }

      id = R.id.layoutSettingsWechatLoginRow;
      RelativeLayout layoutSettingsWechatLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettingsWechatLoginRow == null) {
        break missingId;
      }

      id = R.id.tvSettingsAdStatus;
      TextView tvSettingsAdStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsAdStatus == null) {
        break missingId;
      }

      id = R.id.tvSettingsVersionValue;
      TextView tvSettingsVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsVersionValue == null) {
        break missingId;
      }

      id = R.id.tvSettingsWechatLoginStatus;
      TextView tvSettingsWechatLoginStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsWechatLoginStatus == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned a view. A root that is not a FrameLayout
      // fails at this cast.
      return new ActivitySettingsBinding((FrameLayout) rootView, btnSettingsBack, imgSettingsRow1Bg,
          imgSettingsRow2Bg, imgSettingsRow3Bg, imgSettingsRow4Bg, imgSettingsRow5Bg,
          imgSettingsRow6Bg, layoutSettingsAboutRow, layoutSettingsAdRow,
          layoutSettingsAgreementRow, layoutSettingsPrivacyRow, layoutSettingsWechatLoginRow,
          tvSettingsAdStatus, tvSettingsVersionValue, tvSettingsWechatLoginStatus);
    }
    // getResourceName converts the numeric id to its package:type/entry form for the message,
    // which identifies which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
