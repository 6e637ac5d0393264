/*
 * An edit text that reports its full text as a String after every change to one optional listener.
 * Each constructor registers the single TextWatcher, and only afterTextChanged forwards anything,
 * including changes made from code.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class GBListeningEditText extends GBEditText {
    private AfterTextChangedListener mAfterTextChangedListener;

    public GBListeningEditText(Context context) {
        super(context);
        initView();
    }

    public GBListeningEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GBListeningEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks without removing the
     * watcher.
     */
    public void setAfterTextChangedListener(AfterTextChangedListener mAfterTextChangedListener) {
        this.mAfterTextChangedListener = mAfterTextChangedListener;
    }

    private void initView() {
        listenForTextChanges();
    }

    private void listenForTextChanges() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is read at callback time, so a listener set after construction
                // still receives later edits.
                if (mAfterTextChangedListener != null) {
                    mAfterTextChangedListener.onTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * Despite the method name, it is called from afterTextChanged, once the edit has been applied.
     */
    public interface AfterTextChangedListener {
        void onTextChanged(String text);
    }
}
