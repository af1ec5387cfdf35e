/*
 * Wraps an ASN.1 value under a tag number from 0 to 26. The constructors convert the inner object
 * with the parser that createObject picks for that tag. getInstance accepts null, an existing
 * instance, or an Asn1TaggedObject2, which is rebuilt from its own tag number and object; any
 * other type is rejected. toPrimitive re-encodes the pair as a DerTaggedObject.
 */
package cn.belvotor.chat.recovery.manager;

public class Asn1TaggedObject extends Asn1Object implements ASN1Choice {
   /**
    * These constants name the tag numbers createObject accepts. They are declared out of numeric
    * order but cover every value from 0 to 26.
    */
   public static final int TAG_0 = 0;
   public static final int TAG_1 = 1;
   public static final int TAG_3 = 3;
   public static final int TAG_2 = 2;
   public static final int TAG_7 = 7;
   public static final int TAG_4 = 4;
   public static final int TAG_5 = 5;
   public static final int TAG_6 = 6;
   public static final int TAG_8 = 8;
   public static final int TAG_9 = 9;
   public static final int TAG_10 = 10;
   public static final int TAG_12 = 12;
   public static final int TAG_11 = 11;
   public static final int TAG_17 = 17;
   public static final int TAG_14 = 14;
   public static final int TAG_13 = 13;
   public static final int TAG_15 = 15;
   public static final int TAG_16 = 16;
   public static final int TAG_22 = 22;
   public static final int TAG_20 = 20;
   public static final int TAG_19 = 19;
   public static final int TAG_21 = 21;
   public static final int TAG_24 = 24;
   public static final int TAG_23 = 23;
   public static final int TAG_25 = 25;
   public static final int TAG_18 = 18;
   public static final int TAG_26 = 26;
   public Asn1Encodable object;
   public int tagNo;

   /**
    * Converting in the constructor means an unsupported tag throws IllegalArgumentException before
    * the object exists.
    */
   public Asn1TaggedObject(int tag, Asn1Encodable obj) {
      this.tagNo = tag;
      this.object = createObject(tag, obj);
   }

   public Asn1TaggedObject(Asn1TaggedObject2 taggedObject) {
      this.tagNo = taggedObject.getTagNo();
      this.object = createObject(this.tagNo, taggedObject.getObject());
   }

   /**
    * Maps each tag to a parser's getInstance, and several tags share one parser. Tags 0, 2, 7, 9
    * and 13 use OctetParserA, and 1, 3, 8 and 14 use OctetParserB. For example, tag 19 returns
    * IntegerParser.getInstance(obj). Tags outside 0–26 throw.
    */
   public static Asn1Encodable createObject(int tag, Asn1Encodable obj) {
      switch (tag) {
         case 0:
            return OctetParserA.getInstance(obj);
         case 1:
            return OctetParserB.getInstance(obj);
         case 2:
            return OctetParserA.getInstance(obj);
         case 3:
            return OctetParserB.getInstance(obj);
         case 4:
            return SequenceParser.getInstance(obj);
         case 5:
            return SetParser.getInstance(obj);
         case 6:
            return ExplicitParser.getInstance(obj);
         case 7:
            return OctetParserA.getInstance(obj);
         case 8:
            return OctetParserB.getInstance(obj);
         case 9:
            return OctetParserA.getInstance(obj);
         case 10:
            return ObjectIdParser.getInstance(obj);
         case 11:
            return ImplicitParser.getInstance(obj);
         case 12:
            return BitStringParser.getInstance(obj);
         case 13:
            return OctetParserA.getInstance(obj);
         case 14:
            return OctetParserB.getInstance(obj);
         case 15:
            return EnumeratedParser.getInstance(obj);
         case 16:
            return CharStringParser.getInstance(obj);
         case 17:
            return UtcTimeParser.getInstance(obj);
         case 18:
            return GeneralizedTimeParser.getInstance(obj);
         case 19:
            return IntegerParser.getInstance(obj);
         case 20:
            return BooleanParser.getInstance(obj);
         case 21:
            return NullParser.getInstance(obj);
         case 22:
            return RealParser.getInstance(obj);
         case 23:
            return TimeParser.getInstance(obj);
         case 24:
            return DerStringParser.getInstance(obj);
         case 25:
            return GeneralStringParser.getInstance(obj);
         case 26:
            return VisibleStringParser.getInstance(obj);
         default:
            throw new IllegalArgumentException("unknown tag number: " + tag);
      }
   }

   public static Asn1TaggedObject getInstance(Object tagged) {
      // Null and existing instances fall through to the cast, so null returns null and an instance
      // comes back as the same object.
      if (tagged != null && !(tagged instanceof Asn1TaggedObject)) {
         if (tagged instanceof Asn1TaggedObject2) {
            return new Asn1TaggedObject((Asn1TaggedObject2)tagged);
         } else {
            throw new IllegalArgumentException("Invalid object: " + tagged.getClass().getName());
         }
      } else {
         return (Asn1TaggedObject)tagged;
      }
   }

   @Override
   public Asn1Primitive toPrimitive() {
      // The encoding uses the converted object, not the value originally passed in.
      return new DerTaggedObject(true, this.tagNo, this.object);
   }

   public Asn1Encodable getObject() {
      return this.object;
   }

   public int getTagNo() {
      return this.tagNo;
   }
}
