package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.OrcamentoPDF;
import java.util.List;
import java.util.Map;

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener{

    AutoCompleteTextView editCodProdPed, editDescrProdPed, editDescrCondPgtoPed, editDescrFormVendPed;
    EditText editNumPed, editUndProdPed, editEstProdPed, editEmbalagem, editQtdEmbOrTip, editQtdProdPedItem,
            editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem, editVlrTotalProdPedItem, editVlrTabProdPedItem,
            editVlrUnitProdPedItem, editVlrTotalProdPed, editTotalDescAcresProdPed, editTotalLiqProdPed,
            editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda, editTotalVenda, editObservacaoPed,
            editCodCliPed, editCodCondPgtoPed, editCodFormVendPed;
    AutoCompleteTextView editDescrClientePed;
    TextView textFantasiaCliente;
    ListView listItensPed;
    List<Map<String, String>> itensProdPed;
    RadioGroup radGrupSitPedido;
    Button btnFinalizarPed;
    Spinner spnDescAcresTotalVenda, spnTipoVenda;
    AlertDialog.Builder builder;
    SQLiteDatabase db;
    OrcamentoSimplesDAO orcSDAO;
    OrcamentoSimplesPOJO orcSPOJO;
    long codOrcGravar;
    String utilTelaLibFin;
    double limiteDisp = 0.0;
    int contGravarItem = 1, sequencia = 1;
    double vlrTotalProds, vlrTotalDescAcrescProds, vlrTotalLiqProds;
    String pedPendente = "N";
    private AlertDialog alert;
    String bloqCliCondPagto, blqVdPend, tipoPag = "", tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "",
    recDigitos, recQtdDecimais, usatp;
    String tstCliente;


    /**
     * The checks run in a fixed order, and each failure shows a message and stops: items present,
     * a non-zero total, a client, the sale form when usatp is "S", the payment condition, and then
     * the credit limit when utilTelaLibFin is "S". Any exception is only printed.
     */
    public void btnFinalizarPed_click(View v){
        try {
            if (listItensPed.getCount() == 0){
                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
            }else {
                // This parses a Brazilian-formatted amount by removing the thousands dots and then
                // turning the comma into a decimal point. For example, "1.234,56" becomes 1234.56.
                double totalVenda = Double.parseDouble(editTotalVenda.getText().toString()
                        .replace(".", "").replace(",", "."));
                if (totalVenda == 0) {
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("TOTAL DA VENDA NÃO PODE SER ZERO")
                            .setNeutralButton("OK", null)
                            .show();
                    editCodProdPed.requestFocus();
                } else {
                    if (editDescrClientePed.getText().toString().equals("")) {
                            new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                    .setCancelable(false)
                                    .setMessage("CLIENTE NÃO INFORMADO")
                                    .setNeutralButton("OK", null)
                                    .show();
                        textFantasiaCliente.setText("Cliente: ");
                        editDescrClientePed.requestFocus();
                    } else {
                        // Both sides of & are always evaluated. The sale form is required only
                        // when usatp is "S" and both the code and the description are empty.
                        if (usatp.equals("S") && editCodFormVendPed.getText().toString().equals("") &
                                editDescrFormVendPed.getText().toString().equals("")){
                                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                            .setCancelable(false)
                                            .setMessage("INFORME A FORMA DA VENDA")
                                            .setNeutralButton("OK", null)
                                            .show();
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.requestFocus();
                        }else {
                            // The payment condition is rejected if either the code or the
                            // description is empty.
                            if (editCodCondPgtoPed.getText().toString().equals("") || editDescrCondPgtoPed.getText().toString().equals("")) {
                                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                        .setCancelable(false)
                                        .setMessage("INFORME A CONDIÇÃO DE PAGAMENTO")
                                        .setNeutralButton("OK", null)
                                        .show();
                                editCodCondPgtoPed.setText("");
                                editDescrCondPgtoPed.requestFocus();
                            } else {

                            if (utilTelaLibFin.equals("S")) {
                                // A negative result means the sale exceeds the available limit.
                                // For example, a limit of 500 and a sale of 600 gives -100.
                                if (limiteDisp - totalVenda < 0) {
                                    // caso parâmetro seja S e o limite do cliente seja negativo
                                    if (bloqCliCondPagto.equals("S")) {
                                        // With payment types "P" or "H" over the limit, blqVdPend
                                        // "S" blocks the sale outright. Otherwise the user may
                                        // continue and the budget is saved as pending.
                                        if (tipoPag.equals("P") || tipoPag.equals("H")) {
                                            if (blqVdPend.equals("S")) {
                                                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                                        .setCancelable(false)
                                                        .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. " +
                                                                "LIMITE DO CLIENTE NEGATIVO.")
                                                        .setNeutralButton("OK", null)
                                                        .show();
                                                // The button is re-enabled because finalizarPedido
                                                // disables it, so the user can fix the data and try
                                                // again.
                                                btnFinalizarPed.setEnabled(true);
                                            } else {
                                                alert = builder.setCancelable(false)
                                                        .setPositiveButton("Continuar", (dialogInterface, i) -> {
                                                            alert.dismiss();
                                                            pedPendente = "S";
                                                            finalizarPedido();
                                                        })
                                                        .setTitle("ATENÇÃO")
                                                        .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. LIMITE DO CLIENTE NEGATIVO." +
                                                                " PEDIDO FICARÁ PENDENTE NO SERVIDOR.\nDESEJA CONTINUAR?")
                                                        .setNegativeButton("Voltar", (dialogInterface, i) -> {
                                                            alert.dismiss();
                                                            editCodFormVendPed.setText("");
                                                            editDescrFormVendPed.setText("");
                                                            editCodCondPgtoPed.setText("");
                                                            editDescrCondPgtoPed.setText("");
                                                            editDescrCondPgtoPed.requestFocus();
                                                        })
                                                        .create();
                                                alert.show();
                                            }

                                        } else {

                                            // Only tstCliente "S" or "A" leads to saving. Any
                                            // other value leaves the screen unchanged with no
                                            // message.
                                            if (tstCliente.equals("S") || tstCliente.equals("A")){
                                                finalizarPedido();
                                            }
                                        }
                                    } else {//caso não bloqueie cond de pagto
                                        if (blqVdPend.equals("S")) {
                                            new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                                    .setCancelable(false)
                                                    .setMessage("TOTAL DA VENDA MAIOR QUE O LIMITE DO CLIENTE. " +
                                                            "NENHUMA CONDIÇÃO SERÁ ACEITA.")
                                                    .setNeutralButton("OK", null)
                                                    .show();
                                            btnFinalizarPed.setEnabled(true);
                                        } else {
                                            // When the payment condition is not blocked but
                                            // blqVdPend is not "S", a sale over the limit is saved
                                            // silently as pending.
                                            pedPendente = "S";
                                            finalizarPedido();
                                        }
                                    }
                                } else {
                                    if (tstCliente.equals("S") || tstCliente.equals("A")){
                                        finalizarPedido();
                                    }
                                }
                            } else{
                                //Caso tela finalizar pedido não bloqueie total de venda
                                if (tstCliente.equals("S") || tstCliente.equals("A")){
                                    finalizarPedido();
                                }
                            }
                        }}
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void finalizarPedido() {
        // The button is disabled to stop a second submission. Every early return below re-enables
        // it, but after a successful save it stays disabled.
        btnFinalizarPed.setEnabled(false);
        try {
            orcSDAO.open();

            orcSPOJO.setCod_orcamentoS(this.codOrcGravar);
            orcSPOJO.setCod_clienteOrcS(Long.parseLong(editCodCliPed.getText().toString()));
            orcSPOJO.setTipoPagtoOrcS(editCodFormVendPed.getText().toString());
            orcSPOJO.setCod_condPgtoOrcS(Long.parseLong(editCodCondPgtoPed.getText().toString()));
            // The first character of the selected sale type must be a digit. Values 1 to 4 are
            // replaced by the code configured in the matching parameter, and any other digit is
            // stored as it is.
            int tipoOrcamento = Integer.parseInt(spnTipoVenda.getSelectedItem().toString().substring(0, 1));
            if (tipoOrcamento == 1){
                if (tipoOrc.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO ORÇAMENTO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoOrc);
            }else if (tipoOrcamento == 2){
                if (tipoBonif.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO BONIFICAÇÃO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoBonif);
            } else if (tipoOrcamento == 3){
                if (tipoTroca.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO TROCA NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoTroca);
            } else if (tipoOrcamento == 4){
                if (tipoNota.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO NOTA FISCAL NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoNota);
            }
            orcSPOJO.setTipoVendaOrcS(tipoOrcamento);
            // The Pendente radio button can only set pedPendente to "S". It never clears a pending
            // state already set by the credit-limit path.
            if(radGrupSitPedido.getCheckedRadioButtonId()== R.id.radBtnPendente) {
                this.pedPendente = "S";
            }
            // "8" is stored for a pending budget and "1" for any other.
            if (this.pedPendente.equals("S")){
                orcSPOJO.setSituacaoOrcS("8");
            }else{
                orcSPOJO.setSituacaoOrcS("1");
            }

            orcSPOJO.setObserv1OrcS(editObservacaoPed.getText().toString());


            String tipoDescAcres, vlDesAcres, percDescAcres;

            tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
            vlDesAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".");
            percDescAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".").replace("%", "");
            double vlAcrescimo = 0, percAcrescimo = 0;
            // An empty value field zeroes both the value and the percentage, whatever the
            // percentage field holds. When the value is filled, the percentage is parsed too and
            // must also be numeric.
            if(vlDesAcres.equals("")){
                vlAcrescimo = percAcrescimo = 0;
            }else{
                vlAcrescimo = Double.parseDouble(vlDesAcres);
                percAcrescimo = Double.parseDouble(percDescAcres);
            }
            // Any selection other than "D" is stored as a surcharge.
            if (tipoDescAcres.equals("D")){
                orcSPOJO.setVlrDescontoOrcS(vlAcrescimo);
                orcSPOJO.setPercDescontoOrcS(percAcrescimo);
            }else{
                orcSPOJO.setVlrAcrecimoOrcS(vlAcrescimo);
                orcSPOJO.setPercAcrecimoOrcS(percAcrescimo);
            }

            orcSPOJO.setTotalOrcS(Double.parseDouble(editTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".")));
            orcSPOJO.setSeqEnderecoOrcS(0L);
            orcSPOJO.setCvTransNTOrcS("N");

            // The header must be saved before the apportioning, because calculoItensRateado reads
            // vldesconto_orc and vlacrecimo_orc back from orcamento_simples instead of using the
            // values held here.
            orcSDAO.alterar(orcSPOJO);

            orcSDAO.close();

            if (!vlDesAcres.equals("")) {
                calculoItensRateado(tipoDescAcres);
            }else {
                // When there is no header discount or surcharge, every item's adjusted columns are
                // reset to zero instead of being apportioned.
                db = BaseDAO.abreBanco();
                String sql = "update orcamento_simples_itens set valor_acrescimo = '0', valor_desconto = '0', " +
                        "valorliqunitario_r = '0', vltotalitem_iorc_r = '0' where cod_orcamento = '" + this.codOrcGravar + "'";
                db.execSQL(sql);
                db.close();
            }

            pedidoGravado();

        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            db.close();
        }
    }

    public void calculoItensRateado(String dadosHeader){
        Cursor cur;
        db = BaseDAO.abreBanco();
        cur = db.rawQuery("select vldesconto_orc, vlacrecimo_orc from orcamento_simples where " +
                "cod_orcamento = '" + this.codOrcGravar + "'", null);
        // This assumes the budget header row exists for codOrcGravar.
        cur.moveToFirst();
        double descontototal = cur.getDouble(cur.getColumnIndexOrThrow("vldesconto_orc"));
        double acrescimototal = cur.getDouble(cur.getColumnIndexOrThrow("vlacrecimo_orc"));
        cur.close();

        // The sum of valortotalitem_iorc over all items of this budget is the base that the header
        // discount or surcharge is split against.
        cur = db.rawQuery("select sum(valortotalitem_iorc) as totalliquido  from orcamento_simples_itens where" +
                " cod_orcamento = '" + this.codOrcGravar + "'", null);
        cur.moveToFirst();
        double totalLiquido = cur.getDouble(cur.getColumnIndexOrThrow("totalliquido"));
        cur.close();

        cur = db.rawQuery("select valortotalitem_iorc, qtde_iorc, sequen_iorc, cod_produto  from orcamento_simples_itens where" +
                " cod_orcamento = '" + this.codOrcGravar + "'", null);
        // Since dadosHeader is fixed for the whole loop, only one of acrescimo or desconto is ever
        // assigned, and the other is written as 0 for every item.
        double vltotalitem, qtde, acrescimo=0, desconto=0, vlrliqunitario=0, vltotalitemliquido=0,
                vlnit;
        long seq;
        String codproduto, sql;

        if (cur.moveToFirst()) {
            while (!cur.isAfterLast()) {
                vltotalitem = cur.getDouble(cur.getColumnIndexOrThrow("valortotalitem_iorc"));
                qtde = cur.getDouble(cur.getColumnIndexOrThrow("qtde_iorc"));
                seq = cur.getLong(cur.getColumnIndexOrThrow("sequen_iorc"));
                codproduto = cur.getString(cur.getColumnIndexOrThrow("cod_produto"));

                // rateia o desconto/acréscimo total proporcionalmente ao valor de cada item
                if (dadosHeader.equals("D")) {
                    // For a discount the item's share is its fraction of the summed item totals.
                    // For example, a discount of 10 over a total of 200 is 5%, so an item of 50
                    // becomes 47.5. With qtde 5, the stored per-unit desconto is -0.5, which is
                    // negative.
                    vltotalitemliquido = vltotalitem - ((descontototal / totalLiquido) * 100) * vltotalitem / 100;
                    vlrliqunitario = vltotalitem - vltotalitemliquido;
                    vlnit = -1.00 * vlrliqunitario / qtde;
                    desconto = vlnit;
                }else{
                    // For a surcharge the same share is added. For example, 10 over 200 turns an
                    // item of 50 into 52.5, and with qtde 5 the per-unit acrescimo is +0.5, which
                    // is positive.
                    vltotalitemliquido = vltotalitem + ((acrescimototal / totalLiquido) * 100) * vltotalitem / 100;
                    vlrliqunitario = vltotalitem - vltotalitemliquido;
                    vlnit = -1.00 * vlrliqunitario / qtde;
                    acrescimo = vlnit;
                }

                sql = "update orcamento_simples_itens set valor_acrescimo = ?, valor_desconto = ?, " +
                        "valorliqunitario_r = ?, vltotalitem_iorc_r = ? " +
                        "where cod_orcamento = ? " +
                        "and sequen_iorc = ? and cod_produto = ?";

                // The liquid unit value written is the liquid item total divided by qtde. The row
                // is matched by budget, sequence and product together.
                db.execSQL(sql, new Object[]{String.valueOf(acrescimo), String.valueOf(desconto),
                        String.valueOf(vltotalitemliquido/qtde), String.valueOf(vltotalitemliquido),
                        String.valueOf(this.codOrcGravar), String.valueOf(seq), codproduto});

                cur.moveToNext();
            }
        }

        cur.close();
        db.close();
    }

    public void pedidoGravado(){
        try {
            Dialog dialog = new Dialog(OrcamentoCompletoUI.this);
            dialog.setContentView(R.layout.imprimir_pedido);
            dialog.setCancelable(false);

            // The button's text "Finalizar" marks a new budget, and any other text marks an edited
            // one. This choice decides the dialog title and what happens after it closes.
            if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                dialog.setTitle("GRAVADO COM SUCESSO");
            } else {
                dialog.setTitle("ALTERADO COM SUCESSO");
            }

            Button visualizarSim = dialog.findViewById(R.id.btnVisualizarSim);
            Button visualizarNao = dialog.findViewById(R.id.btnVisualizarNao);
            TextView txtPergunta = dialog.findViewById(R.id.textVisualizarPed);

            // The PDF is generated from codOrcGravar before the fields are cleared. A new budget
            // keeps the screen open for printing, while an edited one clears everything, prints
            // and leaves.
            visualizarSim.setOnClickListener(view -> {
                if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                    OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                    editNumPed.setText("");
                    limparCamposPed();
                    chamarImpressao();
                } else {
                    OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                    try {
                        editNumPed.setText("");
                        editCodProdPed.setText("");
                        editDescrProdPed.setText("");
                        editUndProdPed.setText("");
                        editEstProdPed.setText("");
                        editEmbalagem.setText("");
                        editQtdEmbOrTip.setText("");
                        editQtdProdPedItem.setText("");
                        editVlrTabProdPedItem.setText("");
                        editPercDescAcresProdPedItem.setText("");
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText("");
                        editVlrTotalProdPedItem.setText("");
                        editVlrTotalProdPed.setText("");
                        editTotalDescAcresProdPed.setText("");
                        editTotalLiqProdPed.setText("");
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.setText("");
                        editCodCondPgtoPed.setText("");
                        editDescrCondPgtoPed.setText("");
                        editPercDescAcresTotalVenda.setText("");
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText("");
                        editCodCliPed.setText("");
                        editDescrClientePed.setText("");
                        editObservacaoPed.setText("");
                        // The item list, sequence counters and running totals are reset so that
                        // any budget entered next starts again at sequence 1.
                        listItensPed.setAdapter(null);
                        sequencia = 1;
                        contGravarItem = 1;
                        vlrTotalProds = 0;
                        vlrTotalDescAcrescProds = 0;
                        vlrTotalLiqProds = 0;
                        itensProdPed.clear();
                        chamarImpressao();
                        sair();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                dialog.dismiss();
            });
            // Declining the preview closes the screen in both cases. Only an edited budget has its
            // fields and counters cleared here.
            visualizarNao.setOnClickListener(view -> {
                if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                    limparCamposPed();
                    finish();
                } else {
                    try {
                        editNumPed.setText("");
                        editCodProdPed.setText("");
                        editDescrProdPed.setText("");
                        editUndProdPed.setText("");
                        editEstProdPed.setText("");
                        editEmbalagem.setText("");
                        editQtdEmbOrTip.setText("");
                        editQtdProdPedItem.setText("");
                        editVlrTabProdPedItem.setText("");
                        editPercDescAcresProdPedItem.setText("");
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText("");
                        editVlrTotalProdPedItem.setText("");
                        editVlrTotalProdPed.setText("");
                        editTotalDescAcresProdPed.setText("");
                        editTotalLiqProdPed.setText("");
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.setText("");
                        editCodCondPgtoPed.setText("");
                        editDescrCondPgtoPed.setText("");
                        editPercDescAcresTotalVenda.setText("");
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText("");
                        editCodCliPed.setText("");
                        editDescrClientePed.setText("");
                        editObservacaoPed.setText("");
                        listItensPed.setAdapter(null);
                        sequencia = 1;
                        contGravarItem = 1;
                        vlrTotalProds = 0;
                        vlrTotalDescAcrescProds = 0;
                        vlrTotalLiqProds = 0;
                        itensProdPed.clear();
                        finish();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                dialog.dismiss();
            });
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
