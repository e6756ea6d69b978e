package com.seltatia.iprisma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.seltatia.iprisma.activities.ActivityCadastro;
import com.seltatia.iprisma.activities.ActivityHome;
import com.seltatia.iprisma.activities.ActivityInfoApp;
import com.seltatia.iprisma.activities.ActivityWebview;
import com.seltatia.iprisma.database.DBHelper;
import com.seltatia.libcore.AutenticacaoResponse;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.DeeplinkResult;
import com.seltatia.libcore.Funcionalidade;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.Objeto;
import com.seltatia.libcore.Plataforma;
import com.seltatia.libcore.Usuario;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Application-wide session state kept in static fields and shared by activities and request
 * callbacks. StateObject persists a subset of it.
 */
public class Shell
{
  /**
   * Conta logada no sistema
   */
  public static Conta ContaLogada;
  /**
   * Usuário logado em uma conta
   */
  public static Usuario UsuarioLogado;
  /**
   * Indica se o Webview está sendo inicializado a partir do estado zero
   */
  public static boolean IsBootingApp = true;
  /**
   * Última página ou fragment aberto em exibição
   */
  public static String PageAtual = "";
  /**
   * Endereço solicitado para o webview
   */
  public static String UrlWebviewAtual = "";
  /**
   * Endereço inicial de acesso ao webview desde o carregamento
   */
  public static String UrlWebviewInicial = "";
  /**
   * Indica se a webview esta navegando na busca de algum endereço ou se está ociosa
   */
  public static boolean NavegandoWebView;
  /**
   * Não exibe barras (menu e navbar) no sistema
   */
  public static boolean ModoFullscreen;
  /**
   * Armazena os dados do estado atual do deeplink
   */
  public static LibGeral.DeeplinkStatus StatusDeeplink = LibGeral.DeeplinkStatus.INATIVO;
  /**
   * Armazena a requisição de deeplink recebida
   */
  public static Uri DeepLinkRequest;
  /**
   * Armazena informações básicas do app e dispositivo
   */
  public static ArrayMap<String, String> InformacoesSistema = new ArrayMap<>();
  /**
   * COntém as configurações gerais da aplicação
   */
  public static ArrayMap<String, String> Parametros          = new ArrayMap<>();

  /**
   * Persistência de objetos locais
   */
  public static DBHelper Database = null;


