/*
 * Shows the goods of the current trip as a checkable list and shares the checked names on Sina
 * Weibo. The share button walks the adapter, joins the checked names with commas and rejects zero
 * or more than six picks with a toast. Otherwise it opens a spinner dialog and passes the joined
 * text in a message to MyHandler on a new HandlerThread, which builds the post, sends it through
 * OAuthConstant, shows the outcome and cancels the dialog. The progress field links the two
 * threads, and MyApplication supplies the trip id and title. Both the back button and the back key
 * return to UserGoodsAllListActivity.
 */
package cn.quaralin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.adapter.SharedUserGoodsAdapter;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.service.SubjectService;
import cn.quaralin.sinaweibo.OAuthConstant;

import java.util.List;

/*
 * 显示分享个人物品小类
 */
public class SharedUserGoodsActivity extends Activity {

	/* 定义物品列表控件 */
	private ListView sharedUserGoodsListView;
	/* 定义“分享物品”按钮 */
	private Button sharedBtn;
	/* 定义标题 */
	private TextView tripTitle;
	/* 定义进度条 */
	private ProgressDialog progress = null;
	/* 定义“返回”按钮 */
	private Button goback;
	/* 定义物品业务对象 */
	private SubjectService service = new SubjectService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_user_goods);

		/* 获取活动名称控件 */
		tripTitle = (TextView) this.findViewById(R.id.trip_title);
		/* 获取返回按钮 */
		goback = (Button) this.findViewById(R.id.goback_btn);
		// The same MyApplication.tripTitle is read again in handleMessage to build the post text.
		tripTitle.setText(MyApplication.tripTitle);

		/* 获取物品列表控件 */
		sharedUserGoodsListView = (ListView) this
				.findViewById(R.id.sharedUserGoodsList);

		/* 获取“分享物品”按钮 */
		sharedBtn = (Button) this.findViewById(R.id.sharedUserGoods);
		/* 获取物品集合 */
		List<GoodsUser> list = service.getGoodsUserList(MyApplication.tripId,
				null, "id");

		/* 定义分享物品适配器 */
		final SharedUserGoodsAdapter adapter = new SharedUserGoodsAdapter(this, list);
		// The adapter is final so the share listener can read its checked state later.
		sharedUserGoodsListView.setAdapter(adapter);

		/* 给返回按钮添加监听器 */
		goback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SharedUserGoodsActivity.this,
						UserGoodsAllListActivity.class);

				SharedUserGoodsActivity.this.startActivity(intent);
				// Finishing after starting the list screen keeps this screen from staying on the
				// back stack.
				SharedUserGoodsActivity.this.finish();

			}

		});

		/* 为“分享物品”按钮添加监听器 */
		sharedBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Collects the name of every checked good, each followed by a comma.
				StringBuffer sb = new StringBuffer("");

				// Every row is asked through the adapter, which keeps the ticks of rows scrolled
				// out of view too.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (adapter.isChecked(i)) {
						sb.append(((GoodsUser) adapter.getItem(i)).getGoodName()).append(",");
					}
				}

				// An empty buffer means no row was checked, so the else branch asks the user to
				// pick goods.
				if (sb.length() > 0) {
					// Drops the trailing comma, so "Tent,Map," becomes "Tent,Map".
					String result = sb.substring(0, sb.length() - 1);
					String[] ary = result.split(",");
					// The limit is on the split pieces: three names give length 3 and are sent,
					// while seven give the overSix toast and nothing is sent.
					if (ary.length > 6) {
						Toast
								.makeText(SharedUserGoodsActivity.this,
										R.string.overSix, Toast.LENGTH_SHORT)
								.show();
					}else{
						/* 定义进度条 */
						progress = new ProgressDialog(
								SharedUserGoodsActivity.this);
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.setTitle("提示");
						progress.setIcon(R.drawable.icon);
						progress.setMessage("正在向新浪微博发送中...");
						progress.setIndeterminate(false);
						progress.setCancelable(true);
						// The button and back-cancel only close the dialog; the send already
						// queued keeps running on its thread.
						progress.setButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}

								});
						progress.show();

						/* 在后台线程中发送微博 */
						HandlerThread handlerThread=new HandlerThread("handler_thread");
						handlerThread.start();
						// Binding the handler to the new thread's looper makes handleMessage, and
						// so the network send, run off the UI thread.
						MyHandler myHandler=new MyHandler(handlerThread.getLooper());
						Message msg=myHandler.obtainMessage();
						Bundle data=new Bundle();
						// The key "result" must match the one read in handleMessage.
						data.putString("result", result);
						msg.setData(data);
						msg.sendToTarget();
					}
				} else {
					Toast.makeText(SharedUserGoodsActivity.this,
							R.string.selectGoods, Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	/* 重写onKeyDown()方法 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count check makes only the first press act, not the auto-repeats of a held
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(SharedUserGoodsActivity.this,
					UserGoodsAllListActivity.class);
			startActivity(intent);
			this.finish();
		}
		// The event is still passed on to the default handling after finishing.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Without a looper argument, a Handler binds to the looper of the thread that creates it.
	 */
	class MyHandler extends Handler{
		public MyHandler(){
			
		}
		public MyHandler(Looper looper){
			super(looper);
		}
		public void handleMessage(Message msg){
			String result = msg.getData().getString("result");
			StringBuffer sb = new StringBuffer("");
			// With title "Beach" and result "Tent,Map", the text becomes "我要去旅行了--旅行名称：Beach
			// 我携带的物品： Tent,Map".
			sb.append("我要去旅行了--旅行名称：");
			sb.append(MyApplication.tripTitle);
			sb.append(" ");
			sb.append("我携带的物品：");
			sb.append(" ");
			sb.append(result);
			OAuthConstant oauth = OAuthConstant.getInstance();
			// The toast is posted from the background thread and says whether the post went out.
			if (oauth.sendWeibo(sb.toString())) {//发送微博
				Toast.makeText(SharedUserGoodsActivity.this,
						"发布成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SharedUserGoodsActivity.this,
						"发布失败！", Toast.LENGTH_SHORT).show();
			}
			// The progress field is the dialog that the share click opened before posting this
			// message.
			progress.cancel();
			// One thread serves one send: it ends once its message is handled.
			getLooper().quit();
		}
	}
}
