package cn.belvotor.chat.recovery.manager;

/**
 * One row of the permission settings guide: the permission, its name, why it is needed and
 * whether it is granted.
 */
public class PermissionItem {
    private String permission;
    private String name;
    private String desc;
    private boolean enabled;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
