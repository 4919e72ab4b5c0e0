/*
 * First step of requesting goods: lists goods from the server in a paged, two-way pull-to-refresh
 * list, filtered by campus spinner and name search. Row 0 of `goodsBeanList` is always a
 * column-title row made by `addHead`, and each page-1 load rebuilds the list from that row. The
 * campus spinner is filled by a separate request with "所有校区" prepended, so spinner position n maps
 * to `campusList` index n-1. Tapping a goods row passes it to `ApplyAFormActivity` and closes this
 * screen.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.GoodsListAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.CampusListBean;
import cn.ixsario.zhxy.bean.GoodsApplyBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品领用（第一步：选择物品）
 */

public class ApplyAChooseActivity extends BaseActivity {

    private Spinner sp_campus;
    private EditText et_search;
    private TextView tv_sure;

    private PullToRefreshListView lv_goods_list;

    /**
     * Items requested per page; set to 15 in `init`.
     */
    private int pageSize;
    /**
     * Page sent in the next goods request; reset to 1 on refresh and search, incremented on
     * load-more.
     */
    private int page;

    /**
     * Campuses in spinner order minus the leading "所有校区" entry; stays null until the campus
     * request succeeds.
     */
    private List<CampusListBean.DataBean.Campus> campusList;
    /**
     * Row 0 is the title row, goods follow; `addHead` replaces this list with a new one.
     */
    private List<GoodsApplyBean.DataBean.GoodsBean> goodsBeanList;
    private GoodsListAdapter goodsListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_apply_choose);
        ((TextView) findView(R.id.tv_title)).setText("选择物品");

        init();
    }

    private void init() {
        // Must be set before `getGoodsList` below, which sends it.
        pageSize=15;
        findView(R.id.ll_return).setOnClickListener(onClickListener);
        sp_campus = (Spinner) findView(R.id.sp_campus);
        et_search = (EditText) findView(R.id.et_search);
        tv_sure = (TextView) findView(R.id.tv_sure);
        lv_goods_list = (PullToRefreshListView) findView(R.id.lv_goods_list);
        tv_sure.setOnClickListener(onClickListener);

        lv_goods_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_goods_list.setOnRefreshListener(onRefreshListener2);
        lv_goods_list.setOnItemClickListener(onItemClickListener);
        // Runs before the adapter is built so the adapter gets a non-null list that already holds
        // the title row.
        addHead();
        goodsListAdapter = new GoodsListAdapter(this,goodsBeanList);
        lv_goods_list.setAdapter(goodsListAdapter);

        // Runs before `getCampus`, so the spinner has no adapter yet; its selected position is
        // then -1 and no campus filter is sent.
        getGoodsList(false);
        getCampus();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_return:
                    finish();
                    break;
                case R.id.tv_sure:
                    // The search button needs a name; pull-to-refresh can still load with an empty
                    // name.
                    if (TextUtils.isEmpty(et_search.getText().toString())){
                        showToast("请输入物品名称");
                    }else{
                        getGoodsList(false);
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row position minus 1 gives the list index, so position 1 is the title row at index 0
            // and is skipped; position 2 opens the first goods item.
            if(position>1){
                Intent intent = new Intent(ApplyAChooseActivity.this,ApplyAFormActivity.class);
                intent.putExtra("goodBean",(Parcelable) goodsBeanList.get(position-1));
                startActivity(intent);
                finish();
            }

        }
    };

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getGoodsList(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getGoodsList(true);
        }
    };


    /**
     * `isDown` true loads the next page and appends; false loads page 1 and rebuilds the list
     * after the title row.
     */
    private void getGoodsList(final boolean isDown){
        if (isDown) {
            page++;
        } else {
            page = 1;
        }
        GsonRequest<GoodsApplyBean> gsonRequest = new GsonRequest<>("https://app.school.example/zhyun_app/app/goods/goodsLines.html", 1, GoodsApplyBean.class);
        gsonRequest.add("token", SPManager.getString("token",null));
        gsonRequest.add("page",page);
        gsonRequest.add("pageSize",pageSize);
        int sp_position = sp_campus.getSelectedItemPosition();
        // Position 0 is "所有校区" and sends no campus; position 2, for example, sends the code of
        // `campusList.get(1)`.
        if(sp_position>0){
            gsonRequest.add("campusId",campusList.get(sp_position-1).getCode());
        }
        String goodsName = et_search.getText().toString();
        // An empty name is left out so the server is not filtered by name.
        if (!TextUtils.isEmpty(goodsName))
        gsonRequest.add("goodsName",goodsName);


        addRequest(0, gsonRequest, new HttpListener<GoodsApplyBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<GoodsApplyBean> response) {
                // Stops the refresh indicator before checking the response, so it stops even when
                // the data is missing.
                lv_goods_list.onRefreshComplete();
                if (response.get() != null && response.get().getData() != null && response.get().getData().getDatalist() != null) {
                    List<GoodsApplyBean.DataBean.GoodsBean> beanList = response.get().getData().getDatalist();
                    if (isDown) {
                        if (beanList == null || beanList.size() == 0) {
                            showToast("已经是最后一页了");
                        } else {
                            goodsBeanList.addAll(beanList);
                        }
                    } else {
                        // Page 1 keeps only the title row and then adds the new items.
                        addHead();
                        goodsBeanList.addAll(beanList);
                    }
                    // Passes the list again because `addHead` may have swapped in a new list
                    // object that the adapter does not hold yet.
                    goodsListAdapter.upDate(goodsBeanList);
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<GoodsApplyBean> response) {
                lv_goods_list.onRefreshComplete();
            }
        },true, true);
    }

    private void getCampus() {
        GsonRequest<CampusListBean> gsonRequest = new GsonRequest<>("https://app.school.example/zhyun_app/app/showcampuslist.html", 1, CampusListBean.class);
        gsonRequest.add("token", SPManager.getString("token",""));
        addRequest(2, gsonRequest, new HttpListener<CampusListBean>() {
            @Override
            public void onSucceed(int what, ObjectResponse<CampusListBean> response) {
                CampusListBean campusListBean = response.get();
                if (campusListBean != null && campusListBean.getData() != null &&
                        campusListBean.getData().getData() != null) {
                    ApplyAChooseActivity.this.campusList = campusListBean.getData().getData();
                    // Copies the campus names one slot to the right after the "所有校区" entry, so the
                    // spinner lines up with `campusList` offset by one.
                    String[] campuses = campusListBean.getData().toStringArray();
                    String[] campuses_2 = new String[campuses.length + 1];
                    campuses_2[0] = "所有校区";
                    System.arraycopy(campuses, 0, campuses_2, 1, campuses.length);

                    ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(
                            ApplyAChooseActivity.this, android.R.layout.simple_spinner_item, campuses_2);
                    sp_campus.setAdapter(campusAdapter);
                } else {
                    // Without campus data the spinner offers only "所有校区", so no campus filter can
                    // be chosen.
                    String[] campuses_2 = {"所有校区"};
                    ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(
                            ApplyAChooseActivity.this, android.R.layout.simple_spinner_item, campuses_2);
                    sp_campus.setAdapter(campusAdapter);
                }
            }

            @Override
            public void onFailed(int what, ObjectResponse<CampusListBean> response) {
            }
        },false, false);
    }

    /**
     * Makes a new list with only the title row: it reuses the current row at index 0 if a list
     * exists, otherwise it builds a row whose fields hold the column titles.
     */
    private void addHead(){
        List<GoodsApplyBean.DataBean.GoodsBean> list = new ArrayList<>();
        if(goodsBeanList!=null){
            list.add(goodsBeanList.get(0));
        }else {
            GoodsApplyBean.DataBean.GoodsBean goodsBean = new GoodsApplyBean.DataBean.GoodsBean();
            goodsBean.setCampusName("校    区");
            goodsBean.setGoodsName("物品名称");
            goodsBean.setGoodsType("物品类型");
            goodsBean.setWay("出库方式");
            goodsBean.setTotal("库存");
            goodsBean.setUnit("规格");
            list.add(goodsBean);
        }
        goodsBeanList = list;
    }


}
