/*
 * Binds a profile layout whose root is a LinearLayout to typed fields: three FrameLayout
 * containers and five TextViews. Callers inflate it through inflate, which ends in bind, or pass
 * an existing root to bind. bind looks up all eight children by ID in declaration order and throws
 * a NullPointerException naming the first missing one, so a returned binding never holds a null.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ViewProfileNativeSelfRenderBinding implements ViewBinding {
  /**
   * Returned by getRoot(); no public field refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutNativeIcon;

  @NonNull
  public final FrameLayout layoutNativeLogo;

  @NonNull
  public final FrameLayout layoutNativeMedia;

  @NonNull
  public final TextView tvNativeAdFrom;

  @NonNull
  public final TextView tvNativeCta;

  @NonNull
  public final TextView tvNativeDesc;

  @NonNull
  public final TextView tvNativeHint;

  @NonNull
  public final TextView tvNativeTitle;

  private ViewProfileNativeSelfRenderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutNativeIcon, @NonNull FrameLayout layoutNativeLogo,
      @NonNull FrameLayout layoutNativeMedia, @NonNull TextView tvNativeAdFrom,
      @NonNull TextView tvNativeCta, @NonNull TextView tvNativeDesc,
      @NonNull TextView tvNativeHint, @NonNull TextView tvNativeTitle) {
    this.rootView = rootView;
    this.layoutNativeIcon = layoutNativeIcon;
    this.layoutNativeLogo = layoutNativeLogo;
    this.layoutNativeMedia = layoutNativeMedia;
    this.tvNativeAdFrom = tvNativeAdFrom;
    this.tvNativeCta = tvNativeCta;
    this.tvNativeDesc = tvNativeDesc;
    this.tvNativeHint = tvNativeHint;
    this.tvNativeTitle = tvNativeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileNativeSelfRenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and does not attach the result anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileNativeSelfRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. Attaching happens separately below, so a
    // caller can pass a parent and still add the root later.
    View root = inflater.inflate(R.layout.view_profile_native_self_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileNativeSelfRenderBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each search, so when a result is null the break leaves id naming that
    // child. For example, if both tvNativeHint and tvNativeTitle are missing, id ends on
    // tvNativeHint because it is searched first.
    missingId: {
      id = R.id.layoutNativeIcon;
      FrameLayout layoutNativeIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeIcon == null) {
        break missingId;
      }

      id = R.id.layoutNativeLogo;
      FrameLayout layoutNativeLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeLogo == null) {
        break missingId;
      }

      id = R.id.layoutNativeMedia;
      FrameLayout layoutNativeMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeMedia == null) {
        break missingId;
      }

      id = R.id.tvNativeAdFrom;
      TextView tvNativeAdFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeAdFrom == null) {
        break missingId;
      }

      id = R.id.tvNativeCta;
      TextView tvNativeCta = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeCta == null) {
        break missingId;
      }

      id = R.id.tvNativeDesc;
      TextView tvNativeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeDesc == null) {
        break missingId;
      }

      id = R.id.tvNativeHint;
      TextView tvNativeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeHint == null) {
        break missingId;
      }

      id = R.id.tvNativeTitle;
      TextView tvNativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNativeTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so another root type throws
      // ClassCastException here.
      return new ViewProfileNativeSelfRenderBinding((LinearLayout) rootView, layoutNativeIcon,
          layoutNativeLogo, layoutNativeMedia, tvNativeAdFrom, tvNativeCta, tvNativeDesc,
          tvNativeHint, tvNativeTitle);
    }
    // Builds the message from the missing ID's resource name in package:id/name form. bind throws
    // instead of returning null, so callers need no null check on its result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
