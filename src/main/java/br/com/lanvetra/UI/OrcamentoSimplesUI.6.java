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
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen for the items of a simple quote (orcamento_simples_itens) and for the discount or
 * surcharge on the quote total. Fields marked S/N or V hold flags compared as text.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener{
    String usatp, prodAut, testeTPV, recCodVend, recDigitos, recQtdDecimais, buscaEst;
    AutoCompleteTextView editDescrFormVendPed, editCodCliPed, editDescrCondPgtoPed, editCodProdPed, editDescrProdPed;
    EditText editEstProdPed, editUndProdPed, editEmbalagem, editQtdEmbOrTip;
    EditText editTotalLiqProdPed, editPercDescAcresTotalVenda, editVlrDescAcresTotalVenda, editTotalVenda;
    EditText editQtdProdPedItem, editVlrTabProdPedItem, editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem, editVlrUnitProdPedItem;
    EditText editVlrTotalProdPedItem;
    Spinner spnDescAcresProdPedItem, spnDescAcresTotalVenda;
    Button btnGravarAlterarItem;
    SQLiteDatabase db;
    OrcamentoSimplesItensPOJO orcIPOJO;
    long codOrcGravar, seqAlterar;
    double qtdeEmbM;

    public void removeItem(String sequenRem) {
        db = BaseDAO.abreBanco();

        // The product code has to be read before the delete, because only this item row holds it.
        // Afterwards it is used to set that product's prod_lancado back to 'N'.
        Cursor curset = db.rawQuery("select cod_produto from orcamento_simples_itens where cod_orcamento = '"+codOrcGravar+"' and sequen_iorc = "+sequenRem,null);
        curset.moveToFirst();
        String codProdRemover = curset.getString(curset.getColumnIndexOrThrow("cod_produto"));

        curset.close();
        db.delete("orcamento_simples_itens", "cod_orcamento="+codOrcGravar+" and sequen_iorc="+sequenRem, null);
        // Marks the removed item's product as not launched.
        db.execSQL("update produto set prod_lancado = 'N' where cod_produto = '"+codProdRemover+"';");

        db.close();

        // The list is reloaded only after the database has been closed.
        consultaOrc();
    }

    public void recuperaInfo(String sequDel) {
        try {
            // Editing an existing item locks the product code and description so the product
            // cannot be swapped. btnCancelarItem_click unlocks them again only while the button
            // reads "Alterar".
            editCodProdPed.setClickable(false);
            editCodProdPed.setLongClickable(false);
            editCodProdPed.setFocusable(false);
            editDescrProdPed.setClickable(false);
            editDescrProdPed.setLongClickable(false);
            editDescrProdPed.setFocusable(false);

            db = BaseDAO.abreBanco();
            Cursor curOrcamI = db.rawQuery("select * from orcamento_simples_itens  where cod_orcamento = " + codOrcGravar + " and sequen_iorc = " + sequDel, null);
            curOrcamI.moveToFirst();

            String codProdPed = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("cod_produto"));
            Cursor curProdPed = db.rawQuery("select * from produto where cod_produto = '" + codProdPed + "'", null);
            curProdPed.moveToFirst();

            // With prodAut "S" the field shows the internal cod_produto. Otherwise it shows
            // cod_produtoinfo.
            if (prodAut.equals("S")) {
                //BUSCA PELO COD.INTERNO
                editCodProdPed.setText(codProdPed);
            } else {
                //BUSCA PELO COD.INFORMADO
                editCodProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("cod_produtoinfo")));
            }

            long aux = curProdPed.getLong(curProdPed.getColumnIndexOrThrow("cod_produto"));

            // The stock lookup runs only when buscaEst is "S", and always with the internal code.
            if(buscaEst.equals("S")) {
                verificaConexao(aux);
            }

            editDescrProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("descricao_pro")));
            editUndProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("unidade_pro")));
            editEmbalagem.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("embalagem_pro")));
            qtdeEmbM = curProdPed.getDouble(curProdPed.getColumnIndexOrThrow("qtde_emb_saida"));
            editQtdEmbOrTip.setText(FormatarDataValores.formatVlrCPonto(qtdeEmbM));

            String aux1 = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("descextra1_iorc"));
            orcIPOJO.setDescrExtra1OrcI(aux1);

            setTabela(curOrcamI.getInt(curOrcamI.getColumnIndexOrThrow("cod_tabela")));

            double aux2 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("qtde_iorc"));
            String conv = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, aux2);
            editQtdProdPedItem.setText(conv);
            editQtdProdPedItem.requestFocus();
            editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());

            String descrAcres = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("vldescacre_iorc"));
            double valorLiqUnit = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valorliqunitario"));
            double valorUnitario = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valorunitario_iorc"));

            // The sign of the stored amount picks the spinner entry. A leading "-" or exactly "0"
            // selects index 0, and any other value selects index 1.
            if(descrAcres.substring(0, 1).equals("-") || descrAcres.equals("0")){
                spnDescAcresProdPedItem.setSelection(0);
            } else {
                spnDescAcresProdPedItem.setSelection(1);
            }

            String desc = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, Double.parseDouble(descrAcres));
            String liqUnit = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorLiqUnit);
            String uni = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorUnitario);

            // A zero amount is shown as an empty field, not "0,00". This test depends on the
            // formatter writing a comma as the decimal separator.
            if (desc.equals("0,00")) {
                editVlrDescAcresProdPedItem.setText("");
            } else {
                editVlrDescAcresProdPedItem.setText(desc);
            }
            editVlrTabProdPedItem.setText(uni);
            editVlrUnitProdPedItem.setText(liqUnit);

            double aux3 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("percdesconto_iorc"));
            double aux4 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valortotalitem_iorc"));

            String auxAux3 = FormatarDataValores.formatVlrCPonto(aux3);
            String auxAux4 = FormatarDataValores.formatVlrCPonto(aux4);

            if (auxAux3.equals("0,00")) {
                editPercDescAcresProdPedItem.setText("");
            } else {
                // Percentages are shown through the txtSimboloPerc template, so the calculation
                // code strips "%" before parsing.
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, auxAux3));
            }

            editVlrTotalProdPedItem.setText(auxAux4);

            curProdPed.close();
            curOrcamI.close();

            btnGravarAlterarItem.setText(getString(R.string.txtAlterar));
            // These run only if every read above succeeded. seqAlterar then names the item
            // sequence to overwrite, and the button label switches to edit mode.
            seqAlterar = Long.parseLong(sequDel);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void btnFecharItem_click(View view) {
        // Leaving item entry moves focus to the payment form when usatp is "S", and to the payment
        // condition otherwise.
        if (usatp.equals("S")) {
            editDescrFormVendPed.requestFocus();
        } else {
            editDescrCondPgtoPed.requestFocus();
        }
    }

    public void btnCancelarItem_click(View view) {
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

            // Edit mode is detected by the literal button text "Alterar". This must match what
            // R.string.txtAlterar resolves to, or the product fields stay locked.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void calculaPercDescAcresPed() {
        try {
            // With no net total there is nothing to discount. The whole item form and both total
            // adjustment fields are cleared.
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
                editCodProdPed.requestFocus();
            } else {
                String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
                try {
                    if (tipoDescAcres.equals("D")) {
                        // When testeTPV is "V", the percentage is cleared so that the amount field
                        // drives the calculation below.
                        if (testeTPV.equals("V")) {
                            editPercDescAcresTotalVenda.setText("");
                        }

                        db = BaseDAO.abreBanco();

                        // The discount ceiling is the percentage limitedesc_ven of the seller
                        // recCodVend.
                        Cursor cur2 = db.rawQuery("select limitedesc_ven from vendedores where cod_vendedor = " + recCodVend, null);
                        cur2.moveToFirst();
                        double limitedesc_ven = cur2.getDouble(cur2.getColumnIndexOrThrow("limitedesc_ven"));
                        cur2.close();

                        String descPermitido = FormatarDataValores.formatVlrSPonto(limitedesc_ven);

                        if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                            // Parses the Brazilian format by dropping the sign, "%" and "."
                            // thousand separators, then turning the comma into a dot. For example,
                            // "-1.234,50%" becomes 1234.50.
                            double vlrPercDesc = Double.parseDouble(editPercDescAcresTotalVenda.getText().toString().replace("-", "").replace("%", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            double vlrTotalDesc = 0;
                            String convVlrDesc = "";
                            String convVlrTotalComDesc = "";

                            // Any percentage above the seller's limit is rejected. Both discount
                            // fields are cleared and the total falls back to the undiscounted net
                            // total.
                            if (vlrPercDesc > limitedesc_ven) { //Maior que o % de desc
                                new AlertDialog.Builder(this).setCancelable(false).setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descPermitido + "%").setNeutralButton("OK", null).show();
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                            } else {
                                // For example, 10% of 250,00 gives a discount of 25,00 and a total
                                // of 225,00.
                                vlrTotalDesc = (vlrPercDesc / 100) * vlrTotalVenda;
                                String percComSimbolo = FormatarDataValores.formatVlrSPonto(vlrPercDesc);

                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percComSimbolo));

                                convVlrDesc = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTotalDesc);
                                editVlrDescAcresTotalVenda.setText(convVlrDesc);
                                // The total is rounded to 2 places with HALF_DOWN, so an exact tie
                                // goes down. For example, 2.125 becomes 2.12.
                                convVlrTotalComDesc = FormatarDataValores.formatBigDecimal(new BigDecimal((vlrTotalVenda - vlrTotalDesc)).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(convVlrTotalComDesc);

                                editCodCliPed.requestFocus();
                            }

                        } else { //VALOR DESCONTO
                            double vlrDesc = Double.parseDouble(editVlrDescAcresTotalVenda.getText().toString().replace("-", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // An amount-based discount is turned into a percentage so the same
                            // seller limit applies. For example, 25,00 off 250,00 is 10%.
                            double vlrPerc = ((100 * vlrDesc) / vlrTotalVenda);
                            double vTCD = vlrTotalVenda - vlrDesc;

                            // The check uses the derived percentage, so an amount discount is
                            // capped just like a percentage discount.
                            if (vlrPerc > limitedesc_ven) { // > % de desconto
                                new AlertDialog.Builder(this).setCancelable(false).setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descPermitido + "%").setNeutralButton("OK", null).show();
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                            } else {

                                String vlPerc = FormatarDataValores.formatVlrSPonto(vlrPerc);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, vlPerc));
                                String vlrDesc1 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDesc);
                                editVlrDescAcresTotalVenda.setText(vlrDesc1);
                                String vlrTotAux = FormatarDataValores.formatBigDecimal(new BigDecimal(vTCD).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(vlrTotAux);

                                editCodCliPed.requestFocus();
                            }
                        }
                    } else { //ACRESCIMO
                        if (testeTPV.equals("V")) {
                            editPercDescAcresTotalVenda.setText("");
                        }
                        if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                            double vlrPercAcres = Double.parseDouble(editPercDescAcresTotalVenda.getText().toString().replace("-", "").replace("%", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // For example, a 5% surcharge on 200,00 adds 10,00, giving a total of
                            // 210,00.
                            double vlrTotalAcres = (vlrPercAcres / 100) * vlrTotalVenda;
                            String percComSimbolo = FormatarDataValores.formatVlrSPonto(vlrPercAcres);

                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percComSimbolo));
                            String convVlrAcre = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTotalAcres);
                            editVlrDescAcresTotalVenda.setText(convVlrAcre);
                            String convVlrTotal = FormatarDataValores.formatBigDecimal(new BigDecimal((vlrTotalVenda + vlrTotalAcres)).setScale(2,RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(convVlrTotal);
                            editCodCliPed.requestFocus();
                        } else {
                            // Unlike the discount amount, this parse does not strip "-", so the
                            // entered surcharge amount is added with its own sign.
                            double vlrAcres = Double.parseDouble(editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // For example, a surcharge of 10,00 on 200,00 is shown as 5%.
                            double vlPerc = (100 * vlrAcres) / vlrTotalVenda;
                            String vlPerc1 = FormatarDataValores.formatVlrSPonto(vlPerc);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, vlPerc1));
                            String vlrAcres1 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAcres);
                            editVlrDescAcresTotalVenda.setText(vlrAcres1);
                            double vlrTotAux = vlrTotalVenda + vlrAcres;
                            String vlrTotAuxConv = FormatarDataValores.formatBigDecimal(new BigDecimal(vlrTotAux).setScale(2,RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(vlrTotAuxConv);
                            editCodCliPed.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
