package cn.ixsario.zhxy.ui.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.ui.logistics.fragment.SalaryInquiryFragment;

import java.util.Calendar;

/**
 * 薪资查询：选年份、月份，下方显示该月工资（SalaryInquiryFragment）。换年份交给 setYear，换月份换一页
 */
public class SalaryInquiryActivity extends BaseActivity {
    private Spinner sp_year, sp_month;
    private SalaryInquiryFragment fragment;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_inquiry);
        ((TextView) findViewById(R.id.tv_title)).setText("薪资查询");
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar now = Calendar.getInstance();
        // Years run newest first: for the current year Y, the entries are Y, Y-1 … Y-4. Index 0,
        // the current year, is selected by default.
        String[] years = new String[5];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(now.get(Calendar.YEAR) - i);
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(i + 1);
        }
        sp_year = (Spinner) findViewById(R.id.sp_year);
        sp_month = (Spinner) findViewById(R.id.sp_month);
        sp_year.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years));
        sp_month.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, months));
        // Calendar.MONTH is 0-based, so it indexes months directly: MONTH 0 selects "1".
        sp_month.setSelection(now.get(Calendar.MONTH));
        // The first fragment is created before the listeners are attached, so fragment is never
        // null inside them.
        showMonth(months[now.get(Calendar.MONTH)]);
        sp_year.setOnItemSelectedListener(onItemSelectedListener);
        sp_month.setOnItemSelectedListener(onItemSelectedListener);
    }

    private void showMonth(String month) {
        this.month = month;
        fragment = new SalaryInquiryFragment();
        Bundle args = new Bundle();
        // The year is read from the spinner at creation time. Later year changes go through
        // setYear.
        args.putString("year", (String) sp_year.getSelectedItem());
        args.putString("month", month);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_salary, fragment).commit();
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == sp_year) {
                fragment.setYear((String) sp_year.getSelectedItem());
            } else if (!month.equals(sp_month.getSelectedItem())) {
                showMonth((String) sp_month.getSelectedItem());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
