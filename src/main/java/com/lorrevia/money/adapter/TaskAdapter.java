/*
 * Lists task summaries in a RecyclerView, each row showing a title and its total, successful and
 * failed counts from four parallel string lists read at the same position. Taps are caught on the
 * row's RippleView, not the row root, and are passed to the supplied ViewClickListener with the
 * holder's position at tap time. The row count is fixed rather than taken from the lists.
 */
package com.lorrevia.money.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lorrevia.money.R;
import com.lorrevia.money.utils.ViewClickListener;

import java.util.ArrayList;
import java.util.Random;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    ViewClickListener itemClickListener;
    ArrayList<String> titles = null;
    ArrayList<String> totalTasks = null;
    ArrayList<String> successTasks = null;
    ArrayList<String> failTasks = null;
    private Context context;
    private Random random = new Random();

    public TaskAdapter(Context context, ArrayList<String> titles, ArrayList<String> totalTasks, ArrayList<String> successTasks, ArrayList<String> failTasks, ViewClickListener itemClickListener) {
        this.titles = titles;
        this.totalTasks = totalTasks;
        this.successTasks = successTasks;
        this.failTasks = failTasks;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_task_details, parent, false);

        final TaskViewHolder holder = new TaskViewHolder(v);

        // The listener is attached once per holder; reading holder.getPosition() inside onClick
        // gives the row the holder is bound to when tapped, even after it has been recycled.
        holder.rippleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemClickListener.onViewClick(v, holder.getPosition());
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.titleView.setText("" + titles.get(position).toString());
        Log.w("msg", "Mytask - Title_Task - " + titles.get(position).toString());
        // Counts are shown as given, after labelled prefixes; the lists hold strings, so no
        // numeric formatting or checking happens here.
        holder.totalTaskView.setText("Total Task :  " + totalTasks.get(position).toString());
        holder.successTaskView.setText("Success Task :  " + successTasks.get(position).toString());
        holder.failTaskView.setText("Fail Task :  " + failTasks.get(position).toString());
    }

    // Always shows four rows
    @Override
    public int getItemCount() {
        // Positions 0 to 3 are bound, so each of the four lists must hold at least four entries,
        // or onBindViewHolder throws IndexOutOfBoundsException; entries past the fourth are never
        // shown.
        return 4;
    }


    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public RippleView rippleView;
        public TextView titleView;
        public TextView totalTaskView;
        public TextView successTaskView;
        public TextView failTaskView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rippleView = itemView.findViewById(R.id.rplView);
            titleView = itemView.findViewById(R.id.tvTitle);
            totalTaskView = itemView.findViewById(R.id.TotalTask);
            successTaskView = itemView.findViewById(R.id.SuccessTask);
            failTaskView = itemView.findViewById(R.id.FailTask);
        }
    }
}
