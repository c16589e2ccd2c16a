/*
 * List adapter that binds MessageInfo items to notification rows and sends taps on a row or its
 * avatar to a post, a user profile or a tag screen. notifyDataChanged swaps in the caller's list.
 * getView inflates or recycles a row, fetches its ViewHodler and fills in the time, text, name,
 * avatar and optional picture. jumpTo chooses click targets from the message type and, for other
 * types, from the action type and its parameters. The viewHodler field is shared across calls, so
 * getView must assign it for the current row before jumpTo runs, because jumpTo attaches its
 * listeners through that field.
 */
package com.talsanor.fz.msg;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.MessageInfo;
import com.talsanor.fz.vo.user63.ParamsInfo;

import java.util.List;

/**
 * 消息适配器
 * 
 *
 */
public class MsgDetailsAdapter extends BaseViewAdapter {
	
	private Context context;
	private List<MessageInfo> noticesList;
	/**
	 * Holder of the row being bound right now. Every getView call overwrites it, so it is only
	 * meaningful during one call.
	 */
	private ViewHodler viewHodler;
	
	public MsgDetailsAdapter(Context context) {
		super(context);
		this.context=context;
				
		
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Stores the caller's list reference, so later changes to that list show after the next
		// notifyDataSetChanged. A null list gives a count of 0.
		noticesList =(List<MessageInfo>) arrsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return noticesList != null ? noticesList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MessageInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_notification);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		final MessageInfo info = noticesList.get(position);
		if(info!=null){
			// Listeners are set anew on every bind, so a recycled row never keeps the previous
			// message's targets.
			jumpTo(info);
			
			// Creation time is shown relative to the current clock, recomputed on each bind.
			String createDate=Utils.getRecentlyTime(info.getCreateDt(),System.currentTimeMillis(),context);
			viewHodler.tv_time.setText(createDate);
			// Empty content, or a null customer below, clears the recycled row's previous text.
			if(!TextUtils.isEmpty(info.getContent())){
				UserInfoUtils.setEmojiView(info.getContent(), viewHodler.tv_content, context);
			}else
				viewHodler.tv_content.setText("");
		
			if(info.getCustomer()!=null){
				viewHodler.tv_nickName.setText(info.getCustomer().getNickName());
				
			}else
				viewHodler.tv_nickName.setText("");
			
			// Style 4 messages show the settings_about_logo drawable whatever the customer.
			// Otherwise a customer avatar URL is loaded with the "_150.jpg" suffix, and rows with
			// no avatar get the default portrait.
			if (info.getStyle() == 4) {
				
				viewHodler.img_avatar.setImageResource(R.drawable.settings_about_logo);
			
			}else if(info.getCustomer()!=null&&!TextUtils.isEmpty(info.getCustomer().getAvatar())){
				DownloadManager.getInstance().requestBitmap(info.getCustomer().getAvatar(), viewHodler.img_avatar,"_150.jpg");
			
			}else{
				viewHodler.img_avatar.setImageResource(R.drawable.icon_portrait_n_150);	
			}
			
			
			// The picture is loaded only when its path is longer than 5 characters. Otherwise the
			// image view is hidden, which also hides any picture left on a recycled row.
			if (info.getPhoto() != null && info.getPhoto().getPath() != null&&info.getPhoto().getPath().length() > 5) {
			
				DownloadManager.getInstance().requestBitmap(info.getPhoto().getPath(),viewHodler.img_bg, "150.jpg");
				viewHodler.img_bg.setVisibility(View.VISIBLE);
			
			} else {
				viewHodler.img_bg.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	
	private void jumpTo(final MessageInfo info){
		viewHodler.llParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v /*子贴跳转*/) {
				// Read before the type checks, so every tapped row needs a non-null action. The
				// params may be null, and then the post and action branches do nothing.
				ParamsInfo paramsInfo=info.getAction().getParams();
				// Types 1 and 2 open the single post named in the params. Type 3 opens the
				// sender's profile and needs a non-null customer. Any other type is handled by
				// action type.
				if(info.getType()==2||info.getType()==1){
					
					if(paramsInfo!=null){
						ListCommonMethod.getInstance().jumpToSinglePostActivity(context, paramsInfo.getPostID(), paramsInfo.getType(),paramsInfo.getPostTalsanorID());
					}
				}else if(info.getType()==3){
				
					ListCommonMethod.getInstance().jumpToUserInfoActivity(info.getCustomer().getTalsanorID(), info.getCustomer().getNickName(), info.getCustomer().getAvatar(),context);
					
				}else{
					
					if(paramsInfo!=null){
						// Action 1 opens the params user's profile, passing the customer's name
						// and avatar when a customer is present. Action 2 opens a post. Actions 3
						// and 4 open the tag screen with the name wrapped in '#', so tag "run"
						// becomes "#run#"; 3 passes activity id 0 and false, 4 passes the params
						// activity id and true. Other action types do nothing.
						if(info.getAction().getType()==1){
							ListCommonMethod.getInstance().jumpToUserInfoActivity(paramsInfo.getTalsanorID(), info.getCustomer()!=null?info.getCustomer().getNickName():null, info.getCustomer()!=null?info.getCustomer().getAvatar():null,context);
						}else if(info.getAction().getType()==2){
							
							ListCommonMethod.getInstance().jumpToSinglePostActivity(context, paramsInfo.getPostID(), paramsInfo.getType(),paramsInfo.getPostTalsanorID());
						}else if(info.getAction().getType()==3){
							ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, 0, "#"+paramsInfo.getTagName()+"#", false, paramsInfo.getTagType());
						}else if(info.getAction().getType()==4){
							ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, paramsInfo.getActivityID(), "#"+paramsInfo.getTagName()+"#", true, paramsInfo.getTagType());
						}
					}
					
				}
				
				
			}
		});
		viewHodler.img_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Avatar taps do nothing when the message has no customer.
				if(info.getCustomer()!=null){
					ListCommonMethod.getInstance().jumpToUserInfoActivity(info.getCustomer().getTalsanorID(), info.getCustomer().getNickName(), info.getCustomer().getAvatar(),context);
				}
			}
		});
	}
	
	
	
	public ViewHodler getViewHolder(View convertView){
		viewHodler = new ViewHodler();
		viewHodler.img_avatar = (RoundAngleImageView) convertView.findViewById(R.id.iv_avatar);
		viewHodler.img_bg = (CustomerImageView) convertView.findViewById(R.id.iv_content_img);
		viewHodler.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		viewHodler.tv_nickName=(TextView) convertView.findViewById(R.id.tv_name);
		viewHodler.tv_content =(TextView) convertView.findViewById(R.id.tv_content);
		// Lets links inside the content text respond to taps.
		viewHodler.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHodler.llParent=(LinearLayout) convertView.findViewById(R.id.info_layout);
		return viewHodler;
		
	}
	class ViewHodler {
		private ImageView img_avatar;
		private ImageView img_bg;
		private TextView tv_time;
		private TextView tv_nickName;
		private TextView tv_content;
		private LinearLayout llParent;
	}
}
