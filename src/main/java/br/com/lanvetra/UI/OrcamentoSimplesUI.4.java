package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple quote screen. Field values entered on screen are parsed from the Brazilian format, where
 * "." groups thousands and "," marks decimals, and results are written back in that format. The
 * fields below carry state between calculaPercDescAcresItem, formatVlrDAItem and calculoQtde.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * vlrFormatDAItem holds the discount or surcharge amount and vlrFormatUnitDA the resulting
     * unit price. Both are set just before formatVlrDAItem is called, and the nonzero branches
     * zero them again afterwards.
     */
    double qtdeEmbM, vlrFormatUnitDA, vlrFormatDAItem;
    String recQtdDecimais;
    String bloqMultEmb, textDescAcrescItem, recCodVend, txtDescCond, testePV;
    AlertDialog.Builder builderZ;
    SimpleAdapter adapter;
    SQLiteDatabase db;
    EditText editCodCondPgtoPed, editCodFormVendPed;
    AutoCompleteTextView editCodProdPed, editDescrCondPgtoPed, editDescrFormVendPed;
    EditText editPercDescAcresProdPedItem, editQtdProdPedItem, editVlrDescAcresProdPedItem;
    EditText editVlrTabProdPedItem, editVlrTotalProdPedItem, editVlrUnitProdPedItem;
    Spinner spnDescAcresProdPedItem;

    /**
     * Looks up the code by exact description. If nothing matches, both fields are cleared and an
     * alert is shown, so a code is never left paired with a description that doesn't match it.
     */
    public void recuperaCodTipoPagto() {

        db = BaseDAO.abreBanco();
        try {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("select tipopagto from tipo_pagto where descricao = ?");

            String[] argumentos = {editDescrFormVendPed.getText().toString()};

            Cursor c = db.rawQuery(stringBuilder.toString(), argumentos);

            if (c.getCount() != 0) {

                c.moveToFirst();

                String colCodTipoPgto = c.getString(c.getColumnIndexOrThrow("tipopagto"));

                editCodFormVendPed.setText(colCodTipoPgto);

                c.close();
            }
            else {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                builder.setCancelable(false)
                        .setMessage("FORMA DA VENDA NÃO LOCALIZADA")
                        .setNeutralButton("OK", null)
                        .show();

                editDescrFormVendPed.setText("");
                editCodFormVendPed.setText("");
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    public void recuperaCodCondPgto() {

        db = BaseDAO.abreBanco();
        try {
            StringBuilder stringBuilder = new StringBuilder();

            // Only conditions with situacao 'A' can be resolved, matching the list offered by
            // autoCompleteCondPgto.
            stringBuilder.append("select cod_condpgto from condicaopgto where situacao = 'A' and descricao = ?");

            String[] argumentos = {editDescrCondPgtoPed.getText().toString()};

            Cursor c = db.rawQuery(stringBuilder.toString(), argumentos);

            if (c.getCount() != 0) {

                c.moveToFirst();

                String colCodFormaPgto = c.getString(c.getColumnIndexOrThrow("cod_condpgto"));

                editCodCondPgtoPed.setText(colCodFormaPgto);

                c.close();
            }
            else {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                builder.setCancelable(false)
                        .setMessage("CONDIÇÃO DE PAGTO NÃO LOCALIZADO")
                        .setNeutralButton("OK", null)
                        .show();

                editDescrCondPgtoPed.setText("");
                editCodCondPgtoPed.setText("");
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    public void autoCompleteCondPgto() {

        db = BaseDAO.abreBanco();
        // Wrapping the text in "%" matches it anywhere in the description. SQLite's LIKE ignores
        // case for ASCII letters. The adapter is rebuilt on every call with the matches in
        // alphabetical order.
        String[] argumentos = {"%" + txtDescCond + "%"};
        Cursor c = db.rawQuery("Select descricao from condicaopgto where situacao = 'A' and descricao like ? order by descricao", argumentos);

        try {

            List<String> list = new ArrayList<String>();

            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrcamentoSimplesUI.this, R.layout.simple_dropdown, list);
            editDescrCondPgtoPed.setAdapter(adapter);

            c.close();
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    /**
     * Quantity and unit price are converted by removing "." first and then turning "," into ".":
     * "1.234,50" becomes "1234,50" and then "1234.50". Reversing the two replacements would erase
     * the decimal point. An empty or unparsable field throws, is printed, and changes nothing.
     */
    public void calculoQtde() {

        try {
            if (editCodProdPed.getText().toString().equals("")) {

                editQtdProdPedItem.setText("");
            }
            else {
                //Recupera a quantidade no formato do banco
                double qtdItem = Double.parseDouble(
                        editQtdProdPedItem
                                .getText()
                                .toString()
                                .replace(".", "")
                                .replace(",", "."));
                //Valor total do item = valor unitário * quantidade
                double vlrTotalItem = Double.parseDouble(
                        editVlrUnitProdPedItem
                                .getText()
                                .toString()
                                .replace(".", "")
                                .replace(",", ".")) * qtdItem;

                // The total is computed before the zero and package checks but is only written
                // when the quantity is accepted.
                if (qtdItem == 0) {

                    // builderZ is a shared field and must be set before this runs. If it is null,
                    // the catch below swallows the failure.
                    builderZ.setCancelable(false)
                            .setMessage("QUANTIDADE NÃO PODE SER ZERO")
                            .setNeutralButton("OK", null)
                            .show();

                    editQtdProdPedItem.setText("");
                }
                //A quantidade deve ser múltipla da quantidade por embalagem
                else if (qtdeEmbM != 0 && bloqMultEmb.equals("S")) {

                    // Applies only when bloqMultEmb is "S" and qtdeEmbM is nonzero. With 6 per
                    // package, 12 passes (12 % 6 = 0) and 13 is rejected (remainder 1).
                    if (qtdItem % qtdeEmbM == 0) {

                        String qtdFormatada = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdItem);
                        editQtdProdPedItem.setText(qtdFormatada);
                        // The total is rounded to two places with HALF_DOWN, so an exact tie such
                        // as 0.125 becomes 0.12.
                        String vlrTotal = FormatarDataValores.formatBigDecimal(
                                new BigDecimal(vlrTotalItem).setScale(2, RoundingMode.HALF_DOWN));
                        editVlrTotalProdPedItem.setText(vlrTotal);
                    }
                    else {

                        AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                        Builder.setCancelable(false)
                                .setMessage("QUANTIDADE POR EMBALAGEM NÃO CONFERE.\nQUANTIDADE MÚLTIPLOS DE " + qtdeEmbM)
                                .setNeutralButton("OK", null)
                                .show();

                        editQtdProdPedItem.setText("");
                    }
                }
                else {

                    String qtdFormatada = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdItem);
                    editQtdProdPedItem.setText(qtdFormatada);
                    String vlrTotal = FormatarDataValores.formatBigDecimal(
                            new BigDecimal(vlrTotalItem).setScale(2, RoundingMode.HALF_DOWN));
                    editVlrTotalProdPedItem.setText(vlrTotal);
                }
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
    }

    public void calculaPercDescAcresItem() {

        String descAcresc;
        // Read in its own try. An empty product code clears both fields without opening the
        // database. A failure reading the spinner returns before db is assigned, so the finally
        // block below never runs for it.
        try {
            if (editCodProdPed.getText().toString().equals("")) {

                editPercDescAcresProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                return;
            }

            //Recupera o conteúdo do spinner
            descAcresc = textDescAcrescItem = spnDescAcresProdPedItem.getSelectedItem().toString();
        }
        catch(Exception e) {

            e.printStackTrace();
            return;
        }

        // When testePV is "V", the percentage field is cleared in both the discount and surcharge
        // branches. The empty-percentage test that follows then always takes the path that works
        // from the typed amount.
        try {
            //Se for desconto continua
            if (descAcresc.equals("D")) {

                //Se o PV for "V" então limpa o campo de percentual
                if (testePV.equals("V")) {
                    editPercDescAcresProdPedItem.setText("");
                }
                db = BaseDAO.abreBanco();
                //Busca o percentual de desconto do vendedor
                Cursor valorDSCVen = db.rawQuery("select limitedesc_ven from vendedores where cod_vendedor = "+recCodVend, null);
                valorDSCVen.moveToFirst();
                //Grava o valor do desconto na variavel
                double colValorDSCVen = valorDSCVen.getDouble(valorDSCVen.getColumnIndexOrThrow("limitedesc_ven"));
                valorDSCVen.close();
                //Grava o valor do desconto na variavel formatado para exibir em tela
                String descVen = FormatarDataValores.formatVlrCPonto(colValorDSCVen);

                //Condição para calcular caso o campo percentual seja preenchido
                if ( ! editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    //Recupera o valor do percentural na variavel formatando para ficar no formato do banco
                    double perDescItem = Double.parseDouble(
                            editPercDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-", "")
                                    .replace("%", "")
                                    .replace(".", "")
                                    .replace(",", "."));
                    //Condição para caso o valor seja zero
                    if (perDescItem == 0) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        vlrFormatDAItem = 0.00;
                        // A zero percentage is shown as the zero text, the spinner moves to
                        // position 1, and the unit price becomes the table price with nothing
                        // deducted.
                        spnDescAcresProdPedItem.setSelection(1);

                        //Recupera o preço da tabela e formata para o modo banco
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    //Caso o valor seja diferente de zero
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Condição para verificar se o valor digitado no desconto é maior que o permitido
                        if (perDescItem > colValorDSCVen) {

                            // The limit check uses a strict ">", so a percentage exactly equal to
                            // the vendor limit is accepted. On rejection both inputs are cleared,
                            // the unit price goes back to the table price, and the total is
                            // recomputed from it.
                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        //Valor do desconto é menor que o valor permitido então continua
                        else {
                            // Percentage path example: 5% on a table price of 200,00 gives a
                            // discount of 10,00 and a unit price of 190,00.
                            vlrFormatDAItem = (perDescItem / 100) * vlrUnitDescItem;
                            vlrFormatUnitDA = vlrUnitDescItem - vlrFormatDAItem;

                            //Formata o valor do percentual para o a campo no layout
                            String perDesc = FormatarDataValores.formatVlrSPonto(perDescItem);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, perDesc));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            // calculoQtde recomputes the total from whatever
                            // editVlrUnitProdPedItem holds after formatVlrDAItem, so this call has
                            // to stay after it.
                            calculoQtde();

                            // Only the nonzero branches clear these fields. The zero branches
                            // leave vlrFormatUnitDA holding the table price.
                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
                //Caso o campo do percentual estiver vazio então o calculo será feito atraves do valor do desconto
                else {

                    // Amount path: a "-" is stripped but not a "%". An empty amount field fails to
                    // parse, and the outer catch ends the method.
                    vlrFormatDAItem = Double.parseDouble(
                            editVlrDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-","")
                                    .replace(".", "")
                                    .replace(",", "."));

                    if (vlrFormatDAItem == 0.00) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;

                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Condição para verificar se o valor digitado no desconto é maior que o permitido
                        vlrFormatUnitDA = vlrUnitDescItem - vlrFormatDAItem;
                        // Derives the percentage from the typed amount. For example, 10,00 off a
                        // table price of 200,00 gives 100 * 10 / 200 = 5%. A table price of zero
                        // makes this Infinity, which is above any limit, so the entry is rejected.
                        double vlrDesconto = (100 * vlrFormatDAItem)/vlrUnitDescItem;

                        if (vlrDesconto > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            // Shows the derived percentage using the discount symbol format. The
                            // surcharge branch uses txtSimboloPerc instead.
                            String vlrDescItem = FormatarDataValores.formatVlrSPonto(vlrDesconto);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, vlrDescItem));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
            }
            //Se não for desconto então é acréscimo
            else {

                // Surcharge branch: same flow as the discount branch, but the amount is added to
                // the table price and checked against limite_acrescimo.
                if (testePV.equals("V")) {
                    editPercDescAcresProdPedItem.setText("");
                }
                db = BaseDAO.abreBanco();
                //Busca o percentual de acréscimo cadastrado para o vendedor
                Cursor valorDSCVen = db.rawQuery("select limite_acrescimo from vendedores where cod_vendedor = "+recCodVend, null);
                valorDSCVen.moveToFirst();
                //Grava o valor do percentual na variavel
                double colValorDSCVen = valorDSCVen.getDouble(valorDSCVen.getColumnIndexOrThrow("limite_acrescimo"));
                valorDSCVen.close();
                //Formata o percetual para o layout
                String descVen = FormatarDataValores.formatVlrCPonto(colValorDSCVen);

                if ( ! editPercDescAcresProdPedItem.getText().toString().equals("")) {

                    double perDescItem = Double.parseDouble(
                            editPercDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-", "")
                                    .replace("%", "")
                                    .replace(".", "")
                                    .replace(",", "."));

                    // A zero surcharge is handled like a zero discount: zero text, spinner at
                    // position 1, unit price equal to the table price.
                    if (perDescItem == 0) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                        // Surcharge limit uses the same strict comparison: equal to
                        // limit_acrescimo passes, anything above is rejected and the price reverts
                        // to the table price.
                        if (perDescItem > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("ACRÉSCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            // Percentage path example: 5% on 200,00 adds 10,00, giving a unit
                            // price of 210,00.
                            vlrFormatDAItem = (perDescItem / 100) * vlrUnitDescItem;
                            vlrFormatUnitDA = vlrUnitDescItem + vlrFormatDAItem;

                            String perDesc = FormatarDataValores.formatVlrSPonto(perDescItem);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, perDesc));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
                else {

                    vlrFormatDAItem = Double.parseDouble(
                            editVlrDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-","")
                                    .replace(".", "")
                                    .replace(",", "."));
                    if (vlrFormatDAItem == 0.00) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        //Condição para verificar se o valor digitado no acréscimo é maior que o permitido
                        vlrFormatUnitDA = vlrUnitDescItem + vlrFormatDAItem;
                        // Same derivation for a surcharge: 10,00 on 200,00 is 5%, giving a unit
                        // price of 210,00. A zero table price gives Infinity and a rejection.
                        double vlrDesconto = (100 * vlrFormatDAItem)/vlrUnitDescItem;

                        if (vlrDesconto > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("ACRÉSCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            String vlrDescItem = FormatarDataValores.formatVlrSPonto(vlrDesconto);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, vlrDescItem));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            // db can still be null here if the failure came before abreBanco, for example with a
            // null testePV. Close errors are therefore caught separately.
            try {
                db.close();
            }
            catch (Exception ef) {

                ef.printStackTrace();
            }
        }
    }

}
