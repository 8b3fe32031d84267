/*
 * Reads a mask shape's name, numeric mode id and hidden flag from the fields of a JSON object the
 * caller has already opened, leaving the closing brace to the caller.
 */
package animation.parser;

import model.MaskShape;
import json.JsonReader;

import java.io.EOFException;

class MaskShapeParser {

  /**
   * The order fixes the indexes selectName returns: nm is 0, mm is 1 and hd is 2.
   */
  private static final JsonReader.Options shapeOptions = JsonReader.Options.of("nm", "mm", "hd");

  static MaskShape parseShape(JsonReader reader) throws EOFException {
    String name = null;
    MaskShape.MaskShapeType mode = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(shapeOptions)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          mode = MaskShape.MaskShapeType.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          // Any other index means the name matched none of the options, so both the name and its
          // value are skipped to stay aligned.
          reader.skipName();
          reader.skipValue();
      }
    }

    return new MaskShape(name, mode, hidden);
  }
}
