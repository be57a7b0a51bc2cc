/*
 * Shows the same goods row as a checkbox, name and star image, but ties the checkbox to the item's
 * spare1 value instead of is_check. getView inflates or reuses a row through ViewHolder and binds
 * the item at that position. A click writes spare1 through SubjectService and records "Y" or "N"
 * in map under the position. Later binds of that position prefer the map entry over the stored
 * field.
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

public class GoodsListCheckAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsUser> list;
	private SubjectService service;
	
	/**
	 * Holds the value each clicked position was set to, keyed by the position as a string. The
	 * GoodsUser objects keep their loaded spare1, so this is what keeps a recycled row showing the
	 * latest click.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	public GoodsListCheckAdapter(Context context,List<GoodsUser> list) {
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
		  
		    // The listener is replaced on each bind, so a reused view always writes to the item
		    // now at this position.
		    viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					if(cb.isChecked()){
						// Updates the spare1 column rather than is_check, so this list and
						// GoodsListAdapter track separate flags for the same item.
						service.updateUserGoods(gu.getId(), "spare1", "Y");
						map.put(String.valueOf(position), "Y");
					}else{
						service.updateUserGoods(gu.getId(), "spare1", "N");
						map.put(String.valueOf(position), "N");
					}
				}
			});
		    
		    viewHolder.textView.setText(gu.getGoodName()); 
		    String star = gu.getGoodStar();
		    // A star value outside "1" to "3" sets no image, so the row shows the image left from
		    // its previous use.
		    if(star.equals("3")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_3);
		    }else if(star.equals("2")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_2);
		    }else if(star.equals("1")){
		    	viewHolder.imageView.setImageResource(R.drawable.star_1);
		    }
		    
		    // The stored flag sets the box first; a map entry from a click in this session then
		    // wins.
		    if(gu.getSpare1().equals("Y")){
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

	static class ViewHolder
	  {
	    TextView textView;
	    CheckBox checkBox;
	    ImageView imageView;
	  }
}
