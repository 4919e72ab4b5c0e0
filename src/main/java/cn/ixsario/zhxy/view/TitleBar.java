/*
 * Custom title bar that inflates a shared layout into itself and exposes setters for the centre,
 * secondary and right-hand parts. On construction, the title, secondary title and right text are
 * hidden but keep their space, and the right icon group is removed from layout. Each setter makes
 * its part visible and then fills it, so a part stays hidden until a caller configures it.
 */
package cn.ixsario.zhxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

public class TitleBar extends RelativeLayout {

    private TextView title;
    private LinearLayout back;
    private TextView right;
    private TextView title2;
    private Context context;
    private ImageView rightIv;
    private LinearLayout rights;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors chain here, so the layout is inflated and wired
        // exactly once per instance.
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);

        title = (TextView) findViewById(R.id.title_comment);

        back = (LinearLayout) findViewById(R.id.title_Back);
        right = (TextView) findViewById(R.id.title_Right);
        rights = (LinearLayout) findViewById(R.id.title_rights);
        rightIv = (ImageView) findViewById(R.id.title_rightIv);
        title2 = (TextView) findViewById(R.id.title_comment2);
        // INVISIBLE keeps these views' space so neighbours don't move when they appear later;
        // rights uses GONE and takes no space. The back view is left at whatever visibility the
        // layout gives it.
        title.setVisibility(INVISIBLE);
        right.setVisibility(INVISIBLE);
        rights.setVisibility(GONE);
        title2.setVisibility(INVISIBLE);
    }

    public void setTitle(String msg) {
        title.setVisibility(View.VISIBLE);
        title.setText(msg);

    }

    public void setTitles(String msg, OnClickListener onClickListener) {
        title2.setVisibility(View.VISIBLE);
        title2.setOnClickListener(onClickListener);
        title2.setText(msg);

    }

    /**
     * Reads title2, the text set by setTitles, not the one set by setTitle.
     */
    public String getTitle() {
        String content = title2.getText().toString();
        return content;

    }

    public void setTitles(String msg) {
        title2.setVisibility(View.VISIBLE);
        title2.setText(msg);

    }

    public void setRight(String msg) {
        right.setVisibility(VISIBLE);
        right.setText(msg);
    }

    public void setRightClicked(String msg, OnClickListener onClickListener) {
        right.setVisibility(VISIBLE);
        right.setText(msg);
        right.setOnClickListener(onClickListener);

    }

    public void setRightsClicked(OnClickListener onClickListener) {
        rights.setVisibility(VISIBLE);
        rights.setOnClickListener(onClickListener);

    }

    /**
     * The id is shown as an image in rightIv, but the listener goes on the whole rights container,
     * so taps anywhere in it trigger it.
     */
    public void setRightsClicked(int id, OnClickListener onClickListener) {
        rights.setVisibility(VISIBLE);
        rightIv.setImageResource(id);
        rights.setOnClickListener(onClickListener);

    }

    /**
     * Calling this again replaces the earlier listener, since a view holds only one click
     * listener.
     */
    public void setBack(OnClickListener onClickListener) {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(onClickListener);
    }
}
