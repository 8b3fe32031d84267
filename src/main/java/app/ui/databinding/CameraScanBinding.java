/*
 * Gives typed access to the views of the scan_camera layout, whose root must be a LinearLayout.
 * inflate builds the layout, optionally attaches it to a parent, and passes the new root to bind.
 * bind looks up thirteen IDs in a fixed order and hands the results to the private constructor.
 * The first ID that cannot be found ends the lookup and is reported through a
 * NullPointerException, so bind never returns a partly filled binding.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtevel.ocrlibs_kt.ui.widget.HorizontalCenterSelectorView;

import res.R;

public final class CameraScanBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * Holds a nested binding, not a view: the view found under panel_layout is wrapped by
   * ControlPanelBinding.bind before it is stored here.
   */
  @NonNull
  public final ControlPanelBinding panelBinding;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final HorizontalCenterSelectorView selectorTop;

  @NonNull
  public final FrameLayout cameraFrame;

  @NonNull
  public final ConstraintLayout overlayLayout;

  /**
   * Filled from the view whose ID is list_frame, which does not match this field's name, so look
   * under that ID when editing the layout.
   */
  @NonNull
  public final ImageFilterView flashToggle;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final HorizontalCenterSelectorView selectorBottom;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, which is what
   * makes the NonNull annotations on the fields hold.
   */
  private CameraScanBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameTop,
      @NonNull ControlPanelBinding panelBinding, @NonNull TextView hintText,
      @NonNull HorizontalCenterSelectorView selectorTop, @NonNull FrameLayout cameraFrame,
      @NonNull ConstraintLayout overlayLayout, @NonNull ImageFilterView flashToggle,
      @NonNull TextView captionText, @NonNull LinearLayout bottomBar,
      @NonNull PreviewView previewView, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout controlLayout,
      @NonNull HorizontalCenterSelectorView selectorBottom) {
    this.rootView = rootView;
    this.frameTop = frameTop;
    this.panelBinding = panelBinding;
    this.hintText = hintText;
    this.selectorTop = selectorTop;
    this.cameraFrame = cameraFrame;
    this.overlayLayout = overlayLayout;
    this.flashToggle = flashToggle;
    this.captionText = captionText;
    this.bottomBar = bottomBar;
    this.previewView = previewView;
    this.closeButton = closeButton;
    this.controlLayout = controlLayout;
    this.selectorBottom = selectorBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the new layout root instead of
    // parent, while parent can still supply layout params for that root.
    View root = inflater.inflate(R.layout.scan_camera, parent, false);
    // Attaching by hand keeps the return value the layout root; parent is dereferenced here, so it
    // must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraScanBinding bind(@NonNull View rootView) {
    // Always holds the ID being looked up right now, so after a break it names exactly the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the exception after it.
    missingId: {
      id = R.id.content_frame;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      View panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }
      // The included panel is found as a plain View first and only then wrapped in its own binding
      // type.
      ControlPanelBinding panelBinding = ControlPanelBinding.bind(panelLayout);

      id = R.id.hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.selector_top;
      HorizontalCenterSelectorView selectorTop = ViewBindings.findChildViewById(rootView, id);
      if (selectorTop == null) {
        break missingId;
      }

      id = R.id.camera_frame;
      FrameLayout cameraFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrame == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.list_frame;
      ImageFilterView flashToggle = ViewBindings.findChildViewById(rootView, id);
      if (flashToggle == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.control_layout;
      ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.selector_bottom;
      HorizontalCenterSelectorView selectorBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectorBottom == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new CameraScanBinding((LinearLayout) rootView, frameTop, panelBinding, hintText,
          selectorTop, cameraFrame, overlayLayout, flashToggle, captionText, bottomBar, previewView,
          closeButton, controlLayout, selectorBottom);
    }
    // getResourceName gives the package:type/entry form, so a missing hint view produces a message
    // ending in id/hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
