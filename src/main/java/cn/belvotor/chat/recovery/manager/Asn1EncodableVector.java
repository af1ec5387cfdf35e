/*
 * An ObjectList under the ASN.1 vector name, adding nothing to it.
 */
package cn.belvotor.chat.recovery.manager;

public class Asn1EncodableVector extends ObjectList {
}
