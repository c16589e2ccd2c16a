/*
 * Feeds a fixed grid of seven share actions: five platform shares, save to device, and a last cell
 * that reports the post or, for the user's own post, deletes it. A share tap first closes the
 * sheet through the listener's onCancel. On a Commmons pool thread it then loads the photo with
 * Picasso, passes it through ImageUtils.jiashuiying, saves it under the SD path, adds the image
 * path, title and link to p, and calls ShareMothod for the chosen target. Delete and report ask
 * for confirmation, send a HomeReq request, and post the outcome code to mHandler.
 */
package com.talsanor.fz.easyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.HomeReq;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.discover.DiscoverSubAc;
import com.talsanor.fz.ui.post.SinglePostActivity;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.ImageFileCache;
import com.talsanor.fz.util.ImageUtils;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

/**
 * 分享选项适配器
 * 
 */
public class ShareModelAdapter extends BaseViewAdapter {
	/**
	 * Each getView call reassigns this field, so it only holds the last bound row; click handlers
	 * use the captured position instead.
	 */
	private ViewHolder viewHodler;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Icons are indexed by position alongside name, so both arrays must keep the order of the
	 * click switch and have getCount entries.
	 */
	private int[] icon = { R.drawable.share_btn_qq, R.drawable.share_btn_qzone, R.drawable.share_btn_weibo, R.drawable.share_btn_weixin, R.drawable.share_btn_weixin2, R.drawable.share_btn_save, R.drawable.share_btn_review };
	private ILoveGameParameters p;
	private long postID;
	private long postTalsanorID;
	/**
	 * Written from the pool thread inside savePhoto.
	 */
	private Bitmap bitmap = null;
	private Context context;
	private String path; // 图片地址
	private PlatformActionListener listener;
	private boolean isSelftPost;
	/**
	 * Broadcast action sent after a successful delete when the context is not SinglePostActivity.
	 */
	public static String DELETE_AFTER_REFRESH = "Delete_after_Refresh";

