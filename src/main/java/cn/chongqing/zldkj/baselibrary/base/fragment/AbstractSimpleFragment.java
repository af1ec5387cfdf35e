package cn.chongqing.zldkj.baselibrary.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every tab: inflates getLayoutId(), binds its views, and once the view is created (and the
 * subclass has attached its presenter in onViewCreated) runs the init hooks, which the subclasses
 * name initView, initPageStatus, setupViews and loadData. The binding is undone with the view.
 */
public abstract class AbstractSimpleFragment extends Fragment {
    private Unbinder unBinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPageStatus();
        setupViews();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initPageStatus() {
    }

    public void setupViews() {
    }

    public void loadData() {
    }
}
