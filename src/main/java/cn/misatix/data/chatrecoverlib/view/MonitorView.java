/*
 * Forwards key presses on a plain View to an optional listener. onKeyDown routes the home, back
 * and menu key codes to the matching OnKeyActionListener callback, which is set through
 * setListener or the public field. The back key is consumed here, while home, menu and every other
 * code still reach the default View handling.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

//monitor the 3 key actions
public class MonitorView extends View {

    /**
     * May stay null; each callback below is guarded, so key handling works without a listener
     * attached.
     */
    public OnKeyActionListener keyListener;

    public static final String label = "打印";

    public MonitorView(Context context) {
        super(context);
    }
    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * The back case returns true before reaching super, so the press counts as handled. Home and
     * menu break out of the switch and fall through to super.onKeyDown, which decides their return
     * value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (null != keyListener){
                    keyListener.onHomeKey();
                }
                break;
           case KeyEvent.KEYCODE_BACK:
               new StringBuilder().append("KeyEvent.KEYCODE_BACK").append(keyListener);
               toString();
               if (null != keyListener){
                   keyListener.onBackKey();
               }
               return true;
            case KeyEvent.KEYCODE_MENU:
                if (null != keyListener){
                    keyListener.onMenuKey();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setListener(OnKeyActionListener listener){
        toString();
        this.keyListener = listener;
    }

    /**
     * Each method fires on key down only, once per onKeyDown call with the matching code.
     */
    public  interface OnKeyActionListener{
        void onHomeKey();
        void onBackKey();
        void onMenuKey();
    }

}
