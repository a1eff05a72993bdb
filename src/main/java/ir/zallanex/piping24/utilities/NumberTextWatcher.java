package ir.zallanex.piping24.utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a money field while it is typed: digits only, grouped by three with commas, e.g.
 * "1250000" shows as "1,250,000". Persian and Arabic digits are turned into ASCII digits, so
 * stripping everything but [0-9.] gives the number back.
 */
public class NumberTextWatcher implements TextWatcher {

    private final EditText editText;

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removed while the text is replaced, so the change does not call this watcher again.
        editText.removeTextChangedListener(this);
        try {
            String text = s.toString();
            int cursor = Math.max(0, Math.min(editText.getSelectionStart(), text.length()));
            int digitsBeforeCursor = 0;
            for (int i = 0; i < cursor; i++) {
                if (Character.isDigit(text.charAt(i))) digitsBeforeCursor++;
            }

            String digits = Utility.arabicToDecimal(text).replaceAll("[^0-9]", "");
            String formatted = group(digits);
            if (!formatted.equals(text)) {
                editText.setText(formatted);
            }

            // The cursor stays after the same number of digits as before.
            int position = 0;
            int seen = 0;
            while (position < formatted.length() && seen < digitsBeforeCursor) {
                if (Character.isDigit(formatted.charAt(position))) seen++;
                position++;
            }
            editText.setSelection(Math.min(position, editText.getText().length()));
        } finally {
            editText.addTextChangedListener(this);
        }
    }

    private static String group(String digits) {
        StringBuilder builder = new StringBuilder(digits);
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            builder.insert(i, ',');
        }
        return builder.toString();
    }
}
