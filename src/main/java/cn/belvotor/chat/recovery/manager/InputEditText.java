package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.repo.XEditText;

/** The input of InputDialog: an XEditText that also answers getTextTrimmed. */
public class InputEditText extends XEditText {
    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextTrimmed() {
        return getTrimmedString();
    }
}
