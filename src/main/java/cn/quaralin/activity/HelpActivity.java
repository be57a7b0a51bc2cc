/*
 * Help screen that shows usage text with menu icons drawn inline, plus a jump button that leads
 * into the app. The preference "state" in the "newTrip" file remembers whether the user chose not
 * to see help again. When it holds Y and the screen was launched with ACTION_MAIN, the screen
 * forwards at once. forward picks where to go from SubjectService: the open trip's goods list,
 * after copying the trip's id and title into MyApplication, or FirstUseActivity when no trip is
 * open.
 */
package cn.quaralin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TripMain;
import cn.quaralin.service.SubjectService;

public class HelpActivity extends BaseActivity{
	private Button button;   
	private CheckBox stateBox;
	/**
	 * A second SubjectService, separate from the one BaseActivity holds, used only by forward.
	 */
	private SubjectService service = new SubjectService(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Lets BaseActivity's menu pass this screen to finishFromChild.
		setAty(this);	
		
		button = (Button) findViewById(R.id.jump);
		button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
            	forward();
            }
        });
		
		stateBox = (CheckBox)findViewById(R.id.nodisplay);
		// Ticking the box stores "Y" under "state" and unticking it stores "N".
		SharedPreferences pres = getSharedPreferences("newTrip",MODE_PRIVATE);
		// With nothing stored yet, the default "N" is read, so the first run shows the help with
		// the box unticked.
		String isCheck = pres.getString("state", "N");
	    if (isCheck != null) {
	    	// Uses contains rather than equals, so any stored value holding Y counts as ticked.
	    	if (isCheck.contains("Y")){
	    		stateBox.setChecked(true);
	    		// Launched from the launcher: go straight on, as the jump button does.
	    		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
	    			forward();
	    			// Returning here skips the click listener and all the icon text below, since
	    			// this screen is already finishing.
	    			return;
	    		}
	    	}
	    }
	    
		stateBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View cbx) {
           		CheckBox cb = (CheckBox) cbx;
           		if (cb.isChecked()) {
           			SharedPreferences pres = getSharedPreferences("newTrip",MODE_PRIVATE);
           			SharedPreferences.Editor edit = pres.edit();
           			edit.putString("state", "Y");
           			// commit writes synchronously, so the choice is in place for the next launch
           			// check.
           			edit.commit();
           		} else {
           			getSharedPreferences("newTrip",MODE_PRIVATE).edit().putString("state", "N").commit();
           		}
            } 
        });  
		
		//用图标替换说明文字中的占位符
		TextView content12 = (TextView)findViewById(R.id.content12);
		String text12 = "每个大分类下您还可以分出更多的子类。我们已经为您定制出了一些分类，您可以选择菜单[图标1]中的 类别设置[图标2]来定制修改分类。";
		Drawable drawable121 = getResources().getDrawable(R.drawable.setmenu1);
		// ImageSpan draws the drawable within its bounds, so each icon is given its intrinsic size
		// here; without bounds it would have no size.
		drawable121.setBounds(0,0,drawable121.getIntrinsicWidth(),drawable121.getIntrinsicHeight());
		SpannableString spannable12 = new SpannableString(text12); 
		ImageSpan span = new ImageSpan(drawable121,ImageSpan.ALIGN_BASELINE);
		// Each span replaces the characters from a bracket up to, but not including, a marker
		// character after it with one icon. If a marker were missing or came before the bracket,
		// indexOf would give -1 or a reversed range and setSpan would throw.
		spannable12.setSpan(span, text12.indexOf("["),text12.indexOf("中"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		Drawable drawable122 = getResources().getDrawable(R.drawable.menu2_5);
		drawable122.setBounds(0,0,drawable122.getIntrinsicWidth(),drawable122.getIntrinsicHeight());
	    span = new ImageSpan(drawable122,ImageSpan.ALIGN_BASELINE);
		// lastIndexOf picks the second bracket, so the second icon covers the second placeholder.
		spannable12.setSpan(span, text12.lastIndexOf("["),text12.indexOf("来"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		content12.setText(spannable12);
		
		
		TextView content14= (TextView)findViewById(R.id.content14);
		String text14 = "您可以在清单列表页面点击[图标1]来编辑/删除清单。 也可以点击[图标2]来增加新的清单项目。";		
		Drawable drawable141 = getResources().getDrawable(R.drawable.edit_noclick);
		drawable141.setBounds(0,0,drawable141.getIntrinsicWidth(),drawable141.getIntrinsicHeight());
		SpannableString spannable14 = new SpannableString(text14); 
		span = new ImageSpan(drawable141,ImageSpan.ALIGN_BASELINE);
		spannable14.setSpan(span, text14.indexOf("["),text14.indexOf("来"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		Drawable drawable142 = getResources().getDrawable(R.drawable.add_noclick);
		drawable142.setBounds(0,0,drawable142.getIntrinsicWidth(),drawable142.getIntrinsicHeight());
		 span = new ImageSpan(drawable142,ImageSpan.ALIGN_BASELINE);
		// Both end markers in this text are the same character, so lastIndexOf is needed to reach
		// the one after the second bracket.
		spannable14.setSpan(span, text14.lastIndexOf("["),text14.lastIndexOf("来"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		content14.setText(spannable14);
		
		TextView content16= (TextView)findViewById(R.id.content16);
		String text16 = "在行李清单中，您可以在物品放入行李箱后在清单后面打勾[图标]确定，这样您就不会漏掉需要带的东西了。在待办清单中，您可以在事情完成后打勾，就不会错过旅行中重要的事情了。";		
		Drawable drawable161 = getResources().getDrawable(R.drawable.checkbox_off_background);
		drawable161.setBounds(0,0,drawable161.getIntrinsicWidth(),drawable161.getIntrinsicHeight());
		SpannableString spannable16 = new SpannableString(text16); 
		span = new ImageSpan(drawable161,ImageSpan.ALIGN_BASELINE);
		spannable16.setSpan(span, text16.indexOf("["),text16.indexOf("确"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		content16.setText(spannable16);
		
		TextView content18= (TextView)findViewById(R.id.content18);
		String text18 = "您可以在菜单[图标1]中选择发送微博(图标2)来绑定您的新浪微博，并可以选择6个以内的清单分享到您的微博中。同时您也可以取消绑定[图标3]来重新绑定其它微博账户。";		
		Drawable drawable181 = getResources().getDrawable(R.drawable.setmenu1);
		drawable181.setBounds(0,0,drawable181.getIntrinsicWidth(),drawable181.getIntrinsicHeight());
		SpannableString spannable18 = new SpannableString(text18); 
		span = new ImageSpan(drawable181,ImageSpan.ALIGN_BASELINE);
		spannable18.setSpan(span, text18.indexOf("["),text18.indexOf("中"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		Drawable drawable182 = getResources().getDrawable(R.drawable.menu2_2);
		drawable182.setBounds(0,0,drawable182.getIntrinsicWidth(),drawable182.getIntrinsicHeight());
		span = new ImageSpan(drawable182,ImageSpan.ALIGN_BASELINE);
		// The second placeholder in this text opens with a round bracket, so it is found with
		// indexOf of that bracket instead.
		spannable18.setSpan(span, text18.indexOf("("),text18.indexOf("来"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		Drawable drawable183 = getResources().getDrawable(R.drawable.menu2_3);
		drawable183.setBounds(0,0,drawable183.getIntrinsicWidth(),drawable183.getIntrinsicHeight());
		span = new ImageSpan(drawable183,ImageSpan.ALIGN_BASELINE);
		spannable18.setSpan(span, text18.lastIndexOf("["),text18.lastIndexOf("来"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		content18.setText(spannable18);
		
		TextView content20= (TextView)findViewById(R.id.content20);
		String text20 = "当您结束一段旅程的时候，需要在菜单选项中选择结束本次旅程[图标]，以便您可以创建下一段新旅程的清单。";		
		Drawable drawable20 = getResources().getDrawable(R.drawable.menu2_1);
		drawable20.setBounds(0,0,drawable20.getIntrinsicWidth(),drawable20.getIntrinsicHeight());
		SpannableString spannable20 = new SpannableString(text20); 
		span = new ImageSpan(drawable20,ImageSpan.ALIGN_BASELINE);
		// The span ends at the last full-width comma, which directly follows this placeholder.
		spannable20.setSpan(span, text20.indexOf("["),text20.lastIndexOf("，"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		content20.setText(spannable20);
	}

	private void forward(){
		Intent intent = null;
		// Called both from the jump button and from the automatic path in onCreate.
		TripMain tm = service.getNoEndTrip();
		if(tm!=null){
			MyApplication.tripId = tm.getId();
			MyApplication.tripTitle = tm.getTripTitle();
			intent = new Intent(this,UserGoodsAllListActivity.class);
			// The same orderby extra that FirstUseActivity sends when it opens the goods list.
			intent.putExtra("orderby", "good_star");
		}else{
			intent = new Intent(this,FirstUseActivity.class);
		}
		startActivity(intent); 
        // Finishing before the transition means back does not return to help, and the slide
        // animation replaces the default one.
        finish();
		//动画过渡
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);  
	}
	
}
