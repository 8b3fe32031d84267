package widget;

import com.galdevik.exceler.utils.MyScrollView;

/** Told each time a MyScrollView scrolls. */
public interface ScrollViewListener {
    /**
     * x and y are the new scroll offsets, oldx and oldy the previous ones.
     */
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
