/*
 * Alert dialog panel that inflates dialog_alert in its constructor and caches its views, so
 * setters work straight after construction. Each button stays as the layout defines it until
 * setButton shows it. A click calls the listener and then postFinish. Builder stores values and
 * applies them to a new dialog in build, skipping an empty title and empty button texts.
 */
package com.tencent.mtgp.app.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.fp.DialogFloatPanel;
import com.tencent.mtgp.foundataion.R;

/**
 * 对话框
 */
public class AlertDialog extends DialogFloatPanel {
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    public AlertDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from the constructor. Each lookup expects dialog_alert to contain the matching id.
     */
    private void initViews() {
        setContentLayout(R.layout.dialog_alert);

        iconView = (ImageView)findViewById(R.id.iv_icon);
        titleView = (TextView)findViewById(R.id.tv_title);
        messageView = (TextView)findViewById(R.id.tv_message);
        negativeButton = (Button)findViewById(R.id.btn_nagative);
        positiveButton = (Button)findViewById(R.id.btn_positive);
        neutralButton = (Button)findViewById(R.id.btn_neutral);
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        // A null or empty title leaves the title view's text and visibility as the layout sets
        // them.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置显示内容
     */
    public void setMessage(CharSequence message) {
        // The message is applied without a check, so null is passed to setText as well.
        messageView.setText(message);
    }

    /**
     * 设置图标
     */
    public void setIconRes(int iconRes) {

    }

    /**
     * 设置图标
     */
    public void setIconDrawable(Drawable drawable) {

    }

    /**
     * 设置按钮显示内容等
     * @param which DialogInterface.BUTTON_XXX
     */
    public void setButton(int which, CharSequence text, final OnClickListener listener) {
        // Each case makes its button visible, sets its text and replaces any earlier click
        // listener. A value other than the three DialogInterface button constants changes nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(text);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional. postFinish runs after it returns, or alone
                        // when it is null.
                        if (listener != null) {
                            listener.onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                        postFinish();
                    }
                });
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(text);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                        postFinish();
                    }
                });
                break;

            }
            case DialogInterface.BUTTON_NEUTRAL: {
                neutralButton.setVisibility(View.VISIBLE);
                neutralButton.setText(text);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEUTRAL);
                        }
                        postFinish();
                    }
                });
                break;
            }
        }
    }

    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog
         *            The dialog that received the click.
         */
        void onClick(AlertDialog dialog, int which);
    }

    /**
     * Holds the dialog settings until build, which constructs a new AlertDialog on each call.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        // message
        private CharSequence message;
        // icon
        private int iconRes;
        private Drawable iconDrawable;
        // positive button
        private CharSequence positiveText;
        private OnClickListener positiveListener;
        // negative button
        private CharSequence negativeText;
        private OnClickListener negativeListener;
        // neutral button
        private CharSequence neutralText;
        private OnClickListener neutralListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the dialog message
         */
        public Builder setMessage(CharSequence message){
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialog build() {
            final AlertDialog dialog = new AlertDialog(context);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }

            dialog.setMessage(message);

            // An icon resource other than -1 takes precedence; the drawable is applied only when
            // iconRes is -1.
            if (iconRes != -1) {
                dialog.setIconRes(iconRes);
            } else if (iconDrawable != null) {
                dialog.setIconDrawable(iconDrawable);
            }

            // A button without text stays hidden, so its listener is not used.
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }

            if (!TextUtils.isEmpty(neutralText)) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
            }

            return dialog;
        }
    }
}
