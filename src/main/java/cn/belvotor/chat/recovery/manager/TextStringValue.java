/*
 * Wraps a string as a primitive whose toString returns the text unchanged and whose BouncyCastle
 * form, built by toBc, is a DERIA5String of the same characters.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERIA5String;

/**
 * An IA5 (ASCII) string value.
 */
public class TextStringValue extends Asn1Primitive {
    public final String string;

    public TextStringValue(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }

    @Override
    public ASN1Primitive toBc() {
        return new DERIA5String(string);
    }
}
