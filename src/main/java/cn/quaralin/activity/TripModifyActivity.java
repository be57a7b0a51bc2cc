/*
 * Lets the user rename the trip in progress. The edit box starts with MyApplication.tripTitle.
 * Save refuses an empty title; otherwise it writes the new title through SubjectService for
 * MyApplication.tripId, copies it into MyApplication.tripTitle and returns to the all-goods list.
 * Cancel and the back key return the same way without saving.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.quaralin.app.MyApplication;
import cn.quaralin.service.SubjectService;

/**
 * 修改清单主题页面
 */
public class TripModifyActivity extends BaseActivity {
	// 声明实例
	private EditText tripTitleEdit;
	private Button saveBtn;
	private Button cancelBtn;
	private SubjectService service = new SubjectService(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_title_modify);
		this.setAty(this);
		tripTitleEdit = (EditText) findViewById(R.id.trip_title_edit);
		saveBtn = (Button) findViewById(R.id.titleEditSaveBtn);
		cancelBtn = (Button) findViewById(R.id.titleEditCancelBtn);
		tripTitleEdit.setText(MyApplication.tripTitle);

		// 保存按钮的监听
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tripTitle = tripTitleEdit.getText().toString();
				// Only the exact empty string is refused, so a title of spaces such as " " is
				// saved as typed.
				if ("".equals(tripTitle)) {
					Toast.makeText(TripModifyActivity.this, R.string.tripNotNUll, Toast.LENGTH_SHORT).show();
				} else {
					// The database is written first, then the shared static, so screens that read
					// MyApplication.tripTitle show the new title without reloading the trip.
					service.updateTripMain(tripTitle, MyApplication.tripId);
					MyApplication.tripTitle = tripTitle;
					Toast.makeText(TripModifyActivity.this, R.string.updateSuccess, Toast.LENGTH_SHORT).show();
					goBack();
				}
			}
		});

		// 取消按钮的监听
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * 返回到物品列表页面
	 */
	private void goBack() {
		// Always starts a fresh all-goods list and finishes this screen, rather than resuming an
		// earlier list instance.
		Intent intent = new Intent(this, UserGoodsAllListActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时的事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
