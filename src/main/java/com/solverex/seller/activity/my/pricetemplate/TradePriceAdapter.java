/*
 * Binds each PriceLevel tier to a row with editable min, max and price fields and a delete icon.
 * The list is normally the activity's own instance, so edits go straight into the activity's data.
 * Values are written back on focus loss, not per keystroke, so callers move focus away before
 * reading the list. Each field's background shows the valid flags that the activity's validation
 * sets.
 */
package com.solverex.seller.activity.my.pricetemplate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.TemplateDetailBean.PriceLevel;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class TradePriceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Used only when the constructor receives null, so the adapter then shows nothing and shares
     * no data with the caller.
     */
    private ArrayList<PriceLevel> mLevels = new ArrayList<PriceLevel>();

    public TradePriceAdapter(Context context, ArrayList<PriceLevel> levels) {
        mContext = context;
        if (levels != null) {
            mLevels = levels;
        }
    }

    @Override
    public int getCount() {
        return mLevels.size();
    }

    @Override
    public Object getItem(int position) {
        return mLevels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are recycled through the ViewHolder tag, so every listener and text below is
            // reset on each bind to avoid carrying over another tier's state.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_price_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.floorEt = (EditText) convertView.findViewById(R.id.et_floor);
            viewHolder.ceilEt = (EditText) convertView.findViewById(R.id.et_ceil);
            viewHolder.tradePriceEt = (EditText) convertView.findViewById(R.id.et_trade_price);
            viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PriceLevel level = mLevels.get(position);
        // A min or max of 0 shows as an empty field, so a newly created tier with no max yet
        // displays blank rather than "0".
        viewHolder.floorEt.setText(level.getMin() == 0 ? "" : level.getMin() + "");
        viewHolder.ceilEt.setText(level.getMax() == 0 ? "" : level.getMax() + "");
        viewHolder.tradePriceEt.setText(StringUtils2.isEmpty(level.getPrice()) ? "" : level.getPrice() + "");
        viewHolder.floorEt.setBackgroundResource(level.isMinValid() ? R.drawable.rectangle_color_444444 : R.drawable.rectangle_color_ff5252);
        viewHolder.ceilEt.setBackgroundResource(level.isMaxValid() ? R.drawable.rectangle_color_444444 : R.drawable.rectangle_color_ff5252);
        viewHolder.tradePriceEt.setBackgroundResource(level.isPriceValid() ? R.drawable.rectangle_color_444444 : R.drawable.rectangle_color_ff5252);

        // The watcher of the row's previous bind is replaced, so a recycled row keeps one watcher.
        // It applies the two-decimal trimming.
        viewHolder.tradePriceEt.removeTextChangedListener(viewHolder.priceWatcher);
        viewHolder.priceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the activity's no-stock price field: ".5" becomes "0.5", and
                // each extra decimal beyond two is removed one per re-fired pass.
                String tempSPrice = s.toString();
                int posDot = tempSPrice.indexOf(".");

                if (posDot < 0) {
                    return;
                }

                if (posDot == 0) {
                    s.insert(0, "0");
                    return;
                }

                if (tempSPrice.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        };
        viewHolder.tradePriceEt.addTextChangedListener(viewHolder.priceWatcher);

        // Only the last row shows the delete icon, and only when there is more than one row, so
        // the first tier can never be removed.
        if (position == mLevels.size() - 1 && position != 0) {
            viewHolder.deleteIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIv.setVisibility(View.INVISIBLE);
        }
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always removes the last tier rather than the clicked row; that matches because
                // only the last row's icon is visible.
                if (mLevels.size() > 1) {
                    mLevels.remove(mLevels.size() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.floorEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Empty text is ignored, so clearing a field keeps the old value in the tier;
                // unparseable text is caught and also leaves it unchanged.
                if (hasFocus == false && !StringUtils2.isEmpty(((EditText) v).getText().toString())) {
                    try {
                        int min = Integer.parseInt(((EditText) v).getText().toString());
                        // The captured position points at the row bound at this time, so the value
                        // goes to that tier in the shared list.
                        mLevels.get(position).setMin(min);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        viewHolder.ceilEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false && !StringUtils2.isEmpty(((EditText) v).getText().toString())) {
                    try {
                        int max = Integer.parseInt(((EditText) v).getText().toString());
                        mLevels.get(position).setMax(max);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        viewHolder.tradePriceEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false && !StringUtils2.isEmpty(((EditText) v).getText().toString())) {
                    try {
                        // The price is stored as typed text, and the activity parses it only
                        // during validation.
                        mLevels.get(position).setPrice(((EditText) v).getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        EditText floorEt;
        EditText ceilEt;
        EditText tradePriceEt;
        ImageView deleteIv;
        TextWatcher priceWatcher;
    }
}
