/*
 * Wraps an inflated fragment_crop layout, binding its page list and nine text views once when
 * constructed. Callers read the views from the final fields.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

/**
 * Binding of fragment_crop: the pages, back (containerFrame), save (iconView), page number
 * (titleText) of count (countText), previous/next (leftFrame/rightFrame), smart (toolbarRow),
 * reset (headerRow) and rotate left (footerRow).
 */
public final class FragmentCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final RecyclerView cropList;
  @NonNull
  public final TextView containerFrame;
  @NonNull
  public final TextView iconView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView leftFrame;
  @NonNull
  public final TextView rightFrame;
  @NonNull
  public final TextView toolbarRow;
  @NonNull
  public final TextView headerRow;
  @NonNull
  public final TextView footerRow;

  /**
   * Every lookup is unchecked: a missing id leaves that field null without an error here. The
   * generic findViewById casts to the field's type, throwing ClassCastException on a mismatch.
   */
  private FragmentCropBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Scoped to this root, so only views inside fragment_crop can match.
    this.cropList = rootView.findViewById(R.id.crop_list);
    this.containerFrame = rootView.findViewById(R.id.container_frame);
    this.iconView = rootView.findViewById(R.id.icon_view);
    this.titleText = rootView.findViewById(R.id.title_text);
    this.countText = rootView.findViewById(R.id.count_text);
    this.leftFrame = rootView.findViewById(R.id.left_frame);
    this.rightFrame = rootView.findViewById(R.id.right_frame);
    this.toolbarRow = rootView.findViewById(R.id.toolbar_row);
    this.headerRow = rootView.findViewById(R.id.header_row);
    this.footerRow = rootView.findViewById(R.id.footer_row);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the root handed to bind is the layout's own root. With
    // attachToParent true a non-null parent is needed, else addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropBinding bind(@NonNull View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentCropBinding((LinearLayout) rootView);
  }
}
