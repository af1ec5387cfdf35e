package cn.misatix.data.http.core.event;

import android.content.Context;

/**
 * Posted on RxBus to open customer service; title is the config's show text.
 */
public class ShowCustomServiceEvent {
    private Context context;
    private String title;

    public ShowCustomServiceEvent(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }
}
