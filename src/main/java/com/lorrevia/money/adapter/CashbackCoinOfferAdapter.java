/*
 * Feeds a RecyclerView with cashback coin offers held in five parallel string lists, read at the
 * same position for each row. onCreateViewHolder inflates a row and sends its taps to the supplied
 * ViewClickListener. onBindViewHolder fills the text views, loads the logo through Glide and picks
 * a currency icon from the payment name.
 */
package com.lorrevia.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevia.money.R;
import com.lorrevia.money.utils.ViewClickListener;

import java.util.ArrayList;

public class CashbackCoinOfferAdapter extends RecyclerView.Adapter<CashbackCoinOfferAdapter.CashbackCoinOfferViewHolder> {

    ViewClickListener itemClickListener;
    /**
     * Entry i of every list describes row i; the adapter keeps the caller's list references, so
     * the caller's later changes appear once the adapter is notified.
     */
    ArrayList<String> paymentNames = null;
    ArrayList<String> coinNames = null;
    ArrayList<String> charges = null;
    ArrayList<String> amounts = null;
    ArrayList<String> logoUrls = null;
    private final Context context;

    public CashbackCoinOfferAdapter(Context context, ArrayList<String> paymentNames, ArrayList<String> coinNames, ArrayList<String> charges, ArrayList<String> amounts, ArrayList<String> logoUrls, ViewClickListener itemClickListener) {
        this.paymentNames = paymentNames;
        this.coinNames = coinNames;
        this.charges = charges;
        this.amounts = amounts;
        this.logoUrls = logoUrls;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CashbackCoinOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cashback_coin_offer, parent, false);

        // The holder is final so the click listener can read its position when tapped rather than
        // when created, because holders are reused for other rows.
        final CashbackCoinOfferViewHolder holder = new CashbackCoinOfferViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemClickListener.onViewClick(v, holder.getPosition());
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(CashbackCoinOfferViewHolder holder, int position) {
        holder.paymentNameView.setText(paymentNames.get(position));
        holder.totalAmountView.setText("Coin - " + coinNames.get(position));
        holder.chargeView.setText(charges.get(position));
        holder.finalAmountView.setText("Amount - " + amounts.get(position));
        // Loads the logo image from its URL into the logo view
        com.bumptech.glide.Glide.with(context).load(logoUrls.get(position)).into(holder.logoView);
        // The stored name is upper-cased and trimmed, so case and surrounding spaces are ignored;
        // only the second literal gives ic_doller, and the first literal and any other name give
        // ic_rupee. A null name throws here.
        if (paymentNames.get(position).toUpperCase().trim().equals("Paytm".toUpperCase())) {
            holder.moneyTypeView.setImageResource(R.drawable.ic_rupee);
        } else if (paymentNames.get(position).toUpperCase().trim().equals("Paypal".toUpperCase())) {
            holder.moneyTypeView.setImageResource(R.drawable.ic_doller);
        } else {
            holder.moneyTypeView.setImageResource(R.drawable.ic_rupee);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from paymentNames alone, so each of the other four lists must hold
        // at least as many entries, or binding throws IndexOutOfBoundsException.
        return paymentNames.size();
    }


    public static class CashbackCoinOfferViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView paymentNameView;
        private TextView totalAmountView;
        private TextView chargeView;
        private TextView finalAmountView;
        private ImageView moneyTypeView;

        /**
         * Looks up the six child views once per inflated row, so binding reuses them instead of
         * searching the row each time.
         */
        private CashbackCoinOfferViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.ivLogo);
            paymentNameView = itemView.findViewById(R.id.tvPaymentName);
            totalAmountView = itemView.findViewById(R.id.tvTotalAmount);
            chargeView = itemView.findViewById(R.id.tvCharge);
            finalAmountView = itemView.findViewById(R.id.tvFinalAmount);
            moneyTypeView=itemView.findViewById(R.id.ivPayMoneytype);

        }
    }

}
