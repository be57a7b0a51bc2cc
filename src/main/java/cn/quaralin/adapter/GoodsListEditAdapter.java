/*
 * Lists goods items for editing, each row with a name, a hidden id and delete and edit buttons.
 * The buttons open other screens. The hosting context must be a UserGoodsListEditActivity, because
 * both actions cast it to that type and finish it. The setters for typeWbs, typeName, tripId and
 * flag must be called before a click, since their values are read at click time and passed on as
 * extras. Delete asks for confirmation, removes the item through SubjectService, then reopens the
 * list screen so it reloads without the item.
 */
package cn.quaralin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.quaralin.activity.R;
import cn.quaralin.activity.UserGoodsEditActivity;
import cn.quaralin.activity.UserGoodsListEditActivity;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.service.SubjectService;

import java.util.List;

public class GoodsListEditAdapter extends BaseAdapter {
	/**
	 * Caches the row's four child views so a recycled row skips findViewById.
	 */
	static class ViewHolder
	  {
	    TextView textView;
	    TextView textViewGoods;
	    Button delButton;
	    Button editButton;
	  }
	
	/**
	 * Must be a UserGoodsListEditActivity, or the casts in the click handlers throw
	 * ClassCastException.
	 */
	private Context context;
	private List<GoodsUser> list;
	private SubjectService service;
	/**
	 * typeWbs, typeName, tripId and flag are only stored and forwarded as extras; they stay null
	 * or false unless the setters are called.
	 */
	private String typeWbs;
	private String typeName;
	private Integer tripId;
	private boolean flag;
	
	public GoodsListEditAdapter(Context context,List<GoodsUser> list) {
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
		ViewHolder holder;
		  if (convertView == null)
		    {
		      convertView = LayoutInflater.from(this.context).inflate(R.layout.user_goods_list_edit_item, null);
		      holder = new ViewHolder();
		      holder.textView = (TextView)convertView.findViewById(R.id.goodsTitle);
		      holder.textViewGoods = (TextView)convertView.findViewById(R.id.goodsHiddenId);
		      holder.delButton = (Button)convertView.findViewById(R.id.goodsDeleteBtn);
		      holder.editButton = (Button)convertView.findViewById(R.id.goodEditBtn);
		      convertView.setTag(holder);
		    }else{
		        holder = (ViewHolder)convertView.getTag();
		    }
		  
		  holder.textView.setText(gu.getGoodName());
		  // Writes the item id into a hidden text view, so the row's view carries the id of the
		  // item it shows.
		  holder.textViewGoods.setText(String.valueOf(gu.getId()));
		  // Listeners are rebound on each call so a recycled row acts on the item now at this
		  // position, captured as gu.
		  holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(GoodsListEditAdapter.this.context);
				dialog.setTitle(R.string.hint);
				dialog.setMessage(R.string.confirmDelete);
				dialog.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The item is deleted before the new screen starts, so the reopened list
						// loads without it.
						service.deleteGood(gu.getId());
						// Refreshes by starting a new list screen with the same type and flag
						// extras and finishing the current one, instead of changing list and
						// calling notifyDataSetChanged.
						Intent intent = new Intent(GoodsListEditAdapter.this.context,UserGoodsListEditActivity.class);
						intent.putExtra("typeWbs", GoodsListEditAdapter.this.getTypeWbs());
						intent.putExtra("typeName", GoodsListEditAdapter.this.getTypeName());
						intent.putExtra("flag", GoodsListEditAdapter.this.flag); 
						GoodsListEditAdapter.this.context.startActivity(intent);
						UserGoodsListEditActivity ea = (UserGoodsListEditActivity)GoodsListEditAdapter.this.context;
						ea.finish();
					}});
				// The cancel handler is empty; the dialog simply closes and nothing changes.
				dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}});
				dialog.show();
			}
		});
		  
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the editor with the item's id and name plus the adapter's tripId and
				// typeWbs, then finishes this list screen.
				Intent intent = new Intent(GoodsListEditAdapter.this.context,UserGoodsEditActivity.class);
				intent.putExtra("goodsId",gu.getId());
				intent.putExtra("goodsName",gu.getGoodName());
				intent.putExtra("tripId", GoodsListEditAdapter.this.getTripId());
				intent.putExtra("typeWbs", GoodsListEditAdapter.this.getTypeWbs());
				GoodsListEditAdapter.this.context.startActivity(intent);
				UserGoodsListEditActivity ea = (UserGoodsListEditActivity)GoodsListEditAdapter.this.context;
				ea.finish();
			}
		});
		  
		  
		return convertView;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	public String getTypeWbs() {
		return typeWbs;
	}

	public void setTypeWbs(String typeWbs) {
		this.typeWbs = typeWbs;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
