/*
 * Paint subclass that can install a PorterDuffXfermode for a given mode at construction and
 * ignores calls to setTextLocales.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

public class XfermodePaint extends Paint {
    public XfermodePaint() {
    }

    public XfermodePaint(int flags) {
        super(flags);
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * The empty body means locale lists passed here never reach Paint.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
    }
}
