package cn.belvotor.chat.recovery.manager;

import java.math.BigInteger;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Raw RSA block transform on unsigned big-endian integers. init must run before any other method.
 */
public class RsaEngineCore {
   public RsaKeyParams keyParams;
   public boolean forEncryption;

   public BigInteger convertInput(
      byte[] in,
      int inOff,
      int inLen) {
      // Encryption accepts one byte beyond the input block size. With a 1024-bit modulus the block
      // is 127 bytes, yet a 128-byte value below the modulus still fits, and the modulus check
      // below rejects the rest. Decryption accepts only the full block.
      if (inLen > (getInputBlockSize() + 1)) {
         throw new DataLengthException("input too large for RSA cipher.");
      } else if (inLen == (getInputBlockSize() + 1) && !this.forEncryption) {
         throw new DataLengthException("input too large for RSA cipher.");
      } else {
         // BigInteger reads the whole array, so a slice is copied out first.
         if (inOff != 0 || inLen != in.length) {
            byte[] block = new byte[inLen];

            System.arraycopy(in, inOff, block, 0, inLen);

            in = block;
         }

         BigInteger res = new BigInteger(1, in);
         if (res.compareTo(this.keyParams.getModulus()) >= 0) {
            throw new DataLengthException("input too large for RSA cipher.");
         }

         return res;
      }
   }

   public byte[] convertOutput(BigInteger result) {
      // toByteArray is signed: it may add a leading zero byte and never keeps leading zeros of the
      // value.
      byte[] output = result.toByteArray();

      if (this.forEncryption) {
         if (output[0] == 0 && output.length > getOutputBlockSize())        // have ended up with an extra zero byte, copy down.
         {
            byte[] tmp = new byte[output.length - 1];

            System.arraycopy(output, 1, tmp, 0, tmp.length);

            return tmp;
         }

         // Ciphertext is left-padded with zeros to the full block, e.g. 128 bytes for a 1024-bit
         // modulus.
         if (output.length < getOutputBlockSize())   // have ended up with less bytes than normal, lengthen
         {
            byte[] tmp = new byte[getOutputBlockSize()];

            System.arraycopy(output, 0, tmp, tmp.length - output.length, output.length);

            return tmp;
         }
      } else {
         // A zero result comes out here as an empty array.
         if (output[0] == 0)        // have ended up with an extra zero byte, copy down.
         {
            byte[] tmp = new byte[output.length - 1];

            System.arraycopy(output, 1, tmp, 0, tmp.length);

            return tmp;
         }
      }

      return output;
   }

   public int getInputBlockSize() {
      // Modulus length in bytes, rounded up: 1024 bits gives 128. The plaintext side is one byte
      // shorter, so every plaintext block is below the modulus.
      int bitSize = this.keyParams.getModulus().bitLength();

      if (this.forEncryption) {
         return (bitSize + 7) / 8 - 1;
      } else {
         return (bitSize + 7) / 8;
      }
   }

   public int getOutputBlockSize() {
      int bitSize = this.keyParams.getModulus().bitLength();

      if (this.forEncryption) {
         return (bitSize + 7) / 8;
      } else {
         return (bitSize + 7) / 8 - 1;
      }
   }

   public void init(boolean forEncryption, Marker param) {
      if (param instanceof KeyParamsHolder) {
         param = (Marker) ((KeyParamsHolder)param).getParameters();
      }

      // Throws ClassCastException unless param, after unwrapping, is an RsaKeyParams.
      this.keyParams = (RsaKeyParams)param;

      this.forEncryption = forEncryption;
   }

   public BigInteger processBlock(BigInteger input) {
      // Gives the same result as a single modPow with the private exponent, but uses two half-size
      // exponentiations.
      if (this.keyParams instanceof RsaPrivateCrtKeyParams) {
         //
         // we have the extra factors, use the Chinese Remainder Theorem
         //
         RsaPrivateCrtKeyParams crtKey = (RsaPrivateCrtKeyParams)this.keyParams;

         BigInteger p = crtKey.getP();
         BigInteger q = crtKey.getQ();
         BigInteger dP = crtKey.getDP();
         BigInteger dQ = crtKey.getDQ();
         BigInteger qInv = crtKey.getQInv();

         BigInteger mP, mQ, h, m;

         // mP = ((input mod p) ^ dP)) mod p
         mP = (input.remainder(p)).modPow(dP, p);

         // mQ = ((input mod q) ^ dQ)) mod q
         mQ = (input.remainder(q)).modPow(dQ, q);

         // h = qInv * (mP - mQ) mod p
         h = mP.subtract(mQ);
         h = h.multiply(qInv);
         h = h.mod(p);               // mod (in Java) returns the positive residual

         // m = h * q + mQ
         m = h.multiply(q);
         m = m.add(mQ);

         return m;
      } else {
         return input.modPow(
            this.keyParams.getExponent(), this.keyParams.getModulus());
      }
   }
}
