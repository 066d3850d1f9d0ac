/*
 * Handles the pass button on a suggested card. It sends a request with code 5 for the item at once
 * and disables the pass button. After one second it hands itself to RemoveLikedTask, which reads
 * adapter and item from these fields and drops the card if it is still listed. Unliking does
 * nothing.
 */
package app.adapter;

import android.core.compat.bean.SuggestedProfileBean;
import android.core.compat.service.ServiceStarter;
import android.core.compat.view.likeview.LikeButton;
import android.core.compat.view.likeview.OnLikeListener;

import org.xutils.x;

import viewholder.SuggestedViewHolder;

class SuggestedLikeListener implements OnLikeListener

{

    final SuggestedAdapter adapter;
    final SuggestedProfileBean item;
    final SuggestedViewHolder holder;
    final int position;


    SuggestedLikeListener( SuggestedAdapter aThis, SuggestedProfileBean item, SuggestedViewHolder holder, int position )
    {

        this.adapter = aThis;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void liked( LikeButton likeButton )
    {
        ServiceStarter.startLikeWithComment( 5, item.getUsercode(), item.getNickname(), item.getHeadimage(), item.getGender() );

        holder.ivPass.setEnabled( false );
        x.task().postDelayed( new RemoveLikedTask( this ), 1000L );

    }

    @Override
    public void unLiked( LikeButton likeButton )
    {

    }
}
