package cn.belvotor.chat.recovery.manager;

import org.w3c.dom.ProcessingInstruction;

public class ProcessingInstructionNode
        extends freemarker.ext.dom.OooO
        implements xp4 {

    public ProcessingInstructionNode(ProcessingInstruction pi) {
        super(pi);
    }

    @Override
    public String OooOO0() {
        // The name is the target with an "@pi$" prefix, so target "xml-stylesheet" gives
        // "@pi$xml-stylesheet".
        return "@pi$" + ((ProcessingInstruction) o0OOoO0o). getTarget();
    }

    @Override
    public String getAsString() {
        return ((ProcessingInstruction) o0OOoO0o). getData();
    }

    /**
     * Always true, even when getAsString returns non-empty data.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }
}
