package media.sdk.util.text;

import android.util.Log;

public class StringBuilderUtil {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static String format(String text, int value) {
        return text + value;
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        Log.i(tag, builder.append(text).toString());
    }
}
