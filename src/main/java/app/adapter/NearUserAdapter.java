package app.adapter;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.NearUserBean;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.IntentKeys;
import app.util.FrescoImageLoader;

import com.telritix.hookupsapp.R;

import java.util.List;

import viewholder.NearUserViewHolder;

/**
 * Horizontal list of nearby users followed by one extra "see all" cell, so getItemCount is always
 * items.size() + 1.
 */
public class NearUserAdapter
        extends RecyclerView.Adapter<NearUserViewHolder>
{
    Context context;
    List<NearUserBean> items;
    private int pageType = 0;
    private View.OnClickListener clickListener;

    public NearUserAdapter( Context context, List<NearUserBean> items , int pageType)
    {
        this.context = context;
        this.items = items;
        this.pageType = pageType;
    }

    @Override
    public void onBindViewHolder( final NearUserViewHolder holder, int position )
    {


        // A listener set through setOpenDetailsPageListener replaces the default action, which
        // opens the "Contact" page with model 4.
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick( final View v )
            {
                if ( NearUserAdapter.this.clickListener != null)
                {
                    NearUserAdapter.this.clickListener.onClick( v );
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString( IntentKeys.LIKE_ACTIVITY_MODEL_KEY,  "4" );
                ( (BaseActivity)context ).openPage( "Contact", bundle );
            }
        };

        // the extra last cell is the "see all" entry
        if ( position == items.size() )
        {
            holder.sdvImage.setVisibility( View.GONE );
            holder.llSeeAll.setOnClickListener(clickListener);

            // Gold users never see the "see all" cell.
            if ( App.getCurrentUser().getIsgold() == 1 )
            {
                holder.llSeeAll.setVisibility( View.GONE );
            }
            else
            {
                holder.llSeeAll.setVisibility( View.VISIBLE );
            }

            // The badge is capped at "15+": a value of 7 shows "7", and 20 shows "15+". pageType 3
            // reads App.retryDelay and pageType 4 reads App.requestTimeout. Zero, negative values
            // and other page types hide the badge.
            if (pageType == 3 && App.retryDelay > 0)
            {
                holder.tvAllNumber.setText( App.retryDelay < 15 ? App.retryDelay + "" : 15 + "+" );
                holder.tvAllNumber.setVisibility( View.VISIBLE );
            }
            else if (pageType == 4 && App.requestTimeout > 0)
            {
                holder.tvAllNumber.setText( App.requestTimeout < 15 ? App.requestTimeout + "" : 15 + "+" );
                holder.tvAllNumber.setVisibility( View.VISIBLE );
            }
            else
            {
                holder.tvAllNumber.setVisibility( View.GONE );
            }
        }
        else
        {
            holder.sdvImage.setVisibility( View.VISIBLE );
            holder.llSeeAll.setVisibility( View.GONE );
            NearUserBean model = items.get( position );

            holder.sdvImage.setOnClickListener(clickListener);

            // Gold users get the rounded profile image; other users get loadAvatar.
            if ( App.getCurrentUser().getIsgold() == 1 )
            {
                FrescoImageLoader.loadUrlWithRadius( holder.sdvImage, model.getHeadimage(), model.getGender() );
            }
            else
            {
                FrescoImageLoader.loadAvatar( holder.sdvImage, model.getHeadimage(), false );
            }
        }
    }

    @Override
    public NearUserViewHolder onCreateViewHolder( ViewGroup viewGroup, int i )
    {

        View layoutView = LayoutInflater.from( context ).inflate( R.layout.item_view_user_list, viewGroup, false );

        NearUserViewHolder vh = new NearUserViewHolder( layoutView );
        return vh;
    }

    @Override
    public int getItemCount()
    {
        // The extra count is the "see all" cell at position items.size(). items must not be null.
        return items.size() + 1;
    }

    public void setOpenDetailsPageListener( View.OnClickListener listener )
    {
        clickListener = listener;
    }
}
