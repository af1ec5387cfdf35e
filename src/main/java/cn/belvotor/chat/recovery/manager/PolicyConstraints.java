/*
 * Reads and writes a sequence whose first element is a sequence of policy entries, followed by
 * optional flags. getInstance parses the policies, then takes an untagged SubjectKeyInfo element
 * as the policy-mapping flag and implicit context tags 0 and 1 as the explicit-policy and
 * any-policy flags. toAsn1Primitive writes each flag only when it is true, so a false flag and an
 * absent one encode the same way.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Arrays;

/**
 * ASN.1 sequence of policies followed by optional policy flags.
 */
public class PolicyConstraints
        extends Asn1Object
{

    /**
     * All three flags default to false, the value an absent element stands for when parsing.
     */
    public boolean inhibitPolicyMapping = false;

    public boolean explicitPolicyReqd = false;

    public boolean inhibitAnyPolicy = false;

    public PolicyInformation[] policies;

    public PolicyConstraints(PolicyInformation[] policies)
    {
        this.policies = policies;
    }

    public PolicyConstraints(PolicyInformation[] policies, boolean inhibitPolicyMapping, boolean explicitPolicyReqd, boolean inhibitAnyPolicy)
    {
        this.policies = policies;
        this.inhibitPolicyMapping = inhibitPolicyMapping;
        this.explicitPolicyReqd = explicitPolicyReqd;
        this.inhibitAnyPolicy = inhibitAnyPolicy;
    }


    public static PolicyInformation[] parsePolicies(
            Asn1Sequence policies)
    {
        // An empty policy sequence yields an empty array rather than null.
        int size = policies.size();
        PolicyInformation[] pi = new PolicyInformation[size];
        for (int i = 0; i != size; i++)
        {
            pi[i] = PolicyInformation.getInstance(policies.getObjectAt(i));
        }
        return pi;
    }


    /**
     * Unwraps a tagged object into a sequence, with explicit choosing explicit or implicit
     * tagging, then parses it as below.
     */
    public static PolicyConstraints getInstance(
            Asn1TaggedObject2 obj,
            boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }


    public static PolicyConstraints getInstance(Object obj)
    {
        if (obj instanceof PolicyConstraints)
        {
            return (PolicyConstraints)obj;
        }
        else if (obj != null)
        {
            Asn1Sequence asn1Seq = Asn1Sequence.getInstance(obj);
            // Element 0 must be the policy sequence; the flags are looked for only from index 1
            // onward.
            Asn1Sequence seqOfPolicies = Asn1Sequence.getInstance(asn1Seq.getObjectAt(0));
            PolicyConstraints pc = new PolicyConstraints(parsePolicies(seqOfPolicies));
            for (int i = 1; i < asn1Seq.size(); i++)
            {

                Asn1Encodable thing = asn1Seq.getObjectAt(i);
                // Elements that are neither SubjectKeyInfo nor tagged objects are skipped without
                // error, while tagged objects with numbers other than 0 or 1 throw.
                if (thing instanceof SubjectKeyInfo)
                {
                    pc.setInhibitPolicyMapping(SubjectKeyInfo.getInstance(thing).isTrue());
                }
                else if (thing instanceof Asn1TaggedObject2)
                {
                    Asn1TaggedObject2 taggedObj = Asn1TaggedObject2.getInstance(thing);
                    switch (taggedObj.getTagNo())
                    {
                        case 0:
                            // Tags 0 and 1 are read as implicit (false), matching the
                            // DerTaggedObject(false, ...) calls in toAsn1Primitive.
                            pc.setExplicitPolicyReqd(SubjectKeyInfo.getInstance(taggedObj, false).isTrue());
                            break;
                        case 1:
                            pc.setInhibitAnyPolicy(SubjectKeyInfo.getInstance(taggedObj, false).isTrue());
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown tag encountered: " + taggedObj.getTagNo());
                    }
                }
            }
            return pc;
        }

        return null;
    }


    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        ObjectList vec = new ObjectList();
        ObjectList policies = new ObjectList();
        for (int i = 0; i != this.policies.length; i++ )
        {
            policies.add(this.policies[i]);
        }
        vec.add(new DerSequence(policies));
        // For example, flags true, false, true encode as the policy sequence, a plain
        // SubjectKeyInfo, then a [1]-tagged SubjectKeyInfo, with nothing for tag 0.
        if (inhibitPolicyMapping) vec.add(SubjectKeyInfo.getInstance(inhibitPolicyMapping));
        if (explicitPolicyReqd) vec.add(new DerTaggedObject(false, 0, SubjectKeyInfo.getInstance(explicitPolicyReqd)));
        if (inhibitAnyPolicy) vec.add(new DerTaggedObject(false, 1, SubjectKeyInfo.getInstance(inhibitAnyPolicy)));

        return new DerSequence(vec);
    }


    public boolean isExplicitPolicyReqd()
    {
        return explicitPolicyReqd;
    }


    public PolicyInformation[] getPolicies()
    {
        return policies;
    }


    public boolean isInhibitPolicyMapping()
    {
        return inhibitPolicyMapping;
    }


    public boolean isInhibitAnyPolicy()
    {
        return inhibitAnyPolicy;
    }


    public final void setExplicitPolicyReqd(boolean explicitPolicyReqd)
    {
        this.explicitPolicyReqd = explicitPolicyReqd;
    }


    public final void setInhibitPolicyMapping(boolean inhibitPolicyMapping)
    {
        this.inhibitPolicyMapping = inhibitPolicyMapping;
    }


    public final void setInhibitAnyPolicy(boolean inhibitAnyPolicy)
    {
        this.inhibitAnyPolicy = inhibitAnyPolicy;
    }


    @Override
    public String toString()
    {
        return "PathProcInput: {\n"
                + "acceptablePolicySet: " + Arrays.asList(policies)
                + "\ninhibitPolicyMapping: " + inhibitPolicyMapping
                + "\nexplicitPolicyReqd: " + explicitPolicyReqd
                + "\ninhibitAnyPolicy: " + inhibitAnyPolicy
                + "\n}\n";
    }
}
