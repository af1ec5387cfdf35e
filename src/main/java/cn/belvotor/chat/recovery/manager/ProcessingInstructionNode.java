/*
 * Exposes a DOM processing instruction to FreeMarker as a node named "@pi$" plus its target, e.g.
 * "@pi$xml-stylesheet", whose string value is the instruction's data. isEmpty always reports true.
 */
package cn.belvotor.chat.recovery.manager;

import org.w3c.dom.ProcessingInstruction;

public class ProcessingInstructionNode
        extends freemarker.ext.dom.NodeModel
        implements freemarker.template.TemplateScalarModel {

    public ProcessingInstructionNode(ProcessingInstruction pi) {
        super(pi);
    }

    @Override
    public String getNodeName() {
        return "@pi$" + ((ProcessingInstruction) getNode()). getTarget();
    }

    @Override
    public String getAsString() {
        return ((ProcessingInstruction) getNode()). getData();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
