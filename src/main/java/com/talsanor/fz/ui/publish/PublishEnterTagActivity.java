/*
 * Lets the user tag and describe a photo before posting it. The tag field keeps entries as
 * "#word#" joined by commas: a TextWatcher wraps each space-terminated word, and tapped
 * suggestions are spliced in after the last '#'. Hot, history and search suggestions come from
 * TagsReq callbacks; each stores its list in a field and posts a message to mHandler, which
 * updates the adapters. Sending builds a TimeLine and puts it first in the cached list that
 * CommonService returns. It then starts PostContentService with the quoted tag string, broadcasts
 * a refresh and closes both publishing screens.
 */
package com.talsanor.fz.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsanor.config.TimeLineType;
import com.talsanor.fz.R;
import com.talsanor.fz.adapter.HistoryTagsAdapter;
import com.talsanor.fz.adapter.PublicHotTagsAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.emoji.IconEntity;
import com.talsanor.fz.emoji.MyEmojiService;
import com.talsanor.fz.emoji.MyEmojiView;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.sevice.PostContentService;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.home.PostAtActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.LinearLayoutForListView;
import com.talsanor.fz.view.ResizeLayout;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.group.ContentInfo63;
import com.talsanor.fz.vo.home.Bottom;
import com.talsanor.fz.vo.home.Layout;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.home.TimeLineParams;
import com.talsanor.fz.vo.home.Top;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.tags.TagsResp;
import com.talsanor.fz.vo.template.Template;
import com.talsanor.fz.vo.user63.PhotoWall63;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.util.ArrayList;
import java.util.List;

public class PublishEnterTagActivity extends BaseActivity implements View.OnClickListener{
	private int type;
	
	private RelativeLayout backBtn;
	private TextView tvTitle;
	private Button btnSend;
	
	private Context context;

	private EditText tagEditText;
	private String locationJson;
	private TextView tvTagContent;
	
	private EditText descEditText;
	
	/**
	 * Limit shown by the description counter. The watcher compares against a literal 40, so the
	 * two must be changed together.
	 */
	private static final int MAXLENGTH = 40;
	private TextView tvRemain;

	private ImageView ivAtUser;
	
	private List<TagsInfo> hotTags;
	private List<TagsInfo> historyTags;
	private List<TagsInfo> findTags;

	private MyEmojiView emojiView;
	
	private ScrollView scrollView;

	private ImageView ivEmoji;

	private View vEmoji;
	
	private PublicHotTagsAdapter hotAdapter;
	private HistoryTagsAdapter historyAdapter;
	
