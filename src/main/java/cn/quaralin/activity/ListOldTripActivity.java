/*
 * Lists the trips that have ended and lets the user start a new trip copied from one of them.
 * onCreate loads the ended trips once and turns each into a row map for the adapter. The click
 * listener looks up the clicked trip in that same list by row position, so rows and list must stay
 * in the same order. Copying is refused while a trip is still open; otherwise the new trip id is
 * stored in MyApplication.tripId before NewTripByOldActivity starts. Back leads to the open trip's
 * goods list, or to the first-use screen when no trip is open.
 */
package cn.quaralin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TripMain;
import cn.quaralin.service.SubjectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列出用户以往的 旅行列表
 */
public class ListOldTripActivity extends BaseActivity {
	
	/**
	 * 旅行列表
	 */
	private ListView tripListView;
	
	/**
	 * 标题
	 */
	private TextView oldListTitle;
	
	private SubjectService subjectService = new SubjectService(this);
	ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_trip_list);
		this.setAty(this);
		
		oldListTitle = (TextView) findViewById(R.id.oldListTitle);
		// A null or empty MyApplication.tripTitle falls back to the noTrip string.
		if(MyApplication.tripTitle != null && !"".equals(MyApplication.tripTitle))
			oldListTitle.setText(MyApplication.tripTitle);
		else
			oldListTitle.setText(R.string.noTrip);
		
		tripListView = (ListView) findViewById(R.id.oldTripList);
		// Declared final so the click listener can read it; a row position indexes it directly
		// because getData adds rows in this list's order.
		final List<TripMain> list = subjectService.getAllEndTrip();
		getData(list);
		
		// Each key is paired by index with a view id, so "tripName" fills R.id.tripName and
		// "hiddleTripId" fills R.id.hiddleTripId; the keys must match those used in getData.
		String[] title = { "tripName", "hiddleTripId" };
		SimpleAdapter adapter = new SimpleAdapter(this, listItem,
				R.layout.old_trip_list_item, title, new int[] {
						R.id.tripName, R.id.hiddleTripId });
		tripListView.setAdapter(adapter);
		
		tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final TripMain tm = list.get(position);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						ListOldTripActivity.this);
				dialog.setTitle(R.string.hint);
				dialog.setMessage(R.string.confirmSelect);
				dialog.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Only one trip may be open at a time: if one exists, a toast
									// is shown and nothing is copied.
									boolean isHasNoEndTrip = subjectService.isHasNoEndTrip();
									if(isHasNoEndTrip){
										Toast.makeText(ListOldTripActivity.this, R.string.hasProcess, Toast.LENGTH_SHORT).show();
									}else{
										// The returned id of the copied trip becomes the global
										// current trip before the next screen opens; any exception
										// here is only printed, and the dialog closes with no
										// message.
										int tripId = subjectService.addTripAllByOld(tm);
										MyApplication.tripId = tripId;
										Intent intent = new Intent(ListOldTripActivity.this, NewTripByOldActivity.class);
										startActivity(intent);
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				dialog.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// DO NOTHING
							}
						});
				dialog.show();
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first event of a held key; the event still goes
		// on to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			try {
				TripMain tm = subjectService.getNoEndTrip();
				Intent intent = null;
				if(tm != null){
					intent = new Intent(this, UserGoodsAllListActivity.class);
				}else{
					intent = new Intent(this, FirstUseActivity.class);
				}
				startActivity(intent);
				finish();
			} catch (Exception e) {
				Toast.makeText(this, R.string.exception, Toast.LENGTH_SHORT).show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends to listItem without clearing it, so it must run once per list shown; an empty list
	 * gives an empty ListView.
	 */
	private void getData(List<TripMain> list) {
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			TripMain tm = list.get(i);
			map.put("tripName", tm.getTripTitle());
			map.put("hiddleTripId", tm.getId());
			listItem.add(map);
		}
	}
	
}
