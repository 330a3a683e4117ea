/*
 * Shows picture entries as square thumbnails, each with a delete button, one per string in the
 * list it is given. An entry is blank, a web address containing "http", or a local path.
 * bindPicture turns local paths into a URI by prefixing the file_header resource, then loads the
 * result with Picasso while bypassing its memory cache. Blank entries show no image and no delete
 * button. Taps on the image and on the delete button go to the PictureActionListener with the
 * row's position.
 */
package com.zx.weipin.adapter.upload;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.image.FileUtils;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.widget.image.SquareCenterImageView;

import java.io.File;
import java.util.List;

public class UploadPictureAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Held by reference, so changes the caller makes show once the adapter is notified.
     */
    private final List<String> pictures;

    private PictureActionListener listener;

    public UploadPictureAdapter(Activity activity, List<String> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        bindPicture((PictureViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPictureViewHolder(viewGroup, i);
    }

    public PictureViewHolder createPictureViewHolder(final ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(activity).inflate(
                R.layout.adapter_upload_picture_list_item, viewGroup, false);
        PictureViewHolder baseViewHolder = new PictureViewHolder(itemView);
        return baseViewHolder;
    }

    public void bindPicture(final PictureViewHolder holder, final int i) {
        String imageUri = pictures.get(i);
        if (StringUtil.isBlank(imageUri)) {
            holder.deleteButton.setVisibility(View.GONE);
            // Cancelling first stops a load started for the entry this recycled view showed before
            // from landing on the empty slot.
            Picasso.with(activity).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Any string without "http" in it is taken for a local file path.
            if (!imageUri.contains("http")) {
                // 本地路径加上文件头
                try {
                    File imageFile = FileUtils.getFile(imageUri);
                    // The prefix is added only when the absolute path does not already contain it,
                    // so it is never doubled.
                    if (!imageFile.getAbsolutePath().contains(activity.getString(R.string.file_header))) {
                        imageUri = activity.getString(R.string.file_header) + imageFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // On failure the raw string is loaded unchanged.
                    e.printStackTrace();
                }
            }
            // NO_CACHE and NO_STORE skip reading and writing Picasso's memory cache, so a file
            // that changed at the same path is read again rather than served from memory.
            Picasso.with(activity).load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.icon);
            // Only non-blank entries get a delete action; the position passed is the one this
            // holder was bound with.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(i);
                    }
                }
            });
        }
        // Image taps are reported for blank entries as well.
        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(i);
                }
            }
        });
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private final SquareCenterImageView icon;
        private final ImageView deleteButton;

        public PictureViewHolder(View itemView) {
            super(itemView);
            icon = (SquareCenterImageView) itemView.findViewById(R.id.iconIV);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteIV);
        }
    }

    public void setPictureActionListener(PictureActionListener listener) {
        this.listener = listener;
    }

    public interface PictureActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }
}
