package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The control panel of scan_camera (panel_layout); CameraScanBinding binds it by its root alone. */
public final class ControlPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ControlPanelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlPanelBinding bind(@NonNull View rootView) {
    // Only the root is bound. A root that isn't a LinearLayout throws ClassCastException.
    return new ControlPanelBinding((LinearLayout) rootView);
  }
}