	public ShareModelAdapter(Context context, ILoveGameParameters p, long postID, long postTalsanorID, String path, boolean isSelftPost, PlatformActionListener listener) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
		this.p = p;
		this.postID = postID;
		this.isSelftPost = isSelftPost;
		this.context = context;
		this.postTalsanorID = postTalsanorID;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The count is fixed; raising it without extending name and icon would index past both
		// arrays in getView.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		// No data list backs the adapter, so each item is just its position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The last label is replaced in getView according to isSelftPost.
	 */
	private String[] name = { "QQ好友", "QQ空间", "微博", "微信好友", "朋友圈", "保存到本地", "举报" };

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_share, null);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);

		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}

		viewHodler.name.setText(name[position]);
		viewHodler.logo.setImageResource(icon[position]);

		// Position 6 always sets both text and icon again, so a recycled row never keeps the other
		// label.
		if (position == 6) {
			if (isSelftPost) {
				viewHodler.name.setText("删除");
				viewHodler.logo.setImageResource(R.drawable.share_btn_delete);

			} else {
				viewHodler.name.setText("举报");
				viewHodler.logo.setImageResource(R.drawable.share_btn_review);
			}
		}

		viewHodler.parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Positions map to savePhoto type codes out of order: 0→1, 1→2, 2→0, 3→3, 4→4. For
				// example, cell 2 passes type 0, which calls toWeibo.
				switch (position) {
				case 0:
					savePhoto(path, 1);
					break;
				case 1:
					savePhoto(path, 2);
					break;
				case 2:
					savePhoto(path, 0);
					break;
				case 3:
					savePhoto(path, 3);
					break;
				case 4:
					savePhoto(path, 4);
					break;
				case 5:
					// The photo is saved only when the path is non-null, but onComplete closes the
					// sheet either way.
					if (path != null) {
						Utils.savePhotoToHandset(path, ServerHost.QINIU_PHOTO_FORMAT, context);
					}
					listener.onComplete(null, 0, null);
					break;
				case 6:
					if (isSelftPost) {
						deletePhoto();
					} else {
						reportPost();
					}

					break;
				}
			}
		});
		return convertView;
	}

	/**
	 * Closes the sheet, then runs the load, mark, save and share steps on the pool only if the
	 * path is non-empty. Types 0 to 4 pick the ShareMothod target; any other type shares nothing.
	 */
	private Bitmap savePhoto(final String path, final int type) {
		Bitmap result = null;
		// onCancel runs before any loading starts, so the sheet is already gone while the image is
		// fetched.
		listener.onCancel(null, 0);
		if (!TextUtils.isEmpty(path)) {

			Commmons.getIntances().submit(new Runnable() {

				@Override
				public void run() {
					try {
						// Picasso's get() blocks, so it must stay inside the submitted task. An
						// IOException posts the failure message, and the sheet stays closed with
						// no share.
						bitmap = Picasso.with(context).load(path).get();
						bitmap = ImageUtils.jiashuiying(context, bitmap);
						if (bitmap != null) {
							String saveImagePath = ImageUtils.saveImage(ImageFileCache.getSDPath() + "/fz", bitmap);

							// These keys join the "content" key that ShareDialog wrote into the
							// same p, and getShareParams reads all of them.
							p.put(ShareMothod.IMAGE_PATH, saveImagePath);
							p.put(ShareMothod.SHARE_TITLE, "反正就是好玩");
							p.put(ShareMothod.WEB_URL, ServerHost.SERVER);

							if (type == 0) {
								ShareMothod.with(context).toWeibo().share(p, listener);
							} else if (type == 1) {
								ShareMothod.with(context).toQQFriends().share(p, listener);
							} else if (type == 2) {
								ShareMothod.with(context).toQZone().share(p, listener);
							} else if (type == 3) {
								ShareMothod.with(context).toWechat().share(p, listener);
							} else if (type == 4) {
								ShareMothod.with(context).toWechatMoment().share(p, listener);
							}
						} else {
							// This branch runs when jiashuiying returns null.
							Toasts.toastMessage("分享失败", context);
						}

					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(1);
					}
				}
			});

			result = bitmap;
		}
		return result;
	}

	/**
	 * Left empty because the grid's contents are fixed.
	 */
	@Override
	public void notifyDataChanged(List<?> arrsList) {
	}

	/**
	 * Codes from the delete, report and share callbacks: 0 deleted, 1 failed, 2 reported. Posting here
	 * moves the toast and listener call onto this handler's looper. Only 0 and 2 close the sheet,
	 * so after a failure it stays open.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toasts.toastMessage("已删除", context);
				listener.onComplete(null, 0, null);
				break;
			case 1:
				Toasts.toastMessage("操作失败", context);
				break;
			case 2:
				Toasts.toastMessage("已举报", context);
				listener.onComplete(null, 0, null);
				break;
			}

		};
	};

	/** 删除帖子 */
	private void deletePhoto() {
		// Nothing is sent unless the user confirms; declining does nothing here, so the sheet
		// stays open.
		DialogUtils.startConfirm(R.string.sure_del_post, context, new DialogUtils.DialogClickListener() {

			@Override
			public void doPositive() {
				Toasts.toastMessage("正在删除中...", context);
				HomeReq.deletePost(postID, new RequestCallback<BaseResp>() {

					@Override
					public void done(BaseResp result) {
						// Only code "200" counts as success; a null result or any other code posts
						// 1.
						if (result != null && result.getCode().equals("200")) {
							// The refresh depends on the host: SinglePostActivity refreshes
							// directly, DiscoverSubAc gets DELETE_AFTER_REFRESH, and any other
							// context gets both the home-page broadcast and DELETE_AFTER_REFRESH.
							if (context instanceof SinglePostActivity) {
								((SinglePostActivity) context).notifyStream();
							} else {
								// Activity非SinglePostActivity时发广播通知刷新
								if (context instanceof DiscoverSubAc) {
									// 当前是话题
									Intent intent = new Intent(DELETE_AFTER_REFRESH);
									context.sendBroadcast(intent);
								} else {
									// 当前是首页
									Intent homePageIntent = new Intent("com.talsanor.action.updatehomepagebroadcast");
									context.sendBroadcast(homePageIntent);
									Intent playground = new Intent(DELETE_AFTER_REFRESH);
									context.sendBroadcast(playground);
								}

							}
							// Code 0 is posted only after the refresh notices are sent.
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onException(ILoveGameException exception) {
						mHandler.sendEmptyMessage(1);
					}
				});
			}

			@Override
			public void doNegative() {

			}
		});
	}

	/** 举报帖子 */
	private void reportPost() {
		DialogUtils.startConfirm(R.string.sure_report_post, context, new DialogUtils.DialogClickListener() {
			@Override
			public void doPositive() {
				Toasts.toastMessage("正在举报中...", context);
				// Unlike delete, the report request carries the author's ID as well as the post
				// ID.
				HomeReq.reportPost(postID, postTalsanorID, new RequestCallback<BaseResp>() {

					@Override
					public void done(BaseResp result) {
						if (result != null && result.getCode().equals("200")) {
							mHandler.sendEmptyMessage(2);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onException(ILoveGameException exception) {
						mHandler.sendEmptyMessage(1);
					}
				});
			}

			@Override
			public void doNegative() {
			}
		});
	}

	/**
	 * Caches a row's three views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private LinearLayout parent;
		private TextView name;
		private ImageView logo;
	}

	/**
	 * Besides returning the new holder, this also stores it in the viewHodler field.
	 */
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.parent = (LinearLayout) convertView.findViewById(R.id.parent);
		viewHodler.name = (TextView) convertView.findViewById(R.id.tv_name);
		viewHodler.logo = (ImageView) convertView.findViewById(R.id.icon);
		return viewHodler;
	}
}
