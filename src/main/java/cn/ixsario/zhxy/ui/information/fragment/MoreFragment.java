/*
 * Lazily builds a tab page holding a ViewPager whose only page is an `ItemFragment`. The "arg"
 * code this fragment receives is passed on unchanged to that child, so the child lists the same
 * information type.
 */
package cn.ixsario.zhxy.ui.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.ViewPagerAdapter;
import cn.ixsario.zhxy.view.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends LazyFragment {
    private final String TAG = MoreFragment.class.getSimpleName();
    /**
     * intent传值所用的key
     **/
    public static final String INTENT_INT_INDEX = "intent_int_index";
    /**
     * fragment的index
     **/
    private int tabIndex;
    private TextView textView;
    private ViewPager viewPager;
    private List<Fragment> fragmentLists;
    private String code;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tabmain_item);
        // Reads the tab index and the type code from the arguments this fragment was created with.
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        code=getArguments().getString("arg");
        viewPager = (ViewPager) findViewById(R.id.fragment_ViewPager);
        getData();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        // `getData` must run first, since it creates `fragmentLists`.
        ViewPagerAdapter adapter=new ViewPagerAdapter(getChildFragmentManager(),fragmentLists);
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }
    /**
     * Builds exactly one page, an `ItemFragment` whose "arg" argument is this fragment's code.
     */
    private void getData() {
        fragmentLists = new ArrayList<Fragment>();
        ItemFragment it=new ItemFragment();
        Bundle bundle=new Bundle();
        bundle.putString("arg",code);
        it.setArguments(bundle);
        fragmentLists.add(it);
    }

}
