/*
 * Wraps the view tree of the activity_about layout so callers reach its nine child views through
 * typed final fields instead of repeated lookups. Either inflate overload builds the tree and
 * hands it to bind, which looks up each required child by id in field order and creates the holder
 * only when every lookup succeeds. A missing child ends in a NullPointerException naming that id,
 * so a binding object never carries a null field. The root must be a FrameLayout, and getRoot
 * returns it with that narrower type.
 */
package com.dranoto.mtdzq.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranoto.mtdzq.app.R;

public final class ActivityAboutBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it as FrameLayout rather than
     * plain View.
     */
    private final FrameLayout rootView;
    public final ImageView btnAboutBack;
    public final ImageView imgAboutAgreementBg;
    public final ImageView imgAboutPrivacyBg;
    public final ImageView imgAboutRow1Bg;
    public final ImageView imgAboutRow2Bg;
    public final RelativeLayout layoutAboutAgreementRow;
    public final RelativeLayout layoutAboutPrivacyRow;
    public final TextView tvAboutAppNameValue;
    public final TextView tvAboutVersionValue;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityAboutBinding(
            FrameLayout rootView,
            ImageView btnAboutBack,
            ImageView imgAboutAgreementBg,
            ImageView imgAboutPrivacyBg,
            ImageView imgAboutRow1Bg,
            ImageView imgAboutRow2Bg,
            RelativeLayout layoutAboutAgreementRow,
            RelativeLayout layoutAboutPrivacyRow,
            TextView tvAboutAppNameValue,
            TextView tvAboutVersionValue) {
        this.rootView = rootView;
        this.btnAboutBack = btnAboutBack;
        this.imgAboutAgreementBg = imgAboutAgreementBg;
        this.imgAboutPrivacyBg = imgAboutPrivacyBg;
        this.imgAboutRow1Bg = imgAboutRow1Bg;
        this.imgAboutRow2Bg = imgAboutRow2Bg;
        this.layoutAboutAgreementRow = layoutAboutAgreementRow;
        this.layoutAboutPrivacyRow = layoutAboutPrivacyRow;
        this.tvAboutAppNameValue = tvAboutAppNameValue;
        this.tvAboutVersionValue = tvAboutVersionValue;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places the returned root
        // itself, for example through setContentView(binding.getRoot()).
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is always left to the explicit addView below, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break out of this labeled block
        // leaves id pointing at the first absent view; because the checks run in field order, that
        // is the one reported.
        missingId: {
            id = R.id.btnAboutBack;
            ImageView btnAboutBack = ViewBindings.findChildViewById(rootView, id);
            if (btnAboutBack == null) {
                break missingId;
            }

            id = R.id.imgAboutAgreementBg;
            ImageView imgAboutAgreementBg = ViewBindings.findChildViewById(rootView, id);
            if (imgAboutAgreementBg == null) {
                break missingId;
            }

            id = R.id.imgAboutPrivacyBg;
            ImageView imgAboutPrivacyBg = ViewBindings.findChildViewById(rootView, id);
            if (imgAboutPrivacyBg == null) {
                break missingId;
            }

            id = R.id.imgAboutRow1Bg;
            ImageView imgAboutRow1Bg = ViewBindings.findChildViewById(rootView, id);
            if (imgAboutRow1Bg == null) {
                break missingId;
            }

            id = R.id.imgAboutRow2Bg;
            ImageView imgAboutRow2Bg = ViewBindings.findChildViewById(rootView, id);
            if (imgAboutRow2Bg == null) {
                break missingId;
            }

            id = R.id.layoutAboutAgreementRow;
            RelativeLayout layoutAboutAgreementRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutAboutAgreementRow == null) {
                break missingId;
            }

            id = R.id.layoutAboutPrivacyRow;
            RelativeLayout layoutAboutPrivacyRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutAboutPrivacyRow == null) {
                break missingId;
            }

            id = R.id.tvAboutAppNameValue;
            TextView tvAboutAppNameValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutAppNameValue == null) {
                break missingId;
            }

            id = R.id.tvAboutVersionValue;
            TextView tvAboutVersionValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutVersionValue == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned a view; the cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            return new ActivityAboutBinding(
                    (FrameLayout) rootView,
                    btnAboutBack,
                    imgAboutAgreementBg,
                    imgAboutPrivacyBg,
                    imgAboutRow1Bg,
                    imgAboutRow2Bg,
                    layoutAboutAgreementRow,
                    layoutAboutPrivacyRow,
                    tvAboutAppNameValue,
                    tvAboutVersionValue);
        }
        // Turns the numeric id into its readable resource name so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
