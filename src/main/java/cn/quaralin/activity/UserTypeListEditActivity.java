/*
 * Lists the categories under one parent of the current trip for editing through
 * TypeListEditAdapter. onCreate takes the trip id and title from MyApplication and the parent id
 * from the intent. It queries that parent's children and hands the list and both ids to the
 * adapter. The back key reopens UserTypeListAddActivity at the same parent.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaralin.adapter.TypeListEditAdapter;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TypeUser;
import cn.quaralin.service.SubjectService;

import java.util.List;

public class UserTypeListEditActivity extends BaseActivity {
	private ListView listView;
	private Integer tripId;
	private TextView tripTitle;
	private TypeListEditAdapter typeListEditAdapter;
	private List<TypeUser> list;
	private SubjectService subjectService = new SubjectService(this);
	private Integer parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_list_edit);
		setAty(this);
		tripTitle = (TextView) findViewById(R.id.trip_title_typelist);
		listView = (ListView) findViewById(R.id.typeUserEdiList);
		tripTitle.setText(MyApplication.tripTitle);
		Intent intent = getIntent();
		tripId = MyApplication.tripId;
		// A missing extra defaults to 0, the top level; the add screen puts this extra as an
		// Integer, which getIntExtra reads.
		parentId = intent.getIntExtra("parentId",0);
		list = subjectService.getTypeUserList(
				tripId, parentId);
		typeListEditAdapter = new TypeListEditAdapter(this, list);
		typeListEditAdapter.setTripId(tripId);
		typeListEditAdapter.setParentId(parentId);
		listView.setAdapter(typeListEditAdapter);
	}
	@Override
	//按手机back键，返回到相应的结构
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK					        
				&& event.getRepeatCount() == 0) {
			Intent intent;			
				intent = new Intent(this,UserTypeListAddActivity.class);
				// Converted to a String because UserTypeListAddActivity reads pid with
				// getStringExtra and parseInt; parentId 3 becomes "3".
				intent.putExtra("pid",String.valueOf(parentId));				
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
