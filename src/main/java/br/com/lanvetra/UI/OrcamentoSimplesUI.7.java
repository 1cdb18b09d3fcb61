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

public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener {

    SQLiteDatabase db;

    OrcamentoSimplesPOJO orcSPOJO;
    OrcamentoSimplesDAO orcSDAO;

    String recDigitos, recQtdDecimais;
    String usatp;
    String tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "", pedPendente = "N";

    TextView textFantasiaCliente;

    EditText editDataPed, editTotalVenda, editNumPed, editUndProdPed, editEstProdPed, editEmbalagem,
            editQtdEmbOrTip, editQtdProdPedItem, editVlrTabProdPedItem, editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem,
            editVlrUnitProdPedItem, editVlrTotalProdPedItem, editVlrTotalProdPed, editTotalDescAcresProdPed, editTotalLiqProdPed,
            editCodFormVendPed, editCodCondPgtoPed, editPercDescAcresTotalVenda, editVlrDescAcresTotalVenda, editObservacaoPed;

    AutoCompleteTextView editCodProdPed, editDescrProdPed, editCodCliPed, editDescrClientePed,
            editDescrFormVendPed, editDescrCondPgtoPed;

    RadioGroup radGrupSitPedido;

    Spinner spnDescAcresTotalVenda, spnTipoVenda;

    Button  btnFinalizarPed;

    ListView listItensPed;

    /**
     * Backing data for the item list. It is cleared together with the list adapter on every reset.
     */
    List<Map<String, String>> itensProdPed;

    /**
     * Running product, discount/surcharge and net totals. All three are zeroed on every reset.
     */
    double vlrTotalProds, vlrTotalDescAcrescProds, vlrTotalLiqProds;
    int contGravarItem = 1, sequencia = 1;
    long codOrcGravar;

    /**
     * Resets every field, the item list and the running counters and totals, then rebuilds the
     * interface for a new quote.
     */
    public void limparCamposPed(){

        try{
            editDataPed.setText("");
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

            // Item sequence and save counters restart at 1 so the next quote numbers its items
            // from the beginning.
            sequencia = 1;
            contGravarItem = 1;
            vlrTotalProds = 0;
            vlrTotalDescAcrescProds = 0;
            vlrTotalLiqProds = 0;

            itensProdPed.clear();
            carregaInterface();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order. The first one that fails shows a dialog, moves focus to the field
     * concerned and stops. Only when all pass does validaCampoCliente run.
     */
    public void btnFinalizarPed_click(View v){

        try{

            //Valida se os itens foram informados
            if(listItensPed.getCount() == 0){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
                return;
            }

            // Totals are shown in Brazilian format, so thousands dots are stripped before the
            // comma becomes the decimal point: "1.234,56" becomes "1234.56". An empty field throws
            // here, and the catch below only logs it.
            double tot = Double.parseDouble(editTotalVenda.getText().toString().replace(".", "").replace(",", "."));
            if(tot == 0){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("TOTAL DA VENDA NÃO PODE SER ZERO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
                return;
            }

            //Forma da venda obrigatoria quando usatp = "S"
            if(usatp.equals("S") && editCodFormVendPed.getText().toString().equals("") & editDescrFormVendPed.getText().toString().equals("")){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A FORMA DA VENDA")
                        .setNeutralButton("OK", null)
                        .show();
                editDescrFormVendPed.requestFocus();
                return;
            }

            // Both the payment condition code and its description must be filled.
            if(editCodCondPgtoPed.getText().toString().equals("") || editDescrCondPgtoPed.getText().toString().equals("")){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A CONDIÇÃO DE PAGAMENTO")
                        .setNeutralButton("OK", null)
                        .show();
                editDescrCondPgtoPed.requestFocus();
                return;
            }

            if(editDescrClientePed.getText().toString().equals("")){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("CLIENTE NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                // Resets the client label so no stale name remains after the empty-client check
                // fails.
                textFantasiaCliente.setText("Cliente: ");
                editDescrClientePed.requestFocus();
                return;
            }
            else{
                validaCampoCliente();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    public void finalizarPedido(){
        // Disabled to block a second submit while saving. It is re-enabled only when a sale type
        // is not configured, and stays disabled after a save or an exception.
        btnFinalizarPed.setEnabled(false);
        try{

            orcSDAO.open();
            orcSPOJO.setCod_orcamentoS(codOrcGravar);

            //Codigo cliente
            String codCliente = editCodCliPed.getText().toString();
            // An empty or non-numeric client code throws NumberFormatException, which is only
            // logged by the catch below.
            orcSPOJO.setCod_clienteOrcS(Long.parseLong(codCliente));

            //Situacao do pedido
            if (radGrupSitPedido.getCheckedRadioButtonId() == R.id.radBtnPendente) {
                pedPendente = "S";
            }

            if(pedPendente.equals("S")){
                // "8" marks a pending quote, and "1" is stored otherwise.
                orcSPOJO.setSituacaoOrcS("8"); //Pendente
            }
            else{
                orcSPOJO.setSituacaoOrcS("1");
            }

            String formaVenda = editCodFormVendPed.getText().toString();
            orcSPOJO.setTipoPagtoOrcS(formaVenda);

            String condPgto = editCodCondPgtoPed.getText().toString();
            orcSPOJO.setCod_condPgtoOrcS(Long.parseLong(condPgto));

            // The first character of the spinner item is read as a digit. Values 1 to 4 are
            // replaced by the type codes configured in the parameters, and any other digit is
            // stored as is.
            int tipoVenda = Integer.parseInt(spnTipoVenda.getSelectedItem().toString().substring(0, 1));

            if(tipoVenda == 1){
                if(tipoOrc.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO ORÇAMENTO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    // The button was disabled on entry, so it must be re-enabled before returning
                    // or the user cannot retry.
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoVenda = Integer.parseInt(tipoOrc);
            }
            else if (tipoVenda == 2){
                if(tipoBonif.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO BONIFICAÇÃO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoVenda = Integer.parseInt(tipoBonif);
            }

            else if (tipoVenda == 3){
                if(tipoTroca.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO TROCA NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoVenda = Integer.parseInt(tipoTroca);
            }

            else if (tipoVenda == 4){
                if(tipoNota.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO NOTA FISCAL NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();

                    btnFinalizarPed.setEnabled(true);

                    return;
                }
                tipoVenda = Integer.parseInt(tipoNota);
            }

            //Tipo venda
            orcSPOJO.setTipoVendaOrcS(tipoVenda);

            //Observacao 1
            String observacao = editObservacaoPed.getText().toString();
            orcSPOJO.setObserv1OrcS(observacao);

            //Desconto e acrescimo - Totais
            String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
            String vlrDescAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".","").replace(",",".");
            String percDescAcres = editPercDescAcresTotalVenda.getText().toString().replace(".","").replace(",",".").replace("%","");

            double vlrDescontoAcrescimo = 0;
            double perDescontoAcrescimo = 0;

            // The percentage is parsed only when the value field has text. A value with an empty
            // percentage throws at parseDouble.
            if(vlrDescAcres.equals("")){
                vlrDescontoAcrescimo = 0;
                perDescontoAcrescimo = 0;
            }
            else{
                vlrDescontoAcrescimo = Double.parseDouble(vlrDescAcres);
                perDescontoAcrescimo = Double.parseDouble(percDescAcres);
            }

            //Valida se eh desconto ou acrescimo para atualizar no banco
            if (tipoDescAcres.equals("D")) {
                orcSPOJO.setVlrDescontoOrcS(vlrDescontoAcrescimo);
                orcSPOJO.setPercDescontoOrcS(perDescontoAcrescimo);
            } else {
                orcSPOJO.setVlrAcrecimoOrcS(vlrDescontoAcrescimo);
                orcSPOJO.setPercAcrecimoOrcS(perDescontoAcrescimo);
            }

            String vlrTotal = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            orcSPOJO.setTotalOrcS(Double.parseDouble(vlrTotal));
            // The address sequence and transfer flag are always written as 0 and "N" for this
            // quote.
            orcSPOJO.setSeqEnderecoOrcS(0L);
            orcSPOJO.setCvTransNTOrcS("N");
            orcSDAO.alterar(orcSPOJO);
            orcSDAO.close();

            //Update do item
            if(!vlrDescAcres.equals("")){
                calculoItensRateado(tipoDescAcres);
            }
            else{
                db = BaseDAO.abreBanco();
                String strItens = "update orcamento_simples_itens set valor_acrescimo = '0', valor_desconto = '0', valorliqunitario_r = '0', vltotalitem_iorc_r = '0'" +
                        " where cod_orcamento = '" + codOrcGravar + "'";
                db.execSQL(strItens);
                db.close();
            }

            pedidoGravado();

        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally{
            db.close();
        }
    }

    public void calculoItensRateado(String tipoTotalVenda){
        db = BaseDAO.abreBanco();

        String strIo = "select vldesconto_orc, vlacrecimo_orc from orcamento_simples where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curIo = db.rawQuery(strIo, null);
        curIo.moveToFirst();
        // finalizarPedido calls this only after orcSDAO.alterar has saved the header, so these
        // reads see the values entered on this screen.
        double descontoPorcentagemItens = curIo.getDouble(curIo.getColumnIndexOrThrow("vldesconto_orc"));
        double acresPorcentagemItens = curIo.getDouble(curIo.getColumnIndexOrThrow("vlacrecimo_orc"));
        curIo.close();

        // The summed item totals are the base for every item's share, so they are read once before
        // the row loop.
        String strTot = "select sum(valortotalitem_iorc) as totalliquido  from orcamento_simples_itens where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curTot = db.rawQuery(strTot, null);
        curTot.moveToFirst();
        double totalItensLiquido =  curTot.getDouble(curTot.getColumnIndexOrThrow("totalliquido"));
        curTot.close();

        String strItens = "select valortotalitem_iorc, qtde_iorc, sequen_iorc, cod_produto  from orcamento_simples_itens where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curItens = db.rawQuery(strItens, null);

        if (curItens.moveToFirst()) {

            while (curItens.isAfterLast() == false) {
                double valorItem = curItens.getDouble(curItens.getColumnIndexOrThrow("valortotalitem_iorc"));
                double qtdeItem = curItens.getDouble(curItens.getColumnIndexOrThrow("qtde_iorc"));
                long seqProd = curItens.getLong(curItens.getColumnIndexOrThrow("sequen_iorc"));
                String codProd = curItens.getString(curItens.getColumnIndexOrThrow("cod_produto"));

                double desconto_devolucao;
                double acres_devolucao;
                double liquidoPrecoAcres;

                //Rateia o desconto ou acrescimo total proporcionalmente ao valor de cada item
                if(tipoTotalVenda.equals("D")){
                    // The order-level discount is spread over the items in proportion to each
                    // item's share of the summed item totals (the *100 and /100 cancel). With a
                    // discount of 10, items summing 200 and an item of 50 over 5 units, the item
                    // gets 50 - 10/200*50 = 47.5 and the per-unit discount is (50 - 47.5)/5 * -1 =
                    // -0.5.
                    liquidoPrecoAcres = valorItem - descontoPorcentagemItens / totalItensLiquido * 100 * valorItem / 100;
                    // Dividing by qtdeItem gives a per-unit amount. A zero quantity yields an
                    // infinite or NaN value, which is written as text into the update.
                    desconto_devolucao = (valorItem - liquidoPrecoAcres) / qtdeItem * -1;
                    acres_devolucao = 0.0;
                }
                else{
                    // For a surcharge the same share is added. Here 50 + 2.5 = 52.5, and the
                    // per-unit surcharge is (50 - 52.5)/5 * -1 = +0.5, so the stored discount
                    // comes out negative and the surcharge positive.
                    liquidoPrecoAcres = valorItem + acresPorcentagemItens / totalItensLiquido * 100 * valorItem / 100;
                    acres_devolucao = (valorItem - liquidoPrecoAcres) / qtdeItem * -1;
                    desconto_devolucao = 0.0;
                }

                String strItens2 = "update orcamento_simples_itens set valor_acrescimo = '" + acres_devolucao + "', valor_desconto = '" + desconto_devolucao + "', valorliqunitario_r = '" + liquidoPrecoAcres/qtdeItem + "', vltotalitem_iorc_r = '" + liquidoPrecoAcres + "'" +
                        " where cod_orcamento = '" + codOrcGravar + "' and sequen_iorc = '" + seqProd + "' and cod_produto = ?";
                db.execSQL(strItens2, new Object[]{codProd});

                curItens.moveToNext();
            }
        }
        curItens.close();
        db.close();
    }

    public void pedidoGravado(){
        try{
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.imprimir_pedido);
            dialog.setCancelable(false);
            // The button text tells a new quote ("Finalizar") from an edit of an existing one, and
            // this chooses the dialog title and what each button does.
            if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                dialog.setTitle("GRAVADO COM SUCESSO");
            }
            else{
                dialog.setTitle("ALTERADO  COM SUCESSO");
            }


            Button btnVisualizarSim = (Button) dialog.findViewById(R.id.btnVisualizarSim);
            Button btnVisualizarNao = (Button) dialog.findViewById(R.id.btnVisualizarNao);
            TextView textVisualizarPed = (TextView) dialog.findViewById(R.id.textVisualizarPed);

            // For a new quote the PDF is generated and printing starts with the fields left as
            // they are. For an edit the screen is cleared before printing and leaving.
            btnVisualizarSim.setOnClickListener((View v) -> {
                        //Verifica se tinha um pedido antes e limpa os campos na tela
                        if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                            OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                            chamarImpressao();
                        }
                        else{
                            OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                            try{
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

                                chamarImpressao();
                                sair();
                            }
                            catch(Exception err){
                                err.printStackTrace();
                            }
                        }

                        dialog.dismiss();

                    });
            // For a new quote the activity just finishes. For an edit the screen is cleared first
            // and then finishes, without generating a PDF.
            btnVisualizarNao.setOnClickListener((View v) -> {
                        //Verifica se tinha um pedido antes e limpa os campos na tela
                        if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                            finish();
                        }
                        else{
                            try{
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
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    });
            dialog.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

}
