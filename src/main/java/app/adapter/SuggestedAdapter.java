/*
 * Binds suggested profiles into list cards; the base BaseListAdapter obtains the layout and the
 * holder through getItemLayoutId and createViewHolder. Each card shows the avatar, address,
 * gender, age, distance, gold and verified marks and an image count. Viewers who are not gold get
 * an overlay that grows stronger on later cards, and a tap on an avatar sends them to the payment
 * page. A like or a pass leads to a request and to the card's removal one second later; pass
 * handling lives in SuggestedLikeListener.
 */
package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseListAdapter;
import android.core.compat.bean.SuggestedProfileBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;
import android.text.TextUtils;
import android.view.View;

import app.page.PageManager;
import app.util.AddressUtil;
import app.util.FrescoImageLoader;
import app.util.MiscUtils;

import com.telritix.hookupsapp.R;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.xutils.x;

import viewholder.SuggestedViewHolder;

import dict.DictUtil;

public class SuggestedAdapter
        extends BaseListAdapter<SuggestedProfileBean, SuggestedViewHolder>
{

    public SuggestedAdapter( Context context, List<SuggestedProfileBean> items )
    {

        super( context, items );
        this.context = context;
    }

    @Override
    protected void bindItem( final SuggestedViewHolder holder, final SuggestedProfileBean item, final int position )
    {
        if ( App.getCurrentUser().getIsgold() == 0 )
        {
            // Viewers who are not gold see the first six cards clear. From position 6 on, the
            // overlay alpha is position/20, capped at 1: position 6 gives 0.3, position 10 gives
            // 0.5, and position 20 or more gives 1.
            if ( position < 6 )
            {
                holder.viewBg.setVisibility( View.GONE );
            }
            else
            {
                // The float cast keeps the fraction; integer division would give 0 for every
                // position below 20.
                float alpha = (float) position / 20;
                if (alpha > 1)
                {
                    alpha = 1;
                }
                holder.viewBg.setAlpha( alpha );
                holder.viewBg.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            holder.viewBg.setVisibility( View.GONE );
        }

        FrescoImageLoader.loadRoundedUrlImage(holder.sdvImage, item.getHeadimage(), item.getGender());
        holder.sdvImage.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Gold status is read at tap time, so a change applies to cards already on screen.
                if ( App.getCurrentUser().getIsgold() == 1 )
                {
                    ( (BaseActivity)context ).openUserProfilePage( item.getUsercode(), item.getNickname(), item.getGender(), true, position, true );
                }
                else
                {
                    PageManager.getInstance().openPayment(context);
                }
            }
        } );

        String address = AddressUtil.formatAddress(item);
        if ( !TextUtils.isEmpty( address ) )
        {
            holder.tvAddress.setText( address );
            holder.tvAddress.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.tvAddress.setVisibility( View.GONE );
        }

        // The gender label comes from dictionary 1001, keyed by the gender value as a string.
        String genderName = DictUtil.getDictValue( 1001, "" + item.getGender() );
        holder.tvGender.setText( genderName );
        holder.tvAge.setText( item.getAge() + "" );
        String distance = MiscUtils.distanceLabel( App.getCurrentUser().getLongitude(), App.getCurrentUser().getLatitude(), item.getLongitude(), item.getLatitude() );
        if ( !TextUtils.isEmpty( distance ) )
        {
            holder.tvDistance.setText( distance );
            holder.tvDistance.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.tvDistance.setVisibility( View.GONE );
        }

        if ( item.getIsgold() == 1 )
        {
            holder.ivGold.setVisibility( View.VISIBLE );
            holder.tvUsername.setTextColor( ContextCompat.getColor( App.getInstance(), R.color.text_color_gold ) );
            holder.tvAge.setTextColor( ContextCompat.getColor( App.getInstance(), R.color.text_color_gold ) );
        }
        else
        {
            holder.ivGold.setVisibility( View.GONE );
            holder.tvUsername.setTextColor( ContextCompat.getColor( App.getInstance(), R.color.white ) );
            holder.tvAge.setTextColor( ContextCompat.getColor( App.getInstance(), R.color.white ) );
        }

        if ( item.getVerifystate() == 2 )
        {
            holder.ivVerified.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.ivVerified.setVisibility( View.GONE );
        }
        holder.tvUsername.setText( item.getNickname() + "," );

        // The image count appears only when there are two or more images.
        if ( item.getRTimages() != null && item.getRTimages().size() > 1 )
        {
            holder.llPicNum.setVisibility( View.VISIBLE );
            holder.tvPicNum.setText( item.getRTimages().size() + "" );
        }
        else
        {
            holder.llPicNum.setVisibility( View.GONE );
        }

        holder.ivLike.setIconSizeDp( iconSize );
        holder.ivPass.setIconSizeDp( iconSize );

        // Holders are recycled, so both buttons are reset on every bind. Pass starts enabled and
        // not liked. Like mirrors the item's mylike flag and is disabled once that flag is 1.
        holder.ivPass.setEnabled( true );
        holder.ivPass.setLiked( false );

        holder.ivLike.setLiked( item.getMylike() == 1 );
        holder.ivLike.setEnabled( item.getMylike() == 0 );

        holder.ivLike.setOnLikeListener( new OnLikeListener()
        {
            @Override
            public void liked( LikeButton likeButton )
            {
                // mylike is set to 1 at once, so a second like during the one-second wait returns
                // here and does not queue another removal.
                if ( item.getMylike() == 1 )
                {
                    return;
                }
                item.setMylike( 1 );
                // After 1 second, removes the liked item (rows before it may have gone meanwhile)
                // and sends the like request.
                x.task().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        getItems().remove( item );
                        notifyDataSetChanged();
                        ServiceStarter.startLikeWithComment(3, item.getUsercode(), item.getNickname(), item.getHeadimage(), item.getGender());
                        holder.ivLike.setEnabled( false );
                    }
                }, 1000L );

            }

            @Override
            public void unLiked( LikeButton likeButton )
            {
            }
        } );
        // Pass taps go to SuggestedLikeListener, which sends its request at once and removes the
        // card later.
        holder.ivPass.setOnLikeListener( new SuggestedLikeListener( this, item, holder, position ) );
    }

    /**
     * Size in dp applied to both the like and the pass button on each bind.
     */
    private int iconSize = 45;

    Context context;


    @Override
    protected int getItemLayoutId()
    {

        return R.layout.item_suggested_list;
    }

    @Override
    protected SuggestedViewHolder createViewHolder( View view )
    {

        return new SuggestedViewHolder( view );
    }

}
