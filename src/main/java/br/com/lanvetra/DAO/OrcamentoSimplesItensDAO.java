/*
 * Inserts and updates quote item rows in orcamento_simples_itens through a BaseDAO helper. After
 * open() supplies the writable database, inserir adds an item under its quote code and sequence
 * number. alterar rewrites that item's product, quantity, price, discount and total columns. Each
 * item is identified by the pair cod_orcamento and sequen_iorc, where cod_orcamento is the same
 * column name that orcamento_simples rows use. close() releases the helper when done.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;

public class OrcamentoSimplesItensDAO {
    /**
     * Null until open(); both write methods need it.
     */
    private SQLiteDatabase database;

    private final BaseDAO dbHelper;

    public OrcamentoSimplesItensDAO(Context context) {
        dbHelper = new BaseDAO(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }


    public void close() {
        dbHelper.close();
    }


    /**
     * Returns the new row ID, or -1 on failure. Values are stored as given and no total or
     * discount is computed here, so the POJO must already hold consistent figures.
     */
    public long inserir(OrcamentoSimplesItensPOJO orcamentoSimplesItensPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("cod_empresa", orcamentoSimplesItensPOJO.getCod_empresaOrcI());
        values.put("cod_orcamento", orcamentoSimplesItensPOJO.getCod_orcamentoI());
        values.put("sequen_iorc", orcamentoSimplesItensPOJO.getSeqOrcI());
        values.put("cod_produto", orcamentoSimplesItensPOJO.getCod_produtoOrcI());
        values.put("cod_produtoinfo", orcamentoSimplesItensPOJO.getCod_produtoInfoOrcI());
        values.put("cod_tabela", orcamentoSimplesItensPOJO.getCod_tabelaI());
        values.put("qtde_iorc", orcamentoSimplesItensPOJO.getQtdeOrcI());
        values.put("valorunitario_iorc", orcamentoSimplesItensPOJO.getVlrUnitOrcI());
        values.put("percdesconto_iorc", orcamentoSimplesItensPOJO.getPercDescOrcI());
        values.put("descextra1_iorc", orcamentoSimplesItensPOJO.getDescrExtra1OrcI());
        values.put("descextra2_iorc", orcamentoSimplesItensPOJO.getDescrExtra2OrcI());
        values.put("descextra3_iorc", orcamentoSimplesItensPOJO.getDescrExtra3OrcI());
        values.put("descextra4_iorc", orcamentoSimplesItensPOJO.getDescrExtra4OrcI());
        values.put("descextra5_iorc", orcamentoSimplesItensPOJO.getDescrExtra5OrcI());
        values.put("tipodesc", orcamentoSimplesItensPOJO.getTipoDescOrcI());
        values.put("vldescacre_iorc", orcamentoSimplesItensPOJO.getVlrDescAcreOrcI());
        values.put("valorliqunitario", orcamentoSimplesItensPOJO.getVlrLiqUnitOrcI());
        values.put("valortotalitem_iorc", orcamentoSimplesItensPOJO.getVlrTotalItemOrcI());
        values.put("valortotalbruto", orcamentoSimplesItensPOJO.getVlrTotalBrutoOrcI());
        values.put("valor_acrescimo", orcamentoSimplesItensPOJO.getValorAcrescOrcI());
        values.put("valor_desconto", orcamentoSimplesItensPOJO.getValorDescOrcI());
        values.put("valorliqunitario_r", orcamentoSimplesItensPOJO.getVlLiqUnitROrcI());
        values.put("vltotalitem_iorc_r", orcamentoSimplesItensPOJO.getVlTotalItemROrcI());
        values.put("valorflexivel_iorc", orcamentoSimplesItensPOJO.getVlFlexivelOrcI());

        long insertId = database.insert("orcamento_simples_itens", null, values);

        return insertId;
    }


    /**
     * Reads the key pair first. cod_empresa, cod_orcamento and sequen_iorc are not in the values,
     * so this method cannot move an item to another quote or position.
     */
    public long alterar(OrcamentoSimplesItensPOJO orcamentoSimplesItensPOJO) {
        long cod_orcamento = orcamentoSimplesItensPOJO.getCod_orcamentoI();
        long sequen_item = orcamentoSimplesItensPOJO.getSeqOrcI();

        ContentValues values = new ContentValues();

        values.put("cod_produto", orcamentoSimplesItensPOJO.getCod_produtoOrcI());
        values.put("cod_produtoinfo", orcamentoSimplesItensPOJO.getCod_produtoInfoOrcI());
        values.put("cod_tabela", orcamentoSimplesItensPOJO.getCod_tabelaI());
        values.put("qtde_iorc", orcamentoSimplesItensPOJO.getQtdeOrcI());
        values.put("valorunitario_iorc", orcamentoSimplesItensPOJO.getVlrUnitOrcI());
        values.put("percdesconto_iorc", orcamentoSimplesItensPOJO.getPercDescOrcI());
        values.put("descextra1_iorc", orcamentoSimplesItensPOJO.getDescrExtra1OrcI());
        values.put("descextra2_iorc", orcamentoSimplesItensPOJO.getDescrExtra2OrcI());
        values.put("descextra3_iorc", orcamentoSimplesItensPOJO.getDescrExtra3OrcI());
        values.put("descextra4_iorc", orcamentoSimplesItensPOJO.getDescrExtra4OrcI());
        values.put("descextra5_iorc", orcamentoSimplesItensPOJO.getDescrExtra5OrcI());
        values.put("tipodesc", orcamentoSimplesItensPOJO.getTipoDescOrcI());
        values.put("vldescacre_iorc", orcamentoSimplesItensPOJO.getVlrDescAcreOrcI());
        values.put("valorliqunitario", orcamentoSimplesItensPOJO.getVlrLiqUnitOrcI());
        values.put("valortotalitem_iorc", orcamentoSimplesItensPOJO.getVlrTotalItemOrcI());
        values.put("valortotalbruto", orcamentoSimplesItensPOJO.getVlrTotalBrutoOrcI());
        values.put("valor_acrescimo", orcamentoSimplesItensPOJO.getValorAcrescOrcI());
        values.put("valor_desconto", orcamentoSimplesItensPOJO.getValorDescOrcI());
        values.put("valorliqunitario_r", orcamentoSimplesItensPOJO.getVlLiqUnitROrcI());
        values.put("vltotalitem_iorc_r", orcamentoSimplesItensPOJO.getVlTotalItemROrcI());
        values.put("valorflexivel_iorc", orcamentoSimplesItensPOJO.getVlFlexivelOrcI());

        // Both key parts are bound as ? arguments in order, so quote 7, item 3 gives {"7", "3"}.
        // Only rows with that quote and sequence pair change, and the int row count from update is
        // widened to long, 0 if no item matches.
        String[] whereArgs = {String.valueOf(cod_orcamento), String.valueOf(sequen_item)};
        return database.update("orcamento_simples_itens", values, "cod_orcamento=? and sequen_iorc=?", whereArgs);


    }

}
