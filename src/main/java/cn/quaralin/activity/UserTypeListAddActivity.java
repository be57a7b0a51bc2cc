/*
 * Lets the user walk the category tree for setup and move on to editing or adding categories.
 * onCreate stores the trip id from MyApplication and the pid extra, then loads that parent's
 * children. It counts as the lower level when the first child's wbs has 8 characters or, for an
 * empty list, when pid is not 0. On the lower level it shows the edit and add buttons, disables
 * row clicks and sets len to 8. A row click reopens this activity with the row's system type id as
 * pid, and the back key uses len to return to the top level or to the all-goods list.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TypeUser;
import cn.quaralin.service.SubjectService;
import cn.quaralin.util.WbsUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTypeListAddActivity extends BaseActivity {
	private ListView userTypeListView;
	private Button typeEditBtn;
	private Button typeAddBtn;
	private TextView tripTitleText;
	/**
	 * Tracks the wbs length of the shown level, 4 for the top and 8 for the lower one; only
	 * onCreate changes it and onKeyDown reads it.
	 */
	private int len = 4;
	private SubjectService subjectService = new SubjectService(this);
	private WbsUtil wbsUtil = new WbsUtil(this);
	private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private Integer tripId;
	private Integer pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_set_list);
		setAty(this);
		generateView();
		Intent intent = getIntent();
		Integer tripId = MyApplication.tripId;
		String tripTitle = MyApplication.tripTitle;
		// pid is required: getStringExtra returns null when it is absent, and
		// Integer.parseInt(null) throws NumberFormatException.
		Integer parentId = Integer.parseInt(intent.getStringExtra("pid"));
		setTripId(tripId);
		setPid(parentId);
		tripTitleText.setText(tripTitle);
		List<TypeUser> typeUserList = subjectService.getTypeUserList(
				parentId);
		// An empty list also shows edit and add, so they stay available for a category with no
		// children yet; only below the top level (pid not 0) does it count as the lower level.
		if (typeUserList != null && typeUserList.size() > 0) {
			TypeUser u = typeUserList.get(0);
			// 如果第一条记录生成的wbs，是8位的话，则说明是下层的情况，不显示listview
			if (u.getWbs().length() == 8) {
				typeEditBtn.setVisibility(View.VISIBLE);
				typeAddBtn.setVisibility(View.VISIBLE);
				userTypeListView.setEnabled(false);
				len = 8;
			}
		} else {
			typeEditBtn.setVisibility(View.VISIBLE);
			typeAddBtn.setVisibility(View.VISIBLE);
			userTypeListView.setEnabled(false);
			// pid 0 gives 4, so back goes to the all-goods list; pid 5 gives 8, so back returns to
			// the top level.
			len = parentId == 0 ? 4 : 8;
		}
		// A null list skips the if, goes through the else branch and then throws
		// NullPointerException at size() inside getData.
		getData(typeUserList);
		// adapter
		String[] title = { "title", "hiddleTypeId" };
		// Key "hiddleTypeId", which getData fills with the system type id, is bound to the
		// R.id.hiddleTypeWbs view, so on this screen the hidden view holds an id, not a wbs.
		SimpleAdapter adapter = new SimpleAdapter(this, listItem,
				R.layout.user_type_list_item, title, new int[] { R.id.title,
						R.id.hiddleTypeWbs });
		userTypeListView.setAdapter(adapter);
		// 点击物品类型项目
		userTypeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 进入该类别的下一层
						RelativeLayout ly = (RelativeLayout) view;
						String sysTypeId = ((TextView) ly
								.findViewById(R.id.hiddleTypeWbs)).getText()
								.toString();
						String typeName = ((TextView) ly
								.findViewById(R.id.title)).getText().toString();
						Intent intent = new Intent(UserTypeListAddActivity.this,
								UserTypeListAddActivity.class);
						intent.putExtra("tripId", tripId);
						// The clicked row's system type id becomes the next instance's pid, moving
						// one level down; onCreate reads only pid and takes the trip id and title
						// from MyApplication.
						intent.putExtra("pid", sysTypeId);
						intent.putExtra("tripTitle", tripTitle);
						intent.putExtra("typeName", typeName);
						startActivity(intent);
						finish();
					}

				});
		typeEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {									
				Intent intent = new Intent(UserTypeListAddActivity.this,
						UserTypeListEditActivity.class);
				// parentId is put as an Integer, which the edit screen reads with getIntExtra.
				intent.putExtra("tripId",getTripId());
				intent.putExtra("parentId",getPid());
				startActivity(intent);
				finish();
			}

		});
		typeAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// wbsUtil builds the wbs for the new type from the table name, trip and
					// parent, and returns the current highest system id for the trip; a
					// SQLException only prints its trace and the screen stays.
					String typeWbs = wbsUtil.generateWBS(
							"NT_TYPE_USER",getTripId(),getPid());
					int currentSysId = wbsUtil.getMaxTypeUserSysId(getTripId());
					Intent intent = new Intent(UserTypeListAddActivity.this,
							UserTypeAddActivity.class);
					intent.putExtra("tripId", getTripId());
					intent.putExtra("typeWbs",typeWbs);
					intent.putExtra("currentSysId", currentSysId);
					intent.putExtra("parentId",getPid());
					startActivity(intent);
					finish();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void getData(List<TypeUser> typeUserList) {
		for (int i = 0; i < typeUserList.size(); i++) {
			TypeUser tu = typeUserList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", tu.getTypeName());
			map.put("hiddleTypeId", tu.getSysTypeId());
			listItem.add(map);
		}
	}

	private void generateView() {
		tripTitleText = (TextView) findViewById(R.id.trip_title_typelist);
		userTypeListView = (ListView) findViewById(R.id.typeUserList);
		typeEditBtn = (Button) this.findViewById(R.id.type_edit_btn);
		typeAddBtn = (Button) this.findViewById(R.id.type_add_btn);
	}
	@Override
	//按手机back键，返回到相应的结构
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK					        
				&& event.getRepeatCount() == 0) {
			Intent intent;
			// len 8 reopens this class at pid "0"; otherwise it leaves for the all-goods list, and
			// in both cases the event is still passed to super.
			if(len==8){//当前为下层，返回上层类别
				intent = new Intent(this,getClass());
				intent.putExtra("pid","0");				
			}else{//返回物品列表
				intent = new Intent(this,UserGoodsAllListActivity.class);
			}
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public Integer getTripId() {
		return tripId;
	}

	@Override
	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	@Override
	public Integer getPid() {
		return pid;
	}

	@Override
	public void setPid(Integer pid) {
		this.pid = pid;
	}
	
}
