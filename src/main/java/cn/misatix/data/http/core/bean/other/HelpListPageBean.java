package cn.misatix.data.http.core.bean.other;

/**
 * A help-centre entry: a question and its answer.
 */
public class HelpListPageBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
