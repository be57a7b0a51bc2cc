/*
 * Shows every goods entry of the current trip in a checkable list and wires the tab buttons and
 * two bottom menus that lead to other screens. The list is loaded through SubjectService in the
 * order given by the "orderby" extra. Each navigation starts the next activity and finishes this
 * one, and a change of order restarts this same activity with a new extra. Trip id and title come
 * from MyApplication, where CURRENTORDER is shared state: onCreate reads it to label the sort
 * item, and that item flips it before restarting. Both menus store their dialog in menuDialog, so
 * closeDialog can dismiss whichever one is open.
 */
package cn.quaralin.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.quaralin.service.SubjectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserGoodsAllListActivity extends BaseActivity
{

	private TextView tripTitle;

	private ListView goodsListView;

	private Button myListBtn;

	private Button typeSee;

	private Button checkListBtn;

	private Button goodsListBtn;

	private Button goodsAddBtn;

	private AlertDialog menuDialog;/* 功能菜单项对话框 */

	private GridView menuGrid;

	private Button setMenu;

	/**
	 * Names and images are paired by index in getMenuAdapter, so each image array must be at least
	 * as long as its name array.
	 */
	private String[] menu_name_array =
	{ "结束本次旅行", "类别设置", "修改清单主题", "星级排序" };

	private int[] menu_image_array =
	{ R.drawable.menu2_1, R.drawable.menu2_5, R.drawable.menu2_6, R.drawable.menu2_7 };

	/**
	 * These three entries map by position to pid "1", "2" and "3" in openDialogType.
	 */
	private String[] menu_type =
	{ "行李", "功课", "待办" };

	private int[] menu_image_type =
	{ R.drawable.xingli_small, R.drawable.gongke_small, R.drawable.daiban_small };

	private SubjectService service = new SubjectService(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_all_list);
		this.generateView();
		this.setAty(this);

		tripTitle.setText(MyApplication.tripTitle);

		Intent intent = this.getIntent();

		// The trip comes from application state, not from the intent.
		final Integer tripId = MyApplication.tripId;

		// Null when the starting intent had no extra, as with the goodsListBtn restart; it is
		// passed to the service unchanged.
		final String orderby = intent.getStringExtra("orderby");

		List<GoodsUser> list = service.getRecommendGoodsUserList(tripId, null, orderby);
		// Final so that the goodsAddBtn listener can query the checked rows of this same adapter.
		final GoodsListAdapter adapter = new GoodsListAdapter(this, list);
		goodsListView.setAdapter(adapter);
		// Marks this tab as the current one.
		goodsListBtn.setBackgroundResource(R.drawable.allgoods);

		// The fourth menu item offers the order that CURRENTORDER does not hold: insertion order
		// after "good_star", star sorting otherwise.
		if (MyApplication.CURRENTORDER.equals("good_star"))
		{

			this.menu_name_array = new String[]
			{ "结束本次旅行", "类别设置", "修改清单主题", "添加顺序排序" };

			this.menu_image_array = new int[]
			{ R.drawable.menu2_1, R.drawable.menu2_5, R.drawable.menu2_6, R.drawable.menu2_8 };
		} else
		{
			this.menu_image_array = new int[]
			{ R.drawable.menu2_1, R.drawable.menu2_5, R.drawable.menu2_6, R.drawable.menu2_7 };
			this.menu_name_array = new String[]
			{ "结束本次旅行", "类别设置", "修改清单主题", "星级排序" };
		}

		goodsListBtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// Restarting this same activity without an "orderby" extra reloads the list with a
				// null order.
				Intent intent = new Intent(UserGoodsAllListActivity.this,UserGoodsAllListActivity.class);
				UserGoodsAllListActivity.this.startActivity(intent);
				UserGoodsAllListActivity.this.finish();
			}
		});

		myListBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(UserGoodsAllListActivity.this,MyGoodsListActivity.class);
				UserGoodsAllListActivity.this.startActivity(intent);
				UserGoodsAllListActivity.this.finish();
			}
		});

		typeSee.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openDialogType();
			}
		});

		checkListBtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(UserGoodsAllListActivity.this,MyGoodsListCheckActivity.class);
				UserGoodsAllListActivity.this.startActivity(intent);
				UserGoodsAllListActivity.this.finish();
			}
		});

		setMenu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openDialog();

			}
		});

		// The listener only reads the checked state; it opens MyGoodsListActivity once at least
		// one row is checked.
		goodsAddBtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				// Every row of the adapter counts, also one scrolled out of view.
				int len = adapter.getCount();

				// The loop stops at the first checked row; the toast appears only when the last
				// row is also unchecked. With no rows the loop never runs and the activity
				// switches without a toast.
				for (int i = 0; i < len; i++)
				{
					if (adapter.isChecked(i))
					{
						break;
					} else
					{
						if (i == len - 1)
						{
							Toast.makeText(UserGoodsAllListActivity.this,R.string.noselectgoods,Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}

				Intent intent = new Intent(UserGoodsAllListActivity.this,MyGoodsListActivity.class);
				UserGoodsAllListActivity.this.startActivity(intent);
				UserGoodsAllListActivity.this.finish();
			}
		});

	}

	/**
	 * 显示用户类别列表
	 */
	private void showUserTypeList(int parentId)
	{
		// parentId travels as a string extra named "pid", the same form that openDialogType sends.
		Intent intent = new Intent(this,UserTypeListActivity.class);
		intent.putExtra("pid",String.valueOf(parentId));
		intent.putExtra("isSub","isSub");
		startActivity(intent);
		this.finish();
	}

	/**
	 * 生成视图
	 */
	private void generateView()
	{
		// Looks up views in the layout set by setContentView, so it must run after that call and
		// before any field below is used, as onCreate does.
		tripTitle = (TextView) findViewById(R.id.trip_title_goodlist);

		goodsListView = (ListView) findViewById(R.id.goodsUserAllList);

		myListBtn = (Button) findViewById(R.id.baggageBtn);

		typeSee = (Button) findViewById(R.id.lessonsBtn);

		checkListBtn = (Button) findViewById(R.id.waitDealBtn);

		goodsListBtn = (Button) findViewById(R.id.goodsListBtn);

		setMenu = (Button) findViewById(R.id.setMenu);

		goodsAddBtn = (Button) findViewById(R.id.goods_add_btn);

	}

	/** 设置项对话框 */
	private void openDialog()
	{
		// 获得弹出框实例并设置标题与内容
		View menuView = View.inflate(this,R.layout.gridview_menu,null);
		menuDialog = new AlertDialog.Builder(this).create();
		Window w = menuDialog.getWindow();
		w.getAttributes().gravity = Gravity.BOTTOM; // 靠底部显示

		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// Uses the arrays chosen in onCreate, so the fourth item's label matches CURRENTORDER as
		// it was when the activity was created.
		menuGrid.setAdapter(this.getMenuAdapter(menu_name_array, menu_image_array));

		/* 功能菜单项监听事件 */
		menuGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				// 结束本次旅行
				case 0:
					// A result of 0 only adds a noProcess toast; the screen still moves to
					// FirstUseActivity.
					int flag = service.endTrip();
					if (flag == 0)
					{
						Toast.makeText(UserGoodsAllListActivity.this,R.string.noProcess,Toast.LENGTH_SHORT).show();
					}
					// The dialog is dismissed before this activity finishes, so its window does
					// not outlive the activity.
					UserGoodsAllListActivity.this.closeDialog();
					Intent intent = new Intent(UserGoodsAllListActivity.this,FirstUseActivity.class);
					UserGoodsAllListActivity.this.startActivity(intent);
					UserGoodsAllListActivity.this.finish();
					break;
				// 类别设置
				case 1:
					userTypeSet();
					break;
				// 修改主题
				case 2:
					updateTripTitle();
					break;
				// show sort
				case 3:
					// Switches to the order named on the menu item and reopens the list in it.
					MyApplication.CURRENTORDER = MyApplication.CURRENTORDER.equals("good_star") ? "id" : "good_star";
					// CURRENTORDER is always "id" or "good_star" here, so order takes its
					// non-empty branch. For example, "good_star" becomes "id", and the restarted
					// list is loaded with orderby "id".
					order(MyApplication.CURRENTORDER);
					break;

				default:
					break;
				}

			}
		});

		menuDialog.show();
	}

	/** 类别设置 */
	private void openDialogType()
	{
		// 获得弹出框实例并设置标题与内容
		View menuView = View.inflate(this,R.layout.gridview_menu,null);
		menuDialog = new AlertDialog.Builder(this).create();
		Window w = menuDialog.getWindow();
		w.getAttributes().gravity = Gravity.BOTTOM; // 靠底部显示
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(this.getMenuAdapter(menu_type, menu_image_type));

		/* 功能菜单项监听事件 */
		menuGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Built before the switch; a position outside 0 to 2 leaves it unused and the
				// dialog open.
				Intent intent = new Intent(UserGoodsAllListActivity.this,UserTypeListActivity.class);
				switch (position)
				{
				// 行李
				case 0:

					// Position n sends pid n+1 as a string, in the order of menu_type.
					UserGoodsAllListActivity.this.closeDialog();
					intent.putExtra("isSub","isSub");
					intent.putExtra("pid","1");
					UserGoodsAllListActivity.this.startActivity(intent);
					UserGoodsAllListActivity.this.finish();
					break;
				case 1:
					UserGoodsAllListActivity.this.closeDialog();
					intent.putExtra("isSub","isSub");
					intent.putExtra("pid","2");
					UserGoodsAllListActivity.this.startActivity(intent);
					UserGoodsAllListActivity.this.finish();
					break;
				case 2:
					UserGoodsAllListActivity.this.closeDialog();
					intent.putExtra("isSub","isSub");
					intent.putExtra("pid","3");
					UserGoodsAllListActivity.this.startActivity(intent);
					UserGoodsAllListActivity.this.finish();
					break;

				default:
					break;
				}

			}
		});

		menuDialog.show();
	}

	/**
	 * Builds one map per menu name with keys "itemImage" and "itemText". SimpleAdapter binds each
	 * key to the view id at the same index of the two arrays, so the images fill item_image and
	 * the names fill item_text.
	 */
	private ListAdapter getMenuAdapter(String[] menuNameArray, int[] menuImageArray)
	{
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage",menuImageArray[i]);
			map.put("itemText",menuNameArray[i]);
			data.add(map);
		}
		return new SimpleAdapter(this,data,R.layout.item_menu,new String[]
		{ "itemImage", "itemText" },new int[]
		{ R.id.item_image, R.id.item_text });
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// The repeat-count check makes a held key open the confirmation only once. The press is
		// consumed there, so only the confirmation closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{

			// Back opens this confirmation instead of leaving directly.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.exit);
			dialog.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					// After finishing, asks ActivityManager about this app's package using its own
					// package name.
					UserGoodsAllListActivity.this.finish();
					ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);// 获取应用程序管理器
					manager.restartPackage(getPackageName());
				}
			});
			// An empty listener; the button only closes the confirmation and leaves the screen as
			// it was.
			dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});
			dialog.show();
			return true;
		}
		// Other keys and repeated back events get the default handling.
		return super.onKeyDown(keyCode,event);

	}

	private void userTypeSet()
	{
		// Type setup needs a trip that has not ended; without one, a toast is shown and the menu
		// dialog stays open.
		TripMain tm = service.getNoEndTrip();
		if (null != tm)
		{
			closeDialog();
			Intent intent = new Intent(this,UserTypeListAddActivity.class);
			// The root level is requested with pid "0", unlike the "1" to "3" of the type menu.
			intent.putExtra("pid","0");
			this.startActivity(intent);
			this.finish();
		} else
		{
			Toast.makeText(UserGoodsAllListActivity.this,R.string.noProcess,Toast.LENGTH_SHORT).show();
			return;
		}

	}

	private void updateTripTitle()
	{
		// The menu is dismissed before leaving for the title editor.
		closeDialog();
		Intent intent = new Intent(this,TripModifyActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * 排序
	 * 
	 * @param orderBy
	 *            , null or empty for 'good_star'
	 */
	private void order(String orderBy)
	{
		// Restarting this same class reloads the list with the new extra.
		Intent intent = new Intent(this,this.getClass());
		// A null or empty value falls back to "good_star". Otherwise the extra is CURRENTORDER,
		// which equals the argument when called from the sort item.
		if (null == orderBy || "".equals(orderBy))
		{
			intent.putExtra("orderby","good_star");
		} else
		{
			intent.putExtra("orderby",MyApplication.CURRENTORDER);
		}

		closeDialog();

		startActivity(intent);
		finish();

	};

	/**
	 * 关闭对话框
	 */
	private void closeDialog()
	{
		// Guards the case where no menu dialog has been created yet.
		if (menuDialog != null)
		{
			menuDialog.dismiss();
		}
	}

}
