package cn.belvotor.chat.recovery.manager;

import java.io.Serializable;

/**
 * An object the debugger hands to the remote side.
 */
public interface ExportableObject extends Serializable {
}
