/*
 * Shows team members in a RecyclerView, one row per entry in the ids list, with name, mobile
 * number and status read from parallel lists at the same index. Rows have no click handling;
 * binding sets three text views and logs the id. Three further lists are accepted and stored
 * alongside the others.
 */
package com.lorrevia.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevia.money.R;

import java.util.ArrayList;
import java.util.Random;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    ArrayList<String> ids = null;
    ArrayList<String> mobileNumbers = null;
    ArrayList<String> memberNames = null;
    ArrayList<String> statuses = null;
    ArrayList<String> unusedOne = null;
    ArrayList<String> unusedTwo = null;
    ArrayList<String> unusedThree = null;
    private Context context;
    private Random random = new Random();

    public TeamAdapter(Context context, ArrayList<String> ids, ArrayList<String> mobileNumbers, ArrayList<String> memberNames, ArrayList<String> statuses, ArrayList<String> unusedOne, ArrayList<String> unusedTwo, ArrayList<String> unusedThree) {
        this.ids = ids;
        this.mobileNumbers = mobileNumbers;
        this.memberNames = memberNames;
        this.statuses = statuses;
        this.unusedOne = unusedOne;
        this.unusedTwo = unusedTwo;
        this.unusedThree = unusedThree;
        this.context = context;

    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_team, parent, false);

        final TeamViewHolder holder = new TeamViewHolder(v);


        return holder;

    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        // The \n in the name and mobile prefixes puts label and value on separate lines, while the
        // status stays on one line.
        holder.nameView.setText("Member Name : \n" + memberNames.get(position).toString());
        holder.mobileView.setText("MO.No : \n" + mobileNumbers.get(position).toString());
        holder.statusView.setText("Status : " + statuses.get(position).toString());

        Log.w("msg", "CashbackCoinOfferAdapter item.getId()- " + ids.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // The row count follows ids, so memberNames, mobileNumbers and statuses must each be at
        // least as long; a longer ids list makes binding throw IndexOutOfBoundsException.
        return ids.size();
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView mobileView;
        public TextView statusView;
        public LinearLayout walletLayout;

        /**
         * statusView comes from the tvAnawer view and nameView from tvTitle; walletLayout is
         * looked up but not set during binding.
         */
        public TeamViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvTitle);
            mobileView = itemView.findViewById(R.id.tvMobileNumber);
            statusView = itemView.findViewById(R.id.tvAnawer);
            walletLayout = itemView.findViewById(R.id.wallet_layout);
        }
    }
}
