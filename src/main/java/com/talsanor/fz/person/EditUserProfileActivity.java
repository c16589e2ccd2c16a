/*
 * Lets the user edit their profile and save it to the server and the local cache. initView loads
 * the cached UserInfo63 from CommonService and fills the views. Sex, birthday and city are chosen
 * through a dialog, a date picker and another activity. An avatar goes camera or gallery, then
 * cropImage, then the crop result, then updateUserAvatar, and it uploads at once. Confirm sends
 * the view texts through editProfile, and every server result arrives as a handler message that
 * closes the dialogs, writes cusInfo back under key 30 on success and broadcasts updateUserInfo.
 */
package com.talsanor.fz.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.CameraOrLibrary;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;

/**
 * @ClassName EditUserProfileActivity.java
 * @discription 编辑个人资料的活动执行类
 */
public class EditUserProfileActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout editNickname, editSex, editBirth, editIdiograph,
						 editLocation, editJob, editCompany, editSchool;
	private EditText showNickname, showIdiograph, showJob, showCompany, showSchool;
	private TextView showSex, showLocation, showBirth, titleView;
	private GridView first;
	private LinearLayout parent;
	/**
	 * Start as copies of the cached profile. editProfile sends the current view texts, so of these
	 * only userSex is what gets saved.
	 */
	private String userName, userAvatar, userBirthday, userLocation, userJob, 
		   userCompany, userSchool, userIdiograph;
	private String[] sexGroup;
	private int userSex;
	private InputMethodManager inputMethodManager;
	private int nameLength, pos;
	private RelativeLayout cancelLayout, editAvata;
	private ImageView showAvatar;
	private Dialog saveDialog, mDialog;
	private CommonService service;
	private Context context;
	/**
	 * path is the local avatar file path, set after cropping and cleared when an upload fails.
	 * fileName is the base name shared by the camera file, the crop output and the upload.
	 */
	private String month, day, path, fileName;
	private File file;
	private UserInfo63 cusInfo;
	private Button confirm;
	/**
	 * Reused by judgeBitmapDimension for a bounds-only decode.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private InputStream inputStream = null;
	/**
	 * Broadcast action sent both when the screen is closed with the back button and after a
	 * successful save.
	 */
	public static String updateUserInfo = "Update_UserInfo";
	/**
	 * Request code for the crop screen's result, handled in onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	public static final int MSG_UPLOADING = 0x15;
	/**
	 * Server code from the last avatar upload, read by handler message 3. Inside onActivityResult
	 * a parameter of the same name hides it.
	 */
	private String resultCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores fileName in case the activity was recreated while the external camera or crop
		// screen was open. onActivityResult needs it to find the captured and cropped files.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		setContentView(R.layout.activity_edit_profile);
		context = EditUserProfileActivity.this;
		service = new CommonService(context);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	/**
	 * 组件初始化
	 */
	public void initView() {
		// Reads the profile object cached under key 30, the same key the handler writes back to.
		// The lines that follow assume it is not null.
		cusInfo  = (UserInfo63) service.commonGetObjectData(30);
		pos = service.getCount(42);
		userName = cusInfo.getNickName();
		userAvatar = cusInfo.getAvatar();
		userIdiograph = cusInfo.getDesc();
		userSex = cusInfo.getSex();
		userLocation = cusInfo.getAddress();
		userJob = cusInfo.getProfession();
		userCompany = cusInfo.getCompany();
		userSchool = cusInfo.getSchool();
		userBirthday = cusInfo.getBirthday();
		
		sexGroup = getResources().getStringArray(R.array.select_sex);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		first = (GridView) findViewById(R.id.lv_first);
		ImageView bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLine.setVisibility(View.GONE);
		parent = (LinearLayout) findViewById(R.id.title_header);
        cancelLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        cancelLayout.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.inclue_edit);
        confirm.setText(R.string.confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.edit_profile);
		
		// The title, confirm text and back icon turn black only when the count stored under key 42
		// is 0 or 8. Any other value keeps the layout's colours.
		int count = service.getCount(42);
		if (count == 0 || count == 8) {
			titleView.setTextColor(Color.BLACK);
			confirm.setTextColor(Color.BLACK);
			ImageView backBtn = (ImageView) findViewById(R.id.iv_back_icon);
			backBtn.setImageResource(R.drawable.btn_back_black);
		}
		
		editNickname = (LinearLayout) findViewById(R.id.profile_edit_nickname);
		editNickname.setOnClickListener(this);
		showNickname = (EditText) findViewById(R.id.profile_show_nickname);
		/* 设置账户名称 */
		showNickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns only when the length is exactly 20. The watcher itself never shortens the
				// text.
				if (s.toString().length() == 20) {
					Toasts.toastMessage("仅限20个字", context);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		showNickname.setText(userName);
		UserInfoUtils.setSelection(showNickname);
		
		showAvatar = (ImageView) findViewById(R.id.profile_show_avatar);
		showSex = (TextView) findViewById(R.id.profile_show_sex);
		// userSex indexes sexGroup. An out-of-range index is caught, and the sex text stays as the
		// layout set it.
		try {
			showSex.setText(sexGroup[userSex]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		editSex = (LinearLayout) findViewById(R.id.profile_edit_sex);
		editSex.setOnClickListener(this);
		
        /* 设置个人所在城市 */
		getID(editLocation, R.id.profile_edit_location, this);
		showLocation = (TextView) findViewById(R.id.profile_show_location);
		UserInfoUtils.setNotEmptyText(userLocation, showLocation);
		
		editJob = (LinearLayout) findViewById(R.id.profile_edit_job);
		showJob = (EditText) findViewById(R.id.profile_show_job);
		UserInfoUtils.setNotEmptyText(userJob, showJob);
		editJob.setOnClickListener(this);

		/* 设置所在工作单位 */
		getID(editCompany, R.id.profile_edit_company, this);
		showCompany = (EditText) findViewById(R.id.profile_show_company);
		UserInfoUtils.setNotEmptyText(userCompany, showCompany);
		/* 设置学校 */
		getID(editSchool, R.id.profile_edit_school, this);
		showSchool = (EditText) findViewById(R.id.profile_show_school);
		UserInfoUtils.setNotEmptyText(userSchool, showSchool);
		
		showBirth = (TextView) findViewById(R.id.profile_show_birthday);
		editBirth = (LinearLayout) findViewById(R.id.profile_edit_birthday);
		editBirth.setOnClickListener(this);
		UserInfoUtils.setNotEmptyText(userBirthday, showBirth);
		
		/* 设置个性签名 */
		getID(editIdiograph, R.id.profile_edit_introduce_yourself,this);
		showIdiograph = (EditText) findViewById(R.id.profile_show_introduce_yourself);
		UserInfoUtils.setHtmlText(userIdiograph, showIdiograph);
		UserInfoUtils.setSelection(showIdiograph);
		
		/* 设置头像 */
		editAvata = (RelativeLayout) findViewById(R.id.profile_edit_avatar);
		editAvata.setOnClickListener(this);
		UserInfoUtils.setAvatar(userAvatar, showAvatar);
		
		// Width is the screen width minus 40dp. Height is two rows of (screen minus 80dp) / 5 plus
		// 10dp, and integer division truncates before the doubling. For example, with 1080 screen
		// pixels, 240 for 80dp and 30 for 10dp: (1080 - 240) / 5 = 168, times 2 = 336, plus 30 =
		// 366.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)first.getLayoutParams();
		params.width = Const.screenWidth - Utils.getDip(context, 40);
		params.height = ((Const.screenWidth - Utils.getDip(context, 80)) / 5) * 2 + Utils.getDip(context, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_edit_avatar:
			Utils.hideSoftInpuFromWindow(showNickname, context);
			// The positive choice captures a photo with the camera, and the negative choice picks
			// one from the gallery.
			DialogUtils.selectPhotoDialog(true, context, new	DialogUtils.DialogClickListener() {

				@Override
				public void doPositive() {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Makes sure the per-user directory exists before the camera app is told to
					// write into it.
					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
					if (!file.exists()) {
						file.mkdirs();
					}
					// Joins the RandomFile.toBase36 results of the id and the current time, so
					// each capture gets a new name.
					fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
					// judgeBitmapDimension rebuilds this exact path, with the same "_150" removal,
					// to find the captured photo, so the two must stay in step.
					file = new File(ServerHost.LOCAL_THUMBNAIL_PATH	+ Customer.talsanorId, fileName.replace("_150", "") + ".jpg");
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
					startActivityForResult(cameraIntent, CameraOrLibrary.CAMERA);
				}

				@Override
				public void doNegative() {
					// The gallery path also needs fileName, because the crop output and the upload
					// both use it.
					fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
					Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    		Intent wrapperIntent = Intent.createChooser(imageIntent, "");
					startActivityForResult(wrapperIntent, CameraOrLibrary.LIBRARY);
				}
			});
			break;
		case R.id.profile_edit_nickname:
			userName = showNickname.getText().toString();
			UserInfoUtils.setSelection(showNickname);
			break;
		case R.id.profile_edit_sex:
			// Preselects the current userSex. The choice is kept only in memory until confirm
			// sends it.
			new AlertDialog.Builder(this).setSingleChoiceItems(sexGroup,userSex,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							String mySex = sexGroup[which];
							showSex.setText(mySex);
							userSex = which;
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.profile_edit_birthday:
			Calendar calendar = Calendar.getInstance();
			// A non-empty birthday must be laid out as yyyy-MM-dd, since fixed substrings are cut
			// from it. For example, "1990-03-07" gives 1990, month 3 - 1 = 2 (Calendar months
			// start at zero) and day 7.
			if (!TextUtils.isEmpty(userBirthday)) {
				calendar.set(Integer.parseInt(userBirthday.substring(0, 4)),
						(Integer.parseInt(userBirthday.substring(5, 7)) - 1),
						Integer.parseInt(userBirthday.substring(8, 10)));
			}
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so values below 9 are months 1 to 9 and need a
					// leading zero. For example, 2 becomes "03" and 11 becomes "12".
					if (monthOfYear < 9) {
						month = "0" + Integer.toString(monthOfYear + 1);
					} else {
						month = Integer.toString(monthOfYear + 1);
					}
					// Pads single-digit days, so 7 becomes "07".
					if (dayOfMonth < 10) {
						day = "0" + Integer.toString(dayOfMonth);
					} else {
						day = Integer.toString(dayOfMonth);
					}
					userBirthday = year + "-" + month + "-" + day;
					
					try {
						// A date after now shows a toast and clears the shown birthday, though
						// userBirthday keeps the picked string. editProfile sends the shown text,
						// so the cleared value is what gets saved.
						long bir = Utils.stringToLong(userBirthday,"yy-MM-dd");
						long now = System.currentTimeMillis();
						if(now - bir < 0) {
						    Toasts.toastMessage("Baby，老实呆在娘胎里吧！", context);
						    showBirth.setText("");
						} else {
	                        showBirth.setText(userBirthday);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
			};
			// Opens on the stored birthday, or on today when none is set.
			DatePickerDialog dateDialog = new DatePickerDialog(context,dateListener, calendar.get(Calendar.YEAR),
							 calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
			dateDialog.show();
			break;
		case R.id.profile_edit_introduce_yourself:
			userIdiograph = showIdiograph.getText().toString();
			UserInfoUtils.setSelection(showIdiograph);
			break;
		case R.id.profile_edit_location:
			Intent intentCity = new Intent();
			intentCity.setClass(context, ShowCityActivity.class);
			// Request code 113 is matched in onActivityResult, which reads the "key_city" extra.
			startActivityForResult(intentCity, 113);
			break;
		case R.id.profile_edit_job:
			UserInfoUtils.setSelection(showJob);
			userJob = showJob.getText().toString();
			break;
		case R.id.profile_edit_company:
			UserInfoUtils.setSelection(showCompany);
			userCompany = showCompany.getText().toString();
			break;
		case R.id.profile_edit_school:
			userSchool = showSchool.getText().toString();
			UserInfoUtils.setSelection(showSchool);
			break;
		case R.id.btnLayout:
			// The back button closes the screen without sending the text fields. Any avatar upload
			// has already happened by then.
			if (path != null) {
				Logs.i("path-=0------", path + "------" + cusInfo.getAvatar());
			}
			this.sendBroadcast(new Intent(updateUserInfo));
			finish();
			break;
		case R.id.inclue_edit:
			editProfile();
			break;
		default:
			break;
		}
	}
	
	/******************************************************************
	 * 方法名称：updateUserAvatar() 
	 * 功 能：上传用户修改的头像 
	 * 参 数：@param photoName 存在手机上的图片名称
	 * 参 数：@param photoPath 相片存在手机上的路径 
	 * 返回值类型：void
	 ******************************************************************/
	private void updateUserAvatar(String photoName, String photoPath) {
		// This loading dialog is closed by the handler on both message 2 and message 3.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		CustomerReq63.updateAvatar(photoPath, photoName,new RequestCallback<BaseResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				// No response arrives on this path, so message 3 reports a null code.
				resultCode = null;
				handler.sendEmptyMessage(3);
			}

			@Override
			public void done(BaseResp response) {
				// Stored in the field before the message is posted, because message 3 reads it
				// from there. Posting through the handler runs the UI work on the thread that
				// created it.
				resultCode = response.getCode();
				Logs.i("resul", resultCode + "--------");
				// Only the code "200" counts as success. Every other code reaches message 3.
				if (response.getCode().equals("200")) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through, and no state changes.
		if (resultCode == Activity.RESULT_OK) {
			// Camera and gallery results both go to cropImage, which tells them apart by
			// requestCode.
			if (requestCode == CameraOrLibrary.CAMERA) {
				cropImage(data, requestCode);
			} else if (requestCode == CameraOrLibrary.LIBRARY) {
				cropImage(data, requestCode);
			} else if (requestCode == FILECHOOSER_RESULTCODE) {
				/** Show the cropped picture and upload it **/
				if (Const.MODEL.equals("Meizu")) {
					Bitmap imageData = data.getParcelableExtra("data");
					if (imageData == null) {
						String filePath = data.getStringExtra("filePath");
						if (!TextUtils.isEmpty(filePath)) {
							Logs.i("filePath", filePath + "----------------");
							Picasso.with(this).load(new File(filePath)).into(showAvatar);
						}
					}
				} else {
					// Other models read the file that cropImage told the crop screen to write: the
					// directory, "/", fileName and ".jpg".
					path = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/" + fileName + ".jpg";
					Picasso.with(this).load(new File(path)).into(showAvatar);
				}
				// The upload starts as soon as cropping returns, whether or not confirm is ever
				// pressed.
				updateUserAvatar(fileName, path);
			} else if(requestCode == 113) {
                userLocation = data.getStringExtra("key_city");
				showLocation.setText(userLocation);
			}
		}
	}

	/******************************************************************
	 * 方法名称：cropImage()
	 * 功 能：剪切调用照相机获取的图片
	 * 参 数：@param data
	 * 参 数：@param requestCode 
	 * 返回值类型：void
	 ******************************************************************/
	private void cropImage(Intent data, int requestCode) {
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
		}
		// The crop output is written into this per-user directory, so it must exist first.
		File file = new File(ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId);
		if (!file.exists()) {
			file.mkdirs();
		}
		// When no uri is found, no crop screen opens and the avatar flow simply stops.
		Uri uri = judgeBitmapDimension(data, requestCode);
		if (uri != null) {
			// Asks for a square 1:1 crop scaled to 300×300 and written to dir/fileName.jpg. Its
			// result comes back with FILECHOOSER_RESULTCODE.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("output", Uri.fromFile(new File(file.getAbsolutePath() + "/" + fileName + ".jpg")));
			startActivityForResult(Intent.createChooser(intent,	getString(R.string.crop_photo)), FILECHOOSER_RESULTCODE);
		}
	}
	
	/******************************************************************
	 * 方法名称：judgeBitmapDimension() 
	 * 功 能：判断Bitmap的维数
	 *  参 数：@param data
	 * 参 数：@param requestCode
	 * 参 数：@return
	 * 参 数：@throws OutOfMemoryError 
	 * 返回值类型：Uri
	 ******************************************************************/
	private Uri judgeBitmapDimension(Intent data, int requestCode)throws OutOfMemoryError {
		// Finds the source image: the camera file for CAMERA, or the returned content uri for
		// LIBRARY. The image is opened only to read its bounds, and the uri is returned even when
		// opening it fails.
		Uri uri = null;
		ContentResolver cr = getContentResolver();
		if (requestCode == CameraOrLibrary.CAMERA) {
			// Must match the path given to the camera in doPositive.
			file = new File(ServerHost.LOCAL_THUMBNAIL_PATH	+ Customer.talsanorId, fileName.replace("_150", "")+ ".jpg");
			try {
				uri = Uri.fromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == CameraOrLibrary.LIBRARY) {
			if (data != null) {
                uri = data.getData();
			}
		}
		
		if(uri == null) {
		    uri = null;
		} else {
	        try {
	            inputStream = cr.openInputStream(uri);
	            // inJustDecodeBounds makes the decode fill in only the image size, without loading
	            // pixels. The flag is left set on the shared options.
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeStream(inputStream, null, options);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } finally {
	            // Closes the stream and clears the field in finally, so no stream stays open after
	            // either the success or the not-found case.
	            if (inputStream != null) {
	                try {
	                    inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                inputStream = null;
	            }
	        }
        }
		return uri;
	}

	/*************************************
	 * 编辑资料
	 ************************/
	private void editProfile() {
		// A white colour pair is sent along with every profile edit.
		Colors info = new Colors();
		info.setColorName("FFFFFF");
		info.setTextColor("FFFFFF");
		saveDialog = DialogUtils.createDialog(this);
		saveDialog.show();
		// The description is sent with a trailing space appended, and updateUserInfo stores it the
		// same way.
		CustomerReq63.editProfile(userSex, showBirth.getText().toString(),
				showIdiograph.getText().toString() + " ",
				showLocation.getText().toString(), showJob.getText().toString(),
				showCompany.getText().toString(), showSchool.getText()
						.toString(), showNickname.getText().toString(), info,
						new RequestCallback<BaseResp>() {
							@Override
							public void done(BaseResp response) {
								if (response != null&& response.getCode().equals("200")) {
									handler.sendEmptyMessage(0);
								} else {
									// The failure message carries the server code, or null when
									// there was no response, for CodeRespondUtils.
									handler.obtainMessage(1, response != null ? response.getCode() : null).sendToTarget();
								}
							}
							@Override
							public void onException(ILoveGameException iloveGameException) {
								// No code is attached here, so message 1 passes null to
								// CodeRespondUtils.
								handler.sendEmptyMessage(1);
							}
						});
	}
	
	/**
	 * Toggles the soft keyboard with no show flags and HIDE_IMPLICIT_ONLY.
	 */
	public void showSoftInputWindow() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

	/**
	 * Message 0 means the save succeeded, 1 the save failed, 2 the avatar upload succeeded and 3
	 * it failed. Each message first closes both loading dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.cancelDialog(saveDialog);
			DialogUtils.cancelDialog(mDialog);
			switch (msg.what) {

			case 0: /************** 编辑成功 ***************************/
				// Copies the view values into cusInfo before the insert, so the cache holds the
				// edited profile.
				updateUserInfo();
				service.insert(30, cusInfo);
				Toasts.toastMessage("修改成功", context);
				sendBroadcast(new Intent(updateUserInfo));
				finish();
				break;
			case 1: /*********************** 设置失败 ***************************/
				String code = (String) msg.obj;
				CodeRespondUtils.codeResponde(context, code);
				break;
			case 2: /*********************** 上传头像成功 ***************************/
				Toasts.toastMessage("上传头像成功", context);
				// The avatar is recorded as the local file path, not as anything returned by the
				// server.
				cusInfo.setAvatar(path);
				service.insert(30, cusInfo);
				Customer.avatar = path;
                confirm.setEnabled(true);
				break;
			case 3:
				// Clearing path stops a later save from storing the avatar that failed to upload,
				// since updateUserInfo skips an empty path.
				path = null;
				CodeRespondUtils.codeResponde(context, resultCode);
				break;
			default:
				break;
			}
		}
	};
	
	/*************************************
	 * 个人资料更新本地数据库的值
	 ************************/
	private void updateUserInfo() {
		// Mirrors what editProfile sent, including the trailing space on the description. It also
		// updates the static Customer nickname, and the avatar only when path is not empty.
		cusInfo.setNickName(showNickname.getText().toString());
		cusInfo.setTalsanorID(Customer.talsanorId);
		cusInfo.setDesc(showIdiograph.getText().toString() + " ");
		cusInfo.setSex(userSex);
		cusInfo.setBirthday(showBirth.getText().toString());
		cusInfo.setAddress(showLocation.getText().toString());
		cusInfo.setCompany(showCompany.getText().toString());
		cusInfo.setSchool(showSchool.getText().toString());
		cusInfo.setProfession(showJob.getText().toString());
		Customer.nickName = showNickname.getText().toString();
		if (!TextUtils.isEmpty(path)) {
			Customer.avatar = path;
			cusInfo.setAvatar(path);
		}
	}
}
