/*
 * Form that creates a user category under a parent category and then returns to the category list
 * for that parent. onCreate reads the trip id, category key, system type id and parent id from the
 * intent, with the ints defaulting to 0. The save listener builds a TypeUser from them and the
 * typed name and stores it through SubjectService. Save, cancel and the back key all open
 * UserTypeListAddActivity with pid set to the parent id as a string, then finish this screen.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.quaralin.po.TypeUser;
import cn.quaralin.service.SubjectService;

/**
 * 物品类别添加页面
 */
public class UserTypeAddActivity extends BaseActivity {
	// 声明实例
	private Button cancelBtn;
	private Button saveBtn;
	private EditText userTypeNameText;
	
	private SubjectService service = new SubjectService(this);
	/**
	 * Kept as a field because onKeyDown also needs it; it is 0 when the launcher sends none, which
	 * gives pid "0".
	 */
	private Integer parentId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_add);
		this.setAty(this);
		Intent intent = getIntent();
		// These locals are final so the save listener can capture them.
		final int tripId = intent.getIntExtra("tripId", 0);
		final String typeWbs = intent.getStringExtra("typeWbs");
		final int currentSysId = intent.getIntExtra("currentSysId", 0);
		parentId = intent.getIntExtra("parentId", 0);
		generateView();
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String typeName = userTypeNameText.getText().toString();
				// Only a non-empty name is saved; an empty one shows a toast and keeps the screen
				// open, while a name made only of spaces passes this check.
				if(typeName!=null&&!"".equals(typeName)){
					TypeUser tu = new TypeUser();
					tu.setSysTypeId(currentSysId);
					tu.setSysParentId(parentId);
					tu.setWbs(typeWbs);
					tu.setTripId(tripId);
					tu.setTypeName(typeName);
					// The remaining text fields are set to empty strings rather than left null.
					tu.setTypeCatagroy("");
					tu.setTypeStar("");
					tu.setSpare1("");
					tu.setSpare2("");
					service.saveTypeUser(tu);
					// 返回到类别列表页面
					Intent it = new Intent(UserTypeAddActivity.this, UserTypeListAddActivity.class);
					// The list screen expects pid as a string, so parentId 3 becomes "3".
					it.putExtra("pid", String.valueOf(parentId));
					startActivity(it);
					finish();
				}else{
					Toast.makeText(UserTypeAddActivity.this, R.string.userTypeNameNotNull, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 返回按钮的监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 返回到类别列表页面
				Intent intent = new Intent(UserTypeAddActivity.this, UserTypeListAddActivity.class);
				intent.putExtra("pid", String.valueOf(parentId));
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 初始化页面控件
	 */
	private void generateView() {
		cancelBtn = (Button) findViewById(R.id.userTypeAddCancel);
		saveBtn = (Button) findViewById(R.id.userTypeAddConfirm);
		userTypeNameText = (EditText) findViewById(R.id.userTypeNameText);
	}
	
	
	/**
	 * 按返回键响应事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时的事件
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, UserTypeListAddActivity.class);
			intent.putExtra("pid", String.valueOf(parentId));
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event); // 接着将事件向下传递
	}
}
