/*
 * Holds the running state of a block hash: a 64-byte buffer, a count, and four state words that
 * start at fixed values. The copy constructor copies each element, so the copy changes
 * independently of its source. The setters, by contrast, store the given arrays by reference.
 */
package cn.belvotor.chat.recovery.manager;

public class Md5Context {
    public byte[] buffer = new byte[64];
    public long count = 0;
    public int[] state = new int[4];

    public Md5Context() {
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
    }

    /**
     * Requires the source buffer to hold at least 64 bytes and its state at least 4 words.
     */
    public Md5Context(Md5Context context) {
        this();
        for (int i = 0; i < this.buffer.length; i++) {
            this.buffer[i] = context.buffer[i];
        }
        for (int i2 = 0; i2 < this.state.length; i2++) {
            this.state[i2] = context.state[i2];
        }
        this.count = context.count;
    }

    public void setCount(long count2) {
        this.count = count2;
    }

    public void setBuffer(byte[] buffer2) {
        this.buffer = buffer2;
    }

    public void setState(int[] state2) {
        this.state = state2;
    }

    public int[] getState() {
        return this.state;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }

    public long getCount() {
        return this.count;
    }
}
