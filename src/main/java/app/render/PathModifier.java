/*
 * Content that maps one ShapeData to another; FillContent hands these to its shape animation.
 */
package app.render;

import model.ShapeData;

public interface PathModifier extends Content {
    ShapeData modify(ShapeData pathData);
}
