/*
 * Binds an already-inflated LinearLayout root that must contain one TextView, and exposes the root
 * under two names, getRoot and contentLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.IdRes;

public final class SingleTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView label;

  private SingleTextBinding(@NonNull final LinearLayout rootView,
                            @NonNull final LinearLayout contentLayout,
                            @NonNull final TextView label) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.label = label;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The root view itself is also exposed as the content layout.
      final LinearLayout contentLayout = (LinearLayout) rootView;
      // The root cast above runs before any lookup, so a root that is not a LinearLayout fails
      // with ClassCastException rather than with the missing-id message.
      id = IdRes.singleLabel;
      final TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // contentLayout is passed as both the root and the content argument, so both fields hold the
      // same object.
      return new SingleTextBinding(contentLayout, contentLayout, label);
    }
    // Only IdRes.singleLabel can be missing here.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
