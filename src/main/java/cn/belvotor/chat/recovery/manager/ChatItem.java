/*
 * Adds a name and a primitive time to BaseItem. setTime takes a boxed Long and unboxes it, so
 * passing null throws NullPointerException.
 */
package cn.belvotor.chat.recovery.manager;

public class ChatItem extends BaseItem {

    public String name;
    public long time;

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
