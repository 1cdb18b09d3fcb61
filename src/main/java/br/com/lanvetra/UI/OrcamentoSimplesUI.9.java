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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.util.List;
import java.util.Map;

/**
 * Screen for building a simple budget: header fields, item entry and the item list stored in
 * orcamento_simples_itens.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener{

    //VARIÁVEIS
    String consEst = "S", recDigitos, recQtdDecimais, bloqProdDupli, armazenaCons = "", prodAut, naoTesta = "", testaEstoque, testeTPV;
    boolean tstDAlt = true;
    int sequencia = 1;
    long codOrcGravar;
    double qtdeEmbM, vlrTotalProds, vlrTotalDescAcrescProds, vlrTotalLiqProds;
    List<Map<String, String>> itensProdPed;
    OrcamentoSimplesItensPOJO orcIPOJO;

    //UI
    TextView textFantasiaCliente;
    RadioButton rdButtonPendente, rdButtonConfirmado;
    Button btnFinalizarPed, btnGravarAlterarItem;
    AutoCompleteTextView editCodCliPed, editCodProdPed, editDescrClientePed, editDescrCondPgtoPed, editDescrFormVendPed, editDescrProdPed;
    EditText editCodCondPgtoPed, editCodFormVendPed, editEmbalagem, editEstProdPed, editObservacaoPed,
            editPercDescAcresProdPedItem, editPercDescAcresTotalVenda, editQtdEmbOrTip, editQtdProdPedItem,
            editTotalDescAcresProdPed, editTotalLiqProdPed, editTotalVenda, editUndProdPed,
            editVlrDescAcresProdPedItem, editVlrDescAcresTotalVenda, editVlrTabProdPedItem,
            editVlrTotalProdPed, editVlrTotalProdPedItem, editVlrUnitProdPedItem;
    Spinner spnDescAcresProdPedItem, spnTipoVenda;

    ListView listItensPed;

    //BASE DE DADOS
    SQLiteDatabase db;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            // A missing result or extras throws here and ends in the catch at the bottom, leaving
            // the screen unchanged.
            String cli = result.getExtras().getString("codigoProd");
            if(cli!=null){
                if(cli.equals("voltar")){
                    armazenaCons = result.getExtras().getString("txtEdit");
                    editCodProdPed.requestFocus();
                }else if(cli.equals("auto")){
                    autoCompleteCliente();
                    //atualiza AutoComplete Cliente
                    String codAc = result.getExtras().getString("newCodCli");
                    String descAc = result.getExtras().getString("newDescrCli");

                    // The text fields are filled from code here, so naoTesta is "N" only for these
                    // two calls and is cleared right after.
                    naoTesta = "N";
                    editCodCliPed.setText(codAc);
                    editDescrClientePed.setText(descAc);
                    naoTesta = "";
                    editObservacaoPed.requestFocus();
                }else{
                    armazenaCons = result.getExtras().getString("txtEdit");
                    String cod = result.getExtras().getString("codigoProd");
                    String razao = result.getExtras().getString("razaoProd");
                    // With duplicate blocking on, a product already in this budget goes to
                    // prodRepetido instead of filling the item fields.
                    if(bloqProdDupli.equals("S")){
                        db = BaseDAO.abreBanco();
                        Cursor pesquisaDupli = db.rawQuery("select cod_produto from orcamento_simples_itens where cod_produto = ? and cod_orcamento = " + codOrcGravar, new String[]{cod});
                        if(pesquisaDupli.getCount() > 0){
                            prodRepetido(Long.parseLong(cod));
                        }else{
                            // consEst is "N" only while the product fields are filled from the
                            // result, then goes back to "S".
                            consEst = "N";
                            editCodProdPed.setText(cod);
                            editDescrProdPed.setText(razao);
                            String estoque = result.getExtras().getString("estoque");
                            editEstProdPed.setText(estoque);
                            editQtdProdPedItem.requestFocus();
                            consEst = "S";
                        }
                        pesquisaDupli.close();
                        db.close();
                    }else{
                        consEst = "N";
                        editCodProdPed.setText(cod);
                        editDescrProdPed.setText(razao);
                        String estoque = result.getExtras().getString("estoque");
                        editEstProdPed.setText(estoque);
                        editQtdProdPedItem.requestFocus();
                        consEst = "S";
                    }
                }
            }else{
                String codCli = result.getExtras().getString("codigoCli");
                String descrCli = result.getExtras().getString("cliente");
                String situacao = result.getExtras().getString("situacao");
                naoTesta = "N";
                String fantasia = "Nome fantasia: " + result.getExtras().getString("fantasia");
                editCodCliPed.setText(codCli);
                editDescrClientePed.setText(descrCli);
                textFantasiaCliente.setText(fantasia);
                naoTesta = "";
                // The status buttons are unlocked only for an "Ativo" client. For any other
                // status, they keep their current state.
                if(situacao.equals("Ativo")){
                    //libera botão Confirmado e pendente
                    rdButtonPendente.setClickable(true);
                    rdButtonPendente.setLongClickable(true);
                    rdButtonPendente.setFocusable(true);
                    rdButtonConfirmado.setClickable(true);
                    rdButtonConfirmado.setLongClickable(true);
                    rdButtonConfirmado.setFocusable(true);
                }

                editObservacaoPed.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void imgBtnDescrExtra_click(View view){
        exibeDialog();
    }

    private void exibeDialog(){
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.descricao_extra_prod);
            dialog.setTitle("DESCRIÇÃO EXTRA DO PRODUTO:");
            Button btnGravar = (Button) dialog.findViewById(R.id.btnGravarDescrExtra),
                    btnSair = (Button) dialog.findViewById(R.id.btnSairDescrExtra);
            final EditText editDescrExtra = (EditText) dialog.findViewById(R.id.editDescrExtra);
            // Extra description is limited to 80 characters.
            editDescrExtra.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            editDescrExtra.setText(orcIPOJO.getDescrExtra1OrcI());

            btnGravar.setOnClickListener(v -> {
                String txt = editDescrExtra.getText().toString();
                orcIPOJO.setDescrExtra1OrcI(txt);
                editQtdProdPedItem.requestFocus();
                dialog.dismiss();
            });

            // Leaving clears only the dialog field; the description already held in orcIPOJO is
            // left as it was.
            btnSair.setOnClickListener(v -> {
                editDescrExtra.setText("");
                dialog.dismiss();
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reloads the items of budget codOrcGravar into the entry fields and list by writing each
     * stored row back through the save-item handler. The running totals are zeroed first.
     */
    public void consultaOrc(){
        db = BaseDAO.abreBanco();

        listItensPed.setAdapter(null);
        itensProdPed.clear();
        tstDAlt = false;

        vlrTotalProds = 0.00;
        vlrTotalDescAcrescProds = 0.00;
        vlrTotalLiqProds = 0.00;

        Cursor cOrc = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + codOrcGravar, null);
        if(cOrc.getCount() == 0){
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
            // An empty budget restarts item numbering at 1.
            sequencia = 1;
            //LIMPA CAMPOS MONTA PEDIDO QUANDO NAO ESTIVER ALTERANDO
            if(!btnFinalizarPed.getText().toString().equals("Alterar")){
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

        long codProd;
        // The stock-test flag is saved here because the loop forces it to "N" while rows are
        // re-saved. The saved value is put back once all rows are processed.
        String testaEstoque = this.testaEstoque;
        try{
            if(cOrc.moveToFirst()){
                //cada item é removido e regravado pelo botão gravar item
                while (cOrc.isAfterLast()==false){
                    codProd = cOrc.getLong(cOrc.getColumnIndexOrThrow("cod_produto"));
                    // The database is reopened on every pass because the delete step closes it.
                    // The finally block closes whatever handle is open last.
                    db = BaseDAO.abreBanco();
                    Cursor cursorBusca = db.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro, qtde_emb_saida  from produto where cod_produto = '"+codProd+"'", null);
                    cursorBusca.moveToFirst();

                    // The stored sequence is reused, so the re-saved item keeps its position and
                    // the delete above hits the same row.
                    sequencia = cOrc.getInt(cOrc.getColumnIndexOrThrow("sequen_iorc"));
                    String descrProd = cursorBusca.getString(cursorBusca.getColumnIndexOrThrow("descricao_pro"));
                    qtdeEmbM = cursorBusca.getDouble(cursorBusca.getColumnIndexOrThrow("qtde_emb_saida"));

                    //DESCRIÇÃO EXTRA
                    String descrEx1OrcI = cOrc.getString(cOrc.getColumnIndexOrThrow("descextra1_iorc"));
                    orcIPOJO.setDescrExtra1OrcI(descrEx1OrcI);

                    // With prodAut "S", the internal product code is shown; otherwise the
                    // cod_produtoinfo column is shown.
                    if(prodAut.equals("S")){
                        editCodProdPed.setText(String.valueOf(codProd));
                    }else{
                        editCodProdPed.setText(cursorBusca.getString(cursorBusca.getColumnIndexOrThrow("cod_produtoinfo")));
                    }
                    editDescrProdPed.setText(descrProd);
                    cursorBusca.close();

                    double qtde = cOrc.getDouble(cOrc.getColumnIndexOrThrow("qtde_iorc"));
                    // Quantity uses the configured quantity decimals, and unit prices use the
                    // configured price digits. The item total and percentage use the default
                    // format.
                    String qtdeI = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtde);
                    double vlrUnit = cOrc.getDouble(cOrc.getColumnIndexOrThrow("valorunitario_iorc"));
                    double vlrUnitLiq = cOrc.getDouble(cOrc.getColumnIndexOrThrow("valorliqunitario"));
                    double vlrDescAcres = cOrc.getDouble(cOrc.getColumnIndexOrThrow("vldescacre_iorc"));
                    double percDesc = cOrc.getDouble(cOrc.getColumnIndexOrThrow("percdesconto_iorc"));
                    String vlrTotal = (FormatarDataValores.formatVlrSPonto(cOrc.getDouble(cOrc.getColumnIndexOrThrow("valortotalitem_iorc"))));
                    String vlrUntTabela = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnit);
                    String vlrUnitl = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnitLiq);
                    String vlrDescAcre = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDescAcres);
                    String vlPerc = FormatarDataValores.formatVlrSPonto(percDesc);

                    editQtdProdPedItem.setText(qtdeI);
                    editVlrTabProdPedItem.setText(vlrUntTabela);
                    editVlrUnitProdPedItem.setText(vlrUnitl);
                    editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, vlPerc));
                    editVlrDescAcresProdPedItem.setText(vlrDescAcre);
                    editVlrTotalProdPedItem.setText(vlrTotal);

                    // A leading minus in the formatted discount/addition value selects spinner
                    // entry 0; any other value selects entry 1.
                    if((vlrDescAcre.substring(0, 1)).equals("-")){
                        spnDescAcresProdPedItem.setSelection(0);
                    }else{
                        spnDescAcresProdPedItem.setSelection(1);
                    }

                    setTabela(cOrc.getInt(cOrc.getColumnIndexOrThrow("cod_tabela")));

                    // Stock is not tested while existing items are written back.
                    this.testaEstoque = "N";
                    btnGravarAlterarItem.setText(getString(R.string.txtGravar));

                    db = BaseDAO.abreBanco();
                    // The stored row is deleted by order and sequence just before the save call
                    // below, which writes the item again from the fields. Without the delete, each
                    // reload would leave the old row alongside the re-saved one.
                    db.delete("orcamento_simples_itens", "cod_orcamento=" + codOrcGravar + " and sequen_iorc=" +sequencia, null);
                    db.close();

                    btnGravarAlterarItem_click(null);
                    cOrc.moveToNext();
                }
                // Flags are restored only after the loop finishes; then header totals are
                // recalculated and the form is readied for the next item.
                this.testaEstoque = testaEstoque;
                tstDAlt = true;
                testeTPV = "";

                calculaPercDescAcresPed();

                spnDescAcresProdPedItem.setSelection(0);
                editCodProdPed.requestFocus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cOrc.close();
            db.close();
        }
    }//fim metodo consulta orcamento
}
