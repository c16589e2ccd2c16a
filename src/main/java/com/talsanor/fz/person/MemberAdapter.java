/*
 * Shows a list of members, one row per UserInfo63, with an avatar, a nickname and an
 * experience/ranking text. notifyDataChanged swaps in a new list and redraws, and getCount and
 * getView both read that list. Each row view is inflated once and its child views are cached in a
 * ViewHolder stored as the view's tag, so a recycled row only gets rebound. The Handler field
 * first dismisses mDialog on every message, then either shows a success or failure toast or
 * broadcasts a member-type update.
 */
package com.talsanor.fz.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.util.List;

public class MemberAdapter extends BaseViewAdapter{

	private ViewHolder viewHodler;
	private Context context;
	/**
	 * Holds whatever list notifyDataChanged last supplied, and null means no rows; getView casts
	 * each element to UserInfo63, so it must hold only that type.
	 */
	private List<?> arrMemberList;
	/**
	 * Message codes compared against msg.what in mHandelr.
	 */
	private final int UPDATE_PERSON_TO_BLACK_HOUSE = 1;
	private final int UPDATE_ADAPTER_DATA = 2;
	private LayoutInflater mLayoutInflater    =   null;
	private Dialog mDialog = null;
	public MemberAdapter(Context c) {
		super(c);
		this.context=c;
		this.mLayoutInflater = LayoutInflater.from(c);
	}

	
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Keeps the caller's list reference rather than a copy, so later changes the caller makes
		// to that list show up on the next redraw.
		this.arrMemberList = arrsList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
			// A null list gives zero rows, so the ListView draws nothing before the first data
			// arrives.
			return arrMemberList != null ? arrMemberList.size():0;
	}

	@Override
	public Object getItem(int position) {	
		// Returns the index itself rather than the element, so callers look the user up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		// Inflation and view lookup only happen when there is no recycled view; otherwise the
		// holder saved in the tag is reused.
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.item_member, null);
			viewHodler=getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHolder) convertView.getTag();
		}
		if(arrMemberList != null){
			UserInfo63 personItem=(UserInfo63) arrMemberList.get(position);
			// The avatar key is written to the tag on every bind, even when it is empty, so a
			// recycled view never keeps the previous row's key.
			viewHodler.imgPortrait.setTag(personItem.getAvatar());
			if(personItem.getAvatar() != null && !"".equals(personItem.getAvatar())){
				// Only a non-empty avatar is requested, with the "_80.jpg" suffix; a null or empty
				// one falls back to the default portrait.
				DownloadManager.getInstance().requestBitmap(
						personItem.getAvatar(),
						viewHodler.imgPortrait, "_80.jpg");
			}else{
				viewHodler.imgPortrait.setImageResource(R.drawable.icon_portrait_n_150);
			}
			
			// With a null or empty nickname the name view is collapsed instead of showing a
			// recycled row's text.
			if(personItem.getNickName() != null && !"".equals(personItem.getNickName())){
				viewHodler.tvName.setText(personItem.getNickName());
				viewHodler.tvName.setVisibility(View.VISIBLE);
			}else{
				viewHodler.tvName.setVisibility(View.GONE);
			}
			
			viewHodler.imgArrow.setVisibility(View.VISIBLE);
			
			// Both values must be above zero to use the two-placeholder format, for example
			// experience 120 and ranking 5; otherwise, such as ranking 0, only the experience
			// number is shown followed by the exp_ suffix.
			if(personItem.getExperience()>0 && personItem.getRanking()>0){
				viewHodler.tvLikes.setText(String.format(context.getResources().getString(R.string.experience_ranking), personItem.getExperience()
						,personItem.getRanking()));
		    }else{
		    	viewHodler.tvLikes.setText(new StringBuilder(String.valueOf(personItem.getExperience())).append(context.getResources().getString(R.string.exp_)).toString());
		    }
			viewHodler.tvLikes.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Also stores the new holder in the viewHodler field, and the same object is returned.
	 */
	private ViewHolder getViewHolder(View convertView){
		viewHodler=new ViewHolder();
		viewHodler.memberListLayout=(RelativeLayout) convertView.findViewById(R.id.rl_memebers_list_layout);
		viewHodler.imgPortrait=(RoundAngleImageView) convertView.findViewById(R.id.imgPortrait);
		viewHodler.tvName=(TextView) convertView.findViewById(R.id.tvName);
		viewHodler.tvLikes=(TextView) convertView.findViewById(R.id.tvLikes);
		viewHodler.imgArrow=(ImageView) convertView.findViewById(R.id.imgArrow);
		return viewHodler;
	}
	
	class ViewHolder {
		private RelativeLayout memberListLayout;
		private RoundAngleImageView imgPortrait;
		private TextView tvName,tvLikes;
		private ImageView imgArrow;
	}
	;
	/**
	 * arg1 equal to 1 selects the success toast and any other value the failure toast; for an
	 * adapter update, arg1 carries the id and arg2 the type.
	 */
	private Handler mHandelr = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.cancelDialog(mDialog);
			if(msg.what==UPDATE_PERSON_TO_BLACK_HOUSE){
				int requernt = msg.arg1;
				if(requernt == 1){
					Toasts.toastMessage(context.getResources().getString(R.string.opeSuccess),context);
				}else{
					Toasts.toastMessage(context.getResources().getString(R.string.opeFail),context);
				}
			}else if(msg.what == UPDATE_ADAPTER_DATA){
				int talsanorID = msg.arg1;
				int type = msg.arg2;
				Intent intentCareResult = new Intent("com.talsanor.action.updategroupmemberbroadcast");
				intentCareResult.putExtra("key_talsanorId", talsanorID);
				// Maps the incoming type: arg2 of 1 becomes 2, and any other value becomes 0.
				intentCareResult.putExtra("key_memberType", type == 1 ? 2 : 0);
				context.sendBroadcast(intentCareResult);
			}
		};
	};
}
