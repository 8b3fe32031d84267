/*
 * Inflates or binds a LinearLayout-rooted layout with four required TextViews and a divider View.
 * bind looks each one up by id in order and throws with the resource name of the first missing id.
 * inflate builds the tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

public final class TextQuadBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final View divider;

  private TextQuadBinding(@NonNull final LinearLayout rootView, @NonNull final TextView firstText,
                          @NonNull final TextView secondText, @NonNull final TextView thirdText,
                          @NonNull final TextView fourthText, @NonNull final View divider) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.divider = divider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextQuadBinding inflate(@NonNull final LayoutInflater inflater,
                                        @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Unattached inflation returns the layout root for bind; parent is required when
    // attachToParent is true.
    final View root = inflater.inflate(LayoutIds.textQuad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextQuadBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: the first absent id among the five is the one reported.
      id = IdRes.firstText;
      final TextView firstText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.secondText;
      final TextView secondText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = IdRes.thirdText;
      final TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The fourth TextView uses IdRes.caption rather than a numbered id, so renaming that id in
      // the layout means updating this lookup too.
      id = IdRes.caption;
      final TextView fourthText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = IdRes.divider;
      // There is no cast: the divider may be any View subclass, so only its absence can fail.
      final View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the root cast throws
      // ClassCastException for any other root type.
      return new TextQuadBinding((LinearLayout) rootView, firstText, secondText, thirdText,
          fourthText, divider);
    }
    // getResourceName gives the failing id in package:type/entry form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
