/*
 * Lets the user pick recovery goals from a two-column grid and passes the chosen names to the
 * engineer list. initView binds the views and hands filterItems to a CoderFilterAdapter, and
 * initFilterItems adds nine options to that list. A tap on an item flips its selected flag. The
 * next button asks the adapter for the selected names and then either shows a toast or opens
 * CoderListActivity with them.
 */
package cn.misatix.data.ordercoder.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.FilterItem;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.ordercoder.R;
import cn.misatix.data.ordercoder.adapter.CoderFilterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoderFileterActivity extends BaseActivity implements View.OnClickListener {
    public TextView tvTitle;
    public RecyclerView rvFilter;
    public CoderFilterAdapter adapter;
    /**
     * Backs the grid: initFilterItems fills it and toggleItem changes its items in place.
     */
    public List<FilterItem> filterItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coder_filter;
    }

    @Override
    public void inject() {

    }

    @Override
    public void initToolbar() {
        // The views are bound here, so initView must run before tvTitle is used.
        initView();
        tvTitle.setText("人工数据恢复");
    }

    public final void initView() {
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        rvFilter = findViewById(R.id.rv_filter);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        // With two columns, the nine options fill five rows and the last row holds one item.
        rvFilter.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new CoderFilterAdapter();
        rvFilter.setAdapter(adapter);
        adapter.setNewData(filterItems);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            toggleItem(adapter,view,position);
        });
    }

    /**
     * Static, so it uses only its arguments. It flips the flag of the item at position in the
     * adapter's own data and refreshes only that cell; tapping position 2 twice leaves it
     * unselected.
     */
    public static void toggleItem(BaseQuickAdapter adapter, View view, int position){
        FilterItem data = (FilterItem) adapter.getData().get(position);
        data.setSelected(!data.isSelected());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void initEventAndData() {

        initFilterItems();
    }

    public final void initFilterItems(){
        // Every option starts unselected.
        filterItems.add(new FilterItem("找回微信好友",false));
        filterItems.add(new FilterItem("找回微信聊天记录",false));
        filterItems.add(new FilterItem("找回图片/视频",false));
        filterItems.add(new FilterItem("找回微信转账记录",false));
        filterItems.add(new FilterItem("找回音频",false));
        filterItems.add(new FilterItem("找回附件",false));
        filterItems.add(new FilterItem("找回短信",false));
        filterItems.add(new FilterItem("找回通讯录",false));
        filterItems.add(new FilterItem("找回备忘录",false));
    }

    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_next) {
            List<String> names = adapter.getSelectedNames();
            // A null or empty selection stops here with a toast. The screen stays open in both
            // branches, so the user can come back and change the choice.
            if (ListUtils.isNullOrEmpty(names)){
                Toast.makeText(mActivity,"请选择匹配条件",Toast.LENGTH_SHORT).show();
            }else {
                // Uses the filter-only bundle, so the engineer list gets origin 0.
                startActivity(CoderListActivity.class, CoderListActivity.createFilterBundle(names));
            }
        }
    }
}
