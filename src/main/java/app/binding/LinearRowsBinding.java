/*
 * Inflates or binds a LinearLayout-rooted layout with a FrameLayout, five row containers and an
 * ImageView, all of them required. bind looks each one up by id in order and throws with the
 * resource name of the first missing id. The private constructor then stores the views. Five
 * public fields are aliases: shareWx, shareWxAmp, shareQQ, download and shareMore hold the same
 * objects as firstRow, secondRow, thirdRow, relativeRow and fourthRow. Listeners or changes set
 * through either name therefore affect one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.IdRes;
import app.res.LayoutIds;

public final class LinearRowsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final RelativeLayout relativeRow;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout shareWx;

  @NonNull
  public final LinearLayout shareWxAmp;

  @NonNull
  public final LinearLayout shareQQ;

  @NonNull
  public final RelativeLayout download;

  @NonNull
  public final LinearLayout shareMore;

  private LinearRowsBinding(@NonNull final LinearLayout rootView, @NonNull final FrameLayout frame,
                            @NonNull final LinearLayout firstRow, @NonNull final LinearLayout secondRow,
                            @NonNull final LinearLayout thirdRow,
                            @NonNull final RelativeLayout relativeRow,
                            @NonNull final LinearLayout fourthRow, @NonNull final ImageView image) {
    this.rootView = rootView;
    this.frame = frame;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.relativeRow = relativeRow;
    this.fourthRow = fourthRow;
    this.image = image;
    // The aliases are assigned from the constructor arguments, not from separate lookups, so each
    // pair of fields always refers to one view.
    this.shareWx = firstRow;
    this.shareWxAmp = secondRow;
    this.shareQQ = thirdRow;
    this.download = relativeRow;
    this.shareMore = fourthRow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearRowsBinding inflate(@NonNull final LayoutInflater inflater,
                                          @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating without attaching returns the layout root; with attachToRoot true the inflater
    // would return parent instead, and bind would search the wrong tree.
    final View root = inflater.inflate(LayoutIds.linearRows, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearRowsBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.frameView;
      final FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdRes.firstRow;
      final LinearLayout firstRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = IdRes.secondRow;
      final LinearLayout secondRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = IdRes.thirdRow;
      final LinearLayout thirdRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // Unlike the other rows, this row is a RelativeLayout; a LinearLayout under this id would
      // fail the cast with ClassCastException.
      id = IdRes.relativeRow;
      final RelativeLayout relativeRow = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (relativeRow == null) {
        break missingId;
      }

      id = IdRes.fourthRow;
      final LinearLayout fourthRow = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = IdRes.rowsImage;
      final ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Only seven views are passed; the constructor derives the five alias fields from them.
      return new LinearRowsBinding((LinearLayout) rootView, frame, firstRow, secondRow, thirdRow,
          relativeRow, fourthRow, image);
    }
    // id still holds the lookup that failed, for example IdRes.relativeRow when only that view is
    // absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
