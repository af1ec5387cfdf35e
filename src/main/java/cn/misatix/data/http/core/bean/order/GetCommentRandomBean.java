package cn.misatix.data.http.core.bean.order;

/**
 * A random user comment shown on the VIP page.
 */
public class GetCommentRandomBean {
    private String content;

    public String getContent() {
        return content;
    }
}
