/*
 * Binds the views of the activity_main layout to typed, final fields so callers reach each one
 * without repeated id lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up every required child by id in a fixed order, then passes them, along with
 * the root cast to FrameLayout, to the private constructor. A binding exists only when every
 * lookup succeeded; otherwise bind throws a NullPointerException naming the resource of the first
 * absent view. All fields are set once, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

/**
 * Holds one reference per required view; instances come only from bind, so every public field is
 * non-null once a caller sees it.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same view that was passed to bind; getRoot hands it out as the top of the bound tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bgBalanceChip;

  @NonNull
  public final View bgCoinChip;

  @NonNull
  public final ImageView imgBottomIndicator;

  @NonNull
  public final ImageView imgCoinIconChip;

  @NonNull
  public final ImageView imgLeftBadge;

  @NonNull
  public final ImageView imgMusic;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgRightBadge;

  @NonNull
  public final ImageView imgTitleBanner;

  @NonNull
  public final ImageView imgWalletIconChip;

  @NonNull
  public final ImageView ivTabGame;

  @NonNull
  public final ImageView ivTabQuiz;

  @NonNull
  public final ImageView ivTabTask;

  @NonNull
  public final RelativeLayout layoutBalance;

  @NonNull
  public final RelativeLayout layoutCoinChip;

  @NonNull
  public final FrameLayout layoutMarquee;

  @NonNull
  public final FrameLayout layoutMarqueeViewport;

  @NonNull
  public final RelativeLayout layoutTabItems;

  /**
   * Typed as ImageView, so only image-view calls are available on it without a cast, whatever the
   * name suggests.
   */
  @NonNull
  public final ImageView layoutTabMe;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCoinAmount;

  /**
   * Also declared as ImageView, so TextView methods such as setText cannot be called on it
   * directly.
   */
  @NonNull
  public final ImageView tvGoEarn;

  @NonNull
  public final TextView tvMarqueePrimary;

  @NonNull
  public final TextView tvMarqueeSecondary;

  @NonNull
  public final TextView tvWithdraw;

  /**
   * Private so that bind is the only caller, and bind passes only references it has already
   * checked for null.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull View bgBalanceChip,
      @NonNull View bgCoinChip, @NonNull ImageView imgBottomIndicator,
      @NonNull ImageView imgCoinIconChip, @NonNull ImageView imgLeftBadge,
      @NonNull ImageView imgMusic, @NonNull ImageView imgPlay, @NonNull ImageView imgRightBadge,
      @NonNull ImageView imgTitleBanner, @NonNull ImageView imgWalletIconChip,
      @NonNull ImageView ivTabGame, @NonNull ImageView ivTabQuiz, @NonNull ImageView ivTabTask,
      @NonNull RelativeLayout layoutBalance, @NonNull RelativeLayout layoutCoinChip,
      @NonNull FrameLayout layoutMarquee, @NonNull FrameLayout layoutMarqueeViewport,
      @NonNull RelativeLayout layoutTabItems, @NonNull ImageView layoutTabMe,
      @NonNull TextView tvBalance, @NonNull TextView tvCoinAmount, @NonNull ImageView tvGoEarn,
      @NonNull TextView tvMarqueePrimary, @NonNull TextView tvMarqueeSecondary,
      @NonNull TextView tvWithdraw) {
    this.rootView = rootView;
    this.bgBalanceChip = bgBalanceChip;
    this.bgCoinChip = bgCoinChip;
    this.imgBottomIndicator = imgBottomIndicator;
    this.imgCoinIconChip = imgCoinIconChip;
    this.imgLeftBadge = imgLeftBadge;
    this.imgMusic = imgMusic;
    this.imgPlay = imgPlay;
    this.imgRightBadge = imgRightBadge;
    this.imgTitleBanner = imgTitleBanner;
    this.imgWalletIconChip = imgWalletIconChip;
    this.ivTabGame = ivTabGame;
    this.ivTabQuiz = ivTabQuiz;
    this.ivTabTask = ivTabTask;
    this.layoutBalance = layoutBalance;
    this.layoutCoinChip = layoutCoinChip;
    this.layoutMarquee = layoutMarquee;
    this.layoutMarqueeViewport = layoutMarqueeViewport;
    this.layoutTabItems = layoutTabItems;
    this.layoutTabMe = layoutTabMe;
    this.tvBalance = tvBalance;
    this.tvCoinAmount = tvCoinAmount;
    this.tvGoEarn = tvGoEarn;
    this.tvMarqueePrimary = tvMarqueePrimary;
    this.tvMarqueeSecondary = tvMarqueeSecondary;
    this.tvWithdraw = tvWithdraw;
  }

  /**
   * Returns the FrameLayout the binding was built on, which is the outermost view of the inflated
   * layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached, so the inflater has no container from which to
    // build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, because with true the inflater would return the parent instead of
    // the layout's own root, and bind needs that root. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because the view is added to it
      // directly.
      parent.addView(root);
    }
    // All id lookups and the null check of each view happen in bind, so both inflate paths share
    // the same failure behaviour.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each id is stored before its lookup, so when several views are absent, only the earliest
      // in this order is reported. For example, if imgMusic and tvWithdraw were both missing, the
      // message would name imgMusic.
      id = R.id.bgBalanceChip;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries the id, which is the only case that ends the block early.
      View bgBalanceChip = ViewBindings.findChildViewById(rootView, id);
      if (bgBalanceChip == null) {
        break missingId;
      }

      id = R.id.bgCoinChip;
      View bgCoinChip = ViewBindings.findChildViewById(rootView, id);
      if (bgCoinChip == null) {
        break missingId;
      }

      id = R.id.imgBottomIndicator;
      // The generic return type is cast to the variable's declared type, so a view that exists
      // with this id but is not an ImageView fails with a ClassCastException rather than the
      // missing-view message.
      ImageView imgBottomIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgBottomIndicator == null) {
        break missingId;
      }

      id = R.id.imgCoinIconChip;
      ImageView imgCoinIconChip = ViewBindings.findChildViewById(rootView, id);
      if (imgCoinIconChip == null) {
        break missingId;
      }

      id = R.id.imgLeftBadge;
      ImageView imgLeftBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgLeftBadge == null) {
        break missingId;
      }

      id = R.id.imgMusic;
      ImageView imgMusic = ViewBindings.findChildViewById(rootView, id);
      if (imgMusic == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.imgRightBadge;
      ImageView imgRightBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgRightBadge == null) {
        break missingId;
      }

      id = R.id.imgTitleBanner;
      ImageView imgTitleBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgTitleBanner == null) {
        break missingId;
      }

      id = R.id.imgWalletIconChip;
      ImageView imgWalletIconChip = ViewBindings.findChildViewById(rootView, id);
      if (imgWalletIconChip == null) {
        break missingId;
      }

      id = R.id.ivTabGame;
      ImageView ivTabGame = ViewBindings.findChildViewById(rootView, id);
      if (ivTabGame == null) {
        break missingId;
      }

      id = R.id.ivTabQuiz;
      ImageView ivTabQuiz = ViewBindings.findChildViewById(rootView, id);
      if (ivTabQuiz == null) {
        break missingId;
      }

      id = R.id.ivTabTask;
      ImageView ivTabTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTask == null) {
        break missingId;
      }

      id = R.id.layoutBalance;
      RelativeLayout layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }

      id = R.id.layoutCoinChip;
      RelativeLayout layoutCoinChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoinChip == null) {
        break missingId;
      }

      id = R.id.layoutMarquee;
      FrameLayout layoutMarquee = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarquee == null) {
        break missingId;
      }

      id = R.id.layoutMarqueeViewport;
      FrameLayout layoutMarqueeViewport = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarqueeViewport == null) {
        break missingId;
      }

      id = R.id.layoutTabItems;
      RelativeLayout layoutTabItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabItems == null) {
        break missingId;
      }

      id = R.id.layoutTabMe;
      ImageView layoutTabMe = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMe == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCoinAmount;
      TextView tvCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinAmount == null) {
        break missingId;
      }

      id = R.id.tvGoEarn;
      ImageView tvGoEarn = ViewBindings.findChildViewById(rootView, id);
      if (tvGoEarn == null) {
        break missingId;
      }

      id = R.id.tvMarqueePrimary;
      TextView tvMarqueePrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvMarqueePrimary == null) {
        break missingId;
      }

      id = R.id.tvMarqueeSecondary;
      TextView tvMarqueeSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvMarqueeSecondary == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      TextView tvWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdraw == null) {
        break missingId;
      }

      // Reached only after every lookup above found its view. The cast throws ClassCastException
      // if the root passed in is not a FrameLayout, even when all children were found.
      return new ActivityMainBinding((FrameLayout) rootView, bgBalanceChip, bgCoinChip,
          imgBottomIndicator, imgCoinIconChip, imgLeftBadge, imgMusic, imgPlay, imgRightBadge,
          imgTitleBanner, imgWalletIconChip, ivTabGame, ivTabQuiz, ivTabTask, layoutBalance,
          layoutCoinChip, layoutMarquee, layoutMarqueeViewport, layoutTabItems, layoutTabMe,
          tvBalance, tvCoinAmount, tvGoEarn, tvMarqueePrimary, tvMarqueeSecondary, tvWithdraw);
    }
    // Control arrives here only through a break, so id holds the resource id of the first absent
    // view. getResourceName turns it into the package:type/entry form, such as an id entry named
    // tvWithdraw.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
