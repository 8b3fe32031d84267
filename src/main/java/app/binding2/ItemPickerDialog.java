/*
 * Shows a dialog of eleven fixed item views, hides those whose 1-based numbers are listed, marks
 * every item for non-VIP users, and reports the chosen item number through Callback. show() must
 * run first, because it stores the title, hidden list, VIP flag and callback that onViewCreated
 * and bindItems read once the fragment manager builds the view. A click sets itemClicked before
 * dismissing, so onDismiss does not also report the -1 no-choice value.
 */
package app.binding2;

import app.res.StyleIds;

import app.common.DialogUtils2;
import app.editor.Ids;
import app.editor.Layouts;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ItemPickerDialog
        extends DialogFragment {

    public interface Callback {
        void onSelect(int index);
    }

    private String title;
    /**
     * Starts empty rather than null, so the loop in bindItems hides nothing if show() never set
     * it.
     */
    private int[] hiddenItems = new int[0];
    private boolean isVip;
    private Callback callback;
    private boolean itemClicked = false;

    public ItemPickerDialog() {
        DialogUtils2.setupNormalDialog(this, StyleIds.normal_dialog);
    }

    /**
     * A null hiddenItems is stored as an empty array, so all items show; activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public void show(Activity activity, String title, int hiddenItems[], boolean isVip, Callback callback) {
        this.title = title;
        this.hiddenItems = hiddenItems != null ? hiddenItems : new int[0];
        this.isVip = isVip;
        this.callback = callback;
        DialogUtils2.showSafely(this,((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * The array index plus one is the item number, so the order matters: Ids.item3 sits at index 2
     * and is reported as 3.
     */
    private final int[] itemIds = {
            Ids.item1,
            Ids.item2,
            Ids.item3,
            Ids.item4,
            Ids.item5,
            Ids.item6,
            Ids.item7,
            Ids.item8,
            Ids.item9,
            Ids.item10,
            Ids.item11,
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layouts.dialogItemPicker, group, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // -1 tells the callback that the dialog closed without a choice
        if (!itemClicked && callback != null) {
            callback.onSelect(-1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(Ids.btnClose).setOnClickListener(v -> {
            this.dismissDialog();
        });

        ((TextView) view.findViewById(Ids.tvTitle)).setText(title);
        bindItems(view);
    }

    private void bindItems(View rootView) {
        for (int i = 0; i < itemIds.length; i++) {
            View item = rootView.findViewById(itemIds[i]);
            // Each item is made visible first, so only the numbers listed in hiddenItems end up
            // GONE.
            item.setVisibility(View.VISIBLE);

            ImageView vipSignView = item.findViewWithTag("vip_sign");
            // Items without a child tagged "vip_sign" are skipped.
            if (vipSignView != null) {
                vipSignView.setVisibility(isVip ? View.INVISIBLE : View.VISIBLE);
            }

            // items are numbered from 1; hiddenItems lists those numbers
            int tag = i+1;
            // For example, with hiddenItems {2, 5}, the views at indexes 1 and 4 have tags 2 and 5
            // and become GONE.
            for (int popIt : hiddenItems) {
                if (popIt==tag) {
                    item.setVisibility(View.GONE);
                    break;
                }
            }
            // The lambda needs a final copy because the loop variable i changes.
            int itemIndex = i;
            item.setOnClickListener(v -> {
                // This must be set before dismissing, or onDismiss would also send -1.
                itemClicked = true;
                this.dismissDialog();
                if (callback != null) {
                    callback.onSelect(itemIndex + 1);
                }
            });
        }
    }

    public void dismissDialog() {
        DialogUtils2.dismissSafely( this);
    }
}
