/*
 * Lists user types for editing, each row with a name, a hidden id and delete and edit buttons. The
 * hosting context must be a UserTypeListEditActivity, because both actions cast it and finish it.
 * tripId and parentId come from the setters and are forwarded to the screens the buttons open.
 * Delete is refused with a toast when the type still has goods or subtypes. Otherwise the type is
 * removed and the list screen is reopened.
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
import android.widget.Toast;

import cn.quaralin.activity.R;
import cn.quaralin.activity.UserTypeEditActivity;
import cn.quaralin.activity.UserTypeListEditActivity;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TypeUser;
import cn.quaralin.service.SubjectService;

import java.util.List;

public class TypeListEditAdapter extends BaseAdapter {
	static class ViewHolder
	{
	    TextView textView;
	    TextView textViewType;
	    Button delButton;
	    Button editButton;
	}
	
	/**
	 * Must be a UserTypeListEditActivity; the click handlers cast it to that type.
	 */
	private Context context;
	private List<TypeUser> list;
	private SubjectService service;
	
	/**
	 * tripId and parentId are only passed on as intent extras, and are null unless set.
	 */
	private Integer tripId;
	private Integer parentId;
	
	public TypeListEditAdapter(Context context,List<TypeUser> list) {
		this.context = context;
		this.list = list;
		this.service = new SubjectService(this.context);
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
		final TypeUser tu = list.get(position);
		ViewHolder holder;
		  if (convertView == null)
		    {
		      convertView = LayoutInflater.from(this.context).inflate(R.layout.user_type_list_edit_item, null);
		      holder = new ViewHolder();
		      holder.textView = (TextView)convertView.findViewById(R.id.typeTitle);
		      holder.textViewType = (TextView)convertView.findViewById(R.id.typeHiddenId);
		      holder.delButton = (Button)convertView.findViewById(R.id.typeDeleteBtn);
		      holder.editButton = (Button)convertView.findViewById(R.id.typeEditBtn);
		      convertView.setTag(holder);
		    }else{
		        holder = (ViewHolder)convertView.getTag();
		    }
		  
		  holder.textView.setText(tu.getTypeName());
		  // Stores the type id as hidden text in the row.
		  holder.textViewType.setText(String.valueOf(tu.getId()));
		  // The listener is bound per call, so a reused row deletes the type now at this position,
		  // captured as tu.
		  holder.delButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(TypeListEditAdapter.this.context);
				dialog.setTitle(R.string.hint);
				dialog.setMessage(R.string.confirmDelete);
				dialog.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The guards use MyApplication.tripId, not this adapter's tripId, which
						// only goes into the intents. The goods check matches on the type's wbs,
						// and the subtype check matches on its sysTypeId.
						if(service.isHasGoods(tu.getWbs(),MyApplication.tripId)){
							Toast.makeText(context, R.string.hasGoods, Toast.LENGTH_SHORT).show();
						}else{
							if(service.isHasSubType(MyApplication.tripId, tu.getSysTypeId())){
								Toast.makeText(context, R.string.hasSubType, Toast.LENGTH_SHORT).show();
							}else{
								// This is reached only when both checks are false. Example: a type
								// with one goods item stops at the hasGoods toast and deleteType
								// never runs.
								service.deleteType(tu.getId());
								// Refreshes by opening a new list screen with the same tripId and
								// parentId, then finishing this one.
								Intent intent = new Intent(TypeListEditAdapter.this.context,UserTypeListEditActivity.class);
								intent.putExtra("tripId", TypeListEditAdapter.this.getTripId());
								intent.putExtra("parentId", TypeListEditAdapter.this.getParentId());
								TypeListEditAdapter.this.context.startActivity(intent);
								UserTypeListEditActivity ea = (UserTypeListEditActivity)TypeListEditAdapter.this.context;
								ea.finish();
							}
						}
					}});
				// Cancel does nothing beyond closing the dialog.
				dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}});
				dialog.show();
			}
		});
		  
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the trip, the type's id and name, and parentId to the editor, then closes
				// this list.
				Intent intent = new Intent(TypeListEditAdapter.this.context,UserTypeEditActivity.class);
				intent.putExtra("tripId", TypeListEditAdapter.this.getTripId());
				intent.putExtra("typeId", tu.getId());
				intent.putExtra("parentId", TypeListEditAdapter.this.getParentId());
				intent.putExtra("typeName", tu.getTypeName());
				TypeListEditAdapter.this.context.startActivity(intent);
				UserTypeListEditActivity ea = (UserTypeListEditActivity)TypeListEditAdapter.this.context;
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

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

}
