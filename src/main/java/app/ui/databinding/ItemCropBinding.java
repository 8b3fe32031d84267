/*
 * Wraps one inflated item_crop view and exposes the single CropImageView inside it, found once
 * when the binding is made.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

import me.pqpo.smartcropperlib.view.CropImageView;

/** Binding of item_crop: one page of the multi-page crop screen. */
public final class ItemCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final CropImageView cropView;

  private ItemCropBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Unchecked lookup: an absent crop_view id leaves cropView null without an error here.
    this.cropView = rootView.findViewById(R.id.crop_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the FrameLayout root. Parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCropBinding bind(@NonNull View rootView) {
    // A root other than a FrameLayout throws ClassCastException.
    return new ItemCropBinding((FrameLayout) rootView);
  }
}
