/*
 * Displays transfer history records in a RecyclerView, one row per TransferHistory in the given
 * list. Each newly inflated row plays the down_from_top animation. Binding fills five text fields,
 * chooses a currency icon from the payment name and colors the status and date by status value.
 * The whole bind runs inside a try block, so a failing record is logged instead of stopping the
 * list.
 */
package com.lorrevia.money.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevia.money.R;
import com.lorrevia.money.model.TransferHistory;

import java.util.List;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferHistoryAdapter.TransferHistoryViewHolder> {

    private List<TransferHistory> items;
    private Context context;

    public TransferHistoryAdapter(Context context, List<TransferHistory> items) {
        this.items = items;
        this.context = context;
    }
    public static class TransferHistoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView numberView;
        protected TextView queryDateView;
        protected TextView statusView;
        protected TextView amountView;
        protected TextView paymentNameView;
        protected ImageView moneyTypeView;

        public TransferHistoryViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.txt_number);
            queryDateView = itemView.findViewById(R.id.txt_query_date_t);
            statusView = itemView.findViewById(R.id.txt_status_t);
            amountView = itemView.findViewById(R.id.txt_amount_t);
            paymentNameView=itemView.findViewById(R.id.tvPaymentName);
            moneyTypeView=itemView.findViewById(R.id.ivMoneyType);
        }
    }

    @Override
    public TransferHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_history, parent, false);
        // The animation starts at inflation, so it plays only for newly created holders; recycled
        // rows that scroll back into view do not animate again.
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_from_top));
        return new TransferHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TransferHistoryViewHolder holder, int position) {
        // If a getter returns null or a call throws, the stack trace is printed, and the views not
        // yet set keep whatever the holder showed for its previous item.
        try {
            TransferHistory item = items.get(position);
            holder.numberView.setText(item.getMobileNumber());
            holder.paymentNameView.setText(item.getName());
            holder.amountView.setText(item.getAmount());
            holder.queryDateView.setText(item.getRequestDate());
            holder.statusView.setText(item.getStatus());

            // The name is upper-cased and trimmed before comparison, so case and outer spaces are
            // ignored; only the second literal gives ic_doller, and everything else gives
            // ic_rupee.
            if (item.getName().toUpperCase().trim().equals("Paytm".toUpperCase())) {
                holder.moneyTypeView.setImageResource(R.drawable.ic_rupee);
            } else if (item.getName().toUpperCase().trim().equals("Paypal".toUpperCase())) {
                holder.moneyTypeView.setImageResource(R.drawable.ic_doller);
            } else {
                holder.moneyTypeView.setImageResource(R.drawable.ic_rupee);
            }


            // Status gets the same normalisation: the pending and reject literals each set their
            // own color on both status and date, and any other status takes the third color.
            if (item.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())){
                holder.statusView.setTextColor(Color.parseColor("#e67e22"));
                holder.queryDateView.setTextColor(Color.parseColor("#e67e22"));
            }else if (item.getStatus().toUpperCase().trim().equals("Reject".toUpperCase())){
                holder.statusView.setTextColor(Color.parseColor("#e74c3c"));
                holder.queryDateView.setTextColor(Color.parseColor("#e74c3c"));
            }else {
                holder.statusView.setTextColor(Color.parseColor("#27ae60"));
                holder.queryDateView.setTextColor(Color.parseColor("#27ae60"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it
        // to keep this count in step.
        return items.size();
    }

}
