/*
 * Pairs a playback view callback with a presenter contract that is typed to that view.
 */
package cn.belvotor.chat.recovery.manager;

public interface PlayerCallbacks {

    interface PlaybackEventListener extends BaseView {
        void onPlaybackEvent();
    }

    interface PlaybackListener extends BasePresenter2<PlaybackEventListener> {
        void onPlaybackStateChanged();
    }

}
