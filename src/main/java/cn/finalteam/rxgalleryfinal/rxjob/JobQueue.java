package cn.finalteam.rxgalleryfinal.rxjob;

import cn.misatix.data.http.core.utils.BaseObserver;
import cn.belvotor.chat.recovery.manager.RxJobAction;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Emitter;

/**
 * Runs queued jobs one after another on the io scheduler, with at most one drain in flight.
 */
public class JobQueue {

  /**
   * A thread-safe queue, because enqueue runs on the caller's thread while the drain polls from
   * io.
   */
  public final Queue<Job> jobs = new LinkedBlockingQueue<>();
  public boolean ready = true;

  private void drainJobs(Emitter emitter)
      throws Exception {
    // Cleared for the whole drain, so concurrent enqueues only append. The running loop picks up
    // those that arrive before it exits; onComplete starts a new drain for any that come later.
    ready = false;
    Job j;
    while ((j = jobs.poll()) != null) {
      j.onRunJob();
    }
    emitter.onComplete();
  }

  public void enqueue(Job job) {
    // Only the first job offered while idle starts a drain. ready returns to true only through
    // onComplete or onError on the main thread, which drain again what arrived as the last drain
    // ended.
    if (jobs.isEmpty() && ready) {
      jobs.offer(job);
      scheduleDrain();
    } else {
      jobs.offer(job);
    }
  }

  public void clearJobs() {
    jobs.clear();
  }

  public final void scheduleDrain() {
    Observable.create(RxJobAction.create(this)).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Job>() {
          @Override public void onError(Throwable e) {
            setReady(JobQueue.this, true);
            if (!jobs.isEmpty()) {
              scheduleDrain();
            }
          }

          @Override public void onComplete() {
            setReady(JobQueue.this, true);
            if (!jobs.isEmpty()) {
              scheduleDrain();
            }
          }

          @Override public void onNext(Job job) {

          }
        });
  }

  // Runs drainJobs without declaring its checked exception; errors are still thrown.
  public static void drainQuietly(JobQueue queue, Emitter emitter) {
    try {
      queue.drainJobs(emitter);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The generic cast is erased, so the original throwable, checked or not, propagates unchanged.
    // The return type lets callers write throw.
    throw (T) thrown;
  }

  public static boolean setReady(JobQueue queue, boolean value) {
    return queue.ready = value;
  }
}
