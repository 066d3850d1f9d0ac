/*
 * Shows a swipeable pager of images; the URLs, starting index and optional owner code come in the
 * intent. One ImageDetailFragment is created per URL up front, and the inner adapter hands out
 * those same instances by position. A text indicator tracks the current page, and the position
 * survives recreation through saved state. A report button, shown only when an owner code is
 * present, opens ReportBlockDialog.
 */
package android.core.compat.activity;

import android.core.compat.app.BaseActivity;
import android.core.compat.dialog.ReportBlockDialog;
import android.core.compat.fragment.ImageDetailFragment;
import android.core.compat.widget.HackyViewPager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_image_detail_pager)
public class ImagePagerActivity extends BaseActivity {
    /**
     * Bundle key for the page index saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys a caller uses to pass the start index, the URL list and the owner code.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_USER_CODE = "user_code";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private String userCode;
private ImageView ivReport;
    private List<ImageDetailFragment> imageDetailFragmentList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        userCode=getIntent().getStringExtra(EXTRA_USER_CODE);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);


        mPager = findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = findViewById(R.id.indicator);
        ivReport=findViewById(R.id.ivReport);
        if(TextUtils.isEmpty(userCode)){
            ivReport.setVisibility(View.GONE);
        }else{
            ivReport.setVisibility(View.VISIBLE);
        }

        // Starts as "1 of count" even when another start index is used; the page listener below
        // corrects it.
        final CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        for (int i = 0; i < urls.size(); i++) {
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(userCode,urls.get(i));
            imageDetailFragmentList.add(fragment);
        }
        // Registered before setCurrentItem, so moving to a non-zero start page fires
        // onPageSelected and updates the indicator.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mAdapter.getCount());
                indicator.setText(text);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // After recreation, the saved position overrides the index from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);

        ivReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String profileCode=userCode;
                if(TextUtils.isEmpty(userCode)){
                    // With no owner code, the dialog receives a random UUID as its profile code.
                    profileCode= UUID.randomUUID().toString();
                }
                ReportBlockDialog reportDialog=new ReportBlockDialog(mContext,profileCode,4);
                reportDialog.show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public ArrayList<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null URL list gives zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position, so the fragment list must match the
            // URL list in order and length.
            return imageDetailFragmentList.get(position);
        }


    }
}
