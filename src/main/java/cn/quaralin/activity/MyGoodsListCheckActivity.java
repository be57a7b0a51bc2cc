/*
 * Shows the current trip's goods in the check view, read through SubjectService for
 * MyApplication.tripId in the order held in MyApplication.CURRENTORDER. onCreate binds views
 * through generateView, fills the list adapter, picks the menu labels to match the current order
 * and wires the bottom buttons. The navigation buttons start another activity and finish this one.
 * Two bottom grid dialogs, both built from getMenuAdapter, offer the main menu and the three
 * categories; they share the menuDialog field, which closeDialog dismisses before a menu entry
 * leaves the screen. The sort entry flips the shared order value and reopens this activity so the
 * list is read again.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.adapter.GoodsListCheckAdapter;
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

public class MyGoodsListCheckActivity extends BaseActivity{
	
	/**
	 * Goods rows for the current trip, passed to GoodsListCheckAdapter; read once in each
	 * onCreate, so a new order only shows after the activity is recreated.
	 */
	private List<GoodsUser> list; 
	private ListView goodsUserListView;	
	private Button goodsEditBtn,goodsAddBtn,goodsListBtn,myListBtn,checkListBtn;
	private Button typeSee;
	private Button setMenu;
	/**
	 * Shared by openDialog and openDialogType; each call replaces the reference, so closeDialog
	 * dismisses only the dialog opened most recently.
	 */
	private AlertDialog menuDialog;//menu菜单Dialog  
	private GridView menuGrid;
	private TextView tripTitleText;
	private TextView typeNameLab;
	/**
	 * Main-menu labels; getMenuAdapter pairs entry i with menu_image_array[i], so both arrays must
	 * keep the same length and order, and the click handler in openDialog acts on positions 0 to 3
	 * in this order.
	 */
	private String[] menu_name_array = {"结束本次旅行","类别设置","修改清单主题","星级排序"};
	private int[] menu_image_array = {  R.drawable.menu2_1, R.drawable.menu2_5,
										R.drawable.menu2_6, R.drawable.menu2_7};
	/**
	 * Category labels for openDialogType, whose handler maps positions 0, 1 and 2 to pid "1", "2"
	 * and "3"; menu_image_type must have at least as many entries.
	 */
	private String[] menu_type = {"行李","功课","待办"};
	
	private int[] menu_image_type = {  R.drawable.xingli_small, R.drawable.gongke_small,
									   R.drawable.daiban_small};
	/**
	 * Created during field initialisation with this activity as its argument, before onCreate
	 * runs.
	 */
	private SubjectService subjectService=new SubjectService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_goods_list);
		this.setAty(this);
		// Must follow setContentView, because generateView looks its views up in the layout just
		// set and every later line uses the fields it fills.
		generateView();
		
		// Trip id and title come from application-wide static fields written by other screens.
		Integer tripId=MyApplication.tripId;
		tripTitleText.setText(MyApplication.tripTitle);
		typeNameLab.setText(R.string.checkGoods);
		
		// The list is read with the current order value, the one the menu's sort entry last chose.
		list=subjectService.getMyGoods(tripId,MyApplication.CURRENTORDER);
		
		GoodsListCheckAdapter goodsCheckAdapter=new GoodsListCheckAdapter(this,list);
		goodsUserListView.setAdapter(goodsCheckAdapter);
		
		// Marks the check-list tab as the one in use.
		checkListBtn.setBackgroundResource(R.drawable.daiban);
		
		// The menu offers the order not in use: insertion order after "good_star", star order
		// after any other value. Only the sort entry writes CURRENTORDER.
		if(MyApplication.CURRENTORDER.equals("good_star")){
			menu_name_array = new String[]{"结束本次旅行","类别设置","修改清单主题","添加顺序排序"};
			menu_image_array = new int[]{  R.drawable.menu2_1, R.drawable.menu2_5,
											R.drawable.menu2_6, R.drawable.menu2_8};
		}else{
			menu_image_array = new int[]{  R.drawable.menu2_1, R.drawable.menu2_5,
											R.drawable.menu2_6, R.drawable.menu2_7};
			menu_name_array=new String[]{"结束本次旅行","类别设置","修改清单主题","星级排序"};
		}
		
		goodsUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
			}
          });

		// Navigation buttons start the target and finish this activity, so Back from the target
		// does not return to this instance.
		goodsEditBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MyGoodsListCheckActivity.this, UserGoodsListEditActivity.class);
				intent.putExtra("go", "2");
				startActivity(intent);
				finish();
			}
		});
		
		goodsAddBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MyGoodsListCheckActivity.this, UserGoodsAddActivity.class);
				intent.putExtra("from", "check");
				startActivity(intent);
				finish();
			}
		});
		
		goodsListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MyGoodsListCheckActivity.this, UserGoodsAllListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		myListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MyGoodsListCheckActivity.this, MyGoodsListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Bound from R.id.lessonsBtn in generateView; opens the category grid instead of another
		// screen.
		typeSee.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDialogType();
			}
		});
		
		// Reopens this same activity in the order in use.
		checkListBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MyGoodsListCheckActivity.this, MyGoodsListCheckActivity.class);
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
	
	private void showUserTypeList(int parentId){//跳转至母类列表页面
		Intent intent=null;
		if(parentId!=0){
			intent=new Intent(this, UserTypeListActivity.class);
			intent.putExtra("pid", String.valueOf(parentId));
			intent.putExtra("isSub", "isSub");
		}else{
			intent=new Intent(this, UserGoodsAllListActivity.class);
			intent.putExtra("orderby", "good_star");
		}
		this.startActivity(intent);
		this.finish();
	}
	
	/**openDialog 
	 * 为用的AlertDialog 弹出menu对话框  
	 * */ 
	private void openDialog() {	    
		// A new view and dialog are built on every call, replacing the previous menuDialog
		// reference.
		View  menuView = View.inflate(this, R.layout.gridview_menu, null);
	    menuDialog = new AlertDialog.Builder(this).create();
	    
	    Window w = menuDialog.getWindow();
	    WindowManager.LayoutParams wl = w.getAttributes();
	    wl.gravity = Gravity.BOTTOM;
	    
	    menuDialog.setView(menuView);
	    menuGrid = (GridView) menuView.findViewById(R.id.gridview);
	    // Uses the arrays as chosen in onCreate, so the fourth label names the order that case 3
	    // switches to.
	    menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
	                //监听menu选项
		    menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
		            @Override    
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		              
		                switch (position) {   
			                case 0:// 结束并开始新的旅程
			                	// A return of 0 only adds the noProcess toast; in every case the
			                	// dialog is closed and FirstUseActivity is started.
			                	int flag=subjectService.endTrip();
			        			if(flag==0){
			        				Toast.makeText(MyGoodsListCheckActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
			        			}
			        			closeDialog();
			        			Intent intent=new Intent(MyGoodsListCheckActivity.this, FirstUseActivity.class);
								startActivity(intent);
								finish();
			                	break;
			                case 1://类别设置
			                	// Stays on this screen with the dialog open when userTypeSet finds
			                	// no open trip.
			                	userTypeSet();
				                break;
			                case 2://修改文字
			                	updateTripTitle();
				                break;
		                    case 3://排序
		                        // Switches to the order that was offered and reopens the screen.
		                        MyApplication.CURRENTORDER = MyApplication.CURRENTORDER.equals("good_star") ? "id" : "good_star";
		                        // Example: "good_star" becomes "id", and any other value, "id"
		                        // included, becomes "good_star". The field is static, so the
		                        // reopened instance's onCreate reads the new value.
		                        order(MyApplication.CURRENTORDER);
		                        break;
		                 }   
		            }       
		     }); 
		    menuDialog.show();		
	}
	
	/**
	 * Same bottom grid dialog as openDialog, but listing the three categories; it also overwrites
	 * menuDialog.
	 */
	private void openDialogType() {	    
		View  menuView = View.inflate(this, R.layout.gridview_menu, null);
	    menuDialog = new AlertDialog.Builder(this).create();
	    
	    Window w = menuDialog.getWindow();
	    WindowManager.LayoutParams wl = w.getAttributes();
	    wl.gravity = Gravity.BOTTOM;
	    
	    menuDialog.setView(menuView);
	    menuGrid = (GridView) menuView.findViewById(R.id.gridview);
	    menuGrid.setAdapter(getMenuAdapter(menu_type, menu_image_type));
	                //监听menu选项
		    menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
		            @Override    
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		            	
		            	// One intent serves all three cases; each sets isSub and differs only in
		            	// the pid, "1" to "3" for positions 0 to 2, and each closes the dialog
		            	// before leaving.
		            	Intent intent=new Intent(MyGoodsListCheckActivity.this, UserTypeListActivity.class);
		                switch (position) {   
			                case 0://行李
			        			closeDialog();
			        			intent.putExtra("isSub", "isSub");
			        			intent.putExtra("pid", "1");
			            		startActivity(intent);
			    				finish();
			                	break;
			                case 1://功课
			                	closeDialog();
			        			intent.putExtra("isSub", "isSub");
			        			intent.putExtra("pid", "2");
			            		startActivity(intent);
			    				finish();
			                	break;
			                case 2://待办
			                	closeDialog();
			        			intent.putExtra("isSub", "isSub");
			        			intent.putExtra("pid", "3");
			            		startActivity(intent);
			    				finish();
			                	break;		                
		                 }   
		            }       
		     }); 
		    menuDialog.show();		
	}
	
	  /**getMenuAdapter 
	   * 获取menu数据的SimpleAdapter 即数据源  
	   * */
	    private ListAdapter getMenuAdapter(String[] menuNameArray, 
	             int[] imageResourceArray) {
	         // One map per name, with keys itemImage and itemText that SimpleAdapter binds to
	         // item_image and item_text in item_menu. The loop runs over the names, so an image
	         // array shorter than the names throws ArrayIndexOutOfBoundsException, while extra
	         // images are ignored.
	         ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	         for(int i=0; i<menuNameArray.length; i++) {
	             HashMap<String, Object> map = new HashMap<String, Object>();
	             map.put("itemImage", imageResourceArray[i]);
	             map.put("itemText", menuNameArray[i]);
	             data.add(map);
	         }
	         return new SimpleAdapter(this, data, R.layout.item_menu,
	                 new String[] {"itemImage", "itemText"}, 
	                 new int[] {R.id.item_image,R.id.item_text});
	     }
	     
	     /**weiBo
	      * 微博绑定或同步函数  
	      * */
	 	private void weiBo(){
	 		closeDialog();
	 		
	 		User user=subjectService.getUser();		
	 		if(user!=null){
	 			AccessToken accessToken=OAuthConstant.getInstance().checkAccessTokenExists(user);		
	 			MyApplication.setAccessToken(accessToken);
	 			Intent intent=new Intent(this, SharedUserGoodsActivity.class);
	 			startActivity(intent);
	 			finish();
	 		}else{
	 			/**
	 			 * 用新浪SDK绑定
	 			 */		
	 			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
	 			System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
	 			Weibo weibo = new Weibo();
	 			RequestToken requestToken;
	 			try {
	 				requestToken=weibo.getOAuthRequestToken("weibo4andriod://OAuthActivity");		
	 				//此URL用来获取验证码,并回调到OAuthActivity  from=xweibo
	 				Uri uri = Uri.parse(requestToken.getAuthenticationURL()+"&from=xweibo");			
	 				OAuthConstant.getInstance().setRequestToken(requestToken);			
	 				this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	 				finish();
	 			} catch (WeiboException e) {
	 				Toast.makeText(this, "绑定出现问题，请重新启动本软件！", Toast.LENGTH_SHORT).show();
	 			}
	 		}
	 	}
	 	
	     /**cancelWeiBo
	      * 解除绑定函数  
	      * */
	 	private void cancelWeiBo(){
	 		User user=subjectService.getUser();
	 		if(user!=null){
	 			subjectService.deleteUser();
	 			Toast.makeText(this, R.string.cancelWeiBoSuccess, Toast.LENGTH_SHORT).show();
	 		}
	 		closeDialog();
	 	}
	     
		 /** 用户类别编辑
		  * */
		private void userTypeSet() {

			// The category editor opens only when getNoEndTrip returns a trip; otherwise a toast
			// is shown and the menu dialog stays open.
			TripMain tm=subjectService.getNoEndTrip();
			if(tm==null){
				Toast.makeText(this, R.string.noProcess, Toast.LENGTH_SHORT).show();
			}else{
				closeDialog();
				Intent intent=new Intent(this, UserTypeListAddActivity.class);
				intent.putExtra("pid", "0");
				this.startActivity(intent);
				this.finish();
			}
		}
		
		/**修改清单主题
		 * */
		private void updateTripTitle() {
			// The dialog is dismissed before the screen changes, as in the other menu entries.
			closeDialog();
			Intent intent=new Intent(this, TripModifyActivity.class);
			this.startActivity(intent);
			this.finish();
		}
	  
		/** 排序
		 * */
		private void order(String orderBy) {
			// Reopens the same class through getClass(); the extra carries CURRENTORDER when
			// orderBy is non-empty and "good_star" when it is null or empty.
			Intent intent = new Intent(MyGoodsListCheckActivity.this,this.getClass());
			if (orderBy != null && !"".equals(orderBy)) {
				intent.putExtra("orderby", MyApplication.CURRENTORDER);
			}else{
				intent.putExtra("orderby", "good_star");
			}			
			
			closeDialog();
			startActivity(intent);
			finish();
		}
		
		/**
		 * Does nothing when no dialog has been opened yet.
		 */
		private void closeDialog(){
		    if(menuDialog!=null){   
		    	menuDialog.dismiss();  
		    }  
		}
  
	/**
	 * Maps generic tab ids to fields: baggageBtn to myListBtn, lessonsBtn to typeSee and
	 * waitDealBtn to checkListBtn.
	 */
	private void generateView() {
		goodsUserListView = (ListView)findViewById(R.id.goodsUserList);	
		tripTitleText=(TextView)findViewById(R.id.trip_title_goodlist);
		typeNameLab=(TextView)findViewById(R.id.typeNameLab);
		
		goodsEditBtn=(Button)findViewById(R.id.goodsEditBtn);
		goodsAddBtn=(Button)findViewById(R.id.goodsAddBtn);
		goodsListBtn=(Button)findViewById(R.id.goodsListBtn);
		myListBtn=(Button)findViewById(R.id.baggageBtn);
		typeSee=(Button)findViewById(R.id.lessonsBtn);
		checkListBtn=(Button)findViewById(R.id.waitDealBtn);
		
		setMenu=(Button) findViewById(R.id.setMenu);	
	}	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event (repeat count 0) goes to MyGoodsListActivity and finishes;
        // held-key repeats skip this and reach the default handling alone.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	Intent intent=new Intent(this, MyGoodsListActivity.class);
			startActivity(intent);
			finish();
        }
		return super.onKeyDown(keyCode, event);
     
	}
}
