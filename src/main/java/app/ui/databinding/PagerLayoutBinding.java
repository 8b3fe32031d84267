/*
 * Gives typed access to the pager_layout views under a LinearLayout root, including a ViewPager2.
 * An inflate overload that takes only the inflater delegates to the three-argument one, which
 * inflates and calls bind. bind looks up ten IDs and fails on the first missing one with a
 * NullPointerException naming it. Several fields are filled from IDs whose names differ from the
 * field names.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import res.R;

public final class PagerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from ID content_frame.
   */
  @NonNull
  public final ImageView imageOne;

  /**
   * Filled from ID frame_container.
   */
  @NonNull
  public final ImageView imageTwo;

  /**
   * Filled from ID subtitle_text, while subtitleText below comes from ID secondary_text.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView badgeImage;

  private PagerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull TextView titleText, @NonNull View divider,
      @NonNull LinearLayout tabLayout, @NonNull TextView subtitleText,
      @NonNull TextView captionText, @NonNull TextView countText, @NonNull ViewPager2 viewPager,
      @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.titleText = titleText;
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.countText = countText;
    this.viewPager = viewPager;
    this.badgeImage = badgeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflater returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.pager_layout, parent, false);
    // parent is dereferenced on this path, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the exception below can name it.
    int id;
    // Each null result breaks past the return to the throw at the end of the method.
    missingId: {
      id = R.id.content_frame;
      // The lookup result is cast to the declared type on assignment, so if content_frame is not
      // an ImageView in pager_layout this throws ClassCastException instead of breaking out.
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.frame_container;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new PagerLayoutBinding((LinearLayout) rootView, imageOne, imageTwo, titleText, divider,
          tabLayout, subtitleText, captionText, countText, viewPager, badgeImage);
    }
    // For example, a missing view_pager view yields a message ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
