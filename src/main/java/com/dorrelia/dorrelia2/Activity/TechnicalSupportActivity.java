/*
 * Shows the help documents of two products in an animated expandable list and opens the chosen
 * document in WebViewActivity. The groups and their documents are read from the helpdocs.json
 * asset each time the product changes, then handed to the inner adapter. Shared state links the
 * handlers: currentPro picks the JSON section, isLeft tracks where the tab indicator sits, and
 * oldExpandPosition remembers the open group. onCreate must run before onCreateView, because
 * mContext is cast to AppStartToMainActivity there, and the adapter must exist before
 * getHelpDocsJson fills it.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.pickerview.AnimatedExpandableListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalSupportActivity extends Fragment {

    private View rootView;
    private Context mContext;

    private LinearLayout backBtn;
    private LinearLayout moreBtn;
    private TextView main_title;

    private TextView submmit_btn;

    private ImageView tab_icon;

    private LinearLayout item_view1;
    private LinearLayout item_view2;

    /**
     * Selects the helpdocs.json section to load; initView overwrites this default with the host's
     * current product.
     */
    private String currentPro = "DORRELIA3";

    /**
     * Index of the last group expanded, so that opening another group collapses this one first.
     */
    private int oldExpandPosition = 0;

    /**
     * Stays 0 in the shown code and is only passed to the host's touch-mode call.
     */
    int currentPosition = 0;
    /**
     * True while the tab indicator rests at translationX 0, the DORRELIA3 tab; moveAmin flips it.
     */
    boolean isLeft =true;

    private AnimatedExpandableListView listView;
    private ExampleAdapter adapter;

    /**
     * Stays null until the first successful parse, then a new list is built on every load.
     */
    List<GroupItem> GroupItemLists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.technical_support_layout, null);
        // A freshly inflated indicator starts at offset 0, so the flag is reset before initView
        // may slide it right.
        isLeft = true;
        initView();
        ((AppStartToMainActivity)mContext).changeSlidingMenuTOUCHMODE(currentPosition);
        // Created before getHelpDocsJson, which calls setData on it.
        adapter = new ExampleAdapter(getActivity());
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(final ExpandableListView parent,
                                        final View v, int groupPosition, final long id) {
                // Example: with group 0 open, tapping group 2 collapses 0, expands 2 and stores 2;
                // tapping 2 again only collapses it and leaves the stored index at 2.
                if (oldExpandPosition != groupPosition && listView.isGroupExpanded(oldExpandPosition)) {
                    listView.collapseGroupWithAnimation(oldExpandPosition);
                }
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                    oldExpandPosition = groupPosition;
                }
                // Returning true consumes the click, so the list's default toggle does not run on
                // top of the animated one.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(GroupItemLists!=null) {
                    String title =GroupItemLists.get(groupPosition).title;
                    String path = GroupItemLists.get(groupPosition).items.get(childPosition).ContentPath;
                    String content = GroupItemLists.get(groupPosition).items.get(childPosition).content;

                    // Logs the product and a "group title-document title" label with the analytics
                    // helper.
                    GlobalApp.sendAnalytics("技术支持",currentPro,title+"-"+content);

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("Title",title);
                    if(path.startsWith("#filedownload#dorrelia3_")) {
                        intent.putExtra("HomeUrl", "file:///android_asset/Articles/docs/dorrelia3/manual/DorreLia3_Manual_EN.html");
                    }else if(path.startsWith("#filedownload#dorrelia2_")){
                        intent.putExtra("HomeUrl", "file:///android_asset/Articles/docs/dorrelia2/manual/DorreLia2_Manual_EN.html");
                    }else {
                        intent.putExtra("HomeUrl", "file:///android_asset/Articles/docs/" +GroupItemLists.get(groupPosition).items.get(childPosition).ContentPath);
                    }
                    startActivity(intent);
                }
                // Returning false leaves the click to the list's default handling after the
                // activity is started.
                return false;
            }
        });
        getHelpDocsJson();


        return rootView;
    }

    /**
     * Reads the whole asset into one string, parses the section for currentPro, and rebuilds
     * GroupItemLists with one GroupItem per entry and one ChildItem per DocItems entry. If reading
     * fails, the empty string makes the JSON parse throw, and only the stack trace is printed. On
     * any JSON error the adapter is not given new data.
     */
    public void getHelpDocsJson(){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("helpdocs.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with no separator, which
                // JSON parsing tolerates.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String allDatas=stringBuilder.toString();
        try {
            JSONObject helpDocsObject=new JSONObject(allDatas);
            JSONArray dorreliaArray;
            // Any product other than "DORRELIA3" loads the "DorreLia2" section of helpdocs.json.
            if("DORRELIA3".equals(currentPro)){
                dorreliaArray=helpDocsObject.getJSONArray("DorreLia3");
            }else {
                dorreliaArray=helpDocsObject.getJSONArray("DorreLia2");
            }

            int dorreliaArrayLenght=dorreliaArray.length();
            // A fresh list per call keeps the adapter from sharing the list built for the previous
            // product.
            GroupItemLists=new ArrayList<>();
            for(int i=0;i<dorreliaArrayLenght;i++){
                JSONObject dorreliaObject=dorreliaArray.getJSONObject(i);

                String GroupName=dorreliaObject.getString("GroupName");
                JSONArray DocItemsArray=dorreliaObject.getJSONArray("DocItems");

                int DocItemsArrayLenght=DocItemsArray.length();
                List<ChildItem> ChildItemLists = new ArrayList<ChildItem>();
                for(int j=0;j<DocItemsArrayLenght;j++){
                    JSONObject DocItemsObject=DocItemsArray.getJSONObject(j);
                    String ContentPath=DocItemsObject.getString("ContentPath");
                    String Title=DocItemsObject.getString("Title");
                    ChildItem mChildItem=new ChildItem();
                    // The document's Title becomes the visible child text and is also used in the
                    // analytics label.
                    mChildItem.content=Title;
                    mChildItem.ContentPath=ContentPath;
                    ChildItemLists.add(mChildItem);
                }

                GroupItem mGroupItem=new GroupItem();
                mGroupItem.title=GroupName;
                mGroupItem.items=ChildItemLists;
                GroupItemLists.add(mGroupItem);
            }

            adapter.setData(GroupItemLists);
            // Setting the adapter again rebuilds the list, so groups left open under the previous
            // product do not carry over.
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opens the first group without animation and records it, so the next group tap collapses
        // it.
        if (GroupItemLists != null && GroupItemLists.size() > 0) {
            oldExpandPosition = 0;
            listView.expandGroup(0);
        }

    }

    /**
     * Binds the header, tab and list views, wires their clicks, and aligns the indicator with the
     * host's current product. It must run before getHelpDocsJson, which uses listView and
     * currentPro.
     */
    private void initView() {
        moreBtn = (LinearLayout) rootView.findViewById(R.id.moreBtn);
        backBtn = (LinearLayout) rootView.findViewById(R.id.backBtn);
        // This screen hides the back button and shows the menu button in its place.
        backBtn.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);
        main_title = (TextView) rootView.findViewById(R.id.main_title);
        main_title.setText(getString(R.string.technical_support_string));

        item_view1 = (LinearLayout) rootView.findViewById(R.id.item_view1);
        item_view2 = (LinearLayout) rootView.findViewById(R.id.item_view2);

        tab_icon = (ImageView) rootView.findViewById(R.id.tab_icon);

        submmit_btn = (TextView) rootView.findViewById(R.id.submmit_btn);

        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.listView);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppStartToMainActivity)mContext).showMenuLayout();
            }
        });

        item_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator slides only when it is not already on the left, but the documents
                // are reloaded even if this product was already shown.
                currentPro = "DORRELIA3";
                if (!isLeft) {
                    moveAmin();
                }
                getHelpDocsJson();
            }
        });

        item_view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the first tab: it slides right only from the left position and always
                // reloads.
                currentPro = "DORRELIA2";
                if (isLeft) {
                    moveAmin();
                }
                getHelpDocsJson();
            }
        });

        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppStartToMainActivity)mContext).switchItemPageView(4);
            }
        });


        // The starting product is taken from the host's home page and replaces the field's
        // default. When that product is "DORRELIA2", the indicator is slid right, since isLeft is
        // true at this point.
        currentPro = (((AppStartToMainActivity)mContext).mHomePageFragment).currentProduct;
        if (currentPro.equals("DORRELIA2")) {
            moveAmin();
        }

    }

    // Slides the tab indicator between the two product tabs
    private void moveAmin() {
        // Animates the indicator by the x180 dimension over 300 ms. isLeft is flipped as soon as
        // the animation starts, not when it ends.
        if (isLeft) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(tab_icon, "translationX", 0, getResources().getDimension(R.dimen.x180))
            );
            set.setDuration(300).start();
            isLeft = false;
        }else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether( ObjectAnimator.ofFloat(tab_icon, "translationX", getResources().getDimension(R.dimen.x180),0)
            );
            set.setDuration(300).start();
            isLeft = true;

        }

    }

    /**
     * Serves GroupItem data to the animated list. setData must be called before the adapter is
     * attached, because every count and lookup reads items directly.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        private List<GroupItem> items;

        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions double as ids, which is what hasStableIds reports.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            holder.item_content.setText(item.content);

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item, parent, false);
                holder.group_icon = (ImageView) convertView.findViewById(R.id.group_icon);
                holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The arrow icon follows the expanded state each time the group row is bound.
            if (isExpanded) {
                holder.group_icon.setImageResource(R.drawable.bd_wallet_arrow_down);
            }else{
                holder.group_icon.setImageResource(R.drawable.bd_wallet_arrow_right);
            }
            holder.group_title.setText(item.title);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Caches a group row's icon and title so that a recycled row skips the view lookups.
     */
    private static class GroupHolder {
        ImageView group_icon;
        TextView group_title;
    }

    private static class ChildHolder {
        TextView item_content;
    }

    /**
     * title holds the JSON GroupName, and the empty default list is replaced by the parsed
     * documents.
     */
    private static class GroupItem {
        String title;
        List<ChildItem> items = new ArrayList<>();

    }

    private static class ChildItem {
        /**
         * The document title shown in the row.
         */
        String content;
        /**
         * Either a path under the docs asset folder or a download marker that selects a bundled
         * manual.
         */
        String ContentPath;
    }

}
