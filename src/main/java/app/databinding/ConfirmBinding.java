/*
 * Links the views of confirm_dialog to typed fields: two texts, a button bar, and the ok and
 * cancel buttons inside it. inflate builds the tree and passes it to bind, which finds each view
 * by id in a fixed order and throws at the first one missing. A binding therefore exists only when
 * all five views were found. The root is cast to LinearLayout, which the layout's top element must
 * match.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdevik.exceler.R;

/**
 * Binding of confirm_dialog: main and sub text, a bar with ok and cancel.
 */
public final class ConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView mainText, @NonNull TextView subText, @NonNull LinearLayout buttonBar, @NonNull TextView okButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.subText = subText;
    this.buttonBar = buttonBar;
    this.okButton = okButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view without container layout parameters; the caller attaches it, for
    // example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here, so addView below decides attachment; attachToParent with a
    // null parent would fail at that call.
    View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBinding bind(@NonNull View rootView) {
    // One id variable serves every lookup, so the exception names whichever view is missing.
    int id;
    id = R.id.confirm_main_text;
    TextView mainText = ViewBindings.findChildViewById(rootView, id);
    if (mainText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.confirm_sub_text;
    TextView subText = ViewBindings.findChildViewById(rootView, id);
    if (subText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The button bar is a LinearLayout; if the layout gives this id to another view type, the
    // assignment fails.
    id = R.id.confirm_button_bar;
    LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
    if (buttonBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.confirm_ok;
    TextView okButton = ViewBindings.findChildViewById(rootView, id);
    if (okButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.confirm_cancel;
    TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
    // The lookups stop at the first missing view, so only the first absent id is reported, even if
    // several are missing.
    if (cancelButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // This cast also relies on the top element of confirm_dialog being a LinearLayout.
    return new ConfirmBinding((LinearLayout) rootView, mainText, subText, buttonBar, okButton, cancelButton);
  }
}
