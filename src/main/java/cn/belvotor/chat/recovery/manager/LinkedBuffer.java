/*
 * Append-only buffer made of a chain of fixed-size arrays. Each array holds capacity items plus
 * one extra slot that links to the next array. add writes into the tail array and chains a fresh
 * one when it is full. The readers walk from head and stop at the first null slot, at a null link,
 * or when the callback asks them to. exists and existsForSubscriber replay the stored items into
 * an RxJava observer or Subscriber through NotificationLite.acceptFull.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.internal.util.NotificationLite;
import org.reactivestreams.Subscriber;

public class LinkedBuffer<T> {

    public final int capacity;

    /**
     * The first array never changes, so every reader starts here.
     */
    public final Object[] head;
    public Object[] tail;

    /**
     * Next free slot in tail; reaching capacity means the tail array is full.
     */
    public int tailIndex;

    public LinkedBuffer(int capacity) {
        this.capacity = capacity;
        // The extra slot at index capacity holds the link to the next array.
        this.head = new Object[capacity + 1];
        tail = head;
    }

    /**
     * Delivers stored items in order and returns true as soon as acceptFull reports a terminal
     * notification; the remaining items are not delivered.
     */
    public <U> boolean exists(StreamObserver<? super U> s) {
        Object[] b = head;
        int cap = capacity;

        while (b != null) {
            for (int i = 0; i < cap; i++) {
                Object o = b[i];
                if (o == null) {
                    break;
                }
                if (NotificationLite.acceptFull(o, s)) {
                    return true;
                }
            }

            // The link slot is null in the last array, which ends the walk.
            b = (Object[]) b[cap];
        }

        return false;
    }

    public <U> boolean existsForSubscriber(Subscriber<? super U> s) {
        Object[] b = head;
        int cap = capacity;

        while (b != null) {
            for (int i = 0; i < cap; i++) {
                Object o = b[i];
                if (o == null) {
                    break;
                }
                if (NotificationLite.acceptFull(o, s)) {
                    return true;
                }
            }

            b = (Object[]) b[cap];
        }

        return false;
    }

    public void add(T value) {
        int a = tailIndex;
        int cap = capacity;
        // Example with capacity 2: adding a and b fills slots 0 and 1 and leaves tailIndex at 2.
        // Adding c allocates a new 3-slot array, links it through tail[2], writes c at 0 and sets
        // tailIndex to 1.
        if (a == cap) {
            Object[] next = new Object[cap + 1];
            tail[cap] = next;
            tail = next;
            a = 0;
        }
        tail[a] = value;
        tailIndex = a + 1;
    }

    public void forEachWhile(TestPredicate<? super T> consumer) {
        Object[] b = head;
        int cap = capacity;
        while (b != null) {
            for (int i = 0; i < cap; i++) {
                Object o = b[i];
                // A null slot marks the end of the data in a partly filled tail. Breaking moves on
                // to that array's link, which is null, so the walk ends.
                if (o == null) {
                    break;
                }

                @SuppressWarnings("unchecked")
                T v = (T)o;
                if (consumer.test(v)) {
                    return;
                }
            }

            b = (Object[]) b[cap];
        }
    }

    /**
     * Does not move tailIndex, so on an empty buffer the next add overwrites this slot.
     */
    public void setFirst(T value) {
        head[0] = value;
    }

    public <S> void forEachWhileWith(S state, BiTestPredicate<? super S, ? super T> consumer) throws Exception {
        Object[] b = head;
        int cap = capacity;
        while (b != null) {
            for (int i = 0; i < cap; i++) {
                Object o = b[i];
                if (o == null) {
                    // Returns at the first empty slot instead of following the link; the effect is
                    // the same as break.
                    return;
                }

                @SuppressWarnings("unchecked")
                T v = (T)o;
                if (consumer.test(state, v)) {
                    return;
                }
            }

            b = (Object[]) b[cap];
        }
    }
    /**
     * Returning true from test stops the walk.
     */
    public interface TestPredicate<T> extends ValuePredicate<T> {
        @Override
        boolean test(T t);
    }
}
