/*
 * An EditText that makes the keyboard offer a Send action on a usable Enter key. It also takes the
 * Back key before the input method sees it. Each Back event goes to an optional
 * SoftPanelBackListener instead of reaching the keyboard.
 */
package com.raltetix.news.minbeirb.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MessageEditText extends EditText {
	private final String TAG = "MessageEditText";

	public MessageEditText(Context context) {
		super(context);
	}

	public MessageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The low byte of imeOptions is the action field, and the flags live above it.
        int imeActions = outAttrs.imeOptions&EditorInfo.IME_MASK_ACTION;
        // The bit test matches any action value that shares SEND's bit, such as DONE, and each
        // such action is replaced by SEND.
        if ((imeActions & EditorInfo.IME_ACTION_SEND) != 0) {
            // clear the existing action
            outAttrs.imeOptions ^= imeActions;
            // set the SEND action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_SEND;
        }
        // Clearing NO_ENTER_ACTION lets the keyboard show and perform the editor action on its
        // Enter key.
        if ((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean ishandle = false;
		// Back is consumed whether or not a listener is set, and onClickBack runs for every Back
		// event, down and up alike; other keys return whatever dispatchKeyEvent reports.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (listener != null) {
				listener.onClickBack();
			}
			ishandle = true;
		} else {
			ishandle = super.dispatchKeyEvent(event);
		}
		return ishandle;
	}

	/**
	 * May stay null, in which case Back is still consumed but nothing is notified.
	 */
	private SoftPanelBackListener listener;

	public void setListener(SoftPanelBackListener listener) {
		this.listener = listener;
	}

	public interface SoftPanelBackListener {
		public void onClickBack();
	}

}
