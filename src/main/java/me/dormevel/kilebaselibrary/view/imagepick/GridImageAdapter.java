/*
 * Drives a RecyclerView of picked media. Positions 0 to size−1 bind images from mList, and while
 * the count is below mSelectMax one extra position at the end becomes the add tile. Every row
 * inflates the same layout and toggles which of its three views is visible. Deleting removes from
 * mList in place and refreshes everything, while taps on the add tile and on images go to the two
 * listeners. setList does not notify, so callers must refresh the adapter after it.
 */
package me.dormevel.kilebaselibrary.view.imagepick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.dormevel.kilebaselibrary.R;

/**
 * Grid of picked images, each with a delete button, followed by an "add" tile while fewer than
 * the maximum are picked.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /** Tapped "add" tile. */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private final LayoutInflater mInflater;
    private final List<LocalMedia> mList = new ArrayList<>();
    /**
     * Default cap. For example, with 9 images picked, getItemCount returns 9 and no add tile
     * appears.
     */
    private int mSelectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    /** Replaces the picked images (null = none). The caller notifies the change. */
    public void setList(List<LocalMedia> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
    }

    /**
     * Returns the backing list itself, so changes made through it alter what the adapter shows.
     */
    public List<LocalMedia> getData() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private boolean isAddTile(int position) {
        // The add tile is the position just past the last image, which exists only when
        // getItemCount added the extra slot.
        return position == mList.size();
    }

    @Override
    public int getItemCount() {
        // With 3 picked of a maximum of 9 this gives 4 items, the last being the add tile; 9 of 9
        // gives 9. If mSelectMax drops below the list size, the whole list still shows, with no
        // add tile.
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isAddTile(position)) {
            // Holders are recycled between image rows and the add tile, so each branch sets all
            // three visibilities.
            holder.image.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.add.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);

        LocalMedia media = mList.get(position);
        String path;
        // Prefers the compressed file, then the cropped one, then the original path. A set flag
        // whose path is null falls through to the next choice.
        if (media.isCompressed() && media.getCompressPath() != null) {
            path = media.getCompressPath();
        } else if (media.isCut() && media.getCutPath() != null) {
            path = media.getCutPath();
        } else {
            path = media.getPath();
        }
        Glide.with(holder.itemView).load(path).centerCrop().into(holder.image);

        holder.delete.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, since earlier
            // deletions shift items. The bounds check ignores taps from a holder no longer showing
            // an image.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < mList.size()) {
                mList.remove(index);
                // A full refresh rather than a single-item removal, since removing an image can
                // also bring back the add tile at the end.
                notifyDataSetChanged();
            }
        });
        holder.image.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, index);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;
        final TextView add;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.giImage);
            delete = itemView.findViewById(R.id.giDelete);
            add = itemView.findViewById(R.id.giAdd);
        }
    }
}
