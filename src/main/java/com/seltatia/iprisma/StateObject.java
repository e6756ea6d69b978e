package com.seltatia.iprisma;

import com.seltatia.libcore.Conta;
import com.seltatia.libcore.Usuario;

/**
 * Snapshot of Shell session fields serialized with Gson under APP_SHELL_STATE. Field names are the
 * JSON keys, so renaming them breaks restoring saved state.
 */
public class StateObject
{
  public Conta    ContaLogada;
  public Usuario  UsuarioLogado;
  public boolean  NavegandoWebView;
  public String   UrlMobileAtual;
  public String   UrlMobileInicial;

  /**
   * Cria um novo objeto de estado do sistema representando o status atual do runtime
   */
  public StateObject()
  {
    ContaLogada = Shell.ContaLogada;
    UsuarioLogado = Shell.UsuarioLogado;
    NavegandoWebView = Shell.NavegandoWebView;
    UrlMobileAtual = Shell.UrlWebviewAtual;
    UrlMobileInicial = Shell.UrlWebviewInicial;
  }
  /**
   * Restaura no runtime do sistema o estado atual do objeto
   */
  public void restoreToShell()
  {
    Shell.ContaLogada = ContaLogada;
    Shell.UsuarioLogado = UsuarioLogado;
    Shell.NavegandoWebView = NavegandoWebView;
    Shell.UrlWebviewAtual = UrlMobileAtual;
    Shell.UrlWebviewInicial = UrlMobileInicial;
  }
}
