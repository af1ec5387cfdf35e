/*
 * Models a three-element ASN.1 record of a string name and integer start and end. It can be built
 * from a decoded sequence or from plain Java values. fromObject returns existing records and null
 * unchanged and wraps sequences. toAsn1Object writes the fields out in the same name, start, end
 * order the sequence constructor reads them. The getters unwrap the fields to String and
 * BigInteger.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

public class RangeRecord
        extends Asn1Object {

    public Asn1String name;

    public Asn1Integer start;

    public Asn1Integer end;

    public RangeRecord(Asn1Sequence asn1Sequence) {
        // The size is checked before any nextElement call, so a short sequence fails here rather
        // than partway through reading, and a longer one is not silently truncated.
        if (asn1Sequence.size() != 3) {
            throw new IllegalArgumentException("Bad sequence size: " + asn1Sequence.size());
        }

        Enumeration e = asn1Sequence.getObjects();

        name = Asn1String.getInstance(e.nextElement());
        start = Asn1Integer.getInstance(e.nextElement());
        end = Asn1Integer.getInstance(e.nextElement());
    }

    public RangeRecord(
            String name,
            int start,
            int end) {
        this.name = new Asn1String(name, true);
        this.start = new Asn1Integer(start);
        this.end = new Asn1Integer(end);
    }

    /**
     * Any type other than null, RangeRecord or Asn1Sequence throws, so callers cannot pass raw
     * encoded bytes here.
     */
    public static RangeRecord fromObject(Object object) {
        if (object == null || object instanceof RangeRecord) {
            return (RangeRecord) object;
        } else if (object instanceof Asn1Sequence) {
            return new RangeRecord(Asn1Sequence.getInstance(object));
        }

        throw new IllegalArgumentException(
                "unknown object in getInstance");
    }

    @Override
    public Asn1Primitive toAsn1Object() {
        ObjectList v = new ObjectList();

        v.addItem(name);
        v.addItem(start);
        v.addItem(end);

        return new DerSequence(v);
    }

    public String getNameString() {
        return name.getString();
    }

    public BigInteger getStartValue() {
        return start.getValue();
    }

    public BigInteger getEndValue() {
        return end.getValue();
    }
}
