/*
 * Gives typed access to the fragment_quiz_wrong_popup layout: an action button frame, a close
 * image, a fail-banner container, the content container and the root FrameLayout acting as the
 * mask. inflate produces the view tree and hands it to bind. bind checks the four children in
 * order and stops at the first one that is missing. The instance only holds references and adds no
 * behaviour to the views.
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

public final class FragmentQuizWrongPopupBinding implements ViewBinding {
  /**
   * The same object as quizWrongMask, because bind casts the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnQuizWrongAction;

  @NonNull
  public final ImageView imgQuizWrongClose;

  /**
   * Looked up by id like the other children; the binding only exposes it and puts nothing inside
   * it.
   */
  @NonNull
  public final FrameLayout layoutQuizFailBannerContainer;

  @NonNull
  public final LinearLayout quizWrongContent;

  @NonNull
  public final FrameLayout quizWrongMask;

  private FragmentQuizWrongPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnQuizWrongAction, @NonNull ImageView imgQuizWrongClose,
      @NonNull FrameLayout layoutQuizFailBannerContainer,
      @NonNull LinearLayout quizWrongContent, @NonNull FrameLayout quizWrongMask) {
    this.rootView = rootView;
    this.btnQuizWrongAction = btnQuizWrongAction;
    this.imgQuizWrongClose = imgQuizWrongClose;
    this.layoutQuizFailBannerContainer = layoutQuizFailBannerContainer;
    this.quizWrongContent = quizWrongContent;
    this.quizWrongMask = quizWrongMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizWrongPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizWrongPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout root; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_quiz_wrong_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizWrongPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnQuizWrongAction;
      // The generic lookup infers FrameLayout, so a view of another class with this id raises
      // ClassCastException rather than returning null.
      FrameLayout btnQuizWrongAction = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizWrongAction == null) {
        break missingId;
      }

      id = R.id.imgQuizWrongClose;
      ImageView imgQuizWrongClose = ViewBindings.findChildViewById(rootView, id);
      if (imgQuizWrongClose == null) {
        break missingId;
      }

      id = R.id.layoutQuizFailBannerContainer;
      FrameLayout layoutQuizFailBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizFailBannerContainer == null) {
        break missingId;
      }

      id = R.id.quizWrongContent;
      LinearLayout quizWrongContent = ViewBindings.findChildViewById(rootView, id);
      if (quizWrongContent == null) {
        break missingId;
      }

      // The mask is the root cast directly, with no search. This only succeeds when the layout's
      // top element is a FrameLayout.
      FrameLayout quizWrongMask = (FrameLayout) rootView;

      return new FragmentQuizWrongPopupBinding((FrameLayout) rootView, btnQuizWrongAction,
          imgQuizWrongClose, layoutQuizFailBannerContainer, quizWrongContent, quizWrongMask);
    }
    // The checks run in order: button, close image, banner container, content. So if the banner
    // and content are both missing, the banner's id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
