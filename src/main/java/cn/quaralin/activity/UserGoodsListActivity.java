/*
 * Shows the current trip's goods for one category, in the order given by the orderby extra, and
 * sends each button to another screen, finishing this one every time. onCreate binds the views,
 * picks the fourth options label and icon from MyApplication.CURRENTORDER, reads typeWbs, typeName
 * and orderby from the intent, loads the rows through SubjectService and wires the listeners. The
 * two bottom dialogs share the menuDialog and menuGrid fields: openDialog offers ending the trip,
 * category settings, title change and re-sorting, while openDialogType jumps into one of three
 * category trees. closeDialog dismisses whichever dialog was built last, and re-sorting flips the
 * global order and relaunches this activity with the same category extras.
 */
package cn.quaralin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.adapter.GoodsListAdapter;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.po.TripMain;
import cn.quaralin.po.User;
import cn.quaralin.service.SubjectService;
import cn.quaralin.sinaweibo.OAuthConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 物品清单页面
 */
public class UserGoodsListActivity extends BaseActivity {
	private ListView goodsUserListView;
	private Button goodsEditBtn;
	private Button goodsAddBtn;
	private Button goodsListBtn;  
	private Button myListBtn;
	private Button typeSee; 
	private Button checkListBtn;
	private Button setMenu;
	/**
	 * Goods rows for the current trip and category, loaded once in onCreate and handed to the list
	 * adapter.
	 */
	private List<GoodsUser> list;
	private TextView tripTitleText;
	private TextView typeNameLab;
	private GridView menuGrid;
	/**
	 * Holds whichever bottom dialog was created most recently, so that closeDialog can dismiss it
	 * before the screen is left.
	 */
	private AlertDialog menuDialog;
	private SubjectService subjectService = new SubjectService(this);
	/**
	 * Category key from the launching intent, forwarded to the edit, add and re-sort launches so
	 * they stay on the same category.
	 */
	private String typeWbs;
	private String typeName;
	
