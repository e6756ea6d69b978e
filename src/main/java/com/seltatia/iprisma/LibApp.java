/*
 * Static helpers for app-wide storage and service setup. They sync parameters from the service,
 * save and read accounts in the database table AppConta through Shell.Database, keep the logged-in
 * account and an error log in TinyDB, and open DialogMenuCatraca from any context. Shell.Database
 * is shared static state: SalvarContaDB creates it on demand, while the loaders return empty
 * results until it exists. The TinyDB keys ContaLogada and LogsErro tie each save method to its
 * matching read and remove.
 */
package com.seltatia.iprisma;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mukesh.tinydb.TinyDB;
import com.seltatia.iprisma.database.DBHelper;
import com.seltatia.libcore.Conta;
import com.seltatia.libcore.Funcionalidade;
import com.seltatia.libcore.LibGeral;
import com.seltatia.libcore.Parametro;

import java.util.ArrayList;
import java.util.Date;

public class LibApp {

    /**
     * Asks the service for the app's parameters and stores them, NomeParametro to Valor, as the
     * JSON map under "Parametros" for the next start to apply. Errors are dropped, so a start
     * without network goes on.
     */
    public static void SincronizarParametros(Context context){
        // The request takes its address when it is sent, so the session's service URL is put back
        // right after.
        String urlServico = ServicoAplicacao.UrlServico;
        ServicoAplicacao.UrlServico = GetUrlApi(context);
        ServicoAplicacao.ExecutarFuncionalidade(context, new Funcionalidade("ObterParametrosApp"), new ServicoAplicacao.RequisicaoCallback() {
            @Override
            public void onReceiveData(String returnJsonString) {
                JsonObject resposta = new Gson().fromJson(returnJsonString, JsonObject.class);
                if (resposta.has("Parametros")) {
                    ArrayMap<String, String> parametros = new ArrayMap<>();
                    for (Parametro parametro : new Gson().fromJson(resposta.get("Parametros"), Parametro[].class))
                        parametros.put(parametro.NomeParametro, parametro.Valor);
                    LibGeral.SetParametro("Parametros", new Gson().toJson(parametros), context);
                }
            }

            @Override
            public void onReceiveError(String error) {
            }
        }, false);
        ServicoAplicacao.UrlServico = urlServico;
    }

    /**
     * The service API address: the stored "UrlApi" parameter, or https://api.example when it is
     * not set.
     */
    public static String GetUrlApi(Context context){
        String urlApi = LibGeral.GetParametro("UrlApi", context);
        return LibGeral.Preenchido(urlApi) ? urlApi : "https://api.example";
    }

    /**
     * Opens Shell.Database on first use and returns what Salvar reports for AppConta. A null
     * account, or one whose getValuesToSql gives null, shows an error alert naming the cause and
     * returns false.
     */
    public static boolean SalvarContaDB(Context context, Conta conta){
        String msg = "";

        if(conta!=null){
            if(Shell.Database==null){
                Shell.Database = new DBHelper(context);
            }
            ContentValues values = conta.getValuesToSql();
            if(values!=null){
                return Shell.Database.Salvar("AppConta",values, context);
            }else{
                msg = "parâmetro 'conta.getValuesSql' retornou nulo.";
            }
        }else{
            msg = "parâmetro 'conta' está nulo em SalvarContaDB.";
        }
        LibGeral.ShowAlert(context,"Erro","Problema ao Salvar Conta: " + msg);
        return false;
    }

    public static ArrayList<Conta> CarregarContasDB(Context context){
        ArrayList<Conta> result = new ArrayList<>();
       // Unlike SalvarContaDB this does not open the database, so until it has been created the
       // result is an empty list.
       if(Shell.Database!=null){
           // Sorts case-insensitively by Descricao, with ties broken by NomeContaServico.
           String orderBy = "A.Descricao COLLATE NOCASE ASC, A.NomeContaServico COLLATE NOCASE ASC";
           ArrayList<ArrayMap<String, Object>> contas = Shell.Database.Listar("AppConta",null,orderBy, context);
           if(LibGeral.Preenchido(contas)){
               for (ArrayMap<String, Object> conta : contas){
                   result.add(new Conta(conta));
               }
           }
       }
       return result;
    }

