/*
 * Shows a horizontally scrollable row of pill-shaped labels, each with an optional icon, where the
 * selected item is drawn larger, bold and more opaque. onMeasure turns the item list into
 * ItemLayoutInfo entries laid end to end from x = 0. onLayout derives the scroll bounds from the
 * first and last item centers and applies any pending index, and onDraw paints from those same
 * entries. Drags scroll the content and re-highlight the item nearest the view center, while a tap
 * or a release goes through selectItem, which scrolls that item to the center and can call the
 * listener. A selection asked for before the view has a width or rebuilt layouts is kept in
 * pendingIndex and replayed after the next layout.
 */
package com.obtevel.ocrlibs_kt.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import resources.StyleableIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fragment.SelectorItem;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

/**
 * 带放大/居中效果的「可吸附」横向居中选择器 View。
 * 横向可滚动，选中项在视觉中心且字号放大；可点击吸附；支持按索引选中与回调。
 *
 * 使用时调用 [setItems] 设置列表，[selectItem] 选中指定项，[setOnItemSelectedListener] 设置选中回调。
 */
public final class HorizontalCenterSelectorView extends View {
    /**
     * Position and time of the last down event; the up handler uses them to tell a tap from a
     * drag.
     */
    private float downX;
    private long downTime;
    private float iconPadding;
    private final Paint backgroundPaint;
    private float itemSpacing;
    /**
     * X of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastX;
    /**
     * Scroll bounds that put the first (min) or last (max) item center at the view center; min can
     * be negative, e.g. first center 40 in a 300 px view gives -110, and both stay 0 until a
     * layout with items, so scrollTo pins the content at 0 before then.
     */
    private int maxScrollX;
    private int minScrollX;
    private Function2<? super Integer, ? super SelectorItem, Unit> onItemSelectedListener;
    /**
     * Index to apply once layouts exist, -1 for none; set by setItems or by selectItem when the
     * view is not ready, and cleared in onLayout.
     */
    private int pendingIndex;
    private int selectedAlpha;
    /**
     * -1 until an item has been selected.
     */
    private int selectedIndex;
    private int textColor;
    private final Paint textPaint;
    /**
     * Distance from the vertical center down to the text baseline, computed in onMeasure at the
     * selected text size.
     */
    private float textBaseline;
    private float normalTextSize;
    private float iconSize;
    private int normalAlpha;
    private final int touchSlop;
    private float selectedTextSize;
    private final float verticalPadding;
    private final float horizontalPadding;
    private final OverScroller scroller;
    /**
     * Rebuilt by onMeasure with one entry per item in list order, so after a measure pass its
     * indices match those of items.
     */
    private final List<ItemLayoutInfo> itemLayouts;
    private List<SelectorItem> items;

    public HorizontalCenterSelectorView(Context context, AttributeSet attrs) {
        // Mask bit 4 replaces defStyleAttr with 0 while the given attrs are kept.
        this(context, attrs, 0, 4, null);
    }

