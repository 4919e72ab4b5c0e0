/*
 * Base fragment offering a typed lookup of a view inside a given root view.
 */
package cn.hhh.commonlib.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
