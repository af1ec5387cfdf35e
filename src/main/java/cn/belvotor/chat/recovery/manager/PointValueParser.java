/*
 * Reads one Lottie point value and returns it as a path value holding a single keyframe.
 * parsePoint walks the outer object, and the shape of the "k" value decides the path: an array of
 * objects goes through readFirstKeyframe, while a plain array goes straight to readPoint. Both
 * paths end in readPoint, which also closes the array it reads. Each method leaves the reader just
 * past the object or array it began, so the caller's own walk can go on from there.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.Collections;

/**
 * Parses a point value of a Lottie document: {"k": [x, y]}, or keyframes {"k": [{"s": [x, y]}, ...]}
 * of which the first value is kept. Coordinates are scaled to the screen density.
 */
public class PointValueParser {
    /**
     * Name tables for selectName: index 0 means the current name is "k" in a value object, or "s"
     * in a keyframe object.
     */
    public static final JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");
    public static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("s");

    public static AnimatablePathValue parsePoint(JsonReader reader, LottieComposition composition) throws IOException {
        PointF point = new PointF();
        reader.beginObject();
        while (reader.hasNext()) {
            // Any other name is skipped together with its value, so unknown keys never stop the
            // parse.
            if (reader.selectName(VALUE_NAMES) != 0) {
                reader.skipName();
                reader.skipValue();
            } else if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                reader.skipValue();
            } else {
                reader.beginArray();
                // The first element decides the form: an object means keyframes, anything else
                // means the coordinates themselves.
                if (reader.hasNext() && reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                    point = readFirstKeyframe(reader);
                    // Only the first keyframe is read; the rest are skipped so that endArray finds
                    // the array's close.
                    while (reader.hasNext()) {
                        reader.skipValue();
                    }
                    reader.endArray();
                } else {
                    // The array is already begun here, and readPoint reads and ends it, so no
                    // endArray follows in this branch.
                    point = readPoint(reader);
                }
            }
        }
        reader.endObject();
        // The scale is applied once, after the whole object is read; for example, [10, 20] with a
        // scale of 2 becomes (20, 40).
        float scale = Utils.dpScale();
        point.set(point.x * scale, point.y * scale);
        return new AnimatablePathValue(Collections.singletonList(new Keyframe<>(point)));
    }

    /** The start value "s" of a keyframe object. */
    public static PointF readFirstKeyframe(JsonReader reader) throws IOException {
        PointF point = new PointF();
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(KEYFRAME_NAMES) != 0) {
                reader.skipName();
                reader.skipValue();
            } else if (reader.peek() != JsonReader.Token.BEGIN_ARRAY) {
                reader.skipValue();
            } else {
                reader.beginArray();
                point = readPoint(reader);
            }
        }
        reader.endObject();
        return point;
    }

    /** Reads the x and y of an array already begun, and ends it. */
    public static PointF readPoint(JsonReader reader) throws IOException {
        float[] xy = new float[2];
        // Only the first two numbers count. A third element, or any non-number, is skipped, and a
        // missing one stays 0, so [3] gives (3, 0).
        for (int i = 0; reader.hasNext(); i++) {
            if (i < 2 && reader.peek() == JsonReader.Token.NUMBER) {
                xy[i] = (float) reader.nextDouble();
            } else {
                reader.skipValue();
            }
        }
        reader.endArray();
        return new PointF(xy[0], xy[1]);
    }
}
