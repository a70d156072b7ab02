/*
 * Connects the idiom success popup layout to typed fields. `inflate` builds it from
 * `R.layout.fragment_idiom_success_popup` and hands the root to `bind`. `bind` looks up the replay
 * button, content and close views in order, stopping with an exception at the first missing one.
 * `idiomSuccessMask` is the root `FrameLayout` itself, the same object `getRoot()` returns.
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

public final class FragmentIdiomSuccessPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a `FrameLayout`. Because the lookup result is cast on assignment, changing this id's
   * view type in the layout requires changing this field too.
   */
  @NonNull
  public final FrameLayout btnIdiomSuccessReplay;

  @NonNull
  public final LinearLayout idiomSuccessContent;

  /**
   * The root view, reused without an id lookup.
   */
  @NonNull
  public final FrameLayout idiomSuccessMask;

  @NonNull
  public final ImageView imgIdiomSuccessClose;

  private FragmentIdiomSuccessPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnIdiomSuccessReplay, @NonNull LinearLayout idiomSuccessContent,
      @NonNull FrameLayout idiomSuccessMask, @NonNull ImageView imgIdiomSuccessClose) {
    this.rootView = rootView;
    this.btnIdiomSuccessReplay = btnIdiomSuccessReplay;
    this.idiomSuccessContent = idiomSuccessContent;
    this.idiomSuccessMask = idiomSuccessMask;
    this.imgIdiomSuccessClose = imgIdiomSuccessClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdiomSuccessPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true `attachToParent` needs a non-null `parent`. Inflation stays detached so that `bind`
   * receives the popup root, and attachment is then done by `addView`.
   */
  @NonNull
  public static FragmentIdiomSuccessPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_idiom_success_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdiomSuccessPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Failed lookups break out to the error path, past the return. `id` holds the id that was
    // being searched.
    missingId: {
      id = R.id.btnIdiomSuccessReplay;
      FrameLayout btnIdiomSuccessReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnIdiomSuccessReplay == null) {
        break missingId;
      }

      id = R.id.idiomSuccessContent;
      LinearLayout idiomSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (idiomSuccessContent == null) {
        break missingId;
      }

      // Casting the root leaves `id` unchanged, so a root of another type throws
      // `ClassCastException`, not the missing-view error.
      FrameLayout idiomSuccessMask = (FrameLayout) rootView;

      id = R.id.imgIdiomSuccessClose;
      ImageView imgIdiomSuccessClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIdiomSuccessClose == null) {
        break missingId;
      }

      return new FragmentIdiomSuccessPopupBinding((FrameLayout) rootView, btnIdiomSuccessReplay,
          idiomSuccessContent, idiomSuccessMask, imgIdiomSuccessClose);
    }
    // For example, if `idiomSuccessContent` is absent, the replay lookup has already passed, `id`
    // equals `R.id.idiomSuccessContent`, and the message names `<package>:id/idiomSuccessContent`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
