/*
 * Connects the coin-limit popup layout to typed fields. `inflate` builds it from
 * `R.layout.fragment_coin_limit_popup`, and `bind` looks up the content and close views by id,
 * throwing on the first one absent. The root `FrameLayout` doubles as `coinLimitMask`.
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

public final class FragmentCoinLimitPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout coinLimitContent;

  /**
   * Set by `bind` to the root view, not to a child, so it is the same object as `getRoot()`.
   */
  @NonNull
  public final FrameLayout coinLimitMask;

  @NonNull
  public final ImageView imgCoinLimitClose;

  private FragmentCoinLimitPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout coinLimitContent, @NonNull FrameLayout coinLimitMask,
      @NonNull ImageView imgCoinLimitClose) {
    this.rootView = rootView;
    this.coinLimitContent = coinLimitContent;
    this.coinLimitMask = coinLimitMask;
    this.imgCoinLimitClose = imgCoinLimitClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoinLimitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true `attachToParent` needs a non-null `parent`. The view is inflated unattached so that
   * `bind` gets the popup root, then added by hand.
   */
  @NonNull
  public static FragmentCoinLimitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_coin_limit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoinLimitPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the exception below with `id` naming the missing view. Reaching the
    // return means both lookups succeeded.
    missingId: {
      id = R.id.coinLimitContent;
      LinearLayout coinLimitContent = ViewBindings.findChildViewById(rootView, id);
      if (coinLimitContent == null) {
        break missingId;
      }

      // No lookup and no change to `id`. A non-`FrameLayout` root fails here with
      // `ClassCastException`.
      FrameLayout coinLimitMask = (FrameLayout) rootView;

      id = R.id.imgCoinLimitClose;
      ImageView imgCoinLimitClose = ViewBindings.findChildViewById(rootView, id);
      if (imgCoinLimitClose == null) {
        break missingId;
      }

      return new FragmentCoinLimitPopupBinding((FrameLayout) rootView, coinLimitContent,
          coinLimitMask, imgCoinLimitClose);
    }
    // For example, with `imgCoinLimitClose` missing, the message names
    // `<package>:id/imgCoinLimitClose`. `coinLimitContent` is checked first, so if both are
    // missing only `coinLimitContent` is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
