/*
 * Stores and reads address rows in the enderecogeral table through a database handle taken from a
 * BaseDAO helper. A caller builds the DAO with a Context, calls open() to get the writable
 * database, uses inserir, alterar or getEnderecoGeralMunicipio, and then calls close(). inserir
 * writes every column from the POJO. alterar rewrites all of them except the two cod_endcad keys,
 * matching the row on cod_endcad1. getEnderecoGeralMunicipio fills a POJO's region codes from a
 * row found by municipality name.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.EnderecoGeralPOJO;

public class EnderecoGeralDAO {	

    /**
     * Null until open() runs; every data method dereferences it, so calling one first throws
     * NullPointerException.
     */
    private SQLiteDatabase database;

    private final BaseDAO dbHelper;
  
    public EnderecoGeralDAO(Context context) {
      dbHelper = new BaseDAO(context);
    }
    
    public void open() throws SQLException {
      database = dbHelper.getWritableDatabase();
    }
    
    public void close() {
      dbHelper.close();
    }
	
    /**
     * Maps each POJO getter to its column and returns the result of SQLiteDatabase.insert: the new
     * row ID, or -1 when the insert fails.
     */
    public long inserir(EnderecoGeralPOJO enderecoGeralPOJO) throws SQLException {

        ContentValues values = new ContentValues();

        values.put("tipoend", enderecoGeralPOJO.getTipoEnd());
        values.put("cod_endcad1", enderecoGeralPOJO.getCod_endCad1());
        values.put("cod_endcad2", enderecoGeralPOJO.getCod_endCad2());
        values.put("inscestrg", enderecoGeralPOJO.getInscEstRG());
        values.put("orgexp", enderecoGeralPOJO.getOrgExp());
        values.put("complemento", enderecoGeralPOJO.getComplemento());
        values.put("numero", enderecoGeralPOJO.getNumero());
        values.put("fone1", enderecoGeralPOJO.getFone1());
        values.put("fone2", enderecoGeralPOJO.getFone2());
        values.put("celular", enderecoGeralPOJO.getCelular());
        values.put("email", enderecoGeralPOJO.getEmail());
        values.put("inscestf", enderecoGeralPOJO.getInscEstF());
        values.put("cod_pais", enderecoGeralPOJO.getCod_pais());
        values.put("cod_regiao", enderecoGeralPOJO.getCod_regiao());
        values.put("cod_est", enderecoGeralPOJO.getCod_est());
        values.put("uf_est", enderecoGeralPOJO.getUf_est());
        values.put("cod_municipio", enderecoGeralPOJO.getCod_municipio());
        values.put("descric_mun", enderecoGeralPOJO.getDescric_mun());
        values.put("ddd", enderecoGeralPOJO.getDDD());
        values.put("cep", enderecoGeralPOJO.getCep());
        values.put("cod_bairro", enderecoGeralPOJO.getCod_bairro());
        values.put("descricao_bai", enderecoGeralPOJO.getDescr_bairro());
        values.put("cod_logradouro", enderecoGeralPOJO.getCod_logradouro());
        values.put("descricao", enderecoGeralPOJO.getDescr_logradouro());


        long insertId = database.insert("enderecogeral", null, values);

        return insertId;
    }    
    
    /**
     * The row is matched on cod_endcad1 taken from the POJO, so that value must already be set.
     * cod_endcad1 and cod_endcad2 are left out of the values and keep their stored contents.
     */
    public long alterar(EnderecoGeralPOJO enderecoGeralPOJO) {

        long cod_endereco_cad = enderecoGeralPOJO.getCod_endCad1();

        ContentValues values = new ContentValues();

        values.put("tipoend", enderecoGeralPOJO.getTipoEnd());
        values.put("inscestrg", enderecoGeralPOJO.getInscEstRG());
        values.put("orgexp", enderecoGeralPOJO.getOrgExp());
        values.put("complemento", enderecoGeralPOJO.getComplemento());
        values.put("numero", enderecoGeralPOJO.getNumero());
        values.put("fone1", enderecoGeralPOJO.getFone1());
        values.put("fone2", enderecoGeralPOJO.getFone2());
        values.put("celular", enderecoGeralPOJO.getCelular());
        values.put("email", enderecoGeralPOJO.getEmail());
        values.put("inscestf", enderecoGeralPOJO.getInscEstF());
        values.put("cod_pais", enderecoGeralPOJO.getCod_pais());
        values.put("cod_regiao", enderecoGeralPOJO.getCod_regiao());
        values.put("cod_est", enderecoGeralPOJO.getCod_est());
        values.put("uf_est", enderecoGeralPOJO.getUf_est());
        values.put("cod_municipio", enderecoGeralPOJO.getCod_municipio());
        values.put("descric_mun", enderecoGeralPOJO.getDescric_mun());
        values.put("ddd", enderecoGeralPOJO.getDDD());
        values.put("cep", enderecoGeralPOJO.getCep());
        values.put("cod_bairro", enderecoGeralPOJO.getCod_bairro());
        values.put("descricao_bai", enderecoGeralPOJO.getDescr_bairro());
        values.put("cod_logradouro", enderecoGeralPOJO.getCod_logradouro());
        values.put("descricao", enderecoGeralPOJO.getDescr_logradouro());

        // The key is a long concatenated into the clause, so cod_endCad1 42 gives "cod_endcad1 =
        // 42". Every row with that value is updated, and the number of changed rows is returned, 0
        // when none match.
        long retorno = database.update("enderecogeral", values, "cod_endcad1 = " + cod_endereco_cad, null);

        return retorno;


    }

    /**
     * Looks up a municipality by its description and copies only the country, region, state,
     * municipality, DDD and UF fields of the first matching row back into the same POJO. All other
     * fields are untouched, and with no match the POJO keeps its earlier values.
     */
    public void getEnderecoGeralMunicipio(EnderecoGeralPOJO enderecoGeralPOJO){

        String descricao = enderecoGeralPOJO.getDescric_mun();
        String query = "select * from enderecogeral where descric_mun = ?";
        // The description is passed as a bound ? argument rather than placed into the SQL text.
        String [] termosBusca =  new String[]{(descricao)};

        try {

            Cursor  cursor = database.rawQuery(query, termosBusca);

            // An empty result skips the copying. If several rows share the name, the query has no
            // ORDER BY, so SQLite decides which row comes first.
            if (cursor.getCount() != 0){
                cursor.moveToFirst();

                long cod_pais           = cursor.getInt(cursor.getColumnIndexOrThrow("cod_pais"));
                long cod_regiao         = cursor.getInt(cursor.getColumnIndexOrThrow("cod_regiao"));
                long cod_uf             = cursor.getInt(cursor.getColumnIndexOrThrow("cod_est"));
                long cod_municipio      = cursor.getInt(cursor.getColumnIndexOrThrow("cod_municipio"));
                long DDD                = cursor.getInt(cursor.getColumnIndexOrThrow("ddd"));
                String uf_est           = cursor.getString(cursor.getColumnIndexOrThrow("uf_est"));


                enderecoGeralPOJO.setCod_pais(cod_pais);
                enderecoGeralPOJO.setCod_regiao(cod_regiao);
                enderecoGeralPOJO.setCod_est(cod_uf);
                enderecoGeralPOJO.setCod_municipio(cod_municipio);
                enderecoGeralPOJO.setDDD(DDD);
                enderecoGeralPOJO.setUf_est(uf_est);
            }



            cursor.close();
        } catch (Exception e) {
            // Any failure, including a missing column reported by getColumnIndexOrThrow, is only
            // printed, so the caller cannot tell it apart from a not-found result.
            e.printStackTrace();
        }

    }





}
