/*
 * Dialog fragment that shows the cashier's payment rows. Callers set the three lists with setData
 * and call show with a locale before the view is built. onCreateView then inflates one row per
 * payment, tagged with its pay type. A tap selects only that row and passes the pay type to the
 * listener. Dismissal is forwarded to an optional listener as well.
 */
package com.ixmeto.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 收银台弹窗：lists the order's payments (in English when the locale is "EN") and hands the
 * picked one to the listener.
 */
public class BocmacauPayDialog extends DialogFragment {

    public interface OnSelectPayTypeListener {
        void onSelectPayType(String payType);
    }

    /**
     * Parallel lists by index: payment i's marketing text and amount sit at index i in the other
     * two, which may be shorter or null.
     */
    private ArrayList<String> payment;
    private ArrayList<String> paymentMarketing;
    private ArrayList<String> paymentMarketingAmount;
    /**
     * Set only by the three-argument show; the plain show leaves it null, which picks the Chinese
     * row layout.
     */
    private String locale;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnSelectPayTypeListener onSelectPayTypeListener;
    private LinearLayout paymentList;

    public void setData(ArrayList<String> payment, ArrayList<String> paymentMarketing, ArrayList<String> paymentMarketingAmount) {
        this.payment = payment;
        this.paymentMarketing = paymentMarketing;
        this.paymentMarketingAmount = paymentMarketingAmount;
    }

    public void show(FragmentManager manager, String tag, String locale) {
        this.locale = locale;
        show(manager, tag);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnSelectPayTypeListener(OnSelectPayTypeListener onSelectPayTypeListener) {
        this.onSelectPayTypeListener = onSelectPayTypeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boc_macau_pay_dialog, container, false);
        paymentList = view.findViewById(R.id.payment_list);
        int item = "EN".equals(locale) ? R.layout.boc_macau_item_payment_en : R.layout.boc_macau_item_payment;
        // setData must have run before this, since payment gives the row count.
        for (int i = 0; i < payment.size(); i++) {
            String payType = payment.get(i);
            View row = inflater.inflate(item, paymentList, false);
            // The tag is the pay type, which lets a row be found with findViewWithTag.
            row.setTag(payType);
            ((TextView) row.findViewById(R.id.payment_name)).setText(payType);
            ((TextView) row.findViewById(R.id.payment_marketing)).setText(marketing(i));
            row.setOnClickListener(v -> {
                // Clearing every row first keeps at most one row selected.
                onClearSelect();
                v.setSelected(true);
                if (onSelectPayTypeListener != null) {
                    onSelectPayTypeListener.onSelectPayType(payType);
                }
            });
            paymentList.addView(row);
        }
        return view;
    }

    // The marketing of the i-th payment and its amount, where the gateway gave them.
    private String marketing(int i) {
        String text = paymentMarketing != null && i < paymentMarketing.size() ? paymentMarketing.get(i) : "";
        String amount = paymentMarketingAmount != null && i < paymentMarketingAmount.size() ? paymentMarketingAmount.get(i) : "";
        // Joined with a space and trimmed: ("Save", "5") gives "Save 5", ("", "5") gives "5", and
        // ("", "") gives "".
        return (text + " " + amount).trim();
    }

    public void onClearSelect() {
        // The null check lets this run before onCreateView has built the list.
        for (int i = 0; paymentList != null && i < paymentList.getChildCount(); i++) {
            paymentList.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
