/*
 * Binds a list of item_model draws to list_item rows in a RecyclerView. Each row shows the date,
 * the time joined with the draw number, the first prize and three more prizes. The list comes from
 * update, and the caller must refresh the RecyclerView afterwards.
 */
package com.rensalia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterResult extends RecyclerView.Adapter<AdapterResult.ViewHolder>{

    List<item_model> modelItems;
    int start = 0;
    Context context;

    public AdapterResult(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterResult.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem=LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String time = modelItems.get(position).getTime();
        // Example: time 14:30 and draw number 7 give "14:30 . Draw No.7" in the time field.
        String draw = "Draw No." + modelItems.get(position).getDraw_no();
        viewHolder.txtDate.setText(modelItems.get(position).getDate());
        viewHolder.txtTime.setText(time + " . " + draw);
        // Prizes 1 to 4 fill the winner row and the three silver rows, in that order.
        viewHolder.txtWinner.setText(modelItems.get(position).getPrize1());
        viewHolder.txtSilver1.setText(modelItems.get(position).getPrize2());
        viewHolder.txtSilver2.setText(modelItems.get(position).getPrize3());
        viewHolder.txtSilver3.setText(modelItems.get(position).getPrize4());
        start = start - 1;
    }

    @Override
    public int getItemCount() {
        // update must have run first; a null list throws here.
        return modelItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so rows are reused only for the same position.
        return position;
    }

    /**
     * Keeps the caller's list reference and the start value; nothing here notifies the
     * RecyclerView, so the caller must.
     */
    public void update(List<item_model> items, int start) {
        this.modelItems = items;
        this.start = start;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtDate, txtTime, txtWinner, txtSilver1, txtSilver2, txtSilver3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id._date);
            txtTime = itemView.findViewById(R.id._time);
            txtWinner = itemView.findViewById(R.id._winner);
            txtSilver1 = itemView.findViewById(R.id._silver_1);
            txtSilver2 = itemView.findViewById(R.id._silver_2);
            txtSilver3 = itemView.findViewById(R.id._silver_3);
        }
    }
}
