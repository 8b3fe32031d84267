/*
 * Contract for an effect that animates a given view; FadeEffect implements it.
 */
package animation;

import android.view.View;

public interface ViewEffect {
    void animate(View view);
}
