/*
 * Wraps an inflated fragment_single_crop layout. The constructor finds each view once, wraps the
 * mode switch in its own nested binding, and exposes all of them as final fields.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.pqpo.smartcropperlib.view.CropImageView;
import res.R;

/**
 * Binding of fragment_single_crop: the crop view, the original/smart switch, reset, rotate,
 * back and save.
 */
public final class FragmentSingleCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ModeBar modeBar;
  @NonNull
  public final TextView resetButton;
  @NonNull
  public final TextView rotateLeftButton;
  @NonNull
  public final TextView rotateRightButton;
  @NonNull
  public final TextView backButton;
  @NonNull
  public final TextView saveButton;
  @NonNull
  public final CropImageView cropView;

  private FragmentSingleCropBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // mode_bar must be a LinearLayout, since the nested constructor takes one. Its two buttons are
    // then sought only inside that bar.
    this.modeBar = new ModeBar(rootView.findViewById(R.id.mode_bar));
    this.resetButton = rootView.findViewById(R.id.reset_button);
    this.rotateLeftButton = rootView.findViewById(R.id.rotate_left_button);
    this.rotateRightButton = rootView.findViewById(R.id.rotate_right_button);
    this.backButton = rootView.findViewById(R.id.back_button);
    this.saveButton = rootView.findViewById(R.id.save_button);
    // The crop view is the library's CropImageView. Like the other lookups it is unchecked, so an
    // absent id leaves the field null.
    this.cropView = rootView.findViewById(R.id.crop_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached while inflating so that bind gets the layout root. A non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_single_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleCropBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the root is a LinearLayout.
    return new FragmentSingleCropBinding((LinearLayout) rootView);
  }

  /** The original / smart switch. */
  public static final class ModeBar implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView originalButton;
    @NonNull
    public final TextView smartButton;

    /**
     * Package-private, so it is built only from this package, here by the outer constructor.
     */
    ModeBar(@NonNull LinearLayout root) {
      this.root = root;
      this.originalButton = root.findViewById(R.id.original_button);
      this.smartButton = root.findViewById(R.id.smart_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return root;
    }
  }
}
