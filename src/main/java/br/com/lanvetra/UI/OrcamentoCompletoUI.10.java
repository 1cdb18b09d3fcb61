package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.util.List;
import java.util.Map;

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener{

    EditText editVlrTotalProdPedItem, editQtdProdPedItem, editVlrUnitProdPedItem, editVlrDescAcresProdPedItem, editPercDescAcresProdPedItem, editQtdEmbOrTip,
                    editUndProdPed, editEstProdPed, editVlrTotalProdPed, editVlrTabProdPedItem, editTotalDescAcresProdPed, editTotalLiqProdPed, editTotalVenda,
                    editCodFormVendPed, editCodCondPgtoPed, editCodCliPed, editObservacaoPed, editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda, editEmbalagem;
    AutoCompleteTextView editCodProdPed, editDescrProdPed, editDescrFormVendPed, editDescrCondPgtoPed, editDescrClientePed;
    Button btnGravarAlterarItem, btnFinalizarPed;
    TextView textFantasiaCliente;
    ListView listItensPed;

    OrcamentoSimplesItensPOJO orcIPOJO;

    String recUser, usatp, recCodVend, bloqProdDupli, recDigitos, prodAut;
    String recQtdDecimais;
    String testeTPV;

    long codOrcGravar;

    double vlrTotalProds, vlrTotalDescAcrescProds, vlrTotalLiqProds, qtdeEmbM;

    String testaEstoque;

    List<Map<String, String>> itensProdPed;

    SQLiteDatabase db;

    String armazenaCons = "";
    String naoTesta = "";
    String consEst = "S";

    String testeBtnInativo = "N";

    Spinner spnDescAcresProdPedItem, spnTipoVenda;

    boolean tstDAlt = true;

    int sequencia = 1;

    public void imgBtnConsultaCliente_click(View v){
        // The client search opens only while testeBtnInativo is "N".
        if(testeBtnInativo.equals("N")){
            try {
                // The client fields are cleared before the search, so closing it without a choice
                // leaves no client selected.
                editCodCliPed.setText("");
                editDescrClientePed.setText("");
                textFantasiaCliente.setText(getString(R.string.txtCliente));
                editCodCliPed.requestFocus();
                Intent intent = new Intent(OrcamentoCompletoUI.this, ConsultaCliente.class);
                intent.putExtra("usuarioA", recUser);
                intent.putExtra("codVendA", recCodVend);
                intent.putExtra("testeClick", "teste");
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result is told apart by the codigoProd extra, not by requestCode. Null means a
            // client was chosen, "voltar" means the product search closed without a choice, "auto"
            // carries a new client, and anything else is a chosen product.
            String codigoProd = data.getExtras().getString("codigoProd");

            if (codigoProd == null) {
                String codigoCli = data.getExtras().getString("codigoCli");
                String nomeCli = data.getExtras().getString("cliente");
                String fantasia = data.getExtras().getString("fantasia");
                // naoTesta is "N" only while the client fields are being filled, and is cleared
                // right after.
                naoTesta = "N";
                String nomeFantasia = "Nome fantasia: " + fantasia;
                editCodCliPed.setText(codigoCli);
                editDescrClientePed.setText(nomeCli);
                textFantasiaCliente.setText(nomeFantasia);
                naoTesta = "";

                // With usatp "S" the sale form field comes next. Otherwise focus skips to the
                // payment condition.
                if (usatp.equals("S")) {
                    editDescrFormVendPed.requestFocus();
                } else {
                    editDescrCondPgtoPed.requestFocus();
                }

            } else if (codigoProd.equals("voltar")) {
                // The search text is kept in armazenaCons so it can be reused when the product
                // search is opened again.
                armazenaCons = data.getExtras().getString("txtEdit");
                editCodProdPed.requestFocus();
            } else if (codigoProd.equals("auto")) {
                autoCompleteCliente();
                String newCodCli = data.getExtras().getString("newCodCli");
                String newDescrCli = data.getExtras().getString("newDescrCli");
                naoTesta = "N";

                editCodCliPed.setText(newCodCli);
                editDescrClientePed.setText(newDescrCli);

                naoTesta = "";

                editDescrClientePed.setSelection(editDescrClientePed.getText().length());
            } else {
                armazenaCons = data.getExtras().getString("txtEdit");

                String codProd = data.getExtras().getString("codigoProd");
                String razaoProd = data.getExtras().getString("razaoProd");
                // With bloqProdDupli "S", a product already in this order goes to prodRepetido and
                // is not loaded into the item fields.
                if (bloqProdDupli.equals("S")) {
                    db = BaseDAO.abreBanco();
                    Cursor cursor2 = db.rawQuery("select cod_produto from orcamento_simples_itens where cod_produto = ? and cod_orcamento = " + codOrcGravar, new String[]{codProd});
                    if (cursor2.getCount() > 0) {
                        prodRepetido(Long.parseLong(codProd));
                    } else {
                        // consEst is "N" only while the chosen product's fields are filled. It is
                        // "S" again before leaving this branch.
                        consEst = "N";
                        editCodProdPed.setText(codProd);
                        editDescrProdPed.setText(razaoProd);
                        String estoque = data.getExtras().getString("estoque");
                        editEstProdPed.setText(estoque);
                        editQtdProdPedItem.requestFocus();
                        consEst = "S";
                    }
                    cursor2.close();
                } else {

                    consEst = "N";

                    editCodProdPed.setText(codProd);
                    editDescrProdPed.setText(razaoProd);

                    String estoque = data.getExtras().getString("estoque");
                    editEstProdPed.setText(estoque);

                    editQtdProdPedItem.requestFocus();

                    consEst = "S";

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void imgBtnDescrExtra_click(View v) {
        exibeDialog();
    }

    private void exibeDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.descricao_extra_prod);

            dialog.setTitle("DESCRIÇÃO EXTRA DO PRODUTO:");

            Button btnGravarDescr = (Button) dialog.findViewById(R.id.btnGravarDescrExtra);
            Button btnSairDescr = (Button) dialog.findViewById(R.id.btnSairDescrExtra);

            final EditText editDescrExtra = (EditText) dialog.findViewById(R.id.editDescrExtra);
            // The extra description is limited to 80 characters.
            editDescrExtra.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            editDescrExtra.setText(orcIPOJO.getDescrExtra1OrcI());

            btnGravarDescr.setOnClickListener(v -> {
                String descrExtra = editDescrExtra.getText().toString();
                // The text is stored only in orcIPOJO. Nothing is written to the database here.
                orcIPOJO.setDescrExtra1OrcI(descrExtra);
                editQtdProdPedItem.requestFocus();
                dialog.dismiss();
            });
            btnSairDescr.setOnClickListener(v -> {
                // Leaving clears the dialog field only. The value already in orcIPOJO is
                // unchanged.
                editDescrExtra.setText("");
                dialog.dismiss();
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void consultaOrc() {
        db =BaseDAO.abreBanco();
        // The list adapter and backing list are emptied first, so the items shown are rebuilt only
        // from the database rows.
        listItensPed.setAdapter(null);
        itensProdPed.clear();

        // tstDAlt stays false while the items are replayed. It is set back to true only after the
        // loop.
        tstDAlt = false;
        // The product totals start at zero before the replay.
        vlrTotalProds = 0;
        vlrTotalDescAcrescProds = 0;
        vlrTotalLiqProds = 0;

        Cursor cursor = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + codOrcGravar, null);

        // An order with no items clears every item and total field and restarts the sequence at 1.
        if (cursor.getCount() == 0) {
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
            editPercDescAcresTotalVenda.setText("");
            editVlrDescAcresTotalVenda.setText("");
            editTotalVenda.setText("");
            sequencia = 1;
            // The client, payment, observation and sale type fields are kept when the finish
            // button reads "Alterar". They are cleared only for a new order.
            if (!btnFinalizarPed.getText().toString().equals("Alterar")) {
                editCodFormVendPed.setText("");
                editDescrFormVendPed.setText("");
                editCodCondPgtoPed.setText("");
                editDescrCondPgtoPed.setText("");
                editCodCliPed.setText("");
                editDescrClientePed.setText("");
                editObservacaoPed.setText("");
                spnTipoVenda.setSelection(0);
            }
        }

        // The current stock-check flag is kept here because the replay below forces
        // this.testaEstoque to "N". It is put back only after the loop finishes, and only when the
        // order has at least one item.
        String testaEstoque = this.testaEstoque;

        try {

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long codProduto = cursor.getLong(cursor.getColumnIndexOrThrow("cod_produto"));

                    db = BaseDAO.abreBanco();
                    Cursor cursorProd = db.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro, qtde_emb_saida from produto where cod_produto = '" + codProduto + "'", null);
                    cursorProd.moveToFirst();

                    // The sequence is read from the row itself, so the delete below removes
                    // exactly this item of this order.
                    sequencia = cursor.getInt(cursor.getColumnIndexOrThrow("sequen_iorc"));
                    String descrProd = cursorProd.getString(cursorProd.getColumnIndexOrThrow("descricao_pro"));
                    qtdeEmbM = cursorProd.getDouble(cursorProd.getColumnIndexOrThrow("qtde_emb_saida"));
                    String descrExtra1 = cursor.getString(cursor.getColumnIndexOrThrow("descextra1_iorc"));
                    orcIPOJO.setDescrExtra1OrcI(descrExtra1);
                    // With prodAut "S" the internal cod_produto is shown. Otherwise the
                    // cod_produtoinfo code from the product table is shown.
                    if (prodAut.equals("S")) {
                        editCodProdPed.setText(String.valueOf(codProduto));
                    } else {
                        editCodProdPed.setText(cursorProd.getString(cursorProd.getColumnIndexOrThrow("cod_produtoinfo")));
                    }
                    editDescrProdPed.setText(descrProd);
                    cursorProd.close();

                    double qtdeItem = cursor.getDouble(cursor.getColumnIndexOrThrow("qtde_iorc"));
                    String qtdeFormatada = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdeItem);
                    double valorUnitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valorunitario_iorc"));
                    double valorLiqUnitario = cursor.getDouble(cursor.getColumnIndexOrThrow("valorliqunitario"));
                    double vlrDescAcre = cursor.getDouble(cursor.getColumnIndexOrThrow("vldescacre_iorc"));
                    double percDesconto = cursor.getDouble(cursor.getColumnIndexOrThrow("percdesconto_iorc"));
                    String valorTotalItemFmt = FormatarDataValores.formatVlrSPonto(cursor.getDouble(cursor.getColumnIndexOrThrow("valortotalitem_iorc")));

                    String valorTabFmt = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorUnitario);
                    String valorUnitFmt = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorLiqUnitario);
                    String vlrDescAcreFmt = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDescAcre);
                    String percDescFmt = FormatarDataValores.formatVlrSPonto(percDesconto);

                    editQtdProdPedItem.setText(qtdeFormatada);
                    editVlrTabProdPedItem.setText(valorTabFmt);
                    editVlrUnitProdPedItem.setText(valorUnitFmt);
                    editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, percDescFmt));
                    editVlrDescAcresProdPedItem.setText(vlrDescAcreFmt);
                    editVlrTotalProdPedItem.setText(valorTotalItemFmt);

                    // A formatted amount starting with "-" selects entry 0 of the
                    // discount/addition spinner. Any other amount selects entry 1.
                    if (vlrDescAcreFmt.substring(0, 1).equals("-")) {
                        spnDescAcresProdPedItem.setSelection(0);
                    } else {
                        spnDescAcresProdPedItem.setSelection(1);
                    }

                    setTabela(cursor.getInt(cursor.getColumnIndexOrThrow("cod_tabela")));
                    this.testaEstoque = "N";
                    btnGravarAlterarItem.setText(getString(R.string.txtGravar));
                    // The item is removed and re-recorded through the save button logic
                    db = BaseDAO.abreBanco();
                    db.delete("orcamento_simples_itens", "cod_orcamento=" + codOrcGravar + " and sequen_iorc=" + sequencia, null);
                    db.close();

                    // Each stored item is replayed: its values are loaded into the item fields,
                    // its row is deleted, and the save handler records it again from those fields.
                    btnGravarAlterarItem_click(null);

                    cursor.moveToNext();
                }

                this.testaEstoque = testaEstoque;
                tstDAlt = true;
                // After the replay testeTPV is emptied and the order-level discount is
                // recalculated from the rebuilt totals.
                testeTPV = "";
                calculaPercDescAcresPed();

                spnDescAcresProdPedItem.setSelection(0);

                editCodProdPed.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
    }

}
