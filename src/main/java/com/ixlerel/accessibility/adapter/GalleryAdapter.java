/*
 * Feeds a list of GreetingDetail records into list rows, each row being one image view sized to
 * the record's aspect ratio and filled through Glide. setAdapterData swaps in a new list and asks
 * the list to redraw. getView reuses recycled rows by keeping a ViewHolder in the row's tag. The
 * holder stamps each record's URL, link and id onto the image view, the same view that carries the
 * shared click listener.
 */
package com.ixlerel.accessibility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.widget.DynamicHeightImageView;
import com.ixlerel.model.GreetingDetail;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private final View.OnClickListener onClickListener;

    /**
     * Stays null until setAdapterData runs. In that state getCount reports 0 and getItem returns
     * null. The caller's list is held by reference, not copied.
     */
    private List<GreetingDetail> greetingDetailList = null;

    public GalleryAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapterData(List<GreetingDetail> dataList) {
        greetingDetailList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return greetingDetailList == null ? 0 : greetingDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return greetingDetailList == null ? null : greetingDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder viewHolder;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.snippet_row_view, parent, false);
            viewHolder = new ViewHolder(rowView);
            // The holder is stored under the R.id.viewholder key so the recycled branch below can
            // read it back with the same key.
            rowView.setTag(R.id.viewholder, viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag(R.id.viewholder);
        }
        viewHolder.setDataForPosition((GreetingDetail) getItem(position));
        return rowView;
    }

    private class ViewHolder {
        private final DynamicHeightImageView firstImage;

        ViewHolder(View rowView) {
            this.firstImage = (DynamicHeightImageView) rowView.findViewById(R.id.first_image);
            firstImage.setOnClickListener(onClickListener);
        }

        void setDataForPosition(GreetingDetail detail) {

            // The 1.0f factor makes the division floating point even if both fields are integers.
            // For example, 1080 by 720 gives 1.5 rather than 1.
            firstImage.setAspectRatio((detail.width * 1.0f) / (detail.height));

            firstImage.setTag(R.string.image_url, detail.medres);
            firstImage.setTag(R.string.image_link, detail.targetLink);
            firstImage.setTag(R.string.image_unique_id, detail.id);

            // The placeholder shows until the image arrives. With both the disk and memory caches
            // off, each bind fetches medres again.
            Glide.with(context)
                    .load(detail.medres)
                    .placeholder(R.drawable.image_background_carousel)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(firstImage);
        }
    }
}
