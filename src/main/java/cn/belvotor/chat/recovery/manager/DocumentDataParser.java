/*
 * Reads a Lottie text-properties JSON object. parse expects an object whose key "a" holds a nested
 * object, and it ignores every other key. parseDocumentData reads the nested keys "fc", "sc", "sw"
 * and "t" through AnimatableValueParser into color, stroke, width and tracking, then builds
 * AnimatableTextProperties from them. Both methods consume exactly one JSON object, from
 * beginObject to endObject, so the reader is left just past it.
 */
package cn.belvotor.chat.recovery.manager;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableTextProperties;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class DocumentDataParser {
    /**
     * selectName returns the index of a matched name in this list, or -1 when nothing matches; -1
     * falls into the default skip branch.
     */
    public static JsonReader.Options ROOT_NAMES = JsonReader.Options.of("a");
    /**
     * The positions 0 to 3 here must match the switch cases in parseDocumentData; reordering the
     * names would store values in the wrong fields.
     */
    public static JsonReader.Options DOCUMENT_NAMES = JsonReader.Options.of("fc", "sc", "sw", "t");

    public static AnimatableTextProperties parse(JsonReader reader, LottieComposition composition) throws IOException {
        reader.beginObject();
        AnimatableTextProperties d = null;
        while (reader.hasNext()) {
            switch (reader.selectName(ROOT_NAMES)) {
                case 0:
                    d = parseDocumentData(reader, composition);
                    break;
                default:
                    // An unmatched name must be skipped before its value, or the reader would get
                    // out of step with the JSON.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        // When "a" is missing, this returns properties with all four values null instead of
        // returning null.
        if (d == null) {
            d = new AnimatableTextProperties(null, null, null, null);
        }

        return d;
    }

    public static AnimatableTextProperties parseDocumentData(JsonReader reader, LottieComposition composition) throws IOException {
        reader.beginObject();

        // Any key that is absent leaves its value null; if a key appears twice, the later value
        // wins.
        AnimatableColorValue color = null, stroke = null;
        AnimatableFloatValue width = null, tracking = null;

        while (reader.hasNext()) {
            switch (reader.selectName(DOCUMENT_NAMES)) {
                case 0:
                    color = AnimatableValueParser.parseColor(reader, composition);
                    break;
                case 1:
                    stroke = AnimatableValueParser.parseColor(reader, composition);
                    break;
                case 2:
                    width = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                case 3:
                    tracking = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        reader.endObject();

        return new AnimatableTextProperties(color, stroke, width, tracking);
    }
}
