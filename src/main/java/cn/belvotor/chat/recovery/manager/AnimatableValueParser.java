package cn.belvotor.chat.recovery.manager;

import android.graphics.Color;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses animatable values of a Lottie document.
 */
public class AnimatableValueParser {
    /**
     * selectName returns 0 for "k" and -1 for any other name.
     */
    public static final JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");

    /**
     * Delegates to Lottie's own parser.
     */
    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition) throws IOException {
        return com.airbnb.lottie.parser.AnimatableValueParser.parseFloat(reader, composition);
    }

    /** A size: a point value, as {"k": [w, h]}. */
    public static AnimatablePointValue parseSize(JsonReader reader, LottieComposition composition) throws IOException {
        // Reuses the point parser's keyframes, so a size animates like a point.
        return new AnimatablePointValue(PointValueParser.parsePoint(reader, composition).getKeyframes());
    }

    /**
     * A static colour, {"k": [r, g, b, a]} with components from 0 to 1 (or 0 to 255); animated
     * colours keep their first value.
     */
    public static AnimatableColorValue parseColor(JsonReader reader, LottieComposition composition) throws IOException {
        List<Double> components = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(VALUE_NAMES) == 0 && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    if (reader.peek() == JsonReader.Token.NUMBER) {
                        components.add(reader.nextDouble());
                    } else if (reader.peek() == JsonReader.Token.BEGIN_OBJECT && components.isEmpty()) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            // nextName consumes the key. Values under any key other than "s", or
                            // an "s" that is not an array, are skipped.
                            if (reader.nextName().equals("s") && reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    if (reader.peek() == JsonReader.Token.NUMBER) {
                                        components.add(reader.nextDouble());
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endArray();
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // One component above 1 makes the whole colour count as 0–255. For example, [1, 0.5, 0, 1]
        // keeps scale 1 and gives 255, 128, 0, 255.
        double scale = 1;
        for (double c : components) {
            scale = c > 1 ? 255 : scale;
        }
        // Alpha defaults to opaque and RGB to 0, so a short list such as [1, 0, 0] still gives
        // opaque red.
        int[] argb = {255, 0, 0, 0};
        for (int i = 0; i < Math.min(4, components.size()); i++) {
            // The input order is r, g, b, a, and (i + 1) % 4 moves alpha to the front: r→1, g→2,
            // b→3, a→0. Components past the fourth are ignored.
            argb[(i + 1) % 4] = (int) Math.round(components.get(i) / scale * 255);
        }
        Keyframe<Integer> keyframe = new Keyframe<>(Color.argb(argb[0], argb[1], argb[2], argb[3]));
        // A single keyframe makes the value static.
        return new AnimatableColorValue(Collections.singletonList(keyframe));
    }
}
