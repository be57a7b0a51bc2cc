/*
 * Start screen for creating a trip: the user types a title, ticks subjects in a list and any of
 * three destination boxes, and the create button turns these into comma-separated id strings for a
 * new TripMain. Saving goes through SubjectService and is refused while a trip is still open. On
 * success the new id and title go into MyApplication's static fields and the goods list opens. A
 * second button opens the old trips, and the back key asks before closing the app.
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

public class FirstUseActivity extends BaseActivity {

	private EditText tripTitleText;
	private ListView subjectListView;
	private Button newTripBtn;
	private Button listOldTripBtn;
	private CheckBox seaCheckBox;
	private CheckBox plateauCheckBox;
	private CheckBox overseasCheckBox;
	private TextView seaText;
	private TextView plateauText;
	private TextView overseasText;
	/**
	 * Reused across button presses, so it is emptied before each build of the destination string.
	 */
	private StringBuffer sbDestination = new StringBuffer("");
	private String subjectResult;
	private String destinationResult;
	private List<Subject> subjectList;
	private SubjectService subjectService = new SubjectService(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstuse);
        // Registers this screen as the one BaseActivity passes to finishFromChild from its menu.
        setAty(this);
        // Any exception during setup is only printed; the views and listeners after the failing
        // step are then left unbound.
        try {
			generateView();
			subjectList = subjectService.getAllSubject();
			final SubjectAdapter myAdapter = new SubjectAdapter(this, subjectList);
		    myAdapter.setSubjectId("");
			myAdapter.setOldMake(false);			
			subjectListView.setAdapter(myAdapter);
			
			seaText.setText(R.string.sea);
			plateauText.setText(R.string.plateau);
			overseasText.setText(R.string.overseas);
			
			tripTitleText.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					tripTitleText.setHint("");
					
				}
			});
			
			newTripBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Button btn = (Button) v;
	                if (btn.getId()==R.id.newTripBtn) {
	                	String tripTitle = tripTitleText.getText().toString();
	                	// An empty title goes to the else branch and shows the tripNotNUll toast.
	                	if(!"".equals(tripTitle)){
		                	StringBuffer sb = new StringBuffer();
		                	// Every subject row is asked through the adapter, which keeps the ticks
		                	// of rows scrolled off screen too.
		                	for (int i = 0; i < myAdapter.getCount(); i++) {
		    	                if (myAdapter.isChecked(i)==true) {
		    	                	// Ids are joined with trailing commas; for example, ticked
		    	                	// rows with ids 4 and 7 give "4,7,", and after the last comma
		    	                	// is cut, "4,7".
		    	                	sb=sb.append(subjectList.get(i).getId()).append(",");
		    	                }
		    	            }
		                	subjectResult = sb.toString();
		                	// With no subject ticked the buffer stays empty, so the subjectSelect
		                	// toast is shown and nothing is saved.
		                	if(subjectResult.length()<1){
		                		Toast.makeText(FirstUseActivity.this, R.string.subjectSelect, Toast.LENGTH_SHORT).show();
		                		return;
		                	}
		                	subjectResult = subjectResult.substring(0, subjectResult.length()-1);

		                	// sbDestination is a field: it is cleared so that pressing the button
		                	// again after a refused save does not append the codes a second time.
		                	sbDestination.setLength(0);
		                	// The three boxes are stored as codes 1, 2 and 3; ticking sea and
		                	// overseas gives "1,3,", which is then trimmed to "1,3".
		                	if(seaCheckBox.isChecked()==true) {
		                		sbDestination = sbDestination.append("1").append(",");
	                		}	
		                	if(plateauCheckBox.isChecked()==true) {
		                		sbDestination = sbDestination.append("2").append(",");
	                		}	
		                	if(overseasCheckBox.isChecked()==true) {
		                		sbDestination = sbDestination.append("3").append(",");
	                		}	
		                	destinationResult = sbDestination.toString();

		                	// With no box ticked the string stays empty and is saved that way,
		                	// because only a length above 1 triggers the trim.
		                	if(destinationResult.length() > 1){
		                		destinationResult = destinationResult.substring(0, destinationResult.length()-1);
		                	}
			                TripMain trip = new TripMain();
			                trip.setTripTitle(tripTitle);
			                trip.setSubjectType(subjectResult);
			                trip.setDestinationId(destinationResult); 
			                Integer tripId = 0;
			                try {
			                	// The open-trip check runs before the save, so no second trip is
			                	// saved while one is still open.
			                	if(subjectService.isHasNoEndTrip()){
			                		Toast.makeText(FirstUseActivity.this, R.string.hasProcess, Toast.LENGTH_SHORT).show();
			                		return;
			                	}
			                	tripId = subjectService.saveNewTrip(trip);
			                	// These static fields are set before goTo, so they already hold
			                	// the new trip when the goods list starts.
			                	MyApplication.tripId = tripId;
			                	MyApplication.tripTitle = tripTitle;
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(FirstUseActivity.this, R.string.exception, Toast.LENGTH_SHORT).show();
								return;
							}
			                goTo(UserGoodsAllListActivity.class);
	                	}else{
	                		Toast.makeText(FirstUseActivity.this, R.string.tripNotNUll, Toast.LENGTH_SHORT).show();
	            		} 
	                }
				}
			});
			
			listOldTripBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Button btn = (Button) v;
					// The pressed background is set before the id test, on any click.
					btn.setBackgroundResource(R.drawable.oldtrip_click);
	                if (btn.getId()==R.id.listOldTripBtn) {
	                	goTo(ListOldTripActivity.class);
	                }
				}
			});
			
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void generateView(){
    	tripTitleText = (EditText) this.findViewById(R.id.tripTitle);
    	subjectListView = (ListView) this.findViewById(R.id.subjectList);
    	newTripBtn = (Button) this.findViewById(R.id.newTripBtn);
    	listOldTripBtn = (Button) this.findViewById(R.id.listOldTripBtn);
    	seaCheckBox = (CheckBox) this.findViewById(R.id.seaCheckBox);
    	plateauCheckBox = (CheckBox) this.findViewById(R.id.plateauCheckBox);
    	overseasCheckBox = (CheckBox) this.findViewById(R.id.overseasCheckBox);
    	seaText = (TextView) this.findViewById(R.id.seaText);
    	plateauText = (TextView) this.findViewById(R.id.plateauText);
    	overseasText = (TextView) this.findViewById(R.id.overseasText);
	}
    
    /**
     * Starts cls, then finishes this screen so back does not return here, then sets the slide-up
     * transition, which Android applies when it is called right after startActivity or finish.
     */
    private void goTo(Class<?> cls){
    	Intent intent = new Intent(this, cls);
		// The check compares the full class name, so only the goods list gets the "orderby" extra
		// "good_star".
		if(cls.getName().equals("cn.quaralin.activity.UserGoodsAllListActivity")){
			intent.putExtra("orderby", "good_star");
		}
		startActivity(intent); 
        finish();
        overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 means the dialog is shown only on the first key-down of a press, not on
		// auto-repeat. The press is consumed there, so only the dialog decides whether to close.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.exit);
			dialog.setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirm finishes this screen, then asks ActivityManager to restart
							// this app's own package.
							finish();
							ActivityManager manager= (ActivityManager)getSystemService(ACTIVITY_SERVICE);
							manager.restartPackage(getPackageName());
						}
					});

			dialog.setNegativeButton(R.string.cancel,
					new android.content.DialogInterface.OnClickListener() {
						// Cancel does nothing more; the dialog closes itself and the screen stays
						// open.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
}
