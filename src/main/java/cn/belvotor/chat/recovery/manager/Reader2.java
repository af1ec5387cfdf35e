/*
 * Declares reading a result of type T, a subtype of OssResult, from an HttpCallState, which may
 * fail with IOException.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

public abstract interface Reader2<T extends OssResult>
{
    public abstract T read(HttpCallState state)
            throws IOException;
}
