package cn.belvotor.chat.recovery.manager;

/**
 * The scales and sizes of the start and end bounds at one point of a container transform.
 */
public class FitState {
    public final float startScale, endScale, startWidth, startHeight, endWidth, endHeight;

    public FitState(float startScale, float endScale, float startWidth, float startHeight, float endWidth, float endHeight) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.endHeight = endHeight;
    }
}
