/*
 * Shows frequently asked questions in a RecyclerView, one row per entry in the questions list,
 * with the answer taken from the same index of the answers list. Rows have no click handling, and
 * each bind sets both texts with fixed prefixes and logs the question.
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

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    ArrayList<String> questions = null;
    ArrayList<String> answers = null;
    ArrayList<String> extras = null;
    private Context context;
    private Random random = new Random();

    public FaqAdapter(Context context, ArrayList<String> questions, ArrayList<String> answers, ArrayList<String> extras) {
        this.questions = questions;
        this.answers = answers;
        this.extras = extras;
        this.context = context;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_faq_details, parent, false);

        final FaqViewHolder holder = new FaqViewHolder(v);

        return holder;

    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        // Prefixes are added at bind time, so the lists hold bare text; answers must have at least
        // as many entries as questions.
        holder.questionView.setText("Q :  " + questions.get(position).toString());
        holder.answerView.setText("Ans :  " + answers.get(position).toString());
        Log.w("msg", "CashbackCoinOfferAdapter title- " + questions.get(position).toString());
    }

    @Override
    public int getItemCount() {
        // The row count follows questions only, so an empty questions list shows no rows, whatever
        // answers holds.
        return questions.size();
    }


    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        public TextView questionView;
        public TextView answerView;
        public LinearLayout walletLayout;

        /**
         * Resolves the row's views once per inflation; binding sets only the two text views.
         */
        public FaqViewHolder(View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tvTitle);
            answerView = itemView.findViewById(R.id.tvAnawer);
            walletLayout = itemView.findViewById(R.id.wallet_layout);
        }
    }
}
