/*
 * Turns @mentions, #tags# and http addresses in a TextView into clickable links, and sends taps on
 * those links to app screens. extractMentionLink adds URLSpans through Linkify and builds xiaozumi
 * URIs for mentions and tags. stripUnderlines must run after that, because it only swaps spans
 * already on the text for URLSpanNoUnderline. On a tap, getUriString first rewrites server group
 * and photo addresses into xiaozumi URIs. onClick then picks a screen and either hands navigation
 * to the ListCommonMethod singleton or starts the user screens itself.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.vo.Customer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {

	public static final String SCHEMA = "xiaozumi://profile";
	public static final String SCHEMA_GAME_AREA = "xiaozumi://app_game_area";
	public static final String SCHEMA_GAME_CARD_SHARE = "xiaozumi://app_shared_card";
	public static final String SCHEMA_USERSHARE = "xiaozumi://app_user_shared";
	public static final String SCHEMA_GROUP = "xiaozumi://group";
	public static final String SCHEMA_CREATE_GROUP = "xiaozumi://app_create_guild";
	public static final String SCHEMA_POST = "xiaozumi://app_user_post";
	public static final String SCHEMA_FLOOW = "xiaozumi://app_user_follow";
	public static final String SCHEMA_USERGROUP = "xiaozumi://app_user_group";
	public static final String SCHEMA_ATPERSON_NEWPAGE = "xiaozumi://app_at";
	public static final String SCHEMA_PHOTO = "xiaozumi://content";
	public static final String SCHEMAGROUPSTR = ServerHost.SERVER +"/group/";
	public static final String SCHEMAPHOTOSTR1 = ServerHost.SERVER +"/w";
	public static final String SCHEMAPHOTOSTR2 = ServerHost.SERVER +"/m";
	public static final String SCHEMA_HOT = "xiaozumi://app_page";
	public static final String HOT_STYLE = "type";
	public static final String SCHEMA_GROUP_STYLE = "xiaozumi://category";
	public static final String GROUP_STYLE_CID = "cid";
	public static final String GROUP_STYLE_NAME = "title";
	public static final String SCHEMA_NEWWEB = "xiaozumi://new_web";
	public static final String SCHEMA_PUSHWEB = "xiaozumi://pushweb";
	public static final String SCHEMA_GROUP_NUMBER = "xiaozumi://app_group_number";
	public static final String SCHEMA_CREATE_GROUP_GID = "gID";
	public static final String SCHEMA_CREATE_GTOKEN = "gToken";
	public static final String SCHEMANAME = "xiaozumi";
	public static final String SCHEMA_PERSON_NAME_TYPE = "name";
	public static final String SCHEMA_GRAOUP_MM_AREA = "xiaozumi://app_group_mm";
	public static final String SCHEMA_APP_SAVECARD = "xiaozumi://app_save_eCard";
	public static final String SCHEMA_APP_NEWPAGE = "xiaozumi://app_newpage";
	public static final String SCHEMA_TAG = "xiaozumi://tag";

	public static final String PARAM_PHOTO_TYPE = "type";
	public static final String PARAM_PHOTO_DINGZAIID = "talsanorID";
	public static final String PARAM_DIINGZAIID = "talsanorID";
	public static final String PARAM_PHOTO_ID = "id";
	public static final String PARAM_UID = "userName";
	public static final String PARAM_NICKNAME = "nickName";
	public static final String PARAM_AVATAR = "avatar";
	public static final String PARAM_URL = "url";
	public static final String PARAM_ZONE_ID = "id";
	public static final String PARAM_GROUP_ID = "groupID";
	public static final String PARAM_GID = "groupID";
	public static final String PARAM_PATH = "path";
	public static final String PARAM_GNAME = "groupName";
	public static final String PARAM_GAME = "gname";
	public static final String PARAM_url = "url";
	public static final String PARAM_cover = "cover";
	public static final String PARAM_TAG_NAME = "tagName";
	public static final String PERSON_USER_PATH = ServerHost.SERVER+"/user/";
	public static final String GROUP_PATH = ServerHost.SERVER+"/group/";
	public static final String GROUP_G_PATH = ServerHost.SERVER+"/g/";
	public static final String PATH_URL = "path";

	public static void extractMentionLink(TextView firstIdentityTv) {
		if (firstIdentityTv != null) {
			// Clears the view's automatic link mask so that only the three patterns below add link
			// spans.
			firstIdentityTv.setAutoLinkMask(0);
			// Matches a lazy run of word characters after @ and stops where a non-word character
			// or the end follows: in "hi @tom!" it matches "@tom" with group 1 "tom".
			Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)");

			String resultString = String.format("%s/?%s=", SCHEMA,
					PARAM_UID);
			// Linkify puts the scheme string in front of the value the transform filter returns,
			// so each mention links to the scheme plus the bare name.
			Linkify.addLinks(firstIdentityTv, pattern, resultString, null,
					new Linkify.TransformFilter() {

						@Override
						public String transformUrl(Matcher matchs, String _str) {
							String str = null;
							str = matchs.group(1);
							return str;
						}
					});
			Pattern pattern2 = Pattern.compile("#(\\w+?)#");
			String resultString2 = String.format("%s/?%s=", SCHEMA_TAG,
					PARAM_TAG_NAME);
			Linkify.addLinks(firstIdentityTv, pattern2, resultString2, null,
					new Linkify.TransformFilter() {

						@Override
						public String transformUrl(Matcher matchs, String url) {
							String str = null;
							str = matchs.group(1);
							return str;
						}
					});
			
			// Only http addresses match; they are linked wherever they appear in the text.
			String web = "http://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?";
			Pattern pattern3 = Pattern.compile(web);
			String resultString3 = String.format("");
			// Returns the whole match, group 0, so the link keeps the full http address.
			Linkify.addLinks(firstIdentityTv, pattern3, resultString3, null,
					new Linkify.TransformFilter() {

				@Override
				public String transformUrl(Matcher matchs, String url) {
					String str = null;
					str = matchs.group();
					return str;
				}
			});
		}
	}

	/**
	 * Span that stripUnderlines puts in place of each URLSpan. It draws links in a fixed blue with
	 * no underline, and its onClick does in-app navigation instead of the base span's URL
	 * handling.
	 */
	private static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}
		@Override
		public void updateDrawState(TextPaint tp) {
			super.updateDrawState(tp);
			// Set after super.updateDrawState, so this colour and the removed underline replace
			// what the base span applied.
			tp.setColor(Color.parseColor("#33b5e5"));
			tp.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// Server group and photo addresses come back as xiaozumi URIs; null means the rewrite
			// threw, and the tap is then ignored.
			String uriStr = getUriString(getURL());
			if(uriStr == null){
				return;
			}
			// Branch order matters: anything without "xiaozumi" opens in the in-app web view,
			// profile links go by nickname, hashtags open the tag's page, a server photo address
			// opens the post, and a xiaozumi URL matching none of these does nothing.
			if(!uriStr.contains("xiaozumi")){
				startActivity(widget,uriStr);
			}else if(uriStr.contains("xiaozumi://profile")){
				startActivityToNickName(widget,uriStr);
			}else if(uriStr.startsWith(SCHEMA_TAG)){
				// The tag name is the text after the last "=", e.g. "cats". It opens DiscoverSubAc
				// by name with isAc false and isBrand 0.
				ListCommonMethod.getInstance().jumpToDiscoverSubAc(widget.getContext(), uriStr.substring(uriStr.lastIndexOf("=") + 1), false, 0);
			}else if(uriStr.startsWith(SCHEMA_PHOTO)){
				Uri uri = Uri.parse(uriStr);
				// Both query parameters go through Long.parseLong, so a URI missing either one
				// makes parseLong throw NumberFormatException on the null value.
				ListCommonMethod.getInstance().jumpToSinglePostActivity(widget.getContext(), Long.parseLong(uri.getQueryParameter(PARAM_PHOTO_ID)), 0,
						Long.parseLong(uri.getQueryParameter(PARAM_PHOTO_DINGZAIID)));
			}else if(uriStr.contains(PERSON_USER_PATH)){
				startActivityToTalsanorID(widget,uriStr);
			}
		}
		
		/**
		 * Opens the address in ViewURLActivity, then clears any click listener set on the TextView
		 * itself.
		 */
		public void startActivity(View widget,String uriStr){
			Context context = widget.getContext();
			ListCommonMethod.getInstance().jumpToViewUrlActivity(uriStr,context);
			widget.setOnClickListener(null);
		}
		
		public void startActivityToTalsanorID(View widget,String uriStr){
			Context context = widget.getContext();
			// The ID is whatever follows the last slash, e.g. ".../user/123" gives 123; a trailing
			// slash gives an empty string and no jump, and non-digits make parseLong throw.
			String talsanorID = uriStr.substring(uriStr.lastIndexOf("/") + 1, uriStr.length());
			if(!TextUtils.isEmpty(talsanorID)){
				Intent intent = new Intent(context, UserActivity.class);
				intent.putExtra("key_talsanorID", Long.parseLong(talsanorID));
				context.startActivity(intent);
			}
			widget.setOnClickListener(null);
		}
		
		/**
		 * The nickname is the text after the last "=". If it equals Customer.nickName it opens
		 * PersonCenterActivity; any other name opens UserActivity. Both get the name under
		 * key_userName.
		 */
		public void startActivityToNickName(View widget,String uriStr){
			Context context = widget.getContext();
			String nickName = uriStr.substring(uriStr.lastIndexOf("=") + 1, uriStr.length());
			if(nickName.equals(Customer.nickName)){
				Intent intent = new Intent(context, PersonCenterActivity.class);
				intent.putExtra("key_userName", nickName);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context, UserActivity.class);
				intent.putExtra("key_userName", nickName);
				context.startActivity(intent);
			}
			widget.setOnClickListener(null);
		}
		
	}

	/**
	 * Call this after the text already carries URLSpans, e.g. after extractMentionLink; each span
	 * is replaced over the same start and end. If the text is not Spannable, the cast throws
	 * ClassCastException, which is caught, and the view is left as it was.
	 */
	public static void stripUnderlines(TextView textView) {
		if (textView != null) {
			try {
				Spannable s = (Spannable) textView.getText();
				URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
				for (URLSpan span : spans) {
					int start = s.getSpanStart(span);
					int end = s.getSpanEnd(span);
					s.removeSpan(span);
					span = new URLSpanNoUnderline(span.getURL());
					s.setSpan(span, start, end, 0);
				}
				textView.setText(s);
			} catch (ClassCastException e) {
			}
		}
	}
	
	public static String getUriString(String urlstr){
		String subUriStr = null;
		Uri uri = Uri.parse(urlstr);
		String uriStr = uri.toString();
		try {
			if(uriStr.contains(SCHEMAGROUPSTR)){
				subUriStr = getGroupUriString(uriStr);
			}else if(uriStr.contains(SCHEMAPHOTOSTR1)){
				subUriStr = getPhotoUriString(uriStr,true);
			}else if(uriStr.contains(SCHEMAPHOTOSTR2)){
				subUriStr = getPhotoUriString(uriStr,false);
			}else{
				subUriStr = uriStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subUriStr;
	}
	
	/**
	 * With isW the last segment holds one length character, that many characters for the
	 * talsanorID, then the content id, each run through Base62.decode. Otherwise the last two
	 * segments are used: ".../m/12/345" gives talsanorID=12&id=345.
	 */
	public static String getPhotoUriString(String uriStr,boolean isW){
		if(isW){
			String str = uriStr.substring(uriStr.lastIndexOf("/")+1, uriStr.length());
			int num = (int) Base62.decode(str.substring(0, 1));
			int dinfzaiID = (int) Base62.decode(str.substring(1, num+1));
			long id = Base62.decode(str.substring(num+1, str.length()));
			uriStr = SCHEMA_PHOTO+ "?" + PARAM_PHOTO_DINGZAIID+"="+dinfzaiID+"&"+PARAM_PHOTO_ID+"="+id;
		}else{
			// String.split drops trailing empty strings, so ".../m/12/345/" still yields 12 and
			// 345 as the last two entries.
			String[] uriStrs = uriStr.split("/");
			uriStr = SCHEMA_PHOTO+ "?" + PARAM_PHOTO_DINGZAIID+"="+uriStrs[uriStrs.length-2]+"&"+PARAM_PHOTO_ID+"="+uriStrs[uriStrs.length-1];
		}
		return uriStr;
	}
	
	public static String getGroupUriString(String uriStr){
		String str = uriStr.substring(uriStr.lastIndexOf("/") + 1, uriStr.length());
		uriStr = SCHEMA_GROUP + "?" +PARAM_GROUP_ID +"=" +str;
		return uriStr;
	}
}
