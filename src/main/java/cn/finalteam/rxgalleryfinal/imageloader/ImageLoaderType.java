/*
 * Configuration maps a stored number n to values()[n - 1], so this order matters.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO, GLIDE, FRESCO, UNIVERSAL
}
