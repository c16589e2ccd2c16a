/*
 * Lists UserInfo63 rows with an avatar, a name, an optional HTML description and a follow button
 * drawn from the user's follow status. Tapping the button shows a progress dialog and sends a
 * follow or unfollow request. A 200 response updates that user's status in place, and mHandler
 * then cancels the dialog and redraws the list. Any other outcome only cancels the dialog. Status
 * 0 and 4 mean not followed, 1 followed, 2 self and 3 mutual, as the labels in showFollowStatus
 * show.
 */
package com.talsanor.fz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.friends.AddContactsActivity;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.util.List;

public class BrandUserAdapter extends BaseViewAdapter {

    /**
     * Reassigned on every getView call; showFollowStatus draws into whatever holder this field
     * holds at that moment.
     */
    private ViewHolder viewHolder;
    /**
     * Replaced only by notifyDatas; notifyDataChanged leaves it as is.
     */
    private List<UserInfo63> users;
    private Context context;
    /**
     * Holds the dialog made by the latest startFollow; mHandler cancels this one.
     */
    private Dialog dialog;

    public BrandUserAdapter(Context context) {
        super(context);
        this.context = context;
    }


    public int getCount() {
        return users != null ? users.size() : 0;
    }


    public Object getItem(int position) {
        // Needs a non-null list and a position below getCount.
        return users.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.item_user_tag);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below capture this row's user, not whatever row
        // the recycled view shows next.
        final UserInfo63 u = users.get(position);
        DownloadManager.getInstance()
                .requestBitmap(u.getAvatar(), viewHolder.tvIcon, "_80.jpg");
        // Listeners are reset on each bind so a recycled view acts on its current user.
        viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startFollow(u);
            }
        });
        viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ListCommonMethod.getInstance().jumpToUserInfoActivity(u.getTalsanorID(), u.getNickName(), u.getAvatar(),
                        context);
            }
        });
        // Runs after viewHolder has been set for this row above, so the button state goes to this
        // row's views.
        showFollowStatus(u.getFollowStatus());
        UserInfoUtils.setNotEmptyText(u.getNickName(), viewHolder.tvName);
        // An empty or null description clears the text as well as hiding the view, so a recycled
        // row does not keep the previous user's text.
        if (!TextUtils.isEmpty(u.getDesc())) {
            UserInfoUtils.setHtmlText(u.getDesc(), viewHolder.tvContacts);
            viewHolder.tvContacts.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContacts.setText("");
            viewHolder.tvContacts.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void startFollow(UserInfo63 u) {
        dialog = DialogUtils.createDialog(context);
        dialog.show();
        // Status 0 or 4 sends type 1 (follow); any other status sends type 0 (unfollow), e.g. a
        // mutual user at status 3 sends 0.
        if (u.getFollowStatus() == 0 || u.getFollowStatus() == 4) {
            followOrDeleteFri(1, u);
        } else {
            followOrDeleteFri(0, u);
        }

    }

    private void followOrDeleteFri(final int type, final UserInfo63 u) {

        // Results go through mHandler instead of touching views here, so the dialog and list are
        // updated on the handler's thread.
        CustomerReq63.followOrDeleteFri(u.getTalsanorID(), type, new RequestCallback<BaseResp>() {
            @Override
            public void onException(ILoveGameException iloveGameException) {

                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void done(BaseResp baseResp) {
                // Only a non-null response whose code equals "200" counts as success; a null
                // response, a null code or any other code sends message 2.
                if (baseResp != null && baseResp.getCode() != null) {
                    if (baseResp.getCode().equals("200")) {
                        // Follow moves 0 to 1 and 4 to 3; unfollow moves 1 to 0 and 3 to 4.
                        // Statuses outside these pairs are left unchanged.
                        if (type == 1) {
                            if (u.getFollowStatus() == 0) {
                                u.setFollowStatus(1);
                            } else if (u.getFollowStatus() == 4) {
                                u.setFollowStatus(3);
                            }
                        } else {
                            if (u.getFollowStatus() == 1) {
                                u.setFollowStatus(0);
                            } else if (u.getFollowStatus() == 3) {
                                u.setFollowStatus(4);
                            }
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter. Message 1 cancels the dialog and redraws; message 2 only cancels it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.cancel();
                    notifyDataSetChanged();
                    break;
                case 2:
                    dialog.cancel();
                    break;
                case 3:
                    Toasts.toastMessage("处理成功", context);
                    ((AddContactsActivity) context).refreshData();
                    break;
            }
        }
    };

    /**
     * Writes the new holder into the viewHolder field as well as returning it.
     */
    private ViewHolder getViewHolder(View convertView) {
        viewHolder = new ViewHolder();
        viewHolder.tvIcon = (RoundAngleImageView) convertView
                .findViewById(R.id.tv_icon);
        viewHolder.tvName = (TextView) convertView
                .findViewById(R.id.tv_name);
        viewHolder.tvContacts = (TextView) convertView
                .findViewById(R.id.tv_contacts);
        viewHolder.tvFollow = (TextView) convertView
                .findViewById(R.id.tv_follow);
        viewHolder.tvFollowed = (TextView) convertView
                .findViewById(R.id.tv_followed);
        viewHolder.layoutParent = (RelativeLayout) convertView
                .findViewById(R.id.layout_parent);
        return viewHolder;
    }

    class ViewHolder {
        private RoundAngleImageView tvIcon;
        private TextView tvName;
        private TextView tvContacts;
        private TextView tvFollow;
        private TextView tvFollowed;
        private RelativeLayout layoutParent;
    }

    /**
     * Only redraws the current users; replacing them is done through notifyDatas.
     */
    public void notifyDataChanged(List<?> arrsList) {
        notifyDataSetChanged();
    }

    /**
     * 0 or 4 shows the blue follow button with white text. 1 shows "已关注" and 3 shows "互相关注", both
     * on the pressed background. 2 hides both buttons.
     */
    private void showFollowStatus(int followStatues) {
        if (followStatues == 0 || followStatues == 4)
            // 未关注，显示关注按钮
        {
            viewHolder.tvFollow.setVisibility(View.VISIBLE);
            viewHolder.tvFollow.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.btn_download_game_blue));
            viewHolder.tvFollow.setText(context.getResources().getString(R.string.follow));
            viewHolder.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvFollowed.setVisibility(View.GONE);
        } else if (followStatues == 1) // 已关注用户
        {
            viewHolder.tvFollow.setVisibility(View.VISIBLE);
            viewHolder.tvFollowed.setVisibility(View.GONE);
            viewHolder.tvFollow.setText("已关注");
            viewHolder.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.signin_btn_email_pres));
        } else if (followStatues == 2) // 本人
        {
            viewHolder.tvFollow.setVisibility(View.GONE);
            viewHolder.tvFollowed.setVisibility(View.GONE);
        } else if (followStatues == 3) // 互相关注
        {
            viewHolder.tvFollow.setVisibility(View.VISIBLE);

            viewHolder.tvFollowed.setVisibility(View.GONE);
            viewHolder.tvFollow.setText("互相关注");
            viewHolder.tvFollow.setBackground(context.getResources().getDrawable(R.drawable.signin_btn_email_pres));

        }

    }


    /**
     * Keeps the caller's list reference and redraws.
     */
    public void notifyDatas(List<UserInfo63> arrList) {
        users = arrList;
        notifyDataSetChanged();
    }
}
