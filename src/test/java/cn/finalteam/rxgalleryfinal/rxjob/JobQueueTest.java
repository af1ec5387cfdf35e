package cn.finalteam.rxgalleryfinal.rxjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JobQueueTest {
    /** Jobs run one after another off the main thread; once drained, the queue takes new work. */
    @Test
    public void runsJobsInOrderAndDrainsAgain() throws Exception {
        JobQueue queue = new JobQueue();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch first = new CountDownLatch(2);
        queue.enqueue(() -> { ran.add("a:" + (Looper.myLooper() == Looper.getMainLooper())); first.countDown(); });
        queue.enqueue(() -> { ran.add("b"); first.countDown(); });
        assertTrue(first.await(5, TimeUnit.SECONDS));
        waitUntilReady(queue);

        CountDownLatch second = new CountDownLatch(1);
        queue.enqueue(() -> { ran.add("c"); second.countDown(); });
        assertTrue(second.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a:false", "b", "c"), ran);
    }

    static void waitUntilReady(JobQueue queue) throws InterruptedException {
        for (int i = 0; i < 100 && !queue.ready; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(queue.ready);
    }
}
