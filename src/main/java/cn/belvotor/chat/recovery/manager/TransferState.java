package cn.belvotor.chat.recovery.manager;

public class TransferState {
    // Bytes written by the last finished decryption.
    public static long decryptedSize;
}
