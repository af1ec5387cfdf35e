package cn.belvotor.chat.recovery.manager;

/**
 * Carries an exported object that is not itself a remote object.
 */
public class ExportableWrapper implements ExportableObject {
    public final ExportableObject object;

    public ExportableWrapper(ExportableObject object) {
        this.object = object;
    }
}
