/*
 * Gson maps each JSON key to the field with the same name, which is why the fields use snake_case.
 * Renaming a field without adding @SerializedName would leave it null after parsing. The top level
 * holds one header, two submit buttons, two explanation blocks, a type picker, an image list and a
 * success hint. Any key missing from the JSON leaves its field null, 0 or false, so readers must
 * null-check each section. Every class here is Serializable, so the parsed config can go into an
 * Intent or Bundle as a whole.
 */
package cn.misatix.data.chatrecoverlib.core.bean;

/**
 * Free-order page config, parsed by Gson from text config ck63.
 */
public class FreeOrderConfigBean implements java.io.Serializable {
    /**
     * The header block, holding an icon URL, a title and a subtitle.
     */
    public FreeCombInfoBean free_comb_info;
    /**
     * free_submit and pay_submit share SubmitBean, so both buttons carry the same set of fields.
     */
    public SubmitBean free_submit;
    public SubmitBean pay_submit;
    /**
     * free_explain and free_hit share ExplainBean: a title and a list of lines.
     */
    public ExplainBean free_explain;
    public ExplainBean free_hit;
    /**
     * The type picker, whose items FreeRecoverTypeAdapter renders.
     */
    public FreeTypeBean free_type;
    /**
     * Holds an ImgBean, whose content is a list of image URLs.
     */
    public ImgBean bottom_adimg_url;
    public HintBean free_submit_succeed_hint;

    public FreeCombInfoBean getFree_comb_info() {
        return free_comb_info;
    }

    public void setFree_comb_info(FreeCombInfoBean free_comb_info) {
        this.free_comb_info = free_comb_info;
    }

    public SubmitBean getFree_submit() {
        return free_submit;
    }

    public void setFree_submit(SubmitBean free_submit) {
        this.free_submit = free_submit;
    }

    public SubmitBean getPay_submit() {
        return pay_submit;
    }

    public void setPay_submit(SubmitBean pay_submit) {
        this.pay_submit = pay_submit;
    }

    public ExplainBean getFree_explain() {
        return free_explain;
    }

    public void setFree_explain(ExplainBean free_explain) {
        this.free_explain = free_explain;
    }

    public ExplainBean getFree_hit() {
        return free_hit;
    }

    public void setFree_hit(ExplainBean free_hit) {
        this.free_hit = free_hit;
    }

    public FreeTypeBean getFree_type() {
        return free_type;
    }

    public void setFree_type(FreeTypeBean free_type) {
        this.free_type = free_type;
    }

    public ImgBean getBottom_adimg_url() {
        return bottom_adimg_url;
    }

    public void setBottom_adimg_url(ImgBean bottom_adimg_url) {
        this.bottom_adimg_url = bottom_adimg_url;
    }

    public HintBean getFree_submit_succeed_hint() {
        return free_submit_succeed_hint;
    }

    public void setFree_submit_succeed_hint(HintBean free_submit_succeed_hint) {
        this.free_submit_succeed_hint = free_submit_succeed_hint;
    }

    /**
     * Three strings; each one is null when its key is absent.
     */
    public static class FreeCombInfoBean implements java.io.Serializable {
        public String icon_url;
        public String title;
        public String title_subhead;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_subhead() {
            return title_subhead;
        }

        public void setTitle_subhead(String title_subhead) {
            this.title_subhead = title_subhead;
        }
    }

    /**
     * Configures one button.
     */
    public static class SubmitBean implements java.io.Serializable {
        /**
         * Kept as text, so any check of this switch must be a string comparison.
         */
        public String onoff;
        public String button_text;
        public String button_text_sub;
        /**
         * An int that reads as 0 when the key is absent.
         */
        public int status;
        public String customer_service_url;

        public String getOnoff() {
            return onoff;
        }

        public void setOnoff(String onoff) {
            this.onoff = onoff;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_text_sub() {
            return button_text_sub;
        }

        public void setButton_text_sub(String button_text_sub) {
            this.button_text_sub = button_text_sub;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCustomer_service_url() {
            return customer_service_url;
        }

        public void setCustomer_service_url(String customer_service_url) {
            this.customer_service_url = customer_service_url;
        }
    }

    /**
     * A title plus an ordered list of lines. Gson builds content_list as a java.util.List, and it
     * stays null when the key is missing.
     */
    public static class ExplainBean implements java.io.Serializable {
        public String title;
        public java.util.List<ContentListBean> content_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public java.util.List<ContentListBean> getContent_list() {
            return content_list;
        }

        public void setContent_list(java.util.List<ContentListBean> content_list) {
            this.content_list = content_list;
        }
    }

    /**
     * Holds one line of an explanation block.
     */
    public static class ContentListBean implements java.io.Serializable {
        public String content;
        /**
         * Reads as 0 when the key is absent.
         */
        public int show_status;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }
    }

    /**
     * A picker title and its choices.
     */
    public static class FreeTypeBean implements java.io.Serializable {
        public String title;
        public java.util.List<TypeListBean> type_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public java.util.List<TypeListBean> getType_list() {
            return type_list;
        }

        public void setType_list(java.util.List<TypeListBean> type_list) {
            this.type_list = type_list;
        }

        /**
         * One recovery type in the picker.
         */
        public static class TypeListBean implements java.io.Serializable {
            public int type_id;
            public String type_name;
            /**
             * A plain mutable field, so the config can set it initially and the page can later
             * toggle it. FreeRecoverTypeAdapter reads it to choose the item's colours.
             */
            public boolean select;

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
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
     * Wraps the image URL list in one object, so the JSON value must be an object with an
     * img_url_list array.
     */
    public static class ImgBean implements java.io.Serializable {
        public java.util.List<String> img_url_list;

        public java.util.List<String> getImg_url_list() {
            return img_url_list;
        }

        public void setImg_url_list(java.util.List<String> img_url_list) {
            this.img_url_list = img_url_list;
        }
    }

    /**
     * Holds a title and a content string.
     */
    public static class HintBean implements java.io.Serializable {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
