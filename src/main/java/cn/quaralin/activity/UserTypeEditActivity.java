/*
 * Form that renames one user category and then returns to the category edit list. onCreate reads
 * the trip, type and parent ids from the intent, using 0 when one is absent, and pre-fills the
 * current name. Save writes the new name into the type_name column through
 * SubjectService.updateUserType. Save, cancel and the back key all open UserTypeListEditActivity
 * with a parentId extra, unlike the add form, which sends pid as a string.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.quaralin.service.SubjectService;

/**
 * 物品类别信息修改页面
 */
public class UserTypeEditActivity extends BaseActivity {
	// 声明实例
	private Button typeEditCancelBtn;
	private Button typeEditSaveBtn;
	private EditText typeTitleEdit;

	private SubjectService service = new SubjectService(this);
	private Integer tripId;
	private Integer typeId;
	private Integer parentId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_edit);
		this.setAty(this);
		generateView();
		// 接收参数并赋值到控件
		Intent intent = getIntent();

		tripId = intent.getIntExtra("tripId", 0);
		// Identifies the row to rename; it is 0 when the launcher omits typeId.
		typeId = intent.getIntExtra("typeId", 0);
		parentId = intent.getIntExtra("parentId", 0);
		String typeName = intent.getStringExtra("typeName");
		typeTitleEdit.setText(typeName);

		// 类别名称保存按钮的监听
		typeEditSaveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				String typeName = typeTitleEdit.getText().toString();
				// Only a non-empty name is written; an empty one shows a toast and keeps the edit
				// screen open.
				if (typeName != null && !"".equals(typeName)) {
					// Changes only the type_name column of the row with typeId, leaving its other
					// fields as they are.
					service.updateUserType(typeId, "type_name", typeName);
					Intent intent = new Intent(UserTypeEditActivity.this,
							UserTypeListEditActivity.class);
					// Passing parentId lets the edit list reopen at the same parent level.
					intent.putExtra("parentId", parentId);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(UserTypeEditActivity.this,
							R.string.userTypeNameNotNull, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 取消按钮监听
		typeEditCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// 返回到类别编辑列表页面
				Intent intent = new Intent(UserTypeEditActivity.this,
						UserTypeListEditActivity.class);
				intent.putExtra("parentId", parentId);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 初始化页面控件
	 */
	private void generateView() {
		typeEditSaveBtn = (Button) findViewById(R.id.typeEditSaveBtn);
		typeEditCancelBtn = (Button) findViewById(R.id.typeEditCancelBtn);
		typeTitleEdit = (EditText) findViewById(R.id.typeTitleEdit);
	}

	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// 按返回键时的事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back key leads to the same place as cancel, so nothing typed is saved.
			Intent intent = new Intent(this, UserTypeListEditActivity.class);
			intent.putExtra("parentId", parentId);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event); // 接着将事件向下传递
	}
}
