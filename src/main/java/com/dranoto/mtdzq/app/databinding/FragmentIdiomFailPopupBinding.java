/*
 * Connects the idiom failure popup layout to typed fields. `inflate` builds it from
 * `R.layout.fragment_idiom_fail_popup` and passes the root to `bind`. `bind` looks up the replay
 * button, content and close views in that order and throws on the first missing one. The root
 * `FrameLayout` is reused as `idiomFailMask`, so that field and `getRoot()` are one object.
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

public final class FragmentIdiomFailPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A `FrameLayout` rather than a `Button`. The lookup result is cast on assignment, so a
   * different view type under this id makes `bind` throw `ClassCastException`.
   */
  @NonNull
  public final FrameLayout btnIdiomFailReplay;

  @NonNull
  public final LinearLayout idiomFailContent;

  /**
   * The root view itself, not a child found by id.
   */
  @NonNull
  public final FrameLayout idiomFailMask;

  @NonNull
  public final ImageView imgIdiomFailClose;

  private FragmentIdiomFailPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnIdiomFailReplay, @NonNull LinearLayout idiomFailContent,
      @NonNull FrameLayout idiomFailMask, @NonNull ImageView imgIdiomFailClose) {
    this.rootView = rootView;
    this.btnIdiomFailReplay = btnIdiomFailReplay;
    this.idiomFailContent = idiomFailContent;
    this.idiomFailMask = idiomFailMask;
    this.imgIdiomFailClose = imgIdiomFailClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdiomFailPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With `attachToParent` true, `parent` must be non-null. Inflation stays unattached so that the
   * returned view is the popup root that `bind` casts.
   */
  @NonNull
  public static FragmentIdiomFailPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_idiom_fail_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdiomFailPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the error path below. `id` keeps the failing id because it is
    // assigned just before each lookup.
    missingId: {
      id = R.id.btnIdiomFailReplay;
      FrameLayout btnIdiomFailReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnIdiomFailReplay == null) {
        break missingId;
      }

      id = R.id.idiomFailContent;
      LinearLayout idiomFailContent = ViewBindings.findChildViewById(rootView, id);
      if (idiomFailContent == null) {
        break missingId;
      }

      // The cast does not change `id`, so a wrong root type surfaces as `ClassCastException`.
      FrameLayout idiomFailMask = (FrameLayout) rootView;

      id = R.id.imgIdiomFailClose;
      ImageView imgIdiomFailClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIdiomFailClose == null) {
        break missingId;
      }

      return new FragmentIdiomFailPopupBinding((FrameLayout) rootView, btnIdiomFailReplay,
          idiomFailContent, idiomFailMask, imgIdiomFailClose);
    }
    // For example, with `btnIdiomFailReplay` missing, the message names
    // `<package>:id/btnIdiomFailReplay`. It is the first lookup, so no other view is checked in
    // that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
