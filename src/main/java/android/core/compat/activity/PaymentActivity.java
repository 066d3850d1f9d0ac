/*
 * Subscription purchase screen: onCreate wires an anonymous BasePayment subclass that fills this
 * activity's views once it is handed the subscription list. That callback builds a five-page
 * feature banner, starts a 5-second auto-advancing carousel, writes prices for the four plans from
 * list positions 0 to 3, sets up the tappable agreement text and preselects position 3. Plan taps
 * and the buy button route through the same payment object, whose selection is what
 * launchPurchaseFlow acts on. onResume re-checks Play services each time the screen returns, and
 * onDestroy cancels the carousel tick and destroys the payment object.
 */
package android.core.compat.activity;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BasePayment;
import android.core.compat.bean.PayBannerBean;
import android.core.compat.bean.SkuShowTextBean;
import android.core.compat.view.UILoadingView;
import android.core.compat.view.viewpagerx.BannerPagerAdapter;
import android.core.compat.view.viewpagerx.PaymentViewPager;
import android.core.compat.view.viewpagerx.ViewPageRoundView;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import payment.PaymentType;
import app.common.ApiUrls;
import app.common.IntentKeys;
import androidx.core.content.ContextCompat;

import com.telritix.hookupsapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购买
 */
@ContentView(R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {


    /**
     * Holds the banner pages; it is cleared and refilled on every showSubsItems call, so its size
     * is always five once the banner has been built.
     */
    List<PayBannerBean> payBannerBeans = new ArrayList<>();
    /**
     * View ---------------------------------------------------------------------------
     */
    @ViewInject(R.id.rlItem1)
    View rlItem1;
    @ViewInject(R.id.rlItem12)
    View rlItem12;
    @ViewInject(R.id.rlItem3)
    View rlItem3;
    @ViewInject(R.id.rlItem6)
    View rlItem6;
    @ViewInject(R.id.ivSelected12)
    ImageView ivSelected12;
    @ViewInject(R.id.ivSelected6)
    ImageView ivSelected6;
    @ViewInject(R.id.ivSelected3)
    ImageView ivSelected3;
    @ViewInject(R.id.ivSelected1)
    ImageView ivSelected1;
    @ViewInject(R.id.tvAgreement)
    private TextView tvAgreement;

    @ViewInject(R.id.view_page)
    PaymentViewPager view_page;
    @ViewInject(R.id.redRound)
    ViewPageRoundView redRound;

    @ViewInject(R.id.tvMonth1SumPrice)
    TextView tvMonth1SumPrice;
    @ViewInject(R.id.tvMonth1MoPrice)
    TextView tvMonth1MoPrice;
    @ViewInject(R.id.tvMonth3SumPrice)
    TextView tvMonth3SumPrice;
    @ViewInject(R.id.tvMonth3MoPrice)
    TextView tvMonth3MoPrice;
    @ViewInject(R.id.tvMonth6SumPrice)
    TextView tvMonth6SumPrice;
    @ViewInject(R.id.tvMonth6MoPrice)
    TextView tvMonth6MoPrice;
    @ViewInject(R.id.tvMonth12SumPrice)
    TextView tvMonth12SumPrice;
    @ViewInject(R.id.tvMonth12MoPrice)
    TextView tvMonth12MoPrice;

    @ViewInject(R.id.tvSave6)
    TextView tvSave6;
    @ViewInject(R.id.tvSave12)
    TextView tvSave12;
    @ViewInject(R.id.tvSave3)
    TextView tvSave3;

    @ViewInject(R.id.mUILoadingView)
    UILoadingView mUILoadingView;


    /**
     * 内购对象
     */
    private BasePayment basePaymentObjcet = null;

    /**
     * The banner carousel's tick while it runs; cancelled when the screen goes.
     */
    private Runnable bannerTask = null;


    /**
     * 生命周期 ---------------------------------------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.lable_subscribe));
        // The overrides below are the hooks through which BasePayment drives this screen; the
        // object lives until onDestroy calls destroy on it.
        basePaymentObjcet = new BasePayment(this) {
            @Override
            protected void showSubsItems(List<SkuShowTextBean> subsSkuList) {
                // Clearing first keeps a repeated callback from stacking a second set of five
                // pages onto the adapter.
                payBannerBeans.clear();
                PayBannerBean payBannerBean1 = new PayBannerBean();
                payBannerBean1.setImageId(R.drawable.upgrade_like);
                payBannerBean1.setTitleId(R.string.label_payment_title_liked);
                payBannerBean1.setDescId(R.string.label_payment_title_liked_de);

                PayBannerBean payBannerBean2 = new PayBannerBean();
                payBannerBean2.setImageId(R.drawable.upgrade_look);
                payBannerBean2.setTitleId(R.string.label_payment_title_visited);
                payBannerBean2.setDescId(R.string.label_payment_title_visited_de);

                PayBannerBean payBannerBean3 = new PayBannerBean();
                payBannerBean3.setImageId(R.drawable.upgrade_suggest);
                payBannerBean3.setTitleId(R.string.label_payment_title_suggested);
                payBannerBean3.setDescId(R.string.label_payment_title_suggested_de);

                PayBannerBean payBannerBean4 = new PayBannerBean();
                payBannerBean4.setImageId(R.drawable.upgrade_search);
                payBannerBean4.setTitleId(R.string.label_payment_title_search);
                payBannerBean4.setDescId(R.string.label_payment_title_search_de);

                PayBannerBean payBannerBean5 = new PayBannerBean();
                payBannerBean5.setImageId(R.drawable.upgrade_message);
                payBannerBean5.setTitleId(R.string.label_payment_title_messages);
                payBannerBean5.setDescId(R.string.label_payment_title_messages_de);

                // Adding order is page order: the like banner is page 0 and the messages banner
                // page 4.
                payBannerBeans.add(payBannerBean1);
                payBannerBeans.add(payBannerBean2);
                payBannerBeans.add(payBannerBean3);
                payBannerBeans.add(payBannerBean4);
                payBannerBeans.add(payBannerBean5);
                BannerPagerAdapter adapter = new BannerPagerAdapter(getApplicationContext());
                adapter.addSkuList(payBannerBeans);
                view_page.setAdapter(adapter);
                // The dot indicator is sized from the adapter count, so it has to be attached
                // after the pages are added.
                redRound.attach2ViewPage(view_page, adapter.getCount());

                //设置定时器以启动轮播
                if (bannerTask != null) {
                    x.task().removeCallbacks(bannerTask);
                }
                bannerTask = new Runnable() {
                    @Override
                    public void run() {
                        // The next page wraps to the start: with five pages, page 3 goes to 4, and
                        // page 4 gives 4 + 1 == 5, so it goes to 0.
                        int toIndex = view_page.getCurrentItem() + 1 == adapter.getCount() ? 0 : view_page.getCurrentItem() + 1;
                        view_page.setCurrentItem(toIndex);
                        // The tick reposts itself, so the carousel runs until onDestroy or the
                        // next showSubsItems removes it.
                        x.task().postDelayed(this, 5000);
                    }
                };
                x.task().postDelayed(bannerTask, 5000);

                // List positions map to plans from the end: 3 is 12 months, 2 is 6, 1 is 3 and 0
                // is 1 month. Each block checks the size, so a list of two items fills only the 1-
                // and 3-month rows and the others keep their layout text; a null or empty list
                // changes no price.
                if (subsSkuList != null && subsSkuList.size() > 3) {
                    tvMonth12SumPrice.setText(subsSkuList.get(3).getPaySumPrice());
                    tvMonth12MoPrice.setText(subsSkuList.get(3).getPayMoPrice() + " /Mo");
                    tvSave12.setText(subsSkuList.get(3).getPaySave());
                }

                if (subsSkuList != null && subsSkuList.size() > 2) {
                    tvMonth6SumPrice.setText(subsSkuList.get(2).getPaySumPrice());
                    tvMonth6MoPrice.setText(subsSkuList.get(2).getPayMoPrice() + " /Mo");
                    tvSave6.setText(subsSkuList.get(2).getPaySave());
                }

                if (subsSkuList != null && subsSkuList.size() > 1) {
                    tvMonth3SumPrice.setText(subsSkuList.get(1).getPaySumPrice());
                    tvMonth3MoPrice.setText(subsSkuList.get(1).getPayMoPrice() + " /Mo");
                    tvSave3.setText(subsSkuList.get(1).getPaySave());
                }

                // The 1-month row has no savings label, so only its two prices are set.
                if (subsSkuList != null && subsSkuList.size() > 0) {
                    tvMonth1SumPrice.setText(subsSkuList.get(0).getPaySumPrice());
                    tvMonth1MoPrice.setText(subsSkuList.get(0).getPayMoPrice() + " /Mo");
                }

                initAgreement();

                // Position 3, the 12-month plan, starts out selected, so a buy tap with no plan
                // tapped purchases that plan.
                setSelectedIndex(3, "subs");
            }

            @Override
            protected void showInAppItems(List<SkuShowTextBean> inAppSkuList) {

            }

            @Override
            protected void onPurchaseSuccess() {

                // A completed purchase closes the screen; onDestroy then stops the carousel and
                // releases the payment object.
                finish();
            }

            @Override
            protected void updateCoins(int addCoins) {
            }

            @Override
            public void setSelectedIndex(int id, String type) {
                // The base class's own handling runs before the views are changed. All four rows
                // are then reset to the plain background and hidden tick before at most one is
                // highlighted, so exactly one row shows as selected for ids 0 to 3 and none for
                // any other id.
                super.setSelectedIndex(id, type);
                rlItem12.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                rlItem6.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                rlItem3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                rlItem1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));

                ivSelected12.setVisibility(View.GONE);
                ivSelected6.setVisibility(View.GONE);
                ivSelected3.setVisibility(View.GONE);
                ivSelected1.setVisibility(View.GONE);
                if (id == 3) {
                    ivSelected12.setVisibility(View.VISIBLE);
                    rlItem12.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (id == 2) {
                    ivSelected6.setVisibility(View.VISIBLE);
                    rlItem6.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (id == 1) {
                    ivSelected3.setVisibility(View.VISIBLE);
                    rlItem3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (id == 0) {
                    ivSelected1.setVisibility(View.VISIBLE);
                    rlItem1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                }
            }

            @Override
            protected PaymentType getPaymentType() {
                // Purchases made here are reported to BasePayment as the gold type.
                return PaymentType.gold;
            }

            @Override
            protected UILoadingView getLoadingView() {
                // Returns the injected loading view for BasePayment to use while it works.
                return mUILoadingView;
            }
        };

    }

    /**
     * 协议条款
     */
    private void initAgreement() {
        // Both link names have to appear in the tip text, since each span runs from indexOf of the
        // name to that index plus its length; only the first occurrence of each name is made
        // clickable.
        String str1 = getString(R.string.lable_pay_tip_context);
        SpannableString spanStr = new SpannableString(str1);
        final String serviceName = mContext.getResources().getString(R.string.agreement_service);
        final String privacyPolicy = mContext.getResources().getString(R.string.agreement_privacy);
        spanStr.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CloseThis, a BaseActivity field, is set to false before the in-app browser is
                // opened.
                CloseThis = false;
                Intent intent = new Intent(mContext, WebBrowseActivity.class);
                intent.putExtra(IntentKeys.WEB_TITLE_KEY, serviceName);
                // The page address is ApiUrls.baseUrl followed by the path held in a string
                // resource, so the resource holds only the part after the base.
                intent.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_team_service));
                startActivity(intent);
            }
        }), str1.indexOf(serviceName), str1.indexOf(serviceName) + serviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseThis = false;
                Intent intent = new Intent(mContext, WebBrowseActivity.class);
                intent.putExtra(IntentKeys.WEB_TITLE_KEY, privacyPolicy);
                intent.putExtra(IntentKeys.WEB_URL_KEY, ApiUrls.baseUrl + getString(R.string.url_privacy_policy));
                startActivity(intent);
            }
        }), str1.indexOf(privacyPolicy), str1.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpans, and a transparent
        // highlight keeps the tapped link from flashing a background.
        tvAgreement.setText(spanStr);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(ContextCompat.getColor(App.getInstance(), R.color.transparent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //region ====== Event ======
    @Event({R.id.toolbar_rl_back
            , R.id.btnBuy
            , R.id.rlItem1
            , R.id.rlItem3
            , R.id.rlItem6
            , R.id.rlItem12})
    private void OnClick(android.view.View view) {
        // Plan rows map to selection positions 0, 1, 2 and 3 for the 1-, 3-, 6- and 12-month rows,
        // matching the price mapping and the ids handled in setSelectedIndex.
        int id = view.getId();
        if (id == R.id.toolbar_rl_back) {
            finish();
        } else if (id == R.id.btnBuy) {
            // Buying uses whatever selection the payment object holds, which showSubsItems presets
            // to position 3.
            basePaymentObjcet.launchPurchaseFlow("subs");
        } else if (id == R.id.rlItem1) {
            basePaymentObjcet.setSelectedIndex(0, "subs");
        } else if (id == R.id.rlItem3) {
            basePaymentObjcet.setSelectedIndex(1, "subs");
        } else if (id == R.id.rlItem6) {
            basePaymentObjcet.setSelectedIndex(2, "subs");
        } else if (id == R.id.rlItem12) {
            basePaymentObjcet.setSelectedIndex(3, "subs");
        }
    }

    //endregion

    /**
     * 内部类
     */
    class LinkSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Clicks on the span are passed to the listener given when the span was created.
         */
        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // After the default link styling is applied, the underline is removed and the color is
            // replaced, so the links look like the surrounding text.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(App.getInstance(), R.color.text_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the carousel from reposting itself and touching the
        // pager after the screen is gone.
        if (bannerTask != null) {
            x.task().removeCallbacks(bannerTask);
        }
        if (basePaymentObjcet != null) {
            basePaymentObjcet.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar shows the back button and hides the other slot every time the screen
        // resumes.
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        if (basePaymentObjcet != null) {
            // Play services are checked again on each resume, since the user may have left the app
            // and come back in the meantime.
            basePaymentObjcet.checkPlayServices();
        }
    }
}
