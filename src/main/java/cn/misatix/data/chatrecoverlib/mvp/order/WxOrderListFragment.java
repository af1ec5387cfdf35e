/*
 * Shows the signed-in user's recovery orders in a pull-to-refresh list and passes row actions to
 * the presenter, which answers through the View2 callbacks. loadData builds the views and then
 * asks for the current page, so initViews must run before any callback touches refreshLayout or
 * orderAdapter. Refresh and reloadData set pageIndex back to 1, and showOrderList reads that value
 * to decide whether to replace the list or append to it. Delete and comment results come back
 * through onDeleteSuccess, onDeleteFailed and onCommentSuccess, which update the matching adapter
 * row or drop the cached feedback dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FeedbackDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public  class WxOrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListContract.View2 {

    public RecyclerView orderRecyclerView;
    public WxOrderAdapter orderAdapter;
    /**
     * Page passed to loadOrderList; while it is 1, the next result replaces the whole list instead
     * of being appended.
     */
    public int pageIndex = 1;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Both dialogs are created on first use and then reused; evaluateDialog is cleared after a
     * successful comment so the next evaluation builds a new FeedbackDialog.
     */
    public FeedbackDialog evaluateDialog;
    public ConfirmDialog3 confirmDeleteDialog;

    public static WxOrderListFragment newInstance() {
        WxOrderListFragment fragment = new WxOrderListFragment();
        return fragment;
    }

    /**
     * Handles child views by id. Copy puts the order sn on the clipboard. Contact opens the saved
     * service URL in a webview. Delete asks for confirmation, then sends the order id and row
     * position to the presenter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecoveryOrderBean orderBean = (RecoveryOrderBean) adapter.getItem(position);
        final int id = view.getId();
        if (id == R.id.tv_copy) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty and the clip holds only the order sn as plain text.
            ClipData mClipData = ClipData.newPlainText("", orderBean.getSn());
            cm.setPrimaryClip(mClipData);
            showToast("复制到粘贴板成功");
        } else if (id == R.id.tv_evaluate) {
            showEvaluateDialog(orderBean);
        } else if (id == R.id.ll_contact_service) {
            // The base URL and title come from shared preferences, defaulting to empty. The sn is
            // joined on as an extra query parameter, so sn "A1" yields "<url>&c6=order-A1".
            String order_service_url = AppLinkUtil.appendUserParams(((String) SPCommonUtil.get("order_service_url", "")));
            String tempSn = orderBean.getSn();
            String trim = order_service_url + "&c6=order-" + tempSn;
            String order_service_title = (String) SPCommonUtil.get("order_service_title", "");
            navigateToWithBundle(CommonWebviewActivity.class, CommonWebviewActivity.setParms(trim,
                    order_service_title));
        } else if (id == R.id.iv_del) {
            // The row position goes along so the presenter can report back which row to remove or
            // restore.
            showDeleteDialog(orderBean.getId(), position);
        }
    }

    /**
     * Used by the swipe-to-refresh listener: it restarts at page 1 so the result replaces the
     * list.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        mPresenter.loadOrderList(pageIndex);

    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void inject() {
        // A presenter is created only if none is set yet, so calling inject again keeps the
        // existing one.
        if (null == mPresenter) {
            mPresenter = new OrderListPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_order_list;
    }


    @Override
    public void showOrderList(List<RecoveryOrderBean> rsBean) {
        // The refresh spinner is stopped for every result, whether it is the first page or a later
        // one.
        refreshLayout.setRefreshing(false);
        // Page 1 replaces the adapter data and scrolls back to the top, and any other page is
        // appended below the current rows.
        if (pageIndex == 1) {
            orderAdapter.setNewInstance(rsBean);
            orderRecyclerView.smoothScrollToPosition(0);
        } else {
            orderAdapter.addData(rsBean);
        }

    }





    /**
     * Looks views up through getView(), so it can only run once the fragment's view exists;
     * loadData calls it before requesting data.
     */
    public final void initViews() {
        refreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setEnabled(true);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_198CFF));
        refreshLayout.setOnRefreshListener(() -> reloadFirstPage());

        orderRecyclerView = getView().findViewById(R.id.rv_order);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new WxOrderAdapter();
        orderRecyclerView.setAdapter(orderAdapter);
        // For certain application package names only, a 150dp spacer footer is added ahead of the
        // shared bottom spacer.
        if (getActivity().getPackageName().equals("cn.zhixiaohui.phone.recovery")||getActivity().getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")||getActivity().getPackageName().equals("cn.mashanghudong.recovery.master")){
            orderAdapter.addFooterView(AppLinkUtil.createSpacerView(getActivity(),DensityUtil.dip2px(150f)));
        }
        orderAdapter.setOnItemChildClickListener((adapter1, view, position) -> WxOrderListFragment.this.onItemChildClick(adapter1,view,position));

        // Tapping a row, outside its child views, opens the order detail screen keyed by the order
        // id.
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                RecoveryOrderBean orderBean = (RecoveryOrderBean) adapter.getItem(position);
                int id = orderBean.getId();
                navigateToWithBundle(WxOrderDetailActivity.class, WxOrderDetailActivity.newBundle(id));
            }
        });

        orderAdapter.addFooterView(AppLinkUtil.createBottomSpacer(getActivity()));
        // The no-data layout is shown whenever the adapter has no items.
        orderAdapter.setEmptyView(R.layout.layout_wx_no_data);
    }


    public final void showDeleteDialog(int orderId, int position) {
        if (null == confirmDeleteDialog) {
            confirmDeleteDialog = new ConfirmDialog3(getActivity(), "确定删除这项订单吗", null, null);
        }
        // The listener is set again on each call, so the reused dialog always acts on the latest
        // orderId and position.
        confirmDeleteDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                confirmDeleteDialog.dismiss();
                // The dialog closes before the request is sent, and the outcome arrives in
                // onDeleteSuccess or onDeleteFailed with the same position.
                mPresenter.deleteOrder(orderId, position);
            }

            @Override
            public void onCancel() {
                confirmDeleteDialog.dismiss();
            }
        });
        confirmDeleteDialog.show();
    }

    public final void showEvaluateDialog(RecoveryOrderBean order) {
        if (null == evaluateDialog) {
            evaluateDialog = new FeedbackDialog(getActivity());
        }
        // The engineer sn is concatenated with an empty string to pass it as text.
        evaluateDialog.setEngineerNo(order.getEngineer_sn()+"");
        evaluateDialog.setListener(new FeedbackDialog.FeedbackListener() {
            @Override
            public void onSubmit(String feeback, String engineerNo) {
                // The order id comes from the order captured for this dialog, and a success is
                // reported back through onCommentSuccess.
                mPresenter.commentOrder(order.getId(), feeback, engineerNo);
            }
        });
        evaluateDialog.showDialog();
    }

    @Override
    public void loadData() {
        initViews();
        // The list is requested only for a logged-in user; otherwise the views stay empty.
        if (SimplifyUtil.checkLogin()) {
            mPresenter.loadOrderList(pageIndex);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, it reloads the current page if the user is
        // logged in and posts a StatusBarIconEvent(false) on the RxBus.
        if (!hidden) {
            if (SimplifyUtil.checkLogin()) {
                mPresenter.loadOrderList(pageIndex);
            }
            RxBus.getInstance().post(new StatusBarIconEvent(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCommentSuccess() {
        showToast("评论成功");
        evaluateDialog = null;
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Removes the row at the position that was passed along with the delete request.
        orderAdapter.remove(position);
    }

    @Override
    public void onDeleteFailed(int position) {
        // On failure the row is rebound in place, so it shows its data again.
        orderAdapter.notifyItemChanged(position);
    }

    public void reloadData() {
        // Same reset as the refresh path: back to page 1 so the loaded list replaces the current
        // rows.
        pageIndex = 1;
        mPresenter.loadOrderList(pageIndex);
    }
}
