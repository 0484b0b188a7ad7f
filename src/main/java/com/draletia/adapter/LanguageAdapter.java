/*
 * Fills one text cell per CateGoryResponse.Language with its name and reports a tap as the
 * position in the given list. The caller maps that position back to a language, e.g. to its
 * language_Id. The list is held by reference, so changes to it need a notify call on the adapter.
 */
package com.draletia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletia.R;
import com.draletia.model.CateGoryResponse;

import java.util.List;

/**
 * Home's language strip: one cell per language name; a tap reports the position.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private final Context context;
    private final List<CateGoryResponse.Language> data;
    private final OnItemClickListener onItemClickListener;

    public LanguageAdapter(Context context, List<CateGoryResponse.Language> data, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.data = data;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's, so that context's theme
        // styles the cells.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null language name shows as empty text.
        holder.txt_language.setText(data.get(position).getLanguage());
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_language;

        ViewHolder(View itemView) {
            super(itemView);
            txt_language = itemView.findViewById(R.id.txt_language);
        }
    }
}
