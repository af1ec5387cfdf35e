package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import cn.misatix.data.http.core.HttpCoreBaseLibInitializer;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Rules of the shared base that the screens rest on: the event bus, click debounce, presenter lifetime, configs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCoreRulesTest {

    static class LoginEvent {
        final String user;

        LoginEvent(String user) {
            this.user = user;
        }
    }

    /** An event reaches the subscribers of its class, under every name of the bus, and no others; none is replayed. */
    @Test
    public void busDeliversByEventClass() {
        List<String> logins = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        RxBus.getDefault().post(new LoginEvent("before"));
        Disposable a = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(e -> logins.add(e.user));
        Disposable b = RxBus.get().toObservable(Integer.class).subscribe(numbers::add);
        RxBus.getDefault().post(new LoginEvent("alice"));
        RxBus.get().send(7);
        a.dispose();
        RxBus.getDefault().post(new LoginEvent("after"));
        b.dispose();
        assertEquals(List.of("alice"), logins);
        assertEquals(List.of(7), numbers);
    }

    /** A second tap within 500 ms is dropped; one after it goes through, whichever name the screen overrides. */
    @Test
    public void clickListenerDropsDoubleTaps() {
        int[] clicks = new int[1];
        View view = new View(RuntimeEnvironment.getApplication());
        ViewClickListener listener = new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        };
        view.setOnClickListener(listener);
        view.performClick();
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        view.performClick();
        assertEquals(2, clicks[0]);
    }

    /** Detaching the view drops it and ends every subscription the presenter was given, by any of its names. */
    @Test
    public void presenterDisposesOnDetach() {
        BaseView view = (BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(), new Class[]{BaseView.class},
                (proxy, method, args) -> null);
        BasePresenter<BaseView> presenter = new BasePresenter<>();
        presenter.attachView(view);
        assertTrue(presenter.view == view && presenter.mView == view);
        PublishSubject<Integer> source = PublishSubject.create();
        List<Integer> seen = new ArrayList<>();
        presenter.addSubscribe(source.subscribe(seen::add));
        presenter.addDisposable(source.subscribe(seen::add));
        presenter.addSubscription(source.subscribe(seen::add));
        presenter.addRxBindingSubscribe(source.subscribe(seen::add));
        source.onNext(1);
        presenter.detachView();
        source.onNext(2);
        assertEquals(List.of(1, 1, 1, 1), seen);
        assertFalse(source.hasObservers());
        assertNull(presenter.view);
    }

    /** Service ways are found by position in the stored customer_service config; VIP guides by recover type. */
    @Test
    public void configsAreReadByPositionAndType() {
        HttpCoreBaseLibInitializer.init(RuntimeEnvironment.getApplication());
        SPCommonUtil.set("customer_service", "{\"way\":[{\"position\":3,\"is_show\":true,\"show_text\":\"客服\"},{\"position\":5,\"is_show\":false}]}");
        SPCommonUtil.set("vip_guide_config", "{\"2\":{\"is_show\":1,\"text\":\"开通会员\",\"countdown\":5}}");
        assertEquals("客服", ConfigManager.getConfig(3).getShow_text());
        assertTrue(ConfigManager.isEnabled(3));
        assertFalse(ConfigManager.isServiceEnabled(5));
        assertFalse(ConfigManager.isCustomerServiceEnabled(1));
        assertEquals(5, ConfigManager.getVipGuideConfig(2).getCountdown());
        assertNull(ConfigManager.getVipGuideConfig(4));
    }

    /** Play positions (int) read as mm:ss, moments (long) as dates; sizes in the largest fitting unit. */
    @Test
    public void formatsTimesAndSizes() {
        assertEquals("01:05", TimeFormatUtils.formatTime(65_000));
        assertEquals("1:01:05", TimeFormatUtils.formatDuration(3_665_000));
        assertEquals("1970-01-02", TimeFormatUtils.formatTime(86_400_000L * 1 + 12 * 3_600_000L, "yyyy-MM-dd"));
        assertEquals("1.5MB", DensityUtil.formatFileSize(1536 * 1024, 1));
        assertEquals("512B", DensityUtil.formatFileSize(512));
    }
}
