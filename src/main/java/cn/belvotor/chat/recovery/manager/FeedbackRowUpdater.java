/*
 * Packs a feedback list adapter, one feedback item and the row's views into a Runnable. The
 * adapter's setQuestionText call can then be queued and run later, with the values captured now.
 * Nothing is read from the views or the item until run is called.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.app.general.module.mvp.feedback.FeedBackListAdapter;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;

public final class FeedbackRowUpdater implements Runnable {
    public final FeedBackListAdapter adapter;
    public final TextView textView;
    public final UserFeedbackListBean feedback;
    public final LinearLayout container;
    public final TextView contentView;
    public final ImageView imageView;

    public FeedbackRowUpdater(FeedBackListAdapter feedBackListAdapter, TextView textView, UserFeedbackListBean userFeedbackListBean, LinearLayout linearLayout, TextView textView2, ImageView imageView) {
        this.adapter = feedBackListAdapter;
        this.textView = textView;
        this.feedback = userFeedbackListBean;
        this.container = linearLayout;
        this.contentView = textView2;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // The arguments go in the order the constructor took them: first text view, feedback item,
        // container, second text view, image view.
        this.adapter.setQuestionText(this.textView, this.feedback, this.container, this.contentView, this.imageView);
    }
}
