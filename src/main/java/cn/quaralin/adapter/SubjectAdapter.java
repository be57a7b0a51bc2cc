package cn.quaralin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.quaralin.activity.R;
import cn.quaralin.po.Subject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subject rows of the trip form. Each row's CheckBox takes the subject's id as its view id. The
 * ticks are kept here by row position, so a row scrolled off screen keeps its tick.
 */
public class SubjectAdapter extends BaseAdapter {
	private Context context;
	private List<Subject> list;
	/* 旅行已选的主题编号,逗号分隔 */
	private String subjectId;
	/* 是否由以往的旅行复制 */
	private boolean oldMake;
	/* 用户点过的行：位置 -> 是否勾选 */
	private Map<Integer, Boolean> ticks = new HashMap<Integer, Boolean>();

	public SubjectAdapter(Context context,List<Subject> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are positions, not subject ids.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Subject sj = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_list_item, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		// The CheckBox is child 1; its id is replaced by the subject's id, so it is not found by
		// R.id.checkbox again.
		CheckBox checkBox = (CheckBox) ((ViewGroup) convertView).getChildAt(1);
		title.setText(sj.getSubjectName());
		// A recycled view takes the new subject's id here; a null id fails on unboxing.
		checkBox.setId(sj.getId());
		checkBox.setChecked(isChecked(position));
		// Set on every bind so a recycled CheckBox records ticks for its current position.
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A click overrides the copied tick for that row from then on.
				ticks.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	/* 该行是否勾选；用户未点过时，以往的旅行中已选的主题打勾 */
	public boolean isChecked(int position) {
		Boolean tick = ticks.get(position);
		if (tick != null) {
			return tick;
		}
		// subjectId must be set whenever oldMake is true. Ids match whole: "1,3" ticks subjects 1
		// and 3 but not 13.
		return oldMake && Arrays.asList(subjectId.split(",")).contains(String.valueOf(list.get(position).getId()));
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setOldMake(boolean oldMake) {
		this.oldMake = oldMake;
	}
}
