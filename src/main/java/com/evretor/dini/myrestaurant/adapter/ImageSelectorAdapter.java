/*
 * Displays a list of image URL strings as circular thumbnails and tracks one selected image. Each
 * bind loads the URL through Fresco at a reduced size. It gives the row a white border when its
 * position equals the static selectedPosition, or a gray one otherwise. A tap writes the tapped
 * position into that field and passes it to the ImageSelectionListener. It then rebinds every row
 * so the white border moves to the new choice.
 */
package com.evretor.dini.myrestaurant.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evretor.dini.myrestaurant.R;
import com.evretor.dini.myrestaurant.listener.ImageSelectionListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class ImageSelectorAdapter extends RecyclerView.Adapter<ImageSelectorAdapter.ImageViewHolder> {

    private ArrayList<String> urls;
    private Context context;
    /**
     * Static, so one selection is shared by every instance of this adapter. It starts at 0, so the
     * first image is drawn as selected until a tap changes it.
     */
    public static int selectedPosition;
    ImageSelectionListener listener;

    public ImageSelectorAdapter(ArrayList<String> urls, Context context, ImageSelectionListener listener) {
        this.urls = urls;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selector_item, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        // An empty string skips loading; the border styling below still runs for that row.
        if(!urls.get(position).equals("")){
            // The 200x200 resize option has Fresco decode the image down to about that size rather
            // than at full resolution.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urls.get(position)))
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.imageView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            holder.imageView.setController(controller);
        }

        // Both branches build the same circular 5-pixel border and differ only in colour: white
        // for the selected position, gray for the rest.
        if(selectedPosition == position) {
            int color = context.getResources().getColor(R.color.white);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setBorder(color, 5.0f);
            roundingParams.setRoundAsCircle(true);
            holder.imageView.getHierarchy().setRoundingParams(roundingParams);

        }else {
            int color = context.getResources().getColor(R.color.gray);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setBorder(color, 5.0f);
            roundingParams.setRoundAsCircle(true);
            holder.imageView.getHierarchy().setRoundingParams(roundingParams);

        }

    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        SimpleDraweeView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.selector_image_view);

        }

        @Override
        public void onClick(View v) {
            selectedPosition = getAdapterPosition();
            listener.onImageSelected(selectedPosition);
            // Rebinding every row is what turns the previous selection's border back to gray,
            // since only the row at selectedPosition is drawn white.
            ImageSelectorAdapter.this.notifyDataSetChanged();
        }
    }
}
