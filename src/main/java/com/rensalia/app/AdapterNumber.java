/*
 * Shows a string array in a RecyclerView, one ly_number row per entry, with the string in the
 * row's _prize text. Callers pass the array through update, and the adapter reads it directly on
 * each count and bind.
 */
package com.rensalia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterNumber extends RecyclerView.Adapter<AdapterNumber.ViewHolder> {

    String[] items;
    int start = 0;
    Context context;

    public AdapterNumber(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterNumber.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_number, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.prize.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        // items must be set through update before the list asks for a count, otherwise this throws
        // NullPointerException.
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row is reused only for the same position.
        return position;
    }

    public void update(String[] items) {
        // Replaces the reference without notifying the RecyclerView, so the caller must refresh
        // it.
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView prize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            prize = itemView.findViewById(R.id._prize);
        }
    }
}
