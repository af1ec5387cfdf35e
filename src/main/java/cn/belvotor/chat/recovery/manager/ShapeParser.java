package cn.belvotor.chat.recovery.manager;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ShapeParser {

    /**
     * Indexes match this order: 0 "nm", 1 "p", 2 "s", 3 "r", 4 "hd".
     */
    public static JsonReader.OooO00o PROPERTY_NAMES =
            JsonReader.OooO00o.OooO00o("nm", "p", "s", "r", "hd");

    /**
     * Keys absent from the object leave their value null, or false for hidden.
     */
    public static ShapeContent parse(JsonReader reader, AnimationComposition composition)
            throws IOException {
        String name = null;
        AnimatablePointValue<PointF, PointF> position = null;
        AnimatableSizeValue size = null;
        AnimatableFloatValue rotation = null;
        boolean hidden = false;

        while (reader.OooO()) {
            switch (reader.OooOOo(PROPERTY_NAMES)) {
                case 0:
                    name = reader.OooOOO();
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
                    hidden = reader.OooOO0();
                    break;
                // Any key outside PROPERTY_NAMES falls here, so unknown fields do not stop the
                // loop.
                default:
                    reader.OooOo00();
            }
        }

        return new ShapeContent(name, position, size, rotation, hidden);
    }
}
