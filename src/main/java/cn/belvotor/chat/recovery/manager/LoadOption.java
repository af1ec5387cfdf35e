package cn.belvotor.chat.recovery.manager;

/**
 * A named option of a load.
 */
public final class LoadOption<T> {
    // -1 asks for the image at its original size.
    public static final LoadOption<Long> ORIGINAL_SIZE = new LoadOption<>("original_size");
    public final String key;

    public LoadOption(String key) {
        this.key = key;
    }
}
