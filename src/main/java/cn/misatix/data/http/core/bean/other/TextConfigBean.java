/*
 * Holds order-page texts as read-only String fields named by number, each with a plain getter.
 * Parsing the values that hold JSON, and handling a parse failure, is left to the caller.
 */
package cn.misatix.data.http.core.bean.other;

/**
 * Texts of the order pages, keyed ck1..ck63; several hold JSON (a list of strings, or a RecoverPageConfigBean part).
 */
public class TextConfigBean {
    /**
     * Every field is a String that is null when unset, so callers need a null check before showing
     * or parsing it.
     */
    private String ck1;
    private String ck2;
    private String ck3;
    private String ck4;
    private String ck5;
    private String ck6;
    private String ck7;
    private String ck8;
    private String ck9;
    private String ck10;
    private String ck11;
    /**
     * The numbering is not contiguous: ck13, ck41, ck44, ck47, ck50, ck53, ck54, ck57 and ck60
     * have no field. A caller wanting one of those keys must add a field and a getter.
     */
    private String ck12;
    private String ck14;
    private String ck15;
    private String ck16;
    private String ck17;
    private String ck18;
    private String ck19;
    private String ck20;
    private String ck21;
    private String ck22;
    private String ck23;
    private String ck24;
    private String ck25;
    private String ck26;
    private String ck27;
    private String ck28;
    private String ck29;
    private String ck30;
    private String ck31;
    private String ck32;
    private String ck33;
    private String ck34;
    private String ck35;
    private String ck36;
    private String ck37;
    private String ck38;
    private String ck39;
    /**
     * From ck40 onward, fields skip numbers; compare names with the getters below.
     */
    private String ck40;
    private String ck42;
    private String ck43;
    private String ck45;
    private String ck46;
    private String ck48;
    private String ck49;
    private String ck51;
    private String ck52;
    private String ck55;
    private String ck56;
    private String ck58;
    private String ck59;
    private String ck61;
    private String ck62;
    private String ck63;

    /**
     * Each getter returns the raw value, with no trimming, parsing or default.
     */
    public String getCk1() {
        return ck1;
    }

    public String getCk2() {
        return ck2;
    }

    public String getCk3() {
        return ck3;
    }

    public String getCk4() {
        return ck4;
    }

    public String getCk5() {
        return ck5;
    }

    public String getCk6() {
        return ck6;
    }

    public String getCk7() {
        return ck7;
    }

    public String getCk8() {
        return ck8;
    }

    public String getCk9() {
        return ck9;
    }

    public String getCk10() {
        return ck10;
    }

    public String getCk11() {
        return ck11;
    }

    public String getCk12() {
        return ck12;
    }

    /**
     * After ck12 the getters continue at ck14, matching the declared fields.
     */
    public String getCk14() {
        return ck14;
    }

    public String getCk15() {
        return ck15;
    }

    public String getCk16() {
        return ck16;
    }

    public String getCk17() {
        return ck17;
    }

    public String getCk18() {
        return ck18;
    }

    public String getCk19() {
        return ck19;
    }

    public String getCk20() {
        return ck20;
    }

    public String getCk21() {
        return ck21;
    }

    public String getCk22() {
        return ck22;
    }

    public String getCk23() {
        return ck23;
    }

    public String getCk24() {
        return ck24;
    }

    public String getCk25() {
        return ck25;
    }

    public String getCk26() {
        return ck26;
    }

    public String getCk27() {
        return ck27;
    }

    public String getCk28() {
        return ck28;
    }

    public String getCk29() {
        return ck29;
    }

    public String getCk30() {
        return ck30;
    }

    public String getCk31() {
        return ck31;
    }

    public String getCk32() {
        return ck32;
    }

    public String getCk33() {
        return ck33;
    }

    public String getCk34() {
        return ck34;
    }

    public String getCk35() {
        return ck35;
    }

    public String getCk36() {
        return ck36;
    }

    public String getCk37() {
        return ck37;
    }

    public String getCk38() {
        return ck38;
    }

    public String getCk39() {
        return ck39;
    }

    /**
     * The getters follow the same gaps as the fields, from ck40 through ck63.
     */
    public String getCk40() {
        return ck40;
    }

    public String getCk42() {
        return ck42;
    }

    public String getCk43() {
        return ck43;
    }

    public String getCk45() {
        return ck45;
    }

    public String getCk46() {
        return ck46;
    }

    public String getCk48() {
        return ck48;
    }

    public String getCk49() {
        return ck49;
    }

    public String getCk51() {
        return ck51;
    }

    public String getCk52() {
        return ck52;
    }

    public String getCk55() {
        return ck55;
    }

    public String getCk56() {
        return ck56;
    }

    public String getCk58() {
        return ck58;
    }

    public String getCk59() {
        return ck59;
    }

    public String getCk61() {
        return ck61;
    }

    public String getCk62() {
        return ck62;
    }

    /**
     * The last and highest key is ck63.
     */
    public String getCk63() {
        return ck63;
    }
}
