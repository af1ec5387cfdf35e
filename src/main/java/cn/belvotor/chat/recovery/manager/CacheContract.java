/*
 * Contract between a presenter that clears the cache and logs out, and a view told when logout
 * completes.
 */
package cn.belvotor.chat.recovery.manager;

public interface CacheContract {

    interface CachePresenter extends BasePresenter2<CacheView> {

        void clear();

        void logout();
    }

    interface CacheView extends BaseView {

        void onLogoutComplete();
    }
}
