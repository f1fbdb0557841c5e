/*
 * A help-document browser fragment. Three tabs pick a product, and the docs for that product
 * appear in an expandable list. currentPro picks the product, and each tab click or the initial
 * setup runs moveAmin to slide the tab marker and getHelpDocsJson to rebuild group_list and
 * item_list from assets/helpdocs.json. MyExpandableListViewAdapter reads those two lists directly,
 * so rebuilding them and setting the adapter again refreshes the list. The group click handler
 * keeps at most one group expanded by tracking oldExpandPosition. A child click opens
 * WebViewActivity on a local asset page for that document.
 */
package com.dorrelia.dorrelia2.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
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

public class NewTechnicalSupportActivity extends Fragment {
  
    /**
     * Set from getActivity() in onCreate. It is cast to AppStartToMainActivity for the menu, the
     * tab switch and the home page's current product.
     */
    private Context mContext;
    
    
  //tab对应的那些view
  	private LinearLayout item_view1;
  	/**
  	 * The three tab views map to positions 1, 2 and 3 used by moveAmin, and tab_icon is the marker
  	 * slid beneath them.
  	 */
  	private LinearLayout item_view2;
  	private LinearLayout item_view3;
  	private ImageView tab_icon;
	
  	private LinearLayout moreBtn;
	private LinearLayout backBtn;
	private TextView main_title;
	/**
	 * A text view used as a button; its click switches the host to its page 4.
	 */
	private TextView submmit_btn;

    /**
     * Kept as a field because initView looks up every child view from it.
     */
    private View rootView;
      
    ExpandableListView mExpandableListView;  
      
    //创建父列表数组 
    private List<String> group_list;  
    
    //创建子列表数组  
    private List<List<ChildItem>> item_list;
    
