/*
 * Fills a RecyclerView with one card per Conta from the caller's list, inflating
 * template_list_conta and caching its views in ViewHolder. Each bind picks the title and platform
 * text, shades inactive accounts, and wires the row's buttons and labels to the
 * ContasClicksAdapter given at construction, passing that row's Conta. The adapter keeps the
 * caller's list by reference, so the row count follows whatever that list holds.
 */
package com.seltatia.iprisma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltatia.libcore.Conta;
import com.seltatia.libcore.LibGeral;

import java.util.ArrayList;

public class AdapterConta extends RecyclerView.Adapter<AdapterConta.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder both read it.
     */
    private final ArrayList<Conta> Contas;
    private final Context Contexto;
    private final LayoutInflater LayInflator;
    public ContasClicksAdapter ContaClickListener;

    public AdapterConta(Context context, ArrayList<Conta> data, ContasClicksAdapter itemAdapter) {
        this.Contexto = context;
        this.LayInflator = LayoutInflater.from(context);
        this.Contas = data;
        ContaClickListener = itemAdapter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayInflator.inflate(R.layout.template_list_conta, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conta conta = Contas.get(position);
        View V = holder.itemView;
        String descricao = conta.Descricao;
        // An empty description falls back to the login, so a Conta with Descricao "" shows its
        // Login as the title.
        if (descricao.isEmpty())
            descricao = conta.Login;

        String textoPlataformas = "Sem plataforma";
        // The display name wins over the nested Plataforma object. With NomePlataforma filled, the
        // label is "Plataforma: " plus that name; otherwise the nested field is used; with
        // neither, the label reads "Sem plataforma".
        if (LibGeral.Preenchido(conta.NomePlataforma))
            textoPlataformas = "Plataforma: " + conta.NomePlataforma;
        else if (LibGeral.Preenchido(conta.Plataforma))
            textoPlataformas = "Plataforma: " + conta.Plataforma.Plataforma;

        holder.txtPlataforma.setText(textoPlataformas);
        int corCard = LibGeral.GetCor(R.color.card_background, Contexto);
        int corInativa = LibGeral.GetCor(R.color.card_inativo_background, Contexto);

        // An inactive account gets the inactive background and the whole row is dimmed to 90%
        // alpha; an active one sets full alpha back on a recycled row.
        if (conta.Ativa) {
            V.setAlpha(1f);
            holder.box.setBackgroundColor(corCard);
        } else {
            V.setAlpha(0.90f);
            holder.box.setBackgroundColor(corInativa);
        }

        // Listeners are replaced on every bind, so a recycled row reports the Conta now at its
        // position, not the one it held before.
        holder.btnEntrar.setOnClickListener(v -> ContaClickListener.onEntrarClick(v, conta));
        holder.btnEditar.setOnClickListener(v -> ContaClickListener.onEditarClick(v, conta));
        holder.txtPlataforma.setOnClickListener(v -> ContaClickListener.onPlataformaClick(v, conta));
        holder.txtDescricao.setText(descricao);
        // Tapping the description acts like the enter button.
        holder.txtDescricao.setOnClickListener(v -> ContaClickListener.onEntrarClick(v, conta));

        // Visibility is set in both branches because a recycled row may still be showing the label
        // from an earlier account.
        if (LibGeral.Preenchido(conta.NomeContaServico)) {
            holder.txtContaServico.setText("Conta Prisma: " + conta.NomeContaServico);
            holder.txtContaServico.setVisibility(View.VISIBLE);
        } else
            holder.txtContaServico.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return Contas.size();
    }

    /**
     * Callbacks for the three tappable parts of a row; each receives the tapped view and the row's
     * Conta.
     */
    public interface ContasClicksAdapter {
        void onEntrarClick(View V, Conta conta);

        void onEditarClick(View V, Conta conta);

        void onPlataformaClick(View V, Conta conta);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btnEditar;
        Button btnEntrar;
        LinearLayout box;
        TextView txtDescricao;
        TextView txtPlataforma;
        TextView txtContaServico;

        ViewHolder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.card_elem);
            txtDescricao = itemView.findViewById(R.id.txt_descricao);
            txtPlataforma = itemView.findViewById(R.id.txt_plataforma);
            txtContaServico = itemView.findViewById(R.id.txt_conta_servico);
            // The enter button is the view with id btn_voltar in the row layout.
            btnEntrar = itemView.findViewById(R.id.btn_voltar);
            btnEditar = itemView.findViewById(R.id.btn_editar);
        }
    }
}
