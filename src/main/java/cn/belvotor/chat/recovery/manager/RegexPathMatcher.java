/*
 * Accepts an entry only when its whole name matches the regex given to the constructor; the
 * context argument is ignored, and a regex that starts with "/" makes the constructor throw
 * IllegalArgumentException.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.util.regex.Pattern;

public class RegexPathMatcher extends EntryVisitor {
    public final Pattern pattern;
    public RegexPathMatcher(String pathRegex) {
        if (pathRegex.startsWith("/")) {
            throw new IllegalArgumentException("Absolute template paths need no inital \"/\"; remove it from: " + pathRegex);
        }
        pattern = Pattern.compile(pathRegex);
    }
    @Override
    public boolean visit(String entryName, Object context) throws IOException { return pattern.matcher(entryName).matches(); }
}
