/*
 * Gives access to an implementing object's domain parameter specification.
 */
package cn.belvotor.chat.recovery.manager;

public interface HasParameters {
    public DomainParameterSpec getParameters();
}