    /**
     * 构造，可传入 attrs、defStyleAttr。
     * @param context 上下文
     * @param attrs XML 属性
     * @param defStyleAttr 默认主题属性
     */
    public HorizontalCenterSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.items = CollectionsKt.emptyList();
        this.itemLayouts = new ArrayList();
        this.selectedIndex = -1;
        this.pendingIndex = -1;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.horizontalCenterSelectorView);
        this.normalTextSize = typedArray.getDimension(StyleableIds.normalTextSize, spToPx(14.0f));
        this.selectedTextSize = typedArray.getDimension(StyleableIds.selectedTextSize, spToPx(14.0f));
        this.textColor = typedArray.getColor(StyleableIds.textColor, -1);
        // The attribute is a 0–1 fraction scaled to 0–255 and clamped; the default 0.5 gives 127
        // because the cast truncates 127.5.
        this.normalAlpha = RangesKt.coerceIn((int) (typedArray.getFloat(StyleableIds.normalAlpha, 0.5f) * 255), 0, 255);
        this.selectedAlpha = RangesKt.coerceIn((int) (typedArray.getFloat(StyleableIds.selectedAlpha, 1.0f) * 255), 0, 255);
        this.itemSpacing = typedArray.getDimension(StyleableIds.itemSpacing, dpToPx(24.0f));
        this.iconPadding = typedArray.getDimension(StyleableIds.iconPadding, dpToPx(5.0f));
        this.iconSize = typedArray.getDimension(StyleableIds.iconSize, dpToPx(13.5f));
        typedArray.recycle();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.scroller = new OverScroller(context, new DecelerateInterpolator());
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.horizontalPadding = dpToPx(8.5f);
        this.verticalPadding = dpToPx(5.5f);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is drawn from an explicit left x that onDraw computes, so left alignment is needed.
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // Only the RGB of this color lasts, because onDraw overwrites the alpha for each item (220
        // selected, 140 otherwise).
        this.backgroundPaint.setColor(-16777216);
    }

    /**
     * Default-argument constructor: mask bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0.
     */
    public HorizontalCenterSelectorView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final float dpToPx(float dp) {
        // At density 2.0, 8.5dp becomes 17px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Rasterizes a drawable resource into a size by size ARGB bitmap, stretching it to those
     * bounds; returns null when the drawable cannot be loaded, and onDraw then skips the icon
     * while its width stays reserved because hasIcon is still true.
     */
    private final Bitmap loadIconBitmap(int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Target of the Runnable posted by onLayout: jumps to the index without animation, and it does
     * fire the listener.
     */
    private static final void selectSilently$lambda(HorizontalCenterSelectorView horizontalCenterSelectorView, int index) {
        horizontalCenterSelectorView.selectItem(index, false, true);
    }

    /**
     * Finds the item whose center is closest to the view center in content coordinates (scrollX
     * plus half the width) and animates it to the center with a listener call; ties keep the
     * earlier item because only a strictly smaller distance replaces the current best.
     */
    private final void snapToNearestItem() {
        if (this.itemLayouts.isEmpty()) {
            return;
        }
        float viewCenterX = getScrollX() + (getWidth() / 2.0f);
        Iterator<ItemLayoutInfo> it = this.itemLayouts.iterator();
        ItemLayoutInfo nearest = null;
        if (it.hasNext()) {
            nearest = it.next();
            if (it.hasNext()) {
                float minDistance = Math.abs(nearest.getCenterX() - viewCenterX);
                do {
                    ItemLayoutInfo candidate = it.next();
                    float distance = Math.abs(candidate.getCenterX() - viewCenterX);
                    if (Float.compare(minDistance, distance) > 0) {
                        nearest = candidate;
                        minDistance = distance;
                    }
                } while (it.hasNext());
            }
        }
        ItemLayoutInfo itemLayoutInfo = nearest;
        if (itemLayoutInfo != null) {
            // indexOf finds the entry's position through ItemLayoutInfo.equals.
            selectItem(this.itemLayouts.indexOf(itemLayoutInfo), true, true);
        }
    }

    private final float spToPx(float sp) {
        // The result follows the user's font scale as well as
        // density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Same nearest-center search as snapToNearestItem, used while dragging: it only moves the
     * highlight and redraws, with no scroll and no listener call, and skips the redraw when the
     * index has not changed.
     */
    private final void updateSelectedIndexFromScroll() {
        float viewCenterX = getScrollX() + (getWidth() / 2.0f);
        Iterator<ItemLayoutInfo> it = this.itemLayouts.iterator();
        ItemLayoutInfo nearest = null;
        if (it.hasNext()) {
            nearest = it.next();
            if (it.hasNext()) {
                float minDistance = Math.abs(nearest.getCenterX() - viewCenterX);
                do {
                    ItemLayoutInfo candidate = it.next();
                    float distance = Math.abs(candidate.getCenterX() - viewCenterX);
                    if (Float.compare(minDistance, distance) > 0) {
                        nearest = candidate;
                        minDistance = distance;
                    }
                } while (it.hasNext());
            }
        }
        ItemLayoutInfo itemLayoutInfo = nearest;
        int index = itemLayoutInfo != null ? this.itemLayouts.indexOf(itemLayoutInfo) : -1;
        if (index == -1 || index == this.selectedIndex) {
            return;
        }
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current position (bounded by the
        // scrollTo override) and asks for another frame; once it has finished nothing happens.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 设置列表数据；传入 [SelectorItem] 的 titleRes 和 iconRes。
     * @param newItems 列表
     * @param initialIndex 初始选中索引，null 为不指定
     */
    public final void setItems(List<SelectorItem> newItems, Integer initialIndex) {
        this.items = newItems;
        // A null initialIndex keeps any pending index set earlier.
        if (initialIndex != null) {
            this.pendingIndex = initialIndex.intValue();
        }
        // itemLayouts still describe the old list until requestLayout leads to onMeasure, which
        // rebuilds them, and onLayout, which applies the pending index.
        requestLayout();
        invalidate();
    }

    /**
     * 按索引选中项。
     * @param index 索引
     * @param animate 是否滚动动画
     * @param triggerCallback 是否触发 [onItemSelectedListener]
     */
    public final void selectItem(int index, boolean animate, boolean triggerCallback) {
        if (this.items.isEmpty()) {
            return;
        }
        // Clamped only from above: index 9 with 4 items becomes 3.
        int targetIndex = RangesKt.coerceAtMost(index, CollectionsKt.getLastIndex(this.items));
        // Without a width the center cannot be computed, so the index is stored as pending and
        // marked selected; nothing scrolls and no listener runs now, but onLayout replays it
        // through the path that does call the listener.
        if (getWidth() == 0) {
            this.pendingIndex = targetIndex;
            this.selectedIndex = targetIndex;
            return;
        }
        // Covers a call made after setItems with a longer list but before onMeasure has rebuilt
        // itemLayouts.
        if (targetIndex >= this.itemLayouts.size()) {
            this.pendingIndex = targetIndex;
            this.selectedIndex = targetIndex;
            return;
        }
        // Scroll that puts the item center at the view center: center 520 in a 300 px view gives
        // 370; scrollTo later clamps it to the bounds.
        int targetScrollX = (int) (this.itemLayouts.get(targetIndex).getCenterX() - (getWidth() / 2.0f));
        if (animate) {
            int scrollDelta = targetScrollX - getScrollX();
            if (scrollDelta != 0) {
                // A 350 ms animation advanced frame by frame in computeScroll; skipped when the
                // item is already centered.
                this.scroller.startScroll(getScrollX(), 0, scrollDelta, 0, 350);
                invalidate();
            }
        } else {
            scrollTo(targetScrollX, 0);
        }
        // Selecting the same index again is silent unless a callback is asked for; with
        // triggerCallback true the listener fires even when the index is unchanged.
        if (this.selectedIndex == targetIndex && !triggerCallback) {
            return;
        }
        this.selectedIndex = targetIndex;
        invalidate();
        if (triggerCallback) {
            Function2<? super Integer, ? super SelectorItem, Unit> function2 = this.onItemSelectedListener;
            if (function2 != null) {
                function2.invoke(Integer.valueOf(this.selectedIndex), this.items.get(this.selectedIndex));
                return;
            }
        }
    }

    /** 当前选中项索引。 */
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a measure pass has built layouts.
        if (this.itemLayouts.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2.0f;
        float baselineY = centerY + this.textBaseline;
        // setColor resets the paint alpha to the color's own, so each item's setAlpha below must
        // follow it.
        this.textPaint.setColor(this.textColor);
        int index = 0;
        int size = this.itemLayouts.size();
        while (index < size) {
            ItemLayoutInfo itemLayoutInfo = this.itemLayouts.get(index);
            int current = index;
            boolean selected = current == this.selectedIndex;
            // Size, alpha and bold are switched per item on one shared paint, so every property an
            // item needs must be set inside the loop.
            this.textPaint.setTextSize(selected ? this.selectedTextSize : this.normalTextSize);
            this.textPaint.setAlpha(selected ? this.selectedAlpha : this.normalAlpha);
            this.textPaint.setFakeBoldText(selected);
            // The pill height follows the current text size, so the selected pill is taller; its
            // width comes from totalWidth measured at the selected size, so normal-size text sits
            // left-aligned with spare room on its right.
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            float descent = fontMetrics.descent;
            float ascent = fontMetrics.ascent;
            float textHeight = descent - ascent;
            float totalWidth = itemLayoutInfo.getTotalWidth() + (this.horizontalPadding * 2);
            float totalHeight = textHeight + (this.verticalPadding * 2);
            // Example: totalWidth 60 plus horizontalPadding 17 on each side gives a 94 px pill
            // whose left edge is 47 px before the item center.
            float left = itemLayoutInfo.getCenterX() - (totalWidth / 2.0f);
            // A radius of half the height gives fully round ends.
            float radius = totalHeight / 2.0f;
            float top = centerY - radius;
            float bottom = totalHeight + top;
            this.backgroundPaint.setAlpha(selected ? 220 : 140);
            canvas.drawRoundRect(left, top, totalWidth + left, bottom, radius, radius, this.backgroundPaint);
            float contentX = left + this.horizontalPadding;
            if (itemLayoutInfo.getHasIcon() && itemLayoutInfo.getIconBitmap() != null) {
                float iconTop = centerY - (this.iconSize / 2.0f);
                // The icon is vertically centered and drawn with the text paint, so it takes the
                // same alpha as its label.
                canvas.drawBitmap(itemLayoutInfo.getIconBitmap(), contentX, iconTop, this.textPaint);
                contentX += this.iconSize + this.iconPadding;
            }
            // One baseline, measured at the selected size, serves both text sizes.
            canvas.drawText(itemLayoutInfo.getText(), contentX, baselineY, this.textPaint);
            index = current + 1;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.itemLayouts.isEmpty()) {
            return;
        }
        // Both bounds depend on the current width, so they are recomputed on every layout.
        this.minScrollX = (int) (CollectionsKt.first(this.itemLayouts).getCenterX() - (getWidth() / 2.0f));
        this.maxScrollX = (int) (CollectionsKt.last(this.itemLayouts).getCenterX() - (getWidth() / 2.0f));
        // The pending index is read and cleared once, and posting defers the selection until this
        // layout pass has finished.
        final int index = this.pendingIndex;
        if (index != -1) {
            this.pendingIndex = -1;
            post(() -> selectSilently$lambda(this, index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An empty list clears the layouts so onDraw and onLayout skip their work.
        if (this.items.isEmpty()) {
            this.itemLayouts.clear();
            return;
        }
        this.itemLayouts.clear();
        // Measuring at the selected size makes every width fit the largest text; the same metrics
        // give textBaseline, e.g. ascent -30 and descent 8 give 11, a baseline 11 px below center.
        this.textPaint.setTextSize(this.selectedTextSize);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        this.textBaseline = Math.abs(fontMetrics.ascent + fontMetrics.descent) / 2.0f;
        float offsetX = 0.0f;
        int iconSizePx = (int) this.iconSize;
        for (SelectorItem selectorItem : this.items) {
            String string = getContext().getString(selectorItem.getTitleRes());
            // An iconRes of 0 means no icon.
            boolean hasIcon = selectorItem.getIconRes() != 0;
            float itemWidth = this.textPaint.measureText(string);
            if (hasIcon) {
                itemWidth += this.iconSize + this.iconPadding;
            }
            // Items are placed end to end with itemSpacing between them: widths 40 and 60 with
            // spacing 48 give centers 20 and 118.
            float centerX = offsetX + (itemWidth / 2.0f);
            List<ItemLayoutInfo> list = this.itemLayouts;
            // Icons are rasterized again on every measure pass.
            Bitmap iconBitmap = hasIcon ? loadIconBitmap(selectorItem.getIconRes(), iconSizePx) : null;
            list.add(new ItemLayoutInfo(selectorItem, string, itemWidth, centerX, iconBitmap, hasIcon));
            offsetX += itemWidth + this.itemSpacing;
        }
        // Height is the text height at the selected size plus vertical padding on both sides plus
        // the view's own padding; the width is the spec size whatever its mode.
        int desiredHeight = ((int) Math.ceil(this.textPaint.descent() - this.textPaint.ascent() + (this.verticalPadding * 2))) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event asks the parent not to intercept, so a scrolling parent cannot take over
        // horizontal drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        // Down: stop any running snap animation and record the start; returning true keeps the
        // rest of the gesture coming here.
        if (action == 0) {
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            this.lastX = event.getX();
            this.downX = event.getX();
            this.downTime = System.currentTimeMillis();
            return true;
        }
        // Up or cancel ends the gesture.
        if (action == 1 || action == 3) {
            // A tap is a move under the touch slop that lasts under 200 ms; it selects the item
            // whose center is nearest the touch point in content coordinates (touch x plus
            // scrollX).
            if (Math.abs(event.getX() - this.downX) < this.touchSlop && System.currentTimeMillis() - this.downTime < 200) {
                float touchX = event.getX() + getScrollX();
                Iterator<ItemLayoutInfo> it = this.itemLayouts.iterator();
                ItemLayoutInfo nearest = null;
                if (it.hasNext()) {
                    nearest = it.next();
                    if (it.hasNext()) {
                        float minDistance = Math.abs(nearest.getCenterX() - touchX);
                        do {
                            ItemLayoutInfo candidate = it.next();
                            float distance = Math.abs(candidate.getCenterX() - touchX);
                            if (Float.compare(minDistance, distance) > 0) {
                                nearest = candidate;
                                minDistance = distance;
                            }
                        } while (it.hasNext());
                    }
                }
                ItemLayoutInfo itemLayoutInfo = nearest;
                if (itemLayoutInfo != null) {
                    // Mask bit 2 makes animate take its default of true; the listener is called.
                    selectItem$default(this, this.itemLayouts.indexOf(itemLayoutInfo), false, true, 2, null);
                }
            } else {
                // Any other release settles onto the nearest item.
                snapToNearestItem();
            }
        } else if (action == 2) {
            // A finger moving right by 10 px gives scrollBy(-10), so the content follows the
            // finger; scrollBy goes through the bounded scrollTo.
            scrollBy((int) (-(event.getX() - this.lastX)), 0);
            this.lastX = event.getX();
            updateSelectedIndexFromScroll();
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and scroller frames, is held within the item bounds; y
        // is passed through unchanged.
        super.scrollTo(RangesKt.coerceIn(x, this.minScrollX, this.maxScrollX), y);
    }

    /**
     * 设置选中回调。
     * @param listener 回调，参数为 (index, item)
     */
    public final void setOnItemSelectedListener(Function2<? super Integer, ? super SelectorItem, Unit> listener) {
        // Replaces any earlier listener; null removes it.
        this.onItemSelectedListener = listener;
    }

    /**
     * 单项布局数据：含数据项、文案、宽度、中心 X、图标等，用于绘制与点击命中。
     */
    private static final class ItemLayoutInfo {
        private final float centerX;
        private final SelectorItem data;
        private final Bitmap iconBitmap;
        private final boolean hasIcon;
        private final String text;
        private final float totalWidth;

        public ItemLayoutInfo(SelectorItem data, String text, float totalWidth, float centerX, Bitmap bitmap, boolean hasIcon) {
            this.data = data;
            this.text = text;
            this.totalWidth = totalWidth;
            this.centerX = centerX;
            this.iconBitmap = bitmap;
            this.hasIcon = hasIcon;
        }

        /** 项中心 X。 */
        public final float getCenterX() {
            return this.centerX;
        }

        /** 是否有图标。 */
        public final boolean getHasIcon() {
            return this.hasIcon;
        }

        /** 图标 Bitmap，可 null。 */
        public final Bitmap getIconBitmap() {
            return this.iconBitmap;
        }

        /** 文案。 */
        public final String getText() {
            return this.text;
        }

        /** 总宽度。 */
        public final float getTotalWidth() {
            return this.totalWidth;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ItemLayoutInfo)) {
                return false;
            }
            ItemLayoutInfo itemLayoutInfo = (ItemLayoutInfo) other;
            if (!Intrinsics.areEqual(this.data, itemLayoutInfo.data)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.text, itemLayoutInfo.text)) {
                return false;
            }
            if (Float.compare(this.totalWidth, itemLayoutInfo.totalWidth) != 0) {
                return false;
            }
            if (Float.compare(this.centerX, itemLayoutInfo.centerX) != 0) {
                return false;
            }
            return Intrinsics.areEqual(this.iconBitmap, itemLayoutInfo.iconBitmap) && this.hasIcon == itemLayoutInfo.hasIcon;
        }

        @Override
        public int hashCode() {
            int result = (((((((this.data.hashCode() * 31) + this.text.hashCode()) * 31) + Float.hashCode(this.totalWidth)) * 31) + Float.hashCode(this.centerX)) * 31);
            Bitmap bitmap = this.iconBitmap;
            return ((result + (bitmap == null ? 0 : bitmap.hashCode())) * 31) + Boolean.hashCode(this.hasIcon);
        }

        @Override
        public String toString() {
            SelectorItem selectorItem = this.data;
            String text = this.text;
            float totalWidth = this.totalWidth;
            float centerX = this.centerX;
            Bitmap bitmap = this.iconBitmap;
            boolean hasIcon = this.hasIcon;
            return "ItemLayoutInfo(data=" + selectorItem + ", text=" + text + ", totalWidth=" + totalWidth + ", centerX=" + centerX + ", iconBitmap=" + bitmap + ", hasIcon=" + hasIcon + ")";
        }
    }

    /**
     * Default-argument helper: mask bit 2 sets initialIndex to null.
     */
    public static void setItems$default(HorizontalCenterSelectorView horizontalCenterSelectorView, List list, Integer initialIndex, int mask, Object marker) {
        if ((mask & 2) != 0) {
            initialIndex = null;
        }
        horizontalCenterSelectorView.setItems(list, initialIndex);
    }

    /**
     * Default-argument helper: mask bit 2 sets animate to true and bit 4 sets triggerCallback to
     * false.
     */
    public static void selectItem$default(HorizontalCenterSelectorView horizontalCenterSelectorView, int index, boolean animate, boolean triggerCallback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            animate = true;
        }
        if ((mask & 4) != 0) {
            triggerCallback = false;
        }
        horizontalCenterSelectorView.selectItem(index, animate, triggerCallback);
    }
}
