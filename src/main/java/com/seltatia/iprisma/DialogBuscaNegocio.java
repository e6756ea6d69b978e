/*
 * Search dialog that queries the ObterContasPrismaApp service and lets the user pick entries from
 * the results. A search starts one second after the last edit of the input, or at once from the
 * search button or AutoBusca. The response JSON is parsed as a ListaPriContas, and its
 * ContasPrisma maps are shown through ListNegocioAdapter, which reads each map by the configured
 * key, description and extra property names. In single-select mode a tap closes the dialog and
 * reports the one item to Listeners; in multi-select mode taps only gather items in Selecionados.
 * AutoBusca is read in onCreate, so it must be set before the dialog is first shown.
 */
package com.seltatia.iprisma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.libcore.Funcionalidade;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.ListNegocioAdapter;
import com.seltatia.libcore.ListaPriContas;
import com.seltatia.libresources.Input_2D;

import java.util.ArrayList;

public class DialogBuscaNegocio extends Dialog {
	/**
	 * Cast to Activity in setWidthPercent; both constructors take an Activity for it.
	 */
	public Context     Context;
	public Dialog      Dialog;
	public String      NomeNegocio;
	public BuscaNegocioListeners Listeners;

	public String NomePropriedadeChave   = "Id";
	public String NomePropriedadeDescricao = "Descricao";
	public String NomePropriedadeExtra = null;
	public String Title = "";
	public boolean IsMultiSelect = false;
	public boolean AutoBusca = false;

	/**
	 * Holds the chosen result maps; the same list is reused across taps and passed to the
	 * listener.
	 */
	private final ArrayList<LinkedTreeMap<String, Object>> Selecionados = new ArrayList<>();
	ImageButton     BtnBusca;
	Button          BtnClose;
	TextView        TituloDisplay;
	Input_2D        InputPesquisa;
	TextView        InfoDisplay;
	RecyclerView    ListResultados;


	// ================================================================================
	// CONSTRUCTORS ==================================================================
	public DialogBuscaNegocio(Activity contexto, String tituloBusca) {
		super(contexto);
		Context = contexto;
		Dialog = this;
		Title = tituloBusca;
	}

	public DialogBuscaNegocio(Activity parent, String tituloBusca, String chave, String descricao) {
		super(parent);
		Context = parent;
		Dialog = this;
		NomePropriedadeChave = chave;
		NomePropriedadeDescricao = descricao;
		Title = tituloBusca;
	}

	// ================================================================================
	// EVENTS ========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_busca_negocio);
		setWidthPercent(90);

		ListResultados = findViewById(R.id.dialog_busca_lista);
		InputPesquisa  = findViewById(R.id.dialog_busca_input);
		BtnBusca = findViewById(R.id.dialog_busca_btn_pesquisar);
		BtnClose = findViewById(R.id.dialog_busca_btn_close);
		TituloDisplay = findViewById(R.id.dialog_busca_titulo);
		InfoDisplay = findViewById(R.id.dialog_busca_info);

		TituloDisplay.setText(Title);

