/*
 * Shared base for the app's screens: it inflates the options menu and sends each menu choice to
 * another screen, first asking SubjectService for the trip that has not been ended. Subclasses
 * call setAty with themselves in onCreate, so the handler can pass that activity to
 * finishFromChild after starting the next screen. tripId and pid are plain holders, read and
 * written only through their accessors.
 */
package cn.quaralin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cn.quaralin.po.TripMain;
import cn.quaralin.service.SubjectService;

public abstract class BaseActivity extends Activity{
	
	/**
	 * Built while the activity object is constructed, with the activity itself as its argument;
	 * subclasses that create their own SubjectService get a separate instance.
	 */
	private SubjectService    service = new SubjectService(this);
	private Integer tripId;
	private Integer pid;
	/**
	 * Stays null until a subclass calls setAty.
	 */
	private Activity aty;
	

	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		
		 try {
			 // Looked up once per selection, before the switch, so an exception here skips every
			 // branch, including ending the trip.
			 TripMain tm = service.getNoEndTrip();

	        switch (item.getItemId()) {
	            case R.id.menuGoBack:
	            	// Go-back, trip-modify, type-set and help all need an open trip; with none,
	            	// only the noProcess toast is shown.
	            	if(tm==null){
	            		Toast.makeText(BaseActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
	            	}else{
	            		Intent intent=new Intent(this,MyGoodsListActivity.class);
		            	try{
		            		this.startActivity(intent);	
		            		this.finishFromChild(getAty());
		            	}catch(Exception ex){		            		
		            	}
	            	}	            	
	            	break;
	            case R.id.tripModify:
	            	if(tm==null){
	            		Toast.makeText(BaseActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
	            	}else{
	            		Intent intent=new Intent(this,TripModifyActivity.class);
		            	try{
		            		this.startActivity(intent);	
		            		this.finishFromChild(getAty());
		            	}catch(Exception ex){		            		
		            	}
	            	}
	            	break;	   	            	
	            case R.id.typeSet:
	            	if(tm==null){
	            		Toast.makeText(BaseActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
	            	}else {
	            		Intent intent=new Intent(this,UserTypeListAddActivity.class);
	            		try{
	            			// The category screen receives the open trip's id, its title, and pid
	            			// as the string "0".
	            			intent.putExtra("tripId", tm.getId());
	            			intent.putExtra("pid", "0");
	            			intent.putExtra("tripTitle", tm.getTripTitle());
	            			this.startActivity(intent);	
	            			this.finishFromChild(getAty());
		            	}catch(Exception ex){		            		
		            	}
					}	 
	            	break;	 
	            case R.id.helpmark:
	            	if(tm==null){
	            		Toast.makeText(BaseActivity.this, R.string.noProcess, Toast.LENGTH_SHORT).show();
	            	}else{
	            		Intent intent=new Intent(this,HelpActivity.class);
	            		try{
	            			this.startActivity(intent);	
	            			this.finishFromChild(getAty());
		            	}catch(Exception ex){		            		
		            	}
	            	}
	            	break;	  
	            case R.id.endSetting:
	            	// A result of 0 is treated as no trip ended and shows the noProcess toast; any
	            	// other value opens FirstUseActivity so a new trip can be started.
	            	int flag = service.endTrip();
	            	if(flag==0){
	            		Toast.makeText(this, R.string.noProcess, Toast.LENGTH_SHORT).show();
	            	}else{
	                	Intent intent = new Intent(this,FirstUseActivity.class);
						try{
							this.startActivity(intent);	
							this.finishFromChild(getAty());
						}catch(Exception ex){		            		
						}
	            	}
	            	break;
	        }
		 } catch (Exception e) {
		}
		 // Returns true on every path, even after a caught exception, so the selection always
		 // counts as handled.
		 return true;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public Activity getAty() {
		return aty;
	}

	public void setAty(Activity aty) {
		this.aty = aty;
	}
}
