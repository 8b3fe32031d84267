package app.ui;

import app.file.FileInfo;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;
import app.ui2.Dismissible;
import app.callback.BoolCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sheet picker dialog
 */
public class SheetPickerDialog extends Dismissible {

    public FileInfo sheetInfo;
    public JSONObject data;

    /**
     * 2 matches MODE_OPTION_A and 0 matches SORT_OPTION_A, the values kept until the user changes
     * a selection.
     */
    public int modeIndex = 2;
    public int sortIndex = 0;

    public int option1 = 0;
    public int option2 = 0;

    /**
     * Stays -1 when no data is given.
     */
    public int activeSheetIndex = -1;

    public BoolCallback<Integer> callback;

    View view;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NO_TITLE, StyleIds.DIALOG);
        setCancelable(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle state) {

        view = inflater.inflate(LayoutIds.SHEET_PICKER, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    void bindViews() {
        TextView sheetTitle = (TextView) view.findViewById(ViewIds.SHEET_TITLE);
        View closeBtn = (ImageView) view.findViewById(ViewIds.SHEET_CLOSE_ICON);
        View confirmBtn = (Button) view.findViewById(ViewIds.SHEET_CONFIRM);

        RadioGroup modeGroup = (RadioGroup) view.findViewById(ViewIds.SHEET_MODE_GROUP);
        RadioGroup sortGroup = (RadioGroup) view.findViewById(ViewIds.SHEET_SORT_GROUP);

        CheckBox checkBox1 = (CheckBox) view.findViewById(ViewIds.SHEET_OPTION1);
        CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.SHEET_OPTION2);

        // Without data, sheetInfo must be set; the extra rows are hidden, and sort and option
        // listeners are never attached, so those fields keep their values.
        if (data == null) {
            sheetTitle.setText(sheetInfo.fileName);

            view.findViewById(ViewIds.SHEET_ROW_1).setVisibility(View.GONE);
            view.findViewById(ViewIds.SHEET_ROW_2).setVisibility(View.GONE);
            view.findViewById(ViewIds.SHEET_ROW_3).setVisibility(View.GONE);
        } else {
            // A missing key gives 0, the first sheet.
            activeSheetIndex = data.optInt("activeSheetIndex", 0);
            JSONArray sheetArray = data.optJSONArray("sheetNames");
            if (sheetArray != null && sheetArray.length() > 0) {
                // optString returns an empty string when the index is out of range, which then
                // blanks the title.
                String sheetName = sheetArray.optString(activeSheetIndex);
                sheetTitle.setText(sheetName);
            }

            sortGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == ViewIds.SORT_OPTION_A) {
                    sortIndex = 0;
                } else if (checkedId == ViewIds.SORT_OPTION_B) {
                    sortIndex = 1;
                }
            });

            checkBox1.setOnCheckedChangeListener((checkBox, checked) -> {
                // Inverted: checked gives 0, unchecked gives 1. option2 maps checked to 1.
                option1 = checked ? 0 : 1;
            });

            checkBox2.setOnCheckedChangeListener((checkBox, checked) -> {
                option2 = checked ? 1 : 0;
            });
        }

        // A checked id matching neither option, such as -1 on clear, leaves modeIndex unchanged.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == ViewIds.MODE_OPTION_A) {
                modeIndex = 2;
            } else if (checkedId == ViewIds.MODE_OPTION_B) {
                modeIndex = 1;
            }
        });

        // Always reports 0; callers read the choices from the public fields.
        confirmBtn.setOnClickListener(v -> {
            dismissSelf();

            if (callback != null) {
                callback.onResult(0);
            }
        });

        closeBtn.setOnClickListener(v -> {
            dismissSelf();

            if (callback != null) {
                callback.onDismiss(null);
            }
        });
    }
}
