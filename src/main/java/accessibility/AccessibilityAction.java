/*
 * Declares a view command whose argument type is an abstract Bundle holder with seven empty final
 * subclasses that differ only by type.
 */
package accessibility;

import android.os.Bundle;
import android.view.View;

/**
 * Command performed on a view, with optional arguments.
 */
public interface AccessibilityAction {
    boolean perform(View view, Action arguments);

    abstract class Action {
        /**
         * Package-private and null until setArgs is called.
         */
        Bundle args;
        public void setArgs(Bundle args) {
            this.args = args;
        }
    }

    final class Action1 extends Action{}
    final class Action2 extends Action{}
    final class Action3 extends Action{}
    final class Action4 extends Action{}
    final class Action5 extends Action{}
    final class Action6 extends Action{}
    final class Action7 extends Action{}
}
