package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERVisibleString;

/**
 * A choice between four ASN.1 string types. The constructors taking text keep contentType as the
 * int passed in, and the one taking an ASN1String sets it from the concrete class of value.
 */
public class DisplayText extends Asn1Object implements ASN1Choice {
    /**
     * IA5String.
     */
    public static final int CONTENT_TYPE_IA5STRING = 0;

    /**
     * BMPString (UCS-16)
     */
    public static final int CONTENT_TYPE_BMPSTRING = 1;

    /**
     * UTF-8.
     */
    public static final int CONTENT_TYPE_UTF8STRING = 2;

    /**
     * VisibleString (ISO 646)
     */
    public static final int CONTENT_TYPE_VISIBLESTRING = 3;

    /**
     * The maximum number of characters kept in a DisplayText object.
     */
    public static final int DISPLAY_TEXT_MAXIMUM_SIZE = 200;

    public ASN1String      value;
    public int          contentType;

    /**
     * Creates a new DisplayText object.
     *
     * @param type   the desired content type (CONTENT_TYPE_IA5STRING, CONTENT_TYPE_BMPSTRING,
     *               CONTENT_TYPE_UTF8STRING or CONTENT_TYPE_VISIBLESTRING; anything else gives UTF-8).
     * @param text   the text to be wrapped.
     */
    public DisplayText(int type, String text) {
        // Counts UTF-16 chars, so a 250-char text keeps its first 200 chars. Shorter text is used
        // unchanged.
        if (text.length() > DISPLAY_TEXT_MAXIMUM_SIZE) {
            text = text.substring(0, DISPLAY_TEXT_MAXIMUM_SIZE);
        }
        contentType = type;
        switch (type) {
            case CONTENT_TYPE_IA5STRING:
                value = new DERIA5String(text);
                break;
            case CONTENT_TYPE_UTF8STRING:
                value = new DERUTF8String(text);
                break;
            case CONTENT_TYPE_BMPSTRING:
                value = new DERBMPString(text);
                break;
            case CONTENT_TYPE_VISIBLESTRING:
                value = new DERVisibleString(text);
                break;
            default:
                // DEFAULT UTF8
                value = new DERUTF8String(text);
                break;
        }
    }

    /**
     * Creates a DisplayText object from a given ASN.1 Object
     *
     * @param info the ASN1String object to be wrapped.
     */
    public DisplayText(ASN1String info) {
        value = info;
        // Only these four classes are accepted. Any other ASN1String makes construction throw
        // IllegalArgumentException.
        if (info instanceof DERUTF8String) {
            contentType = CONTENT_TYPE_UTF8STRING;
        } else if (info instanceof DERBMPString) {
            contentType = CONTENT_TYPE_BMPSTRING;
        } else if (info instanceof ASN1IA5String) {
            contentType = CONTENT_TYPE_IA5STRING;
        } else if (info instanceof DERVisibleString) {
            contentType = CONTENT_TYPE_VISIBLESTRING;
        } else {
            throw new IllegalArgumentException("unknown STRING type in DisplayText");
        }
    }

    /**
     * Creates a displayText object from a given string. Note: this string will be converted into UTF-8,
     * so the default encoding from then on will be UTF-8. If you don't want this behaviour use one of
     * the other constructors.
     *
     * @param text string to be contained in the displayText; characters beyond the maximum size are discarded.
     */
    public DisplayText(String text) {
        // The same 200-char cut as the typed constructor, e.g. 300 chars become 200.
        if (text.length() > DISPLAY_TEXT_MAXIMUM_SIZE) {
            text = text.substring(0, DISPLAY_TEXT_MAXIMUM_SIZE);
        }
        contentType = CONTENT_TYPE_UTF8STRING;
        value = new DERUTF8String(text);
    }

    /**
     * Returns a DisplayText object from a given object.
     *
     * @param obj either a DisplayText object, an ASN1String such as DERUTF8String, DERBMPString etc,
     *            or null.
     * @return a DisplayText instance.
     */
    public static DisplayText getInstance(Object obj) {
        // Raw strings are checked first so they are always wrapped in a new DisplayText.
        if (obj instanceof ASN1String) {
            return new DisplayText((ASN1String)obj);
        }

        // A null argument is returned as null, and an existing DisplayText is returned as the same
        // instance.
        if (obj == null || obj instanceof DisplayText) {
            return (DisplayText)obj;
        }

        // obj is non-null here, so naming its class cannot throw.
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * Return a DisplayText built from the passed in tagged object.
     *
     * @param obj the tagged object whose content is used as the source.
     * @param explicit  ignored.
     * @return a DisplayText instance.
     */
    public static DisplayText getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        // The tag and the explicit flag play no part. Content that is null gives null, and content
        // that is neither a string nor a DisplayText throws.
        return getInstance(obj.getObject());
    }

    /**
     * Returns the underlying ASN1 object passed in by the string in the DisplayText object.
     *
     * @return the ASN1String representing  the string in this object.
     */
    @Override
    public Asn1Primitive toASN1Primitive() {
        // A value that is not an Asn1Primitive makes this cast throw ClassCastException.
        return (Asn1Primitive) value;
    }

    /**
     * Returns the string contained in this object
     *
     * @return a java String.
     */
    public String getString() {
        return value.getString();
    }
}
