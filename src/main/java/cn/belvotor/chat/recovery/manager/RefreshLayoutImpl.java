/*
 * Concrete subclass of BaseRefreshLayout that adds no members.
 */
package cn.belvotor.chat.recovery.manager;

public class RefreshLayoutImpl extends BaseRefreshLayout {}
