/*
 * Inflates or binds a LinearLayout-rooted layout that holds seven required views: a nested
 * LinearLayout, three ImageViews and three TextViews. inflate creates the tree and then delegates
 * to bind. bind resolves each child by id in a fixed order and builds the binding only if all of
 * them are present. Otherwise it throws with the resource name of the first missing id. All fields
 * are final and are set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

public final class ImageTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private ImageTextBinding(@NonNull final LinearLayout rootView,
                           @NonNull final LinearLayout bodyLayout, @NonNull final ImageView icon,
                           @NonNull final TextView label, @NonNull final ImageView leftImage,
                           @NonNull final ImageView rightImage,
                           @NonNull final TextView primaryText,
                           @NonNull final TextView secondaryText) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.icon = icon;
    this.label = label;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull final LayoutInflater inflater,
                                         @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, and the call returns the layout root rather than parent, which is
    // what bind must receive.
    final View root = inflater.inflate(LayoutIds.imageText, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.bodyLayout;
      final LinearLayout bodyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // icon is looked up with IdRes.frameView and cast to ImageView; in this layout that id must
      // name an ImageView or the cast throws ClassCastException.
      id = IdRes.frameView;
      final ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = IdRes.label;
      final TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = IdRes.leftImage;
      final ImageView leftImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = IdRes.rightImage;
      final ImageView rightImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = IdRes.primaryText;
      final TextView primaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      // secondaryText comes from IdRes.caption, the last lookup, so a missing caption is reported
      // only after the six earlier views were found.
      id = IdRes.caption;
      final TextView secondaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ImageTextBinding((LinearLayout) rootView, bodyLayout, icon, label, leftImage,
          rightImage, primaryText, secondaryText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
