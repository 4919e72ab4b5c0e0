package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;

import java.util.List;

/**
 * 书的目录，一行一章，位置即章节序号
 */
public class BookChapterAdapter extends BaseAdapter {
    private List<String> chapterList;
    private Context context;

    public BookChapterAdapter(List<String> chapterList, Context context) {
        this.chapterList = chapterList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return chapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ebook_chapter, parent, false);
        }
        ((TextView) convertView).setText(chapterList.get(position));
        return convertView;
    }
}
