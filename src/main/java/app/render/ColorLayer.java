/*
 * Draws a layer whose paint color comes from a color animation built from the stroke model, with
 * an optional color filter supplied through a value callback. The constructor passes the model's
 * cap, join, miter limit, opacity, width and dash settings to BaseLayer, then adds the color
 * animation to the layer and listens to it. Each draw call copies the current color, and the
 * filter if one is set, into the paint before BaseLayer draws.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import app.animation.keyframe.ValueCallback2;

import animation.BaseAnimation;
import animation.ColorAnimation;
import animation.ValueCallbackAnimation;
import com.airbnb.lottie.LottieDrawable;
import layers.Layer;
import model.StrokeModel;
import property.PropertyKeys;

public class ColorLayer extends BaseLayer {
    /**
     * Kept so that addValueCallback can add and remove the filter animation on the same layer the
     * color animation was added to.
     */
    private final Layer layer;
    private final BaseAnimation<Integer, Integer> colorAnimation;
    private final boolean hidden;
    private final String name;
    /**
     * Null until a COLOR_FILTER callback is set, and set back to null when that callback is
     * cleared.
     */
    private BaseAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorLayer(LottieDrawable lottieDrawable, Layer layer, StrokeModel solidLayer) {
        super(lottieDrawable, layer, solidLayer.getCapType().toPaintCap(), solidLayer.getJoinType().toPaintJoin(), solidLayer.getMiterLimit(),
                solidLayer.getOpacity(), solidLayer.getWidth(), solidLayer.getDashPattern(), solidLayer.getDashOffset());

        this.layer = layer;
        name = solidLayer.getName();
        hidden = solidLayer.isHidden();
        colorAnimation = solidLayer.getColor().createAnimation();
        colorAnimation.addListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden layer returns before touching the paint, so nothing is drawn and the paint
        // keeps its previous values.
        if (hidden) {
            return;
        }

        // The cast requires the model's createAnimation to return a ColorAnimation; getIntValue
        // reads the current frame's color.
        this.paint.setColor(((ColorAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            this.paint.setColorFilter(colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback2<T> callback) {
        super.addValueCallback(property, callback);
        if (property == PropertyKeys.COLOR) {
            colorAnimation.setValueCallback((ValueCallback2<Integer>) callback);
        } else if (property == PropertyKeys.COLOR_FILTER) {
            // The old filter animation is taken off the layer first, so a replaced callback does
            // not leave a stale animation being updated.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackAnimation<>((ValueCallback2<ColorFilter>) callback);
                colorFilterAnimation.addListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
