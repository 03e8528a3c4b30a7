/*
 * Shows a list of CoverBanner entries as image rows and opens the matching screen when a row is
 * tapped. Each row inflates banner_item and keeps its ImageView in a ListItems holder stored as
 * the view's tag. Tookit.display loads the banner image into that ImageView. getView stores the
 * position in the view's id, and the click listener reads it back to pick the banner. The banner's
 * type string then chooses where to go: an article detail activity, a jewelry transfer or a brand
 * transfer, each built from the banner's rec_id and title.
 */
package com.garlara.view.banner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.calrizo.bride.ArticleDetailActivity;
import cn.com.calrizo.bride.R;
import cn.com.calrizo.bride.entity.Article;
import cn.com.calrizo.bride.entity.Brand;
import cn.com.calrizo.bride.entity.CoverBanner;
import cn.com.calrizo.bride.entity.Jewelry;
import cn.com.calrizo.bride.util.Tookit;
import cn.com.calrizo.bride.util.Transfer;

import java.util.List;

public class FlingGalleryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied: HeaderBanner refills this same list in place and then
     * notifies, so getCount and getView see the new entries.
     */
    private List<CoverBanner> covers;

    
    public FlingGalleryAdapter(Context context,List<CoverBanner> covers) {
        this.context = context;
        this.covers = covers;
    }

    
    @Override
    public int getCount() {
        return covers.size();
    }

    
    @Override
    public Object getItem(int position) {
        return null;
    }

    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a banner has no key that stays fixed when the list
        // changes.
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItems items ;
        // A recycled view is reused only when its tag is a ListItems holder; any other view is
        // ignored and a fresh banner_item is inflated.
        if(convertView == null || ! (convertView.getTag() instanceof ListItems)){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.banner_item, null);
            items = new ListItems();

            items.icon = (ImageView) convertView.findViewById(R.id.flingimageView);

            convertView.setTag(items);
        }else{
            items = (ListItems) convertView.getTag();
        }
        // the view id carries the banner index for the click handler, a reused view's too
        convertView.setId(position);

        final CoverBanner cover = covers.get(position);
        Tookit.display(context, cover.getImg(), items.icon, R.drawable.default_image);
        
        
        
        // A new listener is attached on each bind, and it reads the position from the clicked view
        // instead of capturing it.
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The list index is read back from the view id set when this view was bound.
                int position = v.getId();
                CoverBanner cover = covers.get(position);
                // Types are compared as exact strings, and any other type does nothing; for
                // example, type "brand" with rec_id 7 builds a Brand with bid 7 and passes it to
                // Transfer.transferBrandJewelry.
                if("article".equals(cover.getType())){
                    Intent it =new Intent();
                    Article article = new Article();
                    article.setAid(cover.getRec_id());
                    article.setTitle(cover.getTitle());
                    // The Article carries only its id and title and is sent under the extra key
                    // "article".
                    it.putExtra("article", article);
                    it.setClass(context, ArticleDetailActivity.class);
                    context.startActivity(it);
                }
                if("j".equals(cover.getType())){
                    
                    Jewelry jewelry=new Jewelry();  
                    jewelry.setId(cover.getRec_id());
                    jewelry.setName(cover.getTitle());
                    
                    Transfer.transferJewelryScan(context, jewelry);
                }
                if("brand".equals(cover.getType())){
                    Brand brand = new Brand();
                    brand.setBid(cover.getRec_id());
                    brand.setName(cover.getTitle());
                    Transfer.transferBrandJewelry(context, brand);
                    
                }
            }
        });
        
        return convertView;
    }

  /**
   * View holder kept as the row's tag so a reused row skips the findViewById lookup.
   */
  public class ListItems{
   
        public ImageView icon;
    }
}
