/*
 * Connects the check-in popup layout to typed fields. `inflate` builds the tree from
 * `R.layout.fragment_checkin_popup`, optionally adds it to a parent, and passes the root to
 * `bind`. `bind` finds each required child by id and throws on the first one absent. The seven day
 * cells are wrapped in `ItemCheckinDayCellBinding` objects, so callers reach their inner views
 * through those nested bindings. The root `FrameLayout` is stored both as the value of `getRoot()`
 * and as `checkinMask`, so the two always name the same object.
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

public final class FragmentCheckinPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Day cells one to seven are separate fields, each a nested binding that `bind` built from the
   * view found under that cell's own id, so code that touches all seven must name each one.
   */
  @NonNull
  public final ItemCheckinDayCellBinding checkinCell1;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell2;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell3;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell4;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell5;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell6;

  @NonNull
  public final ItemCheckinDayCellBinding checkinCell7;

  @NonNull
  public final LinearLayout checkinContent;

  /**
   * This field is not looked up by id. `bind` stores the root view itself here, so a listener or
   * visibility set on `checkinMask` applies to `getRoot()` as well.
   */
  @NonNull
  public final FrameLayout checkinMask;

  @NonNull
  public final ImageView imgCheckinClose;

  @NonNull
  public final TextView tvCheckinSignedCount;

  @NonNull
  public final TextView tvCheckinStreakCount;

  private FragmentCheckinPopupBinding(@NonNull FrameLayout rootView,
      @NonNull ItemCheckinDayCellBinding checkinCell1,
      @NonNull ItemCheckinDayCellBinding checkinCell2,
      @NonNull ItemCheckinDayCellBinding checkinCell3,
      @NonNull ItemCheckinDayCellBinding checkinCell4,
      @NonNull ItemCheckinDayCellBinding checkinCell5,
      @NonNull ItemCheckinDayCellBinding checkinCell6,
      @NonNull ItemCheckinDayCellBinding checkinCell7, @NonNull LinearLayout checkinContent,
      @NonNull FrameLayout checkinMask, @NonNull ImageView imgCheckinClose,
      @NonNull TextView tvCheckinSignedCount, @NonNull TextView tvCheckinStreakCount) {
    this.rootView = rootView;
    this.checkinCell1 = checkinCell1;
    this.checkinCell2 = checkinCell2;
    this.checkinCell3 = checkinCell3;
    this.checkinCell4 = checkinCell4;
    this.checkinCell5 = checkinCell5;
    this.checkinCell6 = checkinCell6;
    this.checkinCell7 = checkinCell7;
    this.checkinContent = checkinContent;
    this.checkinMask = checkinMask;
    this.imgCheckinClose = imgCheckinClose;
    this.tvCheckinSignedCount = tvCheckinSignedCount;
    this.tvCheckinStreakCount = tvCheckinStreakCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left unattached and the caller must add
   * `getRoot()` to a container itself.
   */
  @NonNull
  public static FragmentCheckinPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true, `parent` must be non-null, because `parent.addView` is called
   * on it directly.
   */
  @NonNull
  public static FragmentCheckinPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which `bind` needs to cast to `FrameLayout`. Adding it by hand afterwards covers the
    // attached case.
    View root = inflater.inflate(R.layout.fragment_checkin_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckinPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // exception below. Only a complete set of views reaches the return.
    missingId: {
      id = R.id.checkinCell1;
      View checkinCell1;
      checkinCell1 = ViewBindings.findChildViewById(rootView, id);
      // The cell view is null-checked before `ItemCheckinDayCellBinding.bind` receives it, so a
      // missing cell is reported under its own id.
      if (checkinCell1 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell1 = ItemCheckinDayCellBinding.bind(checkinCell1);

      id = R.id.checkinCell2;
      View checkinCell2;
      checkinCell2 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell2 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell2 = ItemCheckinDayCellBinding.bind(checkinCell2);

      id = R.id.checkinCell3;
      View checkinCell3;
      checkinCell3 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell3 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell3 = ItemCheckinDayCellBinding.bind(checkinCell3);

      id = R.id.checkinCell4;
      View checkinCell4;
      checkinCell4 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell4 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell4 = ItemCheckinDayCellBinding.bind(checkinCell4);

      id = R.id.checkinCell5;
      View checkinCell5;
      checkinCell5 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell5 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell5 = ItemCheckinDayCellBinding.bind(checkinCell5);

      id = R.id.checkinCell6;
      View checkinCell6;
      checkinCell6 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell6 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell6 = ItemCheckinDayCellBinding.bind(checkinCell6);

      id = R.id.checkinCell7;
      View checkinCell7;
      checkinCell7 = ViewBindings.findChildViewById(rootView, id);
      if (checkinCell7 == null) {
        break missingId;
      }
      ItemCheckinDayCellBinding binding_checkinCell7 = ItemCheckinDayCellBinding.bind(checkinCell7);

      id = R.id.checkinContent;
      LinearLayout checkinContent = ViewBindings.findChildViewById(rootView, id);
      if (checkinContent == null) {
        break missingId;
      }

      // The cast leaves `id` untouched, so if `rootView` is not a `FrameLayout` a
      // `ClassCastException` is thrown instead of the missing-view error.
      FrameLayout checkinMask = (FrameLayout) rootView;

      id = R.id.imgCheckinClose;
      ImageView imgCheckinClose = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinClose == null) {
        break missingId;
      }

      id = R.id.tvCheckinSignedCount;
      TextView tvCheckinSignedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinSignedCount == null) {
        break missingId;
      }

      id = R.id.tvCheckinStreakCount;
      TextView tvCheckinStreakCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinStreakCount == null) {
        break missingId;
      }

      return new FragmentCheckinPopupBinding((FrameLayout) rootView, binding_checkinCell1,
          binding_checkinCell2, binding_checkinCell3, binding_checkinCell4, binding_checkinCell5,
          binding_checkinCell6, binding_checkinCell7, checkinContent, checkinMask, imgCheckinClose,
          tvCheckinSignedCount, tvCheckinStreakCount);
    }
    // Lookups run in fixed order and stop at the first null, so only one id is named. For example,
    // with `checkinCell3` absent, `id` equals `R.id.checkinCell3` and the message ends in
    // `<package>:id/checkinCell3`, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
