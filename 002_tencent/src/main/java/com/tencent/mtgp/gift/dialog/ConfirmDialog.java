/*
 * The constructor inflates confirm_dialog_layout and binds its views, so the setters can be called
 * right after construction. Builder.build collects the title, message and button text and applies
 * them to a new dialog; Builder.show also posts the panel. A click on the button calls the
 * listener, if there is one, with BUTTON_POSITIVE and then closes the panel.
 */
package com.tencent.mtgp.gift.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.CardHelper;

/**
 * 简单的对话框，包括标题、消息和确认按钮
 * 调用参考：{@link ConfirmDialog.Builder}
 */
public class ConfirmDialog extends BaseFloatPanel {
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.message)
    TextView tvMessage;
    @BindView(R.id.positive)
    TextView btnPositive;

    public ConfirmDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View container = CardHelper.createCardView(getContext2(), R.layout.confirm_dialog_layout);
        setContentView(container);
        ButterKnife.bind(this, container);
    }

    /**
     * An empty or null title leaves the title view untouched, keeping whatever text and visibility
     * it already has.
     */
    public void setTitle(CharSequence title) {
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    /**
     * Only DialogInterface.BUTTON_POSITIVE is handled; any other which value changes nothing.
     */
    public void setPositiveButton(int which ,CharSequence positiveText,final DialogOnClickListener listener) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(positiveText);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null) {
                            listener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                        // The panel closes after the listener returns, and also when no listener
                        // was given.
                        postFinish();
                    }
                });
                break;
        }
    }

    public static class Builder{
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogOnClickListener listener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title){
            this.title = title;
            return this;
        }
        public Builder setMessage(CharSequence message){
            this.message = message;
            return this;
        }

        /**
         * The text is resolved at once through the builder's context, so textId must name an
         * existing text resource or getText throws.
         */
        public Builder setPositiveButton(int textId,DialogOnClickListener listener){
            this.positiveText = context.getText(textId);
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build(){
            ConfirmDialog confirmSm = new ConfirmDialog(context);
            // Title and button are applied only when their text is non-empty, while the message is
            // always set, even when null.
            if(!TextUtils.isEmpty(title))confirmSm.setTitle(title);
            confirmSm.setMessage(message);
            if(!TextUtils.isEmpty(positiveText)){
                confirmSm.setPositiveButton(DialogInterface.BUTTON_POSITIVE,positiveText,listener);
            }
            return confirmSm;
        }

        /**
         * Each call builds a new dialog, so calling show twice posts two panels.
         */
        public ConfirmDialog show(){
            ConfirmDialog confirmSm = build();
            confirmSm.postShow();
            return confirmSm;
        }

    }

    /**
     * The dialog closes right after onClick returns, so the callback must not rely on the panel
     * staying open.
     */
    public interface DialogOnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         * @param which  The button that was clicked
         */
        void onClick(FloatPanel dialog, int which);
    }
}
