/*
 * Inserts quote item rows into an orcamento_simples_itens table through the BaseEnvioPedDAO
 * helper. It writes fewer columns than OrcamentoSimplesItensDAO.inserir: descextra2 to descextra5
 * and tipodesc are not set, so rows added here get the table defaults for those columns. Call
 * open() before inserir and close() after.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.OrcamentoSimplesItensEnvioPedPOJO;

public class OrcamentoSimplesItensEnvioPedDAO {
    /**
     * Assigned by open(); null before that call.
     */
    private SQLiteDatabase database;

    private final BaseEnvioPedDAO dbHelper;

    public OrcamentoSimplesItensEnvioPedDAO(Context context) {
        dbHelper = new BaseEnvioPedDAO(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }


    public void close() {
        dbHelper.close();
    }


    /**
     * Maps the IEP-suffixed getters to columns and returns the new row ID, or -1 when
     * SQLiteDatabase.insert fails. This class has no update method.
     */
    public long inserir(OrcamentoSimplesItensEnvioPedPOJO orcSimItensEnvioPedPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("cod_orcamento", orcSimItensEnvioPedPOJO.getCod_orcamentoIEP());
        values.put("cod_empresa", orcSimItensEnvioPedPOJO.getCod_empresaOrcIEP());
        values.put("sequen_iorc", orcSimItensEnvioPedPOJO.getSeqOrcIEP());
        values.put("cod_produto", orcSimItensEnvioPedPOJO.getCod_produtoOrcIEP());
        values.put("cod_produtoinfo", orcSimItensEnvioPedPOJO.getCod_produtoInfoOrcIEP());
        values.put("cod_tabela", orcSimItensEnvioPedPOJO.getCod_tabelaIEP());
        values.put("qtde_iorc", orcSimItensEnvioPedPOJO.getQtdeOrcIEP());
        values.put("valorunitario_iorc", orcSimItensEnvioPedPOJO.getVlrUnitOrcIEP());
        values.put("percdesconto_iorc", orcSimItensEnvioPedPOJO.getPercDescOrcIEP());
        values.put("descextra1_iorc", orcSimItensEnvioPedPOJO.getDescrExtra1OrcIEP());
        values.put("vldescacre_iorc", orcSimItensEnvioPedPOJO.getVlrDescAcreOrcIEP());
        values.put("valorliqunitario", orcSimItensEnvioPedPOJO.getVlrLiqUnitOrcIEP());
        values.put("valortotalitem_iorc", orcSimItensEnvioPedPOJO.getVlrTotalItemOrcIEP());
        values.put("valortotalbruto", orcSimItensEnvioPedPOJO.getVlrTotalBrutoOrcIEP());
        values.put("valor_acrescimo", orcSimItensEnvioPedPOJO.getValorAcrescOrcIEP());
        values.put("valor_desconto", orcSimItensEnvioPedPOJO.getValorDescOrcIEP());
        values.put("valorliqunitario_r", orcSimItensEnvioPedPOJO.getVlLiqUnitROrcIEP());
        values.put("vltotalitem_iorc_r", orcSimItensEnvioPedPOJO.getVlTotalItemROrcIEP());
        values.put("valorflexivel_iorc", orcSimItensEnvioPedPOJO.getVlFlexivelOrcIEP());

        long insertId = database.insert("orcamento_simples_itens", null, values);

        return insertId;
    }

}
