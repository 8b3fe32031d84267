/*
 * Keeps direct references to the views of one inflated item_picture layout, so a picture row can
 * be filled without searching the view tree again. inflate builds the tree and hands it to bind,
 * which looks up each child by id once. The image and imageView fields point at the same
 * ImageView.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

/**
 * The binding of one picture of the OCR lists (item_picture, picture_item): the picture
 * (image, also as imageView), its place (index), its style (titleText) and its select box.
 */
public final class PictureItemBinding implements ViewBinding {
    private final View rootView;
    public final ImageView image;
    public final ImageView imageView;
    public final TextView index;
    public final TextView titleText;
    public final ImageView selectBox;

    private PictureItemBinding(View rootView, ImageView image, TextView index, TextView titleText, ImageView selectBox) {
        this.rootView = rootView;
        this.image = image;
        // imageView is a second name for the same widget as image, so a change made through either
        // field affects one view.
        this.imageView = image;
        this.index = index;
        this.titleText = titleText;
        this.selectBox = selectBox;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PictureItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the inflater build layout params from
        // the parent. The view is only added to the parent on the next line, when asked.
        View root = inflater.inflate(R.layout.item_picture, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static PictureItemBinding bind(View rootView) {
        // Each child is looked up once here, and later callers read the fields instead of
        // searching the tree.
        return new PictureItemBinding(rootView, rootView.findViewById(R.id.image), rootView.findViewById(R.id.index),
                rootView.findViewById(R.id.titleText), rootView.findViewById(R.id.selectBox));
    }
}
