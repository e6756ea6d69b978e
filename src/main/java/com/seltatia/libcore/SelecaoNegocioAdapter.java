/*
 * RecyclerView adapter that shows each Objeto in a list as a tile with its description and either
 * its image URI or a fallback stack drawable, and reports taps to a listener. onCreateViewHolder
 * inflates the tile layout, onBindViewHolder fills a tile for one position, and getItemCount reads
 * the size of the same ArrayList, which the adapter keeps by reference rather than copying.
 */
package com.seltatia.libcore;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.libresources.R;

import java.util.ArrayList;

public class SelecaoNegocioAdapter extends RecyclerView.Adapter<SelecaoNegocioAdapter.ViewHolder> {
    private final ArrayList<Objeto> Negocios;
    private final LayoutInflater LayInflator;

    public TapListenerAdapter TapListeners;
    public boolean isMultiSelect = false;

    public SelecaoNegocioAdapter(Context context, ArrayList<Objeto> negocios, TapListenerAdapter tapListeners) {
        this.LayInflator = LayoutInflater.from(context);
        this.Negocios = negocios;
        this.TapListeners = tapListeners;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDisplay;
        TextView txtDescricao;

        ViewHolder(View bloco) {
            super(bloco);
            this.imgDisplay = bloco.findViewById(R.id.bloco_display_img);
            this.txtDescricao = bloco.findViewById(R.id.bloco_display_texto);
        }

        public void bind(final int index, final TapListenerAdapter TapListeners) {
            final Objeto Negocio = Negocios.get(index);

            this.txtDescricao.setText(Negocio.Descricao);
            // LibGeral.Preenchido decides whether Imagem holds a value; otherwise the built-in
            // stack drawable is set, so a recycled view never keeps an earlier item's image.
            if (LibGeral.Preenchido(Negocio.Imagem))
                this.imgDisplay.setImageURI(Uri.parse(Negocio.Imagem));
            else
                this.imgDisplay.setImageResource(R.drawable.stack);

            // The lambda captures the Objeto from this bind, so a tap reports the item that was
            // shown when the view was bound.
            if (TapListeners != null) {
                this.itemView.setOnClickListener(
                        view -> TapListeners.onTap(view, Negocio));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View bloco = LayInflator.inflate(R.layout.template_bloco_display, parent, false);
        return new ViewHolder(bloco);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The adapter's current listener is read on each bind, so replacing TapListeners affects
        // only views bound after the change.
        holder.bind(position, this.TapListeners);
    }

    @Override
    public int getItemCount() {
        return Negocios.size();
    }

    public interface TapListenerAdapter {
        void onTap(View v, Objeto negocio);
    }
}
