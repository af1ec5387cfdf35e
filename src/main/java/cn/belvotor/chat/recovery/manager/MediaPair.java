/*
 * Generic view exposing one image and one video, with both types chosen by the implementer.
 */
package cn.belvotor.chat.recovery.manager;

public interface MediaPair<Image, Video> {
    Video getVideo();

    Image getImage();
}
