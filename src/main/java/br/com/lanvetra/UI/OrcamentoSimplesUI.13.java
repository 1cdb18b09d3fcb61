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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener {
    private AlertDialog alert;
    private AlertDialog alertMsg;
    private AlertDialog alertCod;
    List<Map<String, String>> itensFormVend;
    List<Map<String, String>> itensCondPgto;
    SimpleAdapter adapter;
    SQLiteDatabase db;
    EditText editNumPed;
    AutoCompleteTextView editCodProdPed;
    EditText editQtdProdPedItem;
    EditText editCodCondPgtoPed;
    AutoCompleteTextView editDescrCondPgtoPed;
    EditText editCodFormVendPed;
    AutoCompleteTextView editDescrFormVendPed;
    EditText editVlrDescAcresProdPedItem;
    EditText editVlrTabProdPedItem;
    EditText editVlrUnitProdPedItem;
    EditText editVlrDescAcresTotalVenda;
    Spinner spnDescAcresTotalVenda;
    EditText editPercDescAcresTotalVenda;
    EditText editTotalVenda;
    ListView listItensPed;
    String recCodVend;
    String recDigitos;
    Button btnFinalizarPed;
    String descricDiaSemana, diaS;
    String textDescAcrescItem;
    double vlrFormatDAItem, vlrFormatUnitDA;
    long codOrcGravar;
    Button btnNovo;

    //alerts
    AlertDialog.Builder builderN, builderMsg, builderCod, builderListNull;

    String utilAtend;

    String descrNS = "", testeNS = "", testTabela="S";

    int contTab=1;

    /**
     * Two-step confirmation. "Sim" opens a second dialog to alter or delete the repeated item.
     * "Não" only runs btnCancelarItem_click.
     */
    public void prodRepetido(long codProd) {
        alertMsg = builderMsg.setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alertMsg.dismiss();
            alertCod = builderCod.setCancelable(false).setPositiveButton("Alterar", (dialog1, id1) -> {
                alertCod.dismiss();
                db= BaseDAO.abreBanco();
                // Assumes the product is already an item of order codOrcGravar. getString runs on
                // the first row without checking that one exists.
                Cursor cursorCdProd = db.rawQuery("select sequen_iorc from orcamento_simples_itens where cod_produto = '" + codProd + "' and cod_orcamento = " + codOrcGravar, null);
                cursorCdProd.moveToFirst();
                String sequen = cursorCdProd.getString(cursorCdProd.getColumnIndexOrThrow("sequen_iorc"));
                cursorCdProd.close();
                db.close();
                recuperaInfo(sequen);
            }).setTitle("ALTERAR OU EXCLUIR PRODUTO ?").setNegativeButton("Excluir", (dialog1, id1) -> {
                alertCod.dismiss();
                db= BaseDAO.abreBanco();
                Cursor cursorCdProd = db.rawQuery("select sequen_iorc from orcamento_simples_itens where cod_produto = '" + codProd + "' and cod_orcamento = " + codOrcGravar, null);
                cursorCdProd.moveToFirst();
                String sequen = cursorCdProd.getString(cursorCdProd.getColumnIndexOrThrow("sequen_iorc"));
                cursorCdProd.close();
                db.close();
                removeItem(sequen);
                btnCancelarItem_click(null);
            }).create();
            alertCod.show();
        }).setTitle("PRODUTO LANÇADO! DESEJA ALTERAR OU EXCLUIR ?").setNegativeButton("Não", (dialog, id) -> {
            alertMsg.dismiss();
            btnCancelarItem_click(null);
        }).create();
        alertMsg.show();
    }

    /**
     * Calendar counts Sunday as 1 through Saturday as 7. This remaps to Monday as 1 through Sunday
     * as 7, so a Wednesday (4) returns "3". DAY_OF_WEEK is always 1 to 7, so the default branch
     * returns "" only if that ever changed.
     */
    public String diaDaSemana() {
        int diaSemana = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (diaSemana) {
            case 1:
                diaSemana = 7;
                break;
            case 2:
                diaSemana = 1;
                break;
            case 3:
                diaSemana = 2;
                break;
            case 4:
                diaSemana = 3;
                break;
            case 5:
                diaSemana = 4;
                break;
            case 6:
                diaSemana = 5;
                break;
            case 7:
                diaSemana = 6;
                break;
            default:
                return "";
        }
        return String.valueOf(diaSemana);
    }

    /**
     * Integer.parseInt throws on an empty or non-numeric argument, so callers must pass digits.
     * "8" sets only diaS and keeps the previous descricDiaSemana. Zero, negatives and numbers
     * above 8 leave both fields unchanged.
     */
    public void descricDiaSemana(String diaSemana) {
        if (Integer.parseInt(diaSemana) > 0) {
            switch (diaSemana) {
                case "1":
                    descricDiaSemana = "Segunda-feira";
                    diaS = "1";
                    break;
                case "2":
                    descricDiaSemana = "Terça-feira";
                    diaS = "2";
                    break;
                case "3":
                    descricDiaSemana = "Quarta-feira";
                    diaS = "3";
                    break;
                case "4":
                    descricDiaSemana = "Quinta-feira";
                    diaS = "4";
                    break;
                case "5":
                    descricDiaSemana = "Sexta-feira";
                    diaS = "5";
                    break;
                case "6":
                    descricDiaSemana = "Sábado";
                    diaS = "6";
                    break;
                case "7":
                    descricDiaSemana = "Domingo";
                    diaS = "7";
                    break;
                case "8":
                    diaS = "8";
                    break;
            }
        }
    }

    public void imgBtnConsultFVendPed_click(View view) {
        consultaFormVend();
    }

    public void imgBtnConsulCondPgtoPed_click(View view) {
        consultaCondPgto();
    }

    public void consultaFormVend() {
        // The list is reused on every opening, so it is cleared first to keep earlier rows from
        // repeating.
        itensFormVend.clear();
        final Dialog dialog = new Dialog(OrcamentoSimplesUI.this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA FORMA DA VENDA");
        Button btnSairCons = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView listConsulta = (ListView) dialog.findViewById(R.id.listDialog);
        db= BaseDAO.abreBanco();
        Cursor cursorFormVend = db.rawQuery("select * from tipo_pagto", null);
        //executa a query
        if (cursorFormVend.moveToFirst()) {
            while (!cursorFormVend.isAfterLast()) {
                String tipoPgto = cursorFormVend.getString(cursorFormVend.getColumnIndexOrThrow("tipopagto"));
                String descr = cursorFormVend.getString(cursorFormVend.getColumnIndexOrThrow("descricao"));
                Map<String, String> item = new HashMap<String, String>(2);
                item.put("campo1", tipoPgto + " | " + descr);
                itensFormVend.add(item);
                // The adapter is rebuilt for each row. The list ends up showing all rows once the
                // loop finishes.
                adapter = new SimpleAdapter(OrcamentoSimplesUI.this, itensFormVend, R.layout.row_consulta_dialog, new String[]{"campo1"}, new int[]{R.id.txtListDialog});
                listConsulta.setAdapter(adapter);
                cursorFormVend.moveToNext();
            }
            cursorFormVend.close();
        }
        db.close();
        listConsulta.setOnItemClickListener((parent, view1, position, id) -> {
            TextView txtListDialog = (TextView) view1.findViewById(R.id.txtListDialog);
            String codFormVend = txtListDialog.getText().toString();
            // Rows are built as "code | description". The code is the text before the first "| ",
            // so "3 | A VISTA" gives "3".
            codFormVend = codFormVend.substring(0, codFormVend.indexOf("| ")).trim();
            String descrFormVend = txtListDialog.getText().toString();
            // The description starts one character after the last "| ", at the space, which trim
            // removes. A description that itself contains "| " keeps only its last part.
            descrFormVend = descrFormVend.substring(descrFormVend.lastIndexOf("| ") + 1).trim();
            editCodFormVendPed.setText(codFormVend);
            editDescrFormVendPed.setText(descrFormVend);
            editDescrCondPgtoPed.requestFocus();
            dialog.dismiss();
        });
        btnSairCons.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void consultaCondPgto() {
        itensCondPgto.clear();
        final Dialog dialog = new Dialog(OrcamentoSimplesUI.this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA CONDIÇÃO PAGTO");
        Button btnSairCons = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView listConsulta = (ListView) dialog.findViewById(R.id.listDialog);
        db= BaseDAO.abreBanco();
        Cursor cursorCondPgto = db.rawQuery("select * from condicaopgto where situacao = 'A'", null);
        //executa a query
        if (cursorCondPgto.moveToFirst()) {
            while (!cursorCondPgto.isAfterLast()) {
                String codPgto = cursorCondPgto.getString(cursorCondPgto.getColumnIndexOrThrow("cod_condpgto"));
                String descr = cursorCondPgto.getString(cursorCondPgto.getColumnIndexOrThrow("descricao"));
                Map<String, String> item = new HashMap<String, String>(2);
                item.put("campo1", codPgto + " | " + descr);
                itensCondPgto.add(item);
                adapter = new SimpleAdapter(OrcamentoSimplesUI.this, itensCondPgto, R.layout.row_consulta_dialog, new String[]{"campo1"}, new int[]{R.id.txtListDialog});
                listConsulta.setAdapter(adapter);
                cursorCondPgto.moveToNext();
            }
            cursorCondPgto.close();
        }
        db.close();
        listConsulta.setOnItemClickListener((parent, view1, position, id) -> {
            TextView txtListDialog = (TextView) view1.findViewById(R.id.txtListDialog);
            String codCondPgto = txtListDialog.getText().toString();
            codCondPgto = codCondPgto.substring(0, codCondPgto.indexOf("| ")).trim();
            String descrCondPgto = txtListDialog.getText().toString();
            descrCondPgto = descrCondPgto.substring(descrCondPgto.lastIndexOf("| ") + 1).trim();
            editCodCondPgtoPed.setText(codCondPgto);
            editDescrCondPgtoPed.setText(descrCondPgto);
            editDescrCondPgtoPed.requestFocus();
            editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
            dialog.dismiss();
        });
        btnSairCons.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The unit price starts equal to the table price, both formatted with recDigitos.
     */
    public void formatVlrTab(double vlrFormat) {
        String valor = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormat);
        editVlrTabProdPedItem.setText(valor);
        editVlrUnitProdPedItem.setText(valor);
        editQtdProdPedItem.requestFocus();
    }

    public void formatVlrDAItem() {
        String valorFormat = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatDAItem);
        String valorUnit = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatUnitDA);
        // "A" shows the value as is, and anything else prefixes the txtSimboloNegativo text.
        // textDescAcrescItem must not be null here.
        if (textDescAcrescItem.equals("A")) {
            editVlrDescAcresProdPedItem.setText(valorFormat);
        } else {
            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, valorFormat));
        }
        // Puts the cursor at the end so typing continues after the formatted value.
        editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
        editVlrUnitProdPedItem.setText(valorUnit);
    }

    public void updateVlrPed() {
        db= BaseDAO.abreBanco();
        String codPed = editNumPed.getText().toString();
        String statement, totalAcres, percAcres, vlrTotVenda;
        //"D" grava como desconto, senão como acréscimo
        if (spnDescAcresTotalVenda.getSelectedItem().toString().equals("D")) {
            // Strips the thousands dots before turning the decimal comma into a dot, so "1.234,56"
            // becomes "1234.56". Swapping the two replaces would turn the decimal point into a dot
            // and then remove it. The percent field also drops "%", so "12,5%" becomes "12.5".
            totalAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            percAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            vlrTotVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            // An empty value field also zeroes the percentage, whatever the percentage field
            // holds.
            if (totalAcres.equals("")) {
                totalAcres = "0";
                percAcres = "0";
            }
            statement = "update orcamento_simples set total_orc = ?"
                    + ", vldesconto_orc = ?, percdesconto_orc = ? where cod_orcamento = ?";
            // An empty total is stored as "0".
            db.execSQL(statement, new Object[]{(!vlrTotVenda.equals("") ? vlrTotVenda : "0"), totalAcres, percAcres, codPed});
        } else {
            totalAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            percAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            vlrTotVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            if (totalAcres.equals("")) {
                totalAcres = "0";
                percAcres = "0";
            }
            statement = "update orcamento_simples set total_orc = ?"
                    + ", vlacrecimo_orc = ?, percacrecimo_orc = ? where cod_orcamento = ?";
            db.execSQL(statement, new Object[]{(!vlrTotVenda.equals("") ? vlrTotVenda : "0"), totalAcres, percAcres, codPed});
        }
        db.close();
    }

    public void pedidoAberto() {
        db= BaseDAO.abreBanco();
        // An open order is one for this seller with cod_cliente 0. When there are several, only
        // the first row is offered.
        Cursor cursorpedido = db.rawQuery("select * from orcamento_simples where cod_cliente = 0 and cod_vendedor1 = ?", new String[]{recCodVend});
        if (cursorpedido.getCount() > 0) {
            // Set to "N" only when an open order is found. Otherwise it keeps its initial "S".
            testTabela = "N";
            cursorpedido.moveToFirst();
            String codOrc = cursorpedido.getString(cursorpedido.getColumnIndexOrThrow("cod_orcamento"));
            alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
                alert.dismiss();
                // The recovered order becomes the target for later item lookups and saves.
                codOrcGravar = Long.parseLong(codOrc);
                try {
                    alteraPedido();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }).setTitle("PEDIDO " + codOrc + " EM ABERTO. DESEJA FINALIZAR/RECUPERAR O PEDIDO ?").setNegativeButton("Não", (dialog, id) -> {
                alert.dismiss();
                db= BaseDAO.abreBanco();
                // Declining deletes the header and its items, so the open order cannot be
                // recovered afterwards.
                db.delete("orcamento_simples", "cod_orcamento=?", new String[]{codOrc});
                db.delete("orcamento_simples_itens", "cod_orcamento=?", new String[]{codOrc});
                // The localidade link is cleared only when utilAtend is "S". The match uses the
                // client code and name from the intent extras plus this order number.
                if (utilAtend.equals("S")) {
                    String statement = "update localidade set lat_pedido = 0, long_pedido = 0, num_pedido = 0 where cod_cliente = ?"
                            + " and razao_cli = ? and num_pedido = ?";
                    db.execSQL(statement, new Object[]{getIntent().getStringExtra("codCli"),
                            getIntent().getStringExtra("razaoCli"), codOrc});
                }
                db.close();
                finish();
            }).create();
            alert.show();
        } else {
            try {
                alterarPedido();
            } catch (ParseException p) {
                p.printStackTrace();
            }
        }
        // The dialog callbacks run later, after this connection is closed here. That is why each
        // of them reopens the database itself.
        cursorpedido.close();
        db.close();
    }

    public void imgBtnSairOrcS_click(View view) {
        onBackPressed();
    }

    /**
     * Calls the superclass directly. Calling onBackPressed here would show the exit confirmation
     * again instead of leaving.
     */
    public void sair() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once for an unsaved new order. In "Alterar" mode it requires at least one item
        // before saving totals and leaving. Otherwise it asks to discard the started order and
        // then exit.
        alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alert.dismiss();
            String tituloBtn = btnFinalizarPed.getText().toString();
            String numPed = editNumPed.getText().toString();
            if (tituloBtn.equals("Finalizar") && numPed.equals("")) {
                sair();
            } else {
                if (tituloBtn.equals("Alterar")) {
                    if (listItensPed.getCount() == 0) {
                        builderListNull.setCancelable(false).setMessage("PRODUTO Não INFORMADO").setNeutralButton("OK", null).show();
                        editCodProdPed.requestFocus();
                    } else {
                        updateVlrPed();
                        sair();
                    }
                } else {
                    descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE SAIR ?";
                    testeNS = "S";
                    testeCampoPed();
                }
            }
        }).setTitle("DESEJA SAIR DA TELA ?").setNegativeButton("Não", (dialog, id) -> {
            alert.dismiss();
            editCodProdPed.requestFocus();
        }).create();
        alert.show();
    }

    /**
     * Any caption other than "Novo" behaves like the back button. In "Alterar" mode, confirming
     * saves the totals and closes the screen rather than clearing it.
     */
    public void btnNovoPed_click(View view) {
        String tituloBtn = btnNovo.getText().toString();
        // Reset on every press, including when the dialog is later declined.
        contTab=1;
        if (tituloBtn.equals("Novo")) {
            alert = builderN.setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
                alert.dismiss();
                String tituloBtn1 = btnFinalizarPed.getText().toString();
                String numPed = editNumPed.getText().toString();
                if (tituloBtn1.equals("Finalizar") && numPed.equals("")) {
                    limparCamposPed();
                } else {
                    if (tituloBtn1.equals("Alterar")) {
                        updateVlrPed();
                        sair();
                    } else {
                        descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE INICIAR UM NOVO PEDIDO?";
                        testeNS = "N";
                        testeCampoPed();
                    }
                }
            }).setTitle("DESEJA INICIAR UM NOVO PEDIDO ?").setNegativeButton("Não", (dialog, id) -> alert.dismiss()).create();
            alert.show();
        } else {
            onBackPressed();
        }
    }

    /**
     * descrNS and testeNS must be set before calling. descrNS becomes the title, and testeNS "S"
     * exits after deleting while "N" stays with cleared fields.
     */
    public void testeCampoPed() {
        String numPed = editNumPed.getText().toString();
        alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alert.dismiss();
            //exclui os itens e o cabeçalho do orçamento no banco
            db= BaseDAO.abreBanco();
            // Uses the number shown on screen at the moment this method is called, not at the
            // moment "Sim" is pressed.
            db.delete("orcamento_simples", "cod_orcamento=?", new String[]{numPed});
            db.delete("orcamento_simples_itens", "cod_orcamento=?", new String[]{numPed});
            db.close();
            limparCamposPed();
            if (testeNS.equals("S")) {
                sair();
            }
        }).setTitle(descrNS).setNegativeButton("Não", (dialog, id) -> {
            alert.dismiss();
            editCodProdPed.requestFocus();
        }).create();
        alert.show();
    }

    /**
     * Resets the launched flag on every product, not just those in this order, each time the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        db= BaseDAO.abreBanco();
        db.execSQL("update produto set prod_lancado = 'N';");
        db.close();
        super.onDestroy();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
