package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Order entry screen that creates a new quote or reloads a saved one for editing; it also receives
 * spinner selections as their listener.
 */
public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener{

    double totalVencCli = 0.0;
    double totalVlCarencia = 0.0;
    String testeBtnInativo = "N";
    String pedPendente = "N";
    String tipoBonif = "";
    String tipoTroca = "";
    String tipoOrc = "";
    String tipoNota = "";
    boolean tstDAlt = true;
    SQLiteDatabase db = null;
    long codOrcGravar;
    OrcamentoSimplesItensPOJO orcIPOJO;
    int sequencia = 1;
    String recCodVend, verVencCli, blqVdPend, recCnpjEmp, testaEstoque;
    String recUser, msgVencCred, utilVencCredCli, prodAut, tstCliente, usatp;
    String recQtdDecimais, recDigitos, utilAtend;
    String abriuimp = "N";
    AlertDialog.Builder builderDupVenc;
    AlertDialog.Builder builderMsgCondPgto;
    TextView textFantasiaCliente;
    EditText editCodCliPed, editDataPed, editNumPed, editCodFormVendPed, editCodCondPgtoPed, editObservacaoPed;
    EditText editUndProdPed, editQtdEmbOrTip, editEstProdPed;
    EditText editQtdProdPedItem, editEmbalagem, editVlrUnitProdPedItem, editPercDescAcresProdPedItem;
    EditText editVlrDescAcresProdPedItem, editVlrTotalProdPedItem, editVlrTabProdPedItem;
    EditText editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda;
    String utilTelaLibFin;
    AutoCompleteTextView editDescrClientePed, editDescrCondPgtoPed, editDescrFormVendPed, editDescrProdPed;
    AutoCompleteTextView editCodProdPed;

    Spinner spnTipoVenda, spnDescAcresTotalVenda, spnDescAcresProdPedItem;
    Button btnNovo, btnFinalizarPed, btnGravarAlterarItem;
    AlertDialog.Builder builderCli;
    RadioButton rdButtonPendente;
    Date date;

    String armazenaCons = "";
    String guardaCodClientAlt = "";
    String verCliInat = "";

    ////////////CHAMA IMPRESSÃO/////////

    public void chamarImpressao() {
        // Set before the print screen opens; finish() then removes this screen, so returning from
        // the print view does not come back here.
        abriuimp = "S";
        Intent intent = new Intent(this, VisualizarPedido.class);

        intent.putExtra("codOrc", codOrcGravar);
        startActivity(intent);
        finish();
    }

    //////////CASO FOR ALTERAR//////////////

    public void alterarPedido() {
        // A null or empty "codOrc" extra means a new order. Any other value is parsed with
        // Long.parseLong and opens edit mode, so a non-numeric value throws NumberFormatException.
        String pass = getIntent().getStringExtra("codOrc");

        if (pass == null || pass.equals("")) {
            codOrcGravar = 0;

            // Attendance mode: the client comes from the intent extras and the client fields are
            // locked, so it cannot be swapped on this order.
            if(utilAtend.equals("S")) {
                db = BaseDAO.abreBanco();
                msgVencCred = "";

                String cdCli = getIntent().getStringExtra("codCli");
                String razaoCli = getIntent().getStringExtra("razaoCli");

                // Expects cdCli to have a row in clienteforn; the result of moveToFirst is not
                // checked before reading.
                Cursor cursor = db.rawQuery("select nomefant from clienteforn where cod_cliente = ?", new String[]{String.valueOf(cdCli)});
                cursor.moveToFirst();

                String fantCliente = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
                cursor.close();

                String textCli = "Nome fantasia: "+fantCliente;
                textFantasiaCliente.setText(textCli);

                editCodCliPed.setText(cdCli);
                editDescrClientePed.setText(razaoCli);

                editCodCliPed.setFocusable(false);
                editCodCliPed.setClickable(false);
                editCodCliPed.setLongClickable(false);

                editDescrClientePed.setFocusable(false);
                editDescrClientePed.setClickable(false);
                editDescrClientePed.setLongClickable(false);
                // "S" makes imgBtnInsertCli_click do nothing, so no other client can be picked
                // while the client is locked.
                testeBtnInativo = "S";
                tstCliente = "A";

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("ATENDIMENTO ABERTO PARA O CLIENTE: " + razaoCli)
                        .setNeutralButton("OK",null)
                        .show();

                // When utilTelaLibFin is "S", the separate duplicates screen replaces the inline
                // overdue and credit checks below.
                if(utilTelaLibFin.equals("S")) {
                    validaCampoCliente();
                    telaDuplicatas();
                } else {
                    if(verVencCli.equals("S")) {
                        verVencimento();
                        // Overdue total minus the amount still in its grace period, read right
                        // after verVencimento() runs. For example, 500.00 overdue with 200.00 in
                        // grace gives 300.00, which triggers the warning.
                        double totalFinal = totalVencCli - totalVlCarencia;

                        String vlrFinal = FormatarDataValores.formatVlrCPonto(totalFinal);

                        if(totalFinal > 0.0) {
                            // With blqVdPend "S" the sale is blocked and OK clears the client.
                            // Otherwise the sale continues, but the order is marked pending.
                            if (blqVdPend.equals("S")) {
                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + vlrFinal)
                                        .setCancelable(false)
                                        .setNeutralButton("OK", (dialogInterface, i) -> {
                                            editCodCliPed.setText("");
                                            editDescrClientePed.setText("");
                                            editDescrClientePed.requestFocus();
                                        })
                                        .create()
                                        .show();

                            } else {
                                builderDupVenc.setCancelable(false)
                                        .setTitle("ATENÇÃO")
                                        .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + vlrFinal + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                                        .setNeutralButton("OK", null)
                                        .show();

                                pedPendente = "S";
                                rdButtonPendente.setChecked(true);
                                rdBtnPendConfFalse();
                            }
                        } else {
                            rdBtnPendConfTrue();
                        }
                        // Checked only on the verVencCli "S" path. msgVencCred was reset to ""
                        // above, so a non-empty value here means this run produced a message.
                        if (utilVencCredCli.equals("S")) {
                            verLimiteCredito();

                            if (!msgVencCred.equals("")) {
                                if (blqVdPend.equals("S")) {
                                    new AlertDialog.Builder(this)
                                            .setCancelable(false)
                                            .setMessage("CLIENTE COM SITUAÇÃO PENDENTE")
                                            .setCancelable(false)
                                            .setNeutralButton("OK", (dialogInterface, i) -> {
                                                editCodCliPed.setText("");
                                                editDescrClientePed.setText("");
                                                editDescrClientePed.requestFocus();
                                            })
                                            .create()
                                            .show();

                                } else {
                                    builderMsgCondPgto.setCancelable(false)
                                            .setTitle("ATENÇÃO")
                                            .setMessage(msgVencCred)
                                            .setNeutralButton("OK", null)
                                            .show();

                                    pedPendente = "S";
                                    rdButtonPendente.setChecked(true);
                                    rdBtnPendConfFalse();
                                }
                            } else{
                                rdBtnPendConfTrue();
                            }
                        }
                    }
                }
            }
            editCodCliPed.requestFocus();
        } else {
            codOrcGravar = Long.parseLong(pass);
            alteraPedido();
        }
    }

    /////////////ALTERAR////////////////

    public void alteraPedido() {
        // Edit mode. tstDAlt stays false while the stored items are replayed and is set back to
        // true only after the item loop, so an order with no items leaves it false.
        btnFinalizarPed.setText(getString(R.string.txtAlterar));
        btnNovo.setText(getString(R.string.txtSair));

        tstDAlt = false;

        db = BaseDAO.abreBanco();
        // Expects the order row to exist; the cursor is read without checking its count.
        Cursor cursor = db.rawQuery("select * from orcamento_simples where cod_orcamento = '"+codOrcGravar+"'" , null);
        cursor.moveToFirst();

        String data = cursor.getString(cursor.getColumnIndexOrThrow("data_orc"));
        String observ = cursor.getString(cursor.getColumnIndexOrThrow("observacao1_orc"));
        String codFormaVenda = cursor.getString(cursor.getColumnIndexOrThrow("tipopagto"));
        String codCondPgto = cursor.getString(cursor.getColumnIndexOrThrow("cod_condpgto"));
        double vlAcresc = cursor.getDouble(cursor.getColumnIndexOrThrow("vlacrecimo_orc"));
        double vlDesc = cursor.getDouble(cursor.getColumnIndexOrThrow("vldesconto_orc"));
        double percDesc = cursor.getDouble(cursor.getColumnIndexOrThrow("percdesconto_orc"));
        double percAcresc = cursor.getDouble(cursor.getColumnIndexOrThrow("percacrecimo_orc"));
        String codCliente = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
        String tipoVenda = cursor.getString(cursor.getColumnIndexOrThrow("tipovenda_orc"));
        String situacaoOrc = cursor.getString(cursor.getColumnIndexOrThrow("situacao_orc"));
        cursor.close();

        db.close();

        // data_orc is stored as yyyy-MM-dd and shown as dd/MM/yyyy. If parsing fails, the stored
        // text is shown unchanged.
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = formatoData.parse(data);
            if (date != null) {
                formatoData = new SimpleDateFormat("dd/MM/yyyy");
                data = formatoData.format(date);
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }

        editDataPed.setText(data);
        editNumPed.setText(String.valueOf(codOrcGravar));

        // Status "8" marks a pending order, and the pending radio button reflects it.
        if(situacaoOrc.equals("8")) {
            pedPendente = "S";
            rdButtonPendente.setChecked(true);
        }

        ////RETORNANDO CLIENTE

        db = BaseDAO.abreBanco();
        // verCliInat is appended straight after the client code, so it must be empty or a complete
        // extra SQL condition.
        Cursor cursor1 = db.rawQuery("select razaosocial, situacao from clienteforn where cod_cliente = "+codCliente+verCliInat , null);

        if(cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            String razaoCli = cursor1.getString(cursor1.getColumnIndexOrThrow("razaosocial"));

            editCodCliPed.setText(codCliente);
            editDescrClientePed.setText(razaoCli);

            if(utilAtend.equals("S")) {
                editCodCliPed.setFocusable(false);
                editCodCliPed.setClickable(false);
                editCodCliPed.setLongClickable(false);

                editDescrClientePed.setFocusable(false);
                editDescrClientePed.setClickable(false);
                editDescrClientePed.setLongClickable(false);
                testeBtnInativo = "S";
            }
        } else if(utilAtend.equals("S")) {
            String cdCli = getIntent().getStringExtra("codCli");
            String razaoCli = getIntent().getStringExtra("razaoCli");

            editCodCliPed.setText(cdCli);
            editDescrClientePed.setText(razaoCli);

            editCodCliPed.setFocusable(false);
            editCodCliPed.setClickable(false);
            editCodCliPed.setLongClickable(false);

            editDescrClientePed.setFocusable(false);
            editDescrClientePed.setClickable(false);
            editDescrClientePed.setLongClickable(false);
            testeBtnInativo = "S";
        }

        cursor1.close();
        db.close();

        validaCampoCliente();

        ////CARREGANDO A FORMA DE VENDA/////////////

        if(usatp.equals("S")) {
            db = BaseDAO.abreBanco();
            Cursor cursor2 = db.rawQuery("select descricao from tipo_pagto where tipopagto = '" + codFormaVenda + "'", null);

            if (cursor2.getCount() > 0) {

                String descrTipoPg = "";
                cursor2.moveToFirst();

                descrTipoPg = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

                editCodFormVendPed.setText(codFormaVenda);
                editDescrFormVendPed.setText(descrTipoPg);
            } else {
                editCodFormVendPed.setText("");
                editDescrFormVendPed.setText("");
            }

            cursor2.close();
            db.close();
        }

        //////CARREGANDO CONDIÇÃO DE PAGAMENTO//////////////

        db = BaseDAO.abreBanco();
        Cursor cursor2 = db.rawQuery("select descricao from condicaopgto where cod_condpgto = '" + codCondPgto + "'", null);

        if (cursor2.getCount() > 0) {

            String descrCondPg = "";
            cursor2.moveToFirst();

            descrCondPg = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

            editCodCondPgtoPed.setText(codCondPgto);
            editDescrCondPgtoPed.setText(descrCondPg);
        } else {
            editCodCondPgtoPed.setText("");
            editDescrCondPgtoPed.setText("");
        }

        cursor2.close();
        db.close();

        ///OBSERVAÇÃO E ACRÉSCIMO E DESCONTO

        editObservacaoPed.setText(observ);

        // Keeps the client the order was saved with, separate from whatever the client fields
        // later hold.
        guardaCodClientAlt = codCliente;

        // Spinner positions 0 to 3 must match the order of the tipoOrc, tipoBonif, tipoTroca and
        // tipoNota entries. Any unmatched type falls back to position 0.
        if(tipoVenda.equals(tipoOrc)) {
            spnTipoVenda.setSelection(0);
        } else if(tipoVenda.equals(tipoBonif)) {
            spnTipoVenda.setSelection(1);
        } else if(tipoVenda.equals(tipoTroca)) {
            spnTipoVenda.setSelection(2);
        } else if(tipoVenda.equals(tipoNota)) {
            spnTipoVenda.setSelection(3);
        } else {
            spnTipoVenda.setSelection(0);
        }

        // A zero surcharge value is read as a discount (spinner 0); any other value as a surcharge
        // (spinner 1). The percent is cut to 2 decimals with HALF_DOWN, so 7.125 becomes 7.12.
        if(vlAcresc == 0) {
            spnDescAcresTotalVenda.setSelection(0);

            BigDecimal dc = new BigDecimal(percDesc);
            BigDecimal finalPerc = dc.setScale(2, RoundingMode.HALF_DOWN);

            String percDescAcres1 = FormatarDataValores.formatBigDecimal(finalPerc);

            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percDescAcres1));

            String vlrDescAcres = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlDesc);
            editVlrDescAcresTotalVenda.setText(vlrDescAcres);
        } else {
            spnDescAcresTotalVenda.setSelection(1);

            BigDecimal dc = new BigDecimal(percAcresc);
            BigDecimal finalPerc = dc.setScale(2, RoundingMode.HALF_DOWN);

            String percDescAcres1 = FormatarDataValores.formatBigDecimal(finalPerc);

            editPercDescAcresTotalVenda.setText(percDescAcres1);

            String vlrDescAcres = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlAcresc);
            editVlrDescAcresTotalVenda.setText(vlrDescAcres);
        }

        ///SELECIONANDO OS ITENS

        db = BaseDAO.abreBanco();
        // Each stored item is loaded into the product fields and saved again through
        // btnGravarAlterarItem_click, one item per pass.
        Cursor cursor3 = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = "+codOrcGravar, null);

        // testaEstoque is restored only inside the branch with items; with no items the loop never
        // changes it.
        String tstEst = testaEstoque;

        if (cursor3.moveToFirst()) {

            while (!cursor3.isAfterLast()) {
                long codProdPed = cursor3.getLong(cursor3.getColumnIndexOrThrow("cod_produto"));
                // sequencia takes the stored item's sequence before that item is saved again.
                sequencia = cursor3.getInt(cursor3.getColumnIndexOrThrow("sequen_iorc"));
                db = BaseDAO.abreBanco();
                Cursor cursor4 = db.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro from produto where cod_produto = '"+codProdPed+"'", null);
                cursor4.moveToFirst();

                String descProdPed = cursor4.getString(cursor4.getColumnIndexOrThrow("descricao_pro"));

                String descrExtra1 = cursor3.getString(cursor3.getColumnIndexOrThrow("descextra1_iorc"));
                orcIPOJO.setDescrExtra1OrcI(descrExtra1);

                if(prodAut.equals("S")) {
                    editCodProdPed.setText(String.valueOf(codProdPed));
                } else {
                    editCodProdPed.setText(cursor4.getString(cursor4.getColumnIndexOrThrow("cod_produtoinfo")));
                }

                editDescrProdPed.setText(descProdPed);

                cursor4.close();

                double qtdPed = cursor3.getDouble(cursor3.getColumnIndexOrThrow("qtde_iorc"));
                String qtdProdPed = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdPed);

                // Despite the variable names, valortotalitem_iorc fills the item total field and
                // percdesconto_iorc fills the percent field.
                double percDescAcresProd = cursor3.getDouble(cursor3.getColumnIndexOrThrow("valortotalitem_iorc"));
                String percDascAcresProdPedItem = FormatarDataValores.formatVlrSPonto(percDescAcresProd);

                double vlrUntProdPed = cursor3.getDouble(cursor3.getColumnIndexOrThrow("valorunitario_iorc"));
                double vlrUnidadeLiq =  cursor3.getDouble(cursor3.getColumnIndexOrThrow("valorliqunitario"));
                double vlrFinalUnitDescAcres = cursor3.getDouble(cursor3.getColumnIndexOrThrow("vldescacre_iorc"));
                double vlrFinalDscAcres = cursor3.getDouble(cursor3.getColumnIndexOrThrow("percdesconto_iorc"));

                String vlrUntProdPedSPonto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUntProdPed);
                String vlrUntPedLiqSPonto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnidadeLiq);
                String vlrFinalUnitDescAcresSPont = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFinalUnitDescAcres);
                String percDescAcresProdPedItem = FormatarDataValores.formatVlrSPonto(vlrFinalDscAcres);

                editQtdProdPedItem.setText(qtdProdPed);
                editVlrTabProdPedItem.setText(vlrUntProdPedSPonto);
                editVlrUnitProdPedItem.setText(vlrUntPedLiqSPonto);
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, percDescAcresProdPedItem));
                editVlrDescAcresProdPedItem.setText(vlrFinalUnitDescAcresSPont);
                editVlrTotalProdPedItem.setText(percDascAcresProdPedItem);

                // A leading minus on the formatted value selects discount (spinner 0); anything
                // else selects surcharge (spinner 1). For example, "-1,50" gives 0.
                if(vlrFinalUnitDescAcresSPont.substring(0,1).equals("-")) {
                    spnDescAcresProdPedItem.setSelection(0);
                } else {
                    spnDescAcresProdPedItem.setSelection(1);
                }

                // Applied before the save so the item keeps the price table it was stored with.
                int tabPreco = cursor3.getInt(cursor3.getColumnIndexOrThrow("cod_tabela"));
                setTabela(tabPreco);

                // regrava o item sem testar estoque; o valor original é restaurado após o laço
                btnGravarAlterarItem.setText(getString(R.string.txtGravar));
                testaEstoque = "N";
                btnGravarAlterarItem_click(null);

                cursor3.moveToNext();
            }

            cursor3.close();
            db.close();

            testaEstoque = tstEst;

            // After the replay, the item spinner and focus are reset so the next item starts
            // fresh, and the price table spinner is refreshed.
            spnDescAcresProdPedItem.setSelection(0);

            tstDAlt = true;
            tstCliente = "A";
            editCodProdPed.requestFocus();

            spinnerTabPreco();
        }

        db.close();
    }

    //////////////LIMPA CAMPOS DO PRODUTO//////////////

    public void limpaCamposProd() {
        editCodProdPed.setText("");
        editDescrProdPed.setText("");
        editUndProdPed.setText("");
        editQtdEmbOrTip.setText("");
        editEstProdPed.setText("");
        editEmbalagem.setText("");
        editQtdProdPedItem.setText("");
        editVlrTabProdPedItem.setText("");
        editPercDescAcresProdPedItem.setText("");
        editVlrDescAcresProdPedItem.setText("");
        editVlrUnitProdPedItem.setText("");
        editVlrTotalProdPedItem.setText("");
    }

    //// inserir clientes

    public void imgBtnInsertCli_click(View view) {
        // Only works while the client is not locked (testeBtnInativo "N").
        if(testeBtnInativo.equals("N")) {
            editCodCliPed.setText("");
            editDescrClientePed.setText("");

            Intent intent = new Intent(this, ClienteFornUI.class);

            intent.putExtra("teste", "new");
            intent.putExtra("usuarioA", recUser);
            intent.putExtra("codVendA", recCodVend);
            intent.putExtra("autoC", "auto");
            // Request code 1 is also used for the product search, so results from the two must be
            // told apart by their returned data.
            startActivityForResult(intent,1);
        }
    }

    //////////////CLIQUE IMAGEM PESQUISAR PRODUTO//////////////

    public void imgBtnPesqProduto_click(View view) {
        try {
            // A client must be chosen before a product can be searched.
            if (editDescrClientePed.getText().toString().equals("")) {
                builderCli.setCancelable(false)
                        .setMessage("CLIENTE NÃO INFORMADO")
                        .setNeutralButton("OK",null)
                        .show();

                editDescrClientePed.requestFocus();
                textFantasiaCliente.setText("Cliente: ");
            } else {
                // Any item in progress is cancelled before the search, and armazenaCons passes the
                // current search text to it.
                btnCancelarItem_click(null);
                editCodProdPed.requestFocus();
                Intent intent = new Intent(this, ConsultaProduto.class);

                intent.putExtra("usuarioA", recUser);
                intent.putExtra("codVendA", recCodVend);
                intent.putExtra("cnpjEmp", recCnpjEmp);
                intent.putExtra("testeClick", "teste");
                intent.putExtra("txtEdit", armazenaCons);
                startActivityForResult(intent, 1);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
