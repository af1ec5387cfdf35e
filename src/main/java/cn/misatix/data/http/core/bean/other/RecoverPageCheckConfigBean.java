/*
 * Holds questionnaire forms, a score threshold, a hint and a skip switch. Each FormBean holds a
 * question and its scored answers, plus two flags the screen writes: answerd on the form and
 * select on each answer. No total score is computed here.
 */
package cn.misatix.data.http.core.bean.other;

import java.io.Serializable;
import java.util.List;

/**
 * The chat-recovery check questionnaire: forms of questions with scored answers, the score that allows recovery, the hint and the skip switch. answerd and select are the screen's own state.
 */
public class RecoverPageCheckConfigBean {
    /**
     * Stored as given; any total of the chosen answer scores to compare with it is built outside
     * this class.
     */
    private int enable_recover_score;
    /**
     * Six independent form lists, each may be null. This class does not choose which list a screen
     * uses.
     */
    private List<FormBean> form;
    private List<FormBean> form_2;
    private List<FormBean> form_3;
    private List<FormBean> form_14;
    private List<FormBean> form_15;
    private List<FormBean> form_16;
    private HintTextBean hint_text;
    /**
     * A boolean that starts false, so the skip button is treated as hidden unless the data sets
     * it.
     */
    private boolean skip_btn_show;

    public int getEnable_recover_score() {
        return enable_recover_score;
    }

    public List<FormBean> getForm() {
        return form;
    }

    public List<FormBean> getForm_2() {
        return form_2;
    }

    public List<FormBean> getForm_3() {
        return form_3;
    }

    public List<FormBean> getForm_14() {
        return form_14;
    }

    public List<FormBean> getForm_15() {
        return form_15;
    }

    public List<FormBean> getForm_16() {
        return form_16;
    }

    public HintTextBean getHint_text() {
        return hint_text;
    }

    public boolean isSkip_btn_show() {
        return skip_btn_show;
    }

    public static class FormBean {
        private String question;
        private List<AnswerListBean> answer_list;
        /**
         * Starts false; setAnswerd is its only writer.
         */
        private boolean answerd;

        public String getQuestion() {
            return question;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public boolean isAnswerd() {
            return answerd;
        }

        public void setAnswerd(boolean answerd) {
            this.answerd = answerd;
        }

        public static class AnswerListBean {
            private String answer;
            private int score;
            /**
             * Each answer holds its own flag, and nothing here clears the others, so keeping a
             * single answer chosen is the caller's job.
             */
            private boolean select;

            public String getAnswer() {
                return answer;
            }

            public int getScore() {
                return score;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * The hint is Serializable while the outer class is not, so the hint can go through Java
     * serialization on its own but the whole config cannot.
     */
    public static class HintTextBean implements Serializable {
        private String title;
        private List<String> content_list;

        public String getTitle() {
            return title;
        }

        public List<String> getContent_list() {
            return content_list;
        }
    }
}
