/*
 * Dialog with a text box for the share message and a counter showing typed characters against a
 * limit of 140. setupView places the custom layout, sets the title alignment and attaches the
 * watcher that refreshes the counter after each edit. onCreate runs setupView before
 * super.onCreate, so these settings are already in place when the base dialog's onCreate runs.
 * setTitle adds a fixed grey label to every title.
 */
package com.evberio.clm.ui.share.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.Gravity;

public class ShareEditDialog extends CustomDialog {

    /**
     * Used only in the counter text; this class does not itself limit input length.
     */
    private static final int MAX_LEN = 140;
    EditText mShareContentEditView;
    TextView mShareContentCount;

    private TextWatcher mInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the whole field, not only the edit; for example typing a 12th character shows
            // "12/140".
            mShareContentCount.setText(StringUtil.format("%d/%d", mShareContentEditView.getText().length(), MAX_LEN));
        }
    };

    public String getInputContent() {
        return mShareContentEditView.getText().toString();
    }

    private void setupView() {
        setCustomView(R.layout.dialog_share);
        mShareContentEditView = (EditText) getCustomView().findViewById(R.id.share_et);
        mShareContentCount = (TextView) getCustomView().findViewById(R.id.share_tv);
        setTitleGravity(Gravity.LEFT_CENTER_VERTICAL);
        mShareContentEditView.addTextChangedListener(mInputWatcher);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Converts the title to a plain string, which drops any styling, before SpannedUtils adds
        // the fixed label in grey.
        super.setTitle(SpannedUtils.convertHtmlSpannedSuffix(title.toString(), "分享给:", "#909090"));
    }

    public ShareEditDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupView();
        super.onCreate(savedInstanceState);
    }

}
