/*
 * Shows a list of plain log strings in a RecyclerView, one template_log_list row per entry, with
 * each row's text taken from the caller's list at bind time. The list is held by reference, so its
 * current size is the row count.
 */
package com.seltatia.iprisma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdapterLogs extends RecyclerView.Adapter<AdapterLogs.ViewHolder> {
    private final ArrayList<String> Logs;
    private final LayoutInflater LayInflator;

    public AdapterLogs(Context context, ArrayList<String> data) {
        this.LayInflator = LayoutInflater.from(context);
        this.Logs = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayInflator.inflate(R.layout.template_log_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so the text is overwritten on each bind rather than set once in the
        // ViewHolder.
        String log = Logs.get(position);
        holder.txtLog.setText(log);
    }

    @Override
    public int getItemCount() {
        return Logs.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLog;

        ViewHolder(View itemView) {
            super(itemView);
            txtLog = itemView.findViewById(R.id.txt_log);
        }
    }
}
