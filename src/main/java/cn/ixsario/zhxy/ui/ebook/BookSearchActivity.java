/*
 * Screen for searching e-books; only the return text is wired, and tapping it closes the activity.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;

public class BookSearchActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_booksearch);
        init();
    }

    private void init() {
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            default:
                break;
        }
    }
}
