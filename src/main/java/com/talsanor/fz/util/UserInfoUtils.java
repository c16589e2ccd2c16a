/*
 * Static helpers that fill Android views from user and feed data: age, sign, avatar, counts
 * shortened to 万 units, and emoji or HTML text. The core is getStreamView, which inflates one of
 * two feed row layouts from a TimeLine, fills it through showTagView, setBottomRespondInfo and
 * loadTopPhoto, and attaches click handlers for photo, like, comment, share, tags and nickname.
 * The static isShowView flag is shared by every row: a photo tap flips it and asks the adapter to
 * redraw, and getStreamView reads it to show or hide the header and bottom bars. A like tap
 * changes the ContentInfo63 at once and sends the request through sendLike; the reply refreshes
 * the host activity's stream and posts a toast through mHandler.
 */
package com.talsanor.fz.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.UIApplication;
import com.talsanor.fz.adapter.TimelineTagsAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.easyshare.ShareDialog;
import com.talsanor.fz.emoji.EmojiData;
import com.talsanor.fz.emoji.MyEmojiService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.person.UserActivity;
import com.talsanor.fz.ui.discover.DiscoverStreamActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.home.TagContentActivity;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.view.AutoAjustSizeTextView;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.view.PagerAdapter;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.group.ContentInfo63;
import com.talsanor.fz.vo.home.Bottom;
import com.talsanor.fz.vo.home.Layout;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.home.TimeLineParams;
import com.talsanor.fz.vo.home.Top;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.talsanor.type.BgColors;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UserInfoUtils
{
	/**
	 * Values of TimeLine.getType() that getStreamView maps to its two row layouts; any other type
	 * yields an empty View.
	 */
	private static final int HOME_PAGE_ITEM_TYPE_FRIST = 0;
	private static final int HOME_PAGE_ITEM_TYPE_SEC = 1;
	/**
	 * Global show or hide state for row headers and bottom bars, shared by all rows, flipped by a
	 * photo tap in bindPhotoOnClickListener and read on every getStreamView call.
	 */
	public static boolean isShowView = true;
	public static void setUserAge(String birth,TextView showAge)
	{
		// Null or empty birth clears the text rather than leaving an earlier value in place.
		if(TextUtils.isEmpty(birth))
		{
			showAge.setText("");
		}
		else
		{
			showAge.setText(Integer.toString(Utils.getAge(birth)));
		}
	}
	
	public static void setUserSign(String birth,TextView showSign)
	{
		if(TextUtils.isEmpty(birth))
		{
			showSign.setText("");
		}
		else
		{
			showSign.setText(Utils.getSign(birth));
		}
	}
	
	public static void setAvatar(String avatar,ImageView showAvatar)
	{
		// A non-empty URL is handed to DownloadManager with the "_150.jpg" suffix appended; an
		// empty one shows the default person icon.
		if(!TextUtils.isEmpty(avatar)){
			DownloadManager.getInstance().requestBitmap(avatar, showAvatar, "_150.jpg");
		}else{
			showAvatar.setImageResource(R.drawable.feed_icon_person_default);
		}
	}
	
	public static void setNotEmptyText(String text,TextView show)
	{
		// Unlike setUserAge, empty text leaves the view's current text untouched, and "<br/>" tags
		// are dropped instead of becoming line breaks.
		if(!TextUtils.isEmpty(text))
		{
			show.setText(text.replaceAll("<br/>", ""));
		}
	}
	
	public static void setEmojiView(String html, TextView view, Context context)
	{
		// Emoji codes are turned into HTML first, and EmojiUtil's image getter then supplies their
		// drawables while Html.fromHtml builds the styled text.
		view.setText(Html.fromHtml(MyEmojiService.getInstance(context).parseEmoji(html), EmojiUtil.getImagetGetter(context), null));
		LinkUtils.stripUnderlines(view);
	}
	
	public static void setTagView(String html, TextView view, Context context)
	{
		// The non-greedy group wraps each #...# run on its own, so "#a# and #b#" gives two font
		// elements instead of one spanning both.
		Pattern pattern1 = Pattern.compile("#(.*?)#");
		String result = pattern1.matcher(html).replaceAll("<font style=\"background:red;border-radius:5px;\">#$1#</font>");
		view.setText(Html.fromHtml(result));
		Logs.i("s1--------",result + "------------");
	}
	
	public static void setEmojiView(String html, TextView view, Context context, boolean isInTiem)
	{
		// Keeps "<br/>" as line breaks when isInTiem is true and removes them otherwise; unlike
		// the three-argument overload it does not strip link underlines.
		String result = MyEmojiService.getInstance(context).parseEmoji(html);
		if(isInTiem){
			view.setText(Html.fromHtml(result, EmojiUtil.getImagetGetter(context), null));
		}else{
			view.setText(Html.fromHtml(result.replaceAll("<br/>", ""), EmojiUtil.getImagetGetter(context), null));
		}
		
	}
	
	public static void setEmojiPic(Context context, String json, ImageView view)
	{
		// Expects JSON with integer keys "e" and "p"; if "e" or "p" is absent, getInteger returns
		// null and unboxing it into int throws a NullPointerException.
		JSONObject jsonObj = (JSONObject) JSONObject.parse(json);
		if (jsonObj != null)
		{
			int packageID = jsonObj.getInteger("e");
			int emojiID = jsonObj.getInteger("p");
			int v = jsonObj.getInteger("v");
			String emojiName = "";
			// Ids below 10 are shifted up by one and prefixed with "0" (3 gives "04"), while
			// larger ids are used unchanged (12 gives "12").
			if (packageID < 10) {
				emojiName = "0" + (packageID + 1);
			} else {
				emojiName = packageID + "";
			}
			// emojiID picks the folder name from EmojiData.emojiKey, so it must be a valid index
			// into that array.
			String path= "emoji/" + EmojiData.emojiKey[emojiID] + "/emoji_"
					+ emojiName + ".png";
			Bitmap map = Utils.getSingleEmoji(context, path);
			Drawable drawable = new BitmapDrawable((Resources) null, map);
			view.setBackgroundDrawable(drawable);
			Logs.i("object-------------------", path + "---------------");
		}
	}
	
	public static void setUserSex(int sex,ImageView profileSex)
	{
		// -1 and any value other than 0, 1 or 2 leave the view as it is; 0 hides it, while 1 and 2
		// change only the image and not the visibility.
		if(sex != -1)
		{
			switch(sex)
			{
			case 0:
					profileSex.setVisibility(View.GONE);
				break;
			case 1:
					profileSex.setImageResource(R.drawable.icon_person_male);
				break;
			case 2:
					profileSex.setImageResource(R.drawable.icon_person_female);
				break;
			}
		}
	}
	
	public static void setHtmlText(String text,TextView view)
	{
		if(!TextUtils.isEmpty(text))
		{
			// Mention links are extracted only when there is text; underline stripping runs in
			// both branches.
			view.setText(Html.fromHtml(text));
			LinkUtils.extractMentionLink(view);
		}
		else
		{
			view.setText("");
		}
		LinkUtils.stripUnderlines(view);
	}
	
	public static String cutNumber(String countText)
	{
		// Strings longer than four characters are parsed as int, so non-numeric text of that
		// length makes Integer.parseInt throw NumberFormatException. Example: "123456" gives n1 =
		// 12 and n2 = 3, so the result is "12.3万".
		if( !TextUtils.isEmpty(countText) && countText.length() > 4)
		{
			int n1 = Integer.parseInt(countText) / 10000;
			int n2 = getNumberAtLast(Integer.parseInt(countText), 4);
			countText = n1 + "." + n2 + "万";
		}
		return countText;
	}
	
	public static String cutNumber(int number)
	{
		String result = "";
		// Values up to 9999, and -1, are returned as plain digits. Example: 10000 gives n1 = 1 and
		// n2 = 0, so the result is "1.0万"; 25600 gives "2.5万", with the last digits cut off rather
		// than rounded.
		if( number != -1 && number > 9999)
		{
			int n1 = number / 10000;
			int n2 = getNumberAtLast(number, 4);
			result = n1 + "." + n2 + "万";
		}
		else
		{
			result = number + "";
		}
		return result;
	}
	
	/**
	 * Returns the digit at position leng counted from the right, starting at 1. Example: number
	 * 12345 and leng 4 are divided by 10 three times (1234, 123, 12), and 12 % 10 gives 2.
	 */
	public static int getNumberAtLast(int number,int leng)
	{
		while(leng > 1)
		{
			number /= 10;
			leng--;
		}
		return number % 10;
	}
	
	public static void setSelection(EditText editView)
	{
		// Moves the cursor to the end of the current text before taking focus, so typing continues
		// after any prefilled content.
		editView.setSelection(editView.getText().length());
		editView.requestFocus();
	}
	
	public static void setTextColorChange(Context context, TextView view, MotionEvent event, int end, int after)
	{
		// Shows the pressed color on ACTION_DOWN and restores the normal color on UP or CANCEL, so
		// a gesture that slides off the view does not leave it in the pressed color; other actions
		// such as MOVE change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://按下修改状态
			view.setTextColor(after);
			break;
		case MotionEvent.ACTION_UP://抬起修改状态
			view.setTextColor(end);
			break;
		case MotionEvent.ACTION_CANCEL:
			view.setTextColor(end);
			break;
		}
	}
	
	public static void setImageClick(Context context, ImageView view)
	{
		Animation hyperspaceJump = AnimationUtils.loadAnimation(context,R.anim.wocao_anim);
		view.startAnimation(hyperspaceJump);
	}
	/**
	 * Callback pair for reporting whether a follow action succeeded or failed.
	 */
	public interface FollowConfirmAfter
	{
		void onSuccess();
		void OnFailure();
	}

	
	public static LayoutInflater getLayoutInflater(Activity ac)
	{
		return LayoutInflater.from(ac);
	}
	
	/**
	 * Requires timeLine.getLayout() and timeLine.getParams() to be non-null, because both are
	 * dereferenced without a check; for type 0, header must be non-null as well. Each call
	 * inflates a new view and does not reuse an earlier one.
	 */
	public static View getStreamView(long serverTime, Activity ac,ViewGroup parent,TimeLine timeLine, View header, final PagerAdapter mAdapter)
	{
		View view = null;
		int type = timeLine.getType();
		Layout layout = timeLine.getLayout();
		Bottom bottom = layout.getBottom();
		TimeLineParams params = timeLine.getParams();
		Top top = layout.getTop();
		final TextView tvLikeCount;
		final TextView tvInfo;
		TimeLine item = timeLine;
		final ImageView ivLikeImg;
		final RoundAngleImageView ivAvatarImg;
		final RelativeLayout rlDownloadLayout;
		ImageView ivMoreView ;
		final CustomerImageView ivPhotoImg;
		final ProgressBar progressBar;
		final RelativeLayout bottomLayout;
		switch (type)
		{
		case HOME_PAGE_ITEM_TYPE_FRIST:
		{
			view = getLayoutInflater(ac).inflate(R.layout.item_list_home_page_1, parent, false);
			ivLikeImg = (ImageView) view.findViewById(R.id.iv_like_img);
			ivPhotoImg = (CustomerImageView) view.findViewById(R.id.iv_photo_img);
			ivAvatarImg = (RoundAngleImageView) view.findViewById(R.id.iv_avatar_img);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			rlDownloadLayout = (RelativeLayout) view.findViewById(R.id.rl_download_layout);
			final TextView tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
			tvInfo = (TextView) view.findViewById(R.id.tv_info);
			tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
			TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
			TextView tvTagName = (TextView) view.findViewById(R.id.tv_tagName);
			tvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
			ivMoreView = (ImageView) view.findViewById(R.id.iv_more);
			bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_layout);
			final RelativeLayout donwloadFatherLayout = (RelativeLayout) view.findViewById(R.id.rl_download_father);
			// The download overlay uses a semi-transparent black (alpha 150) here, and a darker
			// one (alpha 200) in the second layout.
			donwloadFatherLayout.setBackgroundColor(Color.argb(150, 0, 0, 0));
			// In this layout both header and bottom bar follow isShowView in both directions, so
			// rows built after a toggle match the current global state.
			if(isShowView == false)
			{
				bottomLayout.setVisibility(View.GONE);
				header.setVisibility(View.GONE);
			}
			else
			{
				bottomLayout.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
			}
			tvNickName.setText(params.getUser().getNickName());
			if(params != null && !TextUtils.isEmpty(params.getContent().getHtmlText()))
			{
				setEmojiView(params.getContent().getHtmlText(), tvInfo, ac );
				tvInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				tvInfo.setVisibility(View.GONE);
			}
			
			showTagView(params.getTags(), ac, tvTagName);
			// The time line reads as the relative time from getRecentlyTime, then a comma, then
			// the content's model string.
			tvTime.setText(Utils.getRecentlyTime(params.getContent().getCreateDt(),serverTime, ac) + "," + params.getContent().getModel());
			final ImageView ivTran = (ImageView) view.findViewById(R.id.ri_trans);
			setBottomRespondInfo(tvLikeCount, ivAvatarImg, item, ac, ivTran);
			
			loadTopPhoto(ac, top, ivPhotoImg, progressBar);
			final ContentInfo63 content = item.getParams().getContent(); 
			if(content.getIsLike() == 1)
			{
				ivLikeImg.setImageResource(R.drawable.feed_btn_like_on);
			}
			else
			{
				ivLikeImg.setImageResource(R.drawable.feed_btn_like);
			}
			
			// The game download overlay is shown only when the content has a download URL, and its
			// click opens that URL through bindGameDownloadOnClickListener.
			if(!TextUtils.isEmpty(content.getGameDownloadUrl()))
			{
				rlDownloadLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				rlDownloadLayout.setVisibility(View.GONE);
			}
			bindPhotoOnClickListener(ivPhotoImg, header, bottomLayout, mAdapter);
			bindGameDownloadOnClickListener(ac, rlDownloadLayout, content);
			bindMoreOnClickListener(ac, ivMoreView, content,timeLine);
			bindCommentClickListener(ac, ivAvatarImg, content);
			bindLikeClickListener(ac,ivLikeImg,content,HOME_PAGE_ITEM_TYPE_FRIST,params.getLastCommentUser());
			bindDownloadLayoutClickListener(donwloadFatherLayout, content);
			bindNickNameListener(tvNickName, params.getUser(), ac);
			break;
		}
		case HOME_PAGE_ITEM_TYPE_SEC:
		{
			view = getLayoutInflater(ac).inflate(R.layout.item_list_home_page_2, parent, false);
			ivLikeImg = (ImageView) view.findViewById(R.id.iv_like_img);
			ivPhotoImg = (CustomerImageView) view.findViewById(R.id.iv_photo_img);
			AutoAjustSizeTextView tvDescription = (AutoAjustSizeTextView) view.findViewById(R.id.tv_description);
			tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
			ivAvatarImg = (RoundAngleImageView) view.findViewById(R.id.iv_avatar_img);
			TextView tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
			TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
			TextView tvTagName = (TextView) view.findViewById(R.id.tv_tagName);
			RelativeLayout donwloadFatherLayout = (RelativeLayout) view.findViewById(R.id.rl_download_father);
			donwloadFatherLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
			tvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
			ivMoreView = (ImageView) view.findViewById(R.id.iv_more);
			bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_layout);
			// Here the bottom bar is only hidden when isShowView is false; when it is true it
			// keeps the visibility set in the newly inflated layout.
			if(isShowView == false)
			{
				bottomLayout.setVisibility(View.GONE);
			}
			if(bottom != null && !TextUtils.isEmpty(bottom.getText()))
			{
				// The second layout shows the layout bottom text as its description instead of the
				// content HTML used by the first layout.
				tvDescription.setText(Html.fromHtml(bottom.getText(), EmojiUtil.getImagetGetter(ac), null));
				LinkUtils.stripUnderlines(tvDescription);
			}
			else
			{
				tvDescription.setText("");
			}
			tvNickName.setText(params.getUser().getNickName());
			tvTime.setText(Utils.getRecentlyTime(params.getContent().getCreateDt(),serverTime, ac) + "," + params.getContent().getModel());
			showTagView(params.getTags(), ac, tvTagName);
			// No progress bar is passed for this layout, so loadTopPhoto skips hiding one.
			loadTopPhoto(ac, top, ivPhotoImg, null);
			ImageView ivTran = (ImageView) view.findViewById(R.id.ri_trans);
			setBottomRespondInfo(tvLikeCount, ivAvatarImg, item, ac, ivTran);
			final ContentInfo63 content2 = params.getContent(); 
			if(content2.getIsLike() == 1)
			{
				ivLikeImg.setImageResource(R.drawable.feed_btn_like2_on);
			}
			else
			{
				ivLikeImg.setImageResource(R.drawable.feed_btn_like2);
			}
			bindMoreOnClickListener(ac, ivMoreView, content2,timeLine);
			bindCommentClickListener(ac, ivAvatarImg, content2);
			bindLikeClickListener(ac,ivLikeImg,content2,HOME_PAGE_ITEM_TYPE_SEC,params.getLastCommentUser());
			bindPhotoOnClickListener(ivPhotoImg, header, bottomLayout, mAdapter);
			bindDownloadLayoutClickListener(donwloadFatherLayout, content2);
			bindNickNameListener(tvNickName, params.getUser(), ac);
			break;
		}
		default:
			break;
		}
		// Unknown types fall through with view still null, so an empty placeholder View is
		// returned rather than null.
		if (view == null)
		{
			view = new View(ac);
		}
		return view;	
	}
	
	private static void showTagView(List<TagsInfo> tags, Activity context, TextView tvTagName)
	{
		// The click handler is attached before the text is set; a null or empty tag list hides the
		// tag line.
		if(tags != null && tags.size() > 0)
		{
			showTags(tvTagName, tags, context);
			tvTagName.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			for (TagsInfo tag : tags)
			{
				// Builds a space-separated string of tag names, each followed by one space, for
				// example "a b ".
				sb.append( tag.getName() + " ");
			}
			setTagView(sb.toString(), tvTagName, context);
		}
		else
		{
			tvTagName.setVisibility(View.GONE);
		}
	}

	private static void setBottomRespondInfo(TextView tvLikeCount, ImageView ivAvatarImg, TimeLine item, Context context, ImageView ivTran) {
		TimeLineParams params = item.getParams();
		if(params != null && params.getContent() != null )
		{
			// The badge number is likes plus comments combined; example: 3 likes and 2 comments
			// show "5".
			int count = params.getContent().getLikeCount() + params.getContent().getCommentCount();
			if(count > 0 )
			{
				ivTran.setVisibility(View.VISIBLE);
				tvLikeCount.setText(count + "");
				if(item != null && params != null)
				{
					UserInfo63 userInfo = params.getLastCommentUser();
					if(userInfo != null)
					{
						Picasso.with(context).load(userInfo.getAvatar() + "_150.jpg").into(ivAvatarImg);
					}
					else
					{
						// Cancelling first stops a pending Picasso load for this view from later
						// replacing the reply placeholder.
						Picasso.with(context).cancelRequest(ivAvatarImg);
						ivAvatarImg.setImageResource(R.drawable.feed_icon_reply);
					}
				}
			}
			else
			{
				ivTran.setVisibility(View.GONE);
				ivAvatarImg.setImageResource(R.drawable.feed_icon_reply);
				tvLikeCount.setText("");
			}
		}
	}
	
	private static void bindPhotoOnClickListener(final View photoView,
			final View headerView, final View footerView, final PagerAdapter mAdapter) {
		photoView.setOnClickListener( new View.OnClickListener()
		{

			@Override
 			public void onClick(View v)
			{
				// Flips the shared isShowView flag and this row's header and footer together;
				// notifyDataSetChanged then rebuilds the other rows so they match the new state.
				if(isShowView == false)
				{
					headerView.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					isShowView = true;
				}
				else{
					headerView.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					isShowView = false;
				}
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	
	private static void bindNickNameListener(TextView tvNickName,final UserInfo63 user, final Activity context)
	{
		
		tvNickName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Uses the user object captured when the row was built, so later changes to params
				// do not affect where the tap leads.
				ListCommonMethod.getInstance().jumpToUserInfoActivity(user.getTalsanorID(), user.getNickName(), user.getAvatar(), context);
			}
		});
		
	}

	private static void bindGameDownloadOnClickListener(final Activity activity, View view, final ContentInfo63 content)
	{
		view.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToViewUrlActivity(content.getGameDownloadUrl(), activity);
			}
		});
	}
	
	private static void showTags(TextView tvTag, final List<TagsInfo> tags, final Activity context)
	{
		tvTag.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				// One tag jumps directly to its discover page using its name and type; two or more
				// open a chooser dialog.
				if(tags.size() == 1)
				{
					ListCommonMethod.getInstance().jumpToDiscoverSubAc(context ,tags.get(0).getName(),false,tags.get(0).getType());
				}
				else
				{
					showTagDialog(context, tags);
				}
			}
		});
		
		
	}
	
	private static void showTagDialog(Activity context , List<TagsInfo> tags)
	{
		final Dialog mDialog = new Dialog(context,R.style.TagDialog);
		mDialog.setContentView(R.layout.dialog_tags);
    	Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_up_);
    	mDialog.show();
    	final RelativeLayout parent = (RelativeLayout) mDialog.findViewById(R.id.iamfather);
    	parent.startAnimation(animationUp);
    	parent.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View arg0) {
				mDialog.cancel();
			}
    	});
    	// Widens the dialog window to the screen width stored in Const.screenWidth.
    	WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = Const.screenWidth;
    	mDialog.getWindow().setAttributes(lp);
    	
		// Choosing a tag in the list calls finish, which closes the dialog.
		TimelineTagsAdapter adapter = new TimelineTagsAdapter(context , new TimelineTagsAdapter.TagClickListener() {
			@Override
			public void finish() {
				mDialog.cancel();
			}
		});
		
		
		ListView listView = (ListView) mDialog.findViewById(R.id.mTrackListView);
		listView.setAdapter(adapter);
		adapter.notifyDataChanged(tags);
		// The dialog can close four ways: the know_it button, a tap on the backdrop layout, a tap
		// outside the window, or a tag choice through the adapter.
		TextView cancel = (TextView) mDialog.findViewById(R.id.know_it);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
	}
	
	private static void bindMoreOnClickListener(final Activity activity, View view, final ContentInfo63 content, final TimeLine timeline)
	{
		view.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Sharing opens only when the top photo path starts with "http"; rows whose photo
				// is a local file path, or that have no photo, ignore the tap.
				if(timeline.getLayout() != null && timeline.getLayout().getTop()!= null && 
						timeline.getLayout().getTop().getPhoto() != null)
				{
					String path = timeline.getLayout().getTop().getPhoto().getPath();
					if(!TextUtils.isEmpty(path) && path.startsWith("http"))
					{
						ShareDialog.openShareDialog(new ILoveGameParameters(), activity,timeline);
					}
				}
			}
		});
	}
	
	private static void loadTopPhoto(Context context, Top top, CustomerImageView ivPhotoImg, final ProgressBar progressBar) {
		if(top != null && top.getPhoto() != null )
		{
			if (top.getPhoto().getPath() != null)
			{
				String path = top.getPhoto().getPath();
				if(!TextUtils.isEmpty(path) )
				{
					// Paths starting with "http" load from the network with a size suffix
					// appended; any other non-empty path is read as a local file.
					if(path.startsWith("http"))
					{
						String loadPath = path + ServerHost.QINIU_PHOTO_FORMAT;
						// On screens 640 pixels wide or less, a fixed query suffix replaces
						// ServerHost.QINIU_PHOTO_FORMAT.
						if(Const.screenWidth <= 640)
						{
							loadPath = path + "?imageView2/2/w/450/q/100/format/jpeg";
						}
						Picasso.with(context).load(loadPath).into(ivPhotoImg, new com.squareup.picasso.Callback(){

							@Override
							public void onSuccess() {
								if(progressBar != null)
									progressBar.setVisibility(View.GONE);
							}

							// On error the progress bar is left showing, because only onSuccess
							// hides it.
							@Override
							public void onError() {
							}
						});
					}
					else
					{
						Picasso.with(context).load(new File(path)).into(ivPhotoImg,new com.squareup.picasso.Callback(){
							@Override
							public void onSuccess() {
								if(progressBar != null)
									progressBar.setVisibility(View.GONE);
							}
							@Override
							public void onError() {
								
							}
						});
					}
				}
			}
		}
	}
	
	private static void bindLikeClickListener(final Activity activity, final ImageView view, final ContentInfo63 content, final int type, final UserInfo63 userInfo)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tap animation plays first, even when the user is sent to log in instead.
				setImageClick(activity, view);
				if (!Const.judgeCustomerId(activity))
				{
					ListCommonMethod.getInstance().jumpToLoginActivity(activity);
				}
				else
				{
					// The local like flag and count change right after the request is sent,
					// without waiting for the reply, and onException in sendLike leaves these
					// changes as they are. Example: a post with 4 likes and isLike 0 shows isLike
					// 1 and 5 likes at once.
					if (content.getIsLike() == 0)
					{
						sendLike(content, 1, activity, userInfo);
						content.setIsLike(1);
						content.setLikeCount(content.getLikeCount() + 1);
						view.setImageResource(R.drawable.feed_btn_like_on);
					} else 
					{
						
						sendLike(content, 0, activity, userInfo);
						content.setIsLike(0);
						content.setLikeCount(content.getLikeCount() - 1);
						if(type == HOME_PAGE_ITEM_TYPE_FRIST)
						{
							view.setImageResource(R.drawable.feed_btn_like);
						}
						else
						{
							view.setImageResource(R.drawable.feed_btn_like2);
						}
					}
				}
			}
		});
	}
	
	/**
	 * The no-argument Handler is bound to the Looper of whichever thread first initializes this
	 * class; message 0 shows the liked toast and message 1 the unliked toast, both using the
	 * application context.
	 */
	static Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				Toasts.toastMessage("已赞！", UIApplication.context);
				break;
			case 1:
				Toasts.toastMessage("已取消赞！", UIApplication.context);
				break;
			}
		};
	};
	
	/**
	 * type 1 sends a like and type 0 sends an unlike, as chosen by bindLikeClickListener.
	 */
	private static void sendLike(ContentInfo63 content, final int type, final Activity activity, final UserInfo63 userInfo) 
	{
		OthersReq.sendLike(content.getPostID(), content.getPostTalsanorID(), type,
		new RequestCallback<OtherResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) 
			{
			}

			@Override
			public void done(OtherResp resp) 
			{
				// Copies the returned last commenter's avatar into the row's existing UserInfo63,
				// so the refreshed stream shows the new avatar without rebuilding params.
				if(resp != null && resp.getTimelines() != null && resp.getTimelines().getParams() != null){
					UserInfo63 info = resp.getTimelines().getParams().getLastCommentUser();
					if(userInfo != null && info != null){
						userInfo.setAvatar(info.getAvatar());
					}
				}
				// Only these host activities are told to refresh their stream; any other activity
				// gets no refresh, though the toast below still runs.
				if(activity instanceof HomePagerActivity){
					((HomePagerActivity)activity).notifyStream();
				}else if(activity instanceof PersonCenterActivity){
					((PersonCenterActivity)activity).notifyStream();
				}else if(activity instanceof DiscoverStreamActivity){
					((DiscoverStreamActivity)activity).notifyStream();
				}else if(activity instanceof TagContentActivity){
					((TagContentActivity)activity).notifyStream();
				}else if(activity instanceof UserActivity){
					((UserActivity)activity).notifyStream();
				}else if(activity instanceof SinglePostActivity){
					((SinglePostActivity)activity).notifyStream();
				}
				// A toast is posted only when the reply code is "200"; mHandler moves it onto the
				// Handler's thread instead of the request callback's thread.
				if(type == 1){
					if(resp.getCode().equals("200")){
						mHandler.obtainMessage(0).sendToTarget();
					}
				}else{
					if(resp.getCode().equals("200")){
						mHandler.obtainMessage(1).sendToTarget();
					}
				}
			}
		});
	}
	
	private static void bindCommentClickListener(final Context context, final View view, final ContentInfo63 content)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The view is disabled for 1000 ms through mHandler, so a quick second tap cannot
				// open the comment screen twice.
				view.setClickable(false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
							view.setClickable(true);
						
					}
				},1000);
				ListCommonMethod.getInstance().jumpToCommentActivity(context,
						content.getPostID(), content.getPostTalsanorID(),
						content.getPostType());
			}
		});
	}

	@SuppressWarnings("unused")
	private static void bindDownloadClickListener(View view,final RelativeLayout donwloadLayout,final ContentInfo63 content)
	{
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
			}
			});
	}
	
	private static void bindDownloadLayoutClickListener(RelativeLayout donwloadLayout,final ContentInfo63 content)
	{
		// The listener does nothing, but attaching it makes the layout clickable, so taps on it
		// are consumed there.
		donwloadLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
			}
			});
	}
	
	public static List<Colors> initColors(Context context){
    	CommonService service = new CommonService(context);
    	// Ten drawables, matched by index to BgColors.colors, so that array must hold at least ten
    	// names.
    	int[] colorFirst = new int[]{
     			R.drawable.bg_color1,R.drawable.bg_color2,R.drawable.bg_color3,
     			R.drawable.bg_color4,R.drawable.bg_color5,R.drawable.bg_color6,
     			R.drawable.bg_color7,R.drawable.bg_color8,R.drawable.bg_color9,R.drawable.bg_color10
     	};	
    	List<Colors> colors =  new ArrayList<Colors>();
    	for (int i = 0; i < 10; i++) {
			Colors temp = new Colors();
			temp.setId(i);
			temp.setColorName(BgColors.colors[i]);
			temp.setDrawable(colorFirst[i]);
			// Entry 0 gets black text ("000000") and the other nine get white ("FFFFFF").
			if(i == 0){
				temp.setTextColor("000000");
			}else{
				temp.setTextColor("FFFFFF");
			}
			
			colors.add(temp);
		}
    	// The list is serialized and stored through CommonService before it is returned, so
    	// callers get the same ten entries that were saved.
    	service.commonInsertSafeData(42, SerializeUtil.serializeObject(colors), 0, 0);
    	return colors;
    }
	
}
