/*
 * Wraps an inflated fragment_sort layout, looking up its two bars, two buttons and picture grid
 * once and exposing them as final fields.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

/** The binding of fragment_sort: the bars, back and save, and the grid of pictures. */
public final class FragmentSortBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;
    public final ImageView backButton;
    public final TextView saveButton;
    public final RecyclerView pictureList;

    /**
     * No lookup is checked, so a missing id yields a null field, and a view of the wrong class
     * throws ClassCastException here.
     */
    private FragmentSortBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.topBar = rootView.findViewById(R.id.topBar);
        this.bottomBar = rootView.findViewById(R.id.bottomBar);
        this.backButton = rootView.findViewById(R.id.backButton);
        this.saveButton = rootView.findViewById(R.id.saveButton);
        this.pictureList = rootView.findViewById(R.id.pictureList);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind receives the layout root. With attachToParent
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_sort, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSortBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FragmentSortBinding((LinearLayout) rootView);
    }
}
