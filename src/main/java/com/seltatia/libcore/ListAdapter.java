/*
 * A RecyclerView adapter that shows each Gson map as one row of three texts. For each column
 * definition, ListAdapter reads the property from the map, formats it with LibGeral.ToDisplay by
 * its TipoDado, and places it left, center or right by its Ordem. A tap on a row hands that row's
 * map to the ClickItemAdapter. ListDialog builds this adapter with the same column array it uses
 * for its header.
 */
package com.seltatia.libcore;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.libresources.R;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    private final LayoutInflater layoutInflator;
    private final ArrayList<LinkedTreeMap<String, Object>> listObjects;
    private final Context contexto;
    /**
     * Every row walks all of these definitions, so their Ordem values decide which of the three
     * texts get filled.
     */
    private final Objeto[] colunas;
    public ClickItemAdapter clickListener;

    ListAdapter(Context context, Objeto[] colunas, ArrayList<LinkedTreeMap<String, Object>> list, ClickItemAdapter clickListener) {
        this.contexto = context;
        this.layoutInflator = LayoutInflater.from(context);
        // The list is kept by reference and getItemCount reads its current size, so changes made
        // by the caller appear only after the adapter is notified.
        this.listObjects = list;
        this.clickListener = clickListener;
        this.colunas = colunas;
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflator.inflate(R.layout.template_listitem, parent, false);
        return new ListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListAdapter.ViewHolder holder, int position) {
        holder.bind(listObjects.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        return listObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLeft, txtCenter, txtRight;

        ViewHolder(View itemView) {
            super(itemView);
            txtLeft = itemView.findViewById(R.id.item_txt_left);
            txtCenter = itemView.findViewById(R.id.item_txt_center);
            txtRight = itemView.findViewById(R.id.item_txt_right);
        }

        /**
         * Ordem 0 goes left, 2 right, and anything else center. Several columns with the same
         * Ordem overwrite each other, and the last one wins. A null value empties the column, so a
         * recycled view keeps no earlier text. Only the center column replaces a zero or negative
         * Largura with 100.
         */
        public void bind(LinkedTreeMap<String, Object> obj, ClickItemAdapter listener) {
            for (Objeto objeto : colunas) {
                Object valor = obj.get(objeto.NomePropriedade);
                int width = objeto.Largura;
                // A zero width with a weight makes the three texts share the row in proportion to
                // their Largura values; weights 20, 60 and 20 give 20%, 60% and 20% of the width.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, width);
                layoutParam.gravity = Gravity.CENTER_VERTICAL;
                String conteudo = valor != null ? LibGeral.ToDisplay(valor, objeto.TipoDado) : "";
                if (objeto.Ordem == 0) {
                    txtLeft.setLayoutParams(layoutParam);
                    txtLeft.setText(conteudo);
                } else if (objeto.Ordem == 2) {
                    txtRight.setLayoutParams(layoutParam);
                    txtRight.setText(conteudo);
                } else {
                    if (width <= 0)
                        width = 100;

                    layoutParam.weight = width;
                    txtCenter.setLayoutParams(layoutParam);
                    txtCenter.setText(conteudo);
                }
            }

            // The listener is set again on every bind, so a recycled row reports the map it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickItem(obj);
                }
            });
        }
    }

    public interface ClickItemAdapter {
        void onClickItem(LinkedTreeMap<String, Object> item);
    }
}
