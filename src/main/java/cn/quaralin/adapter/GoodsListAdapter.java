/*
 * Shows one row per goods item, with a checkbox, the name and a star image, and keeps each
 * checkbox tied to the item's stored is_check value. getView inflates a row or reuses a recycled
 * one through ViewHolder, then binds the item at that position. A click writes the new value
 * through SubjectService and also records it in map. The next bind of that position, and
 * isChecked, read map before the stored value.
 */
package cn.quaralin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaralin.activity.R;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.service.SubjectService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsUser> list;
	private SubjectService service;
	
	/**
	 * Maps a row position, as a decimal string, to "Y" or "N" for boxes clicked since this adapter
	 * was built. The clicked GoodsUser objects are not updated here, so without this a
	 * scrolled-back row would show its old value.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	public GoodsListAdapter(Context context,List<GoodsUser> list) {
		this.context = context;
		this.list = list;
		this.service = new SubjectService(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final GoodsUser gu = list.get(position);
		ViewHolder viewHolder;
		  if (convertView == null)
		    {
		      viewHolder = new ViewHolder();
		      convertView = LayoutInflater.from(this.context).inflate(R.layout.user_goods_list_item, null);
		      viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.goodsCheckBox);
		      viewHolder.textView = (TextView) convertView.findViewById(R.id.goodsTitle);
		      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.goodsStarImg);
		      convertView.setTag(viewHolder);
		    }else{
		        viewHolder = (ViewHolder)convertView.getTag();
		    }
		 
		    // The listener is set again on every bind because the view may be recycled, and the
		    // old listener would still hold another row's gu and position.
		    viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					if(cb.isChecked()){
						// Saves to storage and map together, so storage and the on-screen state
						// agree at once, without reloading the list.
						service.updateUserGoods(gu.getId(), "is_check", "Y");
						map.put(String.valueOf(position), "Y");
					}else{
						service.updateUserGoods(gu.getId(), "is_check", "N");
						map.put(String.valueOf(position), "N");
					}
				}
			});
		    
		    viewHolder.textView.setText(gu.getGoodName()); 
		    String star = gu.getGoodStar();
		    // Only "1", "2" and "3" set an image; any other value leaves whatever image the
		    // recycled view already had.
		    if(star.equals("3")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_3);
		    }else if(star.equals("2")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_2);
		    }else if(star.equals("1")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_1);
		    }
		    
		    // The stored value is applied first and the map entry, when present, overrides it.
		    // Example: stored "Y" but clicked off here gives map "N" and an unchecked box.
		    if(gu.getIsCheck().equals("Y")){
				viewHolder.checkBox.setChecked(true);
			}else{
				viewHolder.checkBox.setChecked(false);
			}
		    String ischeck = map.get(String.valueOf(position));
			if(ischeck != null){
				if(ischeck.equals("Y")){
					viewHolder.checkBox.setChecked(true);
				}else{
					viewHolder.checkBox.setChecked(false);
				}
			}
		return convertView;
	}

	/* 该行是否已勾选：本页点过的按点的结果，否则按存储的 is_check */
	public boolean isChecked(int position) {
		// Example: position 2 was never clicked and its item has is_check "N", so the map lookup
		// is null and the result is false.
		String ischeck = map.get(String.valueOf(position));
		return ischeck != null ? ischeck.equals("Y") : list.get(position).getIsCheck().equals("Y");
	}

	static class ViewHolder
	  {
	    TextView textView;
	    CheckBox checkBox;
	    ImageView imageView;
	  }
}
