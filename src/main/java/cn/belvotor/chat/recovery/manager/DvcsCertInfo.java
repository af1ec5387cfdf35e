/*
 * Holds the certificate info of a DVCS response and converts it to and from an ASN.1 sequence. The
 * sequence has an optional leading version integer, then request info, message imprint, serial
 * number and response time. These are followed by optional implicitly tagged fields [0] status,
 * [1] policy, [2] request signature and [3] certificates, plus an untagged extensions element. The
 * parsing constructor and toAsn1Primitive mirror each other, and both leave out the version when
 * it equals 1.
 */
package cn.belvotor.chat.recovery.manager;

public class DvcsCertInfo
        extends Asn1Object {
    /**
     * Version 1 is the value that encoding and toString omit, and the value assumed when the
     * sequence has no leading integer.
     */
    public static final int DEFAULT_VERSION = 1;
    public static final int TAG_DV_STATUS = 0;
    public static final int TAG_POLICY = 1;
    public static final int TAG_CERTS = 3;
    public static final int TAG_REQ_SIGNATURE = 2;
    public DvReqInfo dvReqInfo;
    public int version = DEFAULT_VERSION;
    public MessageImprint messageImprint;
    public Extensions extensions;
    public DvStatus dvStatus;
    public PolicyInfo policy;
    public GeneralName reqSignature;
    public Asn1Sequence certs;
    public Asn1Integer serialNumber;
    public DvcsTime responseTime;

    /**
     * Reads the sequence inside a tagged object, where explicit selects explicit or implicit
     * tagging, then delegates to getInstanceFromObject.
     */
    public static DvcsCertInfo getInstance(
            Asn1TaggedObject2 taggedObject2, boolean explicit) {
        return getInstanceFromObject(Asn1Sequence.getInstance(taggedObject2, explicit));
    }

    /**
     * Returns an existing DvcsCertInfo as is and null for null. Anything else is parsed from
     * Asn1Sequence.getInstance(obj).
     */
    public static DvcsCertInfo getInstanceFromObject(Object obj) {
        if (obj instanceof DvcsCertInfo) {
            return (DvcsCertInfo) obj;
        }
        return (obj != null) ? new DvcsCertInfo(Asn1Sequence.getInstance(obj)) : null;
    }

    public DvcsCertInfo(Asn1Sequence asn1Sequence) {
        // pos indexes the next element after the first. It advances past the first element only if
        // that element is read as the version.
        int pos = 1;

        Asn1Encodable dvReqInfoOrVersion = asn1Sequence.getObjectAt(0);

        // If Asn1Integer.getInstance rejects the first element with IllegalArgumentException, that
        // element is taken as the request info and version stays 1. Trace [2, req, imprint,
        // serial, time, [0]status]: version 2, req at 1, imprint at 2, serial at 3, time at 4,
        // status at 5. Without the 2, each shifts down one and optional elements start at index 4.
        try {
            Asn1Integer versionInt = Asn1Integer.getInstance(dvReqInfoOrVersion);
            this.version = versionInt.getValue().intValue();
            dvReqInfoOrVersion = asn1Sequence.getObjectAt(pos++);
        } catch (IllegalArgumentException e) {
            // ignore
        }
        this.dvReqInfo = DvReqInfo.getInstance(dvReqInfoOrVersion);
        this.messageImprint = MessageImprint.getInstance(asn1Sequence.getObjectAt(pos++));
        this.serialNumber = Asn1Integer.getInstance(asn1Sequence.getObjectAt(pos++));
        this.responseTime = DvcsTime.getInstance(asn1Sequence.getObjectAt(pos++));

        // The remaining elements are optional. A tagged element numbered above 3 throws
        // IllegalArgumentException, and a repeated tag overwrites the earlier value.
        while (pos < asn1Sequence.size()) {
            Asn1Encodable asn1Encodable = asn1Sequence.getObjectAt(pos++);

            if (asn1Encodable instanceof Asn1TaggedObject2) {
                Asn1TaggedObject2 asn1TaggedObject2 = Asn1TaggedObject2.getInstance(asn1Encodable);
                switch (asn1TaggedObject2.getTagNo()) {
                    case 0:
                        this.dvStatus = DvStatus.getInstance(asn1TaggedObject2, false);
                        break;
                    case 1:
                        this.policy = PolicyInfo.getInstance(Asn1Sequence.getInstance(asn1TaggedObject2, false));
                        break;
                    case 2:
                        this.reqSignature = GeneralName.getInstance(asn1TaggedObject2, false);
                        break;
                    case 3:
                        this.certs = Asn1Sequence.getInstance(asn1TaggedObject2, false);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown tag encountered: " + asn1TaggedObject2.getTagNo());
                }
            } else {
                // An untagged element that Extensions.getInstance rejects with
                // IllegalArgumentException is skipped, leaving extensions unchanged.
                try {
                    this.extensions = Extensions.getInstance(asn1Encodable);
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }


    /**
     * Sets only the required fields. The optional tagged fields stay null and version stays 1, so
     * toAsn1Primitive emits just the four mandatory elements.
     */
    public DvcsCertInfo(DvReqInfo requestInformation, MessageImprint messageImprint, Asn1Integer serialNumber, DvcsTime responseTime) {
        this.dvReqInfo = requestInformation;
        this.messageImprint = messageImprint;
        this.serialNumber = serialNumber;
        this.responseTime = responseTime;
    }

    /**
     * Optional fields are written in tag order 0 to 3 with implicit tagging, and extensions go
     * last, matching what the parsing constructor accepts.
     */
    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList objectList = new ObjectList();

        if (this.version != 1) {
            objectList.addItem(new Asn1Integer(this.version));
        }

        objectList.addItem(this.dvReqInfo);
        objectList.addItem(this.messageImprint);
        objectList.addItem(this.serialNumber);
        objectList.addItem(this.responseTime);
        if (this.dvStatus != null) {
            objectList.addItem(new DerTaggedObject(false, 0, this.dvStatus));
        }
        if (this.policy != null) {
            objectList.addItem(new DerTaggedObject(false, 1, this.policy));
        }

        if (this.reqSignature != null) {
            objectList.addItem(new DerTaggedObject(false, 2, this.reqSignature));
        }
        if (this.certs != null) {
            objectList.addItem(new DerTaggedObject(false, 3, this.certs));
        }
        if (this.extensions != null) {
            objectList.addItem(this.extensions);
        }

        return new DerSequence(objectList);
    }

    public DvReqInfo getDvReqInfo() {
        return this.dvReqInfo;
    }

    /**
     * Returns null rather than an empty array when no [3] certificates were present.
     */
    public Cert[] getCerts() {
        if (this.certs != null) {
            return Cert.getInstances(this.certs);
        }
        return null;
    }

    public DvStatus getDvStatus() {
        return this.dvStatus;
    }

    public Extensions getExtensions() {
        return this.extensions;
    }

    public MessageImprint getMessageImprint() {
        return this.messageImprint;
    }

    public PolicyInfo getPolicy() {
        return this.policy;
    }

    public DvcsTime getResponseTime() {
        return this.responseTime;
    }

    public GeneralName getReqSignature() {
        return this.reqSignature;
    }

    public Asn1Integer getSerialNumber() {
        return this.serialNumber;
    }

    public int getVersion() {
        return this.version;
    }

    public final void setDvReqInfo(DvReqInfo data2) {
        this.dvReqInfo = data2;
    }

    public final void setVersion(int data2) {
        this.version = data2;
    }

    public final void setMessageImprint(MessageImprint imprint) {
        this.messageImprint = imprint;
    }

    @Override
    public String toString() {
        // Lists the fields in encoding order, including version only when it differs from the
        // default.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("DVCSCertInfo {\n");
        if (this.version != DEFAULT_VERSION) {
            stringBuffer.append("version: " + this.version + "\n");
        }
        stringBuffer.append("dvReqInfo: " + this.dvReqInfo + "\n");
        stringBuffer.append("messageImprint: " + this.messageImprint + "\n");
        stringBuffer.append("serialNumber: " + this.serialNumber + "\n");
        stringBuffer.append("responseTime: " + this.responseTime + "\n");
        if (this.dvStatus != null) {
            stringBuffer.append("dvStatus: " + this.dvStatus + "\n");
        }
        if (this.policy != null) {
            stringBuffer.append("policy: " + this.policy + "\n");
        }
        if (this.reqSignature != null) {
            stringBuffer.append("reqSignature: " + this.reqSignature + "\n");
        }
        if (this.certs != null) {
            stringBuffer.append("certs: " + this.certs + "\n");
        }
        if (this.extensions != null) {
            stringBuffer.append("extensions: " + this.extensions + "\n");
        }
        stringBuffer.append("}\n");
        return stringBuffer.toString();
    }
}
