/*
 * Loads a four-question survey from the server on a background thread and fills in its question
 * and option labels when the handler receives message 1. It then turns the user's taps into one
 * comma-separated answer string, which it passes to Recommend_LineActivity. Rows 1–4 and rows 5–8
 * each act as a single-choice group: reset or reset2 clears that group's icons, and the chosen
 * label is kept in tianshuString or xiaofeiString. Rows 9–16 toggle on their own and add or remove
 * their label in data. The activity registers with NetBroadcastReceiver in onStart and clears the
 * listener list in onPause, and onNetChange repeats the fetch when connectivity returns.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.QuestionOption;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.submit.Recommend_LineActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷调查页面
 */
public class Activity_Question extends BaseActivity implements View.OnClickListener,
		NetBroadcastReceiver.OnNetChangeListener {
	/**
	 * Tappable option rows, four per question in order (1–4, 5–8, 9–12, 13–16); back closes the
	 * screen.
	 */
	private LinearLayout qustionnaire_1, qustionnaire_2, qustionnaire_3,
			qustionnaire_4, qustionnaire_5, qustionnaire_6, qustionnaire_7,
			qustionnaire_8, qustionnaire_9, qustionnaire_10, qustionnaire_11,
			qustionnaire_12, qustionnaire_13, qustionnaire_14, qustionnaire_15,
			qustionnaire_16,back;
	private Button next;
	/**
	 * Icons that show each row's state by switching between btn_yd_click for selected and btn_yd
	 * for unselected.
	 */
	private ImageView checkBox1, checkBox2, checkBox3, checkBox4, checkBox5,
			checkBox6, checkBox7, checkBox8, checkBox9, checkBox10, checkBox12,
			checkBox11, checkBox13, checkBox14, checkBox15, checkBox16;
	/**
	 * textView3, 8, 13 and 18 receive question texts, and the others receive option labels; the
	 * option label text is what gets submitted.
	 */
	private TextView textView1, textView3, textView4, textView5, textView6,
			textView7, textView8, textView9, textView10, textView11,
			textView12, textView13, textView14, textView15, textView16,
			textView17, textView18, textView19, textView20, textView21,
			textView22;
	/**
	 * For rows 9–16, true means the row is currently unselected, so the next tap selects it.
	 */
	private boolean IsFind9 = true, IsFind10 = true, IsFind11 = true,
			IsFind12 = true, IsFind13 = true, IsFind14 = true, IsFind15 = true,
			IsFind16 = true;
	/**
	 * Raw response, written by the worker thread and read by the handler only after message 1
	 * arrives.
	 */
	private String str;
	/**
	 * Request body holding investigateId; it is kept as a field so that onNetChange can resend the
	 * same request.
	 */
	JSONObject json;
	/**
	 * Labels of the selected rows 9–16, in the order they were tapped.
	 */
	private List<String> data = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call has to
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.qustionnaire);
		initdata();

	}

	private void initdata() {
		// The loading dialog stays up until the handler calls MyApplication.cancle after the
		// response arrives.
		MyApplication.showDialog(this);
		json=new JSONObject();
		back = (LinearLayout) super.findViewById(R.id.qustionnaire_back);
		next = (Button) super.findViewById(R.id.ele_login2);
		qustionnaire_1 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_1);
		qustionnaire_2 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_2);
		qustionnaire_3 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_3);
		qustionnaire_4 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_4);
		qustionnaire_5 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_5);
		qustionnaire_6 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_6);
		qustionnaire_7 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_7);
		qustionnaire_8 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_8);
		qustionnaire_9 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_9);
		qustionnaire_10 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_10);
		qustionnaire_11 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_11);
		qustionnaire_12 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_12);
		qustionnaire_13 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_13);
		qustionnaire_14 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_14);
		qustionnaire_15 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_15);
		qustionnaire_16 = (LinearLayout) super
				.findViewById(R.id.qustionnaire_16);

		checkBox1 = (ImageView) super.findViewById(R.id.checkBox1);
		checkBox2 = (ImageView) super.findViewById(R.id.checkBox2);
		checkBox3 = (ImageView) super.findViewById(R.id.checkBox3);
		checkBox4 = (ImageView) super.findViewById(R.id.checkBox4);
		checkBox5 = (ImageView) super.findViewById(R.id.checkBox5);
		checkBox6 = (ImageView) super.findViewById(R.id.checkBox6);
		checkBox7 = (ImageView) super.findViewById(R.id.checkBox7);
		checkBox8 = (ImageView) super.findViewById(R.id.checkBox8);
		checkBox9 = (ImageView) super.findViewById(R.id.checkBox9);
		checkBox10 = (ImageView) super.findViewById(R.id.checkBox10);
		checkBox11 = (ImageView) super.findViewById(R.id.checkBox11);
		checkBox12 = (ImageView) super.findViewById(R.id.checkBox12);
		checkBox13 = (ImageView) super.findViewById(R.id.checkBox13);
		checkBox14 = (ImageView) super.findViewById(R.id.checkBox14);
		checkBox15 = (ImageView) super.findViewById(R.id.checkBox15);
		checkBox16 = (ImageView) super.findViewById(R.id.checkBox16);

		textView1 = (TextView) super.findViewById(R.id.textView1);
		textView3 = (TextView) super.findViewById(R.id.textView3);
		textView4 = (TextView) super.findViewById(R.id.textView4);
		textView5 = (TextView) super.findViewById(R.id.textView5);
		textView6 = (TextView) super.findViewById(R.id.textView6);
		textView7 = (TextView) super.findViewById(R.id.textView7);
		textView8 = (TextView) super.findViewById(R.id.textView8);
		textView9 = (TextView) super.findViewById(R.id.textView9);
		textView10 = (TextView) super.findViewById(R.id.textView10);
		textView11 = (TextView) super.findViewById(R.id.textView11);
		textView12 = (TextView) super.findViewById(R.id.textView12);
		textView13 = (TextView) super.findViewById(R.id.textView13);
		textView14 = (TextView) super.findViewById(R.id.textView14);
		textView15 = (TextView) super.findViewById(R.id.textView15);
		textView16 = (TextView) super.findViewById(R.id.textView16);
		textView17 = (TextView) super.findViewById(R.id.textView17);
		textView18 = (TextView) super.findViewById(R.id.textView18);
		textView19 = (TextView) super.findViewById(R.id.textView19);
		textView20 = (TextView) super.findViewById(R.id.textView20);
		textView21 = (TextView) super.findViewById(R.id.textView21);
		textView22 = (TextView) super.findViewById(R.id.textView22);
		json.put("investigateId", "1");
		// The HTTP call runs off the main thread, and the result comes back through handler so
		// that views are only touched on the UI thread.
		new Thread() {
			public void run() {
				str = HttpPostUtil.httpPost(Api.GetQuestionAndOptionByInvestigateTypeId,
						json, false);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
 
		// Click listeners are attached while the request may still be running, so a tap made
		// before the response stores whatever label text the layout currently holds.
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		qustionnaire_1.setOnClickListener(this);
		qustionnaire_2.setOnClickListener(this);
		qustionnaire_3.setOnClickListener(this);
		qustionnaire_4.setOnClickListener(this);
		qustionnaire_5.setOnClickListener(this);
		qustionnaire_6.setOnClickListener(this);
		qustionnaire_7.setOnClickListener(this);
		qustionnaire_8.setOnClickListener(this);
		qustionnaire_9.setOnClickListener(this);
		qustionnaire_10.setOnClickListener(this);
		qustionnaire_11.setOnClickListener(this);
		qustionnaire_12.setOnClickListener(this);
		qustionnaire_13.setOnClickListener(this);
		qustionnaire_14.setOnClickListener(this);
		qustionnaire_15.setOnClickListener(this);
		qustionnaire_16.setOnClickListener(this);

	}

	/**
	 * Created during onCreate with no looper argument, so it is bound to the main thread's looper
	 * and its code runs on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// There are three outcomes: a null or empty body shows an error toast, the
				// "NetError" marker shows a toast asking for network, and anything else is parsed
				// as the survey.
				if (str != null && !"".equals(str)) {
					if (str.equals("NetError")) {
						
						Toast.makeText(Activity_Question.this, "请开启网络", Toast.LENGTH_SHORT).show();
						
						
					} else{
						// Needs at least 16 QuestionOption entries, one per option; entries 0, 4,
						// 8 and 12 also supply the question text for their group.
						List<QuestionOption> list=JSON.parseArray(str,QuestionOption.class);
						textView3.setText(list.get(0).getQuestion());
						textView4.setText(list.get(0).getQuestionOption());
						textView5.setText(list.get(1).getQuestionOption());
						textView6.setText(list.get(2).getQuestionOption());
						textView7.setText(list.get(3).getQuestionOption());
						textView8.setText(list.get(4).getQuestion());
						textView9.setText(list.get(4).getQuestionOption());
						textView10.setText(list.get(5).getQuestionOption());
						textView11.setText(list.get(6).getQuestionOption());
						textView12.setText(list.get(7).getQuestionOption());
						textView13.setText(list.get(8).getQuestion());
						textView14.setText(list.get(8).getQuestionOption());
						textView15.setText(list.get(9).getQuestionOption());
						textView16.setText(list.get(10).getQuestionOption());
						textView17.setText(list.get(11).getQuestionOption());
						textView18.setText(list.get(12).getQuestion());
						textView19.setText(list.get(12).getQuestionOption());
						textView20.setText(list.get(13).getQuestionOption());
						textView21.setText(list.get(14).getQuestionOption());
						textView22.setText(list.get(15).getQuestionOption());
					}
				} else {
					Toast.makeText(Activity_Question.this, "网络发生错误", Toast.LENGTH_SHORT)
							.show();
				}
				// Reached after every outcome of message 1, so the loading dialog is dismissed
				// whether or not parsing ran.
				MyApplication.cancle();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Answers to the first and second questions; an empty string means nothing has been chosen
	 * yet.
	 */
	String tianshuString = "";
	String xiaofeiString = "";

	/**
	 * Clears all four icons of the first question, so that only the row tapped next shows as
	 * selected.
	 */
	public void reset() {
		checkBox1.setImageResource(R.drawable.btn_yd);
		checkBox2.setImageResource(R.drawable.btn_yd);
		checkBox3.setImageResource(R.drawable.btn_yd);
		checkBox4.setImageResource(R.drawable.btn_yd);
	}

	public void reset2() {
		checkBox5.setImageResource(R.drawable.btn_yd);
		checkBox6.setImageResource(R.drawable.btn_yd);
		checkBox7.setImageResource(R.drawable.btn_yd);
		checkBox8.setImageResource(R.drawable.btn_yd);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
                     case R.id.qustionnaire_back:
                            Activity_Question.this.finish();
                            break;
			// Single-choice branch: each tap replaces tianshuString, and tapping the same row
			// again leaves it selected.
			case R.id.qustionnaire_1:
				reset();
				checkBox1.setImageResource(R.drawable.btn_yd_click);
				tianshuString = textView4.getText().toString();
				break;
			case R.id.qustionnaire_2:
				reset();
				checkBox2.setImageResource(R.drawable.btn_yd_click);
				tianshuString = textView5.getText().toString();
				break;
			case R.id.qustionnaire_3:
				reset();
				checkBox3.setImageResource(R.drawable.btn_yd_click);
				tianshuString = textView6.getText().toString();
				break;
			case R.id.qustionnaire_4:
				reset();
				checkBox4.setImageResource(R.drawable.btn_yd_click);
				tianshuString = textView7.getText().toString();
				break;
			// Same single-choice handling for the second question, with the result stored in
			// xiaofeiString.
			case R.id.qustionnaire_5:
				reset2();
				checkBox5.setImageResource(R.drawable.btn_yd_click);
				xiaofeiString = textView9.getText().toString();
				break;
			case R.id.qustionnaire_6:
				reset2();
				checkBox6.setImageResource(R.drawable.btn_yd_click);
				xiaofeiString = textView10.getText().toString();
				break;
			case R.id.qustionnaire_7:
				reset2();
				checkBox7.setImageResource(R.drawable.btn_yd_click);
				xiaofeiString = textView11.getText().toString();
				break;
			case R.id.qustionnaire_8:
				reset2();
				checkBox8.setImageResource(R.drawable.btn_yd_click);
				xiaofeiString = textView12.getText().toString();
				break;
			// Toggle branch, shared in form by rows 9–16; List.remove(Object) removes the first
			// entry equal to the label text.
			case R.id.qustionnaire_9:
				if (IsFind9) {
					checkBox9.setImageResource(R.drawable.btn_yd_click);
					data.add(textView14.getText().toString());
					IsFind9 = false;
				} else {
					checkBox9.setImageResource(R.drawable.btn_yd);
					data.remove(textView14.getText().toString());
					IsFind9 = true;
				}
				break;

			case R.id.qustionnaire_10:
				if (IsFind10) {
					checkBox10.setImageResource(R.drawable.btn_yd_click);
					data.add(textView15.getText().toString());
					IsFind10 = false;
				} else {
					checkBox10.setImageResource(R.drawable.btn_yd);
					data.remove(textView15.getText().toString());
					IsFind10 = true;
				}
				break;
			case R.id.qustionnaire_11:
				if (IsFind11) {
					checkBox11.setImageResource(R.drawable.btn_yd_click);
					data.add(textView16.getText().toString());
					IsFind11 = false;
				} else {
					checkBox11.setImageResource(R.drawable.btn_yd);
					data.remove(textView16.getText().toString());
					IsFind11 = true;
				}
				break;
			case R.id.qustionnaire_12:
				if (IsFind12) {
					checkBox12.setImageResource(R.drawable.btn_yd_click);
					data.add(textView17.getText().toString());
					IsFind12 = false;
				} else {
					checkBox12.setImageResource(R.drawable.btn_yd);
					data.remove(textView17.getText().toString());
					IsFind12 = true;
				}
				break;
			case R.id.qustionnaire_13:
				if (IsFind13) {
					checkBox13.setImageResource(R.drawable.btn_yd_click);
					data.add(textView19.getText().toString());
					IsFind13 = false;
				} else {
					checkBox13.setImageResource(R.drawable.btn_yd);
					data.remove(textView19.getText().toString());
					IsFind13 = true;
				}
				break;

			case R.id.qustionnaire_14:
				if (IsFind14) {
					checkBox14.setImageResource(R.drawable.btn_yd_click);
					data.add(textView20.getText().toString());
					IsFind14 = false;
				} else {
					checkBox14.setImageResource(R.drawable.btn_yd);
					data.remove(textView20.getText().toString());
					IsFind14 = true;
				}
				break;
			case R.id.qustionnaire_15:
				if (IsFind15) {
					checkBox15.setImageResource(R.drawable.btn_yd_click);
					data.add(textView21.getText().toString());
					IsFind15 = false;
				} else {
					checkBox15.setImageResource(R.drawable.btn_yd);
					data.remove(textView21.getText().toString());
					IsFind15 = true;
				}
				break;

			case R.id.qustionnaire_16:
				if (IsFind16) {
					checkBox16.setImageResource(R.drawable.btn_yd_click);
					data.add(textView22.getText().toString());
					IsFind16 = false;
				} else {
					checkBox16.setImageResource(R.drawable.btn_yd);
					data.remove(textView22.getText().toString());
					IsFind16 = true;
				}
				break;
			case R.id.ele_login2:
				System.err.println(""+data.size());
				// Submission needs at least one answer from any question; otherwise a toast is
				// shown and nothing is started.
				if (data.size() != 0 || !"".equals(tianshuString)
						|| !"".equals(xiaofeiString)) {
					// With data present, each loop prepends its entries. For example,
					// tianshuString "A", xiaofeiString "B" and data ["x","y"] start as "A,B", then
					// become "x,A,B", then "y,x,A,B", so the multi-choice labels appear in reverse
					// tap order.
					String string = "";
					if (data.size() == 0) {
						if (!"".equals(tianshuString)
								&& "".equals(xiaofeiString))
							string = tianshuString;
						else if ("".equals(tianshuString)
								&& !"".equals(xiaofeiString))
							string = xiaofeiString;
						else if (!"".equals(tianshuString)
								&& !"".equals(xiaofeiString))
							string = tianshuString + "," + xiaofeiString;
					} else {
						if (!"".equals(tianshuString)
								&& "".equals(xiaofeiString)) {
							string = tianshuString;
							int len = data.size();
							for (int i = 0; i < len; i++) {
								string = data.get(i) + "," + string;
							}
						} else if ("".equals(tianshuString)
								&& !"".equals(xiaofeiString)) {
							string = xiaofeiString;
							int len = data.size();
							for (int i = 0; i < len; i++) {
								string = data.get(i) + "," + string;
							}
						} else if (!"".equals(tianshuString)
								&& !"".equals(xiaofeiString)) {
							string = tianshuString + "," + xiaofeiString;
							int len = data.size();
							for (int i = 0; i < len; i++) {
								string = data.get(i) + "," + string;
							}
						}else{
							// Only multi-choice answers exist here, so they are joined in tap
							// order: ["x","y"] gives "x,y".
							string=data.get(0);
							int len = data.size();
							for (int i = 1; i < len; i++) {
								string = string + "," + data.get(i);
							}
						}
					}
					Intent intent = new Intent(
							Activity_Question.this,
							Recommend_LineActivity.class);
					// The next screen reads the answers from the "string" extra.
					intent.putExtra("string", string);
					startActivity(intent);
				} else {
					Toast.makeText(Activity_Question.this, "请选择你喜欢的栏目",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetChange() {
		// A network state of 0 is treated as offline. Ncishu and Ycishu are used so that the
		// offline toast shows once per outage and the refetch runs once per reconnection.
		if (NetUtils.getNetworkState(this) == 0) {

			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(Activity_Question.this, "请连接网络", Toast.LENGTH_SHORT).show();
			}

		} else {
			// On the first connected callback after an outage, the flags are flipped and the
			// survey request is sent again with the same json body.
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				new Thread() {
					public void run() {
						str = HttpPostUtil.httpPost(Api.GetQuestionAndOptionByInvestigateTypeId,
								json, false);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the whole static listener list rather than removing only this activity, so other
		// registered listeners stop getting callbacks until they add themselves again.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers again every time the activity becomes visible, which pairs with the clear in
		// onPause.
		NetBroadcastReceiver.mListeners.add(this);
	}
}
