package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;

/**
 * Simple quote screen. Each editable field takes a snapshot of its text on focus gain and
 * validates, converts or recalculates on focus loss, so the order in which the user leaves fields
 * decides which value of a pair drives the other.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener{

    AutoCompleteTextView editCodProdPed,editDescrProdPed,editDescrCondPgtoPed,editCodCliPed,editDescrClientePed,editDescrFormVendPed;
    EditText editQtdProdPedItem,editVlrTabProdPedItem,editVlrUnitProdPedItem,editTotalLiqProdPed,editPercDescAcresProdPedItem,editVlrDescAcresProdPedItem,
            editPercDescAcresTotalVenda,editVlrDescAcresTotalVenda,editTotalVenda;
    Button btnGravarAlterarItem,btnFinalizarPed;
    Spinner spnTabPrecoProdPed,spnDescAcresProdPedItem,spnDescAcresTotalVenda;
    AlertDialog.Builder builderQtdVir;
    SQLiteDatabase db;

    String tstDescCli = "";

    double vlUnitItem;
    double vlrTotalLiqProds;
    String descTeste;
    String textSpinner,recDigitos,testePV,tstPI,tstVI,tstPT,tstVT,testeTPV,prodAut;

    //VINCULA OS LISTENERS DE FOCUS AOS CAMPOS E BOTÕES
    public void onFocus(){

        //LISTENER DE FOCUS DE CODIGO PRODUTO
        editCodProdPed.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if(!editCodProdPed.getText().toString().equals("")){
                    // Placing the cursor at the end on focus gain makes new typing append to the
                    // existing text instead of landing at the start.
                    editCodProdPed.setSelection(editCodProdPed.getText().length());
                }

            } else {
                // Unlike the description, the code is looked up again on every focus loss while it
                // is not empty.
                if(!editCodProdPed.getText().toString().equals("")){
                    preencheCamposRefProd();
                }
            }
        });

        //LISTENER DE FOCUS DE DESCRIÇÃO PRODUTO
        editDescrProdPed.setOnFocusChangeListener((view, b) -> {
            if(b){
                // Snapshot of the description so that leaving the field without editing it does
                // not repeat the product lookup and overwrite the filled fields.
                descTeste = editDescrProdPed.getText().toString();
            }else{
                if(!editDescrProdPed.getText().toString().equals("") && !descTeste.equals(editDescrProdPed.getText().toString())){
                    preencheCamposRefProd();
                }
            }
        });

        //LISTENER DE FOCUS DE QUANTIDADE ITEM
        editQtdProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if(!editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
                }

                // These three branches together cancel the item whenever the product code or the
                // description is empty. Only with both filled can the user edit quantity, discount
                // or value. A null view is passed because the cancel handler is called directly,
                // not from a click.
                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }
            } else {

                String strQtde = editQtdProdPedItem.getText().toString();
                int strLengthQtd = strQtde.length();
                int contVir1 = 0;

                // A value with two or more commas would become something like "1.2.3" after the
                // comma-to-dot swap and make Double.parseDouble throw, so the field is cleared and
                // the user is asked again instead of it being parsed.
                for (int i1 = 0; i1 < strLengthQtd; i1++) {
                    if (strQtde.charAt(i1) == ',') {
                        ++contVir1;
                    }
                }

                if (contVir1 > 1) {
                    // builderQtdVir is reused for every warning in this screen. The neutral button
                    // with a null listener only dismisses the dialog, and setCancelable(false)
                    // makes the user tap it.
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE A QUANTIDADE")
                            .setNeutralButton("OK",null).show();

                    editQtdProdPedItem.setText("");

                } else {
                    if(!editQtdProdPedItem.getText().toString().equals("")) {
                        calculoQtde();
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT PERCENTUAL DE DESCONTO/ACRESCIMO NO ITEM
        editPercDescAcresProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(!editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());
                }

                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                tstPI = editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%","");
            } else {
                String percTeste = editPercDescAcresProdPedItem.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir2 = 0;

                for (int i2 = 0; i2 < strLengthPerc; i2++) {
                    if (percTeste.charAt(i2) == ',') {
                        ++contVir2;
                    }
                }

                if (contVir2 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL")
                            .setNeutralButton("OK",null).show();

                    editPercDescAcresProdPedItem.setText("");
                    editVlrDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                } else {

                    // An empty percentage means no item discount: the value is cleared, the unit
                    // price goes back to the table price and the line total is recalculated.
                    if(editPercDescAcresProdPedItem.getText().toString().equals("")){
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    }else{
                        // tstPI was taken when the field gained focus. If the percentage is
                        // unchanged, the value field stays the source: only the signs are
                        // re-applied and the unit price is rebuilt from it. If the percentage
                        // changed, calculaPercDescAcresItem runs with testePV empty so the
                        // percentage drives the value.
                        if(tstPI.equals(editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%",""))) {

                            String ddd = spnDescAcresProdPedItem.getSelectedItem().toString();

                            tstVI = editVlrDescAcresProdPedItem.getText().toString().replace("-","");
                            // Amounts use "." for thousands and "," for decimals; removing the
                            // dots and then turning the comma into a dot gives a parseable number,
                            // e.g. "1.234,56" becomes "1234.56".
                            String vlrTbI = editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                            String auxVlrTbI;

                            double vlrTBI = Double.parseDouble(vlrTbI);
                            double vlrDSI = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                            double totProdUnit = 0;


                            // "D" subtracts the value from the table price and shows both fields
                            // with the negative and discount symbols; any other selection adds it.
                            // E.g. table 10,00 with value 1,50 gives 8,50 under "D" and 11,50
                            // otherwise.
                            if (ddd.equals("D")) {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc,tstPI));
                                editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo,tstVI));
                                totProdUnit = vlrTBI - vlrDSI;
                            } else {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc,tstPI));
                                editVlrDescAcresProdPedItem.setText(tstVI);
                                totProdUnit = vlrTBI + vlrDSI;
                            }

                            auxVlrTbI = FormatarDataValores.formatVlrSPonto(totProdUnit);

                            editVlrUnitProdPedItem.setText(auxVlrTbI);
                            calculoQtde();

                        }else{
                            testePV = "";
                            calculaPercDescAcresItem();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT VALOR DE DESCONTO/ACRESCIMO NO ITEM
        editVlrDescAcresProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(!editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                    editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
                }

                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                tstVI = editVlrDescAcresProdPedItem.getText().toString().replace("-","");
            } else {
                String percTeste = editVlrDescAcresProdPedItem.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir2 = 0;

                for (int i2 = 0; i2 < strLengthPerc; i2++) {
                    if (percTeste.charAt(i2) == ',') {
                        ++contVir2;
                    }
                }

                if (contVir2 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrDescAcresProdPedItem.setText("");
                    editPercDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {

                    if(editVlrDescAcresProdPedItem.getText().toString().equals("")){
                        editPercDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    }else{
                        // Mirror of the percentage field: an unchanged value keeps the value as
                        // the source, and a changed one recalculates with testePV set to "V" so
                        // the value drives the percentage.
                        if(tstVI.equals(editVlrDescAcresProdPedItem.getText().toString().replace("-",""))) {

                            String ddd = spnDescAcresProdPedItem.getSelectedItem().toString();

                            tstPI = editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%","");
                            String vlrTbI = editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                            String auxVlrTbI;

                            double vlrTBI = Double.parseDouble(vlrTbI);
                            double vlrDSI = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                            double totProdUnit = 0;

                            if (ddd.equals("D")) {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc,tstPI));
                                editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo,tstVI));
                                totProdUnit = vlrTBI - vlrDSI;
                            } else {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc,tstPI));
                                editVlrDescAcresProdPedItem.setText(tstVI);
                                totProdUnit = vlrTBI + vlrDSI;
                            }

                            auxVlrTbI = FormatarDataValores.formatVlrSPonto(totProdUnit);

                            editVlrUnitProdPedItem.setText(auxVlrTbI);
                            calculoQtde();

                        }else{
                            testePV = "V";
                            calculaPercDescAcresItem();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT PERCENTUAL DE DESCONTO/ACRESCIMO NO TOTAL DA VENDA
        editPercDescAcresTotalVenda.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                    editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());
                }

                // Only "%" is stripped here. The total-sale fields never get the negative sign,
                // unlike the item fields.
                tstPT = editPercDescAcresTotalVenda.getText().toString().replace("%","");
            } else {
                String percTeste = editPercDescAcresTotalVenda.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir = 0;

                for (int i1 = 0; i1 < strLengthPerc; i1++) {
                    if (percTeste.charAt(i1) == ',') {
                        ++contVir;
                    }
                }

                if (contVir > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL")
                            .setNeutralButton("OK",null).show();

                    editPercDescAcresTotalVenda.setText("");
                    editVlrDescAcresTotalVenda.setText("");

                    // After a bad entry the total falls back to the stored vlrTotalLiqProds, while
                    // an emptied field, below, copies the text of editTotalLiqProdPed.
                    String valueVlrTotalLiqProds = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(valueVlrTotalLiqProds);

                } else {

                    // Emptying either discount field clears its partner and restores the
                    // undiscounted figure, so the pair never holds one side alone.
                    if(editPercDescAcresTotalVenda.getText().toString().equals("")){
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    }else{

                        // Same rule as the item fields: an unchanged percentage keeps the value
                        // field as the source, and the total becomes net products minus the value
                        // under "D" or plus it otherwise. E.g. net 100,00 with value 10,00 and "D"
                        // gives 90,00.
                        if(tstPT.equals(editPercDescAcresTotalVenda.getText().toString().replace("%",""))){

                            String ddd = spnDescAcresTotalVenda.getSelectedItem().toString();

                            double vlrDSI, vlrDST, totProdPedAux, totProdPedAux2;

                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc,tstPT));
                            tstVT = editVlrDescAcresTotalVenda.getText().toString();
                            editVlrDescAcresTotalVenda.setText(tstVT);
                            vlrDST = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            vlrDSI = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));

                            if (ddd.equals("D")) {
                                totProdPedAux = vlrDST - vlrDSI;
                            } else {
                                totProdPedAux = vlrDST + vlrDSI;
                            }

                            totProdPedAux2 = totProdPedAux;

                            String totalPedAux2 = FormatarDataValores.formatVlrCPonto(totProdPedAux2);
                            editTotalVenda.setText(totalPedAux2);

                        }else{
                            testeTPV = "";
                            calculaPercDescAcresPed();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT VALOR DE DESCONTO/ACRESCIMO NO TOTAL DA VENDA
        editVlrDescAcresTotalVenda.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(!editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                    editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());
                }

                tstVT = editVlrDescAcresTotalVenda.getText().toString();

            } else {
                String percTeste = editVlrDescAcresTotalVenda.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir = 0;

                for (int i1 = 0; i1 < strLengthPerc; i1++) {
                    if (percTeste.charAt(i1) == ',') {
                        ++contVir;
                    }
                }

                if (contVir > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrDescAcresTotalVenda.setText("");
                    editPercDescAcresTotalVenda.setText("");

                    String valueVlrTotalLiqProds = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(valueVlrTotalLiqProds);

                } else {

                    if(editVlrDescAcresTotalVenda.getText().toString().equals("")){
                        editPercDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    }else{

                        if(tstVT.equals(editVlrDescAcresTotalVenda.getText().toString())){

                            String ddd = spnDescAcresTotalVenda.getSelectedItem().toString();

                            double vlrDSI, vlrDST, totProdPedAux, totProdPedAux2;

                            tstPT = editPercDescAcresTotalVenda.getText().toString().replace("%","");
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc,tstPT));
                            vlrDST = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            vlrDSI = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));

                            if (ddd.equals("D")) {
                                totProdPedAux = vlrDST - vlrDSI;
                            } else {
                                totProdPedAux = vlrDST + vlrDSI;
                            }

                            totProdPedAux2 = totProdPedAux;

                            String totalPedAux2 = FormatarDataValores.formatVlrCPonto(totProdPedAux2);
                            editTotalVenda.setText(totalPedAux2);

                        }else{
                            testeTPV = "V";
                            calculaPercDescAcresPed();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT FORMA DE VENDA
        editDescrFormVendPed.setOnFocusChangeListener((v, hasFocus) -> {
            // The payment type is resolved only on focus loss and only when the description is not
            // empty. An emptied field keeps whatever code was resolved before.
            if(!hasFocus){
                if(!editDescrFormVendPed.getText().toString().equals("")){
                    recuperaCodTipoPagto();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT CONDIÇAO DE PAGAMENTO
        editDescrCondPgtoPed.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
                }
            } else {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    recuperaCodCondPgto();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT CODIGO CLIENTE
        editCodCliPed.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!editCodCliPed.getText().toString().equals("")) {
                    editCodCliPed.setSelection(editCodCliPed.getText().length());
                }
            } else {
                // Clearing the client code also clears the description, and clearing the
                // description also clears the code, so the pair is never half filled.
                if (editCodCliPed.getText().toString().equals("")) {
                    editDescrClientePed.setText("");
                } else {
                    recuperaDescCliente();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT DESCRIÇÃO CLIENTE
        editDescrClientePed.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!editDescrClientePed.getText().toString().equals("")) {
                    editDescrClientePed.setSelection(editDescrClientePed.getText().length());
                }
                tstDescCli = editDescrClientePed.getText().toString();
            } else {
                if (editDescrClientePed.getText().toString().equals("")) {
                    editCodCliPed.setText("");
                } else {
                    // The client code is only looked up again when the description differs from
                    // the text it had on focus gain.
                    if(!tstDescCli.equals(editDescrClientePed.getText().toString())){
                        recuperaCodCliente();
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT VALOR TABELA
        editVlrTabProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                if(!editVlrTabProdPedItem.getText().toString().equals("")) {
                    editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());
                }
            } else {
                String vlrTab = editVlrTabProdPedItem.getText().toString();
                int strLengthVlrTab = vlrTab.length();
                int contVir3 = 0;

                for (int i3 = 0; i3 < strLengthVlrTab; i3++) {
                    if (vlrTab.charAt(i3) == ',') {
                        ++contVir3;
                    }
                }

                if (contVir3 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrTabProdPedItem.setText("");

                } else {

                    if(!editVlrTabProdPedItem.getText().toString().equals("")) {

                        textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                        // Only the first character of the selected price-table entry is read, as a
                        // single digit that picks the column valor_tabela_N. An entry that does
                        // not start with a digit makes parseInt throw, and tables beyond 9 cannot
                        // be addressed.
                        int aux = Integer.parseInt(textSpinner.substring(0, 1));
                        String codigo = editCodProdPed.getText().toString();
                        double vlrTabBanco, vlrTabInf;

                        if (codigo.equals("")) {
                            editCodProdPed.requestFocus();
                        } else {
                            String sql;
                            // The database is opened for this lookup and closed right after the
                            // value is read, so no connection stays open between focus changes.
                            db = BaseDAO.abreBanco();
                            Cursor cursor;
                            // prodAut "S" matches the typed code against cod_produto; any other
                            // value matches it against cod_produtoinfo.
                            if(prodAut.equals("S")){
                                sql = "select valor_tabela_" + aux + " from produto where cod_produto = ?";
                                cursor = db.rawQuery(sql, new String[]{codigo});
                            }else{
                                sql = "select valor_tabela_" + aux + " from produto where cod_produtoinfo = ?";
                                cursor = db.rawQuery(sql, new String[]{codigo});
                            }
                            cursor.moveToFirst();
                            vlrTabBanco = cursor.getDouble(cursor.getColumnIndexOrThrow("valor_tabela_" + aux));
                            cursor.close();
                            db.close();

                            vlrTabInf = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                            // The table price may be raised but not lowered below the stored
                            // price; a lower entry is replaced by the stored one. Either way, the
                            // unit price is reset to the table price, so any previous item
                            // discount or surcharge is overwritten before calculoQtde.
                            if (vlrTabInf < vlrTabBanco) {
                                builderQtdVir.setCancelable(false).setMessage("VALOR ABAIXO DO PERMITIDO")
                                        .setNeutralButton("OK",null).show();

                                String valorTabelaAux2 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTabBanco);
                                editVlrTabProdPedItem.setText(valorTabelaAux2);
                                editVlrUnitProdPedItem.setText(valorTabelaAux2);
                            } else {
                                String valorTabelaAux2 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTabInf);
                                editVlrUnitProdPedItem.setText(valorTabelaAux2);
                                editVlrTabProdPedItem.setText(valorTabelaAux2);
                            }

                            calculoQtde();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT VALOR UNITARIO
        editVlrUnitProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                if(!editVlrUnitProdPedItem.getText().toString().equals("")) {
                    editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());
                }

                // Snapshot of the unit price on focus gain, empty counting as 0, so the focus-loss
                // branch can tell whether the user actually changed it.
                String vl = editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                if(!vl.equals("")){
                    vlUnitItem = Double.parseDouble(vl);
                }else{
                    vlUnitItem = Double.parseDouble("0");
                }
            } else {

                String vlrUnit = editVlrUnitProdPedItem.getText().toString();
                int strLengthVlrUnit = vlrUnit.length();
                int contVir4 = 0;

                for (int i4 = 0; i4 < strLengthVlrUnit; i4++) {
                    if (vlrUnit.charAt(i4) == ',') {
                        ++contVir4;
                    }
                }

                if (contVir4 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrUnitProdPedItem.setText("");

                } else {

                    if(!editVlrUnitProdPedItem.getText().toString().equals("")) {

                        double vlrUnitAux = Double.parseDouble(editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        double vlrTBI = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                        // The spinner and the discount/surcharge value are only rewritten when the
                        // unit price changed while focused; tabbing through leaves them as they
                        // were.
                        if (vlUnitItem != vlrUnitAux) {

                            // Spinner index 0 is used when the unit price is below the table price
                            // and index 1 when it is above or equal, so the spinner's item order
                            // must keep that mapping. E.g. table 10,00 and unit 8,50 select index
                            // 0 with a difference of 1.5.
                            if (vlrUnitAux > vlrTBI) {
                                spnDescAcresProdPedItem.setSelection(1);
                                // String.valueOf writes the difference with a dot as the decimal
                                // separator, unlike the comma format of the other fields.
                                String vlrDescAcresAux = String.valueOf(vlrUnitAux - vlrTBI);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else if (vlrUnitAux < vlrTBI) {
                                spnDescAcresProdPedItem.setSelection(0);
                                String vlrDescAcresAux = String.valueOf(vlrTBI - vlrUnitAux);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else {
                                spnDescAcresProdPedItem.setSelection(1);
                                String vlrDescAcresAux = String.valueOf(0);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            }
                        }
                    }
                }
            }
        });

        //LISTENERS DE FOCUS DOS BOTÕES
        btnGravarAlterarItem.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){

                // Hiding the keyboard when the button takes focus keeps it from covering the
                // dialogs and the button.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnGravarAlterarItem.getWindowToken(), 0);

                // An empty or "0,00" table price or unit price blocks the item. Both checks run,
                // so with both missing two dialogs appear and focus ends on the unit price field.
                if(editVlrTabProdPedItem.getText().toString().equals("") || editVlrTabProdPedItem.getText().toString().equals("0,00")){
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR DE TABELA")
                            .setNeutralButton("OK",null).show();

                    editVlrTabProdPedItem.requestFocus();
                }

                if(editVlrUnitProdPedItem.getText().toString().equals("") || editVlrUnitProdPedItem.getText().toString().equals("0,00")){
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR UNITÁRIO")
                            .setNeutralButton("OK",null).show();

                    editVlrUnitProdPedItem.requestFocus();
                }
            }
        });

        btnFinalizarPed.setOnFocusChangeListener((v, hasFocus) -> {

            if(hasFocus){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnFinalizarPed.getWindowToken(), 0);
            }

        });
    }
}
