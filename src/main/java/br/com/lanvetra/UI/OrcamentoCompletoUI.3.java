package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener{

    EditText editCodCliPed, editEstProdPed;
    AutoCompleteTextView editDescrClientePed, editCodProdPed, editDescrProdPed;

    TextView textFantasiaCliente;

    Connection connect;

    String recCodVend, recCnpjEmp, util_mult_vend, bloqueiaDia, diaS, txtDescProd, descricDiaSemana, blqVdPend, txtCodProd,
            txtDescCli, situacaoCli, tstCliente, isentoBloq, dtVencCr, verVencCli, guardaCodClientAlt = "", prodAut,
            vendRestrito, verCliInat = "", naoTesta = "", orderBy = "", pedPendente = "N";

    int diasCarencia;

    double limiteCred = 0;

    SQLiteDatabase db;

    AlertDialog.Builder builderI;

    private AlertDialog alert;

    SimpleAdapter adapter;

    /**
     * Shows the stock balance for a product. It reads from the server when a connection is
     * available and falls back to the local SQLite copy otherwise.
     */
    public void verificaConexao(long cod) {

        if (ConsultaSQLServer.verificaConexao(this)) {

            // A null connection gets one more attempt. If both attempts return null, the balance
            // comes from the local table, so the field is filled in either case.
            connect = ConsultaSQLServer.CONN("tsiestsaldo","DB_PASSWORD", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());
            if (connect == null)
                connect = ConsultaSQLServer.CONN("tsiestsaldo","DB_PASSWORD", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());

            if (connect != null)
                sqlUpdate(cod);
            else
                consultaEstOff(cod);

        } else {
            consultaEstOff(cod);
        }

    }

    /**
     * Reads saldoest from the local produto table. It expects a row for cod to exist there.
     */
    public void consultaEstOff (long cod) {

        db = BaseDAO.abreBanco();

        Cursor cursor = db.rawQuery("select saldoest from produto where cod_produto = " + cod, null);
        cursor.moveToFirst();
        double varSaldo = cursor.getDouble(cursor.getColumnIndexOrThrow("saldoest"));
        cursor.close();
        db.close();

        String saldoStr = FormatarDataValores.formatVlrCPonto(varSaldo);

        editEstProdPed.setText(saldoStr);
    }

    public void sqlUpdate(long cod_produt) {

        try {

            // Sets zero before querying, so a query that throws leaves zero on screen rather than
            // the previous product's balance.
            editEstProdPed.setText(getString(R.string.txtZero));

            // The balance is filtered by both the company CNPJ and the product.
            String query = "select saldo_final from estoque_sqlnew where cnpj_emp = " + recCnpjEmp + " and cod_produto = " + cod_produt;

            Statement stmt = connect.createStatement();

            ResultSet rs = stmt.executeQuery(query);

            // A company and product pair with no row on the server shows as zero.
            if (rs.next()) {
                double valorVar = rs.getDouble("saldo_final");
                String saldoStr = FormatarDataValores.formatVlrCPonto(valorVar);
                editEstProdPed.setText(saldoStr);
            } else {

                editEstProdPed.setText(getString(R.string.txtZero));
            }
            rs.close();

        } catch (Exception e) {

            Log.e("ERRO", e.getMessage());

        } finally {
            db.close();
        }
    }

    /**
     * Returns the time as H:MM. Only the minute is padded, so 9:05 gives "9:05" and 14:30 gives
     * "14:30".
     */
    private String getTime() {

        String horaFormatada;
        Calendar calendar = Calendar.getInstance();
        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        int minuto = calendar.get(Calendar.MINUTE);

        String minutoStr =String.valueOf(minuto);

        // Minutes 0 to 9 get a leading zero so the result always has two minute digits.
        if (minuto == 0 || minuto == 1 || minuto == 2 || minuto == 3 || minuto == 4 || minuto == 5 || minuto == 6 ||
                minuto == 7 || minuto == 8 || minuto == 9)
            minutoStr = "0" + minuto;

        horaFormatada = hora + ":" + minutoStr;

        return horaFormatada;
    }

    public void autoCompleteCodProduto() {

        db = BaseDAO.abreBanco();

        try {

            Cursor cursor;

            // When prodAut is "S", suggestions come from cod_produto; otherwise they come from
            // cod_produtoinfo. Both lists hold only products with situacao_inf 'A' and a positive
            // price in at least one of the eight price tables.
            if (prodAut.equals("S"))
                cursor = db.rawQuery("Select cod_produto from produto where situacao_inf = 'A' and " +
                        "(valor_tabela_1 > 0"
                        +" or valor_tabela_2 > 0"
                        +" or valor_tabela_3 > 0"
                        +" or valor_tabela_4 > 0"
                        +" or valor_tabela_5 > 0"
                        +" or valor_tabela_6 > 0"
                        +" or valor_tabela_7 > 0"
                        +" or valor_tabela_8 > 0)"
                        +" and cod_produto like ? order by cod_produto", new String[]{"%" + txtCodProd + "%"});
            else
                cursor = db.rawQuery("Select cod_produtoinfo from produto where situacao_inf = 'A' and" +
                        " (valor_tabela_1 > 0"
                        +" or valor_tabela_2 > 0"
                        +" or valor_tabela_3 > 0"
                        +" or valor_tabela_4 > 0"
                        +" or valor_tabela_5 > 0"
                        +" or valor_tabela_6 > 0"
                        +" or valor_tabela_7 > 0"
                        +" or valor_tabela_8 > 0)"
                        +" and cod_produtoinfo like ? order by cod_produtoinfo", new String[]{"%" + txtCodProd + "%"});

            ArrayList<String> codeProduto = new ArrayList<>();

            while (cursor.moveToNext()) {

                String cod = cursor.getString(0);

                codeProduto.add(cod);
            }

            ArrayAdapter<String> editorC = new ArrayAdapter<>(this, R.layout.simple_dropdown, codeProduto);

            editCodProdPed.setAdapter(editorC);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }

    }

    /**
     * Fills the description dropdown with the same filter as the code search: active products with
     * at least one positive price.
     */
    public void autoCompleteProduto() {

        try {

            db = BaseDAO.abreBanco();

            Cursor cursor = db.rawQuery("Select descricao_pro from produto where situacao_inf = 'A' "
                    +" and (valor_tabela_1 > 0"
                    +" or valor_tabela_2 > 0"
                    +" or valor_tabela_3 > 0"
                    +" or valor_tabela_4 > 0"
                    +" or valor_tabela_5 > 0"
                    +" or valor_tabela_6 > 0"
                    +" or valor_tabela_7 > 0"
                    +" or valor_tabela_8 > 0)"
                    +" and descricao_pro like ? order by descricao_pro", new String[]{"%" + txtDescProd + "%"});

            List<String> labels = new ArrayList<>();

            while (cursor.moveToNext()) {
                String label = cursor.getString(0);
                labels.add(label);
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.simple_dropdown, labels);

            editDescrProdPed.setAdapter(dataAdapter);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * vendRestrito "S" limits the list to customers of recCodVend. With util_mult_vend also "S", a
     * match on any of the four seller columns counts. verCliInat and orderBy are pasted into the
     * SQL as they are. verCliInat must be empty or a fragment starting with its own connector, and
     * orderBy must be empty or a full ORDER BY clause.
     */
    public void autoCompleteCliente() {

        try {

            Cursor cursor;

            db = BaseDAO.abreBanco();

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select razaosocial from clienteforn where " +
                            "(razaosocial like ? or nomefant like ?)" +
                            verCliInat + " and " +
                            "(cod_vendedor = " + recCodVend + " or cod_vendedor2 = " + recCodVend + " or cod_vendedor3 " +
                            "= " + recCodVend + " or cod_vendedor4 = " + recCodVend + ")"+orderBy,
                            new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
                } else {
                    cursor = db.rawQuery("select razaosocial from clienteforn where " +
                            "cod_vendedor = " + recCodVend + verCliInat + " and " +
                            "(razaosocial like ? or nomefant like ?)"+orderBy,
                            new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
                }
            } else {
                cursor = db.rawQuery("select razaosocial from clienteforn where " +
                        "(razaosocial like ? or nomefant like ?)" +
                        verCliInat+orderBy, new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
            }


            ArrayList<String> razaoSoc = new ArrayList<>();

            while (cursor.moveToNext()) {

                String razSoc = cursor.getString(0);

                razaoSoc.add(razSoc);
            }

            ArrayAdapter<String> editorC = new ArrayAdapter<>(this, R.layout.simple_dropdown, razaoSoc);

            editDescrClientePed.setAdapter(editorC);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * Looks up the customer by the typed code under the same seller and status filters. It fills
     * the trade name label and the company name field.
     */
    public void recuperaDescCliente() {

        db = BaseDAO.abreBanco();

        try {

            String strCod = editCodCliPed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                            + verCliInat + " and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 = " + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{strCod});
                } else {
                    cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                            + verCliInat + " and cod_vendedor = " + recCodVend, new String[]{strCod});
                }
            } else {
                cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                        + verCliInat, new String[]{strCod});
            }

            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                String razaoSocial = cursor.getString(cursor.getColumnIndexOrThrow("razaosocial"));
                String nomefant = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));

                // An empty code blanks the trade name. If the company name is also empty, the
                // label reads "Nome fantasia: Cliente: ".
                if (strCod.equals(""))
                    nomefant = "";

                if (razaoSocial.equals("") && strCod.equals(""))
                    nomefant = "Cliente: ";

                nomefant = "Nome fantasia: " + nomefant;

                textFantasiaCliente.setText(nomefant);

                // marks the text change as programmatic while the description is filled in
                naoTesta = "N";
                editDescrClientePed.setText(razaoSocial);
                // Cleared right after the programmatic change, so later edits by the user are
                // treated as typed input again.
                naoTesta = "";


                cursor.close();

            } else {

                // When no customer matches the code under the current filters, an alert is shown
                // and both fields are emptied.
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CÓDIGO CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();

                editCodCliPed.setText("");
                editDescrClientePed.setText("");
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }

    }

    /**
     * This is the reverse lookup: an exact match on razaosocial fills in the code. If several
     * customers share the name, the first row returned is used.
     */
    public void recuperaCodCliente() {

        db = BaseDAO.abreBanco();

        try {

            String strRazSoc = editDescrClientePed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                            + verCliInat+" and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 = " + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{strRazSoc});
                } else {
                    cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                            + verCliInat + " and cod_vendedor = " + recCodVend, new String[]{strRazSoc});
                }
            } else {
                cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                        + verCliInat, new String[]{strRazSoc});
            }

            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                String nomefant = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
                String cod = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));

                // An empty company name blanks the trade name. If the code is also empty, the
                // label reads "Nome fantasia: Cliente: ".
                if (strRazSoc.equals(""))
                    nomefant = "";

                if (cod.equals("") && strRazSoc.equals(""))
                    nomefant = "Cliente: ";

                nomefant = "Nome fantasia: " + nomefant;

                textFantasiaCliente.setText(nomefant);

                editCodCliPed.setText(cod);

                cursor.close();

            } else {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();

                editCodCliPed.setText("");
                editDescrClientePed.setText("");

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * Validates the typed customer code and loads status, block exemption, credit limit, due date
     * and, when not exempt, grace days into fields used by later checks. select * is used because
     * several columns are read.
     */
    public void validaCampoCliente() {

        try {

            db = BaseDAO.abreBanco();

            String codigo = editCodCliPed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select * from clienteforn where cod_cliente = ?" + verCliInat +
                            " and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 =" + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{codigo});
                } else {
                    cursor = db.rawQuery("select * from clienteforn where cod_cliente = ? and " +
                            "cod_vendedor =" + recCodVend + verCliInat, new String[]{codigo});
                }
            } else {
                cursor = db.rawQuery("select * from clienteforn where cod_cliente = ?" + verCliInat, new String[]{codigo});
            }

            // getCount is checked next, so moving to the first row of an empty cursor does no
            // harm.
            cursor.moveToFirst();

            if (cursor.getCount() == 0) {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();
                editCodCliPed.setText("");
                editDescrClientePed.setText("");

            } else {

                String codigoTemp = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
                situacaoCli = cursor.getString(cursor.getColumnIndexOrThrow("situacao"));
                isentoBloq = cursor.getString(cursor.getColumnIndexOrThrow("isentobloqueio"));
                limiteCred = cursor.getDouble(cursor.getColumnIndexOrThrow("limitcred"));
                dtVencCr = cursor.getString(cursor.getColumnIndexOrThrow("dtvenc"));

                // diasCarencia is only refreshed for customers not exempt from blocking. An exempt
                // customer keeps the value loaded for the previous one.
                if (isentoBloq.equals("N"))
                    diasCarencia = cursor.getInt(cursor.getColumnIndexOrThrow("limitecarencia"));

                // Re-validating the customer stored in guardaCodClientAlt skips the route-day
                // check and keeps pedPendente as it is. Any other customer resets pedPendente to
                // "N".
                if (guardaCodClientAlt.equals(codigoTemp)) {

                    testaSituacaoCli();

                } else {

                    pedPendente = "N";

                    // With bloqueiaDia "S", the customer is accepted only on the day held in diaS,
                    // as compared with diaDaSemana().
                    if (bloqueiaDia.equals("S")) {

                        descricDiaSemana(cursor.getString(cursor.getColumnIndexOrThrow("diadasemana_cli")));

                        // "8" or empty means the customer has no fixed service day
                        if (diaS.equals("8") || diaS.equals("")) {

                            testaSituacaoCli();

                        } else if (diaDaSemana().equals(diaS)) {

                            testaSituacaoCli();

                        } else if (!diaDaSemana().equals(diaS)) {

                            // The customer is outside the route for today. Both fields are cleared
                            // and the status check is not run.
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setMessage("CLIENTE FORA DE ROTA\n DIA DE ATENDIMENTO " + descricDiaSemana)
                                    .setNeutralButton("OK", null)
                                    .show();

                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");

                            return;
                        }
                    } else
                        testaSituacaoCli();
                }

                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "A" accepts the customer at once by setting tstCliente to "S". Any other status
     * either blocks outright when blqVdPend is "S", or asks the user whether to continue.
     */
    public void testaSituacaoCli() {

        if (situacaoCli.equals("A")) {

            tstCliente = "S";

            // The due-date screen runs only when verVencCli is "S". It is reached here and from
            // the Continuar button.
            if (verVencCli.equals("S"))
                telaParaVendedor();

        } else {

            if (blqVdPend.equals("S")) {

                String situ = "";

                // Statuses other than "I" and "B" leave situ empty, so the message reads just
                // "CLIENTE ".
                if (situacaoCli.equals("I"))
                    situ = "INATIVO";
                else if (situacaoCli.equals("B"))
                    situ = "BLOQUEADO";

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE " + situ)
                        .setCancelable(false)
                        .setNeutralButton("OK", (dialog, which) -> {

                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");
                            editDescrClientePed.requestFocus();
                        }).create().show();

            } else {

                // builderI must be set up before this point. The created dialog is kept in alert
                // so both button handlers can dismiss it.
                alert = this.builderI.setCancelable(false)
                        .setPositiveButton("Continuar", (dialog, which) -> {

                            alert.dismiss();

                            // Choosing Continuar accepts the customer despite the status, the same
                            // way an active customer is accepted.
                            tstCliente = "S";

                            if (verVencCli.equals("S"))
                                telaParaVendedor();

                        }).setTitle("CLIENTE INATIVO OU BLOQUEADO")
                        .setNegativeButton("Voltar", (dialog, which) -> {

                            alert.dismiss();
                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");
                            editDescrClientePed.requestFocus();
                        }).create();

                alert.show();
            }
        }
    }

}
