/*
 * Pairs one algorithm description with an array of entries as an ASN.1 object that can be built in
 * code, or parsed from a sequence and encoded back. The encoded form is a two-element sequence:
 * the algorithm first, then a nested sequence holding the entries in order.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

public class AlgorithmSetHolder  extends ASN1Object {
    public final AlgorithmInfo algorithm;
    public final EntryInfo[] entries;

    /**
     * Returns the argument unchanged if it is already a holder, parses any other non-null value as
     * an ASN.1 sequence, and returns null for null.
     */
    public static AlgorithmSetHolder getInstance(Object obj) {
        if (obj instanceof AlgorithmSetHolder) {
            return (AlgorithmSetHolder) obj;
        }
        if (obj != null) {
            return new AlgorithmSetHolder(ASN1Sequence.getInstance(obj));
        }
        return null;
    }
        public AlgorithmSetHolder(AlgorithmInfo algorithm, EntryInfo[] entries)
        {
            this.algorithm = algorithm;
            // Copies the caller's array so later changes to it do not alter this holder.
            this.entries = new EntryInfo[entries.length];
            System.arraycopy(entries, 0, this.entries, 0, entries.length);
        }

        public AlgorithmSetHolder(ASN1Sequence seq)
        {
            algorithm = AlgorithmInfo.getInstance(seq.getObjectAt(0));
            // Element 1 must itself be a sequence, and each of its items becomes one entry in the
            // same order.
            ASN1Sequence sq = ASN1Sequence.getInstance(seq.getObjectAt(1));
            entries = new EntryInfo[sq.size()];
            for (int i = 0; i != entries.length; i++)
            {
                entries[i] = EntryInfo.getInstance(sq.getObjectAt(i));
            }
        }
        @Override
        public ASN1Primitive toASN1Primitive() {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(algorithm);
            v.add(new DERSequence(entries));

            return new DERSequence(v);
        }

        public AlgorithmInfo getAlgorithm()
        {
            return algorithm;
        }

        public EntryInfo[] getEntries()
        {
            // Hands out a copy so callers cannot replace entries in the stored array.
            EntryInfo[] copy = new EntryInfo[entries.length];
            System.arraycopy(entries, 0, copy, 0, entries.length);
            return copy;
        }
}
