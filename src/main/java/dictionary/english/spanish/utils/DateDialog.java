package dictionary.english.spanish.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import dictionary.english.spanish.R;

import java.util.Calendar;

/**
 * Date picker that reports the chosen date as a d-M-yyyy string.
 */
public class DateDialog extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    private String scanContent;
    public static final String SCAN_CONTENT = "param";
    /**
     * Static, so the listener is shared by every DateDialog and replaced by each instanceOf call.
     */
    public static DateListener listener;

    /**
     * The listener is not stored in the arguments Bundle, so a recreated fragment keeps whichever
     * listener was set last, and none after the process was restarted.
     */
    public static final DateDialog instanceOf(String param,
                                              DateListener listener) {
        DateDialog dialog = new DateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SCAN_CONTENT, param);
        dialog.setArguments(bundle);
        DateDialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new DatePickerDialog(getActivity(), R.style.datepickerCustom, this, year, month, day);
        } else {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Month is zero-based; pass the date on as d-M-yyyy
        // No zero padding: day 5 in month index 0 gives "5-1-" followed by the year.
        String dateCurrent = day + "-" + (month + 1) + "-" + year;
        // A dialog restored after the process was restarted has no listener to tell.
        if (listener != null) {
            listener.onDateSet(dateCurrent);
        }
    }

    public static abstract class DateListener {
        public abstract void onDateSet(String value_fromdate);
    }
}
