/*
 * Holds free-use limits: one top-level export max and, for each of five file kinds, a TypeBean of
 * per-source MaxNumBean limits. The effect fields say where the limits apply.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * Free scan limits of each file kind and where they apply.
 */
public class ScanFreeUseNumBean {
    /**
     * A single int on the top level, separate from the per-kind limits below; it reads 0 when
     * unset.
     */
    private int toltal_export_max_num;
    /**
     * The effect channel, version and time are raw Strings, so matching or parsing them is left to
     * the caller.
     */
    private String effect_channel;
    private String effect_version;
    private String effect_time;
    private TypeBean img;
    private TypeBean video;
    private TypeBean audio;
    private TypeBean document;
    private TypeBean zip;

    public int getToltal_export_max_num() {
        return toltal_export_max_num;
    }

    public String getEffect_channel() {
        return effect_channel;
    }

    public String getEffect_version() {
        return effect_version;
    }

    public String getEffect_time() {
        return effect_time;
    }

    public TypeBean getImg() {
        return img;
    }

    public TypeBean getVideo() {
        return video;
    }

    public TypeBean getAudio() {
        return audio;
    }

    public TypeBean getDocument() {
        return document;
    }

    public TypeBean getZip() {
        return zip;
    }

    /**
     * It uses the same source keys as the path config's scan lists, without scan_can_export.
     */
    public static class TypeBean {
        private MaxNumBean scan_all;
        private MaxNumBean scan_qq;
        private MaxNumBean scan_wx;
        private MaxNumBean scan_dd;
        private MaxNumBean scan_other;
        private MaxNumBean scan_system_app;

        public MaxNumBean getScan_all() {
            return scan_all;
        }

        public MaxNumBean getScan_qq() {
            return scan_qq;
        }

        public MaxNumBean getScan_wx() {
            return scan_wx;
        }

        public MaxNumBean getScan_dd() {
            return scan_dd;
        }

        public MaxNumBean getScan_other() {
            return scan_other;
        }

        public MaxNumBean getScan_system_app() {
            return scan_system_app;
        }
    }

    /**
     * Wraps one int. A missing MaxNumBean is null, so reading a limit needs a null check on the
     * TypeBean and on the MaxNumBean first; a present bean with no value gives 0.
     */
    public static class MaxNumBean {
        private int max_num;

        public int getMax_num() {
            return max_num;
        }
    }
}
