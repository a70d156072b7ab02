/*
 * Holds typed references to the fragment_bonus_popup layout, whose root FrameLayout doubles as the
 * bonusMask field. The other six views are found below the root. inflate creates the view tree and
 * calls bind; bind can also wrap an existing view. Either way, every lookup has to succeed before
 * the private constructor runs; otherwise bind throws and names the first id it could not find.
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

public final class FragmentBonusPopupBinding implements ViewBinding {
  /**
   * Same object as bonusMask; the two fields are two names for one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bonusContent;

  /**
   * Not looked up by id: ViewBindings.findChildViewById searches only the root's descendants, so
   * the root could never match its own id.
   */
  @NonNull
  public final FrameLayout bonusMask;

  @NonNull
  public final ImageView btnBonusReceive;

  @NonNull
  public final ImageView imgBonusClose;

  @NonNull
  public final TextView tvBonusAmountValue;

  @NonNull
  public final TextView tvBonusHint;

  @NonNull
  public final TextView tvBonusReceiveText;

  @NonNull
  public final TextView tvBonusRewardText;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentBonusPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bonusContent, @NonNull FrameLayout bonusMask,
      @NonNull ImageView btnBonusReceive, @NonNull ImageView imgBonusClose,
      @NonNull TextView tvBonusAmountValue, @NonNull TextView tvBonusHint,
      @NonNull TextView tvBonusReceiveText, @NonNull TextView tvBonusRewardText) {
    this.rootView = rootView;
    this.bonusContent = bonusContent;
    this.bonusMask = bonusMask;
    this.btnBonusReceive = btnBonusReceive;
    this.imgBonusClose = imgBonusClose;
    this.tvBonusAmountValue = tvBonusAmountValue;
    this.tvBonusHint = tvBonusHint;
    this.tvBonusReceiveText = tvBonusReceiveText;
    this.tvBonusRewardText = tvBonusRewardText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; parent only supplies layout parameters. When attachToParent is
   * true, the root is added by hand, which needs a non-null parent.
   */
  @NonNull
  public static FragmentBonusPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bonus_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in field order and breaks out of the labeled block on the first null result,
   * leaving that id for the message below.
   */
  @NonNull
  public static FragmentBonusPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bonusContent;
      LinearLayout bonusContent = ViewBindings.findChildViewById(rootView, id);
      if (bonusContent == null) {
        break missingId;
      }

      // The mask is the root view itself.
      FrameLayout bonusMask = (FrameLayout) rootView;

      id = R.id.btnBonusReceive;
      ImageView btnBonusReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnBonusReceive == null) {
        break missingId;
      }

      id = R.id.imgBonusClose;
      ImageView imgBonusClose = ViewBindings.findChildViewById(rootView, id);
      if (imgBonusClose == null) {
        break missingId;
      }

      id = R.id.tvBonusAmountValue;
      TextView tvBonusAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusAmountValue == null) {
        break missingId;
      }

      id = R.id.tvBonusHint;
      TextView tvBonusHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusHint == null) {
        break missingId;
      }

      id = R.id.tvBonusReceiveText;
      TextView tvBonusReceiveText = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusReceiveText == null) {
        break missingId;
      }

      id = R.id.tvBonusRewardText;
      TextView tvBonusRewardText = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusRewardText == null) {
        break missingId;
      }

      // rootView is cast a second time here. A root that is not a FrameLayout has already failed
      // at the bonusMask cast, but only after bonusContent was found.
      return new FragmentBonusPopupBinding((FrameLayout) rootView, bonusContent, bonusMask,
          btnBonusReceive, imgBonusClose, tvBonusAmountValue, tvBonusHint, tvBonusReceiveText,
          tvBonusRewardText);
    }
    // getResourceName turns the integer id into its package:type/entry name, so a missing
    // imgBonusClose is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
