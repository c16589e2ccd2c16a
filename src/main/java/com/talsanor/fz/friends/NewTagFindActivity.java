/*
 * Lets the user type one or more tags, wraps each finished word in '#' marks, shows server
 * suggestions for the word being typed and starts a search for all tags. The text watcher
 * reformats the field when a space is typed, then passes the text to notifyData, which picks the
 * word after the last '#' and asks TagsReq for matches; the reply lands in infos and is shown
 * through the handler. Tapping a suggestion rewrites the field, which runs the watcher again. The
 * search button normalizes the text, stores each tag in the saved history under key 9 of
 * CommonService and opens the result screen.
 */
package com.talsanor.fz.friends;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.HotTagsAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.TagsReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.tags.TagsResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签找人--搜索标签 
 *
 */
public class NewTagFindActivity extends BaseActivity implements AdapterView.OnItemClickListener ,View.OnClickListener {

	private Context context;
	/**
	 * Set once the plain-text branch has wrapped a word, so the nested onTextChanged caused by
	 * setText does not wrap it again; afterTextChanged clears it.
	 */
	private boolean isFirst;
	private RelativeLayout rlHeader;
	private EditText eTTag;
	/**
	 * Saved tag history loaded from CommonService key 9; while it is null, typing fetches no
	 * suggestions.
	 */
	private List<String> commonList;
	private LinearLayout llHeader,loading;
	private PullToRefreshListView mTrackListView;
	private int moreData = 0;
	private boolean isRefresh = false;
	private List<TagsInfo> infos;
	private HotTagsAdapter adapter;
	private CommonService service;
	/**
	 * Same guard as isFirst, for the branch that handles text already holding '#'.
	 */
	private int size=0;//防止一次输入中重复格式化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags_find);
		context = this;
		initView();
	}
	
	private void initView() {
		service=new CommonService(context);
		loading=(LinearLayout)findViewById(R.id.ll_loading);
		loading.setVisibility(View.GONE);
		llHeader = (LinearLayout)findViewById(R.id.ll_header_view);
		rlHeader = (RelativeLayout)findViewById(R.id.btnLayout);
		rlHeader.setOnClickListener(this);
		
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("查找新标签");
		
		Button confirm=(Button)findViewById(R.id.inclue_edit);
		confirm.setText("查找");
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);
		
		mTrackListView = (PullToRefreshListView)findViewById(R.id.mTrackListView);
		mTrackListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.hideFooterView();
		mTrackListView.setOnItemClickListener(NewTagFindActivity.this);
		
		adapter = new HotTagsAdapter(context);
		mTrackListView.setAdapter(adapter);
		
		eTTag = (EditText) findViewById(R.id.et_tag);
		eTTag.addTextChangedListener(watcher);
		
		getData();
	}


	/**
	 * 读取本地保存的标签
	 */
	private void getData() {
		commonList = (List<String>) service.commonGetData(9);
	}
	
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reformatting happens only when the text ends with a space.
			if(s.toString().endsWith(" ")&&!isFirst){
				if(!s.toString().contains("#")){
					isFirst=true;
					// Text made only of spaces is left as it is.
					if(eTTag.getText().toString().replaceAll(" ", "").length()!=0){
						// Drops the final space and every inner space before wrapping, e.g. "ab c
						// " becomes "#abc# ".
						String tag=eTTag.getText().toString().substring(0, eTTag.length()-1).replaceAll(" ", "");
						tag="#"+tag+"#";
						eTTag.setText(tag+" ");
						UserInfoUtils.setSelection(eTTag);
					}
				}else{
					// Wraps the word after the last '#': for "#abc# def " the last '#' is at index
					// 4, the slice from 5 up to the final space is " def", and the field becomes
					// "#abc# #def# ". For "#abc# " the slice is empty and nothing changes.
					if(size==0){
						size++;
						String tag=eTTag.getText().toString().substring(s.toString().lastIndexOf("#")+1, s.length()-1)
								.toString();
						String afterTag=s.subSequence(0, s.toString().lastIndexOf("#")+1).toString();
						tag=tag.replaceAll(" ", "");
						if(!tag.equals("")&&!tag.equals(" ")&&tag.length()!=0){
							eTTag.setText(afterTag+" #"+tag+"# ");
							UserInfoUtils.setSelection(eTTag);
						}
					}
				}
			}
			// Runs after any reformat; a wrapped result ends in a space, so it triggers no search.
			notifyData(s.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			isFirst=false;
			
			size=0;
		}
	};


	/**
	 * 根据输入内容 查找
	 * @param str
	 */
	private void notifyData(String str) {
		if(commonList!=null){
			// Empty or single-space text, and text with '#' that ends in '#' or a space, starts no
			// search; otherwise text with '#' searches only the part after the last '#', spaces
			// removed, e.g. "#abc# de" searches "de", while text without '#' is searched whole.
			if (str.contains("#")||str.equals("")||str.equals(" ")) {
				if (!str.equals("")&&!str.equals(" ")&&!str.endsWith("#")&&!str.endsWith(" ")) {
					String beforeData=str.substring(str.lastIndexOf("#")+1, str.length()).replaceAll(" ", "");
					findTags(beforeData);
				}
			}else{
				findTags(str);
			}
		}
	}
	
	private void findTags(String str){
		// Failures are ignored and a null or tagless reply keeps the old suggestions; a good reply
		// is passed to the handler as message 1 so the list is updated there.
		TagsReq.getFindTags(str, new RequestCallback<TagsResp>() {
			
			@Override
			public void onException(ILoveGameException iloveGameException) {
				
			}
			
			@Override
			public void done(TagsResp t) {
				if(t!=null&&t.getFindTag()!=null){
					infos=t.getFindTag().getTag();
					handler.sendEmptyMessage(1);
				}
			}
		});
		
	}

	private void requestData() {
	}

	private void refreshData() {
		if (pageIndex == 0) {
			isRefresh = true;
			moreData = 0;

			requestData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnLayout:
				finish();
				break;
			case R.id.inclue_edit: {
				if (commonList==null) {
					commonList = new ArrayList<String>();
				}

				String tags = eTTag.getText().toString();
				// Completes an unfinished last word: "#abc# de" becomes "#abc# #de#" and "ab"
				// becomes "#ab#"; an empty field becomes "##".
				if (!tags.endsWith("#") && !tags.endsWith(" ")) {
					if (tags.contains("#")) {
						String tag=tags.substring(tags.lastIndexOf("#")+1, tags.length()).replaceAll(" ", "");
						String afterTag=tags.substring(0,tags.lastIndexOf("#")+1);
						tags=afterTag+" #"+tag+"#";
					}else{
						tags = "#" + tags + "#";
					}
				}

				StringBuilder builder = new StringBuilder();
				// Each space-separated piece is added to the history once, then stripped of '#'
				// and joined with commas, so "#abc# #de#" yields "abc,de".
				String[] tagsName = tags.split(" ");
				for (int i = 0; i < tagsName.length; i++) {
					String name = tagsName[i];
					if(!commonList.contains(name)) {
						commonList.add(name);
					}
					name = name.replaceAll("\\#", "");
					builder.append(name);
					builder.append(",");
				}
				// The history is saved before leaving the screen, including pieces just added.
				service.insert(9,commonList);
				if (builder.length() > 0) {
					// Removes the trailing comma left by the loop.
					builder.deleteCharAt(builder.length() - 1);
				}
				ListCommonMethod.getInstance().jumpToNewTagResultActivity(context, builder.toString(),tags);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(infos!=null&&infos.size()>0){
			// The first suggestion arrives as position 1, hence the shift by one to index infos.
			TagsInfo info=infos.get(position-1);
			Logs.i("position", position+"----------");
			String tag=info.getName();
			String text=eTTag.getText().toString();
			// Plain text is replaced by the tag and a space, which the watcher then wraps, e.g.
			// "mu" with "music" tapped ends as "#music# ". Text ending in a partial word after '#'
			// keeps everything up to the last '#' and adds the tag: "#abc# mu" becomes "#abc#
			// music " and then "#abc# #music# ". Text ending in a space or '#' is set back
			// unchanged.
			if(!text.contains("#")){
				text=tag+" ";
			}else if(!text.endsWith(" ")&&!text.endsWith("#")){
				text=text.substring(0, text.lastIndexOf("#")+1);
				text=text+" "+tag+" ";
			}
			eTTag.setText(text);
			UserInfoUtils.setSelection(eTTag);
		}
	}
	
	private Handler handler = new Handler(){
	public void handleMessage(Message msg) {
		// Every message stops the refresh indicator and hides the loader before its case runs.
		mTrackListView.onRefreshComplete();
		loading.setVisibility(View.GONE);
		switch (msg.what) {
		case 0:
			if(commonList!=null){
				service.insert(9,commonList);
			}
			break;
		case 1:
			if(infos!=null&&infos.size()>0){
				// An empty reply leaves the previous suggestions on screen.
				adapter.notifyDataChanged(infos);
			}
			break;

		default:
			break;
		}
	};
	};

}
