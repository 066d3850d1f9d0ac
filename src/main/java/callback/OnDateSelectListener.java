package callback;

import android.view.View;

import java.util.Date;

/**
 * Receives the date picked in a DatePickerBuilder dialog when the user confirms; v is the confirm
 * button.
 */
public interface OnDateSelectListener {

    void onDateSelect(Date date, View v);
}
