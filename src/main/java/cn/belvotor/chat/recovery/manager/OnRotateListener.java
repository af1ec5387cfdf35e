/*
 * Receives a rotation in degrees around the focus point focusX, focusY.
 */
package cn.belvotor.chat.recovery.manager;

public interface OnRotateListener {
    void onRotate(float degrees, float focusX, float focusY);
}
