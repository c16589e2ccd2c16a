/*
 * Holds screen navigation shared across the app in one lazily created, stateless singleton. Each
 * method builds an explicit Intent for a target screen, puts its arguments under fixed string keys
 * that the receiving screen must read back, and starts it. Many methods cast the Context to
 * Activity to call startActivityForResult, finish or overridePendingTransition, so callers of
 * those methods must pass an Activity. One method also gates the background upgrade check on a
 * time stored in shared preferences.
 */
package com.talsanor.fz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.talsanor.fz.R;
import com.talsanor.fz.friends.FriendsManagerActivity;
import com.talsanor.fz.friends.NewTagResultActivity;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.sevice.UpgradeHandler;
import com.talsanor.fz.task.UpgradeTask;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.discover.DiscoverSubAc;
import com.talsanor.fz.ui.home.CommentsActivity;
import com.talsanor.fz.ui.home.UserTagContentActivity;
import com.talsanor.fz.ui.home.ViewSingleImageActivity;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.ui.publish.PublishEnterTagActivity;
import com.talsanor.fz.ui.publish.template.TemplateListActivity;
import com.talsanor.fz.ui.publish.template.TemplateManagerActivity;
import com.talsanor.fz.ui.signin.EnterVerificationCodeActivity;
import com.talsanor.fz.ui.signin.LoginActivity;
import com.talsanor.fz.ui.signin.PhoneLoginActivity;
import com.talsanor.fz.ui.signin.PhoneRegisterActivity;
import com.talsanor.fz.ui.signin.PhoneRegisterFristActivity;
import com.talsanor.fz.ui.signin.ResetPasswrodActivity;
import com.talsanor.fz.ui.web.ViewURLActivity;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.QuickContent;
import com.talsanor.fz.vo.template.Template;

import java.io.Serializable;
import java.util.List;

public class ListCommonMethod {

	/**
	 * Created on the first getInstance call. The class has no other fields, so every caller shares
	 * one stateless object.
	 */
	private static ListCommonMethod listCommonMethod = null;

	/**
	 * Synchronized so that two threads racing on the first call cannot each create an instance.
	 */
	public static synchronized ListCommonMethod getInstance() {
		if (listCommonMethod == null) {
			listCommonMethod = new ListCommonMethod();
		}

		return listCommonMethod;
	}

