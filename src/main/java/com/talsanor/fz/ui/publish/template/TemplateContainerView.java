/*
 * Drives a template picker overlay inside the publish-photo screen. It has a top horizontal list
 * of template groups and a lower list that shows either the templates of the chosen group or the
 * history list. Group and history data come from TemplateData and go to the two adapters. A click
 * on a group swaps the contents of the lower list. A click on a template clears the old selection
 * flag, marks the new one and reports it through OnTemplateChoiceListener together with the
 * group's tag name. The selection indexes and the history flag are static, so they outlive a
 * single instance. A broadcast receiver, registered only while the overlay is shown, reloads the
 * groups when the template data changes.
 */
package com.talsanor.fz.ui.publish.template;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.TemplateBaseAdapter;
import com.talsanor.fz.adapter.TemplateSubAdapter;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.HorizontalListView;
import com.talsanor.fz.vo.template.Template;
import com.talsanor.fz.vo.template.TemplateBase;

import java.util.List;

public class TemplateContainerView implements View.OnClickListener {
	
	private Activity activity;

	private RelativeLayout rlTemplateLayout;
	private View viewLayout;
    private HorizontalListView tempBaseListView;
    private HorizontalListView tempSubListView;

    private List<TemplateBase> tempBaseList;
    private List<Template> tempSubList;
    private List<Template> tempHistoryList;
    
    private TemplateBaseAdapter tempBaseAdapter;
    private TemplateSubAdapter tempSubAdapter;
	
    /**
     * Index of the highlighted group; it is public static, so other classes can read it. After
     * setTemplateBaseSelected it holds a tempBaseList index, but after setHistoryTemplateSelected
     * it holds the adapter position 2.
     */
    public static int baseTemplateSelectedIndex = 0;
    /**
     * Index into tempSubList of the last picked template, which resetTemplateSelected clears
     * before a new pick. It is static, so it carries over to a new container instance.
     */
    private static int subTemplateSelectedIndex = 0;
    
    /**
     * Counterpart of subTemplateSelectedIndex for tempHistoryList, used by
     * resetHistoryTemplateSelected.
     */
    private static int subHistoryTemplateSelectedIndex = 0;
    
    /**
     * True while the lower list shows history templates; tempSubOnItemListener uses it to decide
     * which list a click position indexes.
     */
    public static boolean historyTemplateSelected = false;
    
    /**
     * Tag name of the last selected group, sent with every template choice. History picks send
     * whichever group tag was set last.
     */
    private String tagName;
    
    /**
     * Non-null exactly while the receiver is registered with the activity.
     */
    private TemplateBroadcast tempateBroadcast;
    
	/**
	 * The activity must contain the picker views by id, and it must be a PublishPhotoActivity for
	 * the no-template and background-tap paths, which cast it.
	 */
	public TemplateContainerView(Activity activity) {
		super();
		this.activity = activity;
		initView(activity);
	}

	private void initView(Activity activity) {
		// Default data is set up first because it fills TemplateData.templateMaps, which
		// getTemplateBaseData looks its entries up in.
		TemplateData.initTemplateDefaultData();
		tempBaseList = TemplateData.getTemplateBaseData();
		tempHistoryList = TemplateData.getHistoryTemplateBaseData();
		viewLayout = activity.findViewById(R.id.view_bg_layout);		
		rlTemplateLayout = (RelativeLayout) activity.findViewById(R.id.rl_template_layout);
        tempBaseListView = (HorizontalListView) activity.findViewById(R.id.temp_list_view);
        tempSubListView = (HorizontalListView) activity.findViewById(R.id.temp_info_list_view);
        // Stays hidden unless setTemplateBaseSelected below finds a group 0 and shows it.
        tempSubListView.setVisibility(View.GONE);
        viewLayout.setOnClickListener(this);
        
        tempBaseAdapter = new TemplateBaseAdapter(activity);
        tempSubAdapter = new TemplateSubAdapter(activity);
        tempBaseListView.setAdapter(tempBaseAdapter);
        tempSubListView.setAdapter(tempSubAdapter);
        tempBaseAdapter.notifyDataChanged(tempBaseList);
        
        tempBaseListView.setOnItemClickListener(tempBaseOnItemListener);
        tempSubListView.setOnItemClickListener(tempSubOnItemListener);
        
        // Preselects the first group; with an empty list nothing is selected and the lower list
        // stays hidden.
        setTemplateBaseSelected(0);
	}
	
