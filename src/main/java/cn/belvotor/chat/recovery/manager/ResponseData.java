/*
 * Models an ASN.1 response structure: a sequence with an optional tagged block of extensions
 * followed by a sequence of response entries. It parses from an existing sequence or builds from
 * arrays, and encodes back with the extensions under explicit tag 1. Stored elements are converted
 * to CharStringParser and ResponseEntry objects on each read.
 */
package cn.belvotor.chat.recovery.manager;

public class ResponseData
    extends Asn1Object
{
    public Asn1Sequence         extensions;
    public Asn1Sequence    responses;

    /**
     * Extensions are detected by length alone: with two or more elements the first is read as
     * tagged extensions and the second as responses, with one it is the responses; anything after
     * the second is ignored.
     */
    public ResponseData(Asn1Sequence seq)
        {
        int idx = 0;

        // An optional leading tagged element holds the extensions.
        if (seq.size() > 1)
            {
            // Explicit tagging matches what toAsn1Primitive writes; a first element that is not
            // tagged throws ClassCastException.
            this.extensions = Asn1Sequence.getInstance((Asn1TaggedObject2)seq.getObjectAt(idx++), true);
            }
        this.responses = Asn1Sequence.getInstance(seq.getObjectAt(idx));
        }

    /**
     * Create from arrays of extensions and responses.
     */
    public ResponseData(CharStringParser[] extensions, ResponseEntry[] responses)
        {
        // Only responses is required; null extensions leave the field null so no tagged element is
        // encoded, while an empty array still encodes an empty tagged sequence.
        if (responses == null)
            {
            throw new IllegalArgumentException("'response' cannot be null");
            }
            if (extensions != null)
            {
                ObjectList v = new ObjectList();
                for (int i = 0; i < extensions.length; ++i) {
                    v.add(extensions[i]);
                }
                this.extensions = new DerSequence(v);
            }

        ObjectList v = new ObjectList();
        for (int i = 0; i < responses.length; i++)
            {
            v.add(responses[i]);
            }

        this.responses = new DerSequence(v);
        }

    public static ResponseData getInstance(
        Object  o)
        {
        if (o instanceof ResponseData)
            {
            return (ResponseData)o;
            }

        if (o != null)
            {
            return new ResponseData(Asn1Sequence.getInstance(o));
            }

        return null;
        }

    @Override
    public Asn1Primitive toAsn1Primitive()
        {
        ObjectList v = new ObjectList();

        // add the tagged extensions
        if (extensions != null)
            {
            // Placed first so the parsing constructor, seeing more than one element, reads it back
            // as the extensions.
            v.add(new DerTaggedObject(true, 1, this.extensions));
            }

        v.add(this.responses);

        return new DerSequence(v);
        }

    /**
     * Returns null, not an empty array, when the structure had no extensions.
     */
    public CharStringParser[] getExtensions() {
        if(extensions == null) {
            return null;
        }

        int size = extensions.size();
        CharStringParser[] exts = new CharStringParser[size];
        for(int i = 0; i != size; i++) {
            exts[i] = CharStringParser.getInstance(extensions.getObjectAt(i));
        }

        return exts;
    }

    public ResponseEntry[] getResponses()
        {
        int size = responses.size();
        ResponseEntry[] rs = new ResponseEntry[size];
        for (int i = 0; i != size; i++)
            {
            rs[i] = ResponseEntry.getInstance(responses.getObjectAt(i));
            }

        return rs;
        }

    }
