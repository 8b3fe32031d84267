/*
 * Feeds a ViewPager with image pages from an array of drawable ids. A fixed count of 20000 pages
 * is mapped back onto the array by position modulo its length, and each page is a new ImageView
 * that is added to the container and removed when the pager drops it.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Endless banner: the images repeat over a long run of pages, so the pager can start deep inside
 * it and be swiped both ways.
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] images;

    public BannerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // An empty array gives no pages, which also keeps instantiateItem from taking a modulo by
        // zero; otherwise the count stays 20000 however many images there are.
        return images.length == 0 ? 0 : 20000;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Wraps the page index onto the images: with 3 images, position 10000 shows images[1],
        // since 10000 % 3 = 1.
        image.setImageResource(images[position % images.length]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
