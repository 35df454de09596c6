/*
 * Shows ad images in a ViewPager: setData swaps the list and redraws, getCount turns more than one
 * ad into an endless run of positions, and instantiateItem builds an ImageView for the ad at
 * position modulo the ad count and loads its image through the shared Volley queue.
 */
package adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageRequest;
import com.prisavan.bean.ADMData;
import com.prisavan.utils.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page per ad showing its image. With more than one ad the pages go on endlessly, each position
 * showing the ad at position modulo the ad count.
 */
public class AdsPagerAdapter extends PagerAdapter {
    /**
     * Must not be null, since getCount and instantiateItem read its size.
     */
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With three ads the count is Integer.MAX_VALUE and position 7 shows ad 7 % 3 = 1; with
        // one or no ads the count is the size, so an empty list builds no pages.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = data.get(position % data.size()).getImgUrl();
        if (!TextUtils.isEmpty(url)) {
            HttpRequestUtils.getQueue(container.getContext()).add(new ImageRequest(url, image::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
