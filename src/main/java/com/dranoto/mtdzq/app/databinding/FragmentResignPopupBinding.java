/*
 * Gives typed access to the fragment_resign_popup layout: a close image, an action row, a content
 * container and the root FrameLayout treated as the mask. inflate builds the tree and passes it to
 * bind. bind resolves the three children under the root and throws on the first one absent. Each
 * field is final, so a binding never points at a different tree.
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

public final class FragmentResignPopupBinding implements ViewBinding {
  /**
   * Shares its object with resignMask; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgResignClose;

  /**
   * A LinearLayout rather than a button view; only its reference is held here.
   */
  @NonNull
  public final LinearLayout layoutResignAction;

  @NonNull
  public final LinearLayout resignContent;

  @NonNull
  public final FrameLayout resignMask;

  private FragmentResignPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgResignClose, @NonNull LinearLayout layoutResignAction,
      @NonNull LinearLayout resignContent, @NonNull FrameLayout resignMask) {
    this.rootView = rootView;
    this.imgResignClose = imgResignClose;
    this.layoutResignAction = layoutResignAction;
    this.resignContent = resignContent;
    this.resignMask = resignMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResignPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is a standalone view without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResignPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the popup's own root; parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.fragment_resign_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResignPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgResignClose;
      // A view of another class under this id would throw ClassCastException at this assignment,
      // since the lookup's return type is inferred.
      ImageView imgResignClose = ViewBindings.findChildViewById(rootView, id);
      if (imgResignClose == null) {
        break missingId;
      }

      id = R.id.layoutResignAction;
      LinearLayout layoutResignAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutResignAction == null) {
        break missingId;
      }

      id = R.id.resignContent;
      LinearLayout resignContent = ViewBindings.findChildViewById(rootView, id);
      if (resignContent == null) {
        break missingId;
      }

      // Cast instead of looked up, because the mask is the root itself.
      FrameLayout resignMask = (FrameLayout) rootView;

      return new FragmentResignPopupBinding((FrameLayout) rootView, imgResignClose,
          layoutResignAction, resignContent, resignMask);
    }
    // id names the first lookup that came back null. For example, it is R.id.layoutResignAction
    // when the close image exists but the action row does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
