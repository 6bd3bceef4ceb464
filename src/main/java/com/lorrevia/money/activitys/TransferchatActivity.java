/*
 * Shows one transfer as a question-and-answer pair, using only the extras BalanceHistoryFragment
 * puts in its Intent; no network call is made. The question line joins the amount and account id,
 * both bubbles show the request date, and the footer's text and colour follow the status.
 */
package com.lorrevia.money.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorrevia.money.R;

public class TransferchatActivity extends AppCompatActivity {
    /**
     * Every value comes from an Intent extra and is null when that extra is absent.
     */
    String transactionId, amount, accountId, requestDate, status, answer;
    TextView questionText, questionDateText, answerText, answerDateText, statusFooter;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferchat);

        Intent intent = getIntent();
        transactionId = intent.getStringExtra("transaction_id");
        amount = intent.getStringExtra("amount");
        accountId = intent.getStringExtra("account_id");
        requestDate = intent.getStringExtra("request_date");
        status = intent.getStringExtra("status");
        answer = intent.getStringExtra("answer");

        questionText = (TextView) findViewById(R.id.txt_ques);
        questionDateText = (TextView) findViewById(R.id.txt_ques_date);
        answerText = (TextView) findViewById(R.id.txt_answer);
        answerDateText = (TextView) findViewById(R.id.txt_answer_date);
        statusFooter = (TextView) findViewById(R.id.txt_status_footer);

        questionText.setText("Your amount is " + amount + " and Mobile is " + accountId);
        questionDateText.setText(requestDate);
        answerText.setText(answer);
        answerDateText.setText(requestDate);
        // Case is ignored but spaces are not: "pending" matches, while "Pending " falls through to
        // the solved branch.
        if (status.toUpperCase().equals("Pending".toUpperCase())) {
            statusFooter.setTextColor(Color.parseColor("#e67e22"));
            statusFooter.setText("Your Query Is Pending...!!!");
        } else {
            statusFooter.setTextColor(Color.GREEN);
            statusFooter.setText("Your Query Is Solved...!!!");
        }
    }
}