    /**
     * Created once per onCreateView and attached to the list only inside getHelpDocsJson, after
     * the lists it reads have been built.
     */
    private MyExpandableListViewAdapter adapter;
    
    
    /**
     * One of three codes: DORRELIA3, RCSPLIT or DORRELIA2. It selects the JSON array in
     * getHelpDocsJson and is sent with the analytics event on a child click.
     */
    private String currentPro = "DORRELIA3"; //默认使用runcam3的帮助文档
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
	}
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,   
            Bundle savedInstanceState) {  
    	// Inflated without a parent; the fragment manager attaches the returned view.
    	rootView = inflater.inflate(R.layout.new_technical_support_layout, null);
    	// Must run first: every later step in this method uses views that initView looks up.
    	initView();

    	((AppStartToMainActivity) mContext).changeSlidingMenuTOUCHMODE(currentPosition);
    	 //创建一个adapter 
        adapter = new MyExpandableListViewAdapter(getActivity()); 
        
        // Returning true consumes the click, so the list does not run its own toggle on top of the
        // one done here.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Collapses the previously opened group first; for example, with group 0 open, a
				// click on group 2 collapses 0, expands 2 and records 2.
				if(oldExpandPosition != groupPosition){
					if(mExpandableListView.isGroupExpanded(oldExpandPosition)){
						mExpandableListView.collapseGroup(oldExpandPosition);
					}
				}
				
				// A click on the open group only collapses it, leaving oldExpandPosition pointing
				// at it.
				if (mExpandableListView.isGroupExpanded(groupPosition)) {
					mExpandableListView.collapseGroup(groupPosition);
				} else {
					mExpandableListView.expandGroup(groupPosition);
					oldExpandPosition = groupPosition;
				}
				return true;
			}
		});
        
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// group_list stays null until getHelpDocsJson has parsed at least the product's
				// array, so clicks before that do nothing.
				if(group_list != null){
					
					String title = group_list.get(groupPosition);
					String path = item_list.get(groupPosition).get(childPosition).ContentPath;
					String content = item_list.get(groupPosition).get(childPosition).content;
					// The event label joins the group name and the document title with a hyphen.
					GlobalApp.sendAnalytics("技术支持", currentPro, title + "-" + content);
							
					Intent intent = new Intent(mContext,WebViewActivity.class);
					intent.putExtra("Title",title);
					// Paths with either download prefix open that product's full manual page; any
					// other path is treated as relative to the Articles/docs asset folder.
					if(path.startsWith("#filedownload#dorrelia3_")){
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/dorrelia3/manual/DorreLia3_Manual_EN.html");
					}else if(path.startsWith("#filedownload#dorrelia2_")){
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/dorrelia2/manual/DorreLia2_Manual_EN.html");
					}else{
						intent.putExtra("HomeUrl","file:///android_asset/Articles/docs/" + path);
					}
					startActivity(intent);
				}
				// Returning false leaves the click to the list's default handling after the page
				// is opened.
				return false;
			}
		});
        // A product set on the home page overrides the DORRELIA3 default before the tab and docs are
        // chosen.
        if(((AppStartToMainActivity) mContext).mHomePageFragment.currentProduct != null){
			currentPro = ((AppStartToMainActivity) mContext).mHomePageFragment.currentProduct;
		}
        
		// Tab positions pair with products: 1 = DORRELIA3, 2 = RCSPLIT, 3 = DORRELIA2, matching
		// item_view1 to item_view3 below.
		if(currentPro != null && currentPro.equals("DORRELIA3")){
			moveAmin(1);
		}
		else if(currentPro != null && currentPro.equals("RCSPLIT")){
			moveAmin(2);
		}
		else if(currentPro != null && currentPro.equals("DORRELIA2")){
			moveAmin(3);
		}
		
		getHelpDocsJson();
		
    	return rootView;  
    }
    
    /**
     * Rebuilds the group and child lists for currentPro from assets/helpdocs.json. The file must
     * hold an object with the arrays DorreLia3, DorreLiaSplit and DorreLia2. Each element needs a
     * GroupName and a DocItems array of {ContentPath, Title}. Any value of currentPro other than
     * DORRELIA3 or RCSPLIT reads DorreLia2.
     */
    public void getHelpDocsJson() {
    	// Lines are joined without separators, which is enough for JSON because line breaks only
    	// matter inside strings.
    	StringBuilder stringBuilder = new StringBuilder();  
         
    	//读取assets中的helpdocs.json
    	AssetManager assetManager = mContext.getAssets();
    	try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("helpdocs.json")))) {
              String line;
              while ((line = bf.readLine()) != null) {
                  stringBuilder.append(line);
              }
          } catch (IOException e) {
              // If the file can't be read, the text stays empty, so the JSON parse below throws
              // and is caught, and the lists are left as they were.
              e.printStackTrace();
          }
          String allDatas = stringBuilder.toString();
         
          try {
			JSONObject helpDocsObject = new JSONObject(allDatas);
			JSONArray dorreliaArray ;
			if("DORRELIA3".equals(currentPro)){
				dorreliaArray  = helpDocsObject.getJSONArray("DorreLia3");
			}
			else if("RCSPLIT".equals(currentPro)){
				dorreliaArray  = helpDocsObject.getJSONArray("DorreLiaSplit");
			}
			else{
				dorreliaArray  = helpDocsObject.getJSONArray("DorreLia2");
			}
			// For example, two group objects in the array yield two entries in group_list and two
			// child lists in item_list.
			int dorreliaArrayLenght = dorreliaArray.length();
			
			// New lists replace the old ones rather than being cleared, so the adapter sees the
			// new product after setAdapter below.
			group_list = new ArrayList<String>(); //先把父栏目列表管理器实例化
			item_list = new ArrayList<List<ChildItem>>(); //把子栏目列表管理器实例化
			//初始化父列表数组
		    for (int i = 0; i < dorreliaArrayLenght; i++) {
		    	JSONObject dorreliaObject =  dorreliaArray.getJSONObject(i);
		    	String GroupName = dorreliaObject.getString("GroupName");
		    	JSONArray DocItemsArray = dorreliaObject.getJSONArray("DocItems");
		    	int DocItemsArrayLenght = DocItemsArray.length();
		    	
		    	 List<ChildItem> ChildItemLists = new ArrayList<ChildItem>();  
		    	 for (int j = 0; j < DocItemsArrayLenght; j++) {
		    		 JSONObject DocItemsObject = DocItemsArray.getJSONObject(j);
		    		 String ContentPath = DocItemsObject.getString("ContentPath");
			    	 String Title = DocItemsObject.getString("Title");
			    	 ChildItem mChildItem = new ChildItem();
			    	 mChildItem.content = Title;
			    	 mChildItem.ContentPath = ContentPath;
			    	 ChildItemLists.add(mChildItem);
		         }
		    	 // The group name and its child list are added together, so index i in group_list
		    	 // always pairs with index i in item_list.
		    	 group_list.add(GroupName);  
		    	 item_list.add(ChildItemLists);  
			}
		    mExpandableListView.setAdapter(adapter);  
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
          
		  //默认展开第一条
	         if(group_list != null && group_list.size()>0){
	        	oldExpandPosition = 0;
	        	mExpandableListView.expandGroup(0);
	         }
    	
    }
      
    /** 
     * 子列表项类 
     */  
    private static class ChildItem{  
        /**
         * ContentPath is the asset-relative page or a download marker; content is the title shown
         * in the list and sent to analytics.
         */
        String ContentPath;   
        String content;
    }
    
    /**
     * The group the click handler treats as the open one; it starts at 0 because getHelpDocsJson
     * opens group 0.
     */
    private int oldExpandPosition = 0 ;
    
    /** 
     * 可拓展列表适配器类 
     */  
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {  
        private Context context;  
        //依赖的上下文  
        public MyExpandableListViewAdapter(Context context) {
            this.context = context; 
        }
          
        //返回父列表个数  
        @Override  
        public int getGroupCount() {  
            // Both lists must be built before the adapter is set, since these lookups assume they
            // are non-null.
            return group_list.size();  
        }  
          
        //返回子列表个数  
        @Override  
        public int getChildrenCount(int groupPosition) {
            return item_list.get(groupPosition).size();  
        }  
          
        //返回父列表项
        @Override  
        public Object getGroup(int groupPosition) {  
            return group_list.get(groupPosition);  
        }  
          
        //返回子列表项  
        @Override  
        public Object getChild(int groupPosition, int childPosition) {  
            return item_list.get(groupPosition).get(childPosition);  
        }  
          
        //父列表项的id  
        @Override  
        public long getGroupId(int groupPosition) {  
            // Ids are just positions, so they stay stable only while the lists are unchanged,
            // which holds until the next getHelpDocsJson.
            return groupPosition;  
        }  
      
        //子列表项的id  
        @Override  
        public long getChildId(int groupPosition, int childPosition) {  
            return childPosition;  
        }  
      
        @Override  
        public boolean hasStableIds() {  
            return true;  
        }  
      
        //父列表项的显示样式  
        @Override  
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {  
            GroupHolder groupHolder = null;  
            // Reuses a recycled row's holder from its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {  
                convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);//inflate界面组件  
                groupHolder = new GroupHolder();  
                groupHolder.group_icon = (ImageView)convertView.findViewById(R.id.group_icon);  
                groupHolder.group_title = (TextView)convertView.findViewById(R.id.group_title);  
                convertView.setTag(groupHolder);
            } else {  
                groupHolder = (GroupHolder)convertView.getTag();
            }  
            // The arrow is picked from isExpanded on every bind, because a recycled row may carry
            // the other state.
            if (!isExpanded) {
                 groupHolder.group_icon.setBackgroundResource(R.drawable.bd_wallet_arrow_right);
            }
            else{
                 groupHolder.group_icon.setBackgroundResource(R.drawable.bd_wallet_arrow_down);
            }
              
            groupHolder.group_title.setText(group_list.get(groupPosition));  
              
            return convertView;  
        }
          
        //子列表项的显示样式  
        @Override  
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {  
            ItemHolder itemHolder = null;  
            if (convertView == null) {  
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);  
                itemHolder = new ItemHolder();
                itemHolder.item_content = (TextView)convertView.findViewById(R.id.item_content);  
                convertView.setTag(itemHolder);
            } else {  
                itemHolder = (ItemHolder)convertView.getTag();
            }  
            // Children have no holder for an icon; only the title text is bound.
            itemHolder.item_content.setText(item_list.get(groupPosition).get(childPosition).content);
              
            return convertView;  
        }
          
        //子列表项是否选中  
        @Override  
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;  
        }  
    }
      
    class GroupHolder{  
        public ImageView group_icon;  
        public TextView group_title;  
    }
      
    class ItemHolder{  
        public TextView item_content;  
    }
    
    /**
     * Passed to changeSlidingMenuTOUCHMODE in onCreateView.
     */
    int currentPosition = 0;
    
    private void initView() {
    	
    	moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
		backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		moreBtn.setVisibility(View.VISIBLE);
		
		main_title = (TextView) rootView.findViewById(R.id.main_title);
		main_title.setText(getString(R.string.technical_support_string));
		
		item_view1 = (LinearLayout) rootView.findViewById(R.id.item_view1);
		item_view2 = (LinearLayout) rootView.findViewById(R.id.item_view2);
		item_view3 = (LinearLayout) rootView.findViewById(R.id.item_view3);
		tab_icon = (ImageView) rootView.findViewById(R.id.tab_icon);
		submmit_btn = (TextView) rootView.findViewById(R.id.submmit_btn);
		mExpandableListView = 
        (ExpandableListView) rootView.findViewById(R.id.mExpandableListView);
		mExpandableListView.setGroupIndicator(null);  //不显示默认的父列表项指示图标，使用自定义父列表item图标时必须加上
		
		moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((AppStartToMainActivity) mContext).showMenuLayout();
			}
		});
		// Each tab sets the product, slides the marker, then reloads the docs, in that order.
		item_view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentPro = "DORRELIA3";
				moveAmin(1);
				getHelpDocsJson();
			}
		});
		
		item_view2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentPro = "RCSPLIT";
				moveAmin(2);
				getHelpDocsJson();
			}
		});
		
		item_view3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentPro = "DORRELIA2";
				moveAmin(3);
				getHelpDocsJson();
			}
		});
		
		
		submmit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AppStartToMainActivity) mContext).switchItemPageView(4);
			}
		});
	}
    
    /**
     * The tab the marker currently sits under; 1 matches a translationX of 0, the marker's
     * starting offset.
     */
    int nowLocation = 1;
	/**
	 * Slides tab_icon by translationX between three offsets: 0 for tab 1, dimen x180 for tab 2 and
	 * dimen x350 for tab 3, each over 300 ms. For example, going from tab 3 to tab 2 animates from
	 * x350 to x180. Asking for the current tab does nothing, and any value outside 1 to 3 leaves
	 * both the marker and nowLocation unchanged.
	 */
	private void moveAmin(int moveLocation) {
		switch (moveLocation) {
		case 1:
			// 移动到第一个
			if (nowLocation != moveLocation) {
				if (nowLocation == 2) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX",
							getResources().getDimension(R.dimen.x180), 0));
					set.setDuration(300).start();

				} else if (nowLocation == 3) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX",
							getResources().getDimension(R.dimen.x350), 0));
					set.setDuration(300).start();
				}
			}
			// Updated whether or not an animation ran, so the next move starts from this tab's
			// offset.
			nowLocation = moveLocation;

			break;
		case 2:
			// 移动到第二个
			if (nowLocation != moveLocation) {
				if (nowLocation == 1) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX", 0,
							getResources().getDimension(R.dimen.x180)));
					set.setDuration(300).start();

				} else if (nowLocation == 3) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX",
							getResources().getDimension(R.dimen.x350), getResources().getDimension(R.dimen.x180)));
					set.setDuration(300).start();
				}
			}
			nowLocation = moveLocation;

			break;

		case 3:
			// 移动到第三个
			if (nowLocation != moveLocation) {
				if (nowLocation == 1) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX", 0,
							getResources().getDimension(R.dimen.x350)));
					set.setDuration(300).start();

				} else if (nowLocation == 2) {
					AnimatorSet set = new AnimatorSet();
					set.playTogether(ObjectAnimator.ofFloat(tab_icon,
							"translationX",
							getResources().getDimension(R.dimen.x180), getResources().getDimension(R.dimen.x350)));
					set.setDuration(300).start();
				}
			}
			nowLocation = moveLocation;

			break;

		default:
			break;
		}
	}
    
}