  /**
   * Autentica uma conta logada e torna disponível para o uso do sistema
   *
   * @param context
   */
  public static void AutenticarContaLocal(Context context, Conta conta)
  {
    Funcionalidade fun = GetFuncionalidadeAutenticacaoConta(conta);
    // The trimmed URL is kept in the static field used by later requests.
    ServicoAplicacao.UrlServico = conta.UrlServico.trim();

    ServicoAplicacao.RequisicaoCallback callback = new ServicoAplicacao.RequisicaoCallback()
    {
      @Override
      public void onReceiveError(String message)
      {
        LibGeral.ShowAlert(context, "Erro ServicoAplicacao", message);
        // While still on the registration or login page, only the busy indicator is hidden so the
        // user can retry. On any other page the session is ended.
        if (PageAtual != null && (PageAtual.equals("PageCadastroConta") || PageAtual.equals("PageLogin")))
          HideBusy(context);
        else
          Shell.Logout(context);
      }

      @Override
      public void onReceiveData(String response)
      {
        AutenticacaoResponse resposta = null;
        boolean valida = false;
        try
        {
          // A parse exception leaves valida false, so verification is skipped. A null result, as
          // Gson gives for empty input, is skipped too and shows no message.
          resposta = new Gson().fromJson(response, AutenticacaoResponse.class);
          valida = true;
        }
        catch (Exception ex)
        {
          LibGeral.ShowAlert(context, "Erro Login - Shell", "Erro ao converter retorno do servidor no App.\n" + ex.getMessage());
          if (PageAtual != null && (PageAtual.equals("PageCadastroConta") || PageAtual.equals("PageLogin")))
            HideBusy(context);
          else
            Shell.Logout(context);
        }

        if (valida && resposta != null)
          VerificarContaAutenticada(resposta, conta, context);
      }
    };
    ServicoAplicacao.ExecutarFuncionalidade(context, fun, callback, true);
  }
  /**
   * Verifica o token atual da Conta e instancia objetos do usuário logado
   *
   * @param contaLocal
   * @param context
   */
  public static void VerificarContaAutenticada(AutenticacaoResponse resposta, Conta contaLocal, Context context)
  {
    // The server's copy becomes the account in use, so fields kept only locally (password, URLs,
    // identifiers, description) are copied onto it before it is saved.
    Conta conta = resposta.Conta;

    if (LibGeral.Preenchido(contaLocal))
    {
      conta.Senha = contaLocal.Senha;
      conta.UrlCliente = contaLocal.UrlCliente;
      conta.UrlServico = contaLocal.UrlServico;
      conta.IdentificadorContaPrisma = contaLocal.IdentificadorContaPrisma;
      conta.NomeContaServico = contaLocal.NomeContaServico;
      conta.Descricao = contaLocal.Descricao;
    }

    // On failure the logged account is cleared. Logout happens only during the first boot, so
    // later failures keep the user on the current screen.
    if (resposta.Usuario == null || resposta.Exception != null)
    {
      ShowErroAutenticacao(resposta, context);

      ContaLogada = null;
      if (IsBootingApp)
        Logout(context);
    }
    else
    {
      UsuarioLogado = resposta.Usuario;
      if (PageAtual.equals("PageCadastroConta"))
      {
        LibGeral.ShowToast(context, "Conta Salva com sucesso");
      }

      if (conta.Valida)
      {
        Conta backup = LibApp.CarregarContaDB(context, conta.IdConta);
        if (LibGeral.Preenchido(backup))
        {
          // Local-only preferences survive from the stored copy. IdPlataforma 0 means the response
          // chose no platform, so the locally chosen one is kept.
          conta.UtilizaUrlOriginal = backup.UtilizaUrlOriginal;
          conta.ModoDev = backup.ModoDev;
          //  Substitui a conta Prisma pelo id do banco de dados local
          if (conta.IdPlataforma == 0)
            conta.IdPlataforma = backup.IdPlataforma;
        }

        VerificarPlataformas(context, resposta.Plataformas, conta);
      }
      else
      {
        LibApp.SalvarContaDB(context, conta);
        LibGeral.ShowAlert(context, "Alerta!", "Esta conta precisa ser validada pela retaguarda!");
      }
    }

    // This runs on both the success and failure paths. Once the first response has been handled,
    // later authentication failures no longer force a logout.
    HideBusy(context);
    IsBootingApp = false;
  }
  /**
   * Does nothing when the context has no activity or the layout has no busy_box.
   */
  public static void ShowBusy(Context context)
  {
    Activity atual = LibApp.GetActivityFromContext(context);
    if (atual != null)
    {
      LinearLayout box = atual.findViewById(R.id.busy_box);
      if (box != null)
        box.setVisibility(View.VISIBLE);
    }
  }
  public static void HideBusy(Context context)
  {
    Activity atual = LibApp.GetActivityFromContext(context);
    if (atual != null)
    {
      LinearLayout box = atual.findViewById(R.id.busy_box);
      if (box != null)
        box.setVisibility(View.GONE);
    }
  }
  /**
   * Verifica a chave de plataforma salva para a conta
   *
   * @param context         Contexto da aplicação
   * @param listaPlataformas    Lista de plataformas vinculadas para a conta atual
   * @param conta           Conta que será verificada
   */
  public static void VerificarPlataformas(Context context, ArrayList<Plataforma> listaPlataformas, Conta conta)
  {
    // Precondition: listaPlataformas is not null. An empty list clears the platform. A saved id
    // must appear in the list or it is cleared. Id 0 with one platform selects it automatically.
    // Several platforms open the selection dialog.
    if (listaPlataformas.size() == 0)
    {
      LibGeral.ShowAlert(context, "Alerta", "Nenhuma Plataforma vinculada para este usuário.");
      conta.IdPlataforma = 0;
      conta.NomePlataforma = "";
      conta.Plataforma = null;

      LibApp.SalvarContaDB(context, conta);
    }
    else if (conta.IdPlataforma > 0) //  Verifica a validade da plataforma informada
    {
      //  Tenta localizar a plataforma para a conta
      boolean contaValida = false;
      for (Plataforma plataforma : listaPlataformas)
      if (plataforma.IdPlataforma == conta.IdPlataforma)
      {
        conta.Plataforma = plataforma;
        conta.NomePlataforma = plataforma.Plataforma;

        RealizarLoginInterno(conta, context);
        contaValida = true;
        break;
      }

      if (!contaValida)
      {
        LibGeral.ShowAlert(context, "Alerta", "A plataforma selecionada deste usuário não é válida.\nTroque a plataforma.");
        conta.IdPlataforma = 0;
        conta.NomePlataforma = "";
        conta.Plataforma = null;

        LibApp.SalvarContaDB(context, conta);
      }
    }
    else if (listaPlataformas.size() == 1) //  Registra a plataforma automaticamente quando houver apenas uma
    {
      // The automatic choice sets the id, object and name.
      Plataforma unica = listaPlataformas.get(0);
      conta.IdPlataforma = unica.IdPlataforma;
      conta.Plataforma = unica;
      conta.NomePlataforma = unica.Plataforma;

      RealizarLoginInterno(conta, context);
    }
    else
    {
      ExibirDialogSelecaoPlataforma(context, conta, listaPlataformas);
    }
  }
  /**
   *  may be open an alert to user select the company
   */
  public static void RealizarLoginInterno(Conta conta, Context context)
  {
    // Nothing happens when the account cannot be saved.
    if (LibApp.SalvarContaDB(context, conta))
    {
      if (conta.IdPlataforma > 0)
      {
        LibApp.SalvarContaLogada(context, conta);
        ContaLogada = conta;
        ServicoAplicacao.UrlServico = conta.UrlServico;

        // A pending deeplink takes the place of the default webview. Both fields are reset
        // afterwards, so the link is replayed only once.
        if (LibGeral.Preenchido(DeepLinkRequest))
          ExecutarDeeplink(DeepLinkRequest, context);
        else
          AbrirWebview(context, 0, 0, null);

        DeepLinkRequest = null;
        StatusDeeplink = LibGeral.DeeplinkStatus.INATIVO;
      }
      else
        ExibirDialogSelecaoPlataforma(context, conta);
    }
  }
  /**
   * Cria e retorna um novo objeto de funcionalidade para autenticar o token da conta informado
   *
   * @param conta
   * @return
   */
  public static Funcionalidade GetFuncionalidadeAutenticacaoConta(Conta conta)
  {
    //  Cria a requisição de autenticação no servidor
    Funcionalidade fun = new Funcionalidade("AutentificarAppConta");
    fun.Add("IdentificadorContaPrisma", conta.IdentificadorContaPrisma);
    fun.Add("UrlServico", conta.UrlServico);
    fun.Add("UrlOrigem", conta.UrlCliente);
    fun.Add("Conta", conta);

    return fun;
  }
  public static void ExibirDialogSelecaoPlataforma(Context context, Conta conta)
  {
    Funcionalidade fun = GetFuncionalidadeAutenticacaoConta(conta);
    ServicoAplicacao.UrlServico = conta.UrlServico;
    ServicoAplicacao.RequisicaoCallback callback = new ServicoAplicacao.RequisicaoCallback()
    {
      @Override
      public void onReceiveError(String message)
      {
        LibGeral.ShowAlert(context, "Erro ServicoAplicacao", message);
      }

      @Override
      public void onReceiveData(String response)
      {
        try
        {
          AutenticacaoResponse resposta = new Gson().fromJson(response, AutenticacaoResponse.class);
          if (LibGeral.Vazio(resposta.Exception))
            ExibirDialogSelecaoPlataforma(context, conta, resposta.Plataformas);
          else
            ShowErroAutenticacao(resposta, context);
        }
        catch (Exception ex)
        {
          LibGeral.ShowAlert(context, "Erro Plataformas", "Erro ao converter retorno do servidor no App.\n" + ex.getMessage());
        }
      }
    };

    ServicoAplicacao.ExecutarFuncionalidade(context, fun, callback, true);
  }
  public static void ExibirDialogSelecaoPlataforma(Context context, Conta conta, ArrayList<Plataforma> listaPlataformas)
  {
    //  Converte para objetos a lista de plataformas enviada
    ArrayList<Objeto> objetos = new ArrayList<>();
    // A null list opens the dialog with no options.
    if (listaPlataformas != null)
    {
      for (Plataforma plt : listaPlataformas)
      {
        Objeto obj = new Objeto();

        obj.Id = plt.IdPlataforma;
        obj.Descricao = plt.Plataforma;
        obj.Url = plt.UrlCliente;
        obj.Imagem = plt.UrlImagem;
        obj.Ativo = plt.Disponivel;

        objetos.add(obj);
      }
    }

    DialogSelecaoNegocio dialog = new DialogSelecaoNegocio(context, "Plataformas", objetos);
    dialog.Listeners = (negocios) ->
    {
      // Only the first selected item is used, and an empty selection does nothing.
      if (negocios.size() > 0)
        SetarPlataformaConta(context, conta, negocios.get(0));
    };
    dialog.show();
  }
  /**
   * After saving, the account is authenticated again, so VerificarPlataformas checks the chosen id
   * against the server's list before login.
   */
  public static void SetarPlataformaConta(Context context, Conta conta, Objeto plataformaSelecionada)
  {
    Plataforma plataforma = Plataforma.createPlataformaFromObjeto(plataformaSelecionada);

    conta.IdPlataforma = plataformaSelecionada.Id;
    conta.Plataforma = plataforma;
    conta.NomePlataforma = plataforma.Plataforma;

    //  Grava as modificações
    LibApp.SalvarContaDB(context, conta);

    //  Recarrega a aplicação para a mesma conta e realiza novamente o login
    AutenticarContaLocal(context, conta);
  }

