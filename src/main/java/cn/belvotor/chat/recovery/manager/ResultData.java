package cn.belvotor.chat.recovery.manager;

/**
 * The result a ResultCallback receives.
 */
public class ResultData {
}
