/*
 * Wraps one text value: the constructor may check it against the PrintableString set, getInstance
 * also accepts any other BouncyCastle string type, and toBc encodes the text back as a
 * PrintableString.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERPrintableString;

/**
 * A PrintableString; validate rejects characters outside its set.
 */
public class Asn1String extends Asn1Primitive {
    public final String string;

    public Asn1String(String string, boolean validate) {
        // Passing the text through DERPrintableString lets BouncyCastle reject characters outside
        // the set when validate is true.
        this.string = ((DERPrintableString) new DERPrintableString(string, validate)).getString();
    }

    public static Asn1String getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1String) {
            return (Asn1String) obj;
        }
        Asn1Primitive p = toPrimitive(obj);
        if (p instanceof BcPrimitive && ((BcPrimitive) p).primitive instanceof ASN1String) {
            // Text of any ASN1String kind, such as a UTF8String, is copied without validation.
            return new Asn1String(((ASN1String) ((BcPrimitive) p).primitive).getString(), false);
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    public String getString() {
        return string;
    }

    @Override
    public ASN1Primitive toBc() {
        return new DERPrintableString(string);
    }
}
