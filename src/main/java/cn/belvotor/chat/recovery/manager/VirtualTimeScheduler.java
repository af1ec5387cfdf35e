/*
 * RxJava Scheduler whose clock moves only when advanceTimeBy, advanceTimeTo or flushTasks is
 * called. Every worker adds its tasks to one shared priority queue, each stamped with an absolute
 * due time in nanoseconds and a running sequence number. triggerActions takes due tasks in order
 * on the calling thread and sets the clock to each task's time before running it. It then sets the
 * clock to the target. A disposed worker takes no new tasks, and its queued tasks are removed
 * without running.
 */
package cn.belvotor.chat.recovery.manager;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class VirtualTimeScheduler extends Scheduler {
    /**
     * Shared by all workers; its head is the earliest due task, and ties go to the lower sequence
     * number.
     */
    public final Queue<TimedRunnable> timedTasks = new PriorityBlockingQueue<>(11);
    public long sequence;
    /**
     * Current virtual time in nanoseconds; it is volatile so that now() on any thread sees the
     * latest value.
     */
    public volatile long time;

    public final class VirtualWorker extends Scheduler.Worker {
        public volatile boolean disposed;

        /**
         * The Disposable returned by schedule runs this to take the entry out of the queue, so
         * triggerActions never reaches it.
         */
        public final class RemoveTask implements Runnable {
            public final TimedRunnable task;

            public RemoveTask(TimedRunnable timedRunnable) {
                this.task = timedRunnable;
            }

            @Override
            public void run() {
                VirtualTimeScheduler.this.timedTasks.remove(this.task);
            }
        }

        public VirtualWorker() {
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        @NonNull2
        public Disposable schedule(@NonNull2 Runnable runnable, long delay, @NonNull2 TimeUnit timeUnit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // The due time is absolute: with the clock at 1000 ns and a delay of 2 microseconds,
            // the task is due at 3000 ns.
            TimedRunnable timedRunnable = new TimedRunnable(this, VirtualTimeScheduler.this.time + timeUnit.toNanos(delay), runnable, VirtualTimeScheduler.this.sequence);
            VirtualTimeScheduler.this.sequence++;
            VirtualTimeScheduler.this.timedTasks.add(timedRunnable);
            return io.reactivex.disposables.Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }

        @Override
        @NonNull2
        public Disposable schedule(@NonNull2 Runnable runnable) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // Time 0 marks an immediate task: it sorts ahead of timed tasks, and triggerActions
            // runs it at the current clock instead of moving the clock back to 0.
            TimedRunnable timedRunnable = new TimedRunnable(this, 0, runnable, VirtualTimeScheduler.this.sequence);
            VirtualTimeScheduler.this.sequence++;
            VirtualTimeScheduler.this.timedTasks.add(timedRunnable);
            return io.reactivex.disposables.Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }

        @Override
        public long now(@NonNull2 TimeUnit timeUnit) {
            return VirtualTimeScheduler.this.now(timeUnit);
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final long order;
        public final Runnable run;
        public final long timeNanos;
        public final VirtualWorker worker;

        public TimedRunnable(VirtualWorker virtualWorker, long timeNanos, Runnable runnable, long order) {
            this.timeNanos = timeNanos;
            this.run = runnable;
            this.worker = virtualWorker;
            this.order = order;
        }

        // Earlier time first; equal times keep scheduling order.
        @Override
        public int compareTo(TimedRunnable other) {
            long ownTime = this.timeNanos;
            long otherTime = other.timeNanos;
            if (ownTime == otherTime) {
                return LongComparator.compare(this.order, other.order);
            }
            return LongComparator.compare(ownTime, otherTime);
        }

        @Override
        public String toString() {
            return String.format("TimedRunnable(time = %d, run = %s)", new Object[]{Long.valueOf(this.timeNanos), this.run.toString()});
        }
    }

    public VirtualTimeScheduler() {
    }

    public VirtualTimeScheduler(long startTime, TimeUnit timeUnit) {
        this.time = timeUnit.toNanos(startTime);
    }

    public void advanceTimeBy(long delayTime, TimeUnit timeUnit) {
        advanceTimeTo(this.time + timeUnit.toNanos(delayTime), TimeUnit.NANOSECONDS);
    }

    public void advanceTimeTo(long targetTime, TimeUnit timeUnit) {
        triggerActions(timeUnit.toNanos(targetTime));
    }

    @Override
    @NonNull2
    public Scheduler.Worker createWorker() {
        return new VirtualWorker();
    }

    @Override
    public long now(@NonNull2 TimeUnit timeUnit) {
        return timeUnit.convert(this.time, TimeUnit.NANOSECONDS);
    }

    public final void triggerActions(long targetTime) {
        while (true) {
            TimedRunnable timedRunnable = this.timedTasks.peek();
            if (timedRunnable == null) {
                break;
            }
            long taskTime = timedRunnable.timeNanos;
            // Stops at the first task due after the target; because the queue is ordered, no task
            // behind it is due either.
            if (taskTime > targetTime) {
                break;
            }
            if (taskTime == 0) {
                taskTime = this.time;
            }
            // Setting the clock before the run makes now() and any new delay inside the task start
            // from its due time. Tasks it adds that fall due by targetTime run in this same call.
            this.time = taskTime;
            this.timedTasks.remove(timedRunnable);
            if (!timedRunnable.worker.disposed) {
                timedRunnable.run.run();
            }
        }
        this.time = targetTime;
    }

    /**
     * Runs every task already due, including immediate ones, without moving the clock forward.
     */
    public void flushTasks() {
        triggerActions(this.time);
    }
}
