/*
 * Shows e-books in a ListView-style grid with a shortened title and a cover image. When a book has
 * no cover URL, a default drawable is used instead. Rows are recycled through a ViewTag kept in
 * each view's tag.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.EBookListJson;

import java.util.List;

public class BookListAdapter extends BaseAdapter {
    private List<EBookListJson.DataBean.EbooksBean> booklist;
    private Context context;

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the view
     * to update.
     */
    public void setBooklist(List<EBookListJson.DataBean.EbooksBean> bookslist) {
        this.booklist = bookslist;
    }

    public BookListAdapter(List<EBookListJson.DataBean.EbooksBean> booklist, Context context) {
        this.booklist = booklist;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return booklist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag vt;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ebook_bookshelf, parent, false);
            vt = new ViewTag();
            vt.cover = (ImageView) convertView.findViewById(R.id.cover);
            vt.bookName = (TextView) convertView.findViewById(R.id.bookName);
            convertView.setTag(vt);
        }else{
            vt = (ViewTag) convertView.getTag();
        }
        String bookName = booklist.get(position).getName();
        // Names longer than 8 characters keep their first 8 characters plus "..."; a 10-character
        // name shows 8 characters and the ellipsis, and an 8-character name is left whole.
        if (8 < bookName.length()) {
            bookName = bookName.substring(0, 8) + "...";
        }

        vt.bookName.setText(bookName);
        // A null or empty cover URL loads the bundled default icon, so a recycled row never keeps
        // another book's cover.
        if(!TextUtils.isEmpty(booklist.get(position).getBackImg())) {
            ImgLoadUtil.load(context, booklist.get(position).getBackImg(), vt.cover);
        }else{
            ImgLoadUtil.load(context, R.drawable.ebook_default_icon, vt.cover);
        }
        return convertView;
    }

    class ViewTag {
        ImageView cover;
        TextView bookName;
    }
}
