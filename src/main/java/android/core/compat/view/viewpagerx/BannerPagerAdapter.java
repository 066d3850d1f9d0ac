/*
 * Supplies ViewPager pages built in code from a list of PayBannerBean entries, one page per entry.
 * addSkuList appends to the list and tells the pager to refresh. instantiateItem builds a centred
 * vertical LinearLayout from the entry's fields, adds it to the container and returns the page
 * itself as the key. isViewFromObject compares views against that key, and destroyItem removes it.
 */
package android.core.compat.view.viewpagerx;

import android.content.Context;
import android.core.compat.bean.PayBannerBean;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the premium banner: one page per PayBannerBean with its picture, title and, when set,
 * its description.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;

    private final List<PayBannerBean> items = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * This appends and never replaces, so adding the same list again adds its entries again. A
     * null list still triggers notifyDataSetChanged.
     */
    public void addSkuList(List<PayBannerBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PayBannerBean bean = items.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // A resource id of 0 counts as unset, so each part is added only for a non-zero id. A bean
        // with every id 0 and no description text gives a page with no child views.
        if (bean.getBgId() != 0) {
            page.setBackgroundResource(bean.getBgId());
        }
        if (bean.getImageId() != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(bean.getImageId());
            page.addView(image);
        }
        if (bean.getTitleId() != 0) {
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(bean.getTitleId());
            page.addView(title);
        }
        // The description resource wins when both it and descStr are set. A null or empty descStr
        // alone adds no text view.
        if (bean.getDescId() != 0 || !TextUtils.isEmpty(bean.getDescStr())) {
            TextView desc = new TextView(context);
            desc.setGravity(Gravity.CENTER);
            if (bean.getDescId() != 0) {
                desc.setText(bean.getDescId());
            } else {
                desc.setText(bean.getDescStr());
            }
            page.addView(desc);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