    public static Conta CarregarContaDB(Context context, int idConta){
        // Returns an empty Conta, not null, when the database is not open or no row matches; if
        // several rows come back, the last one wins.
        Conta result = new Conta();
        if(Shell.Database!=null){
            // For idConta 7 this builds the text A.IdConta = 7, passed as the single entry of the
            // argument array to Listar.
            String condition ="A.IdConta = "+String.valueOf(idConta) ;
            String[] conditionArgs = {condition};
            ArrayList<ArrayMap<String, Object>> contas = Shell.Database.Listar("AppConta", conditionArgs, null, context);
            if(LibGeral.Preenchido(contas)){
                for (ArrayMap<String, Object> conta : contas){
                    result = new Conta(conta);
                }
            }
        }
        return result;
    }

    public static void AbrirMenuCatraca(Context context, Activity activity){
        try {
            if(context!=null){
                // A null activity is resolved from the context. If none is found the dialog is not
                // shown, and any exception while building or showing it is only logged.
                if(activity==null) {
                    activity = GetActivityFromContext(context);
                }
                if(activity!=null){
                    new DialogMenuCatraca(activity,context).show();
                }
            }
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }
    }

    public static Activity GetActivityFromContext(Context context) {
        if(context==null){
            return null;
        }
        try {
            // Unwraps nested ContextWrappers, such as a theme wrapper around an Activity, until an
            // Activity is found. The loop ends with null when the chain reaches a base context
            // that is not a wrapper, as for the application context.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }

    public static boolean SalvarContaLogada(Context context, Conta conta){
        try {
            // Stores the whole account under ContaLogada, replacing any earlier one;
            // GetContaLogada reads it back and RemoverContaLogada deletes it.
            TinyDB tinyDB = new TinyDB(context);
            tinyDB.putObject("ContaLogada", conta);
        }catch (Exception e){
            LibGeral.ShowToast(context,"Erro ao Salvar Conta Logada:" + e.getMessage());
            return false;
        }
        return true;
    }

    public static Conta GetContaLogada(Context context){
        Conta result = null;
        TinyDB tinyDB = new TinyDB(context);
        // Returns null when nothing is stored. Only a NullPointerException is caught here, with a
        // toast, so other failures reach the caller.
        try {
            if(tinyDB.contains("ContaLogada")) {
                Object conta = tinyDB.getObject("ContaLogada",Conta.class);
                if(LibGeral.Preenchido(conta)){
                    result = (Conta) conta;
                }
            }
        }catch (NullPointerException e){
            LibGeral.ShowToast(context,"Erro ao Carregar ContaLogada:" + e.getMessage());
        }
        return result;
    }

    public static void RemoverContaLogada(Context context){
        // Failures are ignored, so callers get no sign of a failed removal.
        try {
            TinyDB tinyDB = new TinyDB(context);
            tinyDB.remove("ContaLogada");
        }catch (Exception e){
        }
    }

    public static void SalvarLogErro(Context context,String values){
        try {
            TinyDB tinyDB = new TinyDB(context);
            // Reads the whole list, appends one entry of timestamp, newline and text, and writes
            // the list back under LogsErro; LimparLogsErros removes it all.
            ArrayList<String> list = CarregarLogsErro(context);
            list.add(LibGeral.ToDatetimeString(new Date()) +"\n"+values);
            tinyDB.putListString("LogsErro",list);
        } catch (Exception e) {
            LibGeral.ShowToast(context,"Erro ao Salvar Log:" + e.getMessage());
        }
    }

    public static ArrayList<String> CarregarLogsErro(Context context){
        ArrayList<String> resultList = new ArrayList<>();
        try {
            TinyDB tinyDB = new TinyDB(context);
            resultList = tinyDB.getListString("LogsErro");

        } catch (Exception e) {
            // On failure the empty list created above is returned, so SalvarLogErro can still
            // append to it.
            Toast.makeText(context,"Erro ao Carregar Logs:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return resultList;
    }

    public static void LimparLogsErros(Context context){
        try {
            TinyDB tinyDB = new TinyDB(context);
            tinyDB.remove("LogsErro");

        } catch (Exception e) {
            LibGeral.ShowToast(context,"Erro ao Limpar Logs:" + e.getMessage());
        }
    }

}
