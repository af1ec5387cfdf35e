package cn.finalteam.rxgalleryfinal.rxjob;

/**
 * One unit of work for JobQueue; onRunJob runs it on the queue's io thread.
 */
public interface Job {
    void onRunJob();
}
