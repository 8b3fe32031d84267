/*
 * Binds the image_rows layout. inflate creates the tree and passes its root to bind, which fetches
 * a frame, an image and three rows by id and stores them in final fields reachable beside getRoot.
 * The lookups run in a fixed order and stop at the first absent id, which then goes into the
 * exception message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.R;

public final class ImageRowsBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final ImageView image;

  public final LinearLayout row1;

  public final LinearLayout row2;

  public final LinearLayout row3;

  private ImageRowsBinding(LinearLayout rootView, FrameLayout frame, ImageView image,
      LinearLayout row1, LinearLayout row2, LinearLayout row3) {
    this.rootView = rootView;
    this.frame = frame;
    this.image = image;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageRowsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent still supplies layout parameters during inflation even though the root is not
    // attached here. Attachment happens below only on request, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.image_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRowsBinding bind(View rootView) {
    int id;
    missingId: {
      // The frame field is bound from the header id.
      id = R.id.header;
      FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_row1;
      LinearLayout row1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.image_row2;
      LinearLayout row2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.image_row3;
      LinearLayout row3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ImageRowsBinding((LinearLayout) rootView, frame, image, row1, row2, row3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
