/*
 * Binds a ConstraintLayout-rooted view that must contain one ImageView; SwipeRefreshBinding also
 * uses it to bind its header include.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

public final class ImageOverlayBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  private ImageOverlayBinding(@NonNull final ConstraintLayout rootView,
                              @NonNull final ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.overlayImage;
      final ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a ConstraintLayout, even though
      // the image lookup succeeded.
      return new ImageOverlayBinding((ConstraintLayout) rootView, image);
    }
    // Reached only when the overlayImage lookup returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
