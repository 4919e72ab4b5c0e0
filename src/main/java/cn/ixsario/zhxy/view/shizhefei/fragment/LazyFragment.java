package cn.ixsario.zhxy.view.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 子类在 onCreateViewLazy 里 setContentView；这里建视图时即调用
 */
public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        root = new FrameLayout(inflater.getContext());
        onCreateViewLazy(savedInstanceState);
        return root;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        onDestroyViewLazy();
        super.onDestroyView();
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutRes) {
        root.removeAllViews();
        inflater.inflate(layoutRes, root, true);
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
