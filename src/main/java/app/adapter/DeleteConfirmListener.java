/*
 * Does the actual removal once the user confirms the dialog, passing the moment's code and the
 * stored position to the adapter's deleteMoment.
 */
package app.adapter;

import android.core.compat.dialog.SweetAlertDialog;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSweetClick(SweetAlertDialog sweetAlertDialog) {
        clickListener.adapter.deleteMoment(clickListener.bean.getMtcode(),clickListener.position);
    }
}
