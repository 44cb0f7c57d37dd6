/*
 * Shows a list of draw results, one row per item, in the list_item_daily layout. Each row shows a
 * date header, a time, up to six prize values with their labels, and a count of the prizes shown.
 * update must supply the list before the RecyclerView calls getItemCount or binds a row, because
 * modelItems is null until then. The date header is hidden on rows that continue the previous
 * row's date, so each date run shows its header once. count and start are shared by every bind
 * rather than kept per row.
 */
package com.rensalia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterResultDaily extends RecyclerView.Adapter<AdapterResultDaily.ViewHolder> {
    Context context;
    /**
     * Set by update and lowered by one on each bind, so its value depends on how many binds have
     * run since the last update.
     */
    int start = 0;
    /**
     * Per-bind scratch value: it is reset to 0 at the start of each prize check and only holds the
     * right number while that row is being bound.
     */
    int count = 1;
    List<item_model> modelItems;
    public AdapterResultDaily(Context context)
    {
        this.context = context;
    }
    /**
     * Looks up every text view of the row layout once, when the row is inflated, so binding only
     * sets text and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtTime;
        TextView prize1, prize2, prize3;
        TextView prize4, prize5, prize6;
        TextView label1, label2, label3;
        TextView label4, label5, label6;
        TextView total_prize;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.xdate);
            txtTime = itemView.findViewById(R.id.xtime);
            prize1 = itemView.findViewById(R.id.prize1);
            prize2 = itemView.findViewById(R.id.prize2);
            prize3 = itemView.findViewById(R.id.prize3);
            prize4 = itemView.findViewById(R.id.prize4);
            prize5 = itemView.findViewById(R.id.prize5);
            prize6 = itemView.findViewById(R.id.prize6);
            label1 = itemView.findViewById(R.id.prize_label_1);
            label2 = itemView.findViewById(R.id.prize_label_2);
            label3 = itemView.findViewById(R.id.prize_label_3);
            label4 = itemView.findViewById(R.id.prize_label_4);
            label5 = itemView.findViewById(R.id.prize_label_5);
            label6 = itemView.findViewById(R.id.prize_label_6);
            total_prize = itemView.findViewById(R.id.total_prize);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_daily, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A row is treated as the start of a new date group unless the previous row's date proves
        // otherwise; row 0 has no previous row, so it always shows its date.
        boolean is_new = true;
        item_model prev = null;
        if(position>0){
            prev = modelItems.get(position-1);
        }
        item_model myData = modelItems.get(position);
        if(prev!=null){
            // The check is substring containment, not equality: a previous date "ab" hides a
            // current date "b". An empty current date is always hidden, and a null date on either
            // row throws.
            if (prev.getDate().contains(myData.getDate())){
                is_new = false;
            }
        }
        String time = modelItems.get(position).getTime();
        String draw_no = "Draw No."+modelItems.get(position).getDraw_no();
        viewHolder.txtDate.setText(modelItems.get(position).getDate());

        if(is_new){
            viewHolder.txtDate.setText(modelItems.get(position).getDate());
            viewHolder.txtDate.setVisibility(View.VISIBLE);
        }else{

            viewHolder.txtDate.setVisibility(View.GONE);
        }

        viewHolder.txtTime.setText(time);

        String prize_1 = modelItems.get(position).getPrize1();
        String prize_2 = modelItems.get(position).getPrize2();
        String prize_3 = modelItems.get(position).getPrize3();
        String prize_4 = modelItems.get(position).getPrize4();
        String prize_5 = modelItems.get(position).getPrize5();
        String prize_6 = modelItems.get(position).getPrize6();

        viewHolder.prize1.setText(prize_1);
        viewHolder.prize2.setText(prize_2);
        viewHolder.prize3.setText(prize_3);
        viewHolder.prize4.setText(prize_4);
        viewHolder.prize5.setText(prize_5);
        viewHolder.prize6.setText(prize_6);
        // Both branches below set visibility explicitly, so a rebound holder never keeps the
        // hidden or shown state from an earlier bind.
        count = 0;
        // A prize counts as absent when it is null, empty or the literal text "null"; its value
        // and label are hidden together.
        if (prize_1 == null || prize_1.isEmpty() || prize_1.equals("null")) {
            viewHolder.prize1.setVisibility(View.GONE);
            viewHolder.label1.setVisibility(View.GONE);
        }else{
            viewHolder.prize1.setVisibility(View.VISIBLE);
            viewHolder.label1.setVisibility(View.VISIBLE);
            count++;
        }
        if (prize_2 == null || prize_2.isEmpty() || prize_2.equals("null")) {
            viewHolder.prize2.setVisibility(View.GONE);
            viewHolder.label2.setVisibility(View.GONE);
        }else{
            viewHolder.prize2.setVisibility(View.VISIBLE);
            viewHolder.label2.setVisibility(View.VISIBLE);
            count++;
        }
        if (prize_3 == null || prize_3.isEmpty() || prize_3.equals("null")){
            viewHolder.prize3.setVisibility(View.GONE);
            viewHolder.label3.setVisibility(View.GONE);
        }else{
            viewHolder.prize3.setVisibility(View.VISIBLE);
            viewHolder.label3.setVisibility(View.VISIBLE);
            count++;
        }
        if (prize_4 == null || prize_4.isEmpty() || prize_4.equals("null")) {
            viewHolder.prize4.setVisibility(View.GONE);
            viewHolder.label4.setVisibility(View.GONE);
        }else{
            viewHolder.prize4.setVisibility(View.VISIBLE);
            viewHolder.label4.setVisibility(View.VISIBLE);
            count++;
        }
        if (prize_5 == null || prize_5.isEmpty() || prize_5.equals("null")) {
            viewHolder.prize5.setVisibility(View.GONE);
            viewHolder.label5.setVisibility(View.GONE);
        }else{
            viewHolder.prize5.setVisibility(View.VISIBLE);
            viewHolder.label5.setVisibility(View.VISIBLE);
            count++;
        }
        if (prize_6 == null || prize_6.isEmpty() || prize_6.equals("null")) {
            viewHolder.prize6.setVisibility(View.GONE);
            viewHolder.label6.setVisibility(View.GONE);
        }else{
            viewHolder.prize6.setVisibility(View.VISIBLE);
            viewHolder.label6.setVisibility(View.VISIBLE);
            count++;
        }
        // Example: prizes 1 to 3 filled and 4 to 6 equal to "null" gives "(3 Prize)"; all six
        // missing gives "(0 Prize)".
        viewHolder.total_prize.setText("("+Integer.toString(count)+" Prize)");
        start--;
    }

    @Override
    public int getItemCount() {
        return modelItems.size();
    }
    /**
     * Every position counts as its own view type, so a holder is only reused for the same position
     * and is never shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces the list reference without notifying observers, so callers must trigger a refresh
     * themselves after calling this.
     */
    public void update(List<item_model> items, int i) {
        this.modelItems = items;
        this.start = i;
    }
}
