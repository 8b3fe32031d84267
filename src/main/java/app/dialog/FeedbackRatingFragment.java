/*
 * Shows a five-star rating dialog that sends the user to a different place depending on the
 * rating. Tapping a star stores its index in the shared rating field and repaints the row.
 * Submitting reads that field: with no rating it only shows a prompt, low ratings open the
 * customer service screen, and higher ones open the store.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.res.ColorIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StyleIds;

import app.resources.ResourceIds;

import app.ui.ToastUtil;

import app.util.CommonUtils;

import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;

import app.analytics.ErrorReporter;

import app.ui2.Dismissible;

public class FeedbackRatingFragment extends Dismissible {

    private View ratingView;

    /**
     * Index of the selected star, or -1 when none is selected.
     */
    int rating = -1;

    /**
     * View ids of the stars in display order; position i in this array is the rating index that
     * star sets.
     */
    private int[] starIds = new int[]{
            IdRes.starOne,
            IdRes.starTwo,
            IdRes.starThree,
            IdRes.starFour,
            IdRes.starFive};

    private void onStarClicked(int index, View view) {
        setRating(index);
    }

    private void onCloseClicked(View view) {
        dismissSelf();
    }

    /**
     * Updates all 5 star views: selected background up to the chosen star, unselected for the rest.
     * @param selectedRating index of the chosen star, 0-4
     */
    void setRating(int selectedRating) {
        this.rating = selectedRating;
        for (int i = 0; i < 5; i++) {
            // Stars at or before the chosen index get the selected background; choosing index 2
            // marks stars 0, 1 and 2 and clears stars 3 and 4.
            int resId = selectedRating >= i ?
                    ColorIds.starSelected :
                    ColorIds.starUnselected;
            ratingView.findViewById(starIds[i]).setBackgroundResource(resId);
        }
    }

    private void onSubmitClicked(View view) {
        if (rating < 0){
            ToastUtil.showShortRes(ResourceIds.selectRating);
            return;
        }
        ErrorReporter.logEvent("反馈星级-1");
        dismissSelf();
        // The dialog is dismissed before navigating. Indexes 2 to 4 (three to five stars) open the
        // store, and 0 or 1 open customer service.
        if (rating >= 2){
            CommonUtils.openStore();
        } else {
            CustomerServiceActivity.start(requireActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.dialogTheme);
    }

    /**
     * Inflates the rating layout and wires up all click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ErrorReporter.logEvent("展示评价界面");
        ratingView = inflater.inflate(LayoutIds.ratingDialog, null);
        // Bind action buttons
        ratingView.findViewById(IdRes.submitButton).setOnClickListener(this::onSubmitClicked);
        for (int i = 0; i < 5; i++) {
            // Copies the loop counter so each lambda captures its own star index.
            int index = i;
            ratingView.findViewById(starIds[i]).setOnClickListener(view -> {
                FeedbackRatingFragment.this.onStarClicked(index, view);
            });
        }
        ratingView.findViewById(IdRes.closeButton).setOnClickListener(this::onCloseClicked);
        return ratingView;
    }
}
