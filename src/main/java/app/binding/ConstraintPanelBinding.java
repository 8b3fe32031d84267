/*
 * Wraps an already-inflated view tree whose root is a ConstraintLayout and exposes eight of its
 * views as typed final fields. The static bind method looks up each required child by id in a
 * fixed order and casts it to its widget type. It builds the binding only when every lookup
 * succeeds, and otherwise reports the first id that was not found. There is no inflate method
 * here, so callers inflate the layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

public final class ConstraintPanelBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Returned by getRoot; the same object is also stored in container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ConstraintPanelBinding(@NonNull final ConstraintLayout rootView,
                                 @NonNull final FrameLayout frame, @NonNull final TextView title,
                                 @NonNull final FrameLayout secondFrame,
                                 @NonNull final ImageView image, @NonNull final LinearLayout row,
                                 @NonNull final ConstraintLayout container,
                                 @NonNull final TextView firstText,
                                 @NonNull final TextView secondText) {
    this.rootView = rootView;
    this.frame = frame;
    this.title = title;
    this.secondFrame = secondFrame;
    this.image = image;
    this.row = row;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintPanelBinding bind(@NonNull final View rootView) {
    // Keeps the id of the lookup in progress, so that after a break out of the labeled block the
    // error names the first child that was missing.
    int id;
    missingId: {
      id = IdRes.panelFrame;
      // Each result is cast; a view with this id but a different widget type throws
      // ClassCastException instead of taking the missing-id path.
      final FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdRes.titleView;
      final TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdRes.secondFrame;
      final FrameLayout secondFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = IdRes.panelImage;
      final ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = IdRes.panelRow;
      final LinearLayout row = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // The root view itself is also exposed as the container.
      final ConstraintLayout container = (ConstraintLayout) rootView;
      id = IdRes.upperText;
      final TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.lowerText;
      final TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast here repeats the one
      // made for container, so both fields hold one object.
      return new ConstraintPanelBinding((ConstraintLayout) rootView, frame, title, secondFrame,
          image, row, container, firstText, secondText);
    }
    // Example: if only IdRes.titleView is absent, the block exits with id still set to it, and the
    // message ends with that id's name in package:type/entry form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