	/**
	 * Labels for the options dialog; their index order must match the switch cases in openDialog,
	 * and onCreate replaces this array to set the fourth label.
	 */
	private String[] menu_name_array = { "结束本次旅行", "类别设置","修改清单主题","星级排序"};
	/**
	 * Icons paired by index with menu_name_array; getMenuAdapter reads both arrays at the same
	 * index.
	 */
	private int[] menu_image_array = { 
			R.drawable.menu2_1,R.drawable.menu2_5,R.drawable.menu2_6,R.drawable.menu2_7};
	/**
	 * Category shortcut labels; positions 0, 1 and 2 become pid "1", "2" and "3" in
	 * openDialogType.
	 */
	private String[] menu_type = { "行李","功课","待办"};
	private int[] menu_image_type = { 
			R.drawable.xingli_small,R.drawable.gongke_small,	R.drawable.daiban_small};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_list);
		this.setAty(this);
		// Must run before the setText and setAdapter calls below, which use the views it looks up.
		generateView();
		//点击排序按钮更换排序方式
		if(MyApplication.CURRENTORDER.equals("good_star")){
			// When the list is already star-sorted, the fourth option offers insertion order with
			// its own icon; any other CURRENTORDER value offers star sorting.
			menu_name_array = new String[] { "结束本次旅行", "类别设置","修改清单主题","添加顺序排序"};
			menu_image_array = new int[] { 
					R.drawable.menu2_1,R.drawable.menu2_5,R.drawable.menu2_6, R.drawable.menu2_8};
		} else {
			menu_image_array = new int[] { 
					R.drawable.menu2_1,R.drawable.menu2_5,R.drawable.menu2_6, R.drawable.menu2_7};
			menu_name_array = new String[] { "结束本次旅行", "类别设置","修改清单主题","星级排序"};
		}
		Intent intent = getIntent();
		// The trip id comes from application state rather than the intent, and it is final so the
		// add button's listener can forward it.
		final Integer tripId = MyApplication.tripId;
		typeWbs = intent.getStringExtra("typeWbs");
		typeName = intent.getStringExtra("typeName");
		// Null when the launcher sets no orderby; it is passed unchanged to the service query.
		String orderby = intent.getStringExtra("orderby");

		tripTitleText.setText(MyApplication.tripTitle);
		typeNameLab.setText(typeName);
		
		list = subjectService.getGoodsUserList(tripId, typeWbs,orderby);
		GoodsListAdapter goodsAdapter = new GoodsListAdapter(this, list);
		goodsUserListView.setAdapter(goodsAdapter);
		// 物品ListView的监听
		goodsUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				Toast.makeText(UserGoodsListActivity.this,  "点击" + position + " " + id, Toast.LENGTH_SHORT);	
			}
		});
		
		goodsEditBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserGoodsListActivity.this, UserGoodsListEditActivity.class);
				intent.putExtra("typeWbs",typeWbs);
				intent.putExtra("typeName",typeName);
				// The edit screen reads this with a default of false and hands it to its adapter
				// through setFlag.
				intent.putExtra("flag", Boolean.FALSE);
				startActivity(intent);
				finish();
			}
		});
		goodsAddBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserGoodsListActivity.this, UserGoodsAddActivity.class);
				intent.putExtra("tripId", tripId);
				intent.putExtra("typeWbs",typeWbs);
				intent.putExtra("typeName",typeName);
				// Tags the launch with from = "userGoods" so UserGoodsAddActivity can tell which
				// screen opened it.
				intent.putExtra("from", "userGoods");
				startActivity(intent);
				finish();
			}
		});
		goodsListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserGoodsListActivity.this, UserGoodsAllListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		myListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserGoodsListActivity.this, MyGoodsListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		typeSee.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialogType();
			}
		});
		checkListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserGoodsListActivity.this, MyGoodsListCheckActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		setMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialog();
			}
		});
	}
		/**
		 * Opens the sub-category list for a non-zero parent, or the star-sorted all-goods list for
		 * parent 0; for example, parentId 2 sends pid "2" with isSub set.
		 */
		private void showUserTypeList(int parentId){
			if(parentId!=0){
			Intent intent = new Intent(UserGoodsListActivity.this, UserTypeListActivity.class);
			intent.putExtra("pid", String.valueOf(parentId));
			intent.putExtra("isSub", "isSub");
			startActivity(intent);
			finish();
			}else{
				Intent intent = new Intent(UserGoodsListActivity.this, UserGoodsAllListActivity.class);
				intent.putExtra("orderby", "good_star");
				startActivity(intent);
				finish();
			}
		}
		/**
		 * Builds a fresh dialog on each call and overwrites menuDialog and menuGrid, so only the
		 * newest dialog is tracked.
		 */
		private void openDialog() {
			View menuView = View.inflate(this, R.layout.gridview_menu, null);
			menuDialog = new AlertDialog.Builder(this).create();
			// 让对话框显示在底部
			Window w = menuDialog.getWindow();
			w.getAttributes().gravity = Gravity.BOTTOM;
			menuDialog.setView(menuView);
			menuGrid = (GridView) menuView.findViewById(R.id.gridview);
			menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
			// 添加选中事件
			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				
					switch (position) {
					// 结束本次旅行
					case 0:
						// endTrip returns 0 when no trip is in progress; the toast is then shown,
						// but the dialog still closes and FirstUseActivity still opens.
						int flag = subjectService.endTrip();
						if (flag == 0) {
							// 提示没有进行中的旅程
							Toast.makeText(UserGoodsListActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
						}
						closeDialog();
						Intent intent = new Intent(UserGoodsListActivity.this,FirstUseActivity.class);
						startActivity(intent);
						finish();
						break;
					case 1: // 类别设置
						userTypeSet();
						break;
					case 2: // 修改清单主题
						updateTripTitle();
						break;
					case 3: // 排序
						// Switches CURRENTORDER to the order that the fourth menu label offers.
						MyApplication.CURRENTORDER = MyApplication.CURRENTORDER.equals("good_star") ? "id" : "good_star";
						// order relaunches this activity, and the new instance's onCreate
						// recomputes the fourth label; for example, "id" becomes "good_star", and
						// the next menu offers insertion order.
						order(MyApplication.CURRENTORDER);
						break;
					
					default:
						break;
					}
				}
			});
			menuDialog.show();
		}
		private void openDialogType() {
			View menuView = View.inflate(this, R.layout.gridview_menu, null);
			menuDialog = new AlertDialog.Builder(this).create();
			// 让对话框显示在底部
			Window w = menuDialog.getWindow();
			w.getAttributes().gravity = Gravity.BOTTOM;
			menuDialog.setView(menuView);
			menuGrid = (GridView) menuView.findViewById(R.id.gridview);
			menuGrid.setAdapter(getMenuAdapter(menu_type, menu_image_type));
			// 添加选中事件
			menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// A single intent is built before the switch and filled in by each case; the
					// default case starts nothing.
					Intent intent  = new Intent(UserGoodsListActivity.this,UserTypeListActivity.class);
					
					switch (position) {
					case 0: // 行李
						// Each case dismisses the dialog before finishing, so its window does not
						// outlive the activity.
						closeDialog();
						intent.putExtra("isSub", "isSub");
						intent.putExtra("pid", "1");
						startActivity(intent);
						finish();
						break;
					case 1: // 功课
						closeDialog();
						intent.putExtra("isSub", "isSub");
						intent.putExtra("pid", "2");
						startActivity(intent);
						finish();
						break;
					case 2: // 待办
						closeDialog();
						intent.putExtra("isSub", "isSub");
						intent.putExtra("pid", "3");
						startActivity(intent);
						finish();
						break;
					
					default:
						break;
					}
				}
			});
			menuDialog.show();
		}
		/* 获得菜单Adapter */
		private ListAdapter getMenuAdapter(String[] menuNameArray,
				int[] imageResourceArray) {
			// Creates one map per label with the keys itemImage and itemText, which SimpleAdapter
			// binds to item_image and item_text in item_menu; the loop runs over the names, so the
			// image array must be at least as long.
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < menuNameArray.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", imageResourceArray[i]);
				map.put("itemText", menuNameArray[i]);
				data.add(map);
			}
			return new SimpleAdapter(this, data,
					R.layout.item_menu, new String[] { "itemImage", "itemText" },
					new int[] { R.id.item_image, R.id.item_text });
		}
		/* 菜单项中的微博分享 */
		private void weiBo() {
			// 关闭菜单
			closeDialog();
			// With a stored user, its access token is reused and the share screen opens at once;
			// without one, the OAuth request-token flow starts in a browser.
			User user = subjectService.getUser();
			if (user != null) { // 提交分享
				// 设置Weibo
				AccessToken accessToken = OAuthConstant.getInstance().checkAccessTokenExists(user);
				MyApplication
						.setAccessToken(accessToken);
				// 跳转到添加新浪微博分享类
				Intent intent = new Intent(this, SharedUserGoodsActivity.class);
				startActivity(intent);
				finish();
			} else {
				System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
				System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
				Weibo weibo = new Weibo();
				try {
					RequestToken requestToken = weibo.getOAuthRequestToken("weibo4andriod://OAuthActivity");
					Uri uri = Uri.parse(requestToken.getAuthenticationURL() + "&from=xweibo");
					// 将RequestToken放入容器中。
					OAuthConstant.getInstance().setRequestToken(requestToken);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
					finish();
				} catch (WeiboException e) {
					Toast.makeText(this, "绑定出现问题，请重新启动本软件！", Toast.LENGTH_SHORT).show();
				}
			}
		}

		/* 菜单项中的取消微博 */
		private void cancelWeiBo() {
			// Deletes the stored user only when one exists; the dialog is closed in either case.
			User user = subjectService.getUser();
			if (user != null) {
				subjectService.deleteUser();
				Toast.makeText(this, R.string.cancelWeiBoSuccess, Toast.LENGTH_SHORT).show();
			}
			// 关闭菜单
			closeDialog();
		}

		/* 菜单项中的类别设置 */
		private void userTypeSet() {
			// Category settings need a trip in progress; without one, only a toast appears and the
			// dialog stays open.
			TripMain tm = subjectService.getNoEndTrip();
			if (tm == null) {
				// 提示没有进行中的旅程
				Toast.makeText(this, R.string.noProcess, Toast.LENGTH_SHORT).show();
			} else {
				closeDialog();
				Intent intent = new Intent(this,UserTypeListAddActivity.class);
				// pid "0" opens the category list at the top level.
				intent.putExtra("pid","0");
				startActivity(intent);
				finish();
			}

		}

		/* 菜单项中的修改清单主题 */
		private void updateTripTitle() {
			// 关闭菜单
			closeDialog();
			Intent intent = new Intent(this,TripModifyActivity.class);
			startActivity(intent);
			finish();
		}
		/* 菜单项中的排序 */
		private void order(String orderBy) {
			// Relaunches this same class with the current category and the chosen order, then
			// finishes, so a fresh onCreate rebuilds the list.
			Intent intent = new Intent(this, this.getClass());
			intent.putExtra("typeWbs", typeWbs);
			intent.putExtra("typeName", typeName);
			// A null or empty argument falls back to good_star; otherwise the global CURRENTORDER
			// is sent rather than the argument itself.
			if(orderBy==null||"".equals(orderBy)){
				intent.putExtra("orderby", "good_star");
			}else{
				intent.putExtra("orderby", MyApplication.CURRENTORDER);
			}
			closeDialog();
			startActivity(intent);
			finish();
		}

		private void closeDialog() {
			// Null when no dialog has been opened yet on this screen.
			if (menuDialog != null) {
				menuDialog.dismiss();
			}
		}

		
		/**
		 * 初始化页面控件
		 */
		private void generateView() {
			goodsUserListView = (ListView) findViewById(R.id.goodsUserList);
			tripTitleText = (TextView) findViewById(R.id.trip_title_goodlist);
			typeNameLab = (TextView) findViewById(R.id.typeNameLab);
			
			goodsEditBtn = (Button) findViewById(R.id.goodsEditBtn);
			goodsAddBtn = (Button) findViewById(R.id.goodsAddBtn);
			goodsListBtn = (Button) findViewById(R.id.goodsListBtn);
			
			myListBtn = (Button)findViewById(R.id.baggageBtn);
			typeSee = (Button)findViewById(R.id.lessonsBtn);
			checkListBtn = (Button) findViewById(R.id.waitDealBtn);
			setMenu = (Button) findViewById(R.id.setMenu);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 按返回键时的事件
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				// Back always leads to MyGoodsListActivity; the event is still passed to the
				// superclass afterwards.
				Intent intent = new Intent(this, MyGoodsListActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event); // 接着将事件向下传递
		}
}
