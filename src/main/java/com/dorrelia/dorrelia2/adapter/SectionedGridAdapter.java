/*
 * Backs a product grid whose entries are plain name strings. getView reuses or inflates a cell,
 * writes the name and picks an image by exact name match, and shows a padded icon for the "More
 * Cameras" entry and a badge only for "HelmetCam 4K". addData appends a batch after taking out the
 * current "More Cameras" entry, then tells the grid to redraw.
 */
package com.dorrelia.dorrelia2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelia.dorrelia2.R;

import java.util.List;

public class SectionedGridAdapter extends BaseAdapter {
    Context mContext;
    
    /**
     * The constructor stores the caller's list itself, so addData changes that same list and the
     * caller sees it; the list must allow remove and addAll.
     */
    private List<String> productNamesData;

    public SectionedGridAdapter(Context context, List<String> list) {
        mContext=context;
  
        productNamesData = list;
    }

    public void addData(List<String> list) {
       
    	// remove(Object) drops only the first "More Cameras" and does nothing when it is absent.
    	// If the new batch ends with its own "More Cameras", the grid keeps a single one at the
    	// end: [A, More Cameras] plus [B, More Cameras] gives [A, B, More Cameras].
    	productNamesData.remove("More Cameras");
      
        productNamesData.addAll(list);

       
        // Without this the grid keeps its old count and cells and does not show the appended
        // names.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productNamesData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after addData an id can point at a different name.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return productNamesData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        // Holder pattern: the findViewById lookups run only when a cell is first inflated; a
        // recycled cell carries its holder in its tag.
        if (convertView == null) {
            myHolder = new MyHolder();
            // Inflating with a null parent means the layout params of the cell's root in the XML
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
            		R.layout.product_categories_iterm, null);
            myHolder.item_view = (RelativeLayout) convertView
                    .findViewById(R.id.item_view);
         
            myHolder.productImg = (ImageView) convertView.findViewById(R.id.productImg);
           
            myHolder.productName = (TextView) convertView
                    .findViewById(R.id.productName);
            myHolder.ic_new_product = (ImageView) convertView
                    .findViewById(R.id.ic_new_product);
            
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

         
        // getItem returns Object, so the name is cast back to String.
        String name = (String) getItem(position);

       
        myHolder.productName.setText(name);

        // The padding must be reset on each bind because a recycled cell may still carry the 40 px
        // padding of a former "More Cameras" cell, which would shrink this product's image.
        myHolder.productImg.setPadding(0, 0, 0, 0);

        // Matches are exact and case-sensitive, so "DorreLia 5" never catches "DorreLia 5 Orange"
        // whatever the branch order. A null name throws here.
        if(name.equals("DorreLia thumb pro"))          
        	myHolder.productImg.setImageResource(R.drawable.img_product_thumbpro);
        else if(name.equals("DorreLia thumb 2"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_thumb2);
        else if(name.equals("DorreLia Split HD"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_splithd);
        else if(name.equals("GOCamPMGR"))
        	myHolder.productImg.setImageResource(R.drawable.dorrelia_iflight_edition);
        else if(name.equals("DorreLia 2 4K"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc24k);
        else if(name.equals("DorreLia 6"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc6);
        else if(name.equals("DorreLia 5 Orange"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc5or);
        else if(name.equals("DorreLia 5"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc5);
        else if(name.equals("DorreLia 3S"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc3s);
        else if(name.equals("DorreLia 3"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc3);
        else if(name.equals("DorreLia 2"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc2);
        else if(name.equals("DorreLia Hybrid"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rchybrid);
        else if(name.equals("DorreLia Split 2S"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsplit2s);
        else if(name.equals("DorreLia Split"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsplit);
        else if(name.equals("ScopeCam Plus"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsc3);
        else if(name.equals("ScopeCam2 4K"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsc24k);
        else if(name.equals("ScopeCam SE"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_scse);
        else if(name.equals("ScopeCam 2"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsc2);
        else if(name.equals("ScopeCam 4K"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcsc4k);
        else if(name.equals("ScopeCam Lite"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcscl);
        else if(name.equals("DorreLia 4 Airsoft"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc4as);
        else if(name.equals("DorreLia Scope Cam"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rcscope);
        else if(name.equals("HelmetCam"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_helmet);
        else if(name.equals("HelmetCam 4K"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_hcam4k_w);
        else if(name.equals("DorreLia 2 AS"))
        	myHolder.productImg.setImageResource(R.drawable.img_product_rc2as);
        else if(name.equals("More Cameras")){
        	myHolder.productImg.setImageResource(R.drawable.more_camera);
        	// The 40 px on every side shrinks the icon inside its cell; the reset above undoes it
        	// when the cell is reused for a product.
        	myHolder.productImg.setPadding(40, 40, 40, 40);}
        else
        	myHolder.productImg.setImageDrawable(null);
        // The badge is set on both paths so that a recycled cell does not keep it from a former
        // "HelmetCam 4K" cell.
        myHolder.ic_new_product.setVisibility(name.equals("HelmetCam 4K") ? View.VISIBLE : View.GONE);
       
        return convertView;
    }

 
    /**
     * Holds the child views of one cell so that getView can rebind a recycled cell without
     * lookups.
     */
    private class MyHolder{
        RelativeLayout item_view;
        ImageView productImg;
        TextView productName;
        ImageView ic_new_product;
    }
}
