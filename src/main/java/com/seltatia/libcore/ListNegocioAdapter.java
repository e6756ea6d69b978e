/*
 * A RecyclerView adapter that shows each Gson map as a row with an id, a description and an
 * optional extra line. The public property-name fields choose which map keys fill those texts, and
 * their values are read at bind time. A tap passes the row view and its map to the
 * TapListenerAdapter, if one was given. The first constructor keeps the default "Id" and
 * "Descricao" keys, while the second sets both names.
 */
package com.seltatia.libcore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.libresources.R;

import java.util.ArrayList;

public class ListNegocioAdapter extends RecyclerView.Adapter<ListNegocioAdapter.ViewHolder> {
    private final LayoutInflater LayInflator;
    private final ArrayList<LinkedTreeMap<String, Object>> Negocios;
    public TapListenerAdapter TapListeners;
    /**
     * Changing these names after rows are bound affects only rows bound afterwards. The extra line
     * stays off while NomePropriedadeExtra is null or empty.
     */
    public String NomePropriedadeChave = "Id";
    public String NomePropriedadeDescricao = "Descricao";
    public String NomePropriedadeExtra = null;
    public boolean isMultiSelect = false;

    public ListNegocioAdapter(Context context, ArrayList<LinkedTreeMap<String, Object>> entidades, TapListenerAdapter tapListenerAdapter) {
        this.LayInflator = LayoutInflater.from(context);
        this.Negocios = entidades;
        this.TapListeners = tapListenerAdapter;
    }

    public ListNegocioAdapter(Context context, ArrayList<LinkedTreeMap<String, Object>> entidades, String idItem, String desItem, TapListenerAdapter tapListenerAdapter) {
        this.LayInflator = LayoutInflater.from(context);
        this.NomePropriedadeChave = idItem;
        this.NomePropriedadeDescricao = desItem;
        this.Negocios = entidades;
        this.TapListeners = tapListenerAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayInflator.inflate(R.layout.template_list_resultado_busca, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position, TapListeners);
    }

    @Override
    public int getItemCount() {
        return Negocios.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtId, txtDescricao, txtExtraInfo;

        ViewHolder(View itemView) {
            super(itemView);
            txtId = itemView.findViewById(R.id.listitem_id);
            txtDescricao = itemView.findViewById(R.id.listitem_descricao);
            txtExtraInfo = itemView.findViewById(R.id.listitem_info);
        }

        public void bind(int position, TapListenerAdapter adapter) {
            LinkedTreeMap<String, Object> objNegocio = Negocios.get(position);
            int id = 0;
            String descricao = "";
            String extra = null;

            // When the key property is absent, the row shows id 0, an empty description and no
            // extra line.
            if (objNegocio.containsKey(NomePropriedadeChave)) {
                Object oId = objNegocio.get(NomePropriedadeChave);
                Object oDescricao = objNegocio.get(NomePropriedadeDescricao);
                // The id must be held as a Double, the type Gson uses for JSON numbers mapped to
                // Object. It is rounded, so 4.6 shows as 5.
                id = oId != null ? (int) Math.round((double) oId) : 0;
                descricao = oId != null ? String.valueOf(oDescricao) : "";

                if (NomePropriedadeExtra != null && NomePropriedadeExtra.length() > 0) {
                    Object oExtra = objNegocio.get(NomePropriedadeExtra);
                    // String.valueOf writes a missing extra value as the text "null", so the extra
                    // line shows whenever the name is set and the id is present.
                    extra = oId != null ? String.valueOf(oExtra) : null;
                    if (extra != null) {
                        txtExtraInfo.setText(extra);
                        txtExtraInfo.setVisibility(View.VISIBLE);
                    }
                }
            }

            txtDescricao.setText(descricao);
            txtId.setText(String.valueOf(id));
            // Hidden on each bind that has no extra, because a recycled view may still show an
            // earlier row's extra line.
            if (extra == null)
                txtExtraInfo.setVisibility(View.GONE);

            if (adapter != null) { //se nulo não executa o evento
                itemView.setOnClickListener(view -> adapter.onTap(view, objNegocio));
            }
        }
    }

    public interface TapListenerAdapter {
        void onTap(View v, LinkedTreeMap<String, Object> item);
    }
}
