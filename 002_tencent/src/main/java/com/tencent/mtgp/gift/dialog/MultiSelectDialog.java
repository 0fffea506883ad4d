/*
 * Floating picker that shows a list of strings in a LoopView and reports the chosen index. setup
 * binds the layout, wires cancel and confirm, and records each wheel selection in selectedIndex.
 * setItems must then be called to fill the wheel, set its start position and store the listener.
 * Confirm passes selectedIndex to the listener and closes; cancel closes without a callback.
 */
package com.tencent.mtgp.gift.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.CardHelper;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

public class MultiSelectDialog extends BaseFloatPanel {
    @BindView(R.id.timepick_button_cancel)
    TextView mCanceBtn;
    @BindView(R.id.time_hint_txt)
    TextView mTitleTxt;
    @BindView(R.id.timepick_button_go)
    TextView mConfirmBtn;
    @BindView(R.id.loopview)
    LoopView mLoopView;

    /**
     * Holds the last index the wheel reported, or setItems' initial index if the user never
     * scrolls; before setItems it is 0.
     */
    private int selectedIndex;
    private OnSelectListener listener;

    public MultiSelectDialog(Context context, @NonNull String title) {
        super(context);
        setup(title);
    }

    private void setup(String title) {
        View container = CardHelper.createCardView(getContext2(), R.layout.choose_dialog);
        setContentView(container);
        ButterKnife.bind(this, container);
        mTitleTxt.setText(title);
        mCanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFinish();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, for example when setItems returned early, confirm only closes
                // the panel.
                if (listener != null) {
                    listener.onSelect(selectedIndex);
                }
                postFinish();
            }
        });
        mLoopView.setTextSize(22);
        mLoopView.setOuterTextColor(ContextCompat.getColor(
                getContext2(), R.color.gift_receive_hint_color));
        mLoopView.setCenterTextColor(ContextCompat.getColor(
                getContext2(), R.color.gift_receive_btn_color));
        mLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
    }

    public void setItems(@NonNull List<String> datas, int initialIndex, OnSelectListener listener) {
        // An out-of-range initial index makes the call change nothing: items, position and
        // listener all stay as before. Example: index -1 with three items is ignored.
        if (initialIndex < 0 || initialIndex > datas.size()) {
            return;
        }
        this.selectedIndex = initialIndex;
        mLoopView.setItems(datas);
        mLoopView.setInitPosition(initialIndex);
        this.listener = listener;
    }

    public void setNotLoop() {
        mLoopView.setNotLoop();
    }

    public interface OnSelectListener {
        void onSelect(int which);
    }
}
