/*
 * Inserts and updates quote header rows in orcamento_simples through a BaseDAO helper. Callers
 * construct it with a Context, call open() to get the writable database, run inserir or alterar,
 * and then call close(). inserir sets the creation fields such as data_orc, horacriado_orc and
 * numero_trans. alterar changes only the editable fields and records horaalterado_orc, so the two
 * methods write different column sets to the same table.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;

public class OrcamentoSimplesDAO {
    /**
     * Null until open(); both inserir and alterar depend on it.
     */
    private SQLiteDatabase database;

    private final BaseDAO dbHelper;

    public OrcamentoSimplesDAO(Context context) {
        dbHelper = new BaseDAO(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row ID, or -1 on failure. horaalterado_orc is not written here, so a new row
     * gets the table's default for that column, or NULL if there is none.
     */
    public long inserir(OrcamentoSimplesPOJO orcamentoSimplesPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("cod_orcamento", orcamentoSimplesPOJO.getCod_orcamentoS());
        values.put("cod_empresa", orcamentoSimplesPOJO.getCod_empresaOrcS());
        values.put("cod_vendedor1", orcamentoSimplesPOJO.getCod_vendedor1OrcS());
        values.put("data_orc", orcamentoSimplesPOJO.getDataOrcS());
        values.put("cod_cliente", orcamentoSimplesPOJO.getCod_clienteOrcS());
        values.put("situacao_orc", orcamentoSimplesPOJO.getSituacaoOrcS());
        values.put("horacriado_orc", orcamentoSimplesPOJO.getHoraCriadoOrcS());
        values.put("tipopagto", orcamentoSimplesPOJO.getTipoPagtoOrcS());
        values.put("cod_condpgto", orcamentoSimplesPOJO.getCod_condPgtoOrcS());
        values.put("total_orc", orcamentoSimplesPOJO.getTotalOrcS());
        values.put("observacao1_orc", orcamentoSimplesPOJO.getObserv1OrcS());
        values.put("seq_endereco", orcamentoSimplesPOJO.getSeqEnderecoOrcS());
        values.put("vldesconto_orc", orcamentoSimplesPOJO.getVlrDescontoOrcS());
        values.put("percdesconto_orc", orcamentoSimplesPOJO.getPercDescontoOrcS());
        values.put("vlacrecimo_orc", orcamentoSimplesPOJO.getVlrAcrecimoOrcS());
        values.put("percacrecimo_orc", orcamentoSimplesPOJO.getPercAcrecimoOrcS());
        values.put("cvtransnt", orcamentoSimplesPOJO.getCvTransNTOrcS());
        values.put("tipovenda_orc", orcamentoSimplesPOJO.getTipoVendaOrcS());
        values.put("numero_trans", orcamentoSimplesPOJO.getNumeroTransOrcS());


        long insertId = database.insert("orcamento_simples", null, values);

        return insertId;

    }

    /**
     * Matches on cod_orcamento from the POJO. The key itself, cod_empresa, cod_vendedor1,
     * data_orc, horacriado_orc, seq_endereco and numero_trans are not in the values and keep their
     * stored contents.
     */
    public long alterar(OrcamentoSimplesPOJO orcamentoSimplesPOJO) {
        long cod_orcamento = orcamentoSimplesPOJO.getCod_orcamentoS();

        ContentValues values = new ContentValues();

        values.put("cod_cliente", orcamentoSimplesPOJO.getCod_clienteOrcS());
        values.put("situacao_orc", orcamentoSimplesPOJO.getSituacaoOrcS());
        values.put("tipopagto", orcamentoSimplesPOJO.getTipoPagtoOrcS());
        values.put("cod_condpgto", orcamentoSimplesPOJO.getCod_condPgtoOrcS());
        values.put("total_orc", orcamentoSimplesPOJO.getTotalOrcS());
        values.put("observacao1_orc", orcamentoSimplesPOJO.getObserv1OrcS());
        values.put("horaalterado_orc", orcamentoSimplesPOJO.getHoraAlteradoOrcS());
        values.put("vldesconto_orc", orcamentoSimplesPOJO.getVlrDescontoOrcS());
        values.put("percdesconto_orc", orcamentoSimplesPOJO.getPercDescontoOrcS());
        values.put("vlacrecimo_orc", orcamentoSimplesPOJO.getVlrAcrecimoOrcS());
        values.put("percacrecimo_orc", orcamentoSimplesPOJO.getPercAcrecimoOrcS());
        values.put("cvtransnt", orcamentoSimplesPOJO.getCvTransNTOrcS());
        values.put("tipovenda_orc", orcamentoSimplesPOJO.getTipoVendaOrcS());

        // The key is concatenated into the clause, so 15 gives "cod_orcamento = 15". The returned
        // long is the number of rows changed, 0 if no quote has that code.
        long retorno = database.update("orcamento_simples", values, "cod_orcamento = " + cod_orcamento, null);

        return retorno;

    }
}
