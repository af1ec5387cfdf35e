/*
 * Serves template sources from an in-memory map keyed by name. lookup returns the stored Entry,
 * and callers pass that object back to openReader and getLastModified, which cast it and read its
 * source and timestamp. put replaces whole entries, so a changed template gets a new Entry and
 * timestamp rather than being edited in place.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class MapTemplateLoader implements ResourceLoader {
    public final Map<String, Entry> entries = new HashMap<String, Entry>();

    /**
     * Returns null for a name that was never put or has been removed.
     */
    @Override
    public Object lookup(String resourceName) {
        return entries.get(resourceName);
    }

    @Override
    public Reader openReader(Object resourceSourceInfo, String encoding) {
        return new StringReader(Entry.sourceOf((Entry) resourceSourceInfo));
    }

    /**
     * Nothing needs freeing, because each source is a string already held in memory.
     */
    @Override
    public void release(Object resourceSourceInfo) {
    }

    @Override
    public long getLastModified(Object resourceSourceInfo) {
        return Entry.lastModifiedOf((Entry) resourceSourceInfo);
    }

    /**
     * Stamps the entry with the current wall-clock time. Use putWithTimestamp to set a chosen
     * time, which must be -1 or greater.
     */
    public void put(String name, String source) {
        putWithTimestamp(name, source, System.currentTimeMillis());
    }

    public void putWithTimestamp(String name, String source, long lastModified) {
        entries.put(name, new Entry(name, source, lastModified));
    }

    public boolean remove(String name) {
        return entries.remove(name) != null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append(ObjectUtils.identityName(this));

        buf.append("(Map { ");
        {
            // At most ten names are printed. On the eleventh, the separator is written, then ...
            // is appended and the loop stops. With twelve entries the text therefore ends with ten
            // quoted names followed by , ... }).
            int i = 0;
            for (String name : entries.keySet()) {
                i++;
                if (i != 1) {
                    buf.append(", ");
                }

                if (i > 10) {
                    buf.append("...");
                    break;
                }

                buf.append(StringUtils.quote(name));
                buf.append("=...");
            }
            if (i != 0) {
                buf.append(' ');
            }
        }
        buf.append("})");

        return buf.toString();
    }

    public static class Entry {
        public final String name;
        public final String source;
        public final long lastModified;

        public Entry(String name, String source, long lastModified) {
            if (name == null) {
                throw new IllegalArgumentException("name == null");
            }
            if (source == null) {
                throw new IllegalArgumentException("source == null");
            }
            // -1 is the lowest accepted timestamp, and anything smaller is rejected.
            if (lastModified < -1L) {
                throw new IllegalArgumentException("lastModified < -1L");
            }

            this.name = name;
            this.source = source;
            this.lastModified = lastModified;
        }

        public static long lastModifiedOf(Entry tlsi) {
            return tlsi.lastModified;
        }

        public static String sourceOf(Entry tlsi) {
            return tlsi.source;
        }

        /**
         * Equality and hashCode use only the name, so two entries with the same name but a
         * different source or time compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            Entry other = (Entry) o;
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return name;
        }
    }

}
