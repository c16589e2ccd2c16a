/*
 * Shows one pageable list of template scenes for a tab slot, with a banner pager as the list
 * header on slot 0. On view creation it first draws whatever the local database holds, then
 * requests page one from the network. Each reply replaces or extends the shared lists, writes them
 * back to the database and posts an empty message to mHandler, which redraws the list, footer and
 * banner. Pull-to-refresh resets pageIndex to 0. Reaching the last row requests the next page
 * while the server's next flag equals 1. Slot 0 and the other slots use different request methods
 * and cache codes.
 */
package com.talsanor.fz.ui.publish.template;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.TemplateListAdapter;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TemplateReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.view.CircleIndicator;
import com.talsanor.fz.view.CustomerViewPager;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.talsanor.fz.vo.template.ScenesResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TemplateListFragment extends Fragment implements
		PullToRefreshBase.OnLastItemVisibleListener {

	private Context context;
	private PullToRefreshListView mListView;
	private TemplateListAdapter templateAdapter;
	private TemplateDBService commonService;

	private List<Scenes> scenesList;
	private List<Scenes> scenesBannerList;// 广告信息列表

	/**
	 * pageIndex is only ever compared against 0. Zero means replace the lists; anything else means
	 * append after the last loaded id. moreData holds the server's next flag, and only the value 1
	 * enables further loading.
	 */
	public int pageIndex = 0;
	public int moreData = 0;

	private LinearLayout loadingLayout;

	/**
	 * Slot 0 gets banners and its own request; every other value uses the sort list request.
	 */
	private int position;

	private CustomerViewPager mViewFlow;
	private CircleIndicator circleFlowIndicator;
	private View headerView;
	private RelativeLayout adLayout;
	private ImagePagerAdapter imagePagerAdapter;

	/**
	 * Cached loads, network replies and request failures all post an empty message here. Each
	 * message stops the refresh indicator and hides the spinner before redrawing.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mListView.onRefreshComplete();
			loadingLayout.setVisibility(View.GONE);

			if (scenesList != null && scenesList.size() > 0) {
				templateAdapter.notifyDataChanged(scenesList);
			}

			if (moreData == 1) {
				mListView.showFooterView();
			} else {
				mListView.hideFooterView();
			}

			// The banner header is rebuilt on each message, so mViewFlow and circleFlowIndicator
			// point at the newest header's views, while the adapter object is kept and
			// re-attached. The dots show only for two or more banners.
			if (scenesBannerList != null && scenesBannerList.size() > 0
					&& position == 0) {
				addAdView();
				if (imagePagerAdapter == null) {
					imagePagerAdapter = new ImagePagerAdapter();
				}
				mViewFlow.setAdapter(imagePagerAdapter);
				circleFlowIndicator.setViewPager(mViewFlow);
				if (scenesBannerList.size() > 1) {
					circleFlowIndicator.setVisibility(View.VISIBLE);
				} else {
					circleFlowIndicator.setVisibility(View.GONE);
				}

			} else {
				// With no banners, or on other slots, any earlier header is taken off the list.
				if (headerView != null) {
					mListView.getRefreshableView()
							.removeHeaderView(headerView);
				}
			}

		}

	};

	/**
	 * Used when the system recreates the fragment; the slot comes back from the arguments.
	 */
	public TemplateListFragment() {
	}

	/**
	 * Storing the slot in arguments lets onCreate recover it when the system recreates the
	 * fragment through the empty constructor.
	 */
	public TemplateListFragment(int position) {
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_template_list, null);
		initView(rootView);
		return rootView;
	}

	private void initView(View view) {
		commonService = new TemplateDBService(context);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);

		mListView = (PullToRefreshListView) view
				.findViewById(R.id.mTrackListView);
		templateAdapter = new TemplateListAdapter(context, position);
		mListView.setAdapter(templateAdapter);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.setOnLastItemVisibleListener(this);
		// Refresh sets pageIndex to 0 before loading, so the reply replaces the lists instead of
		// appending.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				loadData();
			}
		});

		initData();
	}
	
	/**
	 * Removing the previous header before inflating a new one keeps repeated calls from stacking
	 * headers. The pager height is the screen width divided by 2.46, so a 1080-pixel width gives
	 * (int) 439.02 = 439.
	 */
	private void addAdView() {
		if (headerView != null) {
			mListView.getRefreshableView().removeHeaderView(headerView);
		}
		headerView = LayoutInflater.from(context).inflate(
				R.layout.include_ad, null);
		adLayout = (RelativeLayout) headerView.findViewById(R.id.rl_ad_layout);
		
		adLayout.setVisibility(View.VISIBLE);
		mViewFlow = (CustomerViewPager) headerView.findViewById(R.id.viewflow);
		circleFlowIndicator = (CircleIndicator) headerView
				.findViewById(R.id.flowIndicator);
		circleFlowIndicator.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewFlow
				.getLayoutParams();
		int height = (int) (Const.screenWidth / 2.46);
		params.height = height;
		mListView.getRefreshableView().addHeaderView(headerView);
	}

	/**
	 * Reads the lists cached under the same codes that loadData writes. A cache hit is drawn at
	 * once, and the network load runs in both cases to refresh it.
	 */
	private void initData() {
		if (position == 0) {
			scenesList = (List<Scenes>) commonService.commonGetDataByType(49);
			scenesBannerList = (List<Scenes>) commonService.commonGetDataByType(58);
		} else {
			scenesList = (List<Scenes>) commonService.commonGetDataByType(51);
		}

		if (scenesList != null) {
			mHandler.obtainMessage().sendToTarget();
			loadData();
		} else {
			loadData();
		}
	}

	private void loadData() {

		// A tagID of 0 asks for the first page. Later pages pass the id of the last loaded scene
		// as the cursor, with 20 items per request.
		long tagID = 0;
		if (scenesList != null && scenesList.size() > 0 && pageIndex != 0) {
			tagID = scenesList.get(scenesList.size() - 1).getId();
		}

		if (position == 0) {
			TemplateReq.getTemplateListData(tagID, 20,
					new RequestCallback<ScenesResp>() {

						@Override
						public void onException(
								ILoveGameException iloveGameException) {
							mHandler.obtainMessage().sendToTarget();
						}

						@Override
						public void done(ScenesResp resp) {
							// A null response leaves the lists untouched and posts no message.
							if (resp != null) {
								// Page one replaces both lists, banners included. Later pages only
								// append scenes and keep the banners from page one.
								if (scenesList != null && pageIndex != 0) {
									scenesList.addAll(resp.getScenes());
								} else {
									scenesList = resp.getScenes();
									scenesBannerList = resp.getSceneBanner();
								}
								moreData = resp.getNext();
								mHandler.obtainMessage().sendToTarget();

								// The cache is written after the redraw is posted, and it stores
								// the whole accumulated list rather than just this page.
								commonService.insert(49, Customer.talsanorId,
										scenesList);
								commonService.insert(58, Customer.talsanorId,
										scenesBannerList);
								
							}
						}

					});
		} else {
			TemplateReq.getTemplateSortListData(tagID, 20,
					new RequestCallback<ScenesResp>() {

						@Override
						public void onException(
								ILoveGameException iloveGameException) {
							mHandler.obtainMessage().sendToTarget();
						}

						@Override
						public void done(ScenesResp resp) {
							if (resp != null) {
								if (scenesList != null && pageIndex != 0) {
									scenesList.addAll(resp.getScenes());
								} else {
									scenesList = resp.getScenes();
								}
								moreData = resp.getNext();
								mHandler.obtainMessage().sendToTarget();

								commonService.insert(51, Customer.talsanorId,
										scenesList);

							}
						}

					});
		}
	}

	/**
	 * Does nothing unless the last reply set the next flag to 1, so the footer and paging stop
	 * together.
	 */
	public void onLoadMore() {
		if (moreData == 1) {
			pageIndex++;
			loadData();
		}
	}

	@Override
	public void onLastItemVisible() {
		onLoadMore();
	}

	/**
	 * Pages banners straight from scenesBannerList. Returning POSITION_NONE makes the pager drop
	 * and rebuild every page whenever the data set changes.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return scenesBannerList != null ? scenesBannerList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView photoView = new ImageView(context);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An image is requested only for a non-null banner with a non-empty URL, with a fixed
			// query string appended. The click is handed to the list adapter's dialog either way.
			final Scenes sceneBanner = scenesBannerList.get(position);
			if (sceneBanner != null && !TextUtils.isEmpty(sceneBanner.getBanner())) {
				DownloadManager.getInstance().requestBitmap(
						sceneBanner.getBanner() + "?imageView2/2/w/450/q/100/format/jpeg",
						photoView, "");
			}
			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					templateAdapter.showAcDialog(sceneBanner);
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

}
