/*
 * Reopens an existing trip, MyApplication.tripId, on the first-use layout so its title can be
 * changed before moving on to the full goods list. onCreate loads the TripMain, shows its title,
 * lists all subjects with the trip's subject type handed to SubjectAdapter, ticks destination
 * boxes from the trip's comma-separated ids and then disables them. The new-trip button requires a
 * non-empty title and at least one ticked subject, passes the title and id to updateTripMain and
 * copies both into MyApplication. The other button goes to the old-trip list, and Back asks before
 * leaving the app.
 */
package cn.quaralin.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.adapter.SubjectAdapter;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.Subject;
import cn.quaralin.po.TripMain;
import cn.quaralin.service.SubjectService;

import java.util.List;

public class NewTripByOldActivity extends BaseActivity {
	 private EditText tripTitleText;
	 private ListView subjectListView;
	 private Button newTripBtn,listOldTripBtn;
	 private List<Subject> subjectList;
	 private CheckBox seaCheckBox,plateauCheckBox,overseasCheckBox;
	 private TextView seaText,plateauText,overseasText;
	 private SubjectService subjectService=new SubjectService(this);
	 /**
	  * subjectResult holds the ticked subject ids joined by commas, rebuilt on each press of the
	  * new-trip button.
	  */
	 private String destinationResult,subjectResult;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.firstuse);
	     this.setAty(this);
	     // Any exception during setup is caught at the end and only printed, so the screen can
	     // appear with some listeners never bound.
	     try{
	    	 generateView();
	    	 Integer tripId=MyApplication.tripId;
	    	 // A tripId of 0 is treated as no trip: a toast is shown and no listener is bound.
	    	 if(tripId==0){
	    		 Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
	    	 }else{
	    		 TripMain tm=subjectService.getTripMainById(tripId);
	    		 if(tm==null){
	    			 Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
	    		 }else{
	    			 tripTitleText.setText(tm.getTripTitle());	 
	        		 subjectList=subjectService.getAllSubject();
	        		 final SubjectAdapter myAdapter =new SubjectAdapter(this,subjectList);
	        		 myAdapter.setSubjectId(tm.getSubjectType());
	        		 myAdapter.setOldMake(true);
	        		 subjectListView.setAdapter(myAdapter);
	        		 
	        		 seaText.setText(R.string.sea);
	        		 plateauText.setText(R.string.plateau);
	        		 overseasText.setText(R.string.overseas);
	        		 
	        		 // Example: "1,3" ticks the sea and overseas boxes. Ids outside 1 to 3 are
	        		 // passed over, and a part that is not a number throws NumberFormatException,
	        		 // caught by the outer handler before the buttons get listeners.
	        		 String deStr=tm.getDestinationId();
	        		 if(deStr!=null&&!"".equals(deStr)){
		        		 String[] ary=deStr.split(",");
		        		 for(int i=0;i<ary.length;i++){
		        			 int destinationId=Integer.parseInt(ary[i]);
		        			 switch(destinationId){
		        				 case 1:
		        					 seaCheckBox.setChecked(true);
		        					 break;
		        				 case 2:
		        					 plateauCheckBox.setChecked(true);
		        					 break;
		        				 case 3:
		        					 overseasCheckBox.setChecked(true);
		        					 break;
		        			 }
		        		 }
	        		 }
	        		 
	        		 // Destinations are shown only; disabling keeps them from being changed here.
	        		 seaCheckBox.setEnabled(false);
	        		 plateauCheckBox.setEnabled(false);
	        		 overseasCheckBox.setEnabled(false);
	        		 
	        		 newTripBtn.setOnClickListener(new View.OnClickListener() {
	        				public void onClick(View v) {
	        					Button btn = (Button)v;
	        			    	switch (btn.getId()) {	        			    	
	        					case R.id.newTripBtn:		
	        						String tripTitle=tripTitleText.getText().toString();
	        	 		    		// Only an exactly empty title is refused; a title made of
	        	 		    		// spaces passes.
	        	 		    		if("".equals(tripTitle)){
	        	 		    			Toast.makeText(NewTripByOldActivity.this, R.string.tripNotNUll, Toast.LENGTH_SHORT).show();
	        	 		    			return;
	        	 		    		}
	        	 		    		
	        	 		    		StringBuffer sb=new StringBuffer();
	        	 		    		// Every subject row is asked through the adapter, which keeps
	        	 		    		// the ticks of rows scrolled off screen too.
	        	 		    		for(int i=0;i<myAdapter.getCount();i++){
	        	 		    			if(myAdapter.isChecked(i)){
	        	 		    				sb.append(subjectList.get(i).getId()).append(",");	
	        	 		    			}
	        	 		    		}
	        	 		    		
	        	 		    		// Example: ticks on subjects with ids 2 and 5 give "2,5,",
	        	 		    		// trimmed to "2,5" below; no ticks give "" and the
	        	 		    		// subjectSelect toast.
	        	 		    		subjectResult=sb.toString();
	        	 		    		if(subjectResult.length()<1){
	        	 		    			Toast.makeText(NewTripByOldActivity.this, R.string.subjectSelect, Toast.LENGTH_SHORT).show();
	        	 		    			return;
	        	 		    		}
	        	 		    		subjectResult=subjectResult.substring(0, subjectResult.length()-1);
	        				    	try{
	        		        			// MyApplication is updated only if updateTripMain returns
	        		        			// without throwing; failures are printed and the screen
	        		        			// still moves on to UserGoodsAllListActivity.
	        		        			subjectService.updateTripMain(tripTitleText.getText().toString(),tripId);
	        		        			MyApplication.tripTitle=tripTitleText.getText().toString();
	        		        			MyApplication.tripId=tripId;
	        		        		} catch (Exception e) {		
	        		        			e.printStackTrace();
	        		           		}	
	        	 		    		Intent intent=new Intent(NewTripByOldActivity.this, UserGoodsAllListActivity.class);
	        					    startActivity(intent);
	        			    		finish();
	        					    break;
	        		    		} 
	        			    	return;					    	
	        				}
	        		    });
	        	        		 
	        		    // Leaves for the old-trip list and finishes this screen.
	        		    listOldTripBtn.setOnClickListener(new View.OnClickListener() {
	        				public void onClick(View v) {
	        					Button btn = (Button)v;
	        			    	switch (btn.getId()) {	        			    	
	        			    	case R.id.listOldTripBtn:	      				    	
	        				    	Intent intent=new Intent(NewTripByOldActivity.this, ListOldTripActivity.class);
	        				    	NewTripByOldActivity.this.startActivity(intent);	
	        				    	NewTripByOldActivity.this.finish();
	        						break;
	        		    		} 
	        			    	return;				    	
	        				}
	        		    });
	        		 }
	    		 }
	    	 } catch (Exception e) {
	    		 e.printStackTrace();
	    	 }
	 }
	private void generateView() {
		tripTitleText=(EditText)findViewById(R.id.tripTitle);
		subjectListView=(ListView)findViewById(R.id.subjectList);	
		newTripBtn=(Button)findViewById(R.id.newTripBtn);
		listOldTripBtn=(Button)findViewById(R.id.listOldTripBtn);	
		
		seaCheckBox=(CheckBox)findViewById(R.id.seaCheckBox);
		plateauCheckBox=(CheckBox)findViewById(R.id.plateauCheckBox);
		overseasCheckBox=(CheckBox)findViewById(R.id.overseasCheckBox);

		seaText=(TextView)findViewById(R.id.seaText);
		plateauText=(TextView)findViewById(R.id.plateauText);
		overseasText=(TextView)findViewById(R.id.overseasText);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation and consumes the key by returning true; confirming finishes
        // this activity and calls restartPackage on the app's own package, while cancelling keeps
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	AlertDialog.Builder dialog=new AlertDialog.Builder(this);
    		
    		dialog.setTitle(R.string.hint);
    		dialog.setMessage(R.string.exit);
    		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				NewTripByOldActivity.this.finish();
    				 ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    				 am.restartPackage(getPackageName());
    			}});
    		
    		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {}});
    		
    		//显示对话框
    		dialog.show();
    		return true;
        }
		return super.onKeyDown(keyCode, event);    
	}
}
