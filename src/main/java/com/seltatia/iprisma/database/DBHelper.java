package com.seltatia.iprisma.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.ArrayMap;

import com.seltatia.libcore.LibGeral;

import java.util.ArrayList;
import java.util.Arrays;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which re-runs the schema sync.
     * onCreate stores the same number as the "VersaoDatabase" parameter.
     */
    private static final int DATABASE_VERSION = 12;

    private static final String DATABASE_NAME = "PrismaAppSQLite.db";
    private Context contexto;
    /**
     * Static and rebuilt by every constructor, so all instances share the last map built. Keys
     * must equal each schema's NomeTabela, because Salvar checks the key while the SQL uses the
     * table name passed in.
     */
    public static ArrayMap<String, EsquemaTabela> TABELAS;

    /**
     * Null unless a callback was passed; every use checks for null.
     */
    public DbCallbacks Callbacks;

    public DBHelper(Context context) {
        this(context, null);
    }

    public DBHelper(Context context, DbCallbacks cb) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        contexto = context;
        if (cb != null)
            Callbacks = cb;

        InstanciarTabelas();
    }

    /**
     * Instancia todas as Tabelas do Sistema
     */
    private void InstanciarTabelas(){
            TABELAS = new ArrayMap<>();
            TABELAS.put("AppConta", new
                    Esquema_AppConta());
            TABELAS.put("AppParametro", new Esquema_AppParametro());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Rebuilds the registry if it is empty, so the sync below has tables to create.
        if(TABELAS.size()<1)
            InstanciarTabelas();

        String versaoAtual = LibGeral.GetParametro("VersaoDatabase",contexto);

        // A new database file always gets its tables, even when the stored version already reads
        // "12", as after the file was deleted.
        AtualizarDatabase(db);

        // The stored version is raised only when it is empty or lower, e.g. stored "11" against
        // version 12.
        if(LibGeral.Vazio(versaoAtual) || LibGeral.ToInt(versaoAtual)<DATABASE_VERSION) {

            // Written only after the sync returns. If the sync throws, the old value stays and the
            // next onCreate tries again.
            LibGeral.SetParametro("VersaoDatabase", String.valueOf(DATABASE_VERSION),contexto);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


            // The version numbers are ignored. Every upgrade runs the same full sync, which only
            // adds tables and columns.
            AtualizarDatabase(db);

     }

    /**
     * Verifica os Colunas da Tabela com o esquema do App (TABELAS)
     * Acrescenta as tabelas e colunas caso não exista.
     * @param db
     */
    public void  AtualizarDatabase(SQLiteDatabase db){

          // Called before any table is touched; there is no matching end callback.
          if (Callbacks != null)
              Callbacks.OnUpdateStart();

        for (EsquemaTabela esquemaTabela:TABELAS.values()) {
            ArrayList<String> colunas = GetTabelaColunasOrNull(esquemaTabela.NomeTabela,db);

            //Cria a tabela caso não exista.
            if(colunas==null){
                String CreateEsquema = esquemaTabela.getCreateEsquema();

                // A schema with no columns yields null and is skipped.
                if(LibGeral.Preenchido(CreateEsquema))
                    db.execSQL(CreateEsquema);



            }
            else { //Verifica colunas que não existe
                for (int i = 0; i < esquemaTabela.Colunas.size(); i++) {
                    TabelaColuna colunaEsquema = esquemaTabela.Colunas.get(i);

                    String nomeColuna = colunaEsquema.NomePropriedade;
                    String ComandoAddTable = "ALTER TABLE " + esquemaTabela.NomeTabela + " ";

                    // Case-sensitive match against the names SQLite reports. Existing columns are
                    // never altered or dropped, and ChavePrimaria is not applied here.
                    if (!colunas.contains(nomeColuna)) {
                        String NomeColunaTipo = ComandoAddTable + " ADD COLUMN " + nomeColuna;
                        // Same mapping as getCreateEsquema: "decimal" becomes NUMERIC, and every
                        // other type, boolean and datetime included, becomes TEXT.
                        if (colunaEsquema.TypeValor.toLowerCase().equals("decimal"))
                            NomeColunaTipo += " NUMERIC";
                        else
                            NomeColunaTipo += " TEXT";

                        // SQLite adds a NOT NULL column only with a default, which fills existing rows.
                        if (colunaEsquema.NotNull)
                            NomeColunaTipo += " NOT NULL DEFAULT " + (NomeColunaTipo.endsWith(" NUMERIC") ? "0" : "''");

                        db.execSQL(NomeColunaTipo + ";");
                    }
                }
            }
        }

    }

    /**
     * @param Nometabela
     * @return Caso a tabela exista no banco de dados retorna uma lista com todas as colunas existentes na tabela.
     * null caso contrario.
     */
    public ArrayList<String> GetTabelaColunasOrNull(String Nometabela, SQLiteDatabase db){
        ArrayList<String> colunas = null;

        if(db==null) return  colunas;

        // sqlite_master confirms the table exists before it is queried; a null result means it
        // does not.
        Cursor cur = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{Nometabela});
        if (cur != null && cur.getCount() > 0) {
            cur.close();

            // The condition 1=2 returns no rows but still exposes the column names.
            Cursor curT = db.rawQuery("SELECT * FROM " + Nometabela + " WHERE 1=2", null);
            if (curT != null) {
                //Coluna do banco de Objeto
                colunas = new ArrayList<>(Arrays.asList(curT.getColumnNames()));
                curT.close();
            }
        }
        else if (cur != null)
            cur.close();
        return  colunas;
    }

    public boolean Deletar(String tabela, String[] filtros, Context contextoActivity){
        SQLiteDatabase db = null;
        boolean deletou = false;
        try {

            db = OpenDB();
            // Filters are raw SQL fragments joined with AND after 1=1, so null or empty filters
            // delete every row. E.g. {"Ativa = '1'"} gives " 1=1 AND Ativa = '1'".
            StringBuilder filtroSql = new StringBuilder(" 1=1");
            if(LibGeral.Preenchido(filtros)) {
                for (String f:filtros) {
                    filtroSql.append(" AND ");
                    filtroSql.append(f);
                }
            }
            db.execSQL("DELETE FROM " + tabela + " WHERE " + filtroSql);

            // True means the statement ran, not that any row was deleted.
            deletou = true;

        } catch (Exception ex){
            LibGeral.ShowAlert(contextoActivity, "Erro Deletar DB",ex.getMessage());

            if (Callbacks != null)
                Callbacks.OnError(ex.getMessage());

        } finally {
            CloseDB(db);
        }

        return  deletou;
    }

    /**
     * Listar todos os registros da tabela em questão
     * @param tabela - nome da tabela
     * @param contextoActivity
     * @return
     */
    public ArrayList<ArrayMap<String, Object>> Listar(String tabela, Context contextoActivity) {

        return  Listar(tabela,null,contextoActivity);

    }

    /**
     * Listar os registros da tabela em questão conforme os filtros
     * @param tabela - nome da tabela
     * @param contextoActivity
     * @return
     * @param filtros
     */
    public ArrayList<ArrayMap<String, Object>> Listar(String tabela,String[] filtros, Context contextoActivity) {

        return  Listar(tabela,filtros,null,contextoActivity);

    }

    /**
     * Listar os registros da tabela em questão conforme os filtros, ordenando conforme a ordenação informada
     * @param tabela - nome da tabela
     * @param contextoActivity
     * @return
     */
    public ArrayList<ArrayMap<String, Object>> Listar(String tabela,String[] filtros,String ordenacao, Context contextoActivity) {
        SQLiteDatabase db = null;
        // Returns null on any error and an empty list when no row matches.
        ArrayList<ArrayMap<String, Object>> registros = null;

        try {

            StringBuilder filtroSql = new StringBuilder(" 1=1 ");
            if(LibGeral.Preenchido(filtros)) {
                for (String f:filtros) {
                    filtroSql.append(" AND ");
                    filtroSql.append(f);
                }
            }

            db = this.OpenDB();
            StringBuilder sql = new StringBuilder("SELECT A.* ");
               sql.append(" FROM " + tabela + " A ");
               sql.append(" WHERE " + filtroSql + " ");

            if(LibGeral.Preenchido(ordenacao))
                sql.append(" ORDER BY " + ordenacao);

            Cursor cursor = db.rawQuery(sql.toString(),null);
            cursor.moveToFirst();
            registros = new ArrayList<>();
            if (cursor.getCount() > 0) {
                do {
                    String[] colunas = cursor.getColumnNames();
                    ArrayMap<String, Object> item = new ArrayMap<>();
                    for (String coluna : colunas) {
                        int colunaIdx = cursor.getColumnIndex(coluna);
                        int type = cursor.getType(colunaIdx);

                        // INTEGER is read as a 64-bit long and REAL as a double. Anything else is
                        // read as a string, with SQL NULL giving null.
                        item.put(coluna, type == Cursor.FIELD_TYPE_INTEGER
                                ? cursor.getLong(colunaIdx)
                                : type == Cursor.FIELD_TYPE_FLOAT
                                ? cursor.getDouble(colunaIdx)
                                : cursor.getString(colunaIdx));
                    }
                    registros.add(item);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception error) {
            LibGeral.ShowAlert(contextoActivity, "Erro Listar DB", error.getMessage());

            if (Callbacks != null)
                Callbacks.OnError(error.getMessage());

            return null;
        } finally  {
            CloseDB(db);
        }
        return registros;
    }



    public boolean Salvar(String tabela, ContentValues valores, Context contextoActivity){
        SQLiteDatabase db = null;
        // Without a context, nothing is opened and false is returned.
        if (LibGeral.Vazio(contextoActivity))
            return false;

        try {
            db = OpenDB();
            // Only tables registered in TABELAS can be saved.
            if (TABELAS == null || !TABELAS.containsKey(tabela))
                throw new SQLException("Tabela [" + tabela + "] não existe.");

            if (valores == null)
                throw new SQLException("Parâmetro 'Values' a ser salvo está nulo.");

            // With CONFLICT_REPLACE, a row with the same primary key is replaced, so this acts as
            // insert-or-update. Columns missing from valores are not kept from the old row.
            db.insertWithOnConflict(tabela, null, valores, SQLiteDatabase.CONFLICT_REPLACE);
            return true;
        }
        catch(SQLException exSql) {
            LibGeral.ShowAlert(contextoActivity, "ERRO Salvar DB", exSql.getMessage());

            if (Callbacks != null)
                Callbacks.OnError(exSql.getMessage());

            return false;
        }
        finally {
            CloseDB(db);
        }

    }


    public void Executar(String sql,Context contextoActivity){
        SQLiteDatabase db = null;

        try {
           // Does nothing when the context is empty.
           if(LibGeral.Preenchido(contextoActivity)) {
               db = this.getWritableDatabase();
               db.execSQL(sql);
           }
        }catch(SQLException exSql) {
            LibGeral.ShowAlert(contextoActivity, "ERRO Executar DB", exSql.getMessage());

            if (Callbacks != null)
                Callbacks.OnError(exSql.getMessage());

        } finally {
            CloseDB(db);
        }

    }


    /**
     * Accepts null and already closed handles. Every operation above closes the database when
     * done, so each call reopens it.
     */
    public void CloseDB(SQLiteDatabase db) {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    //Abre Database
    public SQLiteDatabase OpenDB(){
        return  this.getWritableDatabase();
    }



    public interface DbCallbacks {
        /**
         * Receives the exception message, which may be null.
         */
        void OnError(String erro);
        /**
         * Fired when a schema sync begins.
         */
        void OnUpdateStart();
    }


}
