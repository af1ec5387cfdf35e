package cn.belvotor.chat.recovery.manager;

/**
 * The request a call sent.
 */
public class RequestInfo {
}
