/*
 * Reads one mask JSON object field by field into a mode, a path, an opacity and an inverted flag,
 * then builds a Mask from them. Single-letter mode codes map to MaskMode constants, and an
 * intersect mask also adds a warning to the parser logger. Unknown fields are skipped. Fields
 * missing from the object leave their values null, or false for inverted.
 */
package animation.parser;

import composition.ParserLogger;
import animatable.AnimatableIntegerValue;
import animatable.AnimatableShapeValue;
import model.Mask;
import json.JsonReader;
import utils.Logger;

import java.io.EOFException;

class MaskParser {

  static Mask parseMask(JsonReader reader, ParserLogger logger) throws EOFException {
    Mask.MaskMode maskMode = null;
    AnimatableShapeValue maskPath = null;
    AnimatableIntegerValue opacity = null;
    boolean inverted = false;

    // beginObject and endObject bracket the loop, so the reader must sit at the mask's opening
    // brace and ends just past its closing one.
    reader.beginObject();

    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "mode":

          String modeName = reader.nextString();
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              logger.addWarning("Animation contains intersect masks. They are not supported but will be treated" +
                  " like add masks.");
              // Intersect is still stored as its own mode; the logged warning is the only sign
              // that it gets add-like treatment.
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            default:
              // An unrecognized code falls back to add mode and is reported through the static
              // Logger, not the parser logger, so it never reaches the parser's warning list.
              Logger.warning("Unknown mask mode " + name + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }

          break;
        case "pt":
          maskPath = AnimatableValueParser.parseShapeData(reader, logger);
          break;
        case "o":
          opacity = AnimatableValueParser.parseInteger(reader, logger);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        default:
          // Skipping the value of an unknown field keeps the reader aligned on the next name.
          reader.skipValue();
      }
    }

    reader.endObject();
    return new Mask(maskMode, maskPath, opacity, inverted);
  }
}