  /**
   * Ids of zero or less and an empty view name are left out of the intent extras.
   */
  public static void AbrirWebview(Context context, int idDocumento, int idAmbiente, String viewName)
  {
    Intent webview = new Intent(context, ActivityWebview.class);
    if (idDocumento > 0)
      webview.putExtra("IdDocumento", idDocumento);
    if (idAmbiente > 0)
      webview.putExtra("IdAmbiente", idAmbiente);
    if (LibGeral.Preenchido(viewName))
      webview.putExtra("ViewName", viewName);

    context.startActivity(webview);
  }

  /**
   * Executa o logout do usuário da aplicação
   *
   * @param context
   */
  public static void Logout(Context context)
  {
    // Clearing APP_SHELL_STATE keeps restoreAppInstance from bringing the logged account back
    // after logout.
    try
    {
      //  Remove a conta que será relouga
      LibApp.RemoverContaLogada(context);

      //  Desativa os parâmetros atuais de navegação
      LibGeral.SetParametro("APP_SHELL_STATE", null, context);

      //  Limpa o estado da sessão e redireciona para a tela inicial
      PageAtual = null;
      ContaLogada = null;
      UsuarioLogado = null;
      UrlWebviewAtual = "";
      UrlWebviewInicial = "";
      NavegandoWebView = false;

      Intent appHome = new Intent(context, ActivityHome.class);
      // CLEAR_TOP finishes any activities above an existing ActivityHome in the task.
      appHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      context.startActivity(appHome);
    }
    catch (Exception ex)
    {
      LibGeral.ShowToast(context, "Não foi possível fazer logout, reinicie o app\n" + ex.getMessage());
    }
  }
  /**
   * No account logs out. A missing UrlMobile forces full authentication. Otherwise the activity
   * restarts with its own intent and no animation.
   */
  public static void AtualizarCommand(Context context, Activity activity)
  {
    if (ContaLogada == null)
      Logout(context);
    else
    {
      if (!LibGeral.Preenchido(ContaLogada.UrlMobile))
      {
        AutenticarContaLocal(context, ContaLogada);
      }
      else
      {
        //  Tenta obter através do contexto a activity atual
        if (activity == null)
          activity = LibGeral.GetActivityFromContext(context);

        //  Força o carregamento completo da atividade
        if (activity != null)
        {
          Intent current = activity.getIntent();
          current.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          activity.finish();
          activity.startActivity(current);
        }
      }
    }
  }
  public static void VoltarCommand(Context context)
  {
    VoltarCommand(context, null);
  }
  public static void VoltarCommand(Context context, Activity activity)
  {
    //  Tenta obter através do contexto a activity atual
    if (activity == null)
      activity = LibGeral.GetActivityFromContext(context);

    //  Encerra a atividade atual
    if (activity != null)
      activity.finish();
  }
  /**
   * Executa a rotina de deeplink e realiza login da instalação se for válida, além de
   * redirecionar para a página de documento ou ambiente
   *
   * @param deeplink
   * @param context
   */
  public static void ExecutarDeeplink(Uri deeplink, Context context)
  {
    if (deeplink != null)
    {
      DeeplinkResult resultado = LibGeral.GetParametrosDeepLink(deeplink.toString());
      if (resultado != null)
      {
        if (LibGeral.Preenchido(resultado.Erro))
        {
          LibGeral.ShowToast(context, resultado.Erro);
        }
        else
        {
          // The flags depend on the stored account. A different login or service URL (compared
          // case-insensitively, so "user1" matches "USER1") leads to registration. A link with
          // login or URL but no stored account also leads to registration. A matching account with
          // a document, ambiente or view re-authenticates.
          Conta conta = LibApp.GetContaLogada(context);

          //  Configura as flags de login e cadastro
          boolean cadastrarConta = false;
          boolean autenticarConta = (conta == null);

          if ((LibGeral.Preenchido(resultado.UrlServico) || LibGeral.Preenchido(resultado.Login)) && conta != null)
          {
            String userAtual = conta.Login.toUpperCase();
            String servicoAtual = conta.UrlServico.toUpperCase();

            if (!userAtual.equals(resultado.Login.toUpperCase()) || !servicoAtual.equals(resultado.UrlServico.toUpperCase()))
            {
              cadastrarConta = true;
              autenticarConta = true;
            }
            else if (resultado.IdDocumento > 0 || resultado.IdAmbiente > 0 || LibGeral.Preenchido(resultado.ViewName))
              autenticarConta = true;
          }
          else if (LibGeral.Preenchido(resultado.Login) || LibGeral.Preenchido(resultado.UrlServico))
            cadastrarConta = true;

          //  Acessa a tela de cadastro de conta através do deeplink ou autentica a conta padrão única
          if (cadastrarConta)
          {
            // The registration path discards the logged account and any pending link.
            // ActivityCadastro receives the parsed result as the "Deeplink" extra.
            StatusDeeplink = LibGeral.DeeplinkStatus.CADASTRAR_CONTA;

            DeepLinkRequest = null;
            ContaLogada = null;
            UsuarioLogado = null;

            LibApp.RemoverContaLogada(context);

            Intent intent = new Intent(context, ActivityCadastro.class);
            intent.putExtra("Deeplink", resultado);
            context.startActivity(intent);
          }
          else
          {
            if (autenticarConta && conta != null)
            {
              LibApp.SalvarContaLogada(context, conta);
              ContaLogada = conta;
              ServicoAplicacao.UrlServico = conta.UrlServico;
            }

            // With no account, the link is kept in DeepLinkRequest with status AGUARDANDO_LOGIN.
            // RealizarLoginInterno replays it after the next successful login and then clears it.
            if (ContaLogada != null)
            {
              DeepLinkRequest = null;
              StatusDeeplink = LibGeral.DeeplinkStatus.INATIVO;
              AbrirWebview(context, resultado.IdDocumento, resultado.IdAmbiente, resultado.ViewName);
            }
            else
            {
              LibGeral.ShowToast(context, "Selecione uma conta para entrar.");

              StatusDeeplink = LibGeral.DeeplinkStatus.AGUARDANDO_LOGIN;
              DeepLinkRequest = deeplink;
            }
          }
        }
      }
    }
  }
  /**
   * Exibe uma caixa de diálogo padrão para informar ao usuário
   *
   * @param context
   */
  public static void InfoAlert(Context context, String title, String message)
  {
    // The alert footer carries the app version and the current date and time.
    String versao = "Versão App: " + InformacoesSistema.get("VERSAO_APP");
    versao += "\n" + LibGeral.ToDatetimeString(new Date());

    LibGeral.ShowAlert(context, title, message, versao);
  }
  /**
   * Define os valores dos parâmetros para uso do sistema
   * @param parametros
   */
  public static void DefineParametros(String parametros)
  {
    // An empty result keeps the current Parametros. Malformed JSON makes Gson throw, which is not
    // caught here.
    ArrayMap<String, String> resultado = new Gson().fromJson(parametros, ArrayMap.class);

    //  Altera os valores apenas se a conversão for possível
    if (LibGeral.Preenchido(resultado))
      Parametros = resultado;
  }
  /**
   * Define os parâmetros padrões para o sistema
   */
  public static void DefineParametrosPadroes(Context context)
  {
    //  Inclui o suporte na lista padrão
    Parametros.put("UrlSuporte", "https://suporte.example");

    // Stored so restoreAppInstance can reload the parameters when the map is empty.
    LibGeral.SetParametro("Parametros", new Gson().toJson(Parametros), context);
  }
  /**
   * Representa informações pessoais do usuário informando dados de configuração e dispositivo
   */
  public static void AbrirInformacoesSistema(Context context)
  {
    Intent info = new Intent(context, ActivityInfoApp.class);
    context.startActivity(info);
  }
  /**
   * Insertion order is display order, so device information appears in the middle. Optional values
   * are omitted when blank, but "Conta" and "URL Cliente" are always added for a non-null account.
   */
  public static LinkedHashMap<String, String> GetCompleteSystemInfo(Context context, Conta conta)
  {
    LinkedHashMap<String, String> informacoes = new LinkedHashMap<>();
    String urlOrigem = null;
    String identificadorContaLocal = null;
    String identificadorContaPrisma = null;
    String nomeContaServico = null;

    if (conta != null)
    {
      informacoes.put("Conta", conta.Descricao + " (" + conta.IdConta + ")");
      informacoes.put("URL Cliente", conta.UrlMobile);

      urlOrigem = conta.UrlClienteInicial;

      identificadorContaLocal = conta.Identificador;
      identificadorContaPrisma = conta.IdentificadorContaPrisma;
      nomeContaServico = conta.NomeContaServico;
    }
    if (LibGeral.Preenchido(UrlWebviewAtual))
      informacoes.put("URL Atual [WebView]", UrlWebviewAtual);
    if (LibGeral.Preenchido(urlOrigem))
      informacoes.put("URL Origem", urlOrigem);
    if (LibGeral.Preenchido(ServicoAplicacao.UrlServico))
      informacoes.put("URL Serviço", ServicoAplicacao.UrlServico);
    if (LibGeral.Preenchido(nomeContaServico))
      informacoes.put("Nome Conta Prisma", nomeContaServico);
    LibGeral.GetDeviceInfo(context, BuildConfig.VERSION_NAME, informacoes);
    if (LibGeral.Preenchido(identificadorContaLocal))
      informacoes.put("Identificador Conta Local", identificadorContaLocal);
    if (LibGeral.Preenchido(identificadorContaPrisma))
      informacoes.put("Identificador Conta Prisma", identificadorContaPrisma);

    return informacoes;
  }

