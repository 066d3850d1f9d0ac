/*
 * Handles a tap on a moment's delete icon by asking for confirmation first. It keeps the adapter,
 * the moment and its list position so that the confirm listener it installs can later pass them
 * back to the adapter's deleteMoment.
 */
package app.adapter;

import android.core.compat.bean.MomentsBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.view.View;

import com.telritix.hookupsapp.R;

class DeleteClickListener implements View.OnClickListener{
    final MomentsAdapter adapter;
    final MomentsBean bean;
    final int position;
    DeleteClickListener(MomentsAdapter adapter, MomentsBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SweetAlertDialog sd = new SweetAlertDialog(adapter.context, 3);
        sd.setContentText(R.string.remove_context_moment);
        sd.setCancelButtonText(R.string.dialog_cancel);
        sd.setConfirmButtonText(R.string.remove);
        // DeleteConfirmListener reads adapter, bean and position back from this object when the
        // user confirms.
        sd.setConfirmClickListener(new DeleteConfirmListener(this));
        sd.setTitleText(R.string.remove_title).show();
    }
}
