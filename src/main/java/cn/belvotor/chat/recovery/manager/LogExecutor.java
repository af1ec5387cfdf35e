/*
 * Runs tasks on one background thread whose work queue holds 500 tasks. When that queue is full,
 * the rejection handler puts tasks on a pending list capped at 200 and drops the oldest one to
 * make room. A scheduled task runs every 1000 ms and hands one pending task back to the executor;
 * if that task is rejected again, it returns to the tail of the list. The instance is created
 * eagerly, and getInstance recreates it only if the field has been set to null.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Service that is responsible for running tasks asynchronously.
 *
 */
public class LogExecutor {
    public static final int KEEP_ALIVE_MS = 5000;

    public static final int CORE_POOL_SIZE = 1;

    public static final int MAX_POOL_SIZE = 1;

    public static final int QUEUE_CAPACITY = 500;
    // flush period in ms
    public static final int FLUSH_PERIOD_MS = 1000;

    public static final int MAX_PENDING = 200;

    public static LogExecutor INSTANCE =  new LogExecutor();

    public final ThreadPoolExecutor executor;

    public final ScheduledExecutorService scheduler;

    public final ScheduledFuture<?> drainFuture;

    public final Runnable drainTask;

    // Tasks rejected by the executor; the oldest is dropped once MAX_PENDING is reached,
    // and the drain task hands them back to the executor one per period.
    public final Queue<Runnable> pendingTasks = new LinkedList<>();

    public final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor threadPoolExecutor) {
            synchronized (pendingTasks) {
                // With 200 tasks pending, the 201st rejected task removes the oldest one, so the
                // list never grows past 200.
                if (pendingTasks.size() >= LogExecutor.MAX_PENDING) {
                    pendingTasks.poll();
                }

                pendingTasks.offer(runnable);
            }
        }
    };

    public LogExecutor() {
        // Core and max are both 1, so tasks run one at a time; the keep-alive does not end the
        // thread, because core threads are not allowed to time out here.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_MS,
                TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread(r, "oss-android-log-thread");
                    }
                }, rejectionHandler);

        scheduler = Executors.newScheduledThreadPool(1);

        drainTask = new Runnable() {
            @Override
            public void run() {
                synchronized (pendingTasks) {
                    if (hasPendingTasks()) {
                        // A task rejected here re-enters the handler on the same thread, and the
                        // lock on pendingTasks is reentrant, so this cannot deadlock.
                        LogExecutor.this.executor.execute(pendingTasks.poll());
                    }
                }
            }
        };

        // Starts at once and repeats every 1000 ms, moving at most one task per run, so 200
        // pending tasks take about 200 seconds to pass back.
        this.drainFuture = this.scheduler
                .scheduleAtFixedRate(drainTask, 0, FLUSH_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public static LogExecutor getInstance() {
        if(INSTANCE == null){
            INSTANCE = new LogExecutor();
        }
        return INSTANCE;
    }

    /**
     * Run a task asynchronously on the background thread.
     */
    public void execute2(final Runnable task) {
        // Null tasks are ignored; a task rejected because the queue is full goes to pendingTasks.
        if(task!=null){
            LogExecutor.this.executor.execute(task);
        }
    }

    public final boolean hasPendingTasks() {
        synchronized (pendingTasks) {
            return !pendingTasks.isEmpty();
        }
    }
}
