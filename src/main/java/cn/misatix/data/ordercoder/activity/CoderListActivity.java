/*
 * Lists the engineers whose descriptions cover every filter the caller passed, and opens a detail
 * screen for a tapped engineer. getBundleData must fill filterList before loadCoders reads a JSON
 * text file through FileUtils3 and keeps the matching entries in coderList. setupRecycler then
 * gives that list to the adapter and toggles the empty view. The presenter listens for finish
 * events and calls onFinishActivity, which closes this screen when the event names it.
 * AppModeUtil's mode picks the layout, so every layout variant must contain the ids bound in
 * initView.
 */
package cn.misatix.data.ordercoder.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.FileUtils3;
import cn.belvotor.chat.recovery.manager.AppModeUtil;
import cn.belvotor.chat.recovery.manager.ConsoleLogger;
import cn.belvotor.chat.recovery.manager.ChannelReader;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.ordercoder.R;
import cn.misatix.data.ordercoder.adapter.CoderAdapter;
import cn.misatix.data.ordercoder.bean.CoderBean;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工程师列表
 */
public class CoderListActivity extends BaseActivity<CoderListPresenter> implements CoderListContract.View2, View.OnClickListener {

    /**
     * Same key strings as ArtificialDataCheckoutActivity, so bundles built by either class are
     * read here.
     */
    public static final String KEY_FILTER = "key_filter";
    public static final String KEY_FROM = "key_from";
    public TextView tvNavCenter,tvTitle;
    public RecyclerView rvCoder;
    public LinearLayout llEmpty;
    public CoderAdapter adapter;
    public RelativeLayout navBar;
    public List<CoderBean> coderList = new ArrayList<>();
    /**
     * Origin code forwarded to CoderDetailActivity; it is 0 when the caller used
     * createFilterBundle.
     */
    public int from = 0;
    public List<String> filterList = new ArrayList<>();

    public static Bundle createBundle(List<String> filterList, int fromType){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILTER,(Serializable) filterList);
        bundle.putInt(KEY_FROM,fromType);
        return bundle;
    }

    public static Bundle createFilterBundle(List<String> filterList){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILTER,(Serializable) filterList);
        return bundle;
    }

    public final void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, since the bundle is used here without a null check.
        filterList = (List<String>) bundle.getSerializable(KEY_FILTER);
        from = bundle.getInt(KEY_FROM,0);
    }

    @Override
    public int getLayoutId() {
        // Mode 1 and mode 2 select other layouts; 0 and any other value fall back to the default
        // layout.
        int yellowSubType = AppModeUtil.getMode();
        switch (yellowSubType) {
            case 1:
                return R.layout.activity_coder_list1;
            case 2:
                return R.layout.activity_coder_list2;
            case 0:
            default:
                return R.layout.activity_coder_list;
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null){
            mPresenter = new CoderListPresenter();
        }
    }

    @Override
    public void initToolbar() {
        getBundleData();
        changStatusDark(true);
        initView();
        tvNavCenter.setText("工程师列表");
        tvTitle.setText("以下给你匹配符合条件的工程师");
    }

    public final void initView(){
        tvNavCenter = findViewById(R.id.tv_navigation_bar_center);
        navBar = findViewById(R.id.rl_navigation_bar);
        tvTitle = findViewById(R.id.tv_title);
        rvCoder = findViewById(R.id.rv_coder);
        llEmpty = findViewById(R.id.ll_container_empty);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void initEventAndData() {
        loadCoders();
        setupRecycler();
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) return;

        // The back arrow is the only registered click target, so any accepted click closes the
        // screen.
        finish();
    }

    @Override
    public void onFinishActivity(String acrtyStr) {
        // Closes only when the event string equals this class's simple name; any other string is
        // ignored.
        if (acrtyStr.equals("CoderListActivity")){
            finish();
        }
    }

    public final void setupRecycler() {
        String packageName = AppUtils.getAppPackageName();
        // One specific package gets a two-column grid; every other package gets a single-column
        // list.
        boolean isCoder = packageName.equals("com.gteam.datarec.recover");
        if (isCoder) {
            rvCoder.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            rvCoder.setLayoutManager(new LinearLayoutManager(this));
        }
        adapter = new CoderAdapter();
        rvCoder.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onCoderClick(adapter, view, position));
        adapter.setNewData(coderList);
        // setupRecycler runs after loadCoders, so this check sees the filtered result and shows
        // either the list or the empty placeholder.
        if (ListUtils.isNullOrEmpty(coderList)) {
            rvCoder.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            rvCoder.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the filters with commas in order, so [a, b, c] gives "a,b,c" and an empty list gives
     * "". That string, the tapped engineer and the origin go to the detail screen.
     */
    private void onCoderClick(BaseQuickAdapter adapter, View view, int position){
        CoderBean data = (CoderBean) adapter.getData().get(position);
        String condition = "";
        for (String name : filterList){
            if (TextUtils.isEmpty(condition)){
                condition = name;
            }else {
                condition = condition + "," + name;
            }
        }
        startActivity(CoderDetailActivity.class,CoderDetailActivity.getBundle(data,condition,from));
    }

    public final void loadCoders(){
        try {
            String fileName = "coderlist.txt";
            // A specific channel, in the mode that checkMode reports, reads a second file instead
            // of the default.
            if (ChannelReader.getChannel(this).equals("huawei") && SimplifyUtil.checkMode()){
                fileName = "coderlist1.txt";
            }
            String jsonStr = FileUtils3.readTextFile(fileName);
            ConsoleLogger.log("CoderListActivity", jsonStr);
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds CoderBean objects
            // rather than maps.
            List<CoderBean> tempList = gson.fromJson(jsonStr,
                    new TypeToken<ArrayList<CoderBean>>() {
                    }.getType());
            for(CoderBean bean : tempList){
                // Each description is split on "、", and an engineer is kept only if every filter
                // equals one of the pieces exactly. Example: "A、B、C" matches filters [A, C] but
                // not [A, D]; an empty filter list matches everyone.
                String [] split = bean.getDescripe().split("、");
                new StringBuilder().append("split.length:").append(split.length);
                List<String> descripts = Arrays.asList(split);
                if (descripts.containsAll(filterList)){
                    coderList.add(bean);
                }
            }
        } catch (Exception e) {
            // A read or parse failure is only printed, and coderList keeps whatever entries were
            // added before the failure.
            e.printStackTrace();
        }
    }
}
