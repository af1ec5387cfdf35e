package cn.belvotor.chat.recovery.manager;

/**
 * A row of the scan configuration database: file type ("img", "video", ...), child type
 * ("scan_all", "clear_qq", ...) and its value.
 */
public class ScanFreeNumBean {
    private Long id;
    private String type;
    private String childType;
    private int maxNum;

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

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
