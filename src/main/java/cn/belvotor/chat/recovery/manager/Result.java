package cn.belvotor.chat.recovery.manager;

/**
 * The result a ResultHandler handles.
 */
public class Result {
}
