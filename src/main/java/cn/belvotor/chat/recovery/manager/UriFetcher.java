package cn.belvotor.chat.recovery.manager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The key of a load from one model object (a uri, bytes, ...): equal objects, equal keys.
 */
public final class UriFetcher implements Key {
    public final Object object;

    public UriFetcher(Object object) {
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriFetcher && object.equals(((UriFetcher) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
