package cn.misatix.data.http.core.bean.my;

/**
 * Count of feedback replies the user has not read.
 */
public class UnReadFeedbackCountBean {
    private int user_unread_feedback_count;

    public int getUser_unread_feedback_count() {
        return user_unread_feedback_count;
    }
}
