/*
 * Shows one moment by its code: it fetches the moment, builds a header with the author, text,
 * images, praise control and owner actions, then pages in the users who praised it below that
 * header. Control runs onCreate, then initBaseData, initUI, initHeadData and LoadData.
 * Pull-to-refresh and load-more re-enter LoadData through the XRecyclerView listener. One praise
 * list is shared by paging and by the early insert in postPraise. Deletion goes through
 * DeleteClickListener and DeleteConfirmListener back into deleteMoment, which closes the screen on
 * success.
 */
package android.core.compat.activity;

import app.adapter.PraiseUserAdapter;
import app.adapter.ImageAdapter;

import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.MomentsBean;
import android.core.compat.bean.MomentsPraisesBean;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.ReportBlockDialog;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.UILoadingView;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.core.compat.widget.RecyclerViewNoBugLinearLayoutManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AddressUtil;
import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.TimeFormatter;

import app.common.IntentKeys;
import app.common.MessageCodes;

import app.net.ApiCallback2;
import app.net.UserApi;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import listener.OnItemClickListener;

import dict.DictUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moment_details)
public class MomentDetailsActivity extends BaseActivity implements XRecyclerView.LoadingListener
{
    /**
     * Moment code taken from the intent; when it is empty, onCreate shows an error and nothing is
     * loaded.
     */
    private String mMTCode;
    /**
     * When true, tapping the author's avatar does nothing instead of opening their profile.
     */
    private boolean fromUserProfile = false;

    /**
     * Null until the moment fetch succeeds; the toolbar menu and onDestroy check for this, but the
     * header and paging code assume it is set.
     */
    MomentsBean mMomentsBean;

    private ImageView ivPass, ivMenu, ivDelete, ivMessage;
    private LinearLayout llPass;
    private TextView tvPass;

    private SimpleDraweeView sdvImage;
    private ImageView ivMember, ivVerified;
    private TextView tvDetail, tvContent,tvUsername,tvGender, tvTime;
    private RecyclerView rvImages;
    private LikeButton ivPraise;
    private TextView tvPraiseNum;



    private List<MomentsPraisesBean> momentsPraisesBeans;

    private View mHeaderView;
    private PraiseUserAdapter praiseImageAdapter;
    /**
     * Next page to request. It starts at 1, onRefresh sets it to 0, and each successful reply
     * increments it.
     */
    private int page=1;
    /**
     * Counts retries started from the network-error dialog in initBaseData; nothing ever resets
     * it.
     */
    private int loadErr=0;
    private int position=0;


    /**
     * Holds the latest moment fetch or praise-page request; each one overwrites it, so only the
     * most recent can be cancelled here.
     */
    Callback.Cancelable cancelable;

    @ViewInject(R.id.momentsXRV)
    private XRecyclerView xrecList;