	/**
	 * Starts MainActivity and finishes the caller so it leaves the back stack. The transition
	 * override comes after both calls, so it applies to this switch.
	 */
	public void jumpToLoginOrMainActivity(Context context){
		Intent it = new Intent(context,MainActivity.class);
		context.startActivity(it);
		((Activity)context).finish();
		((Activity)context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	public void jumpToLoginActivity(Context context){
		Intent it = new Intent(context,LoginActivity.class);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	public void jumpToMainActivity(Context context){
		Intent it = new Intent(context,MainActivity.class);
		context.startActivity(it);
		((Activity)context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	/**
	 * Starts for result with request code 101, so the caller's onActivityResult sees 101 when
	 * PhoneLoginActivity returns.
	 */
	public void jumpToPhoneLoginActivity(Context context,int type){
		Intent it = new Intent();
		it.setClass(context, PhoneLoginActivity.class);
		it.putExtra("key_auth_type",type);
		((Activity)context).startActivityForResult(it,101);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	/**
	 * Unlike its neighbours, this method keeps the default transition and accepts any Context.
	 */
	public void jumpToResetPasswordActivity(Context context,String mobileNumber,String code){
		Intent it = new Intent(context,ResetPasswrodActivity.class);
		it.putExtra("key_mobileNumber", mobileNumber);
		it.putExtra("key_code", code);
		context.startActivity(it);
	}
	
	public void jumpToPhoneRegisterActivity(Context context,String mobileNumber,String code,int type){
		Intent it = new Intent(context,PhoneRegisterActivity.class);
		it.putExtra("key_mobileNumber", mobileNumber);
		it.putExtra("key_code", code);
		it.putExtra("key_auth_type", type);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	public void jumpToEnterVerificationCodeActivity(Context context,String account,int auth_type,int type){
		Intent it = new Intent(context,EnterVerificationCodeActivity.class);
		it.putExtra("key_account", account);
		it.putExtra("key_auth_type", auth_type);
		it.putExtra("key_type", type);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	public void jumpToPhoneRegisterFristActivity(Context context,int type){
		Intent it = new Intent();
		it.setClass(context, PhoneRegisterFristActivity.class);
		it.putExtra("key_auth_type", type);
		((Activity)context).startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
	
	public void jumpToSetPhoneNickActivity(Context context,int requestCode){
	}
	
	/**
	 * LinkUtils sends taps on non-app links here; the URL goes to ViewURLActivity under the "url"
	 * key.
	 */
	public void jumpToViewUrlActivity(String url,Context context){
		Logs.i("jumpToViewUrlActivity:", url);
		Intent it = new Intent(context,ViewURLActivity.class);
		it.putExtra("url", url);
		context.startActivity(it);
	}
	
	/**
	 * Only type 2 or 3 starts for result, and that path needs an Activity context. For any other
	 * type, requestCode is ignored and any Context works.
	 */
	public void jumpToFriendsManagerActivity(Context context,long groupId, int type,int pageType,int requestCode){
		Intent it = new Intent(context,FriendsManagerActivity.class);
		it.putExtra("groupId", groupId);
		it.putExtra("pageType", pageType);
		it.putExtra("type", type);
		if(type == 2 || type == 3){
			((Activity)context).startActivityForResult(it, requestCode);
		}else{
			context.startActivity(it);
		}
	}
	
	public void jumpToFriendsManagerActivity(Context context,long groupId, int type,int requestCode,List<QuickContent> selectQuickList){
		Intent it = new Intent(context,FriendsManagerActivity.class);
		it.putExtra("groupId", groupId);
		it.putExtra("type", type);
		// Because of the cast, the List passed in must be Serializable, such as an ArrayList, or
		// this line throws ClassCastException. This overload sends no pageType.
		it.putExtra("users",  (Serializable) selectQuickList);
		if(type == 2 || type == 3){
			((Activity)context).startActivityForResult(it, requestCode);
		}else{
			context.startActivity(it);
		}
	}
	

	public void jumpToUpgradeServiceFromStart(Context context){
		// The saved time is read in milliseconds with a default of 0, so with nothing stored the
		// check always runs. This method never writes that time.
		SharedPreferences preferences = context.getSharedPreferences("photocus", Activity.MODE_PRIVATE);
    	Long postTime = preferences.getLong("UpgradeLater", 0);
			// check for upgrades at most once every 72 hours
			if(System.currentTimeMillis() - postTime >=  1000 * 60 * 60 * 72){
				UpgradeHandler upgradeHandler = new UpgradeHandler(context);
				UpgradeTask upgradeTask = new UpgradeTask(context,upgradeHandler,1);
				upgradeTask.execute();
		}
	}
	
	/**
	 * A null or empty URL does nothing. Otherwise the system picks an app for ACTION_VIEW, and
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
	 */
	public void jumpToActionViewActivity(Context context,String url){
		if(!TextUtils.isEmpty(url)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
		}
	}
	
	public void jumpToNewTagResultActivity(Context context,String tags,String originals){
		Intent it = new Intent(context,NewTagResultActivity.class);
		it.putExtra("tags", tags);
		// The extra key is "original" even though the parameter is named originals.
		it.putExtra("original", originals);
		context.startActivity(it);
	}
	
	public void jumpToTemplateManagerActivity(Context context,int requestCode){
		Intent it = new Intent(context,TemplateManagerActivity.class);
		// key_type is always 1 here, and the result comes back to the caller under requestCode.
		it.putExtra("key_type", 1);
		((Activity)context).startActivityForResult(it, requestCode);
	}
	
	/**
	 * The commonJump overloads pass values under the generic keys tag_string, tag_int and
	 * tag_long, so the target screen must read those keys.
	 */
	public void commonJump(Context context,Class<?> cls){
		Intent it = new Intent(context,cls);
		context.startActivity(it);
	}
	
	public void commonResultJump(Context context,Class<?> cls,int requestCode){
		Intent it = new Intent(context,cls);
		((Activity)context).startActivityForResult(it, requestCode);
	}
	
	public void commonJump(Context context,Class<?> cls,long number,int type){
		Intent it = new Intent(context,cls);
		it.putExtra("tag_int", type);
		it.putExtra("tag_long", number);
		context.startActivity(it);
	}
	
	public void commonJump(Context context,Class<?> cls,String name,int type,long number){
		Intent it = new Intent(context,cls);
		it.putExtra("tag_string", name);
		it.putExtra("tag_int", type);
		it.putExtra("tag_long", number);
		context.startActivity(it);
	}
	
	/**
	 * The comments screen gets the post ID, the author's talsanorID, and the type under postType.
	 */
	public void jumpToCommentActivity(Context context,long postID,long postTalsanorID,int type){
		Intent intent = new Intent(context, CommentsActivity.class);
		intent.putExtra("postID", postID);
		intent.putExtra("postTalsanorID", postTalsanorID);
		intent.putExtra("postType",type);
		context.startActivity(intent);
	}
	
	
	/**
	 * A talsanorID of 0 opens nothing. An ID equal to Customer.talsanorId opens
	 * PersonCenterActivity and any other ID opens UserActivity, both with the same three extras.
	 */
	public void jumpToUserInfoActivity(long talsanorID,String uName,String avatar,Context context){
		if(talsanorID != 0){
			if(talsanorID == Customer.talsanorId){
				Intent intent = new Intent(context,PersonCenterActivity.class);
				intent.putExtra("key_talsanorID",talsanorID);
				intent.putExtra("key_userName",uName);
				intent.putExtra("key_avatar",avatar);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context,UserActivity.class);
				intent.putExtra("key_talsanorID",talsanorID);
				intent.putExtra("key_userName",uName);
				intent.putExtra("key_avatar",avatar);
				context.startActivity(intent);
			}
		}
	}
	
	
	
	public void jumpToPublishEnterTagActivity(Context context,String path,int type,String tag,long tagID,int width,int height,Template template,String location){
		Intent intent = new Intent(context, PublishEnterTagActivity.class);
		intent.putExtra("key_path", path);
		intent.putExtra("key_type", type);
		intent.putExtra("key_tag", tag);
		intent.putExtra("key_tagID", tagID);
		intent.putExtra("key_width", width);
		intent.putExtra("key_height", height);
		intent.putExtra("key_template", template);
		intent.putExtra("key_location", location);
		((Activity)context).startActivity(intent);
	}
	
	/**
	 * Both DiscoverSubAc overloads fix tag_int at 3. This one also sends key_tagID, while the
	 * name-only overload, which LinkUtils uses for hashtag taps, leaves it out.
	 */
	public void jumpToDiscoverSubAc(Context context,long tagId,String tagName,boolean isAc,int isBrand){
		Intent it = new Intent(context,DiscoverSubAc.class);
		it.putExtra("key_tagID", tagId);
		it.putExtra("tag_string", tagName);
		it.putExtra("isAc", isAc);
		it.putExtra("tag_int", 3);
		it.putExtra("isBrand", isBrand);
		((Activity)context).startActivity(it);
	}
	
	public void jumpToDiscoverSubAc(Context context,String tagName,boolean isAc,int isBrand){
		Intent it = new Intent(context,DiscoverSubAc.class);
		it.putExtra("tag_string", tagName);
		it.putExtra("isAc", isAc);
		it.putExtra("tag_int", 3);
		it.putExtra("isBrand", isBrand);
		((Activity)context).startActivity(it);
	}
	
	public void jumpToUserTags(Context context,long tagId,String tagName,long userID,int isBrand){
		Intent it = new Intent(context,UserTagContentActivity.class);
		it.putExtra("key_tagID", tagId);
		it.putExtra("key_tagName", tagName);
		it.putExtra("userID", userID);
		it.putExtra("isBrand", isBrand);
		((Activity)context).startActivity(it);
	}
	
	/**
	 * The context is cast to Activity. LinkUtils passes the tapped view's context here, so that
	 * context must itself be an Activity.
	 */
	public void jumpToSinglePostActivity(Context context,long postID,int type,long postTalsanorID){
		Intent intent = new Intent(context, SinglePostActivity.class);
		intent.putExtra("postID", postID);
		intent.putExtra("type", type);
		intent.putExtra("postTalsanorID", postTalsanorID);
		((Activity) context).startActivity(intent);	
	}
	
	
	/**
	 * A null or empty image path opens nothing.
	 */
	public void jumpToViewSingleImageActivity(Context context,String pic){
		if(!TextUtils.isEmpty(pic)){
			Intent viewIntent = new Intent(context, ViewSingleImageActivity.class);
			viewIntent.putExtra("key_imagePath", pic);
			context.startActivity(viewIntent);
		}
	}
	
	public void jumpToViewSingleImageActivity(Context context,String pic,boolean removeSurfix){
		if(!TextUtils.isEmpty(pic)){
			Intent viewIntent = new Intent(context, ViewSingleImageActivity.class);
			viewIntent.putExtra("key_imagePath", pic);
			// Same as the one-path form, plus the boolean under the "surfix" key.
			viewIntent.putExtra("surfix", removeSurfix);
			context.startActivity(viewIntent);
		}
	}
	
	/**
	 * Opens TemplateListActivity with the template's ID and name as extras.
	 */
	public void jumpToTemplateListActivity(Context context,long templateID,String templateName){
		Intent intent = new Intent(context,TemplateListActivity.class);
		intent.putExtra("key_template_id", templateID);
		intent.putExtra("key_template_name", templateName);
		context.startActivity(intent);
	}
}
