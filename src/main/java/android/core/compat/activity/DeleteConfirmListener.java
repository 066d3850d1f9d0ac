/*
 * Runs when the delete dialog's confirm button is pressed and deletes the moment held by its
 * DeleteClickListener, using the activity's static callDeleteMoment helper.
 */
package android.core.compat.activity;

import android.core.compat.dialog.SweetAlertDialog;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener{
    final DeleteClickListener deleteClickListener;
    DeleteConfirmListener(DeleteClickListener deleteClickListener){
        this.deleteClickListener=deleteClickListener;
    }
    @Override
    public void onSweetClick(SweetAlertDialog sweetAlertDialog)
    {
        MomentDetailsActivity.callDeleteMoment(deleteClickListener.activity,deleteClickListener.moments.getMtcode());
    }
}