    @ViewInject(R.id.mUILoadingView)
    private UILoadingView mUILoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.moment_details));
        mMTCode=getIntent().getStringExtra(IntentKeys.DATA_KEY);
        position=getIntent().getIntExtra(IntentKeys.SELECT_KEY_KEY,0);

        fromUserProfile =getIntent().getBooleanExtra(IntentKeys.PROFILE_BASIC_FROM_KEY,false);


        // Returning here skips initBaseData, so mMomentsBean stays null and both the menu tap and
        // onDestroy skip their moment-dependent work.
        if(TextUtils.isEmpty(mMTCode)){
            showErrorMsg(R.string.empty);
            return;
        }

        initBaseData();

    }


    /**
     * Fetches page `page` of praisers for the loaded moment and appends them to the shared list.
     * requestPage is captured when the request starts, so onFinished ends the right gesture:
     * refresh if the request was for page 0, load-more otherwise.
     */
    private void LoadData() {
        final int requestPage = page;
        cancelable= UserApi.fetchMomentPraises(mMomentsBean.getMtcode(), page, new ApiCallback2<ResponseBean>() {
            private boolean noMore;

            @Override
            public void onSuccess(ResponseBean response)
            {
                // A non-success status leaves the list and page unchanged, and onFinished still
                // stops the indicator.
                if (response.getStatus() != MessageCodes.SUCCEED)
                    return;
                List<MomentsPraisesBean>
                        list=JSON.parseArray(response.getResult(),MomentsPraisesBean.class);

                  // After onRefresh sets page to 0, the first successful reply clears the old
                  // entries before appending, and page then becomes 1.
                  if(page==0){
                    momentsPraisesBeans.clear();
                    praiseImageAdapter.notifyDataSetChanged();

                }
                   page++;
                if(list!=null&&list.size()>0) {
                    momentsPraisesBeans.addAll(list);
                    praiseImageAdapter.notifyDataSetChanged();
                }

                // A reply of 15 or more rows counts as a full page. With 15 rows load-more stays
                // on; with 7 rows, or a null list, the list is marked as having no more.
                if(list!=null&&list.size()>=15){
                    noMore = false;
                    xrecList.setNoMore(false);

                }else{
                    noMore = true;
                    xrecList.setNoMore(true);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                // Stops the refresh or load-more indicator. noMore keeps the value onSuccess set,
                // or false if onSuccess never ran.
                if (requestPage == 0) {
                    xrecList.refreshComplete();
                } else {
                    xrecList.loadMoreComplete();
                }
                xrecList.setNoMore(noMore);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Cancels whichever request cancelable holds, which may be an earlier load-more page,
        // before restarting from page 0.
        if (cancelable != null) {
            cancelable.cancel();
        }
        page=0;
        LoadData();
    }

    @Override
    public void onLoadMore() {
        LoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_menu.setVisibility(View.VISIBLE);
    }

    @Event({R.id.toolbar_rl_back, R.id.toolbar_rl_menu})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.toolbar_rl_menu:
                // The menu can be tapped before the moment loads, when there is no user code to
                // pass to the dialog.
                if(mMomentsBean==null){
                    return;
                }
                new ReportBlockDialog(mContext, mMomentsBean.getUsercode(), 2).show();
                break;

        }
    }

    /**
     * Picks the background behind the list from whether any praises are present. It is called once
     * the header is built and after each praise request finishes.
     */
    private void checkRTShow(){
        if(mMomentsBean.getRTpraises()!=null&&mMomentsBean.getRTpraises().size()>0)
            mUILoadingView.setBackground(ContextCompat.getDrawable(mContext,R.color.line_color_v));
        else
            mUILoadingView.setBackground(ContextCompat.getDrawable(mContext,R.color.background_color_s));

    }


   /**
    * Shows a loading overlay and asks the server to delete the moment. The screen closes only on a
    * success status; a failed status or a network error dismisses the overlay, shows a message,
    * and leaves the screen open.
    */
   private void deleteMoment(String mtcode){
       ((BaseActivity) mContext).ShowLoading();
       UserApi.deleteMoment(mtcode, new ApiCallback2<ResponseBean>() {
           @Override
           public void onSuccess(ResponseBean response)
           {
               DismissLoading();
               if (response.getStatus() != MessageCodes.SUCCEED)
               {
                   ShowSerErrorTopMsg(response.getStatus());
                   return;
               }
              finish();

           }

           @Override
           public void onFinished() {

           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               DismissLoading();
               ShowTopErrMsg(R.string.system_network_error);
           }
       });
   }

    // Lets the delete confirmation dialog reach the private delete call.
    static void callDeleteMoment(MomentDetailsActivity activity, String mtcode) {
        activity.deleteMoment(mtcode);
    }


    /**
     * Loads the moment itself. On success the parsed bean's praise list becomes
     * momentsPraisesBeans and initUI builds the screen; a failed status replaces the loading view
     * with the empty layout.
     */
    private void initBaseData() {
        mUILoadingView.showLoading();
        cancelable = UserApi.fetchMoment(mMTCode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                if (response.getStatus() != MessageCodes.SUCCEED) {
                    ShowSerErrorTopMsg(response.getStatus());
                    mUILoadingView.showCustom(R.layout.empty_layout, null);
                    return;
                }
                mMomentsBean = JSON.parseObject(response.getResult(), MomentsBean.class);
                // If parsing yields null, the loading view stays on screen.
                if (mMomentsBean != null)
                    {
                    momentsPraisesBeans = mMomentsBean.getRTpraises();
                    initUI();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DismissLoading();
                NetWorkErr(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog button retries while loadErr is below 2, so a user gets at
                        // most two retries. After that the button only dismisses the dialog.
                        if(loadErr<2) {
                            initBaseData();
                            loadErr++;
                        }else{
                            sweetAlertDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initUI(){
        // Turns on both pull-to-refresh and load-more, with this activity as the listener for
        // both.
        LinearLayoutManager linearLayoutManager2 = new RecyclerViewNoBugLinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        xrecList.setLayoutManager(linearLayoutManager2);
        xrecList.setLoadingMoreEnabled(true);
        xrecList.setLoadingListener(this);
        xrecList.setPullRefreshEnabled(true);

        // The header is inflated against xrecList without being attached, then added below as the
        // list header so it scrolls with the praisers.
        mHeaderView= LayoutInflater.from(mContext).inflate(R.layout.activity_moment_details_head, xrecList, false);

        sdvImage = mHeaderView.findViewById(R.id.sdvImage);
        tvDetail = mHeaderView.findViewById(R.id.tvDetail);
        tvContent = mHeaderView.findViewById(R.id.tvContent);

        llPass=mHeaderView.findViewById(R.id.llPass);

        ivPass = mHeaderView.findViewById(R.id.ivPass);
        tvPass = mHeaderView.findViewById(R.id.tvPass);
        ivDelete = mHeaderView.findViewById(R.id.ivDelete);
        ivMenu=mHeaderView.findViewById(R.id.ivMenu);



        rvImages = mHeaderView.findViewById(R.id.rvImages);
        ivPraise= mHeaderView.findViewById(R.id.ivPraise);
        tvPraiseNum = mHeaderView.findViewById(R.id.tvPraiseNum);

        tvUsername=mHeaderView.findViewById(R.id.tvAgeAndCity);
        ivMember=mHeaderView.findViewById(R.id.ivMember);
        ivVerified=mHeaderView.findViewById(R.id.ivVerified);

        tvGender=mHeaderView.findViewById(R.id.tvGender);
        tvTime=mHeaderView.findViewById(R.id.tvTime);
        ivMessage=mHeaderView.findViewById(R.id.ivMessage);


        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fromUserProfile) {
                    openUserProfilePage(mMomentsBean.getUsercode(),mMomentsBean.getNickname(),
                            mMomentsBean.getGender(),true,-1,false);
                }
            }
        });
        // A moment without praises gets an empty list, and the bean, the adapter and LoadData all
        // share that one list.
        if(momentsPraisesBeans==null)
            momentsPraisesBeans=new ArrayList<>();
        mMomentsBean.setRTpraises(momentsPraisesBeans);
        praiseImageAdapter=new PraiseUserAdapter(mContext,momentsPraisesBeans);
        xrecList.setAdapter(praiseImageAdapter);
        xrecList.addHeaderView(mHeaderView);

        // Header views must be looked up above before initHeadData fills them. The first LoadData
        // that follows requests page 1, because page cannot have changed before the list listener
        // is set.
        initHeadData(mMomentsBean);

        mUILoadingView.showContent();
        LoadData();
    }

    private void initHeadData(final MomentsBean moments) {


        String gStr= DictUtil.getDictValue(1001,moments.getGender()+"");
        FrescoImageLoader.loadUrlWithRadius(sdvImage, moments.getHeadimage(),moments.getGender());

        tvUsername.setText(moments.getNickname());
        tvGender.setText(gStr);

        String detail = AddressUtil.getUserDetail(moments);
        tvDetail.setText(detail);

        // isgold 1 shows the member badge and a gold name; any other value hides the badge and
        // uses the normal text colour.
        if(moments.getIsgold()==1){
            ivMember.setVisibility(View.VISIBLE);
            tvUsername.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_gold));
              }
        else {
            ivMember.setVisibility(View.GONE);
            tvUsername.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));

        }

        if(moments.getVerifystate()==2)
            ivVerified.setVisibility(View.VISIBLE);
        else
            ivVerified.setVisibility(View.GONE);



        if(!TextUtils.isEmpty(moments.getMtcontent())){
            tvContent.setText(moments.getMtcontent());
            tvContent.setVisibility(View.VISIBLE);

        }else{
            tvContent.setVisibility(View.GONE);
        }

        // The count is hidden at 0, so a moment with no praises can be praised only through the
        // like button, not the count label.
        if(moments.getPraise()>0) {
            tvPraiseNum.setText(moments.getPraise() + "");
            tvPraiseNum.setVisibility(View.VISIBLE);
        }
        else
        {
            tvPraiseNum.setVisibility(View.GONE);
        }


        // The praise controls are armed only when the user has not praised yet. The count label
        // and the like button run the same steps, and the praised check inside each makes any
        // later tap do nothing once the first tap has set praised to 1.
        if(moments.getPraised()==0)
        {
            ivPraise.setLiked(false);
            ivPraise.setEnabled(true);
            View.OnClickListener clickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: praise 3 and praised 0 show 4 and set praised to 1 before the
                    // request is posted; postPraise reverts this to 3 if the request fails.
                    if (moments.getPraised() == 0)
                    {
                        moments.setPraise(moments.getPraise() + 1);
                        moments.setPraised(1);
                        tvPraiseNum.setText(moments.getPraise()+"");
                        postPraise(moments.getMtcode(),ivPraise,tvPraiseNum);

                        ivPraise.setLiked(true);
                        ivPraise.setEnabled(false);
                    }

                }
            };

            tvPraiseNum.setOnClickListener(clickListener);

            ivPraise.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (moments.getPraised() == 0) {
                        moments.setPraise(moments.getPraise() + 1);
                        moments.setPraised(1);
                        tvPraiseNum.setText(moments.getPraise()+"");
                        postPraise(moments.getMtcode(),ivPraise,tvPraiseNum);

                        ivPraise.setLiked(true);
                        ivPraise.setEnabled(false);
                    }

                }

                @Override
                public void unLiked(LikeButton likeButton)
                {

                }
            });
        }else
        {
            ivPraise.setLiked(true);
            ivPraise.setEnabled(false);
        }


        // The icon list feeds the horizontal strip, while the whole mtimage list goes to the
        // viewer with the tapped index, so the two comma lists are matched by position. With icons
        // "a,b" and images "A,B", tapping the second thumbnail passes position 1 and both full
        // images.
        if(!TextUtils.isEmpty(moments.getMticons())){
            String[] mImages=moments.getMticons().split(",");
            String[] sImages=moments.getMtimage().split(",");
            List<String> data = new ArrayList<>();
            for(String item:mImages){
                data.add(item);
            }

           RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new
                   RecyclerViewNoBugLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

            rvImages.setLayoutManager(linearLayoutManager);
            rvImages.setFocusableInTouchMode(false);
            ImageAdapter imageAdapter = new ImageAdapter(mContext,data);
            rvImages.setAdapter(imageAdapter);
            imageAdapter.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, Object data, int position) {
                    AppUtils.showImages(mContext,position,sImages,moments.getMtcode());
                }
            });

            rvImages.setVisibility(View.VISIBLE);

        }else {
            rvImages.setVisibility(View.GONE);
        }

        checkRTShow();
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the author from mMomentsBean, which is the same bean initUI passed in as
                // moments.
                openChat(MomentDetailsActivity.this,mMomentsBean.getUsercode(),mMomentsBean.getNickname(),mMomentsBean.getGender());
            }
        });

        // Own moment: show review state and delete; otherwise show the block menu
        if(moments.getUsercode().equals(App.getCurrentUser().getUsercode()))
        {
            llPass.setVisibility(View.VISIBLE);

            // ispass 1 shows Pending and 3 shows Rejected; any other value hides the review row.
            if(moments.getIspass()==1){
                ivPass.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_pending));
                tvPass.setText(R.string.Pending);
                tvPass.setTextColor(ContextCompat.getColor(mContext,R.color.pending_text_color));
            }else if(moments.getIspass()==3){
                ivPass.setBackground(ContextCompat.getDrawable(mContext,R.drawable.icon_warning));
                tvPass.setText(R.string.Rejected);
                tvPass.setTextColor(ContextCompat.getColor(mContext,R.color.reject_text_color));
            }else {
                llPass.setVisibility(View.GONE);
            }
            ivDelete.setVisibility(View.VISIBLE);
            ivMenu.setVisibility(View.GONE);
            // The listener keeps this activity and moment so the confirm dialog can call back into
            // deleteMoment.
            ivDelete.setOnClickListener(new DeleteClickListener(this,moments));


        }else
            {
            llPass.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
                ivMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ReportBlockDialog(mContext, moments.getUsercode(), 2).show();
                    }
                });

                ivMenu.setVisibility(View.VISIBLE);
            }

        tvTime.setText(TimeFormatter.format((moments.getCreatetime())));

    }


    /**
     * Adds the current user to the head of the praise list before the request so it shows at once.
     * Both failure paths undo this by removing that same entry.
     */
    private void postPraise(final String mtcode, final LikeButton likeButton,final TextView textView) {

        final MomentsPraisesBean momentsPraisesBean=new MomentsPraisesBean();
        momentsPraisesBean.setHeadimage(AddressUtil.getHeadImageUrl());
        momentsPraisesBean.setUsercode(App.getCurrentUser().getUsercode());
        momentsPraisesBean.setNickname(App.getCurrentUser().getNickname());

        // Creates the list when the bean has none, so the insert at index 0 has a list to go into.
        if(mMomentsBean.getRTpraises()==null){
            mMomentsBean.setRTpraises(new ArrayList<MomentsPraisesBean>());
        }

        mMomentsBean.getRTpraises().add(0,momentsPraisesBean);
        praiseImageAdapter.notifyDataSetChanged();
        UserApi.praiseMoment(mtcode, new ApiCallback2<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean response) {
                // A success status keeps the early state. Any other status reverts it the same way
                // onError does, for example the count goes from 4 back to 3 and the button is
                // re-enabled so the user can try again.
                if (response.getStatus() != MessageCodes.SUCCEED) {
                    likeButton.setLiked(false);
                    likeButton.setEnabled(true);

                    mMomentsBean.getRTpraises().remove(momentsPraisesBean);
                    mMomentsBean.setPraised(0);
                    mMomentsBean.setPraise(mMomentsBean.getPraise() - 1);

                    textView.setText(mMomentsBean.getPraise()+"");

                    praiseImageAdapter.notifyDataSetChanged();

                    ShowSerErrorTopMsg(response.getStatus());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                likeButton.setLiked(false);
                likeButton.setEnabled(true);

                mMomentsBean.getRTpraises().remove(momentsPraisesBean);
                mMomentsBean.setPraised(0);
                mMomentsBean.setPraise(mMomentsBean.getPraise()-1);
                textView.setText(mMomentsBean.getPraise()+"");
                praiseImageAdapter.notifyDataSetChanged();


                ShowTopErrMsg(R.string.system_network_error);
            }

            @Override
            public void onFinished() {
                // Recomputes the list background after every outcome, since the praise list may
                // have gained or lost the user's entry.
                checkRTShow();
            }
        });
    }



    @Override
    public void onDestroy() {
        // ivPraise is still null when the moment never loaded, because only initUI assigns it.
        if (ivPraise != null) {
            ivPraise.deinit();
        }
        // The author is passed to ServiceStarter.startLike only when a moment was loaded.
        if(mMomentsBean!=null){
            ServiceStarter.startLike(4,mMomentsBean.getUsercode(),mMomentsBean.getNickname(),mMomentsBean.getGender());
        }
        // Cancels the latest moment or praise-page request; praise and delete requests are not
        // held in cancelable.
        if (cancelable != null) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

}
