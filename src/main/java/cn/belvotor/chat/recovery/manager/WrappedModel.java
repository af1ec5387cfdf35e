package cn.belvotor.chat.recovery.manager;

public interface WrappedModel extends ErrorHandler {
}