		// >>>> BUSCAR CONFORME ESPERA 1SEG. APOS EDITAR O INPUT, DA CHAMADA AO SERVIÇO DE BUSCA DA MARCA NO PRISMA
		InputPesquisa.getInput().addTextChangedListener(new TextWatcher() {
			// Posts on the thread that creates it, the UI thread during onCreate.
			final Handler handler = new Handler();
			Runnable runnable;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change cancels the pending search and afterTextChanged posts a new one, so
				// typing "abc" quickly runs a single search for "abc" one second after the last
				// key.
				handler.removeCallbacks(runnable);
			}

			@Override
			public void afterTextChanged(final Editable s) {
				runnable = new Runnable() {
					@Override
					public void run() {
						// The Editable is read when the timer fires, so the search uses the text
						// as it is at that moment.
						String txBusca = s.toString();
						buscarUrlServicoMarca(txBusca);
					}
				};
				handler.postDelayed(runnable, 1000);
			}
		});

		BtnBusca.setOnClickListener(v -> buscarUrlServicoMarca(InputPesquisa.getText().toString()));
		BtnClose.setOnClickListener(v -> close());

		if (AutoBusca)
			buscarUrlServicoMarca("");
	}


	public void buscarUrlServicoMarca(String pesquisa) {
		InfoDisplay.setText("Buscando, aguarde...");
		InfoDisplay.setVisibility(View.VISIBLE);
		Funcionalidade Func = new Funcionalidade("ObterContasPrismaApp");
		Func.Add("TextoPesquisa", pesquisa);

		// Executar a funcionalidade
		ServicoAplicacao.UrlServico = LibApp.GetUrlApi(getContext());
		ServicoAplicacao.ExecutarFuncionalidade(getContext(), Func, new ServicoAplicacao.RequisicaoCallback() {
			@Override
			public void onReceiveData(String resultado) {
				// Any exception while parsing or displaying the result is shown as an alert, and
				// the info text switches to an error message.
				try {
					ListaPriContas lista = new Gson().fromJson(resultado, ListaPriContas.class);
					exibirListaResultados(lista.ContasPrisma);
				} catch (Exception ex) {
					LibGeral.ShowAlert(getContext(), "Erro", ex.getMessage());
					InfoDisplay.setText("Erro na Busca");
					InfoDisplay.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceiveError(String error) {
				LibGeral.ShowAlert(getContext(), "Erro", error);
				InfoDisplay.setText("Erro na Busca");
				InfoDisplay.setVisibility(View.VISIBLE);
			}
		}, true);
	}


	public void exibirListaResultados(ArrayList<LinkedTreeMap<String, Object>> lista) {
		// An empty list hides the results and shows a message; the keyboard is hidden only when
		// there are results to show.
		if (lista.size() == 0) {
			InfoDisplay.setText("Nenhum resultado");
			ListResultados.setVisibility(View.GONE);
			InfoDisplay.setVisibility(View.VISIBLE);
		} else {
			hideKeyboard(InputPesquisa, getContext());
			InfoDisplay.setVisibility(View.GONE);
			ListNegocioAdapter adapter = new ListNegocioAdapter(getContext(), lista, (V, ItemMap) -> {
				if (IsMultiSelect) {
					// Multi-select adds each map once, compared with equals, and notifies no
					// listener here.
					if (!Selecionados.contains(ItemMap))
						Selecionados.add(ItemMap);
				} else {
					// Single select replaces the selection with the tapped item, so the listener
					// receives a one-item list.
					close();
					Selecionados.clear();
					Selecionados.add(ItemMap);
					Listeners.OnConfirmSelecao(Selecionados);
				}
			});
			adapter.NomePropriedadeChave = NomePropriedadeChave;
			adapter.NomePropriedadeDescricao = NomePropriedadeDescricao;
			adapter.NomePropriedadeExtra = NomePropriedadeExtra;
			// One column, so the results lay out as a vertical list.
			GridLayoutManager GridList = new GridLayoutManager(getContext(), 1);
			ListResultados.setLayoutManager(GridList);
			ListResultados.setAdapter(adapter);
			ListResultados.setVisibility(View.VISIBLE);
		}
	}

	// ------------------------------------------------------------------------------------------------
	// METHODS----------------------------------------------------------------------------------------

	public void close() {
		if (Dialog != null)
			Dialog.dismiss();
		if (isShowing())
			dismiss();
	}

	/**
	 * Sets the dialog width to a percentage of the screen width in pixels: 90 on a 1080-pixel
	 * display gives 1080*90/100 = 972, with integer division truncating.
	 */
	private void setWidthPercent(int percentage) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) Context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = (dm.widthPixels);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (w * percentage)/100;
		window.setAttributes(lp);
	}

	private void hideKeyboard(View input, Context context) {
		// With no input view, a new unattached View is used, whose window token is null.
		if (input == null)
			input = new View(context);

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}


	// ================================================================================
	// LISTENERS ======================================================================
	public interface BuscaNegocioListeners {
		/**
		 * Receives the selected result maps when a selection is confirmed.
		 */
		void OnConfirmSelecao(ArrayList<LinkedTreeMap<String, Object>> selecionados);
	}
}
