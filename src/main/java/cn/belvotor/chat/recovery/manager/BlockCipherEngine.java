/*
 * Contract for a block cipher that reports its IV and block sizes and encrypts or decrypts a byte
 * range between arrays at given offsets.
 */
package cn.belvotor.chat.recovery.manager;

public interface BlockCipherEngine
{

    
    int getIvLength();

    
    int getBlockSize();

    
    int encryptBlock(byte[] plainText, int plainTextOffset, int length, byte[] cipherText, int cipherTextOffset);

    
    int decryptBlock(byte[] cipherText, int cipherTextOffset, int length, byte[] plainText, int plainTextOffset);
}
