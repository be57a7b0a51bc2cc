/*
 * Shows goods items as checkboxes with names and keeps which ones the user ticked only in memory.
 * No selection is stored. getView inflates or reuses a row through ViewHolder, binds the name and
 * applies any recorded choice. Clicks record "Y" or "N" per position in map, and isChecked reads
 * the same map, so selections last only as long as this adapter.
 */
package cn.quaralin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.quaralin.activity.R;
import cn.quaralin.po.GoodsUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedUserGoodsAdapter extends BaseAdapter {
	private Context context = null;
	private List<GoodsUser> list;
	/**
	 * Holds position, as a string, mapped to "Y" or "N" for boxes clicked. Positions absent from
	 * it count as unchecked.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	
	static class ViewHolder
	  {
		CheckBox checkBox;
		TextView textView;
	  }
	
	public SharedUserGoodsAdapter(Context context,List<GoodsUser> list) {
		this.context = context;
		this.list = list;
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
		GoodsUser gu = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shared_user_goods_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.sharedText);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.sharedCB);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
	    // Gives the box the goods id as its view id. Later binds reach it through the holder
	    // rather than by R.id.sharedCB, so this change does not break reuse.
	    viewHolder.checkBox.setId(gu.getId());
		viewHolder.textView.setText(gu.getGoodName());
		
		// Rebound each call so the recycled box records under the current position, not the one it
		// was first created for.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				if(cb.isChecked()){
					map.put(String.valueOf(position), "Y");
				}else{
					map.put(String.valueOf(position), "N");
				}
			}
		});
		
		String isCheck = map.get(String.valueOf(position));
		if(isCheck != null){
			if(isCheck.equals("Y")){
				viewHolder.checkBox.setChecked(true);
			}else{
				viewHolder.checkBox.setChecked(false);
			}
		}else{
			viewHolder.checkBox.setChecked(false);
		}
		
		return convertView;
	}

	/* 该行是否已勾选 */
	public boolean isChecked(int position) {
		return "Y".equals(map.get(String.valueOf(position)));
	}
}
