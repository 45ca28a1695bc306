/*
 * Grid adapter that shows one cell per charge amount, formatted through the charge_money string
 * resource. The selection state comes from a boolean array that runs in parallel to the amounts.
 */
package com.quanozo.gsgpay.widget.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.gsgpay.R;
import com.quanozo.gsgpay.utils.BaseViewHolder;

public class GridChargeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both arrays are kept by reference, so the caller can flip selectStates and refresh the grid;
     * selectStates must be at least as long as moneys, or getView throws for the extra cells.
     */
    private int[] moneys;
    private boolean[] selectStates;

    public GridChargeAdapter(Context ctx, int[] moneys, boolean[] selectStates) {
        mContext = ctx;
        this.moneys = moneys;
        this.selectStates = selectStates;
    }

    @Override
    public int getCount() {
        return moneys.length;
    }

    @Override
    public Object getItem(int position) {
        return moneys[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since amounts are not unique keys.
        return position;
    }


    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            // A recycled cell is reused as is; BaseViewHolder.get looks up the TextView inside the
            // cell.
            convertview = LayoutInflater.from(mContext).inflate(R.layout.grid_charge_item, parent, false);
        }

        TextView tv_grid_charge_money = BaseViewHolder.get(convertview, R.id.tv_grid_charge_money);

        String moneyFormat = mContext.getResources().getString(R.string.charge_money);
        // The int amount fills the resource's format pattern, for example 50 for a 50-unit cell.
        String money = String.format(moneyFormat, moneys[position]);
        tv_grid_charge_money.setText(money);

        boolean selectState = selectStates[position];
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // look of its previous position.
        if (selectState) {
            convertview.setBackgroundResource(R.drawable.pay_money_selected_bg);
            tv_grid_charge_money.setTextColor(Color.WHITE);
        } else {
            convertview.setBackgroundResource(R.drawable.pay_money_bg);
            tv_grid_charge_money.setTextColor(Color.rgb(0x9d, 0x9d, 0x9d));
        }


        return convertview;
    }
}
