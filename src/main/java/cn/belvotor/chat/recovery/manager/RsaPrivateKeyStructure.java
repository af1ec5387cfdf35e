/*
 * Holds the fields of a PKCS#1 RSAPrivateKey and converts between them and an ASN.1 sequence.
 * getInstance returns an existing instance as it is and returns null for null. Anything else goes
 * through Asn1Sequence.getInstance and is parsed. getInstanceTagged unwraps a tagged object first.
 * The sequence constructor reads the integers in a fixed order after checking the version, and
 * toAsn1Primitive writes them back in the same order as a DER sequence, adding otherPrimeInfos
 * only when present.
 */
package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;
import java.util.Enumeration;

/**
 * @title: RsaPrivateKeyStructure
 * @description: RSA 私钥的 ASN.1 结构表示类
 */
public class RsaPrivateKeyStructure extends Asn1Object {

    /**
     * The parsing constructor accepts only 0 or 1 here; the parameter constructor always sets 0.
     */
    public BigInteger version;
    public BigInteger modulus;
    public BigInteger publicExponent;
    public BigInteger privateExponent;
    public BigInteger prime1;           // p（第一个质数）
    public BigInteger prime2;           // q（第二个质数）
    public BigInteger exponent1;        // dP（d mod (p-1)）
    public BigInteger exponent2;        // dQ（d mod (q-1)）
    public BigInteger coefficient;      // qInv（q^-1 mod p）
    /**
     * Stays null after the parameter constructor and after parsing a sequence of exactly nine
     * elements.
     */
    public Asn1Sequence otherPrimeInfos=null;  // 多质数 RSA 的额外信息

    /**
     * 从对象构造实例
     * @param obj 输入对象
     * @return RsaPrivateKeyStructure 实例
     */
    public static RsaPrivateKeyStructure getInstance(Object obj) {
        // The same object is returned, so callers share its public fields.
        if (obj instanceof RsaPrivateKeyStructure) {
            return (RsaPrivateKeyStructure) obj;
        } else if (obj != null) {
            return new RsaPrivateKeyStructure(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    /**
     * 从带标签的对象构造实例
     * @param obj 带标签的对象
     * @param flag 是否显式标记
     * @return RsaPrivateKeyStructure 实例
     */
    public static RsaPrivateKeyStructure getInstanceTagged(Asn1TaggedObject2 obj, boolean flag) {
        // The tagged object and flag are handed to Asn1Sequence.getInstance, and the result is
        // parsed through getInstance.
        return getInstance(Asn1Sequence.getInstance(obj, flag));
    }

    /**
     * 从 ASN.1 序列构造私钥结构
     * @param sequence ASN.1 序列
     */
    public RsaPrivateKeyStructure(Asn1Sequence sequence) {
        // Elements are read in fixed PKCS#1 order. A non-integer element makes the cast throw
        // ClassCastException, and a sequence that is too short runs out in nextElement.
        Enumeration objects = sequence.getObjects();
        BigInteger versionValue = ((Asn1Integer) objects.nextElement()).getValue();
        // Only versions 0 and 1 pass; for example 2 throws IllegalArgumentException before any
        // field is set.
        if (versionValue.intValue() != 0 && versionValue.intValue() != 1) {
            throw new IllegalArgumentException("wrong version for RSA private key");
        }
        this.version = versionValue;
        this.modulus = ((Asn1Integer) objects.nextElement()).getValue();
        this.publicExponent = ((Asn1Integer) objects.nextElement()).getValue();
        this.privateExponent = ((Asn1Integer) objects.nextElement()).getValue();
        this.prime1 = ((Asn1Integer) objects.nextElement()).getValue();
        this.prime2 = ((Asn1Integer) objects.nextElement()).getValue();
        this.exponent1 = ((Asn1Integer) objects.nextElement()).getValue();
        this.exponent2 = ((Asn1Integer) objects.nextElement()).getValue();
        this.coefficient = ((Asn1Integer) objects.nextElement()).getValue();
        // An optional tenth element must be a sequence and is kept whole; any elements after it
        // are not read.
        if (objects.hasMoreElements()) {
            this.otherPrimeInfos = (Asn1Sequence) objects.nextElement();
        }
    }

    /**
     * 从参数构造私钥结构
     * @param modulus 模数
     * @param publicExponent 公钥指数
     * @param privateExponent 私钥指数
     * @param prime1 第一个质数
     * @param prime2 第二个质数
     * @param exponent1 exponent1
     * @param exponent2 exponent2
     * @param coefficient 系数
     */
    public RsaPrivateKeyStructure(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent, BigInteger prime1, BigInteger prime2, BigInteger exponent1, BigInteger exponent2, BigInteger coefficient) {
        // Always builds a two-prime key: version 0 and no otherPrimeInfos. The values are stored
        // as given, with no check that they fit together.
        this.version = BigInteger.valueOf(0L);
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.privateExponent = privateExponent;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // The order must match the parsing constructor, so that encoding and then parsing gives
        // back the same fields.
        ObjectList v = new ObjectList();
        v.addItem(new Asn1Integer(this.version));
        v.addItem(new Asn1Integer(getModulus()));
        v.addItem(new Asn1Integer(getPublicExponent()));
        v.addItem(new Asn1Integer(getPrivateExponent()));
        v.addItem(new Asn1Integer(getPrime1()));
        v.addItem(new Asn1Integer(getPrime2()));
        v.addItem(new Asn1Integer(getExponent1()));
        v.addItem(new Asn1Integer(getExponent2()));
        v.addItem(new Asn1Integer(getCoefficient()));
        // Without extra primes the key encodes as exactly nine integers.
        if (this.otherPrimeInfos != null) {
            v.addItem(otherPrimeInfos);
        }
        return new DerSequence(v);
    }

    public BigInteger getVersion() {
        return this.version;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent;
    }

    public BigInteger getPrivateExponent() {
        return this.privateExponent;
    }

    public BigInteger getPrime1() {
        return this.prime1;
    }

    public BigInteger getPrime2() {
        return this.prime2;
    }

    public BigInteger getExponent1() {
        return this.exponent1;
    }

    public BigInteger getExponent2() {
        return this.exponent2;
    }

    public BigInteger getCoefficient() {
        return this.coefficient;
    }
}
