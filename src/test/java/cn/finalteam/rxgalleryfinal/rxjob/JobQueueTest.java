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
        assertTrue(await(first));
        waitUntilReady(queue);

        CountDownLatch second = new CountDownLatch(1);
        queue.enqueue(() -> { ran.add("c"); second.countDown(); });
        assertTrue(await(second));
        assertEquals(List.of("a:false", "b", "c"), ran);
    }

    /** Three quick enqueues all run, though the first one's drain ends before its completion reaches the main thread. */
    @Test
    public void runsJobsEnqueuedAsADrainEnds() throws Exception {
        JobQueue queue = new JobQueue();
        CountDownLatch ran = new CountDownLatch(3);
        queue.enqueue(ran::countDown);
        Thread.sleep(300);
        queue.enqueue(ran::countDown);
        queue.enqueue(ran::countDown);
        assertTrue(await(ran));
    }

    /** Waits for the jobs while the main thread runs, as the drain's completion arrives there. */
    static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 250 && !latch.await(20, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return latch.getCount() == 0;
    }

    static void waitUntilReady(JobQueue queue) throws InterruptedException {
        for (int i = 0; i < 100 && !queue.ready; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(queue.ready);
    }
}