  public static void ShowErroAutenticacao(AutenticacaoResponse resposta, Context context)
  {
    //  Exibe a mensagem de erro de autenticação
    String erro = (LibGeral.Preenchido(resposta.Mensagem) ? "\n" + resposta.Mensagem : "");
    if (resposta.Exception != null)
      erro += "\n" + resposta.Exception.MessagemUsuario;

    // Used only when the response has neither a message nor an exception. The service URL is
    // always appended.
    if (erro.isEmpty())
      erro = "Login e/ou Senha inválido(s).";

    erro = "Erro de Autenticação:" + erro;
    erro += "\n\nURL Serviço:\n" + resposta.UrlServico;

    LibGeral.ShowAlert(context, "Erro!", erro);
  }

  /**
   * Serializes a StateObject snapshot of the current static state.
   */
  public static void saveAppInstance(Context context)
  {
    LibGeral.SetParametro("APP_SHELL_STATE", new Gson().toJson(new StateObject()), context);
  }
  /**
   * The saved state is restored first. Information and parameter maps are refilled only when null
   * or empty, and the database helper is created only once.
   */
  public static void restoreAppInstance(Context context)
  {
    String estado = LibGeral.GetParametro("APP_SHELL_STATE", context);

    StateObject state = new Gson().fromJson(estado, StateObject.class);
    if (state != null)
      state.restoreToShell();

    if (InformacoesSistema == null || InformacoesSistema.size() == 0)
      InformacoesSistema = LibGeral.GetDeviceInfo(context, BuildConfig.VERSION_NAME);
    if (Parametros == null || Parametros.size() == 0)
    {
      //  Recarrega os parâmetros desta instância com o último estado ou volta ao padrão do sistema
      String parametros = LibGeral.GetParametro("Parametros", context);
      // The stored value is read before synchronization, so DefineParametros applies the
      // previously stored string.
      LibApp.SincronizarParametros(context);
      if (LibGeral.Preenchido(parametros))
        DefineParametros(parametros);
    }
    if (Database == null)
      Database = new DBHelper(context);
  }
}
