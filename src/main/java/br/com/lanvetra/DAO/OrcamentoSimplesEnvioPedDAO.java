/*
 * Inserts quote header rows into an orcamento_simples table reached through the BaseEnvioPedDAO
 * helper instead of BaseDAO. It writes the same columns as OrcamentoSimplesDAO.inserir plus
 * horaalterado_orc, so a row written here also keeps its last-changed time. The call order is
 * construct, open(), inserir, close().
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.OrcamentoSimplesEnvioPedPOJO;

public class OrcamentoSimplesEnvioPedDAO {
    /**
     * Set by open(); inserir throws NullPointerException if open() was not called first.
     */
    private SQLiteDatabase database;

    private final BaseEnvioPedDAO dbHelper;

    public OrcamentoSimplesEnvioPedDAO(Context context) {
        dbHelper = new BaseEnvioPedDAO(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads the SEP-suffixed getters into columns of the same names and returns the new row ID, or
     * -1 when the insert fails. This class has no update method.
     */
    public long inserir(OrcamentoSimplesEnvioPedPOJO orcamentoSimpEnvioPedPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("cod_orcamento", orcamentoSimpEnvioPedPOJO.getCod_orcamentoSEP());
        values.put("cod_empresa", orcamentoSimpEnvioPedPOJO.getCod_empresaOrcSEP());
        values.put("cod_vendedor1", orcamentoSimpEnvioPedPOJO.getCod_vendedor1OrcSEP());
        values.put("data_orc", orcamentoSimpEnvioPedPOJO.getDataOrcSEP());
        values.put("cod_cliente", orcamentoSimpEnvioPedPOJO.getCod_clienteOrcSEP());
        values.put("situacao_orc", orcamentoSimpEnvioPedPOJO.getSituacaoOrcSEP());
        values.put("horacriado_orc", orcamentoSimpEnvioPedPOJO.getHoraCriadoOrcSEP());
        values.put("horaalterado_orc", orcamentoSimpEnvioPedPOJO.getHoraAlteradoOrcSEP());
        values.put("tipopagto", orcamentoSimpEnvioPedPOJO.getTipoPagtoOrcSEP());
        values.put("cod_condpgto", orcamentoSimpEnvioPedPOJO.getCod_condPgtoOrcSEP());
        values.put("total_orc", orcamentoSimpEnvioPedPOJO.getTotalOrcSEP());
        values.put("observacao1_orc", orcamentoSimpEnvioPedPOJO.getObserv1OrcSEP());
        values.put("seq_endereco", orcamentoSimpEnvioPedPOJO.getSeqEnderecoOrcSEP());
        values.put("vldesconto_orc", orcamentoSimpEnvioPedPOJO.getVlrDescontoOrcSEP());
        values.put("percdesconto_orc", orcamentoSimpEnvioPedPOJO.getPercDescontoOrcSEP());
        values.put("vlacrecimo_orc", orcamentoSimpEnvioPedPOJO.getVlrAcrecimoOrcSEP());
        values.put("percacrecimo_orc", orcamentoSimpEnvioPedPOJO.getPercAcrecimoOrcSEP());
        values.put("cvtransnt", orcamentoSimpEnvioPedPOJO.getCvTransNTOrcSEP());
        values.put("tipovenda_orc", orcamentoSimpEnvioPedPOJO.getTipoVendaOrcSEP());
        values.put("numero_trans", orcamentoSimpEnvioPedPOJO.getNumeroTransOrcSEP());


        long insertId = database.insert("orcamento_simples", null, values);

        return insertId;

    }
}
