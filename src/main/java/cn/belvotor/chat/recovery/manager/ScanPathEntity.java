package cn.belvotor.chat.recovery.manager;

/**
 * A row of the scan configuration database: file type ("img", "video", ...), child type
 * ("scan_all", "clear_qq", ...) and its value.
 */
public class ScanPathEntity {
    private Long id;
    private String type;
    private String childType;
    private String path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
