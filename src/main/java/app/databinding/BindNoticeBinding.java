/*
 * Links the views of bind_notice_dialog to typed fields. Both inflate forms build the view tree
 * and pass it to bind, which looks up the message and the two button views by id and stops with an
 * exception if any of them is absent. The root is cast to LinearLayout, so the layout's top
 * element must be a LinearLayout or the cast fails.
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
 * Binding of bind_notice_dialog: the message and two buttons.
 */
public final class BindNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView secondButton;

  private BindNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull TextView firstButton, @NonNull TextView secondButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to inflate, so the parent only supplies layout parameters; attaching happens
    // through addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bind_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindNoticeBinding bind(@NonNull View rootView) {
    // The one id variable is reused for every lookup, so a failure reports the resource name of
    // the view that was actually missing.
    int id;
    id = R.id.bind_notice_message;
    TextView messageText = ViewBindings.findChildViewById(rootView, id);
    // A missing child raises NullPointerException carrying the id's resource name rather than
    // returning a binding with a null field.
    if (messageText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.bind_notice_first;
    TextView firstButton = ViewBindings.findChildViewById(rootView, id);
    if (firstButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.bind_notice_second;
    TextView secondButton = ViewBindings.findChildViewById(rootView, id);
    if (secondButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BindNoticeBinding((LinearLayout) rootView, messageText, firstButton, secondButton);
  }
}
