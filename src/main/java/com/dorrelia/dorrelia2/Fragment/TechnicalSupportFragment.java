/*
 * Shows a product's help documents as an expandable list and opens a chosen document in a web
 * view. onCreateView sets up the views and listeners, takes the product from the home page
 * fragment when it has one, slides the tab indicator, and calls getHelpDocsJson. That method reads
 * helpdocs.json from assets, picks the array for currentPro, and rebuilds group_list and
 * item_list, which the adapter reads directly. Each tab click sets currentPro, animates the
 * indicator through moveAmin and reloads. A child click builds an asset URL from the document's
 * path and starts WebViewActivity.
 */
package com.dorrelia.dorrelia2.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.Activity.WebViewActivity;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Help page listing documents from the bundled helpdocs.json, grouped per product. Three tabs
 * switch between DORRELIA3, RCSPLIT and DORRELIA2.
 */
public class TechnicalSupportFragment extends Fragment{

	private Context mContext;
	private View rootView;
	/**
	 * moreBtn opens the host activity's menu; backBtn is hidden in initView.
	 */
	private LinearLayout moreBtn;
	private LinearLayout backBtn;
	private TextView main_title;
	private LinearLayout item_view1;
	private LinearLayout item_view2;
	private LinearLayout item_view3;
	/**
	 * The tab indicator, slid horizontally by moveAmin to sit under the selected tab.
	 */
	private ImageView tab_icon;
	private TextView submmit_btn;
	/**
	 * Selects the JSON key: DORRELIA3 maps to DorreLia3, RCSPLIT to DorreLiaSplit, and any other value
	 * to DorreLia2. This default is used when the home page gives no product.
	 */
	private String currentPro = "DORRELIA3";
	/**
	 * Created once in onCreateView; getHelpDocsJson attaches the same instance again after each
	 * reload.
	 */
	private MyExpandableListViewAdapter adapter;
	/**
	 * group_list and item_list are parallel: the title at index i heads the children at item_list
	 * index i.
	 */
	private List<String> group_list;
	private List<List<ChildItem>> item_list;
	ExpandableListView mExpandableListView;
	/**
	 * The group expanded most recently, by a tap or by a reload. Opening another group collapses
	 * it first.
	 */
	private int oldExpandPosition = 0;
	/**
	 * Passed to the activity's changeSlidingMenuTOUCHMODE; nothing in this class changes it from
	 * 0.
	 */
	int currentPosition = 0;
	/**
	 * Indicator slot 1, 2 or 3. It starts at 1, which matches the indicator sitting at
	 * translationX 0.
	 */
	int nowLocation = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext= getActivity();
		rootView = inflater.inflate(R.layout.new_technical_support_layout, null);
		initView();
		((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(currentPosition);

		// The adapter can be built before the lists exist because it is only attached after
		// getHelpDocsJson has filled them; its count methods would fail on null lists.
		adapter = new MyExpandableListViewAdapter(getActivity());
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Example: group 0 is open and group 2 is tapped, so 0 collapses, 2 expands and
				// oldExpandPosition becomes 2. Tapping 2 again collapses it and leaves
				// oldExpandPosition at 2.
				if (oldExpandPosition != groupPosition){
					if (mExpandableListView.isGroupExpanded(oldExpandPosition)){
						mExpandableListView.collapseGroup(oldExpandPosition);
					}
				}
				if (mExpandableListView.isGroupExpanded(groupPosition)){
					mExpandableListView.collapseGroup(groupPosition);
				} else {
					mExpandableListView.expandGroup(groupPosition);
					oldExpandPosition = groupPosition;
				}
				// Returning true consumes the click so the list does not toggle the group a second
				// time on its own.
				return true;
			}
		});

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// group_list is null only if no JSON load has ever succeeded; in that case the tap
				// does nothing.
				if(group_list!=null){
					String groupTitle=group_list.get(groupPosition);
					String path = item_list.get(groupPosition).get(childPosition).ContentPath;
					String content = item_list.get(groupPosition).get(childPosition).content;
					GlobalApp.sendAnalytics("技术支持",currentPro,groupTitle+"-"+content);
					Intent intent = new Intent(mContext,WebViewActivity.class);
					intent.putExtra("Title",groupTitle);
					if(path.startsWith("#filedownload#dorrelia3_")){
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/dorrelia3/manual/DorreLia3_Manual_EN.html");
					}
					else if(path.startsWith("#filedownload#dorrelia2_")){
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/dorrelia2/manual/DorreLia2_Manual_EN.html");
					}
					else{
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/"+path);
					}
					startActivity(intent);
				}

				// Returns false even after starting the activity, so the list's own child-click
				// handling still runs.
				return false;
			}
		});
		// The home page's product overrides the default here; when it is null, currentPro keeps
		// the value it already has.
		if(((AppStartToMainActivity)mContext).mHomePageFragment.currentProduct != null){
			currentPro = ((AppStartToMainActivity)mContext).mHomePageFragment.currentProduct;
		}
		// The tab is set before the lists are loaded. Because nowLocation starts at 1, DORRELIA3
		// causes no animation.
		if(currentPro!= null && currentPro.equals("DORRELIA3")){
			moveAmin(1);
		}
		else if(currentPro!= null && currentPro.equals("RCSPLIT")){
			moveAmin(2);
		}
		else if(currentPro!= null && currentPro.equals("DORRELIA2")){
			moveAmin(3);
		}
		getHelpDocsJson();
		return rootView;
	}
	
	/**
	 * View holders are stored in each row's tag so recycled rows skip the findViewById lookups.
	 */
	class GroupHolder{
		public ImageView group_icon;
		public TextView group_title;

	}
	
	class ItemHolder{
		public TextView  item_content;

		
	}

	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

		private Context context ;
		
		public MyExpandableListViewAdapter(Context context ) {
			this.context = context ;
		}

		@Override
		public int getGroupCount() {
			return group_list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return item_list.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group_list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return item_list.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group and child ids are just positions, and hasStableIds reports them as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {

			GroupHolder groupHolder = null;
			if (convertView != null) {
				groupHolder = (GroupHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
				groupHolder = new GroupHolder();
				groupHolder.group_icon = (ImageView) convertView.findViewById(R.id.group_icon);
				groupHolder.group_title = (TextView) convertView.findViewById(R.id.group_title);
				convertView.setTag(groupHolder);
			}
			// The arrow points right for a collapsed group and down for an expanded one.
			if (!isExpanded) {
				groupHolder.group_icon.setBackgroundResource(R.drawable.bd_wallet_arrow_right);
			} else {
				groupHolder.group_icon.setBackgroundResource(R.drawable.bd_wallet_arrow_down);
			}
			
			groupHolder.group_title.setText(group_list.get(groupPosition));
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;
			if (convertView != null) {
				itemHolder = (ItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				itemHolder = new ItemHolder();
				itemHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
			
				convertView.setTag(itemHolder);
			}
			
			itemHolder.item_content.setText(item_list.get(groupPosition).get(childPosition).content);
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Reads the asset line by line and joins the lines without newlines, which is harmless for
	 * JSON. An IOException or JSONException is printed and swallowed. The lists are only replaced
	 * once the product's array has been found, so a missing key leaves the previous lists in
	 * place.
	 */
	public void getHelpDocsJson() {
		StringBuilder builder = new StringBuilder() ;
		AssetManager assetManager = mContext.getAssets() ;
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("helpdocs.json")))) {
			String line ;
			while ((line = bf.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String result = builder.toString(); // 返回的json数据
		
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = null;
			if(currentPro.equals("DORRELIA3")){
				jsonArray = jsonObj.getJSONArray("DorreLia3");
			}
			else if(currentPro.equals("RCSPLIT")){
				jsonArray = jsonObj.getJSONArray("DorreLiaSplit");
			}
			else{
				jsonArray = jsonObj.getJSONArray("DorreLia2");
			}

			// Each element of the product array is one group: GroupName becomes the group title
			// and DocItems its children.
			int size = jsonArray.length(); // 列表元素个数
			JSONObject rowJsonObj;
			group_list = new ArrayList<String>();
			item_list = new ArrayList<List<ChildItem>>();
			for (int i = 0; i < size; i++) { // 遍历JSONArray
				rowJsonObj = jsonArray.getJSONObject(i);
				String groupTitle = rowJsonObj.getString("GroupName"); // 获取每个元素的名称
				JSONArray jsonArrayitem = rowJsonObj.getJSONArray("DocItems");
				int sizeitem = jsonArrayitem.length();
				JSONObject temprowJsonObj;
				List<ChildItem> list = new ArrayList<>();
				for(int it=0;it<sizeitem;it++) {
					temprowJsonObj = jsonArrayitem.getJSONObject(it);
					// Each child's Title goes into ChildItem.content, which is the text shown in
					// the row. Its ContentPath goes into ChildItem.ContentPath, which builds the
					// URL on click.
					String content = temprowJsonObj.getString("ContentPath");
					String title = temprowJsonObj.getString("Title");
					ChildItem item = new ChildItem();
					item.content = title;
					item.ContentPath=content;
					list.add(item);
				}
			    group_list.add(groupTitle);
			    item_list.add(list);
			}
			
			// Setting the adapter again makes the list rebuild from the new lists and drop the old
			// rows.
			mExpandableListView.setAdapter(adapter);
			
         } catch (JSONException e) {
			 e.printStackTrace();
		 }

		// 展开第一个group
		if(group_list != null && group_list.size() > 0){
			// Resetting oldExpandPosition to the opened group lets the next tap on another group
			// collapse it.
			oldExpandPosition = 0;
			mExpandableListView.expandGroup(0);
		}
	}
	
	/**
	 * One document entry: content is the visible title and ContentPath is the asset path or
	 * download marker.
	 */
	private static class ChildItem {
		String ContentPath;
		String content;
	}

	/**
	 * Finds the views and wires the menu, tab and submit buttons; it must run before anything uses
	 * mExpandableListView or tab_icon.
	 */
	private void initView(){
		moreBtn = (LinearLayout)rootView.findViewById(R.id.moreBtn);
		backBtn = (LinearLayout)rootView.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		main_title = (TextView)rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.technical_support_string));
		item_view1 = (LinearLayout)rootView.findViewById(R.id.item_view1);
		item_view2 = (LinearLayout)rootView.findViewById(R.id.item_view2);
		item_view3 = (LinearLayout)rootView.findViewById(R.id.item_view3);
		tab_icon = (ImageView)rootView.findViewById(R.id.tab_icon);
		submmit_btn = (TextView)rootView.findViewById(R.id.submmit_btn);
		mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.mExpandableListView);
		mExpandableListView.setGroupIndicator(null);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((AppStartToMainActivity)mContext).showMenuLayout();
			}
		});
		item_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// currentPro is set before getHelpDocsJson because that method picks the JSON
				// array from it.
				currentPro = "DORRELIA3";
				moveAmin(1);
				getHelpDocsJson();
			}
		});
		item_view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPro = "RCSPLIT";
				moveAmin(2);
				getHelpDocsJson();
			}
		});
		item_view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPro = "DORRELIA2";
				moveAmin(3);
				getHelpDocsJson();
			}
		});
		// Asks the host activity to switch to its page 4.
		submmit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AppStartToMainActivity)mContext).switchItemPageView(4);
			}
		});
	}

	/**
	 * Slots 1, 2 and 3 map to translationX 0, dimension x180 and dimension x350. The indicator
	 * animates for 300 ms from the current slot to the target, or stays put when the two match.
	 * For example, moving from 1 to 3 animates from 0 to x350. nowLocation is updated in every
	 * case.
	 */
	private void moveAmin(int num){
		switch (num){
			case 1:
				if(nowLocation != 1){
					if(nowLocation == 2){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x180), 0));
						set1.setDuration(300).start();

					}else if(nowLocation == 3){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x350), 0));
						set1.setDuration(300).start();
					}
				}
				nowLocation = 1;
				break;
			case 2:
				if(nowLocation != 2){
					if(nowLocation == 1){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", 0, getResources().getDimension(R.dimen.x180)));
						set1.setDuration(300).start();

					}else if(nowLocation == 3){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x350), getResources().getDimension(R.dimen.x180)));
						set1.setDuration(300).start();
					}
				}
				nowLocation = 2;
				break;
			case 3:
				if(nowLocation != 3){
					if(nowLocation == 1){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", 0, getResources().getDimension(R.dimen.x350)));
						set1.setDuration(300).start();
					}else if(nowLocation == 2){
						AnimatorSet set1 = new AnimatorSet();
						set1.playTogether(
								ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x180), getResources().getDimension(R.dimen.x350)));
						set1.setDuration(300).start();
					}
				}
				nowLocation = 3;
				break;
		}
	}
}
