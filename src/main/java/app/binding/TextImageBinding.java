/*
 * Binds a ConstraintLayout-rooted view with two TextViews, a FrameLayout, an ImageView, a
 * LinearLayout and an AppCompatTextView, all of them required. SwipeRefreshBinding uses it for its
 * footer include. bind checks the views in order and throws with the resource name of the first
 * missing id. Two public fields are aliases: grantButton is the same AppCompatTextView as
 * actionText, and retryButton is the same LinearLayout as row.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.IdRes;

public final class TextImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatTextView grantButton;

  @NonNull
  public final LinearLayout retryButton;

  private TextImageBinding(@NonNull final ConstraintLayout rootView,
                           @NonNull final TextView titleText, @NonNull final FrameLayout frame,
                           @NonNull final ImageView icon, @NonNull final TextView subtitleText,
                           @NonNull final LinearLayout row, @NonNull final AppCompatTextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.frame = frame;
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.row = row;
    this.actionText = actionText;
    // Aliases from the constructor arguments: a click listener set on grantButton is set on
    // actionText, and one set on retryButton is set on row.
    this.grantButton = actionText;
    this.retryButton = row;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.headlineText;
      final TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.imageFrame;
      final FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // icon uses IdRes.overlayImage, the same id ImageOverlayBinding requires; the lookup is
      // scoped to this root, so a header using that id elsewhere does not interfere.
      id = IdRes.overlayImage;
      final ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.subtitleText;
      final TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.actionRow;
      final LinearLayout row = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      // This view must be an AppCompatTextView, not just a TextView, or the cast throws
      // ClassCastException.
      id = IdRes.actionText;
      final AppCompatTextView actionText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The seven fields come from six lookups plus the root; the constructor fills in the two
      // aliases.
      return new TextImageBinding((ConstraintLayout) rootView, titleText, frame, icon, subtitleText,
          row, actionText);
    }
    // For example, this is IdRes.actionRow when the row is the first absent view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
