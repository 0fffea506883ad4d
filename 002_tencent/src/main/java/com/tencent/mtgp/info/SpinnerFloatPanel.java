/*
 * Shows a list of text choices placed near a screen location and returns the chosen one to the
 * panel that opened it. startForResult packs the texts, a caller tag and the location into the
 * panel intent. onCreate2 reads them back, fills the list through SpinnerAdapter and offsets it
 * with margins. Tapping a row finishes with RESULT_OK and the row's position, its text and the
 * same tag, while the panel root's click finishes with RESULT_CANCELED.
 */
package com.tencent.mtgp.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.ui.widget.adapter.SafeAdapter;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;

import java.io.Serializable;

public class SpinnerFloatPanel extends BaseFloatPanel {
    /**
     * Holds the adapter's simple name, SpinnerAdapter, not the panel's.
     */
    private static final String logTag = SpinnerFloatPanel.SpinnerAdapter.class.getSimpleName();

    private ListView listView;
    private SpinnerAdapter adapter;
    private String[] items;

    /**
     * location must hold at least two ints, x then y, since onCreate2 indexes both. tag is passed
     * back unchanged in the result, and requestCode goes straight to startPanelForResult.
     */
    public static void startForResult(BaseFloatPanel activity, String[] texts, Serializable tag, int[] location, int requestCode) {
        FloatPanelIntent intent = new FloatPanelIntent(activity.getContext2(), SpinnerFloatPanel.class);
        intent.putExtra("texts", texts);
        intent.putExtra("TAG", tag);
        intent.putExtra("location", location);
        activity.startPanelForResult(intent, requestCode);
    }

    public SpinnerFloatPanel(Context context) {
        super(context);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        items = getPanelIntent().getStringArrayExtra("texts");
        int[] location = getPanelIntent().getIntArrayExtra("location");
        setContentLayout(R.layout.spinner_float_panel);
        listView = (ListView)findViewById(R.id.spinner_list);
        adapter = new SpinnerAdapter();
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
        // The list starts half of 90dp left of x and at y. With x 500 and 90dp at 180 px, the left
        // margin is 500 - 90 = 410.
        layoutParams.setMargins(location[0] - DensityUtil.dpToPx(getContext2(), 90f)/2, location[1], 0, 0);
        listView.setLayoutParams(layoutParams);
        getView2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel root's click cancels with no result data.
                setResultCode(Activity.RESULT_CANCELED);
                postFinish();
            }
        });
    }

    @Override
    public String getPageId() {
        return "spinner";
    }

    private static class SpinnerItemHolder {
        public TextView label;
    }

    private class SpinnerAdapter extends SafeAdapter {

        @Override
        public Object getItem(int position) {
            return getTextAt(position);
        }

        @Override
        public int getCount() {
            // With no texts extra, items is null and the list shows no rows.
            return items == null? 0: items.length;
        }

        public String getTextAt(int position) {
            // Callers stay within getCount, so position indexes items directly.
            return items == null? null: items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SpinnerItemHolder holder = null;
            // Rows are reused: a new view stores its holder in the tag, and a recycled one reads
            // it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.spinner_item, null);
                holder = new SpinnerItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (SpinnerItemHolder) convertView.getTag();
            }
            final String text = getTextAt(position);
            holder.label.setText(text);
            // The listener is set on every call, so a recycled row reports its current position
            // and text.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logFormat(logTag, "onClick position=%d text=%s", position, text);
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("text", text);
                    // The caller's tag is read from the opening intent at click time.
                    intent.putExtra("TAG", getPanelIntent().getSerializableExtra("TAG"));
                    // RESULT_OK marks a chosen entry, while RESULT_CANCELED comes from tapping
                    // outside. The result carries position, text and the caller's TAG.
                    setResult(Activity.RESULT_OK, intent);
                    postFinish();
                }
            });
            return convertView;
        }
    }
}
