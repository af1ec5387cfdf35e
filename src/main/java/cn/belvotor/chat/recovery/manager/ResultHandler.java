/*
 * Abstract callback whose subclasses decide how to handle one Result.
 */
package cn.belvotor.chat.recovery.manager;

public abstract class ResultHandler {
    public abstract void handle(Result result);
}
