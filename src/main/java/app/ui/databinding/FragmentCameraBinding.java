/*
 * Wraps an inflated fragment_camera layout and looks up its views once in the constructor. The two
 * mode switches are grouped into nested bindings, each of which searches only inside its own bar.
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
import androidx.viewbinding.ViewBinding;

import res.R;

/**
 * Binding of fragment_camera: the preview, the top bar (close, flash), the scan and capture mode
 * bars, the shutter, the album button and the next button with its thumbnail and count.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout topBar;
  @NonNull
  public final PreviewView previewView;
  @NonNull
  public final ImageView flash;
  @NonNull
  public final ImageView close;
  @NonNull
  public final ImageView shutter;
  @NonNull
  public final ImageView album;
  @NonNull
  public final LinearLayout nextLayout;
  @NonNull
  public final TextView countText;
  @NonNull
  public final ImageView thumbnail;
  @NonNull
  public final ScanModeBar scanModeBar;
  @NonNull
  public final CaptureModeBar captureModeBar;

  /**
   * Lookups go unchecked, unlike AlertDialogBinding.bind. An absent id leaves its field null with
   * no exception here, and a view of another class throws ClassCastException at its assignment.
   */
  private FragmentCameraBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.topBar = rootView.findViewById(R.id.top_bar);
    this.previewView = rootView.findViewById(R.id.preview_view);
    this.flash = rootView.findViewById(R.id.flash);
    this.close = rootView.findViewById(R.id.close);
    this.shutter = rootView.findViewById(R.id.shutter);
    this.album = rootView.findViewById(R.id.album);
    this.nextLayout = rootView.findViewById(R.id.next_layout);
    this.countText = rootView.findViewById(R.id.count_text);
    this.thumbnail = rootView.findViewById(R.id.thumbnail);
    // The bar's root must be a LinearLayout for the nested constructor. Its child views are then
    // found under that bar only, so ids repeated elsewhere in the layout do not match.
    this.scanModeBar = new ScanModeBar(rootView.findViewById(R.id.scan_mode_bar));
    this.captureModeBar = new CaptureModeBar(rootView.findViewById(R.id.capture_mode_bar));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout root rather than
    // the parent. Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentCameraBinding((FrameLayout) rootView);
  }

  /** The normal / smart scan switch. */
  public static final class ScanModeBar implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout scanModeLayout;
    @NonNull
    public final TextView normal;
    @NonNull
    public final TextView smart;

    /**
     * Package-private, so only code in this package, such as the outer constructor, builds one. It
     * looks up its three views under the given bar alone.
     */
    ScanModeBar(@NonNull LinearLayout root) {
      this.root = root;
      this.scanModeLayout = root.findViewById(R.id.scan_mode_layout);
      this.normal = root.findViewById(R.id.normal);
      this.smart = root.findViewById(R.id.smart);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return root;
    }
  }

  /** The single / burst capture switch. */
  public static final class CaptureModeBar implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout captureModeLayout;
    @NonNull
    public final TextView single;
    @NonNull
    public final TextView burst;

    /**
     * Built like ScanModeBar, from the capture_mode_bar view, and searches only inside it.
     */
    CaptureModeBar(@NonNull LinearLayout root) {
      this.root = root;
      this.captureModeLayout = root.findViewById(R.id.capture_mode_layout);
      this.single = root.findViewById(R.id.single);
      this.burst = root.findViewById(R.id.burst);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return root;
    }
  }
}
