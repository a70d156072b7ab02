/*
 * Connects the idiom rules popup layout to typed fields. `inflate` builds it from
 * `R.layout.fragment_idiom_rules_popup`, then `bind` looks up the content and close views by id
 * and throws on the first missing one. The root `FrameLayout` is stored as both `getRoot()` and
 * `idiomRulesMask`.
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

public final class FragmentIdiomRulesPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout idiomRulesContent;

  /**
   * Assigned from the root view by `bind`, so it shares every property and listener with
   * `getRoot()`.
   */
  @NonNull
  public final FrameLayout idiomRulesMask;

  @NonNull
  public final ImageView imgIdiomRulesClose;

  private FragmentIdiomRulesPopupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout idiomRulesContent, @NonNull FrameLayout idiomRulesMask,
      @NonNull ImageView imgIdiomRulesClose) {
    this.rootView = rootView;
    this.idiomRulesContent = idiomRulesContent;
    this.idiomRulesMask = idiomRulesMask;
    this.imgIdiomRulesClose = imgIdiomRulesClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdiomRulesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` must be non-null when `attachToParent` is true. The view is inflated detached so that
   * the popup root, not the parent, reaches `bind`.
   */
  @NonNull
  public static FragmentIdiomRulesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_idiom_rules_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdiomRulesPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks here and falls through to the exception. `id` records which lookup
    // failed.
    missingId: {
      id = R.id.idiomRulesContent;
      LinearLayout idiomRulesContent = ViewBindings.findChildViewById(rootView, id);
      if (idiomRulesContent == null) {
        break missingId;
      }

      // No id is set for this step, so a non-`FrameLayout` root throws `ClassCastException`
      // instead.
      FrameLayout idiomRulesMask = (FrameLayout) rootView;

      id = R.id.imgIdiomRulesClose;
      ImageView imgIdiomRulesClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIdiomRulesClose == null) {
        break missingId;
      }

      return new FragmentIdiomRulesPopupBinding((FrameLayout) rootView, idiomRulesContent,
          idiomRulesMask, imgIdiomRulesClose);
    }
    // For example, with `imgIdiomRulesClose` missing, `id` is `R.id.imgIdiomRulesClose` and the
    // message ends in `<package>:id/imgIdiomRulesClose`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
