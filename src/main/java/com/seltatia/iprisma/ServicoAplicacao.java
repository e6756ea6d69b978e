/*
 * Posts a Funcionalidade as JSON to endpoints under the static UrlServico and passes the response
 * back as a JSON string through RequisicaoCallback. Each call attaches a new Solicitacao built
 * from Shell.UsuarioLogado before sending. UrlServico is read at call time, so it must be set
 * before either method runs.
 */
package com.seltatia.iprisma;

import android.content.Context;

import com.seltatia.libcore.Funcionalidade;
import com.seltatia.libcore.HttpSend;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.Solicitacao;

import org.json.JSONObject;

public class ServicoAplicacao {
    public static String UrlServico = "";

    public static void ExecutarFuncionalidade(Context ctx, Funcionalidade funcionalidade, RequisicaoCallback reqCallback,boolean levantarException){
        String url = UrlServico + "/executarfuncionalidade";
        Solicitacao solicitacao = LibGeral.ObtemNovaSolicitacao(Shell.UsuarioLogado);
        // A missing VERSAO_APP yields the suffix "-null".
        solicitacao.UrlOrigem = "iPrismaAppAndroid" + "-" + Shell.InformacoesSistema.get("VERSAO_APP");
        funcionalidade.Add("Solicitacao", solicitacao);

        HttpSend.SendPost(ctx, url,  funcionalidade.GetFuncionalidadeJSON(),  new HttpSend.VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                // HttpSend must deliver a JSONObject here. It is turned back into a string, so
                // callers parse it themselves, as SincronizarParametros does with Gson.
                JSONObject json = (JSONObject)response;
                reqCallback.onReceiveData(json.toString());
            }

            @Override
            public void onErrorResponse(String error) {
                // With levantarException false the error is dropped and neither callback method
                // runs. Otherwise the message lists the URL, NomeFuncionalidade and the error
                // text.
                if(levantarException) {
                    String msg = "--- Detalhes ---";
                    msg += "\nUrl:\n" + url;
                    msg += "\n\nFuncionalidade:\n" + funcionalidade.Get("NomeFuncionalidade");
                    msg += "\n\nMensagem:";
                    msg += "\n" + error;
                    reqCallback.onReceiveError(msg);
                }
            }
        });
    }

    public static void ListarNegocio(Context ctx, Funcionalidade funcionalidade, RequisicaoCallback reqCallback,boolean levantarException){
        String url = UrlServico + "/listarnegocios";
        Solicitacao solicitacao = LibGeral.ObtemNovaSolicitacao(Shell.UsuarioLogado);
        funcionalidade.Add("Solicitacao", solicitacao);

        // Unlike ExecutarFuncionalidade, no UrlOrigem is set and errors go to an alert dialog, so
        // reqCallback.onReceiveError is never called from here.
        HttpSend.SendPost(ctx, url,  funcionalidade.GetFuncionalidadeJSON(), "argumentosJson",  new HttpSend.VolleyResponseListener() {

            @Override
            public void onResponse(Object response) {
                JSONObject json = (JSONObject)response;
                reqCallback.onReceiveData(json.toString());
            }

            @Override
            public void onErrorResponse(String error) {
                if(levantarException) {
                    String msg = "--- Detalhes ---";
                    msg += "\nUrl:\n" + url;
                    msg += "\n\nFuncionalidade:\n" +"ListarNegocios" ;
                    msg += "\n\nMensagem:";
                    msg += "\n" + error;
                    LibGeral.ShowAlert(ctx, "Erro ServicoAplicacao", msg);
                }
            }
        });
    }

    /**
     * onReceiveData gets the raw response JSON, and onReceiveError gets the detail text built in
     * ExecutarFuncionalidade.
     */
    public interface RequisicaoCallback{
        void onReceiveData(String returnJsonString);
        void onReceiveError(String error);
    }
}
