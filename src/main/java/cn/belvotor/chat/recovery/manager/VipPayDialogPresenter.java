/*
 * Runs a one-product VIP purchase dialog. The constructor builds the dialog and loads the first
 * price from pcGoodsList("7"). The pay button creates an order, and the order's payment string
 * goes to Alipay's PayTask. A 9000 result triggers one server check of the order six seconds
 * later, and a paid status then refreshes the user profile. Fields carry state between these
 * steps: loadGoods sets goodsId and vipType, makeOrder sets orderSn, and later callbacks read
 * them. One lazily built loading dialog is shown before the goods, order and status requests and
 * is dismissed in their callbacks.
 */
package cn.belvotor.chat.recovery.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class VipPayDialogPresenter {
    public BaseActivity activity;
    public BaseObserver<String> payObserver;
    public QMUITipDialog loadingDialog;
    public AlertDialog payDialog;
    public TextView priceText;
    public TextView payButtonText;
    /**
     * Null until loadGoods succeeds with a non-empty list; makeOrder rejects an empty or null id
     * with a toast.
     */
    public String goodsId;
    public String vipType;
    /**
     * Written when an order is created and read by onPollTick, so the status check uses the latest
     * order.
     */
    public String orderSn;

    public VipPayDialogPresenter(BaseActivity baseActivity) {
        // initPayDialog runs before loadGoods so that priceText and payButtonText are assigned
        // before the goods callback writes into them.
        this.activity = baseActivity;
        initPayDialog();
        loadGoods();
    }

    public final void loadGoods() {
        showLoading();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(DataManager.getInstance().pcGoodsList("7").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<GoodListBean>(null) {
            @Override
            public void onNext(GoodListBean goodsPriceArrayBean) {
                VipPayDialogPresenter.this.dismissLoading();
                // Only the first entry of goods_price_array is used. An empty list just dismisses
                // loading and leaves goodsId null, so a later pay click shows the retry toast.
                if (goodsPriceArrayBean.getGoods_price_array().size() > 0) {
                    GoodListBean.GoodsPriceArrayBean goodsPriceBeans = (GoodListBean.GoodsPriceArrayBean) goodsPriceArrayBean.getGoods_price_array().get(0);
                    // For a true price of 30, the label reads "30元" and the button reads "立即支付
                    // (¥30)".
                    VipPayDialogPresenter.this.priceText.setText(goodsPriceBeans.getGoods_true_price() + "元");
                    VipPayDialogPresenter.this.goodsId = goodsPriceBeans.getId() + "";
                    VipPayDialogPresenter.this.payButtonText.setText("立即支付 (¥" + goodsPriceBeans.getGoods_true_price() + ")");
                    VipPayDialogPresenter.this.vipType = goodsPriceBeans.getGoods_type() + "";
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                VipPayDialogPresenter.this.dismissLoading();
                ToastUtil.show("获取商品失败");
            }
        }));
    }

    public final void initPayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_pc_vip, null);
        inflate.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goodsId is read at click time rather than when the listener is made, so the id
                // loaded after construction is used.
                VipPayDialogPresenter.this.makeOrder(VipPayDialogPresenter.this.goodsId, "2");
            }
        });
        this.priceText = (TextView) inflate.findViewById(R.id.tv_pricce);
        this.payButtonText = (TextView) inflate.findViewById(R.id.tv_pay);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipPayDialogPresenter.this.dismissPayDialog();
            }
        });
        builder.setView(inflate);
        this.payDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        this.payDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void dismissLoading() {
        // loadingDialog is created only in showLoading, so this relies on showLoading having run
        // earlier in the same flow.
        this.loadingDialog.dismiss();
    }

    public final void showLoading() {
        // One tip dialog is built on first use and reused by every later loading step.
        if (this.loadingDialog == null) {
            this.loadingDialog = new QMUITipDialog.Builder(this.activity).setIconType(1).setTipWord("正在加载").create();
        }
        this.loadingDialog.show();
    }

    public void onPaySuccess() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // Reloads the user profile after the server confirms payment, stores it with SPUserUitl
        // and posts PaySuccessEvent. If this request fails, no event is posted and the pay dialog
        // stays open.
        compositeDisposable.add(DataManager.getInstance().userDetail().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<UserDetailBean>(null) {
            @Override
            public void onNext(UserDetailBean userDetailBean) {
                SPUserUitl.setData(userDetailBean);
                RxBus.getInstance().post(new PaySuccessEvent());
                ZldMobclickAgent.onEventOfNeesUserId(VipPayDialogPresenter.this.activity, "Um_Event_VipSucceeded", "Um_Key_SourceEnterBuyPage", "0", "Um_Key_VipType", VipPayDialogPresenter.this.vipType);
                VipPayDialogPresenter.this.dismissPayDialog();
            }
        }));
    }

    public void makeOrder(String str, String str2) {
        // A missing goods id stops here, before the loading dialog appears, so there is nothing to
        // dismiss.
        if (TextUtils.isEmpty(str)) {
            ToastUtil.show("获取商品失败，请稍后重试...");
            return;
        }
        showLoading();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(DataManager.getInstance().pcMakeOrder(str, str2).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<MakeOrderBean>(null) {
            @Override
            public void onNext(MakeOrderBean makeOrderBean) {
                VipPayDialogPresenter.this.dismissLoading();
                // orderSn must be stored before payment starts, because the delayed status check
                // reads it from this field.
                VipPayDialogPresenter.this.orderSn = makeOrderBean.getOrder_sn();
                VipPayDialogPresenter.this.startAlipay(makeOrderBean.getUrl());
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                th.printStackTrace();
                VipPayDialogPresenter.this.dismissLoading();
                ToastUtil.show(th.getMessage());
            }
        }));
    }

    public void dismissPayDialog() {
        this.payDialog.dismiss();
    }

    public void showPayDialog() {
        this.payDialog.show();
        WindowManager.LayoutParams attributes = this.payDialog.getWindow().getAttributes();
        // Width is the screen width minus 120 pixels, so 1080 gives 960. It is applied after
        // show() so that it replaces the size the window receives when shown.
        attributes.width = AppUtil.getScreenWidth() - 120;
        this.payDialog.setCanceledOnTouchOutside(true);
        this.payDialog.getWindow().setAttributes(attributes);
    }

    public void startAlipay(final String str) {
        // PayTask.pay blocks until Alipay returns a result string, so it runs inside map, where
        // the threading set by rxSchedulerHelper applies, rather than directly on the caller.
        this.payObserver = Observable.just(str).map(orderInfo -> new PayTask(VipPayDialogPresenter.this.activity).pay(orderInfo, true)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
            @Override
            public void onNext(String str) {
                VipPayDialogPresenter.this.handlePayResult(str);
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                ToastUtil.show("支付失败");
            }
        });
    }

    public void handlePayResult(String str) {
        // Dispatches on the resultStatus string: 9000 starts the delayed order check; 4000, 4001
        // and 6002 show their own toasts; 6001 or any other code shows nothing.
        String resultStatus = new AlipayResult(str).getResultStatus();
        if (resultStatus.equals("9000")) {
            // A 9000 status alone does not grant VIP; the server's pay_status from
            // queryOrderDetail decides success.
            queryOrderAfterDelay();
        } else if (resultStatus.equals("4000")) {
            ToastUtil.show(this.activity.getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            ToastUtil.show(this.activity.getString(R.string.toast_alipay_erro));
        } else if (!resultStatus.equals("6001") && resultStatus.equals("6002")) {
            ToastUtil.show(this.activity.getString(R.string.toast_network));
        }
    }

    public void queryOrderAfterDelay() {
        showLoading();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // Makes a single check after six seconds on the main thread, with no retry. Timer errors
        // go to onPollError, which does nothing with them.
        compositeDisposable.add(Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onPollTick, VipPayDialogPresenter::onPollError));
    }

    public static void onPollError(Throwable th) throws Exception {
    }

    private void onPollTick(Long l) throws Exception {
        queryOrderDetail(this.orderSn);
    }

    public void queryOrderDetail(String str) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(DataManager.getInstance().pcGetOrderDetail(str).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(null) {
            @Override
            public void onNext(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
                VipPayDialogPresenter.this.dismissLoading();
                // Only pay_status 2 counts as paid. On success, onPaySuccess dismisses the dialog
                // after refreshing the user.
                if (callbackGetOrderDetailBean.getPay_status() == 2) {
                    ToastUtil.show("支付成功");
                    VipPayDialogPresenter.this.onPaySuccess();
                    return;
                }
                ToastUtil.show("支付失败");
                // The failure reason carries the raw status, so status 1 is reported as "支付失败:1",
                // together with the user id and vipType.
                ZldMobclickAgent.onEvent(VipPayDialogPresenter.this.activity, "Um_Event_VipFailed", "Um_Key_SourceEnterBuyPage", "0", "Um_Key_VipType", VipPayDialogPresenter.this.vipType, "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + callbackGetOrderDetailBean.getPay_status());
                VipPayDialogPresenter.this.dismissPayDialog();
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
            }
        }));
    }

}
