/*
 * Copies a client record into the clienteforn table of the pedwebestlite.db database that
 * BaseEnvioPedDAO creates, using that class's column constants as ContentValues keys. open must
 * run before inserir, which uses the database field that open sets, and close releases the helper
 * afterwards.
 */
package br.com.lanvetra.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.lanvetra.POJO.ClienteFornEnvioPedPOJO;

public class ClienteFornEnvioPedDAO {
    /**
     * Package-private and null until open runs; other classes in the package can reach the open
     * connection through this field.
     */
    SQLiteDatabase database;
    private final BaseEnvioPedDAO dbHelper;

    public ClienteFornEnvioPedDAO(Context context) {
        this.dbHelper = new BaseEnvioPedDAO(context);
    }

    public void open() throws SQLException {
        this.database = this.dbHelper.getWritableDatabase();
    }

    public void close() {
        this.dbHelper.close();
    }

    /**
     * Unlike inserir in ClienteFornDAO, this insert sets cod_cliente from the POJO. That column
     * has no unique constraint, so inserting the same client twice stores two rows. Returns the
     * new row ID, or -1 if the insert fails.
     */
    public long inserir(ClienteFornEnvioPedPOJO clienteFornEnvioPedPOJO) throws SQLException {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseEnvioPedDAO.CODIGO_CLIENTEFORN, Long.valueOf(clienteFornEnvioPedPOJO.getCod_clienteEP()));
        contentValues.put(BaseEnvioPedDAO.TIPOFJ_CLIENTEFORN, clienteFornEnvioPedPOJO.getTipoFJ_EP());
        contentValues.put(BaseEnvioPedDAO.TIPOCAD_CLIENTEFORN, clienteFornEnvioPedPOJO.getTipoCadEP());
        contentValues.put(BaseEnvioPedDAO.NOME_CLIENTEFORN, clienteFornEnvioPedPOJO.getRazaoSocialEP());
        contentValues.put(BaseEnvioPedDAO.FANTASIA_CLIENTEFORN, clienteFornEnvioPedPOJO.getNomeFantEP());
        contentValues.put(BaseEnvioPedDAO.CNPJCPF_CLIENTEFORN, clienteFornEnvioPedPOJO.getCnpjCpfEP());
        contentValues.put(BaseEnvioPedDAO.CODVENDEDOR_CLIENTEFORN, Long.valueOf(clienteFornEnvioPedPOJO.getCod_vendedorCliEP()));
        contentValues.put(BaseEnvioPedDAO.SITUACAO_CLIENTEFORN, clienteFornEnvioPedPOJO.getSituacaoCliEP());
        contentValues.put(BaseEnvioPedDAO.DTCONSULTA_CLIENTEFORN, clienteFornEnvioPedPOJO.getDtConsultaCliEP());
        contentValues.put(BaseEnvioPedDAO.USUARIOINC_CLIENTEFORN, clienteFornEnvioPedPOJO.getUsuarioIncCliEP());
        contentValues.put(BaseEnvioPedDAO.USUARIOALT_CLIENTEFORN, clienteFornEnvioPedPOJO.getUsuarioAltCliEP());
        contentValues.put(BaseEnvioPedDAO.CODTABELA_CLIENTEFORN, Long.valueOf(clienteFornEnvioPedPOJO.getCod_tabelaCliEP()));
        contentValues.put(BaseEnvioPedDAO.DIADASEMANA_CLIENTEFORN, clienteFornEnvioPedPOJO.getDiaDaSemanaCliEP());
        contentValues.put(BaseEnvioPedDAO.COD_ROTA_CLIENTEFORN, Long.valueOf(clienteFornEnvioPedPOJO.getCodRotaCliEP()));
        return this.database.insert(BaseEnvioPedDAO.TBL_CLIENTEFORN, null, contentValues);
    }
}
