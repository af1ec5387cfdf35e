package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

/**
 * Classes implementing this interface can have bag attributes added.
 */
public interface BagAttributeCarrier {
    /**
     * Set a bag attribute.
     */
    void setBagAttribute(
            ObjectIdentifier oid,
            Asn1Encodable attribute);

    /**
     * Get a bag attribute.
     */
    Asn1Encodable getBagAttribute(
            ObjectIdentifier oid);

    /**
     * Return an Enumeration of the attribute OIDs in this object.
     */
    Enumeration getBagAttributeKeys();
}
