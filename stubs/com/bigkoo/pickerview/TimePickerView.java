// Stand-in for the old pickerview's TimePickerView: a dialog with a number wheel per shown field (year..second);
// the submit button reports the chosen time.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows one NumberPicker per enabled field, set to the current time, in an AlertDialog rather than
 * the library's wheel view; submit turns the wheel values into a Date.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0}, MAX = {2100, 12, 31, 23, 59, 59};

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private String submit, cancel;
        private int textSize = 18;
        private boolean outSideCancelable = true, cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setSubmitText(String text) {
            submit = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancel = text;
            return this;
        }

        /**
         * Applies this size to the field labels, while the library's setSubCalSize sizes the
         * submit and cancel buttons.
         */
        public Builder setSubCalSize(int size) {
            textSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;

    private TimePickerView(Builder builder) {
        b = builder;
    }

    public void show() {
        final Calendar now = Calendar.getInstance();
        final LinearLayout row = new LinearLayout(b.context);
        final NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            wheels[i] = new NumberPicker(b.context);
            wheels[i].setMinValue(MIN[i]);
            wheels[i].setMaxValue(MAX[i]);
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setWrapSelectorWheel(b.cyclic);
            row.addView(wheels[i]);
            TextView label = new TextView(b.context);
            label.setText(b.labels[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.textSize);
            row.addView(label);
        }
        AlertDialog dialog = new AlertDialog.Builder(b.context).setView(row)
                .setPositiveButton(b.submit != null ? b.submit : b.context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = (Calendar) now.clone();
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        for (int i = 0; i < 6; i++)
                            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
                        int day = wheels[2] != null ? wheels[2].getValue() : now.get(Calendar.DAY_OF_MONTH);
                        // The day wheel always runs 1 to 31, unlike the library's, which follows
                        // the chosen month, so the day is clamped here: day 31 with February 2023
                        // gives 28.
                        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        b.listener.onTimeSelect(c.getTime(), row);
                    }
                })
                .setNegativeButton(b.cancel != null ? b.cancel : b.context.getString(android.R.string.cancel), null).create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
    }
}
