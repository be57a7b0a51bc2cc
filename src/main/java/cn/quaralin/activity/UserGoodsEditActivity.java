/*
 * Edits one goods entry, loaded by the "goodsId" extra, and writes name, types and star rating
 * back through SubjectService before returning to MyGoodsListActivity. The assigned types are a
 * wbs string that is stored with a leading "|" and separated by "|". It is kept without the
 * leading "|" in a hidden TextView and gets the prefix back on save. A multi-choice dialog over
 * all types of the current trip replaces both the visible type names and the hidden wbs.
 * selectStar follows the radio group and is read when saving.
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
import android.widget.ListView;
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

public class UserGoodsEditActivity extends BaseActivity
{

	private EditText goodsNameText;

	private EditText userTypeName;

	private TextView typeWbsText;// 隐藏的类别标识符

	private Button saveBtn;

	private RadioGroup radioGroup;

	private RadioButton radioStar3;

	private RadioButton radioStar2;

	private RadioButton radioStar1;

	private Button cancelBtn;

	private Button selectBtn;

	/**
	 * Empty until onCreate picks a star; save refuses while it is empty.
	 */
	private String selectStar = "";


	/**
	 * areas and areaState share their indexes with the full type list built in onCreate.
	 */
	private String[] areas = null;

	private boolean[] areaState = null;

	/**
	 * Reassigned each time the type dialog is created, and read by that dialog's confirm button.
	 */
	private ListView areaCheckListView = null;

	private SubjectService service = new SubjectService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_edit);
		this.setAty(this);

		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is missing.
		int goodId = intent.getIntExtra("goodsId",0);
		String goodsName = intent.getStringExtra("goodsName");
		this.generateView();

		// Final so that the save listener updates this same loaded object.
		final GoodsUser gu = service.getGoodsUserById(goodId);
		String wbs = gu.getTypeWbs();
		// Drops the leading separator: "|1|3" is kept as "1|3".
		typeWbsText.setText(wbs.substring(1));
		// Example: "|1|3" becomes "1|3", then "1,3", then the parts {"1","3"}, which select the
		// trip's types to name.
		String[] ary = wbs.substring(1).replace("|",",").split(",");
		List<TypeUser> typeList = service.getTypeUserListByTripIdWbs(MyApplication.tripId,ary);
		StringBuffer buf = new StringBuffer("");
		for (int i = 0, len = typeList.size(); i < len; i++)
		{
			buf.append(typeList.get(i).getTypeName()).append(",");
		}
		// The trailing comma is trimmed only when the first comma lies past position 0, so an
		// empty type list leaves the field untouched.
		if (buf.indexOf(",") > 0)
		{
			userTypeName.setText(buf.substring(0,buf.length() - 1));
		}

		goodsNameText.setText(goodsName);

		// Any value other than "1" or "2", null included, shows three stars.
		String checked = gu.getGoodStar();

		if ("1".equals(checked))
		{
			radioStar1.setChecked(true);
			selectStar = "1";
		} else if ("2".equals(checked))
		{
			radioStar2.setChecked(true);
			selectStar = "2";
		} else
		{
			radioStar3.setChecked(true);
			selectStar = "3";
		}

		cancelBtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Intent intent = new Intent(UserGoodsEditActivity.this,MyGoodsListActivity.class);
				UserGoodsEditActivity.this.startActivity(intent);
				UserGoodsEditActivity.this.finish();

			}
		});

		saveBtn.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				String goodName = goodsNameText.getText().toString();
				// The hidden field holds the wbs without its leading "|".
				String typeWbs = typeWbsText.getText().toString();
				if (null == goodName || "".equals(goodName))
				{
					Toast.makeText(UserGoodsEditActivity.this,R.string.userGoodsNotNull,Toast.LENGTH_LONG).show();

				} else if (null == typeWbs || "".equals(typeWbs))
				{
					Toast.makeText(UserGoodsEditActivity.this,R.string.userTypeNotNull,Toast.LENGTH_LONG).show();
				} else
				{
					if ("".equals(selectStar))
					{
						Toast.makeText(UserGoodsEditActivity.this,R.string.selected,Toast.LENGTH_LONG).show();

					} else
					{
						gu.setGoodName(goodName);
						// Restores the prefix, so "1|3" is saved as "|1|3".
						gu.setTypeWbs("|" + typeWbs);
						gu.setGoodStar(selectStar);
						service.updateUserGoods(gu);

						Intent intent = new Intent(UserGoodsEditActivity.this,MyGoodsListActivity.class);
						UserGoodsEditActivity.this.startActivity(intent);

						UserGoodsEditActivity.this.finish();
					}

				}

			}
		});

		/**
		 * 所有类别列表
		 */
		final List<TypeUser> listUser = service.getTypeUserListByTripId(MyApplication.tripId);

		// The same index order as listUser, so a checked position i maps to listUser.get(i).
		areas = new String[listUser.size()];
		areaState = new boolean[areas.length];
		for (int i = 0, len = areas.length; i < len; i++)
		{
			TypeUser tu = listUser.get(i);
			areas[i] = (tu.getTypeName());
			// Reset to false on every creation, so the dialog opens with nothing checked rather
			// than with the current assignments.
			areaState[i] = false;
		}
		selectBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				AlertDialog ad = new AlertDialog.Builder(UserGoodsEditActivity.this).setTitle("选择区域")
						.setMultiChoiceItems(areas,areaState,new DialogInterface.OnMultiChoiceClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton, boolean isChecked)
							{

							}
						}).setPositiveButton("确定",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Names are joined with ",", and wbs parts with "|" to match the
								// stored format.
								StringBuffer sb = new StringBuffer("");
								StringBuffer userWbs = new StringBuffer("");
								for (int i = 0; i < areas.length; i++)
								{
									// The checked positions are read from the dialog's ListView,
									// which is set below before the dialog is shown, so it
									// is never null while this button runs.
									if (areaCheckListView.getCheckedItemPositions().get(i))
									{
										TypeUser tu = listUser.get(i);
										userWbs.append(tu.getWbs()).append("|");
										sb.append(tu.getTypeName()).append(",");
									} else
									{
										areaCheckListView.getCheckedItemPositions().get(i,false);
									}
								}
								// The size counts every position the list has recorded, also ones
								// set back to false. So a non-zero size with an empty sb means
								// that every touched item ended unchecked.
								if (areaCheckListView.getCheckedItemPositions().size() > 0)
								{
									String tn = "";
									String twbs = "";
									if (sb.length() > 0)
									{
										// Drops the trailing separator, for example "A,B," becomes
										// "A,B" and "1|3|" becomes "1|3".
										tn = sb.substring(0,sb.length() - 1);
										twbs = userWbs.substring(0,userWbs.length() - 1);
									} else
									{
										// Reached when nothing ended checked; with no current
										// types, a toast is shown and the fields stay as they are.
										if ("".equals(userTypeName.getText().toString()))
										{
											Toast.makeText(UserGoodsEditActivity.this,R.string.selecUserType,
													Toast.LENGTH_LONG).show();
											return;
										}
										if (sb.length() <= 0)
										{
											// Both fields are cleared, so save then reports
											// userTypeNotNull until types are chosen again.
											userTypeName.setText("");
											typeWbsText.setText("");

											Toast.makeText(UserGoodsEditActivity.this,R.string.selecUserType,
													Toast.LENGTH_LONG).show();
											return;
										}

									}
									userTypeName.setText(tn);
									typeWbsText.setText(twbs);
								} else
								{
									// No position was touched, so the current types stay
									// unchanged.
									Toast.makeText(UserGoodsEditActivity.this,R.string.selecUserType,Toast.LENGTH_LONG)
											.show();
								}
								dialog.dismiss();
							}
						}).setNegativeButton("取消",null).create();
				// Assigned before show so the confirm button can read the checked positions.
				areaCheckListView = ad.getListView();
				ad.show();

			}
		});

		/**
		 * 单选按钮组监听
		 */

		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				// Three separate checks; the group passes a single id, so at most one of them
				// matches.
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
	 * 生成视图
	 */
	private void generateView()
	{
		goodsNameText = (EditText) findViewById(R.id.goodsTitleEdit);
		userTypeName = (EditText) findViewById(R.id.userTypeName);
		typeWbsText = (TextView) findViewById(R.id.hiddenGoodsTypeWbs);

		radioGroup = (RadioGroup) findViewById(R.id.goodsStarSelect);
		radioStar3 = (RadioButton) findViewById(R.id.threeStar);

		radioStar2 = (RadioButton) findViewById(R.id.twoStar);
		radioStar1 = (RadioButton) findViewById(R.id.oneStar);

		cancelBtn = (Button) findViewById(R.id.goodsEditCancelBtn);
		saveBtn = (Button) findViewById(R.id.goodsEditSaveBtn);
		selectBtn = (Button) findViewById(R.id.selectTypeBtn);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Back returns to the goods list instead of the previous screen.
			Intent intent = new Intent(this,MyGoodsListActivity.class);
			this.startActivity(intent);
			this.finish();

		}
		return super.onKeyDown(keyCode,event);

	}

}
