/*
 * Inflates or binds a LinearLayout-rooted layout that holds a title, a subtitle and a middle
 * LinearLayout with three TextViews, all of them required. inflate produces the tree and delegates
 * to bind. bind resolves each view by id in a fixed order and returns a binding only when every
 * one is present. Otherwise it throws a NullPointerException that names the first missing id, and
 * views after that id are not checked.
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

public final class TextPanelBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView centerText;

  @NonNull
  public final TextView rightText;

  private TextPanelBinding(@NonNull final LinearLayout rootView, @NonNull final TextView titleText,
                           @NonNull final TextView subtitleText, @NonNull final LinearLayout middleRow,
                           @NonNull final TextView leftText, @NonNull final TextView centerText,
                           @NonNull final TextView rightText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.middleRow = middleRow;
    this.leftText = leftText;
    this.centerText = centerText;
    this.rightText = rightText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPanelBinding inflate(@NonNull final LayoutInflater inflater,
                                         @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, which bind needs; passing
    // parent still gives the root layout params taken from it.
    final View root = inflater.inflate(LayoutIds.textPanel, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPanelBinding bind(@NonNull final View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit, with id left at the value that
    // failed.
    missingId: {
      id = IdRes.panelTitle;
      final TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.panelSubtitle;
      final TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // middleRow is looked up separately from leftText, centerText and rightText; nothing here
      // checks that those three sit inside it.
      id = IdRes.middleRow;
      final LinearLayout middleRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (middleRow == null) {
        break missingId;
      }

      id = IdRes.leftText;
      final TextView leftText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = IdRes.centerText;
      final TextView centerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = IdRes.rightText;
      final TextView rightText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; the missing-id path does not
      // catch it.
      return new TextPanelBinding((LinearLayout) rootView, titleText, subtitleText, middleRow,
          leftText, centerText, rightText);
    }
    // Example: a layout that lacks only IdRes.centerText exits after four successful lookups and
    // reports the resource name of centerText.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
