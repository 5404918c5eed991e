/*
 * Shows the logged-in user's profile (avatar, nickname, sex, phone and email) fetched from the
 * server, and lets the user change sex and avatar on this screen, while nickname, phone and email
 * changes open other screens. Each network call runs on a plain background thread, which stores
 * its raw reply in a field and posts a Message with what 1 (profile load), 2 (sex update) or 3
 * (avatar upload) to handler. The handler parses that reply and updates the views. Every request
 * uses the json field as its body. The avatar path goes from camera or gallery, through a square
 * crop, to the upload, and onActivityResult routes each step by its request code.
 */
package com.lannetix.liuliu.route;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.AppUser;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.krelve.view.CustomAlertDialog;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver.OnNetChangeListener;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.setup.Add_EmailActivity;
import com.lannetix.liuliu.setup.Change_NameActivity;
import com.lannetix.liuliu.setup.Modify_Phone_Activity;
import com.lannetix.liuliu.utils.AppBase64EncryTool;
import com.lannetix.liuliu.utils.CircleImageView;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** 个人信息的界面 */
public class PersonalDataActivity extends BaseActivity implements
		OnClickListener, OnNetChangeListener {
	private LinearLayout personalRT;
	private RelativeLayout headRT, nicknameRT, genderRT, phoneRT, emailRT;
	private CircleImageView civ_photo;
	private LayoutInflater mInflater;
	/**
	 * Request body shared by every post. Keys put for login, sex or image stay in it, so later
	 * posts send them too.
	 */
	JSONObject json = new JSONObject ();
	private Dialog dialog;
	/**
	 * Request codes that tell onActivityResult which step returned: gallery 11, camera 12, crop
	 * 13.
	 */
	public static final int REQUEST_CODE_CAMERA = 12;
	public static final int REQUEST_CODE_OPENPICS = 11;
	public static final int REQUEST_CODE_ZOOM = 13;
	private TextView personal_xingbie, preson_name, preson_phone, preson_email;
	/**
	 * xbstr is read in initView before any fetch finishes, so it holds the layout's initial text.
	 * A sex update that gets no reply puts it back.
	 */
	private String xbstr,xbstrss = null;

	private String txStr;
	/**
	 * str, sexStr and imgstr hold the raw replies written by the worker threads for what 1, 2 and
	 * 3. The handler reads them after the message arrives.
	 */
	private String str;
	private String sexStr, imgstr;
	/**
	 * Profile from the last successful what==1 parse. Later branches read its sex and image URL to
	 * restore views.
	 */
	AppUser resultt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_data);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView has already started one fetch, so the first showing sends two requests, and
		// each return to this screen refreshes the profile. The listener added here is removed in
		// onPause.
		ThreadTest();
		NetBroadcastReceiver.mListeners.add(this);
	}

	/** 初始化该界面的组件 */
	private void initView() {
		// Loading dialog that the what==1 branch of handler closes with MyApplication.cancle.
		MyApplication.showDialog(PersonalDataActivity.this);
		mInflater = LayoutInflater.from(this);
		civ_photo = (CircleImageView) findViewById(R.id.head_img);
		personalRT = (LinearLayout) findViewById(R.id.set_personaldata_back);
		headRT = (RelativeLayout) findViewById(R.id.personal_touxiang_rt);
		nicknameRT = (RelativeLayout) findViewById(R.id.personal_nicheng_rt);
		genderRT = (RelativeLayout) findViewById(R.id.personal_xingbie_rt);
		phoneRT = (RelativeLayout) findViewById(R.id.personal_shouji_rt);
		emailRT = (RelativeLayout) findViewById(R.id.personal_youxiang_rt);
		personal_xingbie = (TextView) super.findViewById(R.id.personal_xingbie);
		xbstr = personal_xingbie.getText().toString();
		preson_name = (TextView) super.findViewById(R.id.preson_name);
		preson_phone = (TextView) super.findViewById(R.id.preson_phone);
		preson_email = (TextView) super.findViewById(R.id.preson_email);
		ThreadTest();
		personalRT.setOnClickListener(this);
		phoneRT.setOnClickListener(this);
		emailRT.setOnClickListener(this);
		nicknameRT.setOnClickListener(this);
		genderRT.setOnClickListener(this);
		headRT.setOnClickListener(this);
	}

	/** 链接服务器开线程所用 */
	private void ThreadTest() {
		// The credentials are put before the login check, so json holds them even when the user is
		// sent to login.
		json.put("loginPhoneNumber", MyApplication.user_phone);// 手机号
		json.put("loginPwd", MyApplication.user_pasword);// 密码
		// "".equals(null) is false, so the null test after it is reached without throwing. An
		// empty or a null phone both count as not logged in.
		if("".equals(MyApplication.user_phone)||MyApplication.user_phone==null){
			Toast.makeText(PersonalDataActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(PersonalDataActivity.this,
					Login_Activity.class);
			startActivity(intent);
			// finish() takes this screen off the back stack, so leaving login does not come back
			// to an empty profile.
			finish();
		}else{
		new Thread() {
			public void run() {
				// 联网获取个人信息
				str = HttpPostUtil.httpPost(Api.Personinfo, json, false);
				System.out.println("_+_+_+_++++++" + str);
				Message msg = new Message();
				// what 1 sends the reply in str to the profile branch of handler.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_personaldata_back:
			finish();
			break;
		case R.id.personal_touxiang_rt: // 跳转到设置个人头像
			showPhotoDialog();
			break;
		case R.id.personal_nicheng_rt: // 跳转到修改昵称界面 
			Intent intent3 = new Intent(PersonalDataActivity.this,
					Change_NameActivity.class);
			startActivity(intent3);
			break;
		case R.id.personal_xingbie_rt: // 跳转到设置个人性别
			showGenderDialog();
			break;
		case R.id.personal_shouji_rt: // 跳转到修改手机号码
			Intent intent1 = new Intent(PersonalDataActivity.this,
					Modify_Phone_Activity.class);
			startActivity(intent1);
			break;
		case R.id.personal_youxiang_rt:// 跳转到修改个人邮箱
			Intent intent2 = new Intent(PersonalDataActivity.this,
					Add_EmailActivity.class);
			startActivity(intent2);
			break;
		// cancel, openPhones and openCamera are buttons in the sheet built by showPhotoDialog.
		// That method sets this activity as their listener and assigns dialog, so these cases only
		// run after it.
		case R.id.cancel:
			// 取消
			dialog.cancel();
			break;
		case R.id.openPhones:
			// 打开图库 
			openPhones();
			break;
		case R.id.openCamera: // 打开相机
			openCamera();
			break;
		}
	}

	/** 选择性别的dialog */
	private void showGenderDialog() {
		RadioGroup radioGroup = (RadioGroup) mInflater.inflate(
				R.layout.dialog_user_gender, null);
		final RadioButton radio1 = (RadioButton) radioGroup
				.findViewById(R.id.delivery_1);
		final RadioButton radio2 = (RadioButton) radioGroup
				.findViewById(R.id.delivery_2);
		// The label changes as soon as a radio is checked, before save. handler puts back an
		// earlier value when the save fails.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				if (checkedId == radio1.getId()) {
					personal_xingbie.setText(radio1.getText().toString());
				} else if (checkedId == radio2.getId()) {
					personal_xingbie.setText(radio2.getText().toString());
				}
			}
		});

		CustomAlertDialog dialog = new CustomAlertDialog(this).builder()
				.setTitle("请选择性别").setView(radioGroup)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					};
				});
		dialog.setPositiveButton("保存", new OnClickListener() {
			// 保存
			@Override
			public void onClick(View v) {
				
				// Maps the label to the server code by text replacement: "男" becomes "1" and "女"
				// becomes "2". An empty label is sent as "".
				json.put("sex", personal_xingbie.getText().toString().replace("男", "1").replace("女", "2"));
				// 链接服务器开线程修改信息
				new Thread() {
					public void run() {
						// 将json传递走并联网返回Login_Result
						sexStr = HttpPostUtil.httpPost(Api.UpdatePersonalInfo,
								json, false);
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}.start();
			}
		});
		// Not cancelable by back or outside touch, so the user must press save or cancel.
		dialog.setCancelable(false);
		dialog.show();
	}

	/** 选择头像的dialog */
	private void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		view.findViewById(R.id.openCamera).setOnClickListener(this);
		view.findViewById(R.id.openPhones).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/** 打开相机 */
	private void openCamera() {
		// Closes the choice sheet first. The camera writes its picture to temp_photo.png in the
		// external cache, the same path onActivityResult rebuilds for REQUEST_CODE_CAMERA.
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getExternalCacheDir(), "temp_photo.png")));
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/** 打开图库 */
	private void openPhones() {
		// Closes the sheet. The URI of the picked image comes back in data.getData() under
		// REQUEST_CODE_OPENPICS.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_CODE_OPENPICS);
	}

	/** 结果的返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		switch (requestCode) {
		case REQUEST_CODE_OPENPICS:// 打开图片
			// No data means nothing was picked. Returning here also skips the super call at the
			// end.
			if (data == null) {
				return;
			}
			System.out.println(data);
			startPhotoZoom(data.getData());
			break;
		case REQUEST_CODE_CAMERA:// 照相
			System.out.println("----" + data);
			// With EXTRA_OUTPUT set, the picture is read from the file passed in, not from data,
			// so the path is rebuilt.
			if (resultCode == RESULT_OK) {
				File file = new File(getExternalCacheDir(), "temp_photo.png");
				startPhotoZoom(Uri.fromFile(file));
			}
			break;
		case REQUEST_CODE_ZOOM:// 设置
			if (resultCode == RESULT_OK) {
				// send image
				System.out.println("开始设置");
				File file2 = new File(getExternalCacheDir(), "temp.png");
				// Reads the crop that startPhotoZoom asked to be written to temp.png.
				Bitmap photo = getBitmapFromUri(Uri.fromFile(file2), this);
				if (photo == null) {// 裁剪的图片不存在或无法读取, 头像不变
					break;
				}
				// The preview is shown before the upload. A failed upload replaces it in the
				// what==3 branch.
				civ_photo.setImageBitmap(photo);

				// Initial buffer capacity of 4 bytes per pixel, so a 500×500 crop gives 1,000,000
				// bytes. PNG at quality 100 is lossless, and the bytes are then Base64-encoded by
				// AppBase64EncryTool.
				int size = photo.getWidth() * photo.getHeight() * 4;
				ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
				photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] imagedata = baos.toByteArray();
				txStr = AppBase64EncryTool.encode(imagedata);
				json.put("imgData", txStr);
				json.put("imgName", "touxiang.jpg");
				// The phone is put again so the upload carries the current login value.
				json.put("loginPhoneNumber", MyApplication.user_phone);
				new Thread() {
					@Override
					public void run() {
						// 联网修改头像
						imgstr = HttpPostUtil.httpPost(Api.UpdateImg, json,
								false);
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}.start();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 打开照片的裁剪 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 selection scaled to 500×500 and written to temp.png in
		// the external cache, where the REQUEST_CODE_ZOOM branch reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getExternalCacheDir(), "temp.png")));
		startActivityForResult(intent, REQUEST_CODE_ZOOM);
	}

	/**
	 * Returns null instead of throwing when the URI can't be opened or decoded. The crop branch
	 * treats null as keeping the current avatar.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					mContext.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages run there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null or empty reply means the post got nothing. "NetError" is a separate reply
				// string, and the handler shows a turn-on-network toast for it.
				if (str == null || "".equals(str)) {
					MyApplication.cancle();
					Toast.makeText(PersonalDataActivity.this,
							"连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					if (str.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(PersonalDataActivity.this, "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						try {
							// On a parse failure the loader is closed and resultt keeps its
							// earlier value. The break leaves the switch.
							resultt = JSONObject.parseObject(str, AppUser.class);
						} catch (JSONException e) {
							MyApplication.cancle();
							Toast.makeText(PersonalDataActivity.this,
									"连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
							break;
						}
						// 从网络取到头像
						ImageLoader.getInstance().displayImage(
								Api.picture + resultt.getImgUrl(), civ_photo);
						// 设置昵称
						preson_name.setText(resultt.getNickName());
						// Server sex codes map back to labels: "1" to 男 and "2" to 女. Null or any
						// other value shows empty.
						if (resultt.getSex() == null) {
							personal_xingbie.setText("");
						} else {
							if (resultt.getSex().equals("1")) {
								personal_xingbie.setText("男");
							} else if (resultt.getSex().equals("2")) {
								personal_xingbie.setText("女");
							} else {
								personal_xingbie.setText("");
							}
						}
						// 设置手机号和邮箱
						preson_phone.setText("" + resultt.getLoginPhoneNumber());
						preson_email.setText(resultt.getEmail());
					}

				}
				// Closes the loader on every path that reaches here, including a successful parse.
				MyApplication.cancle();
				break;

			case 2:
				if (sexStr == null || "".equals(sexStr)) {
					Toast.makeText(PersonalDataActivity.this,
							"链接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
					personal_xingbie.setText(xbstr);
				} else {
					if (sexStr.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(PersonalDataActivity.this, "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						// A null from parseReply, or a result other than "ok" ignoring case,
						// counts as failure.
						Login_Result result = HttpPostUtil.parseReply(sexStr, Login_Result.class);
						if (result != null && "ok".equalsIgnoreCase(result.getResult())) {
							Toast.makeText(PersonalDataActivity.this, "修改成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(PersonalDataActivity.this, "网络故障，请稍后尝试", Toast.LENGTH_SHORT)
									.show();
							personal_xingbie.setText(resultt.getSex());
						}
					}

				}
				
				break;
			case 3:
				// Clears both ImageLoader caches so the avatar shown after the reload is fetched
				// anew rather than served from cache.
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();

				if (imgstr == null || "".equals(imgstr)) {
					Toast.makeText(PersonalDataActivity.this,
							"连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
					civ_photo.setImageResource(R.drawable.wd_img_touxiang);
				} else {
					if (imgstr.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(PersonalDataActivity.this, "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						Login_Result result = HttpPostUtil.parseReply(imgstr, Login_Result.class);
						if (result != null && "ok".equalsIgnoreCase(result.getResult())) {
							// On success the profile is fetched again, and the what==1 branch then
							// shows the new avatar.
							ThreadTest();
						} else {
							Toast.makeText(PersonalDataActivity.this, "网络故障，请稍后尝试", Toast.LENGTH_SHORT)
									.show();
							ImageLoader.getInstance().displayImage(
									Api.picture + resultt.getImgUrl(),
									civ_photo);
						}
					}

				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/***** 监听网络 ********/
	@Override
	public void onNetChange() {
		// 无网络连接的情况下 只提示一次
		if (NetUtils.getNetworkState(this) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(PersonalDataActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				// Same fetch as ThreadTest but without its login check. The reply goes through the
				// what==1 branch.
				new Thread() {
					public void run() {
						// 联网获取个人信息
						str = HttpPostUtil.httpPost(Api.Personinfo, json, false);
						System.out.println("_+_+_+_++++++" + str);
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
		// Pairs with the add in onResume, so a paused screen gets no network callbacks.
		NetBroadcastReceiver.mListeners.remove(this);
	}
}
