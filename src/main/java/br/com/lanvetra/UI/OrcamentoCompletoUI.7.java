package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * This is the screen for a full quotation (orçamento). Items are stored in
 * orcamento_simples_itens, keyed by cod_orcamento and sequen_iorc. Item-level and order-level
 * desconto/acréscimo can each be given as a percentage or as an amount.
 */
public class OrcamentoCompletoUI extends Activity implements
        AdapterView.OnItemSelectedListener {

    SQLiteDatabase db;
    String recDigitos, recQtdDecimais,
            tipoD, prodAut, testeTPV, buscaEst, recCodVend;
    EditText editDataPed, editVlrTabProdPedItem,
            editVlrUnitProdPedItem,  editVlrTotalProdPedItem, editUndProdPed,
            editQtdProdPedItem, editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem,
            editTotalVenda, editPercDescAcresTotalVenda, editVlrDescAcresTotalVenda,
            editTotalLiqProdPed, editCodFormVendPed, editVlrTotalProdPed, editCodCondPgtoPed,
            editTotalDescAcresProdPed, editEstProdPed, editEmbalagem,
            editNumPed, editCodCliPed, editObservacaoPed, editQtdEmbOrTip;
    ListView listItensPed;
    Button btnGravarAlterarItem;
    AutoCompleteTextView editDescrClientePed, editCodProdPed, editDescrProdPed,
            editDescrCondPgtoPed, editDescrFormVendPed;
    Spinner spnDescAcresProdPedItem, spnDescAcresTotalVenda;
    /**
     * codOrcGravar is the quotation being edited. seqAlterar is the item sequence loaded by
     * recuperaInfo for change.
     */
    long codOrcGravar, seqAlterar;
    /**
     * Both counters start at 1, and limparCamposPed resets them to 1.
     */
    int contGravarItem = 1, sequencia = 1;
    double vlrTotalProds, vlrTotalLiqProds, vlrTotalDescAcrescProds, qtdeEmbM;
    List<Map<String, String>> itensProdPed;
    OrcamentoSimplesItensPOJO orcIPOJO;
    /**
     * seq is concatenated into the SQL as a number. The matching row must exist, because the
     * cursor is read without checking moveToFirst.
     */
    public void removeItem(final String seq) {
        db = BaseDAO.abreBanco();
        Cursor c = db
                .rawQuery(
                        "select cod_produto from orcamento_simples_itens where cod_orcamento = '"
                                + codOrcGravar + "' and sequen_iorc = " + seq,
                        null);
        // The product code is read before the delete because the row it comes from is gone once
        // the delete runs.
        c.moveToFirst();
        String codProd = c.getString(c
                .getColumnIndexOrThrow("cod_produto"));

        c.close();
        db.delete("orcamento_simples_itens", "cod_orcamento="
                + codOrcGravar + " and sequen_iorc=" + seq, null);
        // After the item row is deleted, the product is flagged back to prod_lancado = 'N'.
        db.execSQL("update produto set prod_lancado = 'N' where cod_produto = '" + codProd + "';");
        db.close();

        // The quotation is reloaded only after the database handle has been closed.
        consultaOrc();

    }

    public void recuperaInfo(final String seq) {
        try {
            // While an existing item is being edited, the product code and description fields are
            // locked, so only quantity and prices can change. btnCancelarItem_click unlocks them
            // again.
            editCodProdPed.setClickable(false);
            editCodProdPed.setLongClickable(false);
            editCodProdPed.setFocusable(false);
            editDescrProdPed.setClickable(false);
            editDescrProdPed.setLongClickable(false);
            editDescrProdPed.setFocusable(false);
            db = BaseDAO.abreBanco();

            Cursor itens = db
                    .rawQuery("select * from orcamento_simples_itens " +
                            " where cod_orcamento = " + codOrcGravar
                            + " and sequen_iorc = " + seq, null);
            itens.moveToFirst();
            String codProd = itens.getString(itens
                    .getColumnIndexOrThrow("cod_produto"));

            Cursor produto = db.rawQuery(
                    "select * from produto where cod_produto = '"
                            + codProd + "'", null);
            produto.moveToFirst();
            // With prodAut "S" the field shows the internal cod_produto. Otherwise it shows
            // cod_produtoinfo from the product row.
            if (prodAut.equals("S")) {
                editCodProdPed.setText(codProd);
            } else {
                editCodProdPed.setText(produto.getString(produto
                        .getColumnIndexOrThrow("cod_produtoinfo")));
            }
            long codProd2 = produto.getLong(produto.getColumnIndexOrThrow("cod_produto"));


            if (buscaEst.equals("S")) {
                verificaConexao(codProd2);
            }
            editDescrProdPed.setText(produto.getString(produto
                    .getColumnIndexOrThrow("descricao_pro")));
            editUndProdPed.setText(produto.getString(produto
                    .getColumnIndexOrThrow("unidade_pro")));
            editEmbalagem.setText(produto.getString(produto
                    .getColumnIndexOrThrow("embalagem_pro")));
            qtdeEmbM = produto.getDouble(produto
                    .getColumnIndexOrThrow("qtde_emb_saida"));
            String qtdeTip = FormatarDataValores.formatVlrCPonto(qtdeEmbM);
            editQtdEmbOrTip.setText(qtdeTip);
            String descrExtra = itens.getString(itens.getColumnIndexOrThrow("descextra1_iorc"));
            orcIPOJO.setDescrExtra1OrcI(descrExtra);

            setTabela(itens.getInt(itens
                    .getColumnIndexOrThrow("cod_tabela")));
            double qtde = itens.getDouble(itens
                    .getColumnIndexOrThrow("qtde_iorc"));
            String qtdeI = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtde);

            editQtdProdPedItem.setText(qtdeI);
            editQtdProdPedItem.requestFocus();
            editQtdProdPedItem
                    .setSelection(editQtdProdPedItem.getText().length());
            String vldescacre = itens.getString(itens
                    .getColumnIndexOrThrow("vldescacre_iorc"));
            double vlrAtualizadoItem = itens
                    .getDouble(itens
                            .getColumnIndexOrThrow("valorliqunitario"));
            double valorUnitItem = itens.getDouble(itens
                    .getColumnIndexOrThrow("valorunitario_iorc"));
            // A stored value that is not negative and not "0" means an acréscimo (spinner index
            // 1). A negative value or "0" selects desconto (index 0). The field must hold at least
            // one character, or substring throws and the outer catch stops the load.
            if (!vldescacre.substring(0, 1).equals("-")
                    && !vldescacre.equals("0")) {
                // Acrescimo
                spnDescAcresProdPedItem.setSelection(1);

            } else {
                // Desconto
                spnDescAcresProdPedItem.setSelection(0);
            }
            vldescacre = FormatarDataValores.formatVlrDigtsSPonto(recDigitos,
                    Double.parseDouble(vldescacre));
            String vlrAtualizadoItemS = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAtualizadoItem);
            String valorUnitItemS = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorUnitItem);
            // A zero amount is shown as an empty field instead of "0,00". This relies on the
            // formatter producing exactly "0,00" for zero.
            if (vldescacre.equals("0,00")) {
                editVlrDescAcresProdPedItem.setText("");
            } else {
                editVlrDescAcresProdPedItem.setText(vldescacre);
            }
            editVlrTabProdPedItem.setText(valorUnitItemS);
            editVlrUnitProdPedItem.setText(vlrAtualizadoItemS);

            double porcent = itens.getDouble(itens.getColumnIndexOrThrow("percdesconto_iorc"));
            double totalItem = itens.getDouble(itens.getColumnIndexOrThrow("valortotalitem_iorc"));

            String porcentt = FormatarDataValores.formatVlrCPonto(porcent);
            String totalItem1 = FormatarDataValores.formatVlrCPonto(totalItem);

            if (porcentt.equals("0,00")){
                editPercDescAcresProdPedItem.setText("");
            }else {
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, porcentt));
            }
            editVlrTotalProdPedItem.setText(totalItem1);

            produto.close();
            itens.close();
            btnGravarAlterarItem.setText(getString(R.string.txtAlterar));
            // This is set only after every field has loaded without an exception. If the load
            // fails, seqAlterar keeps its previous value.
            seqAlterar = Long.parseLong(seq);

        } catch (Exception ep) {
            ep.printStackTrace();
        } finally {
            // This closes the db field in every case, including after an exception part-way
            // through the load.
            db.close();
        }
    }

    public void btnFecharItem_click(View v) {
        // Focus moves to whichever total-discount field the "V"/other setting in tipoD makes the
        // entry point.
        if (tipoD.equals("V")) {
            editVlrDescAcresTotalVenda.requestFocus();
        } else {
            editPercDescAcresTotalVenda.requestFocus();
        }
    }

    public void btnCancelarItem_click(View v) {
        try {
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
            orcIPOJO.setDescrExtra1OrcI("");

            // The locked product fields are re-enabled only when the button text reads exactly
            // "Alterar", meaning an edit was in progress. FocusableInTouchMode is restored as
            // well, because setFocusable(false) also turned it off.
            if (btnGravarAlterarItem.getText().toString().equals("Alterar")) {
                editCodProdPed.setClickable(true);
                editCodProdPed.setLongClickable(true);
                editCodProdPed.setFocusable(true);
                editCodProdPed.setFocusableInTouchMode(true);
                editDescrProdPed.setClickable(true);
                editDescrProdPed.setLongClickable(true);
                editDescrProdPed.setFocusable(true);
                editDescrProdPed.setFocusableInTouchMode(true);
            }
            btnGravarAlterarItem.setText(getString(R.string.txtGravar));
            spnDescAcresProdPedItem.setSelection(0);
            editCodProdPed.requestFocus();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    public void calculaPercDescAcresPed() {
        // Nesse metodo eu exibo o calculo do percentual de acordo
        // com o descontoOrAcrescimo digitado no campo.
        try {
            // An empty net total means there are no items, so every item field and both
            // total-discount fields are cleared instead of computing anything.
            if (editTotalLiqProdPed.getText().toString().equals("")) {
                editCodProdPed.setText("");
                editDescrProdPed.setText("");
                editUndProdPed.setText("");
                editEstProdPed.setText("");
                editEmbalagem.setText("");
                editQtdEmbOrTip.setText("");
                editQtdProdPedItem.setText("");
                editVlrTabProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");
                editVlrUnitProdPedItem.setText("");
                editVlrTotalProdPedItem.setText("");
                editPercDescAcresTotalVenda.setText("");
                editVlrDescAcresTotalVenda.setText("");
            } else {
                // The spinner value "D" selects discount. Any other value is treated as acréscimo,
                // which adds the amount to the total.
                String tipo = spnDescAcresTotalVenda.getSelectedItem().toString();
                try {
                    if (tipo.equals("D")) {

                        // With flag "V" the percent field is emptied first, so the value-based
                        // branch below always runs and the percentage is recomputed from the typed
                        // amount.
                        if (testeTPV.equals("V"))
                            editPercDescAcresTotalVenda.setText("");

                        db = BaseDAO.abreBanco();
                        Cursor vend = db
                                .rawQuery(
                                        "select limitedesc_ven from vendedores where cod_vendedor = "
                                                + recCodVend, null);
                        vend.moveToFirst();
                        double percLimiteD = vend.getDouble(vend
                                .getColumnIndexOrThrow("limitedesc_ven"));
                        vend.close();
                        String percLimiteDesc = FormatarDataValores
                                .formatVlrCPonto(percLimiteD);

                        if (!editPercDescAcresTotalVenda
                                .getText().toString().equals("")) {

                            double porcentagem = Double

                                    .parseDouble(editPercDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace("%", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            double valorTotal = Double.parseDouble(editTotalLiqProdPed
                                    .getText().toString().replace(".", "")
                                    .replace(",", "."));
                            String val, val1;
                            double totalPedido;

                            // Only discounts are checked against limitedesc_ven. The acréscimo
                            // branch below has no upper bound.
                            if (porcentagem > percLimiteD) {

                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage(
                                                "DESCONTO MAIOR QUE O PERMITIDO\n"
                                                        + "PERCENTUAL PERMITIDO "
                                                        + percLimiteDesc + "%")
                                        .setNeutralButton("OK", null).show();

                                // If the limit is exceeded, both discount fields are cleared and
                                // the sale total goes back to the net total, so no part of the
                                // rejected discount is left on screen.
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda
                                        .setText(editTotalLiqProdPed
                                                .getText()
                                                .toString());

                            } else {

                                val = "100";

                                final String totalVendaS;

                                double totalVenda = Double
                                        .parseDouble(val);

                                // A percentage is applied to the net total, with the divisor
                                // parsed from "100". Example: 10% of 250,00 gives a discount of
                                // 25,00 and a total of 225,00.
                                totalPedido = valorTotal - ((porcentagem / totalVenda) * valorTotal);

                                String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                        recDigitos, ((porcentagem / totalVenda) * valorTotal));

                                val1 = FormatarDataValores.formatVlrSPonto(porcentagem);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val1));
                                editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);
                                // new BigDecimal(double) keeps the exact binary value, and
                                // HALF_DOWN then rounds only a true half downward. Example:
                                // 225.125 is exactly representable, so it becomes 225.12.
                                totalVendaS = FormatarDataValores.formatBigDecimal
                                        (new BigDecimal(totalPedido).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(totalVendaS);

                                editObservacaoPed.requestFocus();

                            }
                        } else {
                            double vlrDescAcresDig = Double
                                    .parseDouble(editVlrDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            String val;

                            double vlrTodosItens = Double

                                    .parseDouble(editTotalLiqProdPed
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            // This turns a typed amount into a percentage of the net total, so the
                            // seller's limit applies the same way whichever field was filled.
                            // Example: 25,00 off 250,00 gives 10%. A net total of zero gives
                            // Infinity, which is above any limit, so the alert is shown.
                            double percentual = (100.0 * vlrDescAcresDig) / vlrTodosItens;

                            double totVenda = vlrTodosItens - vlrDescAcresDig;


                            // This is the same limit check as the percent path, applied here to
                            // the percentage derived from the typed amount.
                            if (percentual > percLimiteD) {

                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage(
                                                "DESCONTO MAIOR QUE O PERMITIDO\n"
                                                        + "PERCENTUAL PERMITIDO "
                                                        + percLimiteDesc + "%")
                                        .setNeutralButton("OK", null).show();

                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda
                                        .setText(editTotalLiqProdPed
                                                .getText()
                                                .toString());
                            } else {
                                val = FormatarDataValores.formatVlrSPonto(percentual);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val));

                                String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                        recDigitos, vlrDescAcresDig);

                                editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);

                                String totVendaS = FormatarDataValores.formatBigDecimal
                                        (new BigDecimal(totVenda).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(totVendaS);


                                editObservacaoPed.requestFocus();
                            }
                        }

                    } else {
                        // Same rule as the discount branch: with flag "V" the percentage is always
                        // derived from the typed amount.
                        if (testeTPV.equals("V"))
                            editPercDescAcresTotalVenda.setText("");
                        if (!editPercDescAcresTotalVenda
                                .getText().toString().equals("")) {

                            double porcentagem = Double

                                    .parseDouble(editPercDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace("%", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            double valorTotal = Double.parseDouble(editTotalLiqProdPed
                                    .getText().toString().replace(".", "")
                                    .replace(",", "."));
                            String val, val1;
                            double totalPedido;

                            val = "100";

                            final String totalVendaS;

                            double totalVenda = Double.parseDouble(val);

                            // An acréscimo adds the same proportion. Example: 10% on 250,00 gives
                            // 25,00 and a total of 275,00.
                            totalPedido = valorTotal + ((porcentagem / totalVenda) * valorTotal);

                            String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                    recDigitos, ((porcentagem / totalVenda) * valorTotal));

                            val1 = FormatarDataValores.formatVlrSPonto(porcentagem);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val1));
                            editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);
                            totalVendaS = FormatarDataValores.formatBigDecimal
                                    (new BigDecimal(totalPedido).setScale(2, RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(totalVendaS);
                            editObservacaoPed.requestFocus();
                        } else {
                            // Unlike the other parses, "-" is not stripped here, so a typed
                            // negative amount reduces the total.
                            double vlrDescAcresDig = Double
                                    .parseDouble(editVlrDescAcresTotalVenda
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            String val;

                            double vlrTodosItens = Double

                                    .parseDouble(editTotalLiqProdPed
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            // Example: an acréscimo of 25,00 on 250,00 shows as 10%.
                            double percentual = (100.0 * vlrDescAcresDig) / vlrTodosItens;

                            double totVenda = vlrTodosItens + vlrDescAcresDig;

                            val = FormatarDataValores.formatVlrSPonto(percentual);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val));

                            String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                    recDigitos, vlrDescAcresDig);

                            editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);

                            String totVendaS = FormatarDataValores.formatBigDecimal
                                    (new BigDecimal(totVenda).setScale(2, RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(totVendaS);


                            editObservacaoPed.requestFocus();
                        }
                    }
                } catch (Exception ep) {
                    ep.printStackTrace();
                } finally {
                    // This closes the db field in both branches, although only the discount branch
                    // opened it in this method.
                    db.close();
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * All fields, counters and totals are reset, and the item list is emptied, before
     * carregaInterface runs, so it starts from a blank quotation.
     */
    public void limparCamposPed() {
        try {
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
            // The adapter is removed and itensProdPed is cleared, so the list view and its backing
            // data stay in step.
            listItensPed.setAdapter(null);
            sequencia = 1;
            contGravarItem = 1;
            vlrTotalProds = 0.0;
            vlrTotalDescAcrescProds = 0.0;
            vlrTotalLiqProds = 0.0;
            itensProdPed.clear();
            carregaInterface();
            editDescrFormVendPed.setFocusable(true);
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }
}
