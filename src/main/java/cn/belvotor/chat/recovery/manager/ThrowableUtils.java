/*
 * Builds one text stack trace for a throwable and its cause chain. The deepest cause is printed
 * first with a plain header, and each throwable wrapping it follows under a Caused by header. From
 * each throwable's frames, those shared with the throwable that wraps it are removed.
 * getStackFrames parses printStackTrace output into frame lines, and removeCommonFrames trims the
 * shared frames. All members are static, and the constructor always throws.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ThrowableUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public ThrowableUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getFullStackTrace(Throwable throwable) {
        List<Throwable> throwablesList = new ArrayList<>();
        // The contains check stops a cyclic cause chain from looping forever, so each throwable
        // appears once.
        while (throwable != null && !throwablesList.contains(throwable)) {
            throwablesList.add(throwable);
            throwable = throwable.getCause();
        }
        int size = throwablesList.size();
        List<String> lines = new ArrayList<>();
        int i = size - 1;
        // A null throwable leaves the list empty, and get(-1) then throws
        // IndexOutOfBoundsException.
        List<String> nextTrace = getStackFrames(throwablesList.get(i));
        // Walks from the root cause outwards, dropping frames each throwable shares with the one wrapping it.
        for (int index = size - 1; index >= 0; index--) {
            List<String> trace = nextTrace;
            if (index != 0) {
                // Frames of the next throwable out are parsed once here and reused as trace on the
                // next pass.
                nextTrace = getStackFrames(throwablesList.get(index - 1));
                removeCommonFrames(trace, nextTrace);
            } else {
                nextTrace = trace;
            }
            // Example: A caused by B caused by C prints C's header first, then Caused by B, then
            // Caused by A, each followed by its remaining frames.
            if (index == i) {
                lines.add(throwablesList.get(index).toString());
            } else {
                lines.add(" Caused by: " + throwablesList.get(index).toString());
            }
            lines.addAll(trace);
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line);
            sb.append(LINE_SEPARATOR);
        }
        return sb.toString();
    }

    public static List<String> getStackFrames(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        // StringTokenizer treats each character of the separator as a delimiter and skips empty
        // tokens, so a CRLF separator still yields one token per line.
        StringTokenizer st = new StringTokenizer(stackTrace, LINE_SEPARATOR);
        List<String> frames = new ArrayList<>();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // A line counts as a frame when only whitespace comes before its first "at", which
            // matches the indented frame lines printStackTrace writes.
            int atAtIndex = token.indexOf("at");
            if (atAtIndex != -1 && token.substring(0, atAtIndex).trim().isEmpty()) {
                frames.add(token);
            } else if (!frames.isEmpty()) {
                return frames;
            }
        }
        return frames;
    }

    public static void removeCommonFrames(List<String> causeFrames, List<String> wrapperFrames) {
        int i = causeFrames.size() - 1;
        int j = wrapperFrames.size() - 1;
        // Both lists are compared from their ends, position by position, and both indices move on
        // whether or not the frames match. Example: cause [a, x, m] and wrapper [b, m]: m matches
        // and is removed, then x and b differ, leaving [a, x].
        while (i >= 0 && j >= 0) {
            String causeFrame = causeFrames.get(i);
            String wrapperFrame = wrapperFrames.get(j);
            if (causeFrame.equals(wrapperFrame)) {
                // Only earlier positions are read after this removal, so removing at i does not
                // shift anything still to be compared.
                causeFrames.remove(i);
            }
            i--;
            j--;
        }
    }
}
