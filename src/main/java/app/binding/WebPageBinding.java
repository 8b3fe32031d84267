/*
 * Binds the web_page layout, a LinearLayout holding an image, a title and a WebView. inflate
 * creates the tree and hands the root to bind, which resolves the three views in that order and
 * throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

public final class WebPageBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView title;

  public final WebView webView;

  private WebPageBinding(LinearLayout rootView, ImageView icon, TextView title, WebView webView) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebPageBinding bind(View rootView) {
    int id;
    missingId: {
      // The icon field is bound from the header id, the same id name ImageRowsBinding uses for a
      // FrameLayout. Here the found view must be an ImageView, or the cast throws.
      id = R.id.header;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The WebView is only held by reference; nothing here configures it, so its settings and
      // page loading are left to the caller.
      WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebPageBinding((LinearLayout) rootView, icon, title, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
