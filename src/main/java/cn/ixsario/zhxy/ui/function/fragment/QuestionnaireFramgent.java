/*
 * Shows the questionnaire list from the server in a pull-to-refresh list and opens a tapped
 * questionnaire's url in a simple web screen. Every resume and every pull in either direction
 * sends the same request, so the whole list is replaced each time rather than paged. The isLift
 * flag, set through setLift, picks the isAll parameter. The callback stops the refresh indicator,
 * stores the result list and hands it to setList, which creates the adapter once and refreshes it
 * on later responses.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.QuestionnaireAdapter;
import cn.ixsario.zhxy.bean.QuestionnaireListBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.ui.activity.SimpleWebActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireFramgent extends Fragment {
    private PullToRefreshListView lv;
    private Activity activity;
    private QuestionnaireAdapter questionnaireAdapter;
    private List<QuestionnaireListBean.DataBean.QuestionnaireBean> questionnaireBeanList;
    /**
     * When true the request sends isAll as 0, otherwise as 1; it defaults to false.
     */
    private boolean isLift;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, SimpleWebActivity.class);
            // The position minus one maps the tapped row to the list, so position 1 opens the
            // first questionnaire.
            intent.putExtra("url", questionnaireBeanList.get(position - 1).getUrl());
            intent.putExtra("title", "调查问卷");
            startActivity(intent);

        }
    };

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getQuestionnaireList(false);
        }

        @Override

        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getQuestionnaireList(true);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pull_to_refresh_listview, container, false);
        lv = (PullToRefreshListView) rootView.findViewById(R.id.listView);

        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(onRefreshListener2);
        lv.setOnItemClickListener(onItemClickListener);
        activity = getActivity();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        getQuestionnaireList(false);
    }

    /**
     * Takes effect on the next request, such as the one sent from onResume; calling it before the
     * fragment resumes makes the first load use it.
     */
    public void setLift(boolean lift) {
        isLift = lift;
    }

    /**
     * isUp is not read in this method, so pull-up and pull-down both fetch the full list without a
     * page number.
     */
    private void getQuestionnaireList(final boolean isUp) {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // Stopping the indicator first means it ends whether or not the response parses.
                lv.onRefreshComplete();
                QuestionnaireListBean questionnaireListBean = GsonUtils.jsonToBean(result, QuestionnaireListBean.class);
                // Only a response whose data and resultList are both present replaces the list;
                // otherwise the old list stays and a parse-error toast appears.
                if (questionnaireListBean != null && questionnaireListBean.getData() != null && questionnaireListBean.getData().getResultList() != null) {
                    questionnaireBeanList = questionnaireListBean.getData().getResultList();
                    setList();
                } else {
                    Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        String url = "https://api.campus.example/zhyun_app/app/getQnList.html";
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", ""));
        if (isLift) {
            map.put("isAll","0");
        } else {
            map.put("isAll","1");
        }
        try {
            httpClientUtil.postRequest(url, map);
        } catch (Exception e) {
            // If posting throws, the indicator is stopped here and a connection-failed toast is
            // shown.
            lv.onRefreshComplete();
            Toast.makeText(activity, "连接失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    private void setList() {
        if (questionnaireAdapter == null) {
            questionnaireAdapter = new QuestionnaireAdapter(getActivity(), questionnaireBeanList);
            lv.setAdapter(questionnaireAdapter);
        } else {
            questionnaireAdapter.refreshAdapter(questionnaireBeanList);
        }
    }


}