	public void registerReceiver() {
		// The null check makes repeated showTemplateView calls register only one receiver.
		if(tempateBroadcast == null) {
			tempateBroadcast = new TemplateBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.talsanor.action.templateDatabroadcast");
			activity.registerReceiver(tempateBroadcast, intentFilter);
		}
	}
	
	public void unRegisterReceiver() {
		if(tempateBroadcast != null) {
			activity.unregisterReceiver(tempateBroadcast);
			// Cleared so that the next registerReceiver creates and registers a fresh receiver; a
			// second unRegisterReceiver call does nothing.
			tempateBroadcast = null;
		}
	}
	
	public boolean isTemplateVisible() {
		if(rlTemplateLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	public void showTemplateView() {
		registerReceiver();
		rlTemplateLayout.setVisibility(View.VISIBLE);
		// A null or empty list is fetched again, for example when no groups were loaded at
		// construction; otherwise the adapter is only redrawn so it shows the current selection
		// flags.
		if(tempBaseList == null || (tempBaseList != null && tempBaseList.size() == 0)) {
			tempBaseList = TemplateData.getTemplateBaseData();
			tempBaseAdapter.notifyDataChanged(tempBaseList);
		} else if (tempBaseAdapter != null) {
			tempBaseAdapter.notifyDataSetChanged();
		}
	}
	
	public void hideTemplateView() {
		unRegisterReceiver();
		rlTemplateLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Positions 0 to 2 are fixed entries (manager, no template, history); group entries start at
	 * position 3.
	 */
	private AdapterView.OnItemClickListener tempBaseOnItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(position == 0) {
				resetTemplateSelected();//先复原之前的选中
				// Starts from the parent activity when the screen is hosted in one, and passes
				// request code 2.
				ListCommonMethod.getInstance().jumpToTemplateManagerActivity(activity.getParent()!=null?activity.getParent():activity, 2);//跳转到模板管理
			} else if (position == 1) {//不使用模板
				hideTemplateView();
				resetHistoryTemplateSelected();//历史模板也需要复原
				resetTemplateSelected();//先复原之前的选中
				if (mListener != null) {
					// A null template, style 0 and an empty tag tell the listener that no template
					// is used.
					mListener.onTemplateChoice(null, position, 0, "");//回调不使用模板的情况
				}
				if(activity != null) {
					((PublishPhotoActivity)activity).setTemplateVisible(false);
				}
			} else if (position == 2) {//历史使用模板
				tempSubListView.setVisibility(View.VISIBLE);
				resetTemplateBaseSelected();
				setHistoryTemplateSelected(2);//2历史模板的position
			} else if (tempBaseList != null && (position - 3) < tempBaseList.size()){
				tempSubListView.setVisibility(View.VISIBLE);
				resetTemplateBaseSelected();
				setTemplateBaseSelected(position - 3);//前三项为固定项
			} else {
				ListCommonMethod.getInstance().commonJump(activity, MyTemplateManagerActivity.class);
			}
		}
	};
	
	/**
	 * Both previous flags are cleared before marking the new one, so at most one template across
	 * the history and group lists remains marked by index.
	 */
	private AdapterView.OnItemClickListener tempSubOnItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// When the history flag is set but the position is outside the history list, control
			// falls into the group branch and indexes tempSubList.
			if(historyTemplateSelected && position < tempHistoryList.size()) {//历史使用模板
				resetHistoryTemplateSelected();//先复原之前的选中
				resetTemplateSelected();//先复原之前的选中
				Template template = tempHistoryList.get(position);
				if(template != null) {
					subHistoryTemplateSelectedIndex = position;
					template.setSelected(true);
					tempSubAdapter.notifyDataSetChanged();
					if(mListener != null) {
						mListener.onTemplateChoice(template, position, template.getStyle(), tagName);//回调
					}
				}
			} else {//模板集合
				resetHistoryTemplateSelected();//历史模板也需要复原
				resetTemplateSelected();//先复原之前的选中
				Template template = tempSubList.get(position);
				if(template != null) {
					subTemplateSelectedIndex = position;
					template.setSelected(true);
					tempSubAdapter.notifyDataSetChanged();
					if (mListener != null) {
						mListener.onTemplateChoice(template, position, template.getStyle(), tagName);//回调
					}
				}
			}
		}
	};
	/**
	 * 如果该item已经选中，则复原，如果没有选中则什么都不做
	 */
    private void resetTemplateBaseSelected() {
    	// The bound check skips a stale index after the group list shrinks; for example, index 4
    	// with three groups does nothing.
    	if(baseTemplateSelectedIndex < tempBaseList.size()) {
        	TemplateBase temp = tempBaseList.get(baseTemplateSelectedIndex);
        	if(temp != null) {//先取消之前的
        		temp.setSeleteced(false);
        	}
    	}
    }
    
    /**
     * 设置历史模板为选中
     * @param position
     */
    private void setHistoryTemplateSelected(int position) {
    	baseTemplateSelectedIndex = position;
    	historyTemplateSelected = true;
		tempBaseAdapter.notifyDataSetChanged();
		tempSubAdapter.notifyDataChanged(tempHistoryList);
        tempSubListView.setVisibility(View.VISIBLE);
		// Clears every history flag, not just the remembered index, so no history item shows as
		// selected until one is clicked.
		resetAllHistoryTemplateSelected();
    }
    
    /**
     * 设置模板为选中
     * @param position
     */
    private void setTemplateBaseSelected(int position) {
    	// Only the empty case is checked here; each caller passes 0 or a position already bounded
    	// by the list size.
    	if(tempBaseList == null || (tempBaseList != null && tempBaseList.size() == 0)) {
    		return;
    	}
    	
    	baseTemplateSelectedIndex = position;
    	historyTemplateSelected = false;
    	TemplateBase templateBase = tempBaseList.get(position);//新的base项
		if(templateBase != null) {
			templateBase.setSeleteced(true);//将当前的base选中
			tagName = templateBase.getTagName();//base对应的templatebase名
			tempBaseAdapter.notifyDataSetChanged();
			// The lower list takes this group's items, and tempSubOnItemListener later indexes
			// them by click position.
			tempSubList = templateBase.getItems();
			tempSubAdapter.notifyDataChanged(tempSubList);
			tempSubListView.setVisibility(View.VISIBLE);
		}
    }
    
    private void resetHistoryTemplateSelected() {
    	// Only the remembered index is cleared; a null or empty history list does nothing.
    	if(tempHistoryList != null && tempHistoryList.size() != 0) {
        	if(subHistoryTemplateSelectedIndex < tempHistoryList.size()) {
        		Template temp = tempHistoryList.get(subHistoryTemplateSelectedIndex);
    			temp.setSelected(false);
        	}
    	}
    }
    
    private void resetAllHistoryTemplateSelected() {
    	if(tempHistoryList != null && tempHistoryList.size() != 0) {
    		for (Template template : tempHistoryList) {
				template.setSelected(false);
			}
    	}
    }
    
    /**
     * Same rule as the history reset, applied to the current group's items.
     */
    private void resetTemplateSelected() {
    	if(tempSubList != null && tempSubList.size() != 0) {
        	if(subTemplateSelectedIndex < tempSubList.size()) {
        		Template temp = tempSubList.get(subTemplateSelectedIndex);
    			temp.setSelected(false);
        	}
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_bg_layout:
			// A tap on the dimmed background closes the overlay, unregisters the receiver, and
			// then shows the third guide step.
			hideTemplateView();
			if(activity != null) {
				((PublishPhotoActivity)activity).setTemplateVisible(false);
			}
			((PublishPhotoActivity)activity).showGuideThird();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Implemented by the publish screen to receive each pick; the no-template case arrives with a
	 * null template and style 0.
	 */
	public interface OnTemplateChoiceListener {
		
		/**
		 * 选择模板
		 * @param template  选中的模板数据，不使用模板时为null
		 * @param position  选中项的位置
		 * @param temStyle 模板样式，0：没有模板
		 * @param publishParam 模板集合的tagName
		 */
		void onTemplateChoice(Template template, int position, int temStyle, String publishParam);
		
	}
	
	private OnTemplateChoiceListener mListener;

	public void setOnTemplateChoiceListener(OnTemplateChoiceListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * On a template data change, it reloads the groups, clears the old flags, resets the template
	 * index to 0 and selects group 0, so the picker restarts at the first group.
	 */
	class TemplateBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null
					&& action.equals("com.talsanor.action.templateDatabroadcast")) {
				tempBaseList = TemplateData.getTemplateBaseData();
				tempBaseAdapter.notifyDataChanged(tempBaseList);
				resetTemplateSelected();//先复原之前的选中
				resetTemplateBaseSelected();//复原之前的选中
				subTemplateSelectedIndex = 0;
		        setTemplateBaseSelected(0);
			}
		}

	}
}
