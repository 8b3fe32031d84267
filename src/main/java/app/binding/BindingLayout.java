/*
 * Holds the views of one inflated layout, found by id. inflate builds the layout without attaching
 * it, adds it to the parent when asked, and hands it to bind. bind looks up eight ids in a fixed
 * order and casts each found view to its field's type. The root itself must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * Binding of the phone login / bind dialog: b back, c send code, d submit, e phone, f agreement,
 * g agreement check, i title, j code.
 */
public final class BindingLayout implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView b;
  @NonNull
  public final TextView c;
  @NonNull
  public final TextView d;
  @NonNull
  public final EditText e;
  @NonNull
  public final TextView f;
  @NonNull
  public final ImageView g;
  @NonNull
  public final TextView i;
  @NonNull
  public final EditText j;

  private BindingLayout(@NonNull LinearLayout rootView, @NonNull ImageView b, @NonNull TextView c,
                        @NonNull TextView d, @NonNull EditText e, @NonNull TextView f,
                        @NonNull ImageView g, @NonNull TextView i, @NonNull EditText j) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.i = i;
    this.j = j;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindingLayout inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root rather than the
    // parent, so bind gets the right view. Attaching is done by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.bindingLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindingLayout bind(@NonNull View rootView) {
    // The order of these ids must match the constructor's argument order, since each views[n] is
    // cast by its position.
    int[] ids = {IdRes.bindingBack, IdRes.bindingSendCode, IdRes.bindingSubmit, IdRes.bindingPhone,
        IdRes.bindingAgreement, IdRes.bindingAgree, IdRes.bindingTitle, IdRes.bindingCode};
    View[] views = new View[ids.length];
    for (int n = 0; n < ids.length; n++) {
      views[n] = androidx.viewbinding.ViewBindings.findChildViewById(rootView, ids[n]);
      // Any missing id stops binding with an exception naming that id's resource, so no field is
      // ever null.
      if (views[n] == null) {
        String missingId = rootView.getResources().getResourceName(ids[n]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // A view found with an unexpected type fails here with a ClassCastException.
    return new BindingLayout((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1],
        (TextView) views[2], (EditText) views[3], (TextView) views[4], (ImageView) views[5],
        (TextView) views[6], (EditText) views[7]);
  }
}
