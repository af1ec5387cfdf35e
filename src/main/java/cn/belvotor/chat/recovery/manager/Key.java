package cn.belvotor.chat.recovery.manager;

import java.security.MessageDigest;

/**
 * Identifies cached image data; equal keys add the same bytes to a cache digest.
 */
public interface Key {
    void updateDigest(MessageDigest messageDigest);
}
