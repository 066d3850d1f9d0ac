/*
 * Setters only record options and return the builder for chaining; build reads them once and
 * assembles every view in code, so options changed after build do not reach a dialog already made.
 * Inside build, the clamp runnable ties the three wheels together: each value change rebuilds a
 * date, trims the day wheel to the month's length and snaps all wheels to the nearer end of the
 * range when the date falls outside it.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import callback.OnDateSelectListener;

/**
 * Builds a bottom dialog for picking a date: a bar with cancel, title and confirm, over wheels for
 * year, month and day (those switched on by setType; hours, minutes and seconds are not offered).
 * The wheels stay inside the range date; confirm hands the picked date to the listener.
 */
public class DatePickerBuilder {

    private final Context context;

    private final OnDateSelectListener listener;

    /**
     * build reads only indexes 0 to 2; a null array, or one too short to reach an index, shows
     * that wheel.
     */
    private boolean[] type = {true, true, true, false, false, false};

    private String cancelText = "Cancel";

    private String submitText = "OK";

    /**
     * In sp; wheel turns it into pixels and applies it only on API 29 and up.
     */
    private int contentTextSize = 18;

    /**
     * In sp, and used for all three texts of the bar, not only the title.
     */
    private int titleSize = 18;

    private boolean cyclic = false;

    private boolean centerLabel = true;

    private int titleColor = 0xFF000000;

    private int submitColor = 0xFF057DFF;

    private int cancelColor = 0xFF057DFF;

    private int titleBgColor = 0xFFF5F5F5;

    private int bgColor = 0xFFFFFFFF;

    private int textColorCenter = 0xFF2A2A2A;

    private boolean dividerVisible = true;

    /**
     * Cloned in build, so clamping never changes the caller's Calendar; null starts at the current
     * date.
     */
    private Calendar date;

    /**
     * When null, build uses 100 years before now; a null endDate likewise becomes 100 years after
     * now.
     */
    private Calendar startDate;

    private Calendar endDate;

    /**
     * listener may be null; confirm then only closes the dialog.
     */
    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hour, minute, second show; only the first three are offered. */
    public DatePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public DatePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DatePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public DatePickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public DatePickerBuilder setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    /** Whether the wheels run round from their last value to their first. */
    public DatePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /**
     * Whether units (year, month, day) label only the centre row. These wheels show plain numbers
     * without units, so the setting is kept but changes nothing visible.
     */
    public DatePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public DatePickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public DatePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public DatePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public DatePickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public DatePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Color of the selected values in the wheels. */
    public DatePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public DatePickerBuilder setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }

    /** The date selected when the dialog opens. */
    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turns 12 dp of padding into pixels: at density 2.0 this gives 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(cancelText, cancelColor, pad);
        // The title stays empty; weighted 1 below, it takes the free width, pushing cancel to the
        // left edge and submit to the right.
        TextView title = barText("", titleColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(submitText, submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Bounds are cloned so the closures keep their own copies; with no range the wheels span
        // 100 years either side of now.
        final Calendar min = startDate != null ? (Calendar) startDate.clone() : yearsFromNow(-100);
        final Calendar max = endDate != null ? (Calendar) endDate.clone() : yearsFromNow(100);
        final Calendar selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        // Brings the starting date inside the range before any wheel is set, so a date before min
        // opens at min.
        if (selected.before(min)) selected.setTime(min.getTime());
        if (selected.after(max)) selected.setTime(max.getTime());

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // The year wheel covers only the range's years; the day wheel starts at 31 values and
        // clamp narrows it to the month.
        final NumberPicker year = wheel(min.get(Calendar.YEAR), max.get(Calendar.YEAR));
        final NumberPicker month = wheel(1, 12);
        final NumberPicker day = wheel(1, 31);
        year.setValue(selected.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to match the wheel's 1 to 12.
        month.setValue(selected.get(Calendar.MONTH) + 1);
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker[] pickers = {year, month, day};
        // Wheels that are hidden are still built and keep their starting values, so the confirmed
        // date uses them, e.g. type {true, true, false} confirms the opening day unchanged.
        for (int i = 0; i < pickers.length; i++) {
            if (type == null || type.length <= i || type[i]) {
                wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Runnable clamp = new Runnable() {
            @Override
            public void run() {
                // A cleared Calendar set to the first of the chosen month, at midnight, so
                // getActualMaximum gives that month's length, e.g. 28 or 29 for February depending
                // on the year.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                // Lowering the maximum below the current value makes NumberPicker lower the value
                // too, so a day of 31 reads as 30 in a 30-day month on the next line.
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                c.set(Calendar.DAY_OF_MONTH, day.getValue());
                // min and max keep their time of day while c is at midnight, so the first day of
                // the range counts as before min; snapping then sets the same date again.
                if (c.before(min) || c.after(max)) {
                    // The wheels jump to the nearer bound: with max on day 10 of a month, picking
                    // day 20 of that month sets the wheels back to day 10.
                    Calendar bound = c.before(min) ? min : max;
                    year.setValue(bound.get(Calendar.YEAR));
                    month.setValue(bound.get(Calendar.MONTH) + 1);
                    day.setValue(bound.get(Calendar.DAY_OF_MONTH));
                }
            }
        };
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                clamp.run();
            }
        };
        year.setOnValueChangedListener(change);
        month.setOnValueChangedListener(change);
        day.setOnValueChangedListener(change);
        // Runs once so the day wheel's maximum fits the starting month before the dialog shows.
        clamp.run();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the date at midnight from the wheels; clamp has already kept its day
                // inside the range.
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, day.getValue());
                // The dialog closes before the listener runs, so the listener may open another
                // dialog.
                dialog.dismiss();
                if (listener != null) {
                    // v is the confirm button that was tapped.
                    listener.onDateSelect(c.getTime(), v);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Docks the dialog at the bottom of the screen across its full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView barText(String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker wheel(int minValue, int maxValue) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // With cyclic off, the wheels stop at their first and last values instead of running
        // round.
        picker.setWrapSelectorWheel(cyclic);
        // Keeps focus off the picker's inner text field, so tapping a value does not bring up the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // These NumberPicker setters exist only from API 29; below it the wheels keep the theme's
        // text color and size and always show dividers.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColorCenter);
            // setTextSize takes pixels, so sp are scaled: 18 sp at a scaledDensity of 2.0 gives 36
            // px.
            picker.setTextSize(contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            if (!dividerVisible) {
                picker.setSelectionDividerHeight(0);
            }
        }
        return picker;
    }

    /**
     * The current moment shifted by whole years; a negative count goes back, keeping the time of
     * day.
     */
    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }
}
