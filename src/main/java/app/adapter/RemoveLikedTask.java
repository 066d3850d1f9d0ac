package app.adapter;

import android.core.compat.service.ServiceStarter;

/**
 * Delayed removal of a passed profile's row, run 1 second after the pass tap.
 */
class RemoveLikedTask
        implements Runnable
{

    final SuggestedLikeListener aThis;


    RemoveLikedTask( SuggestedLikeListener aThis )
    {
        this.aThis = aThis;
    }

    @Override
    public void run()
    {
        // The list may have changed during the delay, so the passed item itself is removed. If it
        // is gone already, neither the removal nor the request happens.
        if ( aThis.adapter.getItems() != null && aThis.adapter.getItems().contains( aThis.item ) )
        {
            aThis.adapter.getItems().remove( aThis.item );
            aThis.adapter.notifyDataSetChanged();
            ServiceStarter.startLikeWithComment( 5, aThis.item.getUsercode(), aThis.item.getNickname(), aThis.item.getHeadimage(), aThis.item.getGender() );
        }
    }
}
