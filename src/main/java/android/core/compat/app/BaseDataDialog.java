/*
 * Base for bottom-anchored dialogs that inflate a given layout, look up a content area, two title
 * views and four image buttons, and wire the buttons to onClick. Subclasses supply collectData and
 * may override onNextClicked and onPreviousClicked. Save dismisses and hands the collected Bundle
 * to the DataDialogListener, and close dismisses and reports onClose. The layout must contain
 * every looked-up id, since the constructor uses each view at once.
 */
package android.core.compat.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.telritix.hookupsapp.R;

import listener.DataDialogListener;

public abstract class BaseDataDialog extends Dialog implements View.OnClickListener {
    private DataDialogListener listener;
    private View contentView;
    
    protected View getContentView() {
        return contentView;
    }

    protected Context context;

    protected TextView titleView;
    protected TextView subtitleView;

    protected ViewGroup contentLayout;

    protected ImageView previousButton, nextButton, saveButton, closeButton;

    /**
     * data
     */
    protected Bundle extras = new Bundle();

    /**
     * set title
     * @param res
     */
    public void setTitleRes(int res) {
        // A resource id of 0 is ignored, so the title keeps its current text, initially
        // i_select_my_gender.
        if (res != 0) {
            titleView.setText(res);
        }
    }

    public void hideSubtitle() {
        subtitleView.setVisibility(View.GONE);
    }

    public void showSubtitle() {
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * DataDialogListener
     * 
     * @param listener
     * @return this dialog
     */
    public BaseDataDialog setListener(DataDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseDataDialog(Context context, int contentId, int styleId) {
        super(context, styleId);
        this.context = context;

        // Inflated with a null root, so the root's own layout size is dropped; the window size is
        // set explicitly below.
        contentView = LayoutInflater.from(context).inflate(contentId, null);
        this.setContentView(contentView);

        contentLayout  = (ViewGroup) contentView.findViewById(R.id.lnlContent);
        titleView      = (TextView) contentView.findViewById(R.id.tvTitle);
        subtitleView   = (TextView) contentView.findViewById(R.id.tvTitle2);
        previousButton = (ImageView) contentView.findViewById(R.id.ivPrevious);
        nextButton     = (ImageView) contentView.findViewById(R.id.ivNext);
        saveButton     = (ImageView) contentView.findViewById(R.id.ivSave);
        closeButton    = (ImageView) contentView.findViewById(R.id.ivClose);

        // Every subclass starts with this title until setTitleRes changes it.
        titleView.setText(getContext().getString(R.string.i_select_my_gender));

        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHeight = DensityUtils.getScreenHeight(getContext());

        // Integer math left to right: for a 1920 px screen, 1920 * 1 / 3 * 2 = 1280; for 1000 px,
        // 1000 / 3 = 333, then 666.
        int height = screenHeight * 1/3 * 2;
        int width = screenWidth;
        
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is what the content wants
        // with no limit.
        contentLayout.measure(0, 0);
        
        int tempHeight = contentLayout.getMeasuredHeight();

        // The height is the smaller of the content height and two thirds of the screen, e.g.
        // content of 900 px on a 1920 px screen gives 900.
        height = tempHeight < height ? tempHeight : height;

        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setLayout(width, height);
        this.setCanceledOnTouchOutside(true);
    }
    
    public abstract Bundle collectData();

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Changing the close button's visibility also always makes the save button visible.
        saveButton.setVisibility(View.VISIBLE);
    }

    public void setNextVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPreviousVisible(boolean visible) {
        previousButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSaveVisible(boolean visible) {
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivSave) {
            // The dialog is dismissed before collectData runs, so subclasses must read their views
            // without relying on the dialog still showing.
            dismiss();
            if (listener != null) {
                listener.onDataCollected(collectData());
            }
        } else if (id == R.id.ivClose) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.ivPrevious) {
            onPreviousClicked();
        } else if (id == R.id.ivNext) {
            onNextClicked();
        }
    }

    /**
     * Next Click
     */
    protected void onNextClicked() {

    }

    /**
     * Previous Click
     */
    protected void onPreviousClicked() {

    }
}
