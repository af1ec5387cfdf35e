/*
 * Wraps every subclass screen in a shared layout with a floating customer-service entry above the
 * subclass's own content. setContentView ignores its argument and inflates the wrapper. initViews
 * then inflates getLayoutId() into the wrapper and finds the entry views. The entry is then bound
 * from ConfigManager, and each UpdateServiceConfigEvent re-runs that binding on the main thread. A
 * touch listener lets the entry be dragged inside the wrapper's bounds, and releasing after a drag
 * does not count as a tap.
 */
package cn.misatix.data.business.base.base;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.bean.other.CustomerServiceBean;
import cn.misatix.data.http.core.event.ShowCustomServiceEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseServiceActivity<T extends BasePresenter2> extends BaseActivity<T> {

    /**
     * Ends up holding the binding made against the inflated subclass view, because the binding to
     * the activity is overwritten right after it is made.
     */
    public Unbinder unbinder;
    /**
     * 客服入口
     */
    public RelativeLayout customerServiceLayout;
    /**
     * 客服入口文字
     */
    public TextView serviceFloatTitle;

    /**
     * base_layout
     */
    public RelativeLayout baseLayout;

    /**
     * 设置Activity布局视图
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        //加入基类的包裹布局
        super.setContentView(R.layout.activity_base_service);
        //findViewById
        initViews();
        //订阅客服配置更新
        subscribeServiceConfig();
        //刷新客服入口
        onUserLoggedIn();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        subscribeServiceConfig();
    }

    /**
     * Needs the wrapper layout already set, since rl_base and the entry views are looked up in it.
     * Index 0 puts the subclass layout first in rl_base's draw order, under any children the
     * wrapper already has. The entry starts hidden until bindServiceFloat reads the config.
     */
    public final void initViews() {
        baseLayout = findViewById(R.id.rl_base);
        View baseView = LayoutInflater.from(this).inflate(getLayoutId(), baseLayout, false);
        baseLayout.addView(baseView, 0);

        customerServiceLayout = findViewById(R.id.rl_customer_service);
        serviceFloatTitle = findViewById(R.id.tv_service_float_title);
        if (customerServiceLayout != null) {
            customerServiceLayout.setVisibility(View.GONE);
        }
        unbinder = ButterKnife.bind(this);
        unbinder = ButterKnife.bind(baseView);
        mActivity = this;
    }

    /**
     * Does nothing while mPresenter is null. It is called from both setContentView and
     * onViewCreated, and each call made with a presenter registers its own subscription.
     */
    public final void subscribeServiceConfig() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.addRxBindingSubscribe(RxBus.getDefault().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onServiceConfigUpdated(event)));
    }

    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        onUserLoggedIn();
    }

    private void onUserLoggedIn() {
        bindServiceFloat();
    }

    /**
     * Skipped when the layout has no entry view. Each call sets visibility from
     * isServiceEnabled(5), installs a new click listener and re-installs the drag listener,
     * replacing the earlier ones.
     */
    public void bindServiceFloat() {
        if (customerServiceLayout != null) {
            CustomerServiceBean.ServiceConfigBean serviceConfig = ConfigManager.getServiceConfig(5);
            if (ConfigManager.isServiceEnabled(5)) {
                customerServiceLayout.setVisibility(View.VISIBLE);
            } else {
                customerServiceLayout.setVisibility(View.GONE);
            }
            customerServiceLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // A tap only posts a ShowCustomServiceEvent carrying this activity and the
                    // config's show text. What happens next is up to whoever subscribes to that
                    // event.
                    RxBus.getDefault().post(new ShowCustomServiceEvent(BaseServiceActivity.this, serviceConfig.getShow_text()));
                }
            });
            // Without a config the label keeps the text it already has.
            if (serviceFloatTitle != null && serviceConfig != null) {
                serviceFloatTitle.setText(serviceConfig.getShow_text());
            }
            enableFloatDrag();
        }
    }

    public void enableFloatDrag() {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            public float lastRawX;
            public float lastRawY;
            public float downRawX;
            public float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point is stored twice. The last* values track the finger for
                        // each move delta. The down* values stay fixed for the threshold checked
                        // on release. Both are truncated to whole pixels here.
                        lastRawX = (int) event.getRawX();
                        downRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        downRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new offset is the current offset plus how far the finger moved since
                        // the last event. For example, x 100 with last raw 300 and current raw 320
                        // gives moveX 120.
                        float moveX = v.getX() + event.getRawX() - lastRawX;
                        float moveY = v.getY() + event.getRawY() - lastRawY;

                        // Positions from zero up to, but not at, the far edge move the view. A
                        // position at or beyond the far edge pins it to width minus entry width.
                        // A negative position leaves it where it is.
                        if (moveX >= 0f && moveX < (getBaseLayout(BaseServiceActivity.this).getWidth() - customerServiceLayout.getWidth())) {
                            customerServiceLayout.setX(moveX);
                        } else if (!(moveX < 0f)) {
                            customerServiceLayout.setX(getBaseLayout(BaseServiceActivity.this).getWidth() - customerServiceLayout.getWidth());
                        }

                        if (moveY >= 0f && moveY < (getBaseLayout(BaseServiceActivity.this).getHeight() - customerServiceLayout.getHeight())) {
                            customerServiceLayout.setY(moveY);
                        } else if (!(moveY < 0f)) {
                            customerServiceLayout.setY(getBaseLayout(BaseServiceActivity.this).getHeight() - customerServiceLayout.getHeight());
                        }
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 移动超过阈值时视为拖动，消费事件以免触发点击
                        if (Math.abs(lastRawX - downRawX) > 10 || Math.abs(lastRawY - downRawY) > 10) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        customerServiceLayout.setOnTouchListener(onTouchListener);
    }

    /**
     * Static accessor the touch listener uses to read the wrapper's width and height as drag
     * bounds.
     */
    public static RelativeLayout getBaseLayout(BaseServiceActivity baseServiceActivity) {
        return baseServiceActivity.baseLayout;
    }
}
