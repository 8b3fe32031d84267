/*
 * Builds a filled shape's path from a shape animation and caches it until an animation reports a
 * change. setContents sorts the earlier contents into two groups. MergePaths in simultaneous mode
 * go to a PathMerger that is applied to the whole path. Other PathModifiers are handed to the
 * shape animation. getPath rebuilds the path only after onValueChanged has cleared the cache flag.
 */
package app.render;

import android.graphics.Path;

import animation.BaseAnimation;
import animation.ShapeAnimation;
import com.airbnb.lottie.LottieDrawable;
import layers.Layer;
import model.ShapeModel;
import model.TrimModel;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements PathContent, BaseAnimation.Listener {
    private final Path path = new Path();
    private final LottieDrawable drawable;
    private final ShapeAnimation pathAnimation;
    private final boolean hidden;
    /**
     * True means path holds a built result that getPath returns as is; invalidate clears it.
     */
    private boolean dirty;
    private final String name;
    private final PathMerger pathMerger = new PathMerger();

    public FillContent(LottieDrawable drawable, Layer layer, ShapeModel mergePaths) {
        this.name = mergePaths.getName();
        this.hidden = mergePaths.isHidden();
        this.drawable = drawable;
        pathAnimation = mergePaths.getShape().createAnimation();
        layer.addAnimation(pathAnimation);
        pathAnimation.addListener(this);
    }

    private void invalidate() {
        // The flag is cleared before the drawable is asked to redraw, so the next getPath rebuilds
        // from the current animation values.
        dirty = false;
        drawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<PathModifier> pathContents = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);

            // Simultaneous trims are applied to the whole path in getPath()
            if (content instanceof MergePaths) {
                MergePaths mergePaths = (MergePaths) content;
                if (mergePaths.getMode() == TrimModel.Type.SIMULTANEOUSLY) {
                    pathMerger.add(mergePaths);
                    // Listening here means a change to the trim's start, end or offset also clears
                    // the cache.
                    mergePaths.addListener(this);
                    continue;
                }
            }

            if (content instanceof PathModifier) {
                if (pathContents == null) {
                    pathContents = new ArrayList<>();
                }
                pathContents.add((PathModifier) content);
            }

        }

        // Gets null when no earlier content is a PathModifier.
        pathAnimation.setPathModifiers(pathContents);
    }

    @Override
    public Path getPath() {
        if (dirty) {
            return path;
        }

        path.reset();

        if (hidden) {
            dirty = true;
            return path;
        }

        Path shapePath = pathAnimation.getValue();
        // With no shape value, the empty path is returned without setting the flag, so the next
        // call tries again.
        if (shapePath == null) {
            return path;
        }
        path.set(shapePath);
        // With even-odd fill, overlapping sub-paths cut holes instead of filling solid.
        path.setFillType(Path.FillType.EVEN_ODD);

        pathMerger.apply(path);

        dirty = true;
        return path;
    }
}
