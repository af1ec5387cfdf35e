package cn.belvotor.chat.recovery.manager;

public class OidSequence
        extends Asn1Object {
    public Asn1Sequence sequence;

    public OidSequence(Asn1Integer major) {
        this(new DerSequence(new DerSequence(major)));
    }

    /**
     * Create an OidSequence from the passed in object.
     *
     * @param o the object to be converted.
     * @return an OidSequence, or null if o is null.
     */
    public static OidSequence getInstance(Object o) {
        if (o instanceof OidSequence) {
            return (OidSequence) o;
        } else if (o != null) {
            return new OidSequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public OidSequence(Asn1Sequence seq) {
        this.sequence = seq;
    }

    /**
     * return the contents  of an item array sequence as an Asn1Integer[]
     *
     * @param printableSequence the item array sequence to be converted.
     * @return the integer array contained in the item array sequence.
     */
    public static Asn1Integer[] toArrayOfItems(Asn1Sequence printableSequence) {
        int count = printableSequence.size();
        Asn1Integer[] items = new Asn1Integer[count];
        for (int i = 0; i != count; i++) {
            items[i] = Asn1Integer.getInstance(printableSequence.getObjectAt(i));
        }
        return items;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        return sequence;
    }

    /**
     * return the contents of this sequence as an array of item arrays.
     *
     * @return  an array of item arrays, each array containing the numbers that make up
     * one item.
     */
    public Asn1Integer[][] getItemArrays() {
        int count = sequence.size();
        Asn1Integer[][] items = new Asn1Integer[count][];

        for (int i = 0; i != count; i++) {
            Asn1Sequence printableSequence = (Asn1Sequence) sequence.getObjectAt(i);

            items[i] = toArrayOfItems(printableSequence);
        }

        return items;
    }

}
