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
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {
    //Variaveis
    SQLiteDatabase db;
    private AlertDialog alert;

    AlertDialog.Builder builderN;
    AlertDialog.Builder builderListNull;
    AlertDialog.Builder builderCli;

    String recCodVend, recDigitos;

    SimpleAdapter adapter;
    List<Map<String, String>> itensFormVend;
    List<Map<String, String>> itensCondPgto;

    String seqTipoPagto, usatp;

    String utilAtend, diaS, textDescAcrescItem, descricDiaSemana;
    double vlrFormatDAItem, vlrFormatUnitDA;
    String descrNS = "", testeNS = "", testTabela = "S";
    int contTab = 1;

    Button btnNovo, btnFinalizarPed;
    RadioButton rdButtonPendente, rdButtonConfirmado;
    EditText editTotalVenda, editNumPed, editCodCliPed, editCodFormVendPed, editCodCondPgtoPed, editQtdProdPedItem;
    EditText editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda, editVlrTabProdPedItem, editVlrUnitProdPedItem;
    EditText editVlrDescAcresProdPedItem;
    Spinner spnDescAcresTotalVenda;
    AutoCompleteTextView editCodProdPed, editDescrClientePed, editDescrFormVendPed, editDescrCondPgtoPed;
    TextView textFantasiaCliente;
    ListView listItensPed;
    long codOrcGravar;

    //	FUNÇÃO PARA PEGAR O DIA DA SEMANA
    public void descricDiaSemana(String txtDiaWeek) {
        // Integer.parseInt throws NumberFormatException on non-numeric text. Zero, negative
        // numbers and values above 8 leave diaS and descricDiaSemana unchanged. Text such as "01"
        // passes the check but matches no case, so it changes nothing either.
        if (Integer.parseInt(txtDiaWeek) > 0) {
            switch (txtDiaWeek) {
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
                //no dia "8" a descrição do dia não é alterada
                case "8":
                    diaS = "8";
                    break;
                default:
                    break;
            }
        }
    }

    //busca se existe dados na tabela clienteforn_tipo_pagto_itens
    public String existeTblTP() {
        // Returns "S" when the client in editCodCliPed has at least one row in
        // clienteforn_tipo_pagto_itens, and "N" otherwise. It opens the database into the shared
        // db field.
        String codCli, testTbl = "N";
        codCli = editCodCliPed.getText().toString();

        db = BaseDAO.abreBanco();
        Cursor cTbl = db.rawQuery("select * from clienteforn_tipo_pagto_itens where cod_cliente = ?", new String[]{codCli});

        int qComTbl = cTbl.getCount();

        if (qComTbl > 0) {
            testTbl = "S";
        } else {
            testTbl = "N";
        }
        cTbl.close();
        return testTbl;
    }

    //	BOTÃO DA CONSULTA FORMA DE VENDA
    public void imgBtnConsultFVendPed_click(View view) {
        String descrFVP = editDescrClientePed.getText().toString();
        if (descrFVP.equals("")) {
            builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
            editDescrClientePed.requestFocus();
            textFantasiaCliente.setText("Cliente: ");
        } else {
            editDescrFormVendPed.requestFocus();
            consultaFormVend();
        }
    }

    //	BOTÃO DA CONSULTA CONDIÇÃO DE PGTO.
    public void imgBtnConsulCondPgtoPed_click(View view) {

        // usatp must not be null here. With "S", a forma de venda must be chosen before the
        // condição list opens, because that list is filtered by it.
        if (usatp.equals("S")) {
            String fVenda = editDescrFormVendPed.getText().toString();

            if (fVenda.equals("")) {
                new AlertDialog.Builder(this).
                        setCancelable(false).setMessage("INFORME A FORMA DA VENDA").
                        setNeutralButton("OK", null).show();
            } else {
                editDescrCondPgtoPed.requestFocus();
                consultaCondPgto();
            }
        } else {
            editDescrCondPgtoPed.requestFocus();
            consultaCondPgto();
        }
    }

    //FORMA DE VENDA
    @SuppressWarnings("deprecation")
    public void consultaFormVend() {
        // The same list backs every opening of the dialog. Clearing it keeps a reopened dialog
        // from showing entries twice.
        itensFormVend.clear();
        String textConsulta = "CONSULTA FORMA DA VENDA";

        final Dialog dialogPFormaVenda = new Dialog(this);
        dialogPFormaVenda.setContentView(R.layout.consulta_dialog);
        dialogPFormaVenda.setTitle(textConsulta);

        Button btnSair = dialogPFormaVenda.findViewById(R.id.btnSairDialog);
        ListView listaConsulta = dialogPFormaVenda.findViewById(R.id.listDialog);

        db = BaseDAO.abreBanco();
        Cursor cProdPed;
        String codCliPed = editCodCliPed.getText().toString();
        String testTbl = existeTblTP();
        if (testTbl.equals("S")) {
            // distinct collapses repeated formas when the client has several rows for the same
            // sequence.
            cProdPed = db.rawQuery("select distinct tp.descricao, tp.tipopagto from tipo_pagto tp, clienteforn_tipo_pagto_itens cliitens where cliitens.cod_cliente = ? " +
                    "and cliitens.sequencia = tp.sequencia", new String[]{codCliPed});

            if (cProdPed.moveToFirst()) {
                while (!cProdPed.isAfterLast()) {
                    String descrFormVenda = cProdPed.getString(cProdPed.getColumnIndexOrThrow("descricao"));
                    String codFormVenda = cProdPed.getString(cProdPed.getColumnIndexOrThrow("tipopagto"));

                    Map<String, String> lista_consCliAPK = new HashMap<String, String>(2);
                    lista_consCliAPK.put("campo1", codFormVenda + " | " + descrFormVenda);
                    itensFormVend.add(lista_consCliAPK);

                    cProdPed.moveToNext();
                }
            }
            cProdPed.close();

        } else {
            cProdPed = db.rawQuery("select * from tipo_pagto", null);

            if (cProdPed.moveToFirst()) {
                while (!cProdPed.isAfterLast()) {
                    String descrFormVenda = cProdPed.getString(cProdPed.getColumnIndexOrThrow("descricao"));
                    String codFormVenda = cProdPed.getString(cProdPed.getColumnIndexOrThrow("tipopagto"));

                    Map<String, String> lista_consCliAPK = new HashMap<String, String>(2);
                    lista_consCliAPK.put("campo1", codFormVenda + " | " + descrFormVenda);
                    itensFormVend.add(lista_consCliAPK);

                    cProdPed.moveToNext();
                }
            }
            cProdPed.close();
        }

        adapter = new SimpleAdapter(
                this,
                itensFormVend,
                R.layout.row_consulta_dialog,
                new String[]{"campo1"},
                new int[]{R.id.txtListDialog}
        );

        listaConsulta.setAdapter(adapter);
        db.close();

        listaConsulta.setOnItemClickListener((parent, view, position, id) -> {
            TextView txtConsulta = view.findViewById(R.id.txtListDialog);
            String retornoData = txtConsulta.getText().toString();
            // Every row is built as "code | description", so the text before the first "| ",
            // trimmed, is the code. For example, "12 | A VISTA" gives "12". A row without "| "
            // would make indexOf return -1 and substring throw.
            String posprimeirobarra = retornoData.substring(0, retornoData.indexOf("| "));
            String codigoConsulta = posprimeirobarra.trim();

            String retornoDescrData = txtConsulta.getText().toString();
            // The text after the last "| ", trimmed, is the description: "12 | A VISTA" gives "A
            // VISTA". If a description itself holds "| ", only the part after its last occurrence
            // is kept.
            String posprimeirobarraD = retornoDescrData.substring(retornoDescrData.lastIndexOf("| ") + 1);
            String descricaoData = posprimeirobarraD.trim();

            editCodFormVendPed.setText(codigoConsulta);
            editDescrFormVendPed.setText(descricaoData);
            editDescrCondPgtoPed.requestFocus();
            dialogPFormaVenda.dismiss();
        });
        btnSair.setOnClickListener(v -> dialogPFormaVenda.dismiss());
        dialogPFormaVenda.show();
    }

    //	CONDIÇÃO DE PAGAMENTO
    @SuppressWarnings("deprecation")
    public void consultaCondPgto() {
        // Cleared for the same reason as itensFormVend: the list is reused on every opening.
        itensCondPgto.clear();
        String textConsulta = "CONSULTA CONDIÇÃO PAGTO";

        final Dialog dialogCondPgto = new Dialog(this);
        dialogCondPgto.setContentView(R.layout.consulta_dialog);
        dialogCondPgto.setTitle(textConsulta);

        Button btnSair = dialogCondPgto.findViewById(R.id.btnSairDialog);
        ListView listaConsulta = dialogCondPgto.findViewById(R.id.listDialog);

        db = BaseDAO.abreBanco();
        Cursor cProdPed;
        String testTbl = existeTblTP();

        // Conditions are limited to the client's rows for the chosen seqTipoPagto only when usatp
        // is "S" and the client has rows. Otherwise every active condition is listed.
        if (usatp.equals("S") && (testTbl.equals("S"))) {
            String codCliPed = editCodCliPed.getText().toString();
            cProdPed = db.rawQuery("select distinct cp.descricao, cp.cod_condpgto from condicaopgto cp, clienteforn_tipo_pagto_itens cliitens " +
                    "where cliitens.cod_cliente = ? and cliitens.cod_condpgto = " +
                    "cp.cod_condpgto and cp.situacao = 'A' and cliitens.sequencia = ?",
                    new String[]{codCliPed, String.valueOf(seqTipoPagto)});

            if (cProdPed.moveToFirst()) {
                while (!cProdPed.isAfterLast()) {
                    String codCondPgto = cProdPed.getString(cProdPed.getColumnIndexOrThrow("cod_condpgto"));
                    String descricao = cProdPed.getString(cProdPed.getColumnIndexOrThrow("descricao"));

                    Map<String, String> lista_consCliAPK = new HashMap<String, String>(2);
                    lista_consCliAPK.put("campo1", codCondPgto + " | " + descricao);
                    itensCondPgto.add(lista_consCliAPK);

                    cProdPed.moveToNext();
                }
            }
            cProdPed.close();
        } else {
            cProdPed = db.rawQuery("select * from condicaopgto where situacao = 'A'", null);

            if (cProdPed.moveToFirst()) {
                while (!cProdPed.isAfterLast()) {
                    String codCondPgto = cProdPed.getString(cProdPed.getColumnIndexOrThrow("cod_condpgto"));
                    String descricao = cProdPed.getString(cProdPed.getColumnIndexOrThrow("descricao"));

                    Map<String, String> lista_consCliAPK = new HashMap<String, String>(2);
                    lista_consCliAPK.put("campo1", codCondPgto + " | " + descricao);
                    itensCondPgto.add(lista_consCliAPK);

                    cProdPed.moveToNext();
                }
            }
            cProdPed.close();
        }

        adapter = new SimpleAdapter(
                this,
                itensCondPgto,
                R.layout.row_consulta_dialog,
                new String[]{"campo1"},
                new int[]{R.id.txtListDialog}
        );

        listaConsulta.setAdapter(adapter);
        db.close();

        listaConsulta.setOnItemClickListener((parent, view, position, id) -> {

            TextView txtConsulta = view.findViewById(R.id.txtListDialog);
            String retornoData = txtConsulta.getText().toString();
            // Same "code | description" split as the forma de venda list. The code is the part
            // before the first "| ".
            String posprimeirobarra = retornoData.substring(0, retornoData.indexOf("| "));
            String codigoConsulta = posprimeirobarra.trim();

            String retornoDescrData = txtConsulta.getText().toString();
            // The description is the part after the last "| ", so a "| " inside a description cuts
            // it short.
            String posprimeirobarraD = retornoDescrData.substring(retornoDescrData.lastIndexOf("| ") + 1);
            String descricaoData = posprimeirobarraD.trim();

            editCodCondPgtoPed.setText(codigoConsulta);
            editDescrCondPgtoPed.setText(descricaoData);
            editDescrCondPgtoPed.requestFocus();
            editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());

            dialogCondPgto.dismiss();
        });
        btnSair.setOnClickListener(v -> dialogCondPgto.dismiss());
        dialogCondPgto.show();
    }

    //	SETAR VLR DA TABELA NA QUANTIDADE DE ITENS
    public void formatVlrTab(double resultadoTab) {
        // Table price and unit price start out equal. The unit price is changed later by desconto
        // or acréscimo.
        editVlrTabProdPedItem.setText(FormatarDataValores.formatVlrDigtsSPonto(recDigitos, resultadoTab));
        editVlrUnitProdPedItem.setText(FormatarDataValores.formatVlrDigtsSPonto(recDigitos, resultadoTab));
        editQtdProdPedItem.requestFocus();
    }

    public void formatVlrDAItem() {
        String vlrDAItem = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatDAItem);
        String vlrUnitPedItem = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatUnitDA);

        // Only "A" counts as acréscimo. Any other value is shown as a desconto.
        if (textDescAcrescItem.equals("A")) {
            //Acréscimo: valor sem sinal
            editVlrDescAcresProdPedItem.setText(vlrDAItem);
        } else {
            //Desconto: valor com sinal negativo
            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, vlrDAItem));
        }
        // Keeps the cursor after the last character, so the user can keep typing.
        editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
        editVlrUnitProdPedItem.setText(vlrUnitPedItem);
    }

    //	ATUALIZA O TOTAL E O DESCONTO/ACRÉSCIMO DO PEDIDO
    public void updateVlrPed() {
        db = BaseDAO.abreBanco();
        String vlrVenda;
        String totalVenda;
        String vlrDescAcresc;
        String codPed = editNumPed.getText().toString();

        // "D" writes only the desconto columns. Any other spinner value writes only the acréscimo
        // columns, and the other pair is left as stored.
        if (spnDescAcresTotalVenda.getSelectedItem().toString().equals("D")) {
            // Turns the Brazilian format into a SQL number: "1.234,56" becomes "1234.56". The
            // thousands dots must be removed before the comma becomes a dot, or the decimal point
            // would be stripped too.
            vlrDescAcresc = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            // The percentage field also loses its "%" sign: "10,5%" becomes "10.5".
            vlrVenda = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            totalVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");

            // An empty value forces the percentage to zero as well, even when a percentage was
            // typed.
            if (vlrDescAcresc.equals("")) {
                vlrDescAcresc = "0";
                vlrVenda = "0";
            }

            if (totalVenda.equals("")) {
                totalVenda = "0";
            }

            //Grava o valor e o percentual de desconto
            String updPedidoSimDiminuir = "update orcamento_simples set total_orc = ?, vldesconto_orc = ?," +
                    " percdesconto_orc = ? where cod_orcamento = ?";
            db.execSQL(updPedidoSimDiminuir, new Object[]{totalVenda, vlrDescAcresc, vlrVenda, codPed});
        } else {
            // Same conversion as the desconto branch: "1.234,56" becomes "1234.56".
            vlrDescAcresc = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            vlrVenda = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            totalVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");

            if (vlrDescAcresc.equals("")) {
                vlrDescAcresc = "0";
                vlrVenda = "0";
            }

            if (totalVenda.equals("")) {
                totalVenda = "0";
            }

            //Grava o valor e o percentual de acréscimo
            String updPedidoSimSomar = "update orcamento_simples set total_orc = ?, vlacrecimo_orc = ?," +
                    " percacrecimo_orc = ? where cod_orcamento = ?";
            db.execSQL(updPedidoSimSomar, new Object[]{totalVenda, vlrDescAcresc, vlrVenda, codPed});
        }
        db.close();
    }

    //  PEDIDO ABERTO
    public void pedidoAberto() {
        db = BaseDAO.abreBanco();
        // An order still open for this vendor is a row with cod_cliente = 0. Only the first such
        // row is offered for recovery.
        Cursor cPedidoAberto = db.rawQuery("select * from orcamento_simples where cod_cliente = 0 and cod_vendedor1 = ?", new String[]{String.valueOf(recCodVend)});
        contTab = 1;
        if (cPedidoAberto.getCount() > 0) {
            testTabela = "N";
            cPedidoAberto.moveToFirst();
            String numPedidoAberto = cPedidoAberto.getString(cPedidoAberto.getColumnIndexOrThrow("cod_orcamento"));
            // The dialog is kept in the alert field so the button lambdas can dismiss it. The
            // field is shared by every dialog here, so a lambda dismisses whatever is stored when
            // it is clicked.
            alert = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setPositiveButton("Sim", (dialog, which) -> {
                        alert.dismiss();
                        // Stored before alteraPedido runs, so the recovered order number is in
                        // place when that call starts.
                        codOrcGravar = Long.parseLong(numPedidoAberto);
                        alteraPedido();
                    }).setTitle("PEDIDO " + numPedidoAberto + " EM ABERTO. DESEJA FINALIZAR/RECUPERAR O PEDIDO ?").setNegativeButton("Não", (dialog, which) -> {

                        alert.dismiss();
                        db = BaseDAO.abreBanco();
                        // Declining discards the open order, its header and all its items, and
                        // then closes the screen.
                        db.delete("orcamento_simples", "cod_orcamento = ?", new String[]{numPedidoAberto});
                        db.delete("orcamento_simples_itens", "cod_orcamento = ?", new String[]{numPedidoAberto});

                        // Desvincula o pedido descartado da localidade do cliente.
                        if (utilAtend.equals("S")) {
                            // The localidade row is matched by the client code and name passed in
                            // the intent together with the discarded order number.
                            String delLocalServer = "update localidade set lat_pedido = 0, long_pedido = 0, num_pedido = 0 where " +
                                    "cod_cliente = ? and razao_cli = ? " +
                                    "and num_pedido = ?";
                            db.execSQL(delLocalServer, new Object[]{
                                    String.valueOf(getIntent().getStringExtra("codCli")),
                                    String.valueOf(getIntent().getStringExtra("razaoCli")),
                                    String.valueOf(numPedidoAberto)});
                        }
                        db.close();
                        finish();
                    }).create();
            alert.show();
        } else {
            alterarPedido();
        }
        cPedidoAberto.close();
        db.close();
    }

    //BOTÃO SAIR
    public void imgBtnSairOrcS_click(View view) {
        onBackPressed();
    }

    public void sair() {
        // Calls the superclass directly to skip the confirmation dialog in onBackPressed. Calling
        // onBackPressed here would ask the question again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        alert = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("Sim", (dialog, which) -> {
                    alert.dismiss();
                    String descrPed = btnFinalizarPed.getText().toString();
                    String nPed = editNumPed.getText().toString();
                    // "Finalizar" with no order number means nothing has been recorded yet, so the
                    // screen closes without cleanup.
                    if (descrPed.equals("Finalizar") && nPed.equals("")) {
                        sair();
                    } else if (descrPed.equals("Alterar")) {

                        int contLvItens = listItensPed.getCount();

                        // An order in "Alterar" mode cannot be saved without items. The user is
                        // sent back to the product field instead.
                        if (contLvItens == 0) {
                            builderListNull.setMessage("PRODUTO NÃO INFORMADO").setNeutralButton("OK", null).show();
                            editCodProdPed.requestFocus();
                        } else {
                            updateVlrPed();
                            sair();
                        }
                    } else {
                        // testeNS "S" makes testeCampoPed leave the screen after deleting the
                        // order.
                        descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE SAIR ?";
                        testeNS = "S";
                        testeCampoPed();
                    }
                }).setTitle("DESEJA SAIR DA TELA ?").setNegativeButton("Não", (dialog, which) -> {
                    alert.dismiss();
                    editCodProdPed.requestFocus();
                }).create();
        alert.show();
    }

    //	BOTÃO NOVO PEDIDO
    public void btnNovoPed_click(View view) {
        String descrBtn = btnNovo.getText().toString();
        contTab = 1;
        if (descrBtn.equals("Novo")) {
            alert = builderN
                    .setCancelable(false)
                    .setPositiveButton("Sim", (dialog, which) -> {
                        alert.dismiss();
                        String testBtn = btnFinalizarPed.getText().toString();
                        String testNumPed = editNumPed.getText().toString();
                        // Nothing has been recorded yet, so the fields are simply cleared.
                        if (testBtn.equals("Finalizar") && testNumPed.equals("")) {
                            limparCamposPed();
                        } else if (testBtn.equals("Alterar")) {
                            updateVlrPed();
                            sair();
                        } else {
                            descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE INICIAR UM NOVO PEDIDO ?";
                            // testeNS "N" keeps the screen open after the order is deleted, so a
                            // new one can be entered.
                            testeNS = "N";
                            testeCampoPed();
                        }
                    }).setTitle("DESEJA INICIAR UM NOVO PEDIDO ?").setNegativeButton("Não", (dialog, which) -> {
                        alert.dismiss();
                    }).create();
            alert.show();
        } else {
            onBackPressed();
        }
    }

    //	METODO QUE VAI MANDAR LIMPAR OS CAMPOS DO PEDIDO.
    public void testeCampoPed() {
        // The order number is read when the dialog is built, not when "Sim" is pressed. descrNS
        // and testeNS must be set before this call, since they give the title and decide whether
        // the screen closes.
        final String nPed = editNumPed.getText().toString();

        alert = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton("Sim", (dialog, which) -> {
                    alert.dismiss();
                    db = BaseDAO.abreBanco();
                    // The header and its items are deleted by the same order number.
                    db.delete("orcamento_simples", "cod_orcamento = ?", new String[]{nPed});
                    db.delete("orcamento_simples_itens", "cod_orcamento = ?", new String[]{nPed});
                    db.close();
                    limparCamposPed();
                    //Teste para caso o Pedido for fechado.
                    if (testeNS.equals("S")) {
                        sair();
                    }
                }).setTitle(descrNS).setNegativeButton("Não", (dialog, which) -> {
                    alert.dismiss();
                    editCodProdPed.requestFocus();
                }).create();
        alert.show();
    }

    //	DEFINE SE O RDBUTTON PENDENTE E CONFIRMADO FICA COM O CLIQUE HABILITADO/DESABILITADO
    public void rdBtnPendConfFalse() {
        // Clicks, long clicks and focus are all turned off, so neither radio button can be changed
        // by touch or keyboard.
        rdButtonPendente.setClickable(false);
        rdButtonPendente.setLongClickable(false);
        rdButtonPendente.setFocusable(false);
        rdButtonConfirmado.setClickable(false);
        rdButtonConfirmado.setLongClickable(false);
        rdButtonConfirmado.setFocusable(false);
    }

    //	DEFINE SE O RDBUTTON PENDENTE E CONFIRMADO FICA COM O CLIQUE HABILITAD0/DESABILITADO
    public void rdBtnPendConfTrue() {
        rdButtonPendente.setClickable(true);
        rdButtonPendente.setLongClickable(true);
        rdButtonPendente.setFocusable(true);
        rdButtonConfirmado.setClickable(true);
        rdButtonConfirmado.setLongClickable(true);
        rdButtonConfirmado.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        db = BaseDAO.abreBanco();
        // The flag is reset on every product row, not only on those of this order.
        db.execSQL("update produto set prod_lancado = 'N';");
        db.close();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
