/*
 * Shows the bitmaps held in the static Bimp.bmp list as a grid, with one extra cell at the end
 * that shows the add-picture icon. For example, with three bitmaps the count is four, and position
 * 3 is the add cell. When nine bitmaps are present, the add cell at position 9 is hidden, so the
 * grid shows only the pictures.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.Bimp;

public class GridPicShowAdapter extends BaseAdapter {
	private Context context;
	private Boolean isQz;

	public GridPicShowAdapter(Context context,Boolean is) {
		this.context = context;
		isQz = is;
	}
	public GridPicShowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size()+1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell and ignores convertView, so nothing is reused between
		// positions.
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(context, R.layout.item_grid_pic, null);
		holder.pic = (ImageView) view.findViewById(R.id.pic);
		view.setTag(holder);
			if (position == Bimp.bmp.size()) {
				holder.pic.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.pic.setVisibility(View.GONE);
				}
			} else {
				holder.pic.setImageBitmap(Bimp.bmp.get(position));
			}
		return view;
	}

	private class ViewHolder {
		ImageView pic;
	}

}
