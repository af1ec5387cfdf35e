/*
 * Read-only holder for one engineer record: seven private fields exposed only through getters,
 * with no setters or constructor shown, and Serializable so instances can go through Java
 * serialization whole.
 */
package cn.misatix.data.ordercoder.bean;

import java.io.Serializable;

/**
 * One engineer of the assets coderlist.txt; descripe lists the needs he serves, separated by "、".
 */
public class CoderBean implements Serializable {
    private int id;
    private String name;
    private String descripe;
    private String head_url;
    private String level;
    /**
     * Both prices are kept as strings, so any arithmetic on them must parse them first.
     */
    private String price;
    private String recover_price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescripe() {
        return descripe;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getLevel() {
        return level;
    }

    public String getPrice() {
        return price;
    }

    public String getRecover_price() {
        return recover_price;
    }
}
