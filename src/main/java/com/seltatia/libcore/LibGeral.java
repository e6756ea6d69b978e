/*
 * Static helpers shared across the library: device details for reports, toasts and alert or yes/no
 * dialogs, fixed-format date strings, loose conversions to booleans and ints, random identifiers,
 * new request objects, deep-link parsing, settings stored through TinyDB, display formatting of
 * list values and opening a file URL in another app. The methods keep no state between calls.
 * Several build on each other: ToDateString and ObtemNovaSolicitacao use ToDatetimeString, the
 * list adapters format values with ToDisplay, and the settings helpers report failures through
 * ShowAlert.
 */
package com.seltatia.libcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.tinydb.TinyDB;

import java.io.IOException;
import java.lang.Exception;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LibGeral {
    public enum DeeplinkStatus {
        INATIVO,
        AGUARDANDO_LOGIN,
        CADASTRAR_CONTA
    }

    /**
     * Fills the given map from the two-argument overload under display labels and returns that
     * same map. The three screen entries are added only when the other overload found an Activity,
     * which is when RESOLUCAO is present.
     */
    public static HashMap<String, String> GetDeviceInfo(Context contexto, String versaoApp, HashMap<String, String> mapInfo) {
        ArrayMap<String, String> map = GetDeviceInfo(contexto, versaoApp);
        mapInfo.put("Versão App", map.get("VERSAO_APP"));
        mapInfo.put("Versão Android", map.get("VERSAO_ANDROID"));
        mapInfo.put("Aparelho", map.get("APARELHO"));
        mapInfo.put("Modelo", map.get("MODELO"));
        if (map.containsKey("RESOLUCAO")) {
            mapInfo.put("Resolução", map.get("RESOLUCAO"));
            mapInfo.put("DPI", map.get("DPI"));
            mapInfo.put("Densidade Pixels", map.get("DENSIDADE_PX"));
        }

        return mapInfo;
    }

    /**
     * Build values are always filled. Screen values need an Activity reached from the context, so
     * a null context, or one that wraps no Activity, gives a map without the five screen keys.
     */
    public static ArrayMap<String, String> GetDeviceInfo(Context contexto, String versaoApp) {
        ArrayMap<String, String> mapInfo = new ArrayMap<String, String>();
        if (contexto != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = LibGeral.GetActivityFromContext(contexto);
            if (activity != null) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w = dm.widthPixels;
                int h = dm.heightPixels;
                int dpi = dm.densityDpi;
                float dens = dm.density; //densidade de pixels
                mapInfo.put("RESOLUCAO", w + "x" + h);
                mapInfo.put("DPI", dpi + "dpi");
                mapInfo.put("DENSIDADE_PX", String.valueOf(dens));
                // Width and height in dp are pixels divided by density, so 1080 px at density 2.0
                // gives "540.0".
                mapInfo.put("LARGURA_TELA", String.valueOf(w / dens));
                mapInfo.put("ALTURA_TELA", String.valueOf(h / dens));
            }
        }
        mapInfo.put("VERSAO_ANDROID", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        mapInfo.put("VERSAO_APP", versaoApp);
        mapInfo.put("APARELHO", Build.DEVICE);
        mapInfo.put("MODELO", Build.MODEL);

        return mapInfo;
    }

    public static Activity GetActivityFromContext(Context c) {
        try {
            if (c == null)
                return null;
            // Unwraps nested ContextWrapper layers through getBaseContext until an Activity turns
            // up. A context that is not a wrapper ends the walk with null.
            while (c instanceof ContextWrapper)
                if (c instanceof Activity)
                    return (Activity) c;
                else
                    c = ((ContextWrapper) c).getBaseContext();

            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void ShowToast(Context c, String msg) {
        ShowToast(c, msg, false);
    }

    /**
     * LENGTH_LONG unless shortLength is true; the two-argument overload always asks for the long
     * form.
     */
    public static void ShowToast(Context c, String msg, boolean shortLength) {
        int duracao = Toast.LENGTH_LONG;
        if (shortLength)
            duracao = Toast.LENGTH_SHORT;

        Toast.makeText(c, msg, duracao).show();
    }

    public static void ShowAlert(Context c, String titulo, String mensagem) {
        ShowAlert(c, titulo, mensagem, null);
    }

    /**
     * The message sits in a vertical layout at least 300 px tall, and a non-null extraInfo adds a
     * smaller, lighter text below it. Both texts are selectable so they can be copied. The single
     * neutral OK button only dismisses. Any exception while building or showing the dialog is
     * shown as a toast of its message instead of being thrown.
     */
    public static void ShowAlert(Context c, String titulo, String mensagem, String extraInfo) {
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(c);
            LinearLayout lila = new LinearLayout(c);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lila.setMinimumHeight(300);
            lila.setOrientation(LinearLayout.VERTICAL);
            lila.setLayoutParams(layoutParams);

            TextView txt = new TextView(c);
            txt.setText(mensagem);
            txt.setTextIsSelectable(true);
            txt.setTextSize(18);
            txt.setPadding(10, 5, 10, 5);
            txt.setTextColor(Color.parseColor("#444444"));

            lila.addView(txt);
            if (extraInfo != null) {
                TextView txtExtra = new TextView(c);
                txtExtra.setTextIsSelectable(true);
                txtExtra.setText(extraInfo);
                txtExtra.setPadding(15, 20, 15, 5);
                txtExtra.setTextSize(13);
                txtExtra.setTextColor(Color.parseColor("#888888"));
                lila.addView(txtExtra);
            }

            adb.setView(lila);
            final AlertDialog ad = adb.create();
            ad.setTitle(titulo);

            ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());

            ad.show();
        } catch (Exception ex) {
            ShowToast(c, ex.getMessage());
        }
    }

    /**
     * Only the SIM button runs the given listener; NÃO dismisses without calling back.
     */
    public static void ShowConfirm(Context c, String titulo, String mensagem, DialogInterface.OnClickListener sim) {
        AlertDialog.Builder adb = new AlertDialog.Builder(c);

        adb.setTitle(titulo);
        adb.setMessage(mensagem);

        adb.setPositiveButton("SIM", sim);
        adb.setNegativeButton("NÃO", (dialog, which) -> dialog.dismiss());

        adb.create().show();
    }

    /**
     * Month comes first and the clock is 12-hour with an AM/PM marker, so 14:07:09 is written as
     * 02:07:09 PM. Any exception while formatting yields the fixed fallback string.
     */
    public static String ToDatetimeString(Date data) {
        String retorno = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            retorno = sdf.format(data);
        } catch (Exception ex) {
            retorno = "01/01/1900 00:00:00 AM";
        }

        return retorno;
    }

    /**
     * The first 10 characters are the MM/dd/yyyy part, for the fallback string as well.
     */
    public static String ToDateString(Date data) {
        String retorno = ToDatetimeString(data);
        retorno = retorno.substring(0, 10);

        return retorno;
    }

    /**
     * Reorders a slash-separated date into dd/MM/yyyy. Null input, input of 8 characters or fewer,
     * or input with fewer than three slash parts returns the fallback. The month is always the
     * second part.
     */
    public static String AjustaDataJsonString(String data) {
        String retorno = "01/01/1900 00:00:00 AM";
        if (data != null && data.length() > 8) {
            String[] tokens = data.split("/");
            if (tokens.length > 2) {
                String dia = "01";
                String mes = tokens[1];
                String ano = "1900";
                // A first part of four or more characters means year first, so 'YYYY/M/DD hh:mm'
                // becomes 'DD/0M/YYYY'.
                if (tokens[0].length() >= 4) { //ano/mes/dia
                    ano = tokens[0];
                    // At most the first two characters of the last part are kept, which drops any
                    // trailing time text.
                    dia = tokens[2].substring(0, Math.min(2, tokens[2].length())).trim();
                } else if (tokens[2].length() >= 4) { //dia/mes/ano
                    // Day first: the year is the first four characters of the third part, so
                    // 'D/M/YYYY hh:mm' becomes '0D/0M/YYYY'.
                    ano = tokens[2].substring(0, 4);
                    dia = tokens[0];
                }

                // When neither branch matched, the default day 01 and year 1900 remain, while the
                // month still comes from the input. Month and day are padded to two digits.
                if (mes.length() < 2)
                    mes = "0" + mes;

                if (dia.length() < 2)
                    dia = "0" + dia;

                retorno = dia + "/" + mes + "/" + ano;
            }
        }

        return retorno;
    }

    /**
     * API 23 and later use Context.getColor; older versions fall back to Resources.getColor.
     */
    public static int GetCor(int idresource, Context c) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            return c.getColor(idresource);
        else
            return c.getResources().getColor(idresource);
    }

    /**
     * Java picks the overload by static type. A String held in an Object variable goes to the
     * Object versions, which check only for null, so there an empty string counts as filled.
     */
    public static boolean Vazio(String valor) {
        return !Preenchido(valor);
    }

    public static boolean Vazio(Object valor) {
        return !Preenchido(valor);
    }

    public static boolean Preenchido(String valor) {
        return (valor != null && !valor.isEmpty());
    }

    public static boolean Preenchido(Object valor) {
        return (valor != null);
    }

    /**
     * A list counts as filled only when it is non-null and has at least one element.
     */
    public static boolean Preenchido(ArrayList<?> lista) {
        return (lista != null && lista.size() > 0);
    }

    /**
     * A Boolean is unboxed; any other non-null value is cast to String and goes through the string
     * rules.
     */
    public static boolean ToBool(Object valor) {
        if (valor == null)
            return false;
        else if (valor instanceof Boolean)
            return (boolean) valor;
        else
            return ToBool((String) valor);
    }

    /**
     * True only for exactly "S", exactly "1", or "true" in any letter case. Anything else,
     * including "s" and null, gives false.
     */
    public static boolean ToBool(String valor) {
        return (valor != null && (valor.equals("S") || valor.equals("1") || valor.toLowerCase().equals("true")));
    }

    /**
     * Null, empty and unparsable text all give 0; for example "12.5" and " 7" both return 0.
     */
    public static int ToInt(String s) {
        int n = 0;
        if (!Vazio(s)) {
            try {
                n = Integer.parseInt(s);
            } catch (Exception ex) {
                n = 0;
            }
        }

        return n;
    }

    /**
     * A Double is truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. Any other value is
     * parsed from its String.valueOf text, so a Long 7 gives 7, while a Float 2.0 gives 0 because
     * "2.0" does not parse.
     */
    public static int ToInt(Object valor) {
        int retorno = 0;
        if (valor != null) {
            try {
                if (valor instanceof Double)
                    retorno = (int) ((double) valor);
                else
                    retorno = Integer.parseInt(String.valueOf(valor));
            } catch (Exception ex) {
                retorno = 0;
            }
        }

        return retorno;
    }

    /**
     * Math.random() + 1 lies in [1, 2), so the product lies in [0x10000, 0x20000) and its hex form
     * has five digits, the first being 1. Dropping that digit leaves four hex digits with leading
     * zeros kept. For 0.25: 1.25 × 65536 = 81920 = 0x14000, giving "4000".
     */
    public static String CriaRandomPart() {
        return Integer.toHexString((int) ((Math.random() + 1) * 0x10000)).substring(1);
    }

    /**
     * Five dash-separated groups of random four-digit hex parts, with the current day of week,
     * month index and millisecond time mixed in. The length varies, because those numbers are
     * written without padding.
     */
    public static String GetGuid() {
        Date date = new Date();
        String guid =
                CriaRandomPart() + CriaRandomPart() + "-" +
                        CriaRandomPart() + date.getDay() + "-" +
                        CriaRandomPart() + date.getMonth() + "-" +
                        CriaRandomPart() + "-" +
                        CriaRandomPart() + date.getTime() + CriaRandomPart() + CriaRandomPart();

        return guid;
    }

    /**
     * A null user is replaced by a placeholder user built here, so the request always has a user
     * and a login. Each call gets a new identifier from GetGuid and a creation time from
     * ToDatetimeString.
     */
    public static Solicitacao ObtemNovaSolicitacao(Usuario usuario) {
        Solicitacao solicitacao = new Solicitacao();
        if (usuario == null) {
            usuario = new Usuario();
            usuario.Nome = "Autentificar Usuario";
            usuario.Login = "AutentificarUsuario";
        }
        solicitacao.Usuario = usuario;
        solicitacao.Identificador = GetGuid();
        solicitacao.GeracaoInicial = ToDatetimeString(new Date());
        solicitacao.UsuarioLogin = usuario.Login;
        solicitacao.GerarSqlRowNum = true;
        solicitacao.IdPessoa = usuario.IdPessoa;

        return solicitacao;
    }

    public static String DeserializaParametroGet(String valor) {
        return valor.toLowerCase().replace("@@", "/").replace("$$", ":");
    }

    public static DeeplinkResult GetParametrosDeepLink(String uri) {
        DeeplinkResult result = new DeeplinkResult();
        try {
            int inicioParams = uri.indexOf("://");
            String parametros = uri.substring(inicioParams + 3);
            String[] params = parametros.split("/");
            if (params != null && params.length > 0) {
                String nome = "";
                String valor;
                for (int i = 0; i < params.length; i++) {
                    valor = params[i];
                    if (i % 2 == 0) {
                        nome = valor;
                    } else {
                        // Values of names containing 'url' first get the @@ and $$ markers
                        // restored and are then URL-decoded as UTF-8.
                        if (nome.contains("url")) //o caminho do host já vem em formato url-encoded
                            valor = URLDecoder.decode(DeserializaParametroGet(valor), StandardCharsets.UTF_8.name());

                        switch (nome) {
                            case "login":
                                result.Login = valor;
                                break;
                            case "documento":
                                result.IdDocumento = Integer.parseInt(valor);
                                break;
                            case "urlservico":
                                result.UrlServico = valor;
                                break;
                            case "ambiente":
                                result.IdAmbiente = Integer.parseInt(valor);
                                break;
                            case "viewname":
                                result.ViewName = valor;
                                break;
                        }
                    }
                }

                return result;
            }

            return null;
        } catch (Exception ex) {
            result.Erro = "Erro de Deeplink:\n" + ex.getMessage();
            return result;
        }
    }

    /**
     * If reading throws, an alert names the key and the error, and null is returned instead of the
     * empty default.
     */
    public static String GetParametro(String key, Context context) {
        String value = "";
        try {
            TinyDB tinydb = new TinyDB(context);
            value = tinydb.getString(key);
        } catch (Exception ex) {
            LibGeral.ShowAlert(context, "Erro", "Não foi possível carregar o parametro [" + key + "]\n" + ex.getMessage());
            value = null;
        }

        return value;
    }

    /**
     * A null or empty value removes the key instead of storing it. True means the TinyDB calls
     * returned without throwing.
     */
    public static boolean SetParametro(String key, String value, Context context) {
        try {
            TinyDB tinydb = new TinyDB(context);
            if (LibGeral.Preenchido(value))
                tinydb.putString(key, value);
            else
                tinydb.remove(key);

            return true;
        } catch (Exception ex) {
            LibGeral.ShowAlert(context, "Erro", "Não foi possível gravar o parametro [" + key + "]\n" + ex.getMessage());
            return false;
        }
    }

    /**
     * The type name is matched in any letter case. Integers take a Double, which is truncated, or
     * an Integer; decimals must be a Double. Dates take a Date or a string whose first 10
     * characters are 'YYYY-MM-DD', and either gives 'DD/MM/YYYY'. Datetime strings are parsed with
     * Date.parse and then formatted by ToDatetimeString. Any exception, such as a wrong value
     * type, a too-short string or a null type name, gives an empty string.
     */
    public static String ToDisplay(Object valor, String tipoDado) {
        try {
            String tipo = tipoDado.toLowerCase();
            switch (tipo) {
                case "integer":
                    if (valor instanceof Double)
                        return String.valueOf(((Double) valor).intValue());
                    else
                        return String.valueOf(((Integer) valor).intValue());
                case "decimal":
                    return String.valueOf(((Double) valor).doubleValue());
                case "data":
                case "date":
                    String strData = valor instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) valor) : ((String) valor).substring(0, 10);
                    return String.valueOf(ToDisplayDateFromFormattedString(strData));
                case "datetime":
                    if (valor instanceof Date)
                        return "";
                    else
                        return ToDatetimeString(new Date(Date.parse((String) valor)));
                default:
                    return valor.toString();
            }
        } catch (Exception ex) {
            return "";
        }
    }

    // converte "aaaa-mm-dd" para "dd/mm/aaaa"
    private static Object ToDisplayDateFromFormattedString(String strData) {
        // Longer input is cut to 10 characters. A value with fewer than three dash parts makes
        // arrData[2] throw, and ToDisplay turns that into an empty string.
        if (strData.length() > 10)
            strData = strData.substring(0, 10);

        String[] arrData = strData.split("-");
        String novaData = "";
        for (int i = 2; i >= 0; i--) {
            novaData += arrData[i];
            if (novaData.length() > 0 && i != 0)
                novaData += "/";
        }

        return novaData;
    }

    /**
     * Picks a MIME type from the first extension text found anywhere in the URL, checked in the
     * order below. A URL that matches none gets neither data nor a type on the intent.
     */
    public static void openFile(Context c, String urlFile) throws IOException {
        Uri path = Uri.parse(urlFile);
        Intent openFile = new Intent(Intent.ACTION_VIEW);

        if (urlFile.contains(".doc") || urlFile.contains(".docx")) {
            openFile.setDataAndType(path, "application/msword");
        } else if (urlFile.contains(".pdf")) {
            openFile.setDataAndType(path, "application/pdf");
        } else if (urlFile.contains(".ppt") || urlFile.contains(".pptx")) {
            openFile.setDataAndType(path, "application/vnd.ms-powerpoint");
        } else if (urlFile.contains(".xls") || urlFile.contains(".xlsx")) {
            openFile.setDataAndType(path, "application/vnd.ms-excel");
        } else if (urlFile.contains(".zip") || urlFile.contains(".rar")) {
            openFile.setDataAndType(path, urlFile.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
        } else if (urlFile.contains(".rtf")) {
            openFile.setDataAndType(path, "application/rtf");
        } else if (urlFile.contains(".wav") || urlFile.contains(".mp3")) {
            openFile.setDataAndType(path, "audio/x-wav");
        } else if (urlFile.contains(".txt")) {
            openFile.setDataAndType(path, "text/plain");
        } else if (urlFile.contains(".3gp") || urlFile.contains(".mpg") || urlFile.contains(".mpeg") || urlFile.contains(".mpe") || urlFile.contains(".mp4") || urlFile.contains(".avi")) {
            openFile.setDataAndType(path, "video/*");
        }
        // NEW_TASK lets the viewer start from a context that is not an Activity. If no installed
        // app handles the intent, startActivity throws ActivityNotFoundException to the caller.
        openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(openFile);
    }
}
