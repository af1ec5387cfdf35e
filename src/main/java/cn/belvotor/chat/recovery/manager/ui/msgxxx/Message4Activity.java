/*
 * Shows the activity_msg_4 layout and, in initEventAndData, configures swipe-back for this
 * activity through SwipeBackBuilder's fluent chain. The chain registers a SwipeListener whose
 * edge-touch, scroll and close callbacks are all empty, and the toolbar and injection hooks do
 * nothing.
 */
package cn.belvotor.chat.recovery.manager.ui.msgxxx;

import android.graphics.Color;

import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.SwipeBackBuilder;
import cn.belvotor.chat.recovery.manager.SwipeListener;
import cn.misatix.data.business.base.base.BaseActivity;

public class Message4Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_4;
    }

    @Override
    public void initEventAndData() {
        // Every setting is applied in one chain that ends with addListener, so any new option must
        // go before that call, and the listener is the last thing registered.
        SwipeBackBuilder.with(this).setSwipeEnabled(true)
                .setEdgeSize(200).setEdgePercent(0.2f).setSensitivity(0.5f).setScrimColor(Color.BLUE).setClosePercent(0.8f).setRelateEnabled(false).setRelateOffset(500)
                .setDisallowIntercept(true).addListener(new SwipeListener() {
            @Override
            public void onEdgeTouch() {
            }

            @Override
            public void onScroll(float percent, int offset) {
            }

            @Override
            public void onScrollToClose() {
            }
        });
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
