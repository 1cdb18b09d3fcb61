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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Full budget activity for budget registration. */

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Flag fields are compared against "S". Any other value counts as off.
     */
    String utilAtend, recDigitos, recCodVend, buscaEst, testaEstoque, testeTPV, textSpinner, prodAut;
    String pedPendente = "N";

    /**
     * contGravarItem == 1 means the budget header has not been inserted yet. sequencia is the
     * number the next item will get, starting at 1.
     */
    int contGravarItem = 1, sequencia = 1;
    long seqAlterar, codOrcGravar;
    Date date;

    List<Map<String, String>> itensProdPed;
    Button btnGravarAlterarItem, btnFecharItens, btnFinalizarPed;

    EditText editEstProdPed, editUndProdPed, editEmbalagem,
            editQtdEmbOrTip, editQtdProdPedItem, editVlrTabProdPedItem, editPercDescAcresProdPedItem,
            editVlrDescAcresProdPedItem, editVlrUnitProdPedItem, editVlrTotalProdPedItem, editDataPed,
            editNumPed, editVlrTotalProdPed, editTotalDescAcresProdPed, editTotalLiqProdPed, editTotalVenda,
            editPercDescAcresTotalVenda;
    AutoCompleteTextView editCodProdPed, editDescrProdPed;

    Spinner spnTabPrecoProdPed, spnDescAcresProdPedItem;
    ListView listItensPed;
    TextView seqPro;
    String seqProd;
    boolean tstDAlt = true;

    /**
     * Running totals of the items added in this session, kept unrounded.
     */
    double vlrTotalDescAcrescProds, vlrTotalLiqProds, vlrTotalProds;

    private AlertDialog alert;
    AlertDialog.Builder builder;
    SQLiteDatabase db;

    OrcamentoSimplesDAO orcSDAO;
    OrcamentoSimplesPOJO orcSPOJO;
    OrcamentoSimplesItensDAO orcIDAO;
    OrcamentoSimplesItensPOJO orcIPOJO;
    SimpleAdapter adapter;

    BuscaLocalidade gps;

    /**
     * Saves the item entered in the form. A "Gravar" label inserts a new item, creating the budget
     * header on the first one. Any other label updates the item being edited.
     */
    public void btnGravarAlterarItem_click(View view){

        try {

            // Values are typed in Brazilian format. For example, "1.234,56" becomes "1234,56" once
            // dots are dropped, then "1234.56". An empty field makes parseDouble throw, which the
            // catch at the end swallows, so nothing is saved.
            double vlrTabela = Double.parseDouble(editVlrTabProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            double qtde = Double.parseDouble(editQtdProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            double vlrTotalItem = Double.parseDouble(editVlrTotalProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            // Gross value before discount or surcharge. For example, 3 × 10,50 = 31,50.
            double vlrTotalBruto = qtde * vlrTabela;

            boolean intCodProd = editCodProdPed.getText().toString().equals("");

            // Net item total minus gross total. It is negative for a discount and positive for a
            // surcharge. For example, 29,40 - 31,50 = -2,10.
            double vlFlexivel = vlrTotalItem - vlrTotalBruto;

            if (intCodProd){

                editQtdProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                return;
            }

            if (editQtdProdPedItem.getText().toString().equals("")) {

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A QUANTIDADE")
                        .setNeutralButton("OK", null)
                        .show();
                return;
            }

            if (vlrTabela == 0){

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("VALOR DE TABELA NÃO PODE SER ZERADO\n ALTERAR TABELA OU CANCELAR ITEM")
                        .setNeutralButton("OK", null)
                        .show();
                editQtdProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");
                return;
            }

            // The button label selects insert or edit.
            if (btnGravarAlterarItem.getText().toString().equals("Gravar")) {

                // The stock limit applies only when both buscaEst and testaEstoque are "S".
                // Otherwise calculoQtde runs with no stock check.
                if (buscaEst.equals("S")) {

                    if (testaEstoque.equals("S")) {

                        if (!editQtdProdPedItem.getText().toString().equals("")) {

                            double estoque = Double.parseDouble(editEstProdPed.getText().toString()
                                    .replace(".", "").replace(",", "."));

                            // A quantity equal to the stock is allowed.
                            if (estoque >= qtde) {

                                calculoQtde();
                            } else {

                                editQtdProdPedItem.setText("");
                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage("ESTOQUE ABAIXO" +
                                                "\nQTDE SOLICITADA: " + qtde +
                                                "\nQTDE EM ESTOQUE: " + estoque)
                                        .setNeutralButton("OK", null)
                                        .show();

                                return;
                            }
                        }
                    } else {

                        if (!editQtdProdPedItem.getText().toString().equals("")) {

                            calculoQtde();
                        }
                    }
                } else {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        calculoQtde();
                    }
                }

                // These fields are read after the calculoQtde call, so whatever it writes to them
                // is what gets stored.
                String codProd = editCodProdPed.getText().toString();
                String descrProd = editDescrProdPed.getText().toString();
                String qtdStr = editQtdProdPedItem.getText().toString();
                String vlrTabStr = editVlrTabProdPedItem.getText().toString();

                String percDescAcres = editPercDescAcresProdPedItem.getText().toString()
                        .replace("%", "");

                String vlrDescAcres = editVlrDescAcresProdPedItem.getText().toString();
                double vlrUnit = Double.parseDouble(editVlrUnitProdPedItem.getText().toString()
                        .replace(".", "").replace(",", "."));

                String vlrUnitStr = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnit);

                String vlrTotalStr = editVlrTotalProdPedItem.getText().toString();

                Map<String, String> addLinha = new HashMap<String, String>(2);

                // Row label format is "seq | code | description". The long-click handler relies on
                // this layout to recover the sequence.
                addLinha.put("campo1", sequencia + " " + "|" + " " + codProd + " " + "|" + " " + descrProd);
                addLinha.put("campo2", "Qtd:" + " " + qtdStr);
                addLinha.put("campo3", "  " + "Unit:" + " " + vlrUnitStr);
                addLinha.put("campo4", "  " + "D/A:" + " " + vlrDescAcres);
                addLinha.put("campo5", "  " + "Total:" + " " + vlrTotalStr);

                itensProdPed.add(addLinha);

                // Running totals stay as unrounded doubles. Only the displayed copy is rounded to
                // 2 places with HALF_DOWN.
                vlrTotalProds = vlrTotalProds + vlrTotalBruto;

                BigDecimal bigDecVlrTotalProds = new BigDecimal(vlrTotalProds);
                bigDecVlrTotalProds = bigDecVlrTotalProds.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalProds);
                editVlrTotalProdPed.setText(vlrTotalProdsStr);

                // An empty discount/surcharge counts as zero, so the parse below does not throw.
                if (vlrDescAcres.equals("")) {

                    vlrDescAcres = "0";
                }

                double vlrDA = Double.parseDouble(vlrDescAcres.replace(".", "")
                        .replace(",", "."));

                // The discount/surcharge field holds a per-unit value, so it is multiplied by the
                // quantity. For example, 3 × 0,70 = 2,10.
                vlrTotalDescAcrescProds = vlrTotalDescAcrescProds + (qtde * vlrDA);

                BigDecimal bigDecVlrTotalDescAcrPed = new BigDecimal(vlrTotalDescAcrescProds);
                bigDecVlrTotalDescAcrPed = bigDecVlrTotalDescAcrPed.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalDescAcrProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalDescAcrPed);
                editTotalDescAcresProdPed.setText(vlrTotalDescAcrProdsStr);

                vlrTotalLiqProds = vlrTotalLiqProds + vlrTotalItem;

                BigDecimal bigDecVlrTotalLiqPed = new BigDecimal(vlrTotalLiqProds);
                bigDecVlrTotalLiqPed = bigDecVlrTotalLiqPed.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalLiqProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalLiqPed);
                editTotalLiqProdPed.setText(vlrTotalLiqProdsStr);

                // When an order-level percentage is filled and tstDAlt is set, the sale total is
                // recomputed by calculaPercDescAcresPed. Otherwise the sale total equals the net
                // total.
                if (!editPercDescAcresTotalVenda.getText().toString().equals("")){

                    if (tstDAlt){

                        testeTPV = "";
                        calculaPercDescAcresPed();

                    }else{

                        editTotalVenda.setText(vlrTotalLiqProdsStr);
                    }
                }else{

                    editTotalVenda.setText(vlrTotalLiqProdsStr);
                }

                if (btnFinalizarPed.getText().toString().equals("Finalizar")){

                    // The budget header is inserted only for the first item of the session. The
                    // counter is then raised, so later items reuse codOrcGravar.
                    if (contGravarItem == 1) {

                        db = BaseDAO.abreBanco();

                        orcSPOJO.setCod_empresaOrcS(1L);

                        // The next budget number is the highest existing code plus one. For
                        // example, a last code of 41 gives 42. An empty table starts at 1.
                        String sqlAux = "select cod_orcamento from orcamento_simples order by cod_orcamento DESC LIMIT 1";
                        Cursor cursor = db.rawQuery(sqlAux, null);

                        if (cursor.getCount() == 0) {

                            orcSPOJO.setCod_orcamentoS(1L);
                            codOrcGravar = 1L;
                            editNumPed.setText(String.valueOf(codOrcGravar));

                        } else {

                            cursor.moveToFirst();

                            codOrcGravar = cursor.getLong(cursor.getColumnIndexOrThrow("cod_orcamento"));

                            codOrcGravar = codOrcGravar + 1;

                            orcSPOJO.setCod_orcamentoS(codOrcGravar);
                            editNumPed.setText(String.valueOf(codOrcGravar));
                            cursor.close();
                        }

                        long codVendedor = Long.parseLong(recCodVend);

                        orcSPOJO.setCod_vendedor1OrcS(codVendedor);

                        String dataStr = editDataPed.getText().toString();

                        try {

                            // Converts dd/MM/yyyy to yyyy-MM-dd for storage. If parsing fails, the
                            // text is stored as typed.
                            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dataStr);
                            if (date != null) {

                                SimpleDateFormat sdfSql = new SimpleDateFormat("yyyy-MM-dd");
                                dataStr = sdfSql.format(date);
                            }
                        } catch (ParseException e) {

                            e.printStackTrace();
                        }

                        orcSPOJO.setDataOrcS(dataStr);

                        String horaV = getTime();
                        orcSPOJO.setHoraCriadoOrcS(horaV);

                        // The initial status depends only on pedPendente.
                        if (pedPendente.equals("S")) {

                            orcSPOJO.setSituacaoOrcS("8");

                        } else {

                            orcSPOJO.setSituacaoOrcS("1");
                        }

                        orcSDAO.open();
                        orcSDAO.inserir(orcSPOJO);
                        orcSDAO.close();

                        contGravarItem++;

                        // Location is recorded only when utilAtend is "S". If no fix is available,
                        // 0,0 is written. The update touches only localidade rows that are still
                        // open (no final date or coordinates).
                        if (utilAtend.equals("S")) {

                            double lat = 0, longi = 0;

                            gps = new BuscaLocalidade(this);

                            if (gps.canGetLocation()) {
                                lat = gps.getLatitude();
                                longi = gps.getLongitude();
                            }

                            sqlAux = "update localidade set lat_pedido = '" + lat + "', " +
                                    "long_pedido = '" + longi + "', " +
                                    "num_pedido = '" + codOrcGravar + "' " +
                                    "where data_final is null and lat_final is null " +
                                    " and long_final is null";

                            db.execSQL(sqlAux);
                            db.close();
                        }
                    }
                }

                orcIDAO.open();

                // the price table code is the first character of the selected spinner item
                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                // Only a single-digit code fits. For example, an item starting with "12" yields 1.
                int codTabela = Integer.parseInt(textSpinner.substring(0, 1));

                this.orcIPOJO.setCod_orcamentoI(codOrcGravar);
                this.orcIPOJO.setCod_empresaOrcI(1L);

                db = BaseDAO.abreBanco();

                // With prodAut "S", the code field holds cod_produto. Otherwise it holds
                // cod_produtoinfo and the numeric code is looked up. Both paths flag the product
                // as prod_lancado = 'S'.
                if (prodAut.equals("S")) {

                    this.orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProd));

                    String sqlAux = "select cod_produtoinfo from produto where cod_produto = '" + codProd + "'";

                    Cursor cursor = db.rawQuery(sqlAux, null);
                    cursor.moveToFirst();

                    this.orcIPOJO.setCod_produtoInfoOrcI(cursor.getString(cursor.getColumnIndexOrThrow("cod_produtoinfo")));

                    db.execSQL("update produto set prod_lancado = 'S' where cod_produto = '" + codProd + "'");

                    cursor.close();
                }else {

                    String sqlAux = "select cod_produto from produto where cod_produtoinfo = ?";

                    Cursor cursor = db.rawQuery(sqlAux, new String[]{codProd});
                    cursor.moveToFirst();

                    long codProduto = cursor.getLong(cursor.getColumnIndexOrThrow("cod_produto"));

                    this.orcIPOJO.setCod_produtoOrcI(codProduto);
                    this.orcIPOJO.setCod_produtoInfoOrcI(codProd);

                    db.execSQL("update produto set prod_lancado = 'S' where cod_produtoinfo = ?", new Object[]{codProd});

                    cursor.close();
                }

                db.close();

                this.orcIPOJO.setSeqOrcI(sequencia);
                this.orcIPOJO.setCod_tabelaI(codTabela);

                // Quantity is reparsed from the text captured after calculoQtde, not taken from
                // qtde.
                double qtdeAux = Double.parseDouble(qtdStr.replace(".", "").replace(",", "."));
                this.orcIPOJO.setQtdeOrcI(qtdeAux);

                double vlrTabelaAux = Double.parseDouble(vlrTabStr.replace(".", "").replace(",", "."));
                this.orcIPOJO.setVlrUnitOrcI(vlrTabelaAux);

                // An empty percentage stores zero for both percentage and value, whatever the
                // value field holds.
                if (percDescAcres.equals("")) {

                    this.orcIPOJO.setPercDescOrcI(0.0);
                    this.orcIPOJO.setVlrDescAcreOrcI(0.0);
                } else {

                    double percDescAcresAux = Double.parseDouble(percDescAcres.replace(".", "").replace(",", "."));
                    this.orcIPOJO.setPercDescOrcI(percDescAcresAux);

                    double vlrDescAcresAux = Double.parseDouble(vlrDescAcres.replace(".", "").replace(",", "."));
                    this.orcIPOJO.setVlrDescAcreOrcI(vlrDescAcresAux);
                }

                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlLiqUnitROrcI(vlrUnit);
                this.orcIPOJO.setVlTotalItemROrcI(vlrTotalItem);
                this.orcIPOJO.setVlFlexivelOrcI(vlFlexivel);

                orcIDAO.inserir(this.orcIPOJO);

                // orcIPOJO is reused for every item. Clearing this field keeps it from carrying
                // into the next insert.
                this.orcIPOJO.setDescrExtra1OrcI("");
                orcIDAO.close();

                // Keys and view ids bind by position. Only the first five keys have a view.
                adapter = new SimpleAdapter(this, itensProdPed, R.layout.row_itens_pedido,
                        new String[]{"campo1", "campo2", "campo3", "campo4", "campo5", "campo6", "campo7"},
                        new int[]{R.id.textListSeqCodDescrItemPed,
                                R.id.textListQtdItemPed, R.id.textListVlrUnitItemPed,
                                R.id.textListDescAcrescItemPed, R.id.textListVlrTotalItemPed});

                listItensPed.setAdapter(adapter);

                // Scrolls to the row just added.
                listItensPed.setSelection(listItensPed.getAdapter().getCount() - 1);

                // Raised only after the row label and stored item both used the current value, so
                // they match.
                sequencia++;

                // The listener is set again on every insert. Returning false leaves the long-press
                // unconsumed.
                listItensPed.setOnItemLongClickListener((parent, itemView, position, id) -> {

                    seqPro = (TextView) itemView.findViewById(R.id.textListSeqCodDescrItemPed);
                    seqProd = seqPro.getText().toString();

                    int indexTraco = seqProd.indexOf("| ");
                    seqProd = seqProd.substring(0, indexTraco);
                    seqProd = seqProd.trim();

                    // The budget number is taken from the displayed field, so alter and remove act
                    // on the budget shown.
                    codOrcGravar = Long.parseLong(editNumPed.getText().toString());

                    alert = builder.setPositiveButton("Alterar", (dialog, which) -> {

                        alert.dismiss();
                        recuperaInfo(seqProd);
                    })
                            .setTitle("ALTERAR OU EXCLUIR PRODUTO ?")
                            .setNegativeButton("Excluir", (dialog, which) -> {

                                alert.dismiss();
                                removeItem(seqProd);
                                editCodProdPed.requestFocus();
                            })
                            .create();

                    alert.show();

                    return false;
                });

                // Clears the item fields for the next entry.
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

                spnDescAcresProdPedItem.setSelection(0);

                btnFecharItens.setEnabled(true);
                editCodProdPed.requestFocus();
            }else{

                // editing an existing item
                if (testaEstoque.equals("S")) {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        double estoque = Double.parseDouble(editEstProdPed.getText().toString()
                                .replace(".", "").replace(",", "."));

                        if (estoque >= qtde) {

                            calculoQtde();
                        } else {

                            editQtdProdPedItem.setText("");
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setMessage("ESTOQUE ABAIXO" +
                                            "\nQTDE SOLICITADA: " + qtde +
                                            "\nQTDE EM ESTOQUE: " + estoque)
                                    .setNeutralButton("OK", null)
                                    .show();

                            return;
                        }
                    }
                } else {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        calculoQtde();
                    }
                }

                String codProd = editCodProdPed.getText().toString();
                String percDescAcres = editPercDescAcresProdPedItem.getText().toString().replace("%", "");
                String vlrDescAcres = editVlrDescAcresProdPedItem.getText().toString();
                double vlrUnit = Double.parseDouble(editVlrUnitProdPedItem.getText().toString()
                        .replace(".", "").replace(",", "."));

                String itemIEst = this.orcIPOJO.getDescrExtra1OrcI();

                orcIDAO.open();

                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                int codTabela = Integer.parseInt(textSpinner.substring(0, 1));

                this.orcIPOJO.setCod_orcamentoI(codOrcGravar);
                // Uses seqAlterar, not sequencia, so the counter for new items does not move.
                this.orcIPOJO.setSeqOrcI(seqAlterar);

                if (prodAut.equals("S")) {

                    this.orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProd));

                    String sqlAux = "select cod_produtoinfo from produto where cod_produto = '" + codProd + "'";
                    db = BaseDAO.abreBanco();
                    Cursor cursor = db.rawQuery(sqlAux, null);
                    cursor.moveToFirst();

                    this.orcIPOJO.setCod_produtoInfoOrcI(cursor.getString(cursor.getColumnIndexOrThrow("cod_produtoinfo")));

                    cursor.close();

                } else {

                    String sqlAux = "select cod_produto from produto where cod_produtoinfo = ?";

                    db = BaseDAO.abreBanco();

                    Cursor cursor = db.rawQuery(sqlAux, new String[]{codProd});
                    cursor.moveToFirst();

                    long codProduto = cursor.getLong(cursor.getColumnIndexOrThrow("cod_produto"));

                    this.orcIPOJO.setCod_produtoOrcI(codProduto);
                    this.orcIPOJO.setCod_produtoInfoOrcI(codProd);

                    cursor.close();
                    db.close();
                }

                this.orcIPOJO.setDescrExtra1OrcI(itemIEst);

                this.orcIPOJO.setCod_tabelaI(codTabela);
                // Quantity and table price here are the values parsed at entry, before calculoQtde
                // ran.
                this.orcIPOJO.setQtdeOrcI(qtde);
                this.orcIPOJO.setVlrUnitOrcI(vlrTabela);

                if (percDescAcres.equals("")) {

                    this.orcIPOJO.setPercDescOrcI(0.0);
                    this.orcIPOJO.setVlrDescAcreOrcI(0.0);
                } else {

                    this.orcIPOJO.setPercDescOrcI(Double.parseDouble(percDescAcres.replace(".", "").replace(",", ".")));
                    this.orcIPOJO.setVlrDescAcreOrcI(Double.parseDouble(vlrDescAcres.replace(".", "").replace(",", ".")));
                }

                this.orcIPOJO.setDescrExtra1OrcI(this.orcIPOJO.getDescrExtra1OrcI());

                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlLiqUnitROrcI(vlrUnit);
                this.orcIPOJO.setVlTotalItemROrcI(vlrTotalItem);
                this.orcIPOJO.setVlFlexivelOrcI(vlFlexivel);
                orcIDAO.alterar(this.orcIPOJO);
                orcIDAO.close();

                // Makes code and description editable again for the next item.
                editCodProdPed.setClickable(true);
                editCodProdPed.setLongClickable(true);
                editCodProdPed.setFocusable(true);
                editCodProdPed.setFocusableInTouchMode(true);

                editDescrProdPed.setClickable(true);
                editDescrProdPed.setLongClickable(true);
                editDescrProdPed.setFocusable(true);
                editDescrProdPed.setFocusableInTouchMode(true);

                // Unlike insert, the totals are not adjusted in place here. consultaOrc is called
                // instead.
                consultaOrc();

                editCodProdPed.requestFocus();
            }
        }catch(Exception e){

            // Any failure abandons the remaining steps. Writes already done, such as the header
            // insert, stay in place.
            e.printStackTrace();
        }
    }
}
