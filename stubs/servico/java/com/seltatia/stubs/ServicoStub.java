/*
 * Loads servico.json once at construction, binds an HTTP server on the loopback address to a port
 * the system picks, and routes every path to one handler that dispatches by path suffix. A request
 * whose body fails to parse or lacks the expected field still gets status 200, with the message
 * under Exception.MessagemUsuario, while any other path gets 404 and "{}". Handlers read the
 * loaded data without changing it. They filter descriptions by case-insensitive substring, and
 * they match account identifiers and logins ignoring case but passwords exactly. Parar stops the
 * server without waiting.
 */
package com.seltatia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the business service that the app authenticates against, which can't be had here.
 * It listens on 127.0.0.1 only and answers the app's two calls from the data file servico.json:
 * POST /executarfuncionalidade (body {"FuncionalidadeJson": "..."}) and POST /listarnegocios
 * (body {"argumentosJson": "..."}). Service and client addresses in its answers point at itself.
 */
public class ServicoStub {
    private final HttpServer Servidor;
    private final JsonObject Dados;
    public final String Url;

    public ServicoStub() throws IOException {
        Dados = JsonParser.parseReader(new InputStreamReader(ServicoStub.class.getResourceAsStream("/servico.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Url = "http://127.0.0.1:" + Servidor.getAddress().getPort();
        Servidor.createContext("/", this::atender);
        Servidor.start();
    }

    public void Parar() {
        Servidor.stop(0);
    }

    private void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        JsonObject resposta = null;
        try {
            JsonObject corpo = JsonParser.parseString(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (caminho.endsWith("/executarfuncionalidade"))
                resposta = executarFuncionalidade(argumentos(corpo, "FuncionalidadeJson"));
            else if (caminho.endsWith("/listarnegocios"))
                resposta = listarNegocios(argumentos(corpo, "argumentosJson"));
        } catch (RuntimeException ex) {
            resposta = erro(new JsonObject(), "Requisição inválida: " + ex.getMessage());
        }
        byte[] saida = (resposta == null ? "{}" : resposta.toString()).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(resposta == null ? 404 : 200, saida.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(saida);
        }
    }

    private static JsonObject argumentos(JsonObject corpo, String campo) {
        return JsonParser.parseString(corpo.get(campo).getAsString()).getAsJsonObject();
    }

    private static String texto(JsonObject obj, String campo) {
        JsonElement valor = obj == null ? null : obj.get(campo);
        return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
    }

    private static JsonObject erro(JsonObject resposta, String mensagem) {
        JsonObject exception = new JsonObject();
        exception.addProperty("MessagemUsuario", mensagem);
        resposta.add("Exception", exception);
        return resposta;
    }

    private JsonObject executarFuncionalidade(JsonObject args) {
        String nome = texto(args, "NomeFuncionalidade");
        switch (nome) {
            case "ObterContasPrismaApp":
                return obterContasPrisma(texto(args, "TextoPesquisa"));
            case "AutentificarAppConta":
                return autentificar(args);
            case "ObterParametrosApp":
                JsonObject resposta = new JsonObject();
                resposta.add("Parametros", Dados.get("Parametros"));
                return resposta;
            default:
                return erro(new JsonObject(), "Funcionalidade [" + nome + "] desconhecida.");
        }
    }

    private JsonObject obterContasPrisma(String pesquisa) {
        JsonArray contas = new JsonArray();
        for (JsonElement elem : Dados.getAsJsonArray("ContasPrisma")) {
            JsonObject pri = elem.getAsJsonObject();
            if (!texto(pri, "Descricao").toLowerCase().contains(pesquisa.toLowerCase()))
                continue;
            JsonObject conta = new JsonObject();
            conta.add("IdContaPrisma", pri.get("IdContaPrisma"));
            conta.add("Descricao", pri.get("Descricao"));
            conta.addProperty("UrlServico", Url);
            conta.addProperty("UrlPrisma", Url + "/prisma/" + texto(pri, "Identificador"));
            conta.add("Identificador", pri.get("Identificador"));
            conta.add("Ativa", pri.get("Ativa"));
            contas.add(conta);
        }
        JsonObject resposta = new JsonObject();
        resposta.add("ContasPrisma", contas);
        resposta.addProperty("TextoPesquisa", pesquisa);
        return resposta;
    }

    private JsonObject autentificar(JsonObject args) {
        JsonObject resposta = new JsonObject();
        resposta.addProperty("UrlServico", Url);
        // The account sent comes back in every answer, completed from the data on success.
        JsonObject conta = args.getAsJsonObject("Conta");
        resposta.add("Conta", conta);
        String identificador = texto(args, "IdentificadorContaPrisma");
        JsonObject pri = procurar(Dados.getAsJsonArray("ContasPrisma"), "Identificador", identificador);
        if (pri == null)
            return erro(resposta, "Conta Prisma [" + identificador + "] não encontrada.");
        JsonObject usuario = procurar(pri.getAsJsonArray("Usuarios"), "Login", texto(conta, "Login"));
        if (usuario == null)
            return erro(resposta, "Login [" + texto(conta, "Login") + "] não encontrado.");
        if (!texto(usuario, "Senha").equals(texto(conta, "Senha")))
            return erro(resposta, "Senha incorreta.");

        conta.add("IdConta", usuario.get("IdConta"));
        conta.add("IdUsuario", usuario.get("IdUsuario"));
        conta.add("Login", usuario.get("Login"));
        conta.add("Email", usuario.get("Email"));
        conta.addProperty("UrlMobile", Url + "/mobile");
        conta.add("Valida", usuario.get("Valida"));
        conta.addProperty("Ativa", true);
        conta.addProperty("IdPlataforma", 0);
        conta.addProperty("DataCadastro", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));

        JsonObject usuarioResposta = new JsonObject();
        for (String campo : new String[]{"IdUsuario", "Login", "Nome", "Email"})
            usuarioResposta.add(campo, usuario.get(campo));
        usuarioResposta.addProperty("Ativo", true);

        JsonArray plataformas = new JsonArray();
        for (JsonElement elem : usuario.getAsJsonArray("Plataformas")) {
            JsonObject plataforma = elem.getAsJsonObject().deepCopy();
            plataforma.addProperty("UrlCliente", Url + "/cliente/" + texto(plataforma, "IdPlataforma"));
            plataformas.add(plataforma);
        }
        resposta.add("Usuario", usuarioResposta);
        resposta.add("Plataformas", plataformas);
        return resposta;
    }

    private JsonObject listarNegocios(JsonObject args) {
        String negocio = texto(args, "NomeFuncionalidade");
        String pesquisa = texto(args, "TextoPesquisa").toLowerCase();
        JsonArray registros = Dados.getAsJsonObject("Negocios").getAsJsonArray(negocio);
        if (registros == null)
            return erro(new JsonObject(), "Negócio [" + negocio + "] desconhecido.");
        JsonArray lista = new JsonArray();
        for (JsonElement elem : registros)
            if (texto(elem.getAsJsonObject(), "Descricao").toLowerCase().contains(pesquisa))
                lista.add(elem);
        JsonObject resposta = new JsonObject();
        resposta.add("Lista", lista);
        return resposta;
    }

    private static JsonObject procurar(JsonArray lista, String campo, String valor) {
        for (JsonElement elem : lista)
            if (texto(elem.getAsJsonObject(), campo).equalsIgnoreCase(valor))
                return elem.getAsJsonObject();
        return null;
    }
}
