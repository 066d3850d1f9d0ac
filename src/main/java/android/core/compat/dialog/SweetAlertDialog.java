/*
 * Implements an alert dialog whose icon, colours and animations depend on an integer type: error,
 * success, warning, custom image or progress. The constructor loads every animation, but the views
 * exist only after onCreate. Each text, image and button setter therefore stores its value and
 * applies it only when the view is present, and onCreate replays the stored values and applies the
 * type. onStart plays the entry animation and the type's icon animation. cancel runs the exit
 * animation and closes the dialog only afterwards, while dismiss and the button clicks close it at
 * once.
 */
package android.core.compat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.core.compat.view.ProgressWheel;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.hookupsapp.R;

import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes accepted by the constructor; only ERROR_TYPE and SUCCESS_TYPE have an icon
     * animation in playAnimation.
     */
    private static final int ERROR_TYPE = 1;
    private static final int SUCCESS_TYPE = 2;
    private static final int WARNING_TYPE = 3;
    private static final int CUSTOM_IMAGE_TYPE = 4;
    private static final int PROGRESS_TYPE = 5;

    private View rootView;
    private View contentView;
    private View maskLeft;
    /**
     * Created in the constructor and attached to the layout's ProgressWheel in onCreate.
     */
    private ProgressWheelStyle progressHelper;
    private FrameLayout errorFrame;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private FrameLayout warningFrame;
    private SuccessTickView successTick;
    private ImageView errorX;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView customImage;
    private TextView titleText;
    private TextView contentText;
    Context context;
    // 取消按钮和内容文本是否显示。
    private boolean showCancelButton;
    private boolean showContentText;
    private String titleString;
    // 文本内容。
    private String contentString;
    // 按钮文本内容
    private String confirmButtonText;
    private String cancelButtonText;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    // 动画
    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation errorFrameInAnim;
    private AnimationSet errorXInAnim;
    private AnimationSet successMaskAnim;
    private Animation successBowAnim;
    private Animation windowFadeAnim;
    private Drawable customDrawable;
    // 样式
    private int alertType;
    /**
     * Chooses how the exit animation ends: true calls Dialog.cancel, false calls Dialog.dismiss.
     */
    private boolean cancelPending;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        this.context = context;
        // Starts non-cancelable, so back presses and outside touches do not close it until
        // cancelable(true) is called.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressHelper =new ProgressWheelStyle(context);
        // 对话框类型
        this.alertType = alertType;
        errorFrameInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_error_frame_in);
        errorXInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_error_x_in);

        // On API level 10 and below, the first AlphaAnimation found in the error X set is removed
        // and its other animations stay in place; at most one child is removed.
        if (Build.VERSION.SDK_INT <= 10) {
            List<Animation> animations = errorXInAnim.getAnimations();
            int i = 0;
            for (; i < animations.size(); i++) {
                Animation animation = animations.get(i);
                if (animation instanceof AlphaAnimation) {
                    break;
                }
            }
            if (i < animations.size()) {
                animations.remove(i);
            }
        }

        successBowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_success_bow_roate);
        successMaskAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_success_mask_layout);
        modalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_modal_in);
        modalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.dialog_modal_out);

        // Ends the exit animation by hiding the content view and then closing the dialog.
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Make root view invisible
                rootView.setVisibility(View.GONE);

                // 根据标志取消或关闭（默认）
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelPending) {
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }
        });
        // 窗口淡出动画
        windowFadeAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
                windowAttributes.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(windowAttributes);
            }
        };
        windowFadeAnim.setDuration(120);
    }

    /**
     * Before onCreate, rootView is null and only the type is stored. onCreate calls this again
     * with fromCreate true, which skips the reset and the animation because onStart plays it.
     */
    private void changeAlertType(int alertType, boolean fromCreate) {
        this.alertType = alertType;
        // 如果rootView为null，稍后在onCreate中调用该方法。
        if (rootView != null) {
            // Reset to initial icon to play animation after.调整为初始图标以播放动画之后。
            if (!fromCreate) {
                resetView();
            }
            switch (this.alertType) {
                case ERROR_TYPE:
                    errorFrame.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS_TYPE:
                    successFrame.setVisibility(View.VISIBLE);
                    // The success mask set must hold at least two animations: the first runs on
                    // the left mask and the second on the right mask view.
                    maskLeft.startAnimation((Animation) successMaskAnim.getAnimations().get(0));
                    contentView.startAnimation((Animation) successMaskAnim.getAnimations().get(1));
                    break;
                case PROGRESS_TYPE:
                    progressFrame.setVisibility(View.VISIBLE);

                    // A progress dialog hides the confirm button; resetView shows it again when
                    // the type changes.
                    confirmButton.setVisibility(View.GONE);
                    break;
                case CUSTOM_IMAGE_TYPE:
                    setCustomImage(customDrawable);
                    break;
                case WARNING_TYPE:
                    confirmButton.setBackgroundResource(R.drawable.dialog_red_button_background);
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
            }

            if (!fromCreate) {
                // 播放动画
                playAnimation();
            }
        }
    }

    /**
     * Needs onCreate to have run, since rootView is dereferenced here. Passing true makes the
     * closing step a cancel rather than a dismiss.
     */
    private void dismissWithAnimation(boolean fromConfirmButton) {
        cancelPending = fromConfirmButton;
        rootView.startAnimation(modalOutAnim);
    }

    /**
     * Warning, progress and custom image types have no icon animation.
     */
    private void playAnimation() {
        if (alertType == ERROR_TYPE) {
            errorFrame.startAnimation(errorFrameInAnim);
            errorX.startAnimation(errorXInAnim);
        } else if (alertType == SUCCESS_TYPE) {
            successTick.animateTick();
            contentView.startAnimation(successBowAnim);
        }
    }

    /**
     * Returns every icon frame and the confirm button to their default state and stops running
     * animations, so the new type's animation starts from the beginning.
     */
    private void resetView() {
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setBackgroundResource(R.drawable.dialog_blue_button_background);

        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        maskLeft.clearAnimation();
        contentView.clearAnimation();
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    @Override
    public void dismiss() {
        // Closes immediately, with no exit animation.
        super.dismiss();
    }

    /**
     * The Boolean is unboxed for setCancelable, so a null argument throws NullPointerException.
     */
    public SweetAlertDialog cancelable(Boolean bool) {
        setCancelable(bool);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Resolves the string through the constructor's context. Once the view exists, a non-null text
     * also makes the cancel button visible.
     */
    public SweetAlertDialog setCancelButtonText(int resId) {
        cancelButtonText = context.getString(resId);
        if (cancelButton != null && cancelButtonText != null) {
            showCancelButton(true);
            cancelButton.setText(cancelButtonText);
        }
        return this;
    }

    public SweetAlertDialog setCancelButtonText(String text) {
        cancelButtonText = text;
        if (cancelButton != null && cancelButtonText != null) {
            showCancelButton(true);
            cancelButton.setText(cancelButtonText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.confirmListener = listener;
        return this;
    }


    /**
     * Unlike the cancel setters, the confirm setters never change the button's visibility.
     */
    public SweetAlertDialog setConfirmButtonText(int resId) {
        confirmButtonText = context.getString(resId);
        if (confirmButton != null && confirmButtonText != null) {
            confirmButton.setText(confirmButtonText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmButtonText(String text) {
        confirmButtonText = text;
        if (confirmButton != null && confirmButtonText != null) {
            confirmButton.setText(confirmButtonText);
        }
        return this;
    }

    public SweetAlertDialog setContentText(int resId) {
        contentString = context.getString(resId);
        if (contentText != null && contentString != null) {
            // 设置文字前先显示内容文本视图
            showContentText(true);
            contentText.setText(contentString);
        }
        return this;
    }

    /**
     * Any non-null text reveals the content view once it exists, even if showContentText(false)
     * was called earlier.
     */
    public SweetAlertDialog setContentText(String text) {
        contentString = text;
        if (contentText != null && contentString != null) {
            showContentText(true);
            contentText.setText(contentString);
        }
        return this;
    }

    /**
     * changeAlertType also calls this for CUSTOM_IMAGE_TYPE, so a drawable set before onCreate is
     * shown then.
     */
    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customDrawable = drawable;
        if (customImage != null && customDrawable != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customDrawable);
        }
        return this;
    }

    public SweetAlertDialog setTitleText(int resId) {
        titleString = context.getString(resId);
        if (titleText != null && titleString != null) {
            titleText.setText(titleString);
        }
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleString = text;
        if (titleText != null && titleString != null) {
            titleText.setText(titleString);
        }
        return this;
    }

    /**
     * Before onCreate, only the flag is stored and no view is touched.
     */
    public SweetAlertDialog showCancelButton(boolean isShow) {
        showCancelButton = isShow;
        if (cancelButton != null) {
            cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShow) {
        showContentText = isShow;
        if (contentText != null) {
            contentText.setVisibility(showContentText ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Closes without the exit animation before invoking the matching listener, so the listener
        // receives an already dismissed dialog.
        dismiss();
        /** 根据按钮判断点击事件，做对应的接口回调。*/
        if (v.getId() == R.id.cancel_button) {
            if (cancelListener != null) {
                cancelListener.onSweetClick(SweetAlertDialog.this);
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (confirmListener != null) {
                confirmListener.onSweetClick(SweetAlertDialog.this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // The window's content frame is the view that the entry and exit animations move and that
        // the exit animation hides.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);

        errorFrame = findViewById(R.id.error_frame);
        errorX = (ImageView) errorFrame.findViewById(R.id.error_x);
        successFrame = (FrameLayout) findViewById(R.id.success_frame);
        progressFrame = (FrameLayout) findViewById(R.id.progress_dialog);
        successTick = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        contentView = successFrame.findViewById(R.id.mask_right);
        customImage = (ImageView) findViewById(R.id.custom_image);
        warningFrame = (FrameLayout) findViewById(R.id.warning_frame);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        progressHelper.attachWheel((ProgressWheel)findViewById(R.id.progressWheel));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (alertType == PROGRESS_TYPE) {
            titleText.setVisibility(View.GONE);
        }

        // Reapplies values stored by setters called before the views existed. Null values are
        // skipped and leave the layout's own text.
        setTitleText(titleString);
        setContentText(contentString);
        setCancelButtonText(cancelButtonText);
        setConfirmButtonText(confirmButtonText);

        // fromCreate true applies the type's visibility without resetting or animating, leaving
        // the animation to onStart.
        changeAlertType(alertType, true);
    }

    @Override
    protected void onStart() {
        // Restores visibility in case an earlier exit animation set the root view to GONE. It then
        // plays the entry animation and the type's icon animation.
        rootView.setVisibility(View.VISIBLE);
        rootView.startAnimation(modalInAnim);
        playAnimation();
    }

    public interface OnSweetClickListener {
        void onSweetClick(SweetAlertDialog sweetAlertDialog);
    }
}
