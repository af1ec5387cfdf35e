/*
 * Three shared instances name the encoding modes by string label. The constructor stores the label
 * through setValue, and the value stays mutable afterwards.
 */
package cn.belvotor.chat.recovery.manager;

public class EncodingMode {
    public final static EncodingMode WITH_U_AND_COLON = new EncodingMode("WITH_U_AND_COLON");
    public final static EncodingMode WITH_V = new EncodingMode("WITH_V");
    public final static EncodingMode WITH_U_UNICODE = new EncodingMode("WITH_U_UNICODE");
    public EncodingMode(String value){
        this.setValue(value);
    }

    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
