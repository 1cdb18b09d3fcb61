/*
 * Writes address rows into an enderecogeral table through a BaseEnvioPedDAO helper rather than the
 * BaseDAO that EnderecoGeralDAO uses, so the rows go to whatever database that helper opens. The
 * POJO getters carry an EP suffix but fill the same column names as EnderecoGeralDAO.inserir.
 * open() must run before inserir, and close() releases the helper afterward.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.EnderecoGeralEnvioPedPOJO;

public class EnderecoGeralEnvioPedDAO {

    /**
     * Assigned only by open(); calling inserir before open() throws NullPointerException.
     */
    private SQLiteDatabase database;

    private final BaseEnvioPedDAO dbHelper;
  
    public EnderecoGeralEnvioPedDAO(Context context) {
      dbHelper = new BaseEnvioPedDAO(context);
    }
    
    public void open() throws SQLException {
      database = dbHelper.getWritableDatabase();
    }
    
    public void close() {
      dbHelper.close();
    }
	
    /**
     * Copies each field, including both cod_endcad keys, and returns the new row ID, or -1 if
     * SQLiteDatabase.insert fails. Unlike EnderecoGeralDAO, this class offers no update or lookup.
     */
    public long inserir(EnderecoGeralEnvioPedPOJO enderecoGeralEnvioPedPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("tipoend", enderecoGeralEnvioPedPOJO.getTipoEndEP());
        values.put("cod_endcad1", enderecoGeralEnvioPedPOJO.getCod_endCad1EP());
        values.put("cod_endcad2", enderecoGeralEnvioPedPOJO.getCod_endCad2EP());
        values.put("inscestrg", enderecoGeralEnvioPedPOJO.getInscEstRGEP());
        values.put("orgexp", enderecoGeralEnvioPedPOJO.getOrgExpEP());
        values.put("complemento", enderecoGeralEnvioPedPOJO.getComplementoEP());
        values.put("numero", enderecoGeralEnvioPedPOJO.getNumeroEP());
        values.put("fone1", enderecoGeralEnvioPedPOJO.getFone1EP());
        values.put("fone2", enderecoGeralEnvioPedPOJO.getFone2EP());
        values.put("celular", enderecoGeralEnvioPedPOJO.getCelularEP());
        values.put("email", enderecoGeralEnvioPedPOJO.getEmailEP());
        values.put("inscestf", enderecoGeralEnvioPedPOJO.getInscEstFEP());
        values.put("cod_pais", enderecoGeralEnvioPedPOJO.getCod_paisEP());
        values.put("cod_regiao", enderecoGeralEnvioPedPOJO.getCod_regiaoEP());
        values.put("cod_est", enderecoGeralEnvioPedPOJO.getCod_estEP());
        values.put("uf_est", enderecoGeralEnvioPedPOJO.getUf_estEP());
        values.put("cod_municipio", enderecoGeralEnvioPedPOJO.getCod_municipioEP());
        values.put("descric_mun", enderecoGeralEnvioPedPOJO.getDescric_munEP());
        values.put("ddd", enderecoGeralEnvioPedPOJO.getDDDEP());
        values.put("cep", enderecoGeralEnvioPedPOJO.getCepEP());
        values.put("cod_bairro", enderecoGeralEnvioPedPOJO.getCod_bairroEP());
        values.put("descricao_bai", enderecoGeralEnvioPedPOJO.getDescrBairroEP());
        values.put("cod_logradouro", enderecoGeralEnvioPedPOJO.getCod_logradEP());
        values.put("descricao", enderecoGeralEnvioPedPOJO.getDescrLogradEP());


        long insertId = database.insert("enderecogeral", null, values);

        return insertId;
    }
    
}
