/*
 * Copies the string of another text value and prefixes it with the class name in toString.
 */
package cn.belvotor.chat.recovery.manager;

public class VerisignCzagExtension extends TextStringValue {
    public VerisignCzagExtension(TextStringValue value) {
        super(value.getString());
    }

    @Override
    public String toString() {
        return "VerisignCzagExtension: " + getString();
    }
}
