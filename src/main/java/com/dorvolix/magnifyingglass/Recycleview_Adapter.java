/*
 * Fills each saved_picture_view cell with one image from imageList, loaded and center-cropped by
 * Glide, and opens ImageFullView with that path in the "ImagePath" extra when the cell is tapped.
 * The context passed to the constructor must be an ImagePreview, because the tap handler casts it
 * to reach that activity's interstitialAd and loadInterstitial. When an ad is loaded, opening the
 * image waits until the ad is closed and the next ad is requested afterwards; otherwise the image
 * opens at once.
 */
package com.dorvolix.magnifyingglass;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class Recycleview_Adapter extends RecyclerView.Adapter<Recycleview_Adapter.ViewHolder> {
    ArrayList<ImageLocPath> imageList;
    Context context;

    public Recycleview_Adapter(ArrayList<ImageLocPath> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }

    @Override
    public Recycleview_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_picture_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Recycleview_Adapter.ViewHolder holder, final int position) {

        Glide.with(holder.context).load(imageList.get(position).getPath()).centerCrop().into(holder.iv);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The listener is set before show so that onAdClosed does the navigation; it
                // replaces whatever listener the activity had, and loadInterstitial then prepares
                // an ad for the next tap.
                if (((ImagePreview) context).interstitialAd.isLoaded()) {
                    ((ImagePreview) context).interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            Intent intent = new Intent(v.getContext(), ImageFullView.class);
                            // position was fixed when this cell was bound, and the path is read
                            // from imageList only when the tap happens.
                            intent.putExtra("ImagePath", imageList.get(position).getPath());
                            v.getContext().startActivity(intent);
                            ((ImagePreview) context).loadInterstitial();
                        }
                    });
                    ((ImagePreview) context).interstitialAd.show();
                } else {
                    // Without a loaded ad the same intent starts directly and no new ad load is
                    // asked for.
                    Intent intent = new Intent(v.getContext(), ImageFullView.class);
                    intent.putExtra("ImagePath", imageList.get(position).getPath());
                    v.getContext().startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        RoundedImageView iv;
        public Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            relativeLayout = itemView.findViewById(R.id.image_video_layout);
            iv = itemView.findViewById(R.id.imageView);

            // The screen is measured before the thumbnail is sized to 240 by 240, the same order
            // used in Settings.resize.
            HelperResizer.getheightandwidth(context);
            HelperResizer.setSize(iv, 240, 240, true);
        }
    }
}
