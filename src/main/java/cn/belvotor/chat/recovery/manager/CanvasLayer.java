package cn.belvotor.chat.recovery.manager;

/**
 * Content of an animation layer that is drawn on a canvas.
 */
public interface CanvasLayer {
}
