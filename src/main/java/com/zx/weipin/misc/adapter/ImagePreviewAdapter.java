/*
 * Shows a list of images as square thumbnails loaded with Picasso and opens a full-screen preview
 * when one is tapped. getView hides cells whose image URL is blank; for the rest it loads the URL
 * into the thumbnail and sets a click listener that calls openImagePreview. openImagePreview sends
 * the image address together with the thumbnail's on-screen position and size to
 * SpaceImageDetailActivity.
 */
package com.zx.weipin.misc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.zx.weipin.R;
import com.zx.weipin.bean.ImgList;
import com.zx.weipin.ui.picture.SpaceImageDetailActivity;
import com.zx.weipin.util.LogUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.widget.image.SquareCenterImageView;

import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter{
    private Activity activity;
    private List<ImgList> images;

    public ImagePreviewAdapter(Activity activity, List<ImgList> images){
        this.activity = activity;
        this.images = images;
    }

    /**
     * 打开图片的大图预览
     *
     * @param imageUrl 图片地址
     * @param imageView 被点击的图片控件
     * @param isNative 是否本地图片
     */
    public void openImagePreview(String imageUrl, SquareCenterImageView imageView,Boolean isNative) {
        LogUtil.debug("registPic",imageUrl);
        LogUtil.debug("isNative",isNative + "");

        // For non-local images the address is passed through StringUtil.insertBeforeExtension with
        // "_big" before being sent; local paths are sent unchanged.
        if(!isNative) {
            imageUrl = StringUtil.insertBeforeExtension("_big", imageUrl);
            LogUtil.debug("registPic",imageUrl);
        }
        Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
        intent.putExtra("isNative", isNative);
        intent.putExtra("pictureUrl", imageUrl);

        // getLocationOnScreen fills x at index 0 and y at index 1; with width and height this
        // tells the detail screen where the tapped thumbnail sits.
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());

        activity.startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageItemHolder holder;
        View view = null;

        if (convertView != null) {
            view = convertView;
            holder = (ImageItemHolder) view.getTag();
        } else {
            holder = new ImageItemHolder();

            view = View.inflate(activity, R.layout.adapter_give_image, null);
            holder.imageView = (SquareCenterImageView) view.findViewById(R.id.imageIV1);
            view.setTag(holder);
        }

        // A blank URL hides the cell with GONE, so it takes no space in the grid.
        if(!StringUtil.isBlank(images.get(position).getImageUrl())){
            // fit() scales the image to the view's measured size.
            Picasso.with(activity).load(images.get(position).getImageUrl()).fit().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Thumbnail taps always pass true for isNative, so the "_big" step in
                    // openImagePreview is skipped for them.
                    openImagePreview(images.get(position).getImageUrl(), holder.imageView, true);
                }
            });

            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }

        return view;
    }

    class ImageItemHolder {
        SquareCenterImageView imageView;
    }
}
