/*
 * Grid adapter for the sticker and GIF pickers. Each item is a newMovie1, and its drawable is
 * shown in an ImageView built in code. A tap forwards that drawable id and the holder's current
 * position to the listener. Subclasses override showItem to change only how the drawable is shown,
 * as gif_ofline1 does with Glide. The click listener is optional, and taps are ignored until one
 * is set.
 */
package com.galsarel.videoeditor.Engagement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Engagement.model.newMovie1;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The sticker picker's grid: one image a sticker; a tap reports the sticker's drawable and
 * position. The native ads it is handed come from the ad stand-in, which serves none.
 */
public class sts_ofline1 extends RecyclerView.Adapter<sts_ofline1.ViewHolder> {

    /**
     * Gets the tapped view, the drawable id and the adapter position at tap time.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int drawableId, int position);
    }

    private final List<Object> items;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public sts_ofline1(Context context, List<Object> items, List<NativeAd> ads) {
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // 100 dp in pixels: at density 2.0 that is 200 px, and the margins below are 200 / 10 = 20
        // px on each side.
        int size = (int) (100 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        imageView.setLayoutParams(params);
        // FIT_CENTER keeps the drawable's aspect ratio inside the full-width, fixed-height cell.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every item must be a newMovie1, or this cast throws ClassCastException.
        final int drawableId = ((newMovie1) items.get(position)).getDrawableId();
        showItem(holder.imageView, drawableId);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when tapped, not when bound, so it follows moves since
                    // binding. It is RecyclerView.NO_POSITION (-1) if the item has just been
                    // removed.
                    onItemClickListener.onItemClick(view, drawableId, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    /**
     * The hook subclasses override; the base version sets the resource directly.
     */
    protected void showItem(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
