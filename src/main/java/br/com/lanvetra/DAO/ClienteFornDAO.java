/*
 * Writes client records to the clienteforn table of the database that BaseDAO opens, mapping each
 * ClienteFornPOJO getter to one column. Callers must call open before inserir or alterar, because
 * both use the database field that open sets, and call close afterwards to release the helper's
 * connection. inserir adds a row and returns its row ID, and alterar rewrites the existing rows
 * that carry the POJO's client code.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.ClienteFornPOJO;

public class ClienteFornDAO {
    /**
     * Null until open runs, so calling inserir or alterar on a new instance throws
     * NullPointerException.
     */
    private SQLiteDatabase database;
    private final BaseDAO dbHelper;

    public ClienteFornDAO(Context context) {
        this.dbHelper = new BaseDAO(context);
    }

    public void open() throws SQLException {
        this.database = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.dbHelper.close();
    }

    /**
     * No cod_cliente is put, so the new row's code comes from the table definition rather than
     * from the POJO. SQLiteDatabase.insert returns the new row ID, or -1 if the insert fails,
     * instead of throwing.
     */
    public long inserir(ClienteFornPOJO clienteFornPOJO) throws SQLException {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tipofj", clienteFornPOJO.getTipoFJ());
        contentValues.put("tipocad", clienteFornPOJO.getTipoCad());
        contentValues.put("razaosocial", clienteFornPOJO.getRazaoSocial());
        contentValues.put("nomefant", clienteFornPOJO.getNomeFant());
        contentValues.put("cnpjcpf", clienteFornPOJO.getCnpjCpf());
        contentValues.put("cod_vendedor", Long.valueOf(clienteFornPOJO.getCod_vendedorCli()));
        contentValues.put("situacao", clienteFornPOJO.getSituacaoCli());
        contentValues.put("dtconsulta", clienteFornPOJO.getDtConsultaCli());
        contentValues.put("usuarioinc", clienteFornPOJO.getUsuarioIncCli());
        contentValues.put("usuarioalt", clienteFornPOJO.getUsuarioAltCli());
        contentValues.put("cod_tabela", Long.valueOf(clienteFornPOJO.getCod_tabelaCli()));
        contentValues.put("diadasemana_cli", clienteFornPOJO.getDiaDaSemanaCli());
        // These four columns are written only here. alterar does not put them, so an update keeps
        // the values stored at insert time.
        contentValues.put("isentobloqueio", clienteFornPOJO.getIsentoBloq());
        contentValues.put("limitecarencia", clienteFornPOJO.getLimitCar());
        contentValues.put("dtvenc", clienteFornPOJO.getDtVenc());
        contentValues.put("limitcred", clienteFornPOJO.getLimitCred());
        contentValues.put("cod_rota", Long.valueOf(clienteFornPOJO.getCodRota()));
        return this.database.insert("clienteforn", null, contentValues);
    }

    /**
     * Returns the number of rows the update changed; 0 means no row has that client code.
     */
    public long alterar(ClienteFornPOJO clienteFornPOJO) {
        long cod_cliente = clienteFornPOJO.getCod_cliente();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tipofj", clienteFornPOJO.getTipoFJ());
        contentValues.put("tipocad", clienteFornPOJO.getTipoCad());
        contentValues.put("razaosocial", clienteFornPOJO.getRazaoSocial());
        contentValues.put("nomefant", clienteFornPOJO.getNomeFant());
        contentValues.put("cnpjcpf", clienteFornPOJO.getCnpjCpf());
        contentValues.put("cod_vendedor", Long.valueOf(clienteFornPOJO.getCod_vendedorCli()));
        contentValues.put("situacao", clienteFornPOJO.getSituacaoCli());
        contentValues.put("dtconsulta", clienteFornPOJO.getDtConsultaCli());
        contentValues.put("usuarioinc", clienteFornPOJO.getUsuarioIncCli());
        contentValues.put("usuarioalt", clienteFornPOJO.getUsuarioAltCli());
        contentValues.put("cod_tabela", Long.valueOf(clienteFornPOJO.getCod_tabelaCli()));
        contentValues.put("diadasemana_cli", clienteFornPOJO.getDiaDaSemanaCli());
        contentValues.put("cod_rota", Long.valueOf(clienteFornPOJO.getCodRota()));
        // The long code is joined into the where clause as text, so code 42 gives "cod_cliente =
        // 42", and every row carrying that code is updated.
        return this.database.update("clienteforn", contentValues, "cod_cliente = " + cod_cliente, null);
    }
}
