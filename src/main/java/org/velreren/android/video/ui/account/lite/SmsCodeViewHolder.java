/*
 * Drives a six-box SMS code entry in which each EditText holds one digit and a matching underline
 * view shows whether that box is filled. A shared cursor, currentInput, decides which box takes
 * the next digit. The text watcher moves the cursor forward after a digit lands and back after one
 * is deleted. The key listener turns hardware digits and delete into edits on the boxes the cursor
 * points at. Pasted codes are fed in one character at a time through the same watcher, a full last
 * box reports completion to ISmsCodeUI, and a main-looper handler resets the underline states and
 * the pending-error flag.
 */
package org.velreren.android.video.ui.account.lite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.ArrayList;

import org.velreren.android.video.ui.account.R;

public class SmsCodeViewHolder {
    public static final String TAG = "SmsCodeViewHolder--> ";
    public static final int MSG_CLEAR = 0;
    /**
     * Index of the box that takes the next digit; the watcher never moves it below 0 and stops
     * advancing at 5, so getFocus stays within the six boxes.
     */
    public int currentInput;
    public ArrayList<EditText> editTexts;
    public TextView tv_sms_phone;
    public TextView tv_verify_code;
    public ArrayList<View> vcode_lines;
    private ISmsCodeUI iSmsCodeUI;
    /**
     * While true, the next delete key only clears the error state instead of removing a digit; the
     * MSG_CLEAR branch sets it back to false.
     */
    public boolean isErrorPending = false;
    /**
     * Characters of a pasted code still waiting for a box; the watcher takes one per box and sets
     * this to null when the last one is used.
     */
    public String mPasteCode;
    /**
     * Sends the reset through clearHandler, so the views are touched on the main looper even if
     * the runnable runs elsewhere.
     */
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearHandler.sendEmptyMessage(0);
        }
    };
    public Handler clearHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR) {
                // Drops any queued clearRunnable so a reset that has already happened is not
                // repeated later.
                removeCallbacks(clearRunnable);
                // Sets all six underlines to enabled and unselected, whichever boxes currently
                // hold digits.
                for (View line : vcode_lines) {
                    line.setEnabled(true);
                    line.setSelected(false);
                }

                isErrorPending = false;
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public SmsCodeViewHolder(View parent, ISmsCodeUI iSmsCodeUI) {
        this.iSmsCodeUI = iSmsCodeUI;
        editTexts = new ArrayList<>();
        vcode_lines = new ArrayList<>();
        currentInput = 0;

        // The order of these adds fixes each box's index, which must line up one to one with
        // vcode_lines and with currentInput.
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block1));
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block2));
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block3));
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block4));
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block5));
        editTexts.add((EditText) parent.findViewById(R.id.enter_pwd_block6));

        vcode_lines.add(parent.findViewById(R.id.vcode_line1));
        vcode_lines.add(parent.findViewById(R.id.vcode_line2));
        vcode_lines.add(parent.findViewById(R.id.vcode_line3));
        vcode_lines.add(parent.findViewById(R.id.vcode_line4));
        vcode_lines.add(parent.findViewById(R.id.vcode_line5));
        vcode_lines.add(parent.findViewById(R.id.vcode_line6));

        // Each box gets its own watcher instance, but every one of them acts on currentInput
        // rather than on the box that fired.
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new MyTextWatcher());
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @Instrumented
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        // Opens the keyboard on the box at currentInput, which is not necessarily
                        // the view that just gained focus.
                        SmsCodeViewHolder.this.iSmsCodeUI.showKeyboard(getFocus());
                    }
                }
            });
            editText.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    // Key-down is left unhandled; digits and delete are acted on at key-up.
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    boolean canBack = false;
                    // Delete is consumed (true is returned) whether or not a box actually changes.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (isErrorPending) {
                            clearHandler.sendEmptyMessage(MSG_CLEAR);
                        } else {
                            if (currentInput == 5 && editTexts.get(5).length() > 0) {
                                // The filled last box is cleared itself. The watcher moves
                                // currentInput back by one, so it ends on the last box again.
                                currentInput++;
                                editTexts.get(5).setText(null);
                            } else if (currentInput != 0) {
                                // Clearing the box behind the cursor triggers that box's watcher
                                // delete branch, which moves currentInput back onto it and
                                // re-enables its line; with three digits entered, currentInput 3
                                // clears box 2 and ends at 2. At index 0 nothing is cleared.
                                editTexts.get(currentInput - 1).setText(null);
                            }
                        }
                        canBack = true;
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // A hardware digit is appended to the current box; the one-character
                        // filter keeps a second digit out of a box that is already filled.
                        getFocus().getText().append("" + (keyCode - KeyEvent.KEYCODE_0));
                    }
                    return canBack;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {
                }
            });
            // The first filter rejects the whole insertion if any character is not a digit; the
            // length filter then keeps only the first character, so each box holds at most one
            // digit.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(1)
            });
        }

        parent.findViewById(R.id.enter_pwd_edits).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SmsCodeViewHolder.this.iSmsCodeUI.showKeyboard(getFocus());
            }
        });

        tv_sms_phone = (TextView) parent.findViewById(R.id.tv_sms_phone);
        tv_verify_code = (TextView) parent.findViewById(R.id.tv_verify_code);
        tv_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SmsCodeViewHolder.this.iSmsCodeUI.onClickRetry();
            }
        });
    }

    public EditText getFocus() {
        // Relies on currentInput being 0–5, matching the six boxes added in the constructor.
        return editTexts.get(currentInput);
    }

    /**
     * Puts the first character in the current box and leaves the rest in mPasteCode for the
     * watcher to spread forward. For "123456" starting at box 0, box 0 gets "1", boxes 1–5 get "2"
     * to "6", and the sixth digit triggers onSmsCodeFill. The code needs at least one character.
     */
    public void onPasteSms(String code) {
        PassportLog.d(TAG, "the parse date is : ", code);
        char c = code.charAt(0);
        if (code.length() > 1) {
            mPasteCode = code.substring(1);
        }
        getFocus().setText(String.valueOf(c));
        getFocus().setSelection(String.valueOf(c).length());
    }

    private class MyTextWatcher implements TextWatcher {
        /**
         * Recorded in beforeTextChanged: count is how many characters are replaced and after is
         * how many replace them, so their difference tells an added digit from a deleted one.
         */
        int after;
        int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.after = after;
            this.count = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One more character than before means an empty box was filled (count 0, after 1), and
            // its line is disabled to mark it filled.
            if (after == count + 1) {
                vcode_lines.get(currentInput).setEnabled(false);
                if (currentInput == 5) {
                    // On the last box the cursor stays at 5 and the full code is reported.
                    iSmsCodeUI.onSmsCodeFill();
                } else {
                    currentInput++;
                    getFocus().requestFocus();
                    if (mPasteCode != null && mPasteCode.length() > 0) {
                        char c = mPasteCode.charAt(0);
                        if (mPasteCode.length() > 1) {
                            mPasteCode = mPasteCode.substring(1);
                        } else {
                            mPasteCode = null;
                        }
                        // Setting the next character re-enters a watcher for that box, so the
                        // paste keeps chaining until mPasteCode runs out or box 5 is filled.
                        getFocus().setText(String.valueOf(c));
                    }
                }
            } else if (after == count - 1) {
                // One character fewer means a box was cleared; the cursor steps back unless it is
                // already on box 0, then that box's line is re-enabled and it takes focus.
                if (currentInput != 0) {
                    currentInput--;
                }

                vcode_lines.get(currentInput).setEnabled(true);
                getFocus().requestFocus();
            }
        }
    }
}
