/*
 * Hosts a single WebView that shows a client web app for the account held in Shell's static state.
 * onCreate and onResume create the view with inicializarWebView, and only then call
 * atualizarCommand, which calls loadUrl on it. atualizarCommand either resumes a saved URL or
 * builds a new one from the intent extras with prepararUrl, then checks it against
 * Patterns.WEB_URL. Load errors and JavaScript console errors are logged and raise an error icon;
 * a renderer crash discards the view so that onResume builds a new one. Page file uploads go
 * through handleFileChooser and onActivityResult, which share mUploadMessage and mCameraPhotoPath
 * across the chooser round trip.
 */
package com.seltatia.iprisma.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltatia.iprisma.LibApp;
import com.seltatia.iprisma.R;
import com.seltatia.iprisma.Shell;
import com.seltatia.libcore.LibGeral;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActivityWebview extends AppCompatActivity
{
    /**
     * Request code that onActivityResult matches to send a chooser result back to the pending
     * upload callback instead of to super.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Pending file-chooser callback from the page. handleFileChooser sets it and onActivityResult
     * completes and clears it, so only one is held at a time.
     */
    private            ValueCallback<Uri[]> mUploadMessage;
    private            LinearLayout         LoadingElem;
    private            ImageView            ErrorIcon;
    /**
     * URL to reload instead of building a fresh one. It is set on rotation or when onResume
     * rebuilds the view, and atualizarCommand uses it whenever it is non-null and non-empty.
     */
    private            String               UrlRetomarNavegacao         = null;
    /**
     * Plataforma id that prepararUrl appends as /plataforma/N. atualizarCommand copies it from the
     * logged account before prepararUrl runs.
     */
    private            int                  CurrentIdPlataforma         = 0;
    /**
     * Starts at -1, and onCreate replaces it with the real orientation, so the first comparison in
     * onConfigurationChanged uses the true starting value.
     */
    private            int                  CurrentOrientation          = -1;
    private            boolean              WebviewGoBack               = false;
    /**
     * Set when the orientation really changes, so onResume reloads only after a rotation and not
     * on every resume. atualizarCommand resets it.
     */
    private            boolean              RealizouRotacaoTela         = false;
    /**
     * Absolute path of the temporary camera photo with a "file:" prefix. onActivityResult strips
     * the prefix to measure the file and returns the prefixed form as the upload result.
     */
    private            String               mCameraPhotoPath            = null;
    /**
     * Byte length of the camera photo file, measured in onActivityResult. A non-zero value makes
     * the photo the chosen upload.
     */
    private            long                 size                        = 0;

    /**
     * Parent layout that holds the runtime-created WebView. inicializarWebView and
     * destroyWebviewInstance both empty it, so it holds at most one WebView.
     */
    private LinearLayout Container;
    /**
     * Null after destroyWebviewInstance. onResume treats null as the signal to rebuild the view
     * and resume the last URL.
     */
    private WebView WebViewElem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_view_webview);

        // Records the starting orientation so that onConfigurationChanged can tell a real rotation
        // from other configuration changes.
        CurrentOrientation = getResources().getConfiguration().orientation;

		FloatingActionButton FABCatraca =  findViewById(R.id.btn_catraca);
        Container =  findViewById(R.id.webview_holder);
        LoadingElem =  findViewById(R.id.loading_elem);
        ErrorIcon =  findViewById(R.id.error_icon);

		// Before opening the menu, saves the page currently shown so navigation can continue from
		// that page later.
		FABCatraca.setOnClickListener(v -> {
            if (WebViewElem != null) {
                Shell.UrlWebviewAtual = WebViewElem.getUrl();
            }
            LibApp.AbrirMenuCatraca(getApplicationContext(), ActivityWebview.this);
        });

    	// showMensagemErro makes this icon visible. A tap offers to open the logs and hides the
    	// icon whether or not the dialog is accepted.
    	ErrorIcon.setOnClickListener(v -> {
			LibGeral.ShowConfirm(ActivityWebview.this, "Abrir Logs", "Houve inconsistências, deseja ver os logs?", (dialog, which) -> AbrirViewLogs());
			v.setVisibility(View.GONE);
		});

        // The view must exist before atualizarCommand, because atualizarCommand calls loadUrl on
        // WebViewElem.
        inicializarWebView();

        atualizarCommand();
    } // [Fim] onCreate

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the static session when it is missing, so atualizarCommand finds an account.
        // This covers a process restarted while the activity was in the background.
        Shell.PageAtual = "PageWebview";

        if (Shell.ContaLogada == null) {
            Shell.restoreAppInstance(this);
        }

        // A null view here means destroyWebviewInstance ran after a renderer loss. The view is
        // rebuilt and the last URL saved in Shell is reused rather than the one from the intent.
        if (WebViewElem == null) {
            inicializarWebView();

            if (LibGeral.Preenchido(Shell.UrlWebviewAtual)) {
                UrlRetomarNavegacao = Shell.UrlWebviewAtual;
            }

            atualizarCommand();
        } else {
            // Reloads only after a rotation seen in onConfigurationChanged, using the URL captured
            // at that moment. Any other resume keeps the page as it is.
            if (RealizouRotacaoTela) {
                atualizarCommand();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Carregar url atual antes de sair do app
        if (WebViewElem != null) {
            // Saves the current URL before saveAppInstance persists Shell, so a later onResume can
            // continue from it.
            Shell.UrlWebviewAtual =  WebViewElem.getUrl();
        }

        Shell.saveAppInstance(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        int novaOrientacao = newConfig.orientation;
        // Only an orientation change counts here. Other configuration changes leave the flag and
        // the resume URL untouched.
        if (novaOrientacao != CurrentOrientation) {
            RealizouRotacaoTela = true;
            CurrentOrientation = novaOrientacao;

            if (WebViewElem != null) {
                // Guarda a url para retomar a navegação
                UrlRetomarNavegacao = WebViewElem.getUrl();
            }
        } // [Fim] if (novaOrientacao != CurrentOrientation)

        super.onConfigurationChanged(newConfig);
    } // [Fim] onConfigurationChanged

	/**
	 * Chooses and loads the start URL: the saved resume URL if there is one, otherwise one built
	 * from the intent extras. A URL that fails Patterns.WEB_URL is logged through showMensagemErro
	 * with code -1 instead of being loaded.
	 */
	public void atualizarCommand() {
        // Cleared first so that one rotation causes at most one reload from onResume.
        RealizouRotacaoTela = false;

        // A URL can't be built without an account, so the user is logged out and nothing is
        // loaded.
        if (Shell.ContaLogada == null) {
            LibGeral.ShowToast(this,"Conta logada não encontrada.");
            Shell.Logout(this);

            return;
        }

        if (CurrentIdPlataforma != Shell.ContaLogada.IdPlataforma) {
            CurrentIdPlataforma = Shell.ContaLogada.IdPlataforma;
        }

        // Recuperar itens passados por parâmetro
        Intent intent = getIntent();

        // Missing extras default to 0 and null. With neither an id nor a view name, prepararUrl
        // falls through to the /index page.
        int    IdDocumento = intent.getIntExtra("IdDocumento", 0),
               IdAmbiente  = intent.getIntExtra("IdAmbiente" , 0);
        String ViewName    = intent.getStringExtra("ViewName");

        String urlFinal = "";
        // A resume URL takes precedence over the intent extras, so after a rotation the current
        // page stays instead of the page the activity first opened.
        if (UrlRetomarNavegacao != null && !UrlRetomarNavegacao.equals("")) {
            urlFinal = UrlRetomarNavegacao;
        } else {
            urlFinal = prepararUrl(IdDocumento, IdAmbiente, ViewName);
        }

        // Valida a URL antes de carregar
        boolean ValidUrl = Patterns.WEB_URL.matcher(urlFinal).matches();
        if (ValidUrl) {
            WebViewElem.loadUrl(urlFinal);
        } // [Fim] if (ValidUrl)
        else {
            showMensagemErro("URL Inválida: " + urlFinal + "\nRefaça o Login ou tente atualizar a página", -1);
        } // [Fim] else // (!ValidUrl)
    } // [Fim] atualizarCommand

    /**
     * Builds the account URL from UrlCliente and path segments. Example with UrlCliente U,
     * IdDocumento 5, IdUsuario 7, IdConta 3, plataforma 2, VERSAO_APP 1.0, no TELEFONE and
     * Identificador g:
     * U/documento/5/idusuario/7/idconta/3/modoapp/true/plataforma/2/versaoapp/1.0/guid/g/navbar/true/nocache=….
     * With no UrlCliente it shows an alert and returns an empty string.
     */
    public String prepararUrl(int IdDocumento, int IdAmbiente, String ViewName) {
        int     IdUsuario     = Shell.ContaLogada.IdUsuario,
                IdConta       = Shell.ContaLogada.IdConta;
        String  NovaUrlFinal  = "",
                UrlMontada    = "",
                WSidUsuario   = "/idusuario/",
                WSidConta     = "/idconta/",
                WSguid        = "/guid/",
                WSmodoapp     = "/modoapp/",
                UrlCliente    = "",
                StrPlataforma = "/plataforma/";

        boolean CadastrarContaDB = false;

        // Carrega a URL cliente a partir da plataforma, quando disponível
        if (!Shell.ContaLogada.UtilizaUrlOriginal && LibGeral.Preenchido(Shell.ContaLogada.Plataforma) && LibGeral.Preenchido(Shell.ContaLogada.Plataforma.UrlCliente)) {
            Shell.ContaLogada.UrlCliente = Shell.ContaLogada.Plataforma.UrlCliente;
            CadastrarContaDB = true;
        }

        UrlCliente = Shell.ContaLogada.UrlCliente;
        // The path segments are filled in only when a client URL exists. Otherwise NovaUrlFinal
        // stays empty.
        if (LibGeral.Preenchido(UrlCliente)) {
            WSidUsuario += IdUsuario;
            WSidConta   += IdConta;
            WSguid      += Shell.ContaLogada.Identificador;
            WSmodoapp   += "true";

            // Precedence of targets: documento first, then ambiente, then a named view, and /index
            // last.
            if (IdDocumento > 0) {
                UrlMontada = UrlCliente                                                                     +
                             "/documento/"                                                                  +
                             IdDocumento;
            } // [Fim] if (IdDocumento > 0)
            else if (IdAmbiente > 0) {
                UrlMontada = UrlCliente                                                                     +
                             "/ambiente/"                                                                   +
                             IdAmbiente;
            } // [Fim] if (IdAmbiente > 0)
            else if (LibGeral.Preenchido(ViewName)) {
                UrlMontada = UrlCliente                                                                     +
                             "/"                                                                            +
                             ViewName;
            } // [Fim] if (LibGeral.Preenchido(ViewName))
            else {
                UrlMontada = UrlCliente                                                                     + "/index";
            } // [Fim] else

            // Cria a URL permanente com os valores setados anteriormente
            NovaUrlFinal = UrlMontada + WSidUsuario + WSidConta + WSmodoapp;

            NovaUrlFinal += StrPlataforma + CurrentIdPlataforma;

            String VersaoApp = Shell.InformacoesSistema.get("VERSAO_APP");
            NovaUrlFinal += "/versaoapp/" + VersaoApp;

            // The telefone segment is included only when that key exists, so the URL layout
            // differs between devices that have it and devices that don't.
            if (Shell.InformacoesSistema.containsKey("TELEFONE")) {
                NovaUrlFinal += "/telefone/" + Shell.InformacoesSistema.get("TELEFONE");
            }

            NovaUrlFinal += WSguid;

            // Both stored URLs are assigned before /navbar and the nocache suffix are appended, so
            // the saved value carries neither suffix.
            Shell.UrlWebviewAtual  = NovaUrlFinal;
            Shell.UrlWebviewInicial = NovaUrlFinal;

            // The first URL built is recorded as the account's initial URL only once, and
            // recording it also marks the account to be saved.
            if (Shell.ContaLogada.UrlClienteInicial.isEmpty()) {
                Shell.ContaLogada.UrlClienteInicial = NovaUrlFinal;
                CadastrarContaDB                    = true;
            }

            // A single save covers both the platform override and the first initial URL, even when
            // both apply.
            if (CadastrarContaDB) {
                LibApp.SalvarContaDB(this, Shell.ContaLogada);
            }

            // Incrementa a URL Navbar para setar a forma da interface navbar de forma dinâmica
            NovaUrlFinal += "/navbar/true";

            // Adiciona um parâmetro extra no final da url para forçar a não utilizar cache do WebView
            NovaUrlFinal += getParametroNoCache();
        } // [Fim] if (LibGeral.Preenchido(UrlCliente))
        else {
            Shell.InfoAlert(this, "Alerta", "Esta conta ainda não possui uma URL Cliente configurada.\nClique para atualizar ou verifique com a retaguarda.");
        } // [Fim] else

        return NovaUrlFinal;
    } // [Fim] prepararUrl

	/**
	 * Handles back by hiding the error text and moving back in WebView history. With no history,
	 * goBack does nothing, so back then leaves the activity open.
	 */
	public void voltarCommand() {
       TextView InfoError = findViewById(R.id.info_error);

	   if (InfoError != null) {
	   	    InfoError.setVisibility(View.GONE);
	   }

        if (WebViewElem != null) {
           WebViewElem.goBack();
        }
    }

    public String normalizarUrlParametroGet(final String ValorOriginal) {
        String Temp = ValorOriginal.toLowerCase();
        if (Temp.endsWith("/")) {
            Temp = Temp.substring(0, Temp.length() - 1);
        }

        // Substitui os caracteres especiais:
        // / por @
        // : por $
        Temp = Temp.replace('/', '@');
        Temp = Temp.replace(':', '$');

        return Temp;
    } // [Fim] normalizarUrlParametroGet

    /**
     * Builds "/nocache=" followed by dd.MM.yyyy.HH.mm.ss from the device clock, padding each
     * one-digit field with a leading zero.
     */
    public String getParametroNoCache() {
        Calendar c = Calendar.getInstance();

        String strDia   = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        if (strDia.length() < 2) {
            strDia = "0" + strDia;
        }

        // Calendar.MONTH is zero-based, so 1 is added. Index 2 becomes "3" and is padded to "03".
        String strMes = String.valueOf(c.get(Calendar.MONTH) + 1);
        if (strMes.length() < 2) {
            strMes = "0" + strMes;
        }

        String strAno   = String.valueOf(c.get(Calendar.YEAR));

        // HOUR_OF_DAY is the 24-hour field, so an afternoon hour such as 14 keeps the stamp
        // unambiguous.
        String strHora    = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        if (strHora.length() < 2) {
            strHora = "0" + strHora;
        }

        String strMinuto   = String.valueOf(c.get(Calendar.MINUTE));
        if (strMinuto.length() < 2) {
            strMinuto = "0" + strMinuto;
        }

        String strSegundo   = String.valueOf(c.get(Calendar.SECOND));
        if (strSegundo.length() < 2) {
            strSegundo = "0" + strSegundo;
        }

        String strData = strDia + "." + strMes + "." + strAno + "." + strHora + "." + strMinuto + "." + strSegundo;
        return "/nocache=" + strData;
    } // [Fim] getParametroNoCache

	@Override
    public void onBackPressed() {
        // Sending back through voltarCommand means back never finishes the activity through the
        // default handling.
        voltarCommand();
    } // [Fim] onBackPressed

    /**
     * Inicialização básica do objeto WebView nativo do Android
     */
	@SuppressLint({ "SetJavaScriptEnabled", "Deprecated" })
	private void inicializarWebView() {
        // Criar nova instância do elemento
        WebViewElem = new WebView(this);
        // A new view is created on every call, filling the whole container, so older views have to
        // be cleared from the container first.
        WebViewElem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                  LinearLayout.LayoutParams.MATCH_PARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, keeps the renderer at important priority even when the view is not
            // visible, because false means the priority is not waived.
            WebViewElem.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }

        // Empties the container so that only the new WebView is attached.
        Container.removeAllViews();
        Container.addView(WebViewElem);

        WebViewElem.getSettings().setJavaScriptEnabled(true);

        WebViewElem.getSettings().setLoadWithOverviewMode(true);

        // Precisa ser true para o localStorage funcionar
        WebViewElem.getSettings().setDomStorageEnabled(true);

        // Configurar para permitir o acesso ao sistema de arquivos
        WebViewElem.getSettings().setAllowFileAccess(true);
        WebViewElem.getSettings().setAllowContentAccess(true);

        // Não permite carregar conteúdos HTTP em páginas HTTPS (MIXED_CONTENT_NEVER_ALLOW = 1;)
        WebViewElem.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        WebViewElem.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            } // [Fim] onCloseWindow

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Only ERROR-level console messages are logged, with their source and line
                // appended. Accounts in ModoDev also see them in an alert.
                if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String erroConsole = message.message()      +
                                         "\nEm "               +
                                         message.sourceId()     +
                                         "\nLinha "            +
                                         message.lineNumber();

                    LibApp.SalvarLogErro(getApplicationContext(), erroConsole);

                    if ((Shell.ContaLogada != null) && (Shell.ContaLogada.ModoDev)) {
                        LibGeral.ShowAlert(getApplicationContext(), "Erro Javascript", erroConsole);
                    }
                } // [Fim] message.messageLevel() == Error

                // Returning the default result leaves the normal console handling in place.
                return super.onConsoleMessage(message);
            } // [Fim] onConsoleMessage

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // handleFileChooser always returns true, which tells the WebView that the callback
                // will be answered later.
                return handleFileChooser(filePathCallback, fileChooserParams);
            } // [Fim] onShowFileChooser
        });

    	// Sobrecarregar WebViewClient refere-se ao tratamento de eventos acontecendo dentro do WebView
    	WebViewElem.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String urlElem, Bitmap favicon) {
                // Shows the loading overlay at the start of every page load, including navigations
                // inside the page.
                LoadingElem.setVisibility(View.VISIBLE);

                super.onPageStarted(view, urlElem, favicon);
            } // [Fim] onPageStarted

            @Override
            public void onPageFinished(WebView view, String urlElem) {
                // The view may already be destroyed when this callback arrives, so the loading
                // overlay is hidden only while a view exists.
                if (WebViewElem != null) {
                    // Esconder a tela de loading
                    if (LoadingElem != null) {
                        LoadingElem.setVisibility(View.INVISIBLE);
                    } // [Fim] if (LoadingElem != null)

                    // Mostrar a web view
                    Container.setVisibility(View.VISIBLE);
                } // [Fim] if (WebViewElem != null)

                super.onPageFinished(view, urlElem);
            } // [Fim] onPageFinished

            // Capturar URLs abertas no Webview para carregar algum elemento específico do Sistema Nativo, por exemplo o WhatsApp
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
                String urlElem = request.getUrl().toString();
                String schemeElem = request.getUrl().getScheme();
                Intent intent;

                // Every requested URL is recorded as current before the decision, including the
                // URLs handed to other apps.
                Shell.UrlWebviewAtual = urlElem;

                // An http or https URL containing "/file?p" counts as a file link and is opened
                // outside the WebView.
                boolean arquivoWeb = urlElem.contains("/file?p")
                                     && ("http".equalsIgnoreCase(schemeElem) || "https".equalsIgnoreCase(schemeElem));

                // whatsapp:, tel: and file links go to ACTION_VIEW. Returning true cancels the
                // load in the WebView, even when no app can handle the link.
                if ((urlElem.startsWith("whatsapp:")) || (urlElem.startsWith("tel:")) || arquivoWeb) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlElem));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException Ex) {
                        LibGeral.ShowToast(view.getContext(), "Nenhuma aplicação instalada que possa abrir o destino solicitado.");
                    } // [Fim] catch (ActivityNotFoundException Ex)

                    return true;
                } // [Fim] if ...

                WebviewGoBack = view.canGoBack();

                // The default returns false, so every other URL loads inside the WebView.
                return super.shouldOverrideUrlLoading(view, request);
            } // [Fim] shouldOverrideUrlLoading

            /**
             * Capturar erros padronizados da maioria das páginas https utilizando o recurso android.webkit.WebViewClient
             */
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // getDescription and getErrorCode need API 23, so this overload reports errors
                // only from Marshmallow up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CharSequence errMessage = error.getDescription();
                    showMensagemErro(errMessage, error.getErrorCode(), request.getUrl().toString());
                }

                super.onReceivedError(view, request, error);
            } // [Fim] onReceivedError

            /**
             * Capturar erros não padronizados de uma url
             */
            @Override
            public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String urlElem = request.getUrl().toString();

                // Reports HTTP error statuses with their reason phrase. For example, 404 with "Not
                // Found" is logged as "ERRO Webview (404): Not Found" plus the URL.
                showMensagemErro(errorResponse.getReasonPhrase(), errorResponse.getStatusCode(), urlElem);
                super.onReceivedHttpError(view, request, errorResponse);
            } // [Fim] onReceivedHttpError

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Deprecated callback with the error code, description and failing URL, routed
                // into the same error display.
                showMensagemErro(description, errorCode, failingUrl);

                super.onReceivedError(view, errorCode, description, failingUrl);
            } // [Fim] onReceivedError

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The renderer is gone, so this view can no longer be used and is torn down.
                // Returning true reports the loss as handled, and the next onResume builds a new
                // view.
                destroyWebviewInstance();

                return true;
            } // [Fim] onRenderProcessGone
        });
    } // [Fim] inicializarWebView

    private void AbrirViewLogs() {
        Intent intent = new Intent(ActivityWebview.this, ActivityListaLogs.class);
        startActivity(intent);
    }

    /**
     * Takes the text from the last dot and checks whether it contains any listed extension. For
     * example, "x/b.PDF?v=1" becomes ".pdf?v=1", which matches. A URL with no dot returns false.
     */
    public boolean isArquivoExterno(String Url) {
        String[] TiposArquivos = new String[] {".pdf" , ".xls", ".xlsx", ".doc" , ".docx", ".txt" , ".ppt" , ".rtf" };

        if (Url.contains(".")) {
            Url = Url.substring(Url.lastIndexOf('.')).trim().toLowerCase();

            for (int i = 0; i < TiposArquivos.length; i++) {
                if (Url.contains(TiposArquivos[i])) {
                    return true;
                }
            }
        }

        return false;
    } // [Fim] isArquivoExterno

    /**
     * Overload for errors that have no URL, such as code -1 from atualizarCommand.
     */
    public void showMensagemErro(CharSequence Descricao, int IdErro) {
        showMensagemErro(Descricao, IdErro, "");
    } // [Fim] showMensagemErro

    /**
     * Logs text such as "ERRO Webview (500): desc" plus the URL when one is given. It then hides
     * the loading overlay and shows the error icon, which offers to open the logs.
     */
    public void showMensagemErro(CharSequence Descricao, int IdErro, String UrlElemento) {
        CharSequence texto = "ERRO Webview (" + IdErro + "): " + Descricao;

        // Salva log de tratamento de erro
        if (LibGeral.Preenchido(UrlElemento)) {
            texto = texto + "\nUrl: " + UrlElemento;
        }
        LibApp.SalvarLogErro(this, texto.toString());

        // Esconder a tela de loading
        if (LoadingElem != null) {
            LoadingElem.setVisibility(View.INVISIBLE);
        }

        // Mostrar o ícone de erro
        if (ErrorIcon != null) {
            ErrorIcon.setVisibility(View.VISIBLE);
        }
    } // [Fim] showMensagemErro

    private void destroyWebviewInstance() {
        // The view is detached from the layout before it is destroyed. Setting the field to null
        // afterwards is what tells onResume to rebuild.
        Container.removeAllViews();

        if (WebViewElem != null) {
            WebViewElem.onPause();
            WebViewElem.removeAllViews();
            WebViewElem.destroyDrawingCache();
            WebViewElem.destroy();
        }

        WebViewElem = null;
    } // [FIM] destroyWebviewInstance




    /**
     * Exibe a tela gráfica para escolher o local do arquivo a ser utilizado como upload
     */
    boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Answers any earlier pending callback with null before replacing it. The WebView expects
        // each callback to be invoked once, and a new chooser can then open.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        } // [Fim] if (mUploadMessage != null)

        mUploadMessage = filePathCallback;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option is offered only when some app can take the picture and a temporary
        // file was created for it.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Criar o arquivo onde foto pode ser salva
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                LibGeral.ShowToast(this, "As permissões não foram concedidas para utilizar a câmera, verifique as configurações.");

                // Error occurred while creating the File
                Log.e("ERROR", "Unable to create Image File", ex);
            } // [Fim] catch (IOException ex)

            // Continua apenas se o arquivo foi criado com sucesso
            if (photoFile != null) {
                // The camera app receives a FileProvider content URI whose authority is the
                // package name plus ".fileprovider". The "file:" path is kept for the result.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
            } else {
                // When no file could be created, the camera option is dropped and only the content
                // picker is offered.
                takePictureIntent = null;
            } // [Fim] else // (photoFile != null)
        } // [Fim] if (takePictureIntent.resolveActivity(getPackageManager()) != null)

        // The content picker accepts any openable type and allows several files at once.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);

        contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        contentSelectionIntent.setType("*/*");
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[] {takePictureIntent};
        } // [Fim] if (takePictureIntent != null)
        else {
            intentArray = new Intent[0];
        } // [Fim] else // (takePictureIntent == null)

        // The content picker is the main target and the camera is an extra initial intent. The
        // whole chooser is then wrapped once more by createChooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Escolha");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(Intent.createChooser(chooserIntent, "Selecione"), INPUT_FILE_REQUEST_CODE);

        return true;
    } // [Fim] handleFileChooser

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the file-chooser request with a pending callback is handled here. Every other
        // result goes to super.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mUploadMessage != null) {
            try {
                // Measures the camera file. A missing path throws here and the exception is
                // caught, so the picker results below are still handled.
                String imageFilePath = mCameraPhotoPath.replace("file:", "");
                File imageFile = new File(imageFilePath);
                size = imageFile.length();
            } catch (Exception e) {
                Log.e("ERROR", "Error while opening image file" + e.getLocalizedMessage());
            }

            // When there is neither a returned intent nor a photo path, the page receives null and
            // the callback is cleared.
            if (intent == null && mCameraPhotoPath == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }

            int count = 0;
            ClipData clipData = null;
            try {
                clipData = intent.getClipData();
            } catch (Exception e) {
                Log.e("Error!", e.getLocalizedMessage());
            }

            if (clipData == null && intent != null && intent.getDataString() != null) {
                count = intent.getDataString().length();
            } else if (clipData != null) {
                count = clipData.getItemCount();
            } else {
                count = 0;
            }

            Uri[] results = new Uri[count];

            // Order of results: a non-empty camera file first, then the single data URI, then each
            // ClipData item for several picks.
            if (resultCode == Activity.RESULT_OK) {
                if (size != 0) {
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    } // [Fim] if (mCameraPhotoPath != null)
                } else if (intent.getClipData() == null) {
                    results = new Uri[]{Uri.parse(intent.getDataString())};
                } else { // handle multiple pictures as below
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    } // [Fim] for (int i = 0; i < clipData.getItemCount(); i++)
                } // [Fim] else // (intent.getClipData() == null)
            } // [Fim] if (resultCode == Activity.RESULT_OK)

            // The callback is answered and then cleared, so the next chooser request starts
            // without a pending callback.
            mUploadMessage.onReceiveValue(results);
            mUploadMessage = null;
        } // [Fim] if (requestCode == INPUT_FILE_REQUEST_CODE && mUploadMessage != null)
        else {
            super.onActivityResult(requestCode, resultCode, intent);
        } // [Fim] else
    } // [Fim] onActivityResult

    // Criar o arquivo onde foto pode ser salva
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp groups photos by time. createTempFile also adds a unique part between the
        // prefix and ".jpg", so two captures in the same second don't collide.
        String imageFileName = "iPrisma_" + timeStamp;
        // The photo is created in the shared public Pictures directory instead of in app-private
        // storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    } // [Fim] createImageFile
} // [Fim] ActivityWebview
