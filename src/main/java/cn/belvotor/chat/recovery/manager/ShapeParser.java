/*
 * Reads one rectangle shape from a Lottie JSON object into a RectangleShape. The caller must
 * already have opened the object and must close it. This method only loops while keys remain,
 * using the index from PROPERTY_NAMES to dispatch each key to the matching value parser. Keys that
 * are absent leave their field null, or false for hidden.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeParser {

    /**
     * The index of each key here is the case number in parse. Reordering this list without
     * renumbering the switch would send keys to the wrong parser.
     */
    public static JsonReader.Options PROPERTY_NAMES =
            JsonReader.Options.of("nm", "p", "s", "r", "hd");

    public static RectangleShape parse(JsonReader reader, LottieComposition composition)
            throws IOException {
        String name = null;
        AnimatableValue<PointF, PointF> position = null;
        AnimatablePointValue size = null;
        AnimatableFloatValue rotation = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    position = PointValueParser.parsePoint(reader, composition);
                    break;
                case 2:
                    size = AnimatableValueParser.parseSize(reader, composition);
                    break;
                case 3:
                    rotation = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                case 4:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Unknown keys are skipped, not just ignored. This keeps the reader positioned
                    // at the next name, otherwise the next selectName would see a stray value.
                    reader.skipValue();
            }
        }

        return new RectangleShape(name, position, size, rotation, hidden);
    }
}
