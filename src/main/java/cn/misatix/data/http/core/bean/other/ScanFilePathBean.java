/*
 * Holds, for each of five file kinds, a PathBean of path lists to scan and to clear, split by
 * source. Each list is a List<String> that may be null and is returned by reference.
 */
package cn.misatix.data.http.core.bean.other;

import java.util.List;

/**
 * The server's scan and clean paths of each file kind.
 */
public class ScanFilePathBean {
    private PathBean img;
    private PathBean video;
    /**
     * Its getter is getAduio; the spelling of the field and the getter match.
     */
    private PathBean aduio;
    private PathBean document;
    private PathBean zip;

    public PathBean getImg() {
        return img;
    }

    public PathBean getVideo() {
        return video;
    }

    public PathBean getAduio() {
        return aduio;
    }

    public PathBean getDocument() {
        return document;
    }

    public PathBean getZip() {
        return zip;
    }

    /**
     * Every scan list except scan_can_export has a clear counterpart with the same suffix: all,
     * qq, wx, dd, other and system_app. So scan_can_export has no clear list.
     */
    public static class PathBean {
        /**
         * Each list is null when the data gives none, so callers must check for null before
         * iterating.
         */
        private List<String> scan_all;
        private List<String> scan_qq;
        private List<String> scan_wx;
        private List<String> scan_dd;
        private List<String> scan_other;
        /**
         * The only list with no matching clear entry.
         */
        private List<String> scan_can_export;
        private List<String> scan_system_app;
        /**
         * The clear lists stand apart from the scan lists. A path may appear in one kind of list
         * without the other, and nothing here checks the two against each other.
         */
        private List<String> clear_all;
        private List<String> clear_qq;
        private List<String> clear_wx;
        private List<String> clear_dd;
        private List<String> clear_other;
        private List<String> clear_system_app;

        public List<String> getScan_all() {
            return scan_all;
        }

        public List<String> getScan_qq() {
            return scan_qq;
        }

        public List<String> getScan_wx() {
            return scan_wx;
        }

        public List<String> getScan_dd() {
            return scan_dd;
        }

        public List<String> getScan_other() {
            return scan_other;
        }

        public List<String> getScan_can_export() {
            return scan_can_export;
        }

        public List<String> getScan_system_app() {
            return scan_system_app;
        }

        public List<String> getClear_all() {
            return clear_all;
        }

        public List<String> getClear_qq() {
            return clear_qq;
        }

        public List<String> getClear_wx() {
            return clear_wx;
        }

        public List<String> getClear_dd() {
            return clear_dd;
        }

        public List<String> getClear_other() {
            return clear_other;
        }

        public List<String> getClear_system_app() {
            return clear_system_app;
        }
    }
}
