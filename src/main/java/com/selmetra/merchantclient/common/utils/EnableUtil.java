/*
 * Keeps a button enabled only while every tracked EditText and TextView holds non-blank text. A
 * shared TextWatcher calls doCheck after every edit. doCheck recomputes the state and touches the
 * button only when the state changes. Editors come from the list constructor or addNewEditor, and
 * text views come from addTextView.
 */
package com.selmetra.merchantclient.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EnableUtil {
    private List<EditText> mEditors;
    private List<TextView> mTexts;
    
    private Button mLockButton;
    /**
     * Holds the last state pushed to the button and starts false without touching it. If the first
     * check also finds a blank field, the button keeps whatever enabled state it already had.
     */
    private boolean clickable = false;

    public EnableUtil(Button button) {
        mLockButton = button;
        mEditors = new ArrayList<EditText>();
        mTexts = new ArrayList<TextView>();
    }

    /**
     * Attaches the watcher to each given editor but runs no initial check. mTexts stays null until
     * addTextView creates it.
     */
    public EnableUtil(List<EditText> editors, Button button) {
        mEditors = editors;
        mLockButton = button;
        setListener();
    }

    /**
     * An editor already in the list gets the watcher added once more instead of being added to the
     * list again. Either way a fresh check follows.
     */
    public void addNewEditor(EditText editText) {
        if (mEditors.indexOf(editText) > -1) {
            editText.addTextChangedListener(mWatcher);
        } else {
            mEditors.add(editText);
            editText.addTextChangedListener(mWatcher);
        }
        doCheck();
    }
    
    /**
     * Runs no check, so the button reflects this view only from the next text change on.
     */
    public void addTextView(TextView textView){
        if(mTexts == null){
            mTexts = new ArrayList<TextView>();
        }
        mTexts.add(textView);
        textView.addTextChangedListener(mWatcher);
    }

    /**
     * The watcher is removed first, which also covers an editor that is not in the list. The state
     * is then rechecked without that editor.
     */
    public void removeEditor(EditText editText) {
        editText.removeTextChangedListener(mWatcher);
        if (mEditors.indexOf(editText) > -1) {
            editText.removeTextChangedListener(mWatcher);
            mEditors.remove(editText);
        }
        doCheck();
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            doCheck();
        }
    };

    private void setListener() {
        for (EditText editText : mEditors) {
            editText.addTextChangedListener(mWatcher);
        }
    }

    private void doCheck() {
        boolean canClick = checkTexts();
        if (clickable != canClick) {
            mLockButton.setEnabled(canClick);
            clickable = canClick;
        }
    }

    /**
     * A trimmed length of 0 counts as blank, so text made only of whitespace fails. With no fields
     * tracked at all, the result is true.
     */
    private boolean checkTexts() {
        for (EditText editText : mEditors) {
            if (editText.getText().toString().trim().length() == 0)
                return false;
        }
        
        if(mTexts !=null){
            for(TextView textView : mTexts){
                if(textView.getText().toString().trim().length() == 0){
                    return false;
                }
            }
        }
        return true;
    }

}
