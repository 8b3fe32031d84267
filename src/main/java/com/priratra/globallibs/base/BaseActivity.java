/*
 * Gives activities a shared loading dialog, toast and UI-thread helpers, plus a system image
 * picker whose result comes back as PickedItem entries. selectPics stores the callback and
 * launches the picker. The result launcher, registered when the activity is built, takes and
 * clears that callback before reporting. Only one picker callback is kept, so a second call before
 * the first result arrives replaces it.
 */
package com.priratra.globallibs.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import files.PickedItem;

public class BaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;
    private PicsCallback picsCallback;

    public interface PicsCallback {
        /** Gets null when the picker is cancelled. */
        void onPicked(List<PickedItem> items);
    }

    /**
     * registerForActivityResult must be called before the activity is started, and a field
     * initializer runs at construction, which meets that rule.
     */
    private final ActivityResultLauncher<Intent> picsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                PicsCallback callback = picsCallback;
                // The callback is cleared before use so each launch is answered at most once.
                picsCallback = null;
                if (callback == null) return;
                Intent data = result.getData();
                // Cancelling or a missing data intent both report null, which is distinct from an
                // empty list.
                if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                    callback.onPicked(null);
                    return;
                }
                List<PickedItem> items = new ArrayList<>();
                ClipData clip = data.getClipData();
                // Several picks arrive as ClipData, while a single pick may come only through
                // getData, so both are read; if neither is present, the callback gets an empty
                // list.
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        items.add(new PickedItem(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    items.add(new PickedItem(data.getData()));
                }
                callback.onPicked(items);
            });

    public void showLoading() {
        // The dialog is built once and reused, and since back presses and outside taps can't
        // cancel it, only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading has never run.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void runUI(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public void tip(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens the system image picker, allowing several images when multiple is true. */
    public void selectPics(boolean multiple, PicsCallback callback) {
        picsCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        picsLauncher.launch(intent);
    }

    /** Lays the status bar over the screen, with dark icons if asked, keeping titleBar below it. */
    public void initStatusBar(boolean darkFont, android.view.View titleBar) {
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(darkFont).titleBar(titleBar).init();
    }
}
