/*
 * Sequence collection that keeps its raw encoded contents until an element is needed. encode and
 * encodedLength work from the stored bytes while they are present. The synchronized accessors call
 * expandEncoded on first use, which parses the bytes into elements and clears encoded, so later
 * calls use the parent's element list.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.util.Enumeration;

public class LazyOctetString extends ASN1Collection {
   public byte[] encoded;

   public LazyOctetString(byte[] encQuote) throws IOException {
      this.encoded = encQuote;
   }

   @Override
   public void encode(Asn1OutputStream asn1Out) throws IOException {
      if (this.encoded != null) {
         // Writes the stored contents unchanged under tag 48, without parsing them.
         asn1Out.writeEncoded(48, this.encoded);
      } else {
         super.getDERObject().encode(asn1Out);
      }
   }

   @Override
   public int encodedLength() throws IOException {
      if (this.encoded != null) {
         // The length is one tag byte, plus the size of the length field, plus the content bytes.
         return 1 + Asn1Length.lengthSize(this.encoded.length) + this.encoded.length;
      } else {
         return super.getDERObject().encodedLength();
      }
   }

   @Override
   public synchronized Asn1Primitive getDERObject() {
      if (this.encoded != null) {
         this.expandEncoded();
      }

      return super.getDERObject();
   }

   @Override
   public synchronized Asn1Primitive getDERObjectPrimary() {
      if (this.encoded != null) {
         this.expandEncoded();
      }

      return super.getDERObjectPrimary();
   }

   @Override
   public synchronized Asn1Encodable getObjectAt(int index) {
      if (this.encoded != null) {
         this.expandEncoded();
      }

      return super.getObjectAt(index);
   }

   @Override
   public synchronized Enumeration getObjects() {
      // Iterating does not expand the stored bytes: each call parses them afresh with a new
      // ArrayEnumeration.
      return this.encoded == null ? super.getObjects() : new ArrayEnumeration(this.encoded);
   }

   // Parses the stored encoding into the element list and drops the raw bytes.
   public final void expandEncoded() {
      Enumeration orataginputstream = new ArrayEnumeration(this.encoded);

      while (orataginputstream.hasMoreElements()) {
         this.elements.addElement(orataginputstream.nextElement());
      }

      this.encoded = null;
   }

   @Override
   public synchronized int size() {
      if (this.encoded != null) {
         this.expandEncoded();
      }

      return super.size();
   }
}
