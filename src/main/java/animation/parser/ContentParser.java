/*
 * Reads one content value from the JSON stream through KeyframeParser, using the scale value
 * parser and the content options, and wraps the result with the logger in a ShapeGroupContent.
 */
package animation.parser;

import composition.ParserLogger;
import shapes.ShapeGroupContent;
import json.JsonReader;
import utils.ValueParsers;
import keyframe.AnimatableContent;

import java.io.EOFException;

class ContentParser {

  static ShapeGroupContent parseContent(JsonReader reader, ParserLogger logger) throws EOFException {
    // peek only inspects the next token without consuming it, so KeyframeParser still receives the
    // stream at the same position, together with whether an object starts there.
    boolean wasInObject = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    AnimatableContent content = KeyframeParser.parse(reader, logger, ValueParsers.scale(), ParserOptions.CONTENT_OPTIONS, wasInObject, false);
    return new ShapeGroupContent(logger, content);
  }
}
