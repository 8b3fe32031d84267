/*
 * Shows OCR results, received as JSON under "ocrlist", in a horizontal snapping pager, with an
 * editor for the result of the page in view. Scrolling changes currentIndex and reloads the
 * editor. Every text change is written back to the adapter at that index, so edits are kept per
 * page. Export sends the adapter's full list to OcrLibs.finishPreEditTask, back sends null as a
 * cancel, and rescan returns to the list or edit screen. Copying by button or text selection is
 * blocked while OcrLibs.enableCopy is false.
 */
package com.priratra.ocr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.priratra.ocr.gallery.GalleryPagerSnapHelper;
import com.priratra.ocr.model.ResultModel;
import com.priratra.ocr.result.ResultAdapter;

import tips.TipUtils;

import java.util.ArrayList;

public class OcrPreviewActivity extends AppCompatActivity {
    private Gson mGson;

    private Button backBtn;
    private RadioButton copyBtn;
    private RadioButton newline;
    private RadioButton exportBtn;
    private RadioButton re_scanBtn;
    private EditText editText1;
    private ResultAdapter adapter;
    private RecyclerView recyclerView1;

    /**
     * Stays -1 until the scroll listener reports a visible position; RecyclerView also reports a
     * scroll after layout, which sets it to the first page.
     */
    private int currentIndex = -1;
    private LinearLayoutManager layoutmgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_preview);

        recyclerView1 = findViewById(R.id.recyclerView_ocrpreview);
        editText1 = findViewById(R.id.editTextTextMultiLine);
        exportBtn = findViewById(R.id.buttonexport);
        re_scanBtn = findViewById(R.id.re_scanBtn);
        newline = findViewById(R.id.newline);
        copyBtn = findViewById(R.id.copy);
        backBtn = findViewById(R.id.preview_back_button);

        copyBtn.setOnClickListener((v) -> {
            if (!OcrLibs.enableCopy) {
                TipUtils.showCopyDisabled();
                return;
            }
            Toast.makeText(this, getString(R.string.copy_tip), Toast.LENGTH_SHORT).show();
            CopyText();
        });

        // switchIndent changes the current result in the adapter, and the editor reloads it. That
        // setText fires afterTextChanged, which writes the same text back.
        newline.setOnClickListener(v -> {
            adapter.switchIndent(currentIndex);
            editText1.setText(adapter.getResultData(currentIndex).result);
        });

        //页面回退
        re_scanBtn.setOnClickListener((v) -> {
            finish();
            OcrLibs.jump2piclist(this);
        });
        backBtn.setOnClickListener((v) -> finishPreview(true));

        mGson = new Gson();
        String ocrList = getIntent().getStringExtra("ocrlist");


        // TypeToken supplies the runtime type ArrayList of ResultModel that Gson needs to build
        // the elements.
        ArrayList<ResultModel> dataset = mGson.fromJson(ocrList, TypeToken.getParameterized(ArrayList.class,
                ResultModel.class).getType());
        Log.e("OcrPreviewActivity", dataset.toString());

        layoutmgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(layoutmgr);

        adapter = new ResultAdapter(dataset, this);
        recyclerView1.setAdapter(adapter);
        // A snap helper refuses to attach while a fling listener is set, so any existing one is
        // cleared first.
        recyclerView1.setOnFlingListener(null);
        new GalleryPagerSnapHelper().attachToRecyclerView(recyclerView1);

        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a change of first visible page reloads the editor; -1 means no page is laid
                // out yet.
                int position = layoutmgr.findFirstVisibleItemPosition();
                if (position < 0) return;
                if (currentIndex == position) return;
                currentIndex = position;
                Log.e("OcrPreviewActivity", "index = " + currentIndex);
                updateTextView();
            }


        });
        exportBtn.setOnClickListener((v) -> finishPreview(false));

        updateContentSelection();


    }

    /**
     * Finishes first, then reports: true passes null, which OcrLibs reports as an empty result,
     * and false passes every result, edited or not.
     */
    private void finishPreview(boolean isCanceled) {
        finish();
        if (isCanceled) {
            OcrLibs.finishPreEditTask(null);
        } else {
            OcrLibs.finishPreEditTask(adapter.getResultList());
        }
    }

    private void updateContentSelection() {
        // Returning false from these callbacks stops the selection menu, so text cannot be copied
        // or cut from it while copying is off.
        editText1.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (!OcrLibs.enableCopy) {
                    TipUtils.showCopyDisabled();
                    return false;
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (!OcrLibs.enableCopy) {
                    TipUtils.showCopyDisabled();
                    return false;
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (!OcrLibs.enableCopy) {
                    TipUtils.showCopyDisabled();
                    return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including programmatic setText calls, is saved into the adapter
                // entry at currentIndex.
                adapter.updateResultData(currentIndex, s.toString());
            }
        });
    }


    private void updateTextView() {
        ResultModel model = adapter.getResultData(currentIndex);
        // With no model at that index, the editor keeps its current text.
        if (model == null) return;
        editText1.setText(model.result);
    }

    private void CopyText() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the editor's text, that is, the current page's result including any unsaved
        // edits.
        manager.setPrimaryClip(ClipData.newPlainText(null, editText1.getText()));
    }
}
