/*
 * Gives typed access to the fragment_quiz_correct_popup layout: an action button frame, a close
 * image, the content container, a gain-amount text and the root FrameLayout used as the mask. Both
 * inflate overloads end in bind. bind looks up each required child in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The fields are final and are set only
 * in the private constructor, so the factories are the only way to obtain an instance.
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

public final class FragmentQuizCorrectPopupBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as quizCorrectMask; both fields hold the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnQuizCorrectAction;

  @NonNull
  public final ImageView imgQuizCorrectClose;

  @NonNull
  public final LinearLayout quizCorrectContent;

  @NonNull
  public final FrameLayout quizCorrectMask;

  /**
   * Only the reference is kept; this class never sets its text.
   */
  @NonNull
  public final TextView tvQuizCorrectGainAmount;

  private FragmentQuizCorrectPopupBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnQuizCorrectAction, @NonNull ImageView imgQuizCorrectClose,
      @NonNull LinearLayout quizCorrectContent, @NonNull FrameLayout quizCorrectMask,
      @NonNull TextView tvQuizCorrectGainAmount) {
    this.rootView = rootView;
    this.btnQuizCorrectAction = btnQuizCorrectAction;
    this.imgQuizCorrectClose = imgQuizCorrectClose;
    this.quizCorrectContent = quizCorrectContent;
    this.quizCorrectMask = quizCorrectMask;
    this.tvQuizCorrectGainAmount = tvQuizCorrectGainAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizCorrectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizCorrectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result equal to the inflated root; with true the inflater would return
    // parent, which bind could not use as this layout's root.
    View root = inflater.inflate(R.layout.fragment_quiz_correct_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizCorrectPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnQuizCorrectAction;
      // findChildViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of yielding null.
      FrameLayout btnQuizCorrectAction = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizCorrectAction == null) {
        break missingId;
      }

      id = R.id.imgQuizCorrectClose;
      ImageView imgQuizCorrectClose = ViewBindings.findChildViewById(rootView, id);
      if (imgQuizCorrectClose == null) {
        break missingId;
      }

      id = R.id.quizCorrectContent;
      LinearLayout quizCorrectContent = ViewBindings.findChildViewById(rootView, id);
      if (quizCorrectContent == null) {
        break missingId;
      }

      // The root is cast before the gain-amount lookup. A root that is not a FrameLayout therefore
      // throws ClassCastException even when tvQuizCorrectGainAmount is also missing.
      FrameLayout quizCorrectMask = (FrameLayout) rootView;

      id = R.id.tvQuizCorrectGainAmount;
      TextView tvQuizCorrectGainAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizCorrectGainAmount == null) {
        break missingId;
      }

      return new FragmentQuizCorrectPopupBinding((FrameLayout) rootView, btnQuizCorrectAction,
          imgQuizCorrectClose, quizCorrectContent, quizCorrectMask, tvQuizCorrectGainAmount);
    }
    // Reached only through break. id still holds the last id tried, e.g. R.id.imgQuizCorrectClose
    // when the button frame was found but the close image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
