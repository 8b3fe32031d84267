/*
 * Keeps one chip and its matching text view selected: a tap or a call to select clears every other
 * pair, then reports the index to the listener if one is set.
 */
package widget;

import android.view.View;

import java.util.List;
import java.util.function.IntConsumer;

/** A row of chips of which one is selected (chip and its text); a tap selects it and reports its index. */
public class TypeChipSelector {
    private List<View> chips;
    private List<View> texts;
    private IntConsumer listener;

    public TypeChipSelector(List<View> chips, List<View> texts) {
        this.chips = chips;
        this.texts = texts;
        // texts must hold at least as many views as chips, since select indexes both by chip
        // position.
        for (int i = 0; i < chips.size(); i++) {
            final int index = i;
            chips.get(i).setOnClickListener(v -> select(index));
        }
        // Runs before any listener can be set, so the initial selection of index 0 is not
        // reported.
        select(0);
    }

    public void setOnTypeSelected(IntConsumer listener) {
        this.listener = listener;
    }

    void select(int index) {
        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).setSelected(i == index);
            texts.get(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.accept(index);
        }
    }

    public void release() {
        for (View chip : chips) {
            chip.setOnClickListener(null);
        }
        // After release, select touches no views and reports nothing.
        chips = java.util.Collections.emptyList();
        texts = java.util.Collections.emptyList();
        listener = null;
    }
}
