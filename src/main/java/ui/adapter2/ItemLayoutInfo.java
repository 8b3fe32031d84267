package ui.adapter2;

/**
 * Exposes an item's empty state, position, span count, column count and item count.
 */
public interface ItemLayoutInfo {
    public boolean isEmpty();
    public int getPosition();
    public int getSpanCount();
    public int getColumnCount();
    public int getItemCount();
}
