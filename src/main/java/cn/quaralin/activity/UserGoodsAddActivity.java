/*
 * Adds a user-defined good to the trip in progress. onCreate reads the extras, binds the views,
 * pre-fills the category passed in and wires the buttons. The category dialog ticks entries in a
 * boolean array that runs parallel to the trip's category list. Its OK button writes the ticked
 * names, joined by ",", to the visible field and their wbs codes, joined by "|", to a hidden text
 * view. Save reads that hidden text, stores a GoodsUser for MyApplication.tripId through
 * SubjectService, then goBack uses "from" to choose the list to reopen.
 */
package cn.quaralin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.po.TypeUser;
import cn.quaralin.service.SubjectService;

import java.util.List;

/**
 * 自定义物品添加页面. "from" names the screen that opened it, which it returns to.
 */
public class UserGoodsAddActivity extends BaseActivity
{
	private EditText goodsNameText;
	private EditText userTypeName;
	private TextView typeWbsText;// 隐藏的类别标识符,多个以"|"分隔
	private Button saveBtn;
	private Button cancelBtn;
	private Button selectBtn;
	private RadioGroup radioGroup;
	private RadioButton radioStar3;
	private RadioButton radioStar2;
	private RadioButton radioStar1;
	/**
	 * Starts at "3" to match radioStar3, which onCreate checks; the radio listener overwrites it.
	 */
	private String selectStar = "3";
	/**
	 * areas and areaState share indexes with the category list that onCreate loads. Index i in all
	 * three names the same category.
	 */
	private String[] areas = null;
	private boolean[] areaState = null;
	private String from;
	/**
	 * The category this screen was opened from, or null. The dialog never changes it, so goBack
	 * returns to the original category whatever the user picks.
	 */
	private String typeWbs;
	private String typeName;
	private String pid;
	private SubjectService service = new SubjectService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_add);
		this.setAty(this);
		Intent intent = this.getIntent();
		from = intent.getStringExtra("from");
		typeWbs = intent.getStringExtra("typeWbs");
		typeName = intent.getStringExtra("typeName");
		pid = intent.getStringExtra("pid");
		// Must run before any view field is used below.
		this.generateView();
		// 从某一类别的物品列表进入时，默认选中该类别
		if (typeWbs != null)
		{
			typeWbsText.setText(typeWbs);
			userTypeName.setText(typeName);
		}
		// The radio listener is attached further down, so this check fires no callback; selectStar
		// already holds "3" to match.
		radioStar3.setChecked(true);

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				goBack();
			}
		});

		saveBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				String goodName = goodsNameText.getText().toString();
				// Holds either the incoming typeWbs or the dialog's "|"-joined result, e.g.
				// "001.001.|001.002.", which is then stored as "|001.001.|001.002.".
				String wbs = typeWbsText.getText().toString();
				// The name is checked before the category, so only one message shows when both are
				// empty.
				if ("".equals(goodName))
				{
					Toast.makeText(UserGoodsAddActivity.this,R.string.userGoodsNotNull,Toast.LENGTH_LONG).show();
				} else if ("".equals(wbs))
				{
					Toast.makeText(UserGoodsAddActivity.this,R.string.userTypeNotNull,Toast.LENGTH_LONG).show();
				} else
				{
					GoodsUser gu = new GoodsUser();
					gu.setTripId(MyApplication.tripId);
					// 存储形式为 "|wbs1|wbs2"
					gu.setTypeWbs("|" + wbs);
					gu.setSubjectId("");
					gu.setGoodName(goodName);
					gu.setGoodStar(selectStar);
					// 添加入口所在的列表只显示已选物品
					gu.setIsCheck("Y");
					gu.setSpare1("");
					gu.setSpare2("");
					service.saveGoodsUser(gu);
					goBack();
				}
			}
		});

		/**
		 * 所有类别列表
		 */
		final List<TypeUser> listUser = service.getTypeUserListByTripId(MyApplication.tripId);
		// One dialog entry per category of the trip, in the order the service returns them.
		areas = new String[listUser.size()];
		areaState = new boolean[areas.length];
		for (int i = 0; i < areas.length; i++)
		{
			TypeUser tu = listUser.get(i);
			areas[i] = tu.getTypeName();
			// Only the category whose wbs equals the incoming typeWbs starts ticked. When typeWbs
			// is null, equals is false for every entry, so none is ticked.
			areaState[i] = tu.getWbs().equals(typeWbs);
		}

		// A new dialog is built on each click over the same areaState array.
		selectBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog writes each tick into areaState, but only while it has a listener.
				new AlertDialog.Builder(UserGoodsAddActivity.this).setTitle("选择区域")
						.setMultiChoiceItems(areas,areaState,new DialogInterface.OnMultiChoiceClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton, boolean isChecked)
							{
							}
						})
						.setPositiveButton("确定",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// sb collects the ticked names and userWbs their wbs codes, each
								// followed by a separator that is trimmed afterwards.
								StringBuffer sb = new StringBuffer("");
								StringBuffer userWbs = new StringBuffer("");
								for (int i = 0; i < areas.length; i++)
								{
									if (areaState[i])
									{
										userWbs.append(listUser.get(i).getWbs()).append("|");
										sb.append(areas[i]).append(",");
									}
								}
								// sb is non-empty only if at least one entry is ticked. Ticking
								// "重要物品" and "衣物饰品" shows "重要物品,衣物饰品" once the trailing comma is
								// cut.
								if (sb.length() > 0)
								{
									userTypeName.setText(sb.substring(0,sb.length() - 1));
									typeWbsText.setText(userWbs.substring(0,userWbs.length() - 1));
								} else
								{
									// With no ticks both fields are cleared, so a following save
									// is refused with the userTypeNotNull message.
									userTypeName.setText("");
									typeWbsText.setText("");
									Toast.makeText(UserGoodsAddActivity.this,R.string.selecUserType,Toast.LENGTH_LONG).show();
								}
							}
						}).setNegativeButton("取消",null).show();
			}
		});

		/**
		 * 单选按钮组监听
		 */
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == radioStar3.getId())
				{
					selectStar = "3";
				}
				if (checkedId == radioStar2.getId())
				{
					selectStar = "2";
				}
				if (checkedId == radioStar1.getId())
				{
					selectStar = "1";
				}
			}
		});
	}

	/**
	 * 返回到打开本页面的列表
	 */
	private void goBack()
	{
		Intent intent;
		// Calling equals on the literal copes with a null "from", which falls through to
		// MyGoodsListActivity just like any unknown value.
		if ("check".equals(from))
		{
			intent = new Intent(this,MyGoodsListCheckActivity.class);
		} else if ("userGoods".equals(from))
		{
			intent = new Intent(this,UserGoodsListActivity.class);
			// Sends back the extras this screen received, so the goods list reopens on the same
			// category.
			intent.putExtra("typeWbs",typeWbs);
			intent.putExtra("typeName",typeName);
		} else if ("useType".equals(from))
		{
			intent = new Intent(this,UserTypeListActivity.class);
			// The type list reopens at the parent it was showing, flagged with isSub.
			intent.putExtra("pid",pid);
			intent.putExtra("isSub","isSub");
		} else
		{
			intent = new Intent(this,MyGoodsListActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 生成视图
	 */
	private void generateView()
	{
		goodsNameText = (EditText) findViewById(R.id.goodsAdd);
		userTypeName = (EditText) findViewById(R.id.userTypeName);
		typeWbsText = (TextView) findViewById(R.id.hiddenGoodsTypeWbs);
		saveBtn = (Button) findViewById(R.id.goodsAddSaveBtn);
		cancelBtn = (Button) findViewById(R.id.goodsAddCancelBtn);
		selectBtn = (Button) findViewById(R.id.selectTypeBtn);
		radioGroup = (RadioGroup) findViewById(R.id.goodsStarSelect);
		radioStar3 = (RadioButton) findViewById(R.id.threeStar);
		radioStar2 = (RadioButton) findViewById(R.id.twoStar);
		radioStar1 = (RadioButton) findViewById(R.id.oneStar);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// goBack starts the target screen and finishes; super still receives the key
			// afterwards.
			goBack();
		}
		return super.onKeyDown(keyCode,event);
	}
}
