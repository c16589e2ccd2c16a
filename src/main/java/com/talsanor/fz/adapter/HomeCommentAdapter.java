/*
 * Binds a list of Comments into list rows, filling each row's avatar, nickname, text and relative
 * time from one comment. Callers push data with notifyDataChange, which also sets the total shown
 * above the first row, or with notifyDataChanged, which replaces only the list; both then ask the
 * list to redraw. The shared viewHolder field is overwritten on every bind, so it always points at
 * the row bound last. Tapping an avatar opens that commenter's profile through ListCommonMethod.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.UIApplication;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.LinearLayoutForListView;
import com.talsanor.fz.vo.home.Comments;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeCommentAdapter extends BaseViewAdapter{
	
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_REPLY = 1;
	
    /**
     * Every element must be a Comments, since getView casts each one; while null, getCount reports
     * zero rows.
     */
    private List<?> arrList;
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Total shown as the header of row 0; only notifyDataChange sets it, so notifyDataChanged
     * keeps the previous value.
     */
    private int  commentCount;
    private long  serverDt;
    private Comments  parentComment;
    private CommentListenerCallBack listenerCallBack;
    
	public  interface  CommentListenerCallBack{
		  public void  onBind(final Comments comments,final Comments parentComment,final int position,final List<Comments> arrlist);
     }
	public HomeCommentAdapter(Context context) {
		super(context);
		this.context = context;
	
	}
	
	/**
	 * Replaces list and total together; for example, a list of 3 with a count of 12 draws three
	 * rows and shows "12 评论" above the first one only.
	 */
	public   void  notifyDataChange(List<?>  arrsList,int  listCount){
		this.arrList  = arrsList;
		this.commentCount = listCount;
		notifyDataSetChanged();
	}
	public  void getServerDt(long dt){
		serverDt  = dt;
	}
	public CommentListenerCallBack getListenerCallBack() {
		return listenerCallBack;
	}
	public void setListenerCallBack(CommentListenerCallBack listenerCallBack) {
		this.listenerCallBack = listenerCallBack;
	}
	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment, so callers needing the Comments
		// object must read it from the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A newly inflated row stores its holder as its tag, and a recycled row gets the same
		// holder back without another findViewById pass.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_single_post_comment);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Comments  tmp  = (Comments) arrList.get(position);
		UserInfo63  cusInfo = tmp.getUser();
		// Rows are recycled, so every branch resets avatar and nickname; cancelRequest stops a
		// pending Picasso load for the row's previous user from landing in this ImageView.
		if(cusInfo != null){
			if(!TextUtils.isEmpty(cusInfo.getAvatar())){
				// The avatar URL is used as a prefix: an avatar value "X" loads "X_80.jpg".
				Picasso.with(UIApplication.context).load(cusInfo.getAvatar()+ "_80.jpg").into(viewHolder.iv_photo);
			}else{
				Picasso.with(UIApplication.context).cancelRequest(viewHolder.iv_photo);
				viewHolder.iv_photo.setImageResource(R.drawable.icon_portrait_n_150);
			}
			viewHolder.tv_nickname.setText(cusInfo.getNickName());
		}else{
			Picasso.with(UIApplication.context).cancelRequest(viewHolder.iv_photo);
			viewHolder.iv_photo.setImageResource(R.drawable.icon_portrait_n_150);
			viewHolder.tv_nickname.setText("");
		}
		// Empty text clears the view so a recycled row does not keep the previous comment's
		// content.
		if(!TextUtils.isEmpty(tmp.getText()))
			UserInfoUtils.setEmojiView(tmp.getText(),viewHolder.tv_content,context);
		else
			viewHolder.tv_content.setText("");
		
		 // The relative time is measured against the device clock at bind time.
		 String time = Utils.getRecentlyTime(tmp.getCreateDt(), System.currentTimeMillis(),context);  
		 viewHolder.tv_time.setText(time);
		// The listener is rebound on each bind so a click uses this row's user, not the one the
		// recycled row showed before.
		bindViewAvatarListener(cusInfo,viewHolder.iv_photo);
		 // Only the first row shows the count header; all other rows hide it and take no space for
		 // it.
		 if(position == 0)
			 viewHolder.tv_commentItems.setVisibility(View.VISIBLE);
		 else  
			 viewHolder.tv_commentItems.setVisibility(View.GONE);
		 viewHolder.tv_commentItems.setText(commentCount + " 评论");
		
		return convertView;
	}
	
	private void bindViewAvatarListener(final UserInfo63 comment,View view){
		if(view != null){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A comment without a user gets a listener that does nothing on click.
					if(comment == null)
						return;
					ListCommonMethod.getInstance().jumpToUserInfoActivity(comment.getTalsanorID(), 
							comment.getNickName(), comment.getAvatar(), context);
				}
			});
		}
	}
	
	/**
	 * Also assigns the shared viewHolder field; LinkMovementMethod makes links in the comment text
	 * respond to taps.
	 */
	public ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
		viewHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		viewHolder.tv_nickname = (TextView)convertView.findViewById(R.id.tv_nickname);
		viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		viewHolder.tv_commentItems = (TextView)convertView.findViewById(R.id.comment_item);
		viewHolder.replysListView = (LinearLayoutForListView)convertView.findViewById(R.id.replysListView);
		return viewHolder;
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
	class ViewHolder {
		private TextView tv_nickname;
		private TextView tv_content;
		private ImageView iv_photo;
		private TextView  tv_time;
		private TextView tv_commentItems;
		private LinearLayoutForListView replysListView;
	}
	
}