	private ResizeLayout rlContainerLayout;
	private ScrollView llSearchTagLayout;
	private TextView tvHotView;
	private TextView tvHistoryView;
	private View historyLineView;
	private View hotLineView;
	private LinearLayoutForListView tagHistoryListView;
	private LinearLayoutForListView tagHotListView;
	/**
	 * True while the read-only tag text is shown and the suggestion panel is collapsed. It starts
	 * false, so a back press before the first hideTagView collapses the tag editor instead of
	 * leaving the screen.
	 */
	private boolean isTagViewHide;
	/**
	 * A non-zero tagID together with a non-empty tag selects cache key 47 and the tag broadcast in
	 * buildTimeLineData; otherwise key 31 and the general refresh broadcast are used.
	 */
	private long tagID;
	private String tag;
	private int width;
	private int height;
	private Template useTemplate;
	public String postPath;
	/**
	 * Set to true just before a suggestion is spliced into the tag field, and set to false when
	 * the field is clicked. The watcher reads it to choose where the newly typed word begins.
	 */
	private boolean firstCome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_enter_tag);

		Const.initScreenDisplayMetrics(this);
		context = this;
		initView();
	}

	private void initView() {
		// Missing extras leave tag null, tagID 0, and width, height and type 0.
		tag = getIntent().getStringExtra("key_tag");
		tagID = getIntent().getLongExtra("key_tagID", 0);

		postPath = getIntent().getStringExtra("key_path");
		width = getIntent().getIntExtra("key_width", 0);
		height = getIntent().getIntExtra("key_height", 0);

		useTemplate = (Template) getIntent().getSerializableExtra("key_template");
		locationJson = getIntent().getStringExtra("key_location");
		
		type = getIntent().getIntExtra("key_type", 0);
		
		backBtn = (RelativeLayout) findViewById(R.id.btnLayout);
		backBtn.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("分享相片");
		btnSend = (Button) findViewById(R.id.inclue_edit);
		btnSend.setVisibility(View.VISIBLE);
		btnSend.setText("发布");
		btnSend.setOnClickListener(this);
		tvTagContent = (TextView) findViewById(R.id.tv_tag_content);
		tagEditText = (EditText) findViewById(R.id.edit_tag);
		tagEditText.setOnClickListener(this);
		// Converts an incoming space-separated tag string into the comma-joined form, e.g. "cat
		// dog" becomes "#cat#,#dog#".
		if(!TextUtils.isEmpty(tag)){
			String tags[] = tag.split(" ");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < tags.length; i++) {
				String tagStr = tags[i];
				if(i==tags.length-1){
					sb.append("#"+tagStr+"#");
				}else {
					sb.append("#"+tagStr+"#"+",");
				}
			}
			tvTagContent.setText(sb.toString());
			tagEditText.setText(sb.toString());
			UserInfoUtils.setSelection(tagEditText);
		}
		
		tvRemain = (TextView) findViewById(R.id.tv_remain);
		descEditText = (EditText) findViewById(R.id.edit_desc);
		descEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the remaining count, e.g. 35 characters gives "5"; at 40 or more it shows
				// "0" in red instead of a negative number.
				if(s.toString().length()<40){
					tvRemain.setTextColor(getResources().getColor(R.color.gray));
					tvRemain.setText(MAXLENGTH-s.toString().length()+"");
				}else {
					tvRemain.setText("0");
					tvRemain.setTextColor(getResources().getColor(R.color.red));
				}
	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ivAtUser = (ImageView) findViewById(R.id.iv_at_icon);
		ivAtUser.setOnClickListener(this);
		
		ivEmoji = (ImageView) findViewById(R.id.iv_at_emoji);
		ivEmoji.setOnClickListener(this);
		vEmoji = findViewById(R.id.emoji_layout);

		scrollView = (ScrollView) findViewById(R.id.ll_search_tag_layout);
		// Hides the tag field's keyboard as soon as the suggestion list is dragged. Returning
		// false lets the ScrollView still handle the scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Utils.hideSoftInpuFromWindow(tagEditText, context);
				}
				return false;
			}
		});
		tagEditText.addTextChangedListener(watcher);
		rlContainerLayout = (ResizeLayout) findView(R.id.container_layout);
		llSearchTagLayout = (ScrollView) findView(R.id.ll_search_tag_layout);
		tvHistoryView = (TextView) findView(R.id.tv_history_tag);
		historyLineView = findView(R.id.line_history);
		tvHotView = (TextView) findView(R.id.tv_hot_tag);
		hotLineView = findView(R.id.line_hot);
		tagHistoryListView = (LinearLayoutForListView) findView(R.id.historyTagListView);
		tagHotListView = (LinearLayoutForListView) findView(R.id.hotTagListView);

		// With no '#' in the field, the whole text is replaced by the chosen tag plus a space.
		// Otherwise the text up to and including the last '#' is kept, so "#cat# do" becomes
		// "#cat#," followed by the tag and a space. The unfinished word "do" is dropped.
		hotAdapter = new PublicHotTagsAdapter(context, new PublicHotTagsAdapter.GetTagListene() {

			@Override
			public void getTags(String tags) {
				String s = tagEditText.getText().toString();
				if(!s.contains("#")){
					s=tags+" ";
				}else {
					String pre = s.substring(0, s.lastIndexOf("#") + 1);
					s = pre + "," +tags+" ";
				}
				// Must be set before setText, because setText runs the watcher synchronously and
				// the watcher reads this flag.
				firstCome =true;
				tagEditText.setText(s);
				tvTagContent.setText(s);
				UserInfoUtils.setSelection(tagEditText);
				hideTagView();
			}

		});
		tagHotListView.setAdapter(hotAdapter, null);
		
		// Same splice as the hot-tag callback, applied to history or search results, since both
		// are shown through historyAdapter.
		historyAdapter = new HistoryTagsAdapter(context,new HistoryTagsAdapter.GetTagListener() {
			
			@Override
			public void getTags(String tags) {
				String s = tagEditText.getText().toString();
				if (!s.contains("#")) {
					s = tags + " ";
				} else {
					String pre = s.substring(0, s.lastIndexOf("#") + 1);
					s = pre + "," + tags+" ";
				}
				firstCome =true;
				tagEditText.setText(s);
				tvTagContent.setText(s);
				UserInfoUtils.setSelection(tagEditText);
				hideTagView();
			}

		});
		tagHistoryListView.setAdapter(historyAdapter, null);
		
		// Touching the read-only tag text reopens the editor and suggestions. Returning false
		// still lets the view receive the touch.
		tvTagContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideEmojiLayout();
				showTagView();
				return false;
			}
		});
		descEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideEmojiLayout();
				hideTagView();
				return false;
			}
		});
		if (emojiView == null) {
			emojiView = new MyEmojiView(context, 0,new MyEmojiView.OnEmojiSelectedListener() {
				@Override
				public void onSelect(IconEntity iconEntity) {
					if (iconEntity != null) {
						String name = iconEntity.getName();
						if (!TextUtils.isEmpty(name)) {
							// An entry named "[]" is treated as a delete key: a KEYCODE_DEL press
							// is replayed on the description. Any other entry inserts its
							// converted span at the cursor.
							if (!name.equals("[]")) {
								int index = descEditText.getSelectionStart();
								Editable editable =descEditText.getEditableText();
								String emojiText = iconEntity.getEmojiText();
								SpannableString text = MyEmojiService.getInstance(context).replaceEmoji(emojiText);
								editable.insert(index, text);
							} else {
								int action = KeyEvent.ACTION_DOWN;
								int code = KeyEvent.KEYCODE_DEL;
								KeyEvent event = new KeyEvent(action, code);
								descEditText.onKeyDown(
										KeyEvent.KEYCODE_DEL, event);
							}
						}
					}
				}
			});
		}
		
		// Both requests start once the views exist; their results reach the lists only through
		// mHandler messages 1 and 2.
		getHotTags();
		getHistoryTags();
	}

	// Wraps typed words into "#tag#" entries when a trailing space is entered
	TextWatcher watcher = new TextWatcher() {

		// Guards against re-entry: setText inside onTextChanged runs the watcher again. isFirst
		// (no-'#' branch) and size (comma branch) make that nested call skip rewriting.
		// afterTextChanged clears both guards once each change completes.
		private boolean isFirst;
		private int size;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Example: typing "cat " into an empty field gives "#cat# ". Text that is only spaces
			// is left unchanged.
			if (s.toString().endsWith(" ")&&!isFirst) {
				if (!s.toString().contains("#")) {
					isFirst = true;
					if (tagEditText.getText().toString().replaceAll(" ", "")
							.length() == 0) {
					} else {
						String y = tagEditText.getText().toString()
								.substring(0, tagEditText.length()-1);
						String tag = "#" +y+ "#";
						tagEditText.setText(tag + " ");
						UserInfoUtils.setSelection(tagEditText);
					}
				} else {
					// Example with firstCome false: "#cat# dog " takes the text after index 4 up
					// to the final space, " dog", which trims to "dog". The result is "#cat#,#dog#
					// ". With firstCome true after a splice such as "#cat#,#dog# ", the start
					// offset reaches the end of the text. The extracted word is then empty and
					// nothing is rewritten.
					if (size == 0) {
						size++;
						String tag = "";
						if (tagEditText.getText().toString().endsWith(" ")) {
							// The new word starts after the last '#'. With firstCome it starts 2
							// characters on, skipping the separator the suggestion splice put
							// there. Otherwise it starts 1 on, the final space is dropped and the
							// separating space is trimmed.
							if (firstCome) {
								tag = tagEditText
										.getText()
										.toString()
										.substring(
												s.toString().lastIndexOf("#") + 2,
												s.length()).toString();
							} else {
								tag = tagEditText
										.getText()
										.toString()
										.substring(
												s.toString().lastIndexOf("#") + 1,
												s.length() - 1).trim();
							}

							if (tag.endsWith(" ")) {
								tag = tag.replaceAll(" ", "");
							}
						} else if (tagEditText.getText().toString().length() != 0) {
							tag = tagEditText
									.getText()
									.toString()
									.substring(
											s.toString().lastIndexOf("#"),
											s.length()).toString();
						}
						String beforeText = s.subSequence(0,
								s.toString().lastIndexOf("#") + 1).toString();

						// Rewrites only if the extracted word has at least one non-space
						// character. This keeps a second space from adding an empty "##" entry.
						if (!tag.replaceAll(" ", "").equals("")&&tag.length()!=0) {
							tagEditText.setText(beforeText + "," + "#" + tag +"# ");

							UserInfoUtils.setSelection(tagEditText);
						}
					}
				}
			}
			// Runs on every change, including the nested ones caused by setText above, so
			// suggestions follow the latest text.
			notifyData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			isFirst = false;
			size = 0;
		}
	};

	/**
	 * Network callbacks post here rather than touching views directly. Message 0 shows the emoji
	 * panel, 1 re-shows and refreshes the hot list, and 2 restores the history heading and list.
	 * Message 3 reuses the history adapter for search results and hides the hot list. Empty or
	 * missing lists leave the adapters unchanged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showEmojiLayout();
				break;
			case 1:
				tvHotView.setVisibility(View.VISIBLE);
				tagHotListView.setVisibility(View.VISIBLE);
				if (hotTags != null && hotTags.size() > 0) {
					hotAdapter.notifyDataChanged(hotTags);
				}
				break;
			case 2:
				tvHistoryView.setText("最近使用");
				if (historyTags != null && historyTags.size() > 0) {
					historyAdapter.notifyDataChanged(historyTags);
				}
				break;
			case 3:
				tvHistoryView.setText("搜索标签");
				tvHotView.setVisibility(View.GONE);
				tagHotListView.setVisibility(View.GONE);
				if (findTags != null && findTags.size() > 0) {
					historyAdapter.notifyDataChanged(findTags);
				}
				break;
			}
		}
	};
	
	/**
	 * Text without '#' is searched as a whole. Otherwise only the part after the last '#' is
	 * searched, with spaces removed: "#cat# do" searches "do". Text ending in '#' or ',' triggers
	 * nothing. A remainder of only spaces collapses the panel.
	 */
	private void notifyData(String content) {
		if (!content.contains("#")&&!content.equals("")&&!content.equals(" ")) {
			findTags(content);
		} else if (!content.equals("")&&!content.equals(" ")&&!content.endsWith("#")&& !content.endsWith(",")) {
			String x = content.substring(
					content.lastIndexOf("#") + 1, content.length()).replaceAll(
							" ", "");
			if (x.length() == 0) {
				hideTagView();
			} else {
				showTagView();
				findTags(x);
			}
		}
	}

	/**
	 * Failures are ignored. A response missing any level of getFindTag().getTag() leaves findTags
	 * unchanged and sends no message.
	 */
	private void findTags(String tag) {
		TagsReq.getFindTags(tag, new RequestCallback<TagsResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
			}

			@Override
			public void done(TagsResp t) {
				if (t == null || t.getFindTag() == null
						|| t.getFindTag().getTag() == null) {
					return;
				}
				findTags = t.getFindTag().getTag();
				mHandler.sendEmptyMessage(3);
			}
		});
	}

	private void getHistoryTags() {
		TagsReq.getHistoryTags(Customer.talsanorId, new RequestCallback<TagsResp>() {

			@Override
			public void done(TagsResp t) {
				if (t == null || t.getUserTag() == null
						|| t.getUserTag().getTag() == null) {
					return;
				}
				historyTags = t.getUserTag().getTag();
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
			}
		});
	}

	private void getHotTags() {
		TagsReq.getHotTags(0L, 20, new RequestCallback<TagsResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
			}

			@Override
			public void done(TagsResp t) {
				if (t == null || t.getPopularTag() == null
						|| t.getPopularTag().getTag() == null) {
					return;
				}
				hotTags = t.getPopularTag().getTag();
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Posting 1 and 2 re-shows the hot list that a search (message 3) hid and restores the history
	 * heading. The slide-in animation plays only when the panel was gone, so repeated calls do not
	 * replay it.
	 */
	private void showTagView() {
		isTagViewHide = false;
		tagEditText.setVisibility(View.VISIBLE);
		Utils.showSoftInpuFromWindow(tagEditText, context);
		tvTagContent.setVisibility(View.GONE);
		tagEditText.requestFocus();
		mHandler.sendEmptyMessage(1);
		mHandler.sendEmptyMessage(2);
		
		ivAtUser.setVisibility(View.GONE);
		ivEmoji.setVisibility(View.GONE);

		if (llSearchTagLayout.getVisibility() == View.GONE) {
			llSearchTagLayout.setVisibility(View.VISIBLE);
			llSearchTagLayout.startAnimation(AnimationUtils.loadAnimation(
					context, R.anim.transition_in));
		}
	}

	/**
	 * The @ and emoji buttons are hidden while tags are edited and are restored here. The panel
	 * animates out only if it was visible.
	 */
	private void hideTagView() {
		isTagViewHide = true;
		tagEditText.setVisibility(View.GONE);
		tvTagContent.setVisibility(View.VISIBLE);
		
		ivAtUser.setVisibility(View.VISIBLE);
		ivEmoji.setVisibility(View.VISIBLE);

		String tagStr = tagEditText.getText().toString();
		if (!TextUtils.isEmpty(tagEditText.getText().toString())) {
			tvTagContent.setVisibility(View.VISIBLE);
			tvTagContent.setText(tagStr);
		}
		if (llSearchTagLayout.getVisibility() == View.VISIBLE) {
			llSearchTagLayout.setVisibility(View.GONE);
			llSearchTagLayout.startAnimation(AnimationUtils.loadAnimation(
					context, R.anim.transition_out));
		}
	}
	
	/**
	 * The layout params pin the emoji container to the bottom of its parent, so the parent is
	 * expected to be a RelativeLayout.
	 */
	private void showEmojiLayout() {
		emojiView.setVisible(true);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vEmoji.setLayoutParams(rlp);
	}

	private void hideEmojiLayout() {
		emojiView.setVisible(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.edit_tag:
			showTagView();
			firstCome = false;
			break;
		case R.id.iv_at_icon:
			Utils.hideSoftInpuFromWindow(descEditText, context);
			// Request code 101 is the one onActivityResult handles to append the picked names.
			ListCommonMethod.getInstance().commonResultJump(context, PostAtActivity.class, 101);
			break;
		case R.id.iv_at_emoji:
			// 0 is View.VISIBLE. Showing the panel waits 300 ms after hiding the keyboard, via
			// message 0, so the two do not appear at once.
			if (vEmoji.getVisibility() == 0) {
				hideEmojiLayout();
				Utils.showSoftInpuFromWindow(descEditText, context);
			} else {
				Utils.hideSoftInpuFromWindow(descEditText, context);
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
			break;
		case R.id.inclue_edit:
			buildTimeLineData();
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		Utils.hideSoftInpuFromWindow(descEditText, context);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				// Appends the returned names to the description, closes the emoji container and
				// brings the keyboard back for further typing.
				String names = data.getStringExtra("user_name");
				descEditText.append(names);
				if(vEmoji.getVisibility() == View.VISIBLE){
					vEmoji.setVisibility(View.GONE);
				}
				Utils.showSoftInpuFromWindow(descEditText, context);
				break;
			}
		}
	}
	
	/**
	 * Filled while the send action runs and passed to the timeline parameters.
	 */
	private List<TagsInfo> tags = new ArrayList<TagsInfo>();
	/**
	 * The new post is shown locally before any upload. It goes into the same cache list the
	 * timeline screens read, and PostContentService receives the photo, text, tags, template and
	 * location. The file name joins the base-36 user id with the base-36 current time in
	 * milliseconds.
	 */
	private void buildTimeLineData(){
		String desc =descEditText.getText().toString();
		String friSavePath = postPath;
		String fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
		PhotoWall63 topPhoto = new PhotoWall63(friSavePath, fileName, width,
				height, 1);
		CommonService service = new CommonService(context);
		List<TimeLine> timeLineList = null;
		if (!TextUtils.isEmpty(tag) && tagID != 0) {
			timeLineList = (List<TimeLine>) service.commonGetData(47, tagID);
		} else {
			timeLineList = (List<TimeLine>) service.commonGetData(31);
		}
		UserInfo63 cusInfo = (UserInfo63) service.commonGetObjectData(30);

		TimeLine timeLine = new TimeLine();
		Layout layout = new Layout();
		TimeLineParams params = new TimeLineParams();
		Top top = new Top();
		top.setPhoto(topPhoto);
		layout.setTop(top);
		
		Bottom bottom = new Bottom();
		bottom.setText(desc);
		layout.setBottom(bottom);
		timeLine.setLayout(layout);

		timeLine.setType(type);

		params.setUser(cusInfo);
		UserInfo63 userInfo = new UserInfo63();
		userInfo.setAvatar(cusInfo.getAvatar());
		userInfo.setTalsanorID(cusInfo.getTalsanorID());
		userInfo.setNickName(cusInfo.getNickName());
		params.setLastCommentUser(userInfo);

		String tagContent ="";
		StringBuilder builder = new StringBuilder();
		// getLastString first wraps any unfinished word, so "#cat#,#dog" yields the entries
		// "#cat#" and "#dog". The TagsInfo names keep their '#' marks. tagContent gets them quoted
		// without '#': "cat","dog".
		String s = getLastString();
		String[] tagsr = s.split(",");
		for (int i = 0; i < tagsr.length; i++) {
			String tag = tagsr[i].trim();
			if (!TextUtils.isEmpty(tag)) {
				TagsInfo tagInfo = new TagsInfo();
				tagInfo.setName(tag);
				tags.add(tagInfo);
				tag = tag.replaceAll("\\#", "");
				builder.append("\"" + tag + "\"");
				builder.append(",");
			}
		}
		// Removes the trailing comma; if no entry was added, tagContent stays empty.
		if (builder.length() > 1) {
			builder.deleteCharAt(builder.length() - 1);
			tagContent = builder.toString();
		}
		params.setTags(tags);

		ContentInfo63 content = new ContentInfo63();
		content.setCreateDt(System.currentTimeMillis());
		content.setPostTalsanorID(Customer.talsanorId);
		content.setModel(Const.MODEL);
		if (type == TimeLineType.HOME_PAGE_ITEM_TYPE_FRIST) {
			content.setTitle(desc);
		}
		params.setContent(content);

		timeLine.setParams(params);
		if (timeLineList == null) {
			timeLineList = new ArrayList<TimeLine>();
		}
		// Inserted at index 0 so the new post is first in the cached list.
		timeLineList.add(0, timeLine);
		if(!TextUtils.isEmpty(tag) && tagID !=0){
			service.commonInsertSafeData(47, SerializeUtil.serializeObject(timeLineList), tagID, System.currentTimeMillis());
		}else {
			service.insert(31, timeLineList);
		}
		
		Intent serviceIntent = new Intent(context, PostContentService.class);
		serviceIntent.putExtra("key_tag", tagContent);
		serviceIntent.putExtra("key_content", desc);
		serviceIntent.putExtra("key_path", topPhoto);
		serviceIntent.putExtra("key_type", type);
		serviceIntent.putExtra("key_template", useTemplate);
		serviceIntent.putExtra("key_location", locationJson);
		startService(serviceIntent);
		
		// The broadcast follows the same tag/tagID test as the cache write, so screens refresh
		// from the list that was actually changed.
		if(!TextUtils.isEmpty(tag) && tagID !=0){
			sendBroadcast(new Intent("com.talsanor.action.tagcontentbroadcast"));
		}else {
			sendBroadcast(new Intent("com.talsanor.action.refreshDatabroadcast"));
		}
		ActivitysManager.finish("PublishPhotoActivity");
		finish();
	}

	/**
	 * Wraps the word typed after the last '#' as a new entry, e.g. "#cat# dog" becomes
	 * "#cat#,#dog#" and a bare "dog" becomes "#dog#". Text ending in '#' or a space is returned
	 * unchanged.
	 */
	private String getLastString() {
		String s = tagEditText.getText().toString();
		if (!s.endsWith("#") && !s.endsWith(" ")) {
			if (s.contains("#")) {
				String x = s.substring(s.lastIndexOf("#") +1, s.length())
						.replaceAll(" ", "");
				String y = s.substring(0, s.lastIndexOf("#") + 1);
				s = y + ",#" +x+ "#";
			} else {
				s = s.replace(" ", "");
				if (s.length() != 0) {
					s = "#" +s+ "#";
				}
			}
		}
		return s;
	}

	/**
	 * The key code is checked without the action. The back key-down collapses the editor and
	 * commits the pending word; it sets isTagViewHide, so the matching key-up falls through to
	 * super. setText here also runs the watcher.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsume = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!isTagViewHide) {
				hideTagView();
				String s =getLastString();
				tagEditText.setText(s);
				tvTagContent.setText(s);
				UserInfoUtils.setSelection(tagEditText);
				isConsume = true;
			}
		}
		if (!isConsume) {
			isConsume = super.dispatchKeyEvent(event);
		}
		return isConsume;
	}
}
