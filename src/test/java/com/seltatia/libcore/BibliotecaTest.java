/*
 * Exercises shared library classes on the app's test setup: ListDialog with its ListAdapter,
 * ContentDialog_2D, ServicoAplicacao.ListarNegocio against ServicoStub, LibGeral.openFile, and the
 * XML attributes of Input_2D and Button_2D. It extends TesteApp for the service, the reset and the
 * Linhas, Textos and Aguardar helpers. ActivityTeste hosts each view and dialog.
 */
package com.seltatia.libcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seltatia.iprisma.ServicoAplicacao;
import com.seltatia.iprisma.TesteApp;
import com.seltatia.iprisma.activities.ActivityTeste;
import com.seltatia.libresources.Button_2D;
import com.seltatia.libresources.ContentDialog_2D;
import com.seltatia.libresources.Input_2D;
import com.seltatia.libresources.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class BibliotecaTest extends TesteApp {

    @Test
    public void listDialogMostraAsColunasEDevolveALinhaTocada() {
        AppCompatActivity activity = Robolectric.setupActivity(ActivityTeste.class);
        // Each Objeto is built from a column title, a row field and a position. The three titles
        // show in the left, center and right header columns in the array's order.
        Objeto codigo = new Objeto("Código", "IdMarca", 0);
        // Gson turns every JSON number in a LinkedTreeMap into a Double, so IdMarca would read
        // 2.0. The "integer" type makes the column show 2.
        codigo.TipoDado = "integer";
        Objeto[] colunas = {codigo, new Objeto("Marca", "Descricao", 1), new Objeto("Ativa", "Ativa", 2)};
        // The rows are parsed through ListaNegocios, the same type the service answer is read
        // into. The third row has no "Ativa" key.
        ArrayList<LinkedTreeMap<String, Object>> lista = new Gson().fromJson(
                "{\"Lista\":[{\"IdMarca\":1,\"Descricao\":\"Marca Alfa\",\"Ativa\":true},{\"IdMarca\":2,\"Descricao\":\"Marca Beta\",\"Ativa\":false},{\"IdMarca\":3,\"Descricao\":\"Marca Gama\"}]}",
                ListaNegocios.class).Lista;
        List<LinkedTreeMap<String, Object>> tocados = new ArrayList<>();
        // tocados::add receives the map of the row that was touched.
        ListDialog dialog = new ListDialog(activity, colunas, lista, tocados::add);
        dialog.show();
        assertEquals("Código\nMarca\nAtiva\n", Textos(dialog.findViewById(com.seltatia.libcore.R.id.coluna_left)) + Textos(dialog.findViewById(com.seltatia.libcore.R.id.coluna_center)) + Textos(dialog.findViewById(com.seltatia.libcore.R.id.coluna_right)));
        RecyclerView exibicao = dialog.findViewById(com.seltatia.libcore.R.id.dialog_list);
        List<View> linhas = Linhas(exibicao);
        // Ativa has no TipoDado, so its Boolean shows as "false".
        assertEquals("2\nMarca Beta\nfalse\n", Textos(linhas.get(1)));
        // A row reused for one without "Ativa" shows nothing there
        ListAdapter adapter = (ListAdapter) exibicao.getAdapter();
        // One holder is created and bound twice by hand, since each laid-out row holds a different
        // item.
        ListAdapter.ViewHolder reusada = adapter.createViewHolder(exibicao, 0);
        adapter.bindViewHolder(reusada, 1);
        adapter.bindViewHolder(reusada, 2);
        // After binding item 1 and then item 2, the third column is empty rather than the leftover
        // "false". Textos still adds "\n" for the empty TextView.
        assertEquals("3\nMarca Gama\n\n", Textos(reusada.itemView));
        // Touching a row closes the dialog and passes that row's map to the callback.
        linhas.get(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Marca Beta", tocados.get(0).get("Descricao"));
    }

    @Test
    public void contentDialogMostraTituloEConteudoEFecha() {
        AppCompatActivity activity = Robolectric.setupActivity(ActivityTeste.class);
        TextView conteudo = new TextView(activity);
        conteudo.setText("Conteúdo do diálogo");
        // newInstance is called on a fresh instance and returns the dialog that is shown.
        ContentDialog_2D dialogo = new ContentDialog_2D().newInstance(conteudo, true, "Título");
        dialogo.show(activity.getSupportFragmentManager(), "conteudo");
        // show commits a fragment transaction that runs on the main looper. Idling runs it and
        // creates the Dialog, so getDialog is not null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog janela = dialogo.getDialog();
        assertEquals("Título\nConteúdo do diálogo\n", Textos(janela.findViewById(R.id.dialog_content_title)) + Textos(janela.findViewById(R.id.content_dialog_holder_content)));
        janela.findViewById(R.id.menu_btn_close).performClick();
        // The close button dismisses through the fragment, and idling lets that finish before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(janela.isShowing());
    }

    @Test
    public void listarNegocioTrazAListaDoServico() throws java.lang.Exception {
        // ListarNegocio sends to ServicoAplicacao.UrlServico, which the reset empties, so it is
        // pointed at Servico here.
        ServicoAplicacao.UrlServico = Servico.Url;
        Funcionalidade funcionalidade = new Funcionalidade("TabMarca");
        // The search text "marca" goes with the request. The test expects two rows back, with
        // "Marca Beta" second.
        funcionalidade.Add("TextoPesquisa", "marca");
        // A one-element array lets the callback hand the parsed answer out. Errors are ignored, so
        // a failed request shows up as Aguardar's time-out.
        ListaNegocios[] resposta = {null};
        ServicoAplicacao.ListarNegocio(App, funcionalidade, new ServicoAplicacao.RequisicaoCallback() {
            public void onReceiveData(String json) { resposta[0] = new Gson().fromJson(json, ListaNegocios.class); }
            public void onReceiveError(String erro) { }
        }, true);
        // The answer arrives through the main looper, which Aguardar keeps running until the
        // answer is set.
        Aguardar(() -> resposta[0] != null);
        assertEquals(2, resposta[0].Lista.size());
        assertEquals("Marca Beta", resposta[0].Lista.get(1).get("Descricao"));
    }

    @Test
    public void openFileAbreVisualizadorComOTipoDoArquivo() throws java.lang.Exception {
        // openFile picks the MIME type from the file's extension: .pdf gives application/pdf,
        // .xlsx gives application/vnd.ms-excel and .zip gives application/zip.
        LibGeral.openFile(App, "file:///sdcard/relatorio.pdf");
        Intent visualizador = shadowOf(App).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visualizador.getAction());
        assertEquals("application/pdf", visualizador.getType());
        assertEquals("file:///sdcard/relatorio.pdf", visualizador.getDataString());
        // NEW_TASK is required when an activity is started from a non-activity Context such as
        // App.
        assertTrue((visualizador.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LibGeral.openFile(App, "file:///sdcard/planilha.xlsx");
        assertEquals("application/vnd.ms-excel", shadowOf(App).getNextStartedActivity().getType());
        LibGeral.openFile(App, "file:///sdcard/fotos.zip");
        assertEquals("application/zip", shadowOf(App).getNextStartedActivity().getType());
    }

    @Test
    public void input2DEButton2DUsamSeusAtributosXml() {
        AppCompatActivity activity = Robolectric.setupActivity(ActivityTeste.class);
        // One input gets a label, type 3, a value and disabled. The label is its first child and
        // the value comes back from getText. Disabled sets the input type to TYPE_NULL and the
        // alpha to 0.7.
        AttributeSet atributos = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.label, "Senha").addAttribute(R.attr.type, "3").addAttribute(R.attr.value, "segredo")
                .addAttribute(R.attr.disabled, "true").build();
        Input_2D input = new Input_2D(activity, atributos);
        assertEquals("Senha", ((TextView) input.getChildAt(0)).getText().toString());
        assertEquals("segredo", input.getText());
        assertEquals(InputType.TYPE_NULL, input.getInput().getInputType());
        assertEquals(0.7f, input.getAlpha(), 0.001);
        // Without disabled, type 3 gives a text password input and lines sets the maximum line
        // count. Type 5 gives multi-line text.
        Input_2D senha = new Input_2D(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.type, "3").addAttribute(R.attr.lines, "2").build());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, senha.getInput().getInputType());
        assertEquals(2, senha.getInput().getMaxLines());
        Input_2D linhas = new Input_2D(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.type, "5").build());
        assertEquals(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT, linhas.getInput().getInputType());

        Button_2D redondo = new Button_2D(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.isRound, "true").build());
        Button_2D quadrado = new Button_2D(activity, Robolectric.buildAttributeSet().build());
        // isRound chooses rounded_button as the background. Without it, square_button is used.
        assertEquals(R.drawable.rounded_button, shadowOf(redondo.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.square_button, shadowOf(quadrado.getBackground()).getCreatedFromResId());
        // The round button also gets a typeface other than the default.
        assertTrue(redondo.getTypeface() != Typeface.DEFAULT);
    }
}
