/*
 * Holds a trim's start, end and offset animations and passes their changes on. The constructor
 * creates each animation from the model, adds it to the layer and listens to it. A change in any
 * of the three calls onValueChanged, which notifies each registered listener in order. FillContent
 * reads the mode to decide whether the trim is applied over the whole path.
 */
package app.render;

import animation.BaseAnimation;
import layers.Layer;
import model.TrimModel;

import java.util.ArrayList;
import java.util.List;

public class MergePaths implements Content, BaseAnimation.Listener {
    private final String name;
    private final boolean hidden;
    private final TrimModel.Type mode;
    private final BaseAnimation<?, Float> startAnimation;
    private final BaseAnimation<?, Float> endAnimation;
    private final BaseAnimation<?, Float> offsetAnimation;
    /**
     * Filled through addListener, for example by FillContent; the code shown never removes a
     * listener.
     */
    private final List<BaseAnimation.Listener> listeners = new ArrayList<>();

    public MergePaths(Layer layer, TrimModel mergePaths) {
        this.name = mergePaths.getName();
        this.hidden = mergePaths.isHidden();
        this.mode = mergePaths.getType();
        this.startAnimation = mergePaths.getStart().createAnimation();
        this.endAnimation = mergePaths.getEnd().createAnimation();
        this.offsetAnimation = mergePaths.getOffset().createAnimation();
        layer.addAnimation(this.startAnimation);
        layer.addAnimation(this.endAnimation);
        layer.addAnimation(this.offsetAnimation);
        this.startAnimation.addListener(this);
        this.endAnimation.addListener(this);
        this.offsetAnimation.addListener(this);
    }

    /**
     * Fires once per listener for each change in any one of the three animations.
     */
    @Override
    public void onValueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * Does nothing; this content takes nothing from the contents around it.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {

    }

    void addListener(BaseAnimation.Listener listener) {
        listeners.add(listener);
    }

    public BaseAnimation<?, Float> getEndAnimation() {
        return endAnimation;
    }

    public BaseAnimation<?, Float> getOffsetAnimation() {
        return offsetAnimation;
    }

    public BaseAnimation<?, Float> getStartAnimation() {
        return startAnimation;
    }

    TrimModel.Type getMode() {
        return mode;
    }

    public boolean isHidden() {
        return hidden;
    }
}
