/*
 * Builds and shows a bottom share sheet for one timeline post. It reads the photo path, post ID
 * and author ID from the track, checking each nested getter for null. It then writes the share
 * text into the parameter object p under "content" and passes p and those values to
 * ShareModelAdapter, which fills the grid. The PlatformActionListener given to the adapter is the
 * way back: each of its three callbacks cancels the dialog. A tap on the root layout, the cancel
 * button or the area outside the window also closes it.
 */
package com.talsanor.fz.easyshare;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.tools.ILoveGameParameters;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.TimeLine;

import java.util.HashMap;

/**
 * 分享对话框
 * 
 */
public class ShareDialog {

	public static void openShareDialog(ILoveGameParameters p, Context context, TimeLine track) {

		// The path stays empty when the track has no top photo; the adapter's share cells then
		// skip loading an image.
		String path = "";
		// Both IDs stay 0 when the track has no params or content, and isSelftPost then stays
		// false.
		long postID = 0;
		long postTalsanorID = 0;
		// True only when the post author's ID equals Customer.talsanorId. The adapter then shows
		// Delete instead of Report in the last grid cell.
		boolean isSelftPost = false;
		if (track.getLayout() != null && track.getLayout().getTop() != null && track.getLayout().getTop().getPhoto() != null) {
			path = track.getLayout().getTop().getPhoto().getPath();
		}

		if (track.getParams() != null && track.getParams().getContent() != null) {
			postID = track.getParams().getContent().getPostID();
			postTalsanorID = track.getParams().getContent().getPostTalsanorID();
			if (postTalsanorID == Customer.talsanorId)
				isSelftPost = true;
		}
		final Dialog dialog = new Dialog(context, R.style.TagDialog);
		dialog.setContentView(R.layout.dialog_share);

		dialog.show();
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up_);
		dialog.show();
		// This root layout takes the slide-up animation and also works as the tap-to-close area.
		final RelativeLayout parent = (RelativeLayout) dialog.findViewById(R.id.iamfather);
		parent.startAnimation(anim);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// 设置dialog的宽度为屏幕的宽度
		attributes.width = Const.screenWidth;
		// Writing the attributes back to the window is what applies the new width.
		dialog.getWindow().setAttributes(attributes);
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});

		// 帖子有标题时分享标题并拼上 "#反正创意照片#"，否则只分享标签
		if (track.getLayout() != null && track.getParams() != null && track.getParams().getContent() != null) {
			String content = track.getParams().getContent().getTitle();
			if (!TextUtils.isEmpty(content)) {
				Logs.i("text---------------", content);
				p.put("content", content + "#反正创意照片#");
			} else {
				p.put("content", "#反正创意照片#");
			}
		} else {
			p.put("content", "#反正创意照片#");
		}

		GridView mGridView = (GridView) dialog.findViewById(R.id.mTrackListView);
		// The adapter calls this listener for share results and also for its own save, delete and
		// report outcomes, so each of these ends by closing the sheet.
		ShareModelAdapter mAdapter = new ShareModelAdapter(context, p, postID, postTalsanorID, path, isSelftPost, new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				dialog.cancel();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				dialog.cancel();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				if (dialog != null) {
					dialog.cancel();
				}

			}
		});
		mGridView.setAdapter(mAdapter);
		Button cancle = (Button) dialog.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
	}
}
