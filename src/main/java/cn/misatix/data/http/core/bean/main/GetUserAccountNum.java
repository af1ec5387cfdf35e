package cn.misatix.data.http.core.bean.main;

/**
 * A count the server keeps for the user, by type (e.g. recover_free_num).
 */
public class GetUserAccountNum {
    private String type;
    private int num;

    public String getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
