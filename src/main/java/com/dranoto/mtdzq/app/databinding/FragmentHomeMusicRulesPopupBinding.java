/*
 * Connects the music rules popup layout to typed fields. `inflate` builds it from
 * `R.layout.fragment_home_music_rules_popup` and passes the root to `bind`, which looks up the
 * content and close views by id and throws on the first missing one. `homeMusicRulesMask` and
 * `getRoot()` are the same `FrameLayout`.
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

public final class FragmentHomeMusicRulesPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout homeMusicRulesContent;

  /**
   * Holds the root view itself, assigned by `bind` without an id lookup.
   */
  @NonNull
  public final FrameLayout homeMusicRulesMask;

  @NonNull
  public final ImageView imgHomeMusicRulesClose;

  private FragmentHomeMusicRulesPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout homeMusicRulesContent, @NonNull FrameLayout homeMusicRulesMask,
      @NonNull ImageView imgHomeMusicRulesClose) {
    this.rootView = rootView;
    this.homeMusicRulesContent = homeMusicRulesContent;
    this.homeMusicRulesMask = homeMusicRulesMask;
    this.imgHomeMusicRulesClose = imgHomeMusicRulesClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMusicRulesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` may be null only when `attachToParent` is false, since `addView` is called on it
   * otherwise.
   */
  @NonNull
  public static FragmentHomeMusicRulesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the popup's own root, which `bind` requires. Passing `parent`
    // still lets its layout params be produced before the manual `addView`.
    View root = inflater.inflate(R.layout.fragment_home_music_rules_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMusicRulesPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup leaves this block by break, skipping the return, and `id` tells the code
    // below which view was absent.
    missingId: {
      id = R.id.homeMusicRulesContent;
      LinearLayout homeMusicRulesContent = ViewBindings.findChildViewById(rootView, id);
      if (homeMusicRulesContent == null) {
        break missingId;
      }

      // Only a cast of the root. A root of another type throws `ClassCastException` rather than
      // the missing-view error.
      FrameLayout homeMusicRulesMask = (FrameLayout) rootView;

      id = R.id.imgHomeMusicRulesClose;
      ImageView imgHomeMusicRulesClose = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeMusicRulesClose == null) {
        break missingId;
      }

      return new FragmentHomeMusicRulesPopupBinding((FrameLayout) rootView, homeMusicRulesContent,
          homeMusicRulesMask, imgHomeMusicRulesClose);
    }
    // For example, if `homeMusicRulesContent` is absent, the message names
    // `<package>:id/homeMusicRulesContent` and the close button is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
