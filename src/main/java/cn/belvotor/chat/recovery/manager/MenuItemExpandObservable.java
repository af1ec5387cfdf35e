/*
 * Turns a MenuItem's action-view expand and collapse callbacks into an observable stream of
 * MenuItemEvent. Each subscription creates one listener that is both the observer's disposable and
 * the item's OnActionExpandListener. A menu item holds a single such listener, so a newer
 * subscription replaces an older one. Each callback builds an event, tests it against the
 * predicate and forwards only the events that pass. Disposing detaches the listener from the item.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.MenuItem;
import io.reactivex.functions.Predicate;

public final class MenuItemExpandObservable extends BridgedObservable<MenuItemEvent> {
    public final MenuItem menuItem;
    public final Predicate<? super MenuItemEvent> predicate;

    public MenuItemExpandObservable(MenuItem menuItem, Predicate<? super MenuItemEvent> predicate) {
        this.menuItem = menuItem;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super MenuItemEvent> observer) {
        // When validation fails, no listener is created or installed.
        if (!ObserverValidator.validate(observer)) {
            return;
        }
        MenuItemExpandListener listener = new MenuItemExpandListener(menuItem, predicate, observer);
        // The disposable is handed over before the listener is installed, so the observer can
        // dispose before any event arrives.
        observer.onSubscribe(listener);
        menuItem.setOnActionExpandListener(listener);
    }

    public static final class MenuItemExpandListener extends DisposableBase implements MenuItem.OnActionExpandListener {
        public final MenuItem menuItem;
        public final Predicate<? super MenuItemEvent> predicate;
        public final Observer2<? super MenuItemEvent> observer;

        public MenuItemExpandListener(MenuItem menuItem, Predicate<? super MenuItemEvent> predicate, Observer2<? super MenuItemEvent> observer) {
            this.menuItem = menuItem;
            this.predicate = predicate;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            menuItem.setOnActionExpandListener(null);
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            return emitIfMatches(CollapseEvents.create(item));
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return emitIfMatches(ExpandEvents.create(item));
        }

        // Emits the event when it passes the predicate; the return value tells the menu whether to handle the action.
        public final boolean emitIfMatches(MenuItemEvent event) {
            // Once disposed, this returns false without testing or emitting.
            if (!isDisposed()) {
                try {
                    // A rejected event returns false. For this Android listener, false suppresses
                    // the expand or collapse.
                    if (predicate.test(event)) {
                        observer.onNext(event);
                        return true;
                    }
                } catch (Exception error) {
                    // A throwing predicate ends the stream with onError. Disposing then clears the
                    // item's listener, and the callback returns false.
                    observer.onError(error);
                    dispose();
                }
            }
            return false;
        }
    }
}
