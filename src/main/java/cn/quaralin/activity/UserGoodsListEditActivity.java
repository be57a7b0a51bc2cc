/*
 * Shows the current trip's goods for one category in edit mode, with no sort order, and chooses
 * where the back key leads from the go extra. onCreate takes the trip id from MyApplication and
 * the category key, name and flag from the intent, then passes them to GoodsListEditAdapter
 * through its setters before attaching it to the list.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaralin.adapter.GoodsListEditAdapter;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.service.SubjectService;

import java.util.List;

/**
 * 物品清单编辑页面
 */
public class UserGoodsListEditActivity extends BaseActivity {
	private List<GoodsUser> list;
	private Integer tripId;
	private TextView tripTitleText;
	private String typeWbs;
	private String typeName;
	/**
	 * "1" returns to the category goods list and "2" to the check list; any other value, including
	 * null, leads to MyGoodsListActivity.
	 */
	private String go;
	private SubjectService  subjectService = new SubjectService(this);
	private ListView goodsUserListEditView;
	private GoodsListEditAdapter goodsAdapter;
	private boolean flag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_list_edit);
		this.setAty(this);
		goodsUserListEditView = (ListView) findViewById(R.id.goodsUserListEdit);
		tripTitleText = (TextView)findViewById(R.id.trip_title_goodlist);
		tripTitleText.setText(MyApplication.tripTitle);
		// 接收参数并赋值到控件
		Intent intent = getIntent();
		
		tripId = MyApplication.tripId;
		typeWbs = intent.getStringExtra("typeWbs");
		typeName = intent.getStringExtra("typeName");
		go = intent.getStringExtra("go");
		// Defaults to false when the extra is absent; UserGoodsListActivity sends false
		// explicitly.
		flag = intent.getBooleanExtra("flag", false);
		
		// A null order is passed, so the rows arrive without an explicit sort.
		list = subjectService.getGoodsUserList(tripId, typeWbs,null);
		goodsAdapter = new GoodsListEditAdapter(this, list);
		goodsAdapter.setTripId(tripId);
		goodsAdapter.setTypeWbs(typeWbs);
		goodsAdapter.setTypeName(typeName);
		goodsAdapter.setFlag(flag);
		goodsUserListEditView.setAdapter(goodsAdapter);
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // 按返回键时的事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent;
			if("1".equals(go)){
				intent = new Intent(this, UserGoodsListActivity.class);
				// Only the category list needs the category extras to reload the same rows; the
				// other two destinations are opened without extras.
				intent.putExtra("typeWbs", typeWbs);
				intent.putExtra("typeName", typeName);
			}else if("2".equals(go)){
				intent = new Intent(this, MyGoodsListCheckActivity.class);
			}else{
				intent = new Intent(this, MyGoodsListActivity.class);
			}
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event); // 接着将事件向下传递
	}
}
