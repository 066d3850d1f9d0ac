/*
 * Handles a tap on a moment's delete control by opening a confirmation dialog. The dialog's
 * confirm button runs DeleteConfirmListener, which reads this listener's activity and moment.
 */
package android.core.compat.activity;

import android.core.compat.bean.MomentsBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.view.View;

import com.telritix.hookupsapp.R;

class DeleteClickListener implements View.OnClickListener
{
    /**
     * Both fields are package-visible so the confirm step can read the activity and moment through
     * this listener.
     */
    final MomentDetailsActivity activity;
    final MomentsBean moments;
    DeleteClickListener(MomentDetailsActivity activity,MomentsBean momentsBean){
        this.activity=activity;
        this.moments=momentsBean;
    }

    @Override
    public void onClick(View v)
    {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity.mContext,3);
        sweetAlertDialog.setContentText(R.string.remove_context_moment);
        sweetAlertDialog.setCancelButtonText(R.string.dialog_cancel);
        sweetAlertDialog.setConfirmButtonText(R.string.remove);
        sweetAlertDialog.setConfirmClickListener(new DeleteConfirmListener(this));
        sweetAlertDialog.setTitleText(R.string.remove_title).show();

    }
}
