// Stand-in for the XEditText library (com.xw.repo, not served here): an EditText whose text can be read trimmed and that tells a listener when its text is cleared.
package com.xw.repo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    private OnClearListener onClearListener;

    public interface OnClearListener {
        void onClear();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 && before > 0 && onClearListener != null) {
                    onClearListener.onClear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }
}
