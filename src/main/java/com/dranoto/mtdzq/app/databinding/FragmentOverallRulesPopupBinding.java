/*
 * Gives typed handles to the views of the fragment_overall_rules_popup layout so callers avoid
 * their own id lookups. Both inflate overloads end in bind. bind finds the close image and the
 * content container under the root and throws if either is absent. The root FrameLayout also
 * serves as the mask, so getRoot and overallRulesMask return the same object.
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

public final class FragmentOverallRulesPopupBinding implements ViewBinding {
  /**
   * Assigned once in the constructor, so a binding stays tied to the one view tree it was built
   * from.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgOverallRulesClose;

  @NonNull
  public final LinearLayout overallRulesContent;

  @NonNull
  public final FrameLayout overallRulesMask;

  private FragmentOverallRulesPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgOverallRulesClose, @NonNull LinearLayout overallRulesContent,
      @NonNull FrameLayout overallRulesMask) {
    this.rootView = rootView;
    this.imgOverallRulesClose = imgOverallRulesClose;
    this.overallRulesContent = overallRulesContent;
    this.overallRulesMask = overallRulesMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverallRulesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverallRulesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root instead of parent; parent
    // still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_overall_rules_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverallRulesPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgOverallRulesClose;
      ImageView imgOverallRulesClose = ViewBindings.findChildViewById(rootView, id);
      if (imgOverallRulesClose == null) {
        break missingId;
      }

      id = R.id.overallRulesContent;
      LinearLayout overallRulesContent = ViewBindings.findChildViewById(rootView, id);
      if (overallRulesContent == null) {
        break missingId;
      }

      // The mask is the root, so it needs no lookup; a root that is not a FrameLayout fails here
      // with ClassCastException.
      FrameLayout overallRulesMask = (FrameLayout) rootView;

      return new FragmentOverallRulesPopupBinding((FrameLayout) rootView, imgOverallRulesClose,
          overallRulesContent, overallRulesMask);
    }
    // For example, if only overallRulesContent is absent, id holds R.id.overallRulesContent and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
