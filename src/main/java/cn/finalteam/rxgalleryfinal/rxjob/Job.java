package cn.finalteam.rxgalleryfinal.rxjob;

/**
 * One unit of work for JobQueue; OooO00o runs it on the queue's io thread.
 */
public interface Job {
    void OooO00o();
}
