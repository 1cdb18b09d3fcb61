/*
 * Copies an existing order, its orcamento_simples header and orcamento_simples_itens rows, to a
 * new order number for a destination client chosen by code, by name or through the client lookup
 * screen. onCreate loads system parameters into fields, and clonarPedido shows the source order's
 * number and date. Focus listeners set up in onFocus resolve client code and name into each other
 * and call validaCampoCliente, which checks route day and situation and, through telaParaVendedor,
 * overdue documents and credit. These checks leave their outcome in shared fields such as
 * tstCliente, pedPendente, limiteDisp and tipoPag, which btnClonarPed_click reads before calling
 * finalizarClonagem.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClonarPedido extends Activity {

    /**
     * The two POJOs are single instances reused across inserts: finalizarClonagem fills orcSPOJO
     * once for the header and sets orcIPOJO's fields again for each source item before inserting
     * it.
     */
    OrcamentoSimplesDAO orcSDAO;
    OrcamentoSimplesPOJO orcSPOJO;
    OrcamentoSimplesItensDAO orcIDAO;
    OrcamentoSimplesItensPOJO orcIPOJO;

    /**
     * Shared handle field. Each method that touches the database assigns its own
     * BaseDAO.abreBanco() handle here and closes it when done. existeTblTP uses a local handle
     * instead, so calling it from inside those methods leaves this field pointing at the caller's
     * handle.
     */
    SQLiteDatabase db;

    Button btnClonarPed;
    EditText editCodCliDestino, editNumPedClonar, editDtPedClonar, editNovaDtPedClonar, editCodFormVend, editCodCondPgto;
    AutoCompleteTextView editCliDestino, editDescrFormVend, editDescrCondPgto;
    ImageButton imgPesqFV, imgPesqCond;
    TextView textDescrFormVend, textDescrCondPgto;
    /**
     * builder is shared by the pending-order prompts in btnClonarPed_click and the inactive-client
     * prompt in testaSituacaoCli. Each use sets its title and buttons again, overwriting those
     * left by the previous use; the other builders back single messages.
     */
    AlertDialog.Builder builder, builderCli, builderMsgCondPgto, builderDupVenc, builderVenC;
    /**
     * Most of these strings hold "S"/"N" flags copied from parameter tables in onCreate.
     * tstCliente starts "N" and becomes "S" when testaSituacaoCli accepts a client. verCliInat and
     * orderBy start empty, so unless onCreate fills them they add nothing to the SQL they are
     * appended to.
     */
    String recUser, recQtdDecimais, recDigitos, recCodVend, codigo, txtCli, txtmsg, verCliInat = "", orderBy = "", vendRestrito, mult_vend, usatp,
            situacaoCli, bloqCliCondPagto, blqVdPend, telaSimples, txtDescFormVend, txtDescCond, tstCodCliInfo, tstDescCli, tstDescFormVend,
            tstCliente = "N", descricValid, utilTelaLibFin, programa, pedPendente = "N", bloqueiaDia, utilVencCredCli, tipoPag = "", seqTipoPagto,
            isentoBloq, verVencCli, descricDiaSemana, diaS, dtVencCr, utilMostraCred, msgVencCred;
    List<Map<String, String>> itensFormVend, itensCondPgto, itensDuplVenc;
    SimpleAdapter adapter, adapterD;
    /**
     * diasCarencia holds the grace days of the current client. diasCarenciaPadrao keeps the system
     * default, so validaCampoCliente can return to it for an exempt client after a non-exempt one
     * changed diasCarencia.
     */
    int diasCarencia, diasCarenciaPadrao;
    /**
     * Financial totals are filled by verVencimento, and the credit figures derived from them by
     * verLimiteCredito or telaParaVendedor. perJuro and perMulta come from parametros_financeiros
     * and stay 0 when that table has no row.
     */
    double totalOrc, limiteCred = 0, limiteUtil = 0, limiteDisp = 0, totalGeralSJMCli = 0, totalVencCli = 0, totalGeralCJMCli = 0,
            totalAbertoCli = 0, totalVlCarencia = 0, totalJM = 0, perJuro = 0, perMulta = 0, totalGeral = 0, totalFaturamento = 0;
    /**
     * Kept as a field because the button lambdas of the dialog it holds refer to it to dismiss
     * that same dialog.
     */
    private AlertDialog alert;
    String recCnpjEmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views and builders are created before the watchers that use them,
        // and the parameter fields are loaded before clonarPedido, which reads usatp straight
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clonar_orc_simples);
        orcSDAO = new OrcamentoSimplesDAO(this);
        orcSPOJO = new OrcamentoSimplesPOJO();

        orcIDAO = new OrcamentoSimplesItensDAO(this);
        orcIPOJO = new OrcamentoSimplesItensPOJO();

        btnClonarPed = (Button) findViewById(R.id.btnClonarPed);
        btnClonarPed.setEnabled(true);

        builder = new AlertDialog.Builder(this);

        builderCli = new AlertDialog.Builder(this);
        builderMsgCondPgto = new AlertDialog.Builder(this);
        builderDupVenc = new AlertDialog.Builder(this);
        builderVenC = new AlertDialog.Builder(this);

        itensFormVend = new ArrayList<>();
        itensCondPgto = new ArrayList<>();
        itensDuplVenc = new ArrayList<>();

        // codOrc names the source order read by clonarPedido. The user, seller, digit, decimal and
        // cnpjEmp extras are handed back unchanged to ConsultaOrcSimples by
        // btnCancelarClonar_click. codVendA also restricts the client queries when blq_cli_vend is
        // "S".
        Intent it = getIntent();
        recUser = it.getStringExtra("usuarioA");
        recQtdDecimais = it.getStringExtra("qtddecimais");
        recDigitos = it.getStringExtra("digitos");
        recCodVend = it.getStringExtra("codVendA");
        codigo = it.getStringExtra("codOrc");
        recCnpjEmp = it.getStringExtra("cnpjEmp");

        editCodCliDestino = (EditText) findViewById(R.id.editCodCliDestino);
        editCodCliDestino.setHint("Código");
        editCodCliDestino.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        editCliDestino = (AutoCompleteTextView) findViewById(R.id.editCliDestino);
        editCliDestino.setHint("Cliente");
        editCliDestino.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The source number, source date and new date fields are display-only, yet they carry
        // data: finalizarClonagem reads the source order code back from editNumPedClonar and the
        // new order date from editNovaDtPedClonar.
        editNumPedClonar = (EditText) findViewById(R.id.editPedOrigem);
        editNumPedClonar.setClickable(false);
        editNumPedClonar.setLongClickable(false);
        editNumPedClonar.setFocusable(false);

        editDtPedClonar = (EditText) findViewById(R.id.editDtPedOrigem);
        editDtPedClonar.setClickable(false);
        editDtPedClonar.setLongClickable(false);
        editDtPedClonar.setFocusable(false);

        editNovaDtPedClonar = (EditText) findViewById(R.id.editDtNovoPed);
        editNovaDtPedClonar.setClickable(false);
        editNovaDtPedClonar.setLongClickable(false);
        editNovaDtPedClonar.setFocusable(false);

        imgPesqFV = (ImageButton) findViewById(R.id.imgBtnConsultFVendClonarPed);
        imgPesqCond = (ImageButton) findViewById(R.id.imgBtnConsulCondPgtoClonarPed);

        textDescrFormVend = (TextView) findViewById(R.id.textFormVendClonarPed);
        textDescrCondPgto = (TextView) findViewById(R.id.textCondPgtoClonarPed);

        // The type and condition code fields cannot be typed into. They are filled only by
        // resolving the description (recuperaCodTipoPagto, recuperaCodCondPgto) or by picking from
        // the lookup dialogs, and btnClonarPed_click treats an empty code as not chosen.
        editCodFormVend = (EditText) findViewById(R.id.editCodFormVendClonarPed);
        editCodFormVend.setHint("Código");
        editCodFormVend.setClickable(false);
        editCodFormVend.setLongClickable(false);
        editCodFormVend.setFocusable(false);

        editDescrFormVend = (AutoCompleteTextView) findViewById(R.id.editDescrFormVendClonarPed);
        editDescrFormVend.setHint("Forma da Venda");
        editDescrFormVend.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        editCodCondPgto = (EditText) findViewById(R.id.editCodCondPgtoClonarPed);
        editCodCondPgto.setHint("Código");
        editCodCondPgto.setClickable(false);
        editCodCondPgto.setLongClickable(false);
        editCodCondPgto.setFocusable(false);

        editDescrCondPgto = (AutoCompleteTextView) findViewById(R.id.editDescrCondPgtoClonarPed);
        editDescrCondPgto.setHint("Condição de Pagamento");
        editDescrCondPgto.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        editCliDestino.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are fetched once the name has two or more characters, and each
                // keystroke after that runs a new query and replaces the adapter. Example: typing
                // "SI" searches razaosocial like '%SI%'.
                txtCli = editCliDestino.getText().toString();
                if (txtCli.length() >= 2) {
                    autoCompleteCliClonar();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editDescrFormVend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text refreshes the suggestions. For a client with rows in
                // clienteforn_tipo_pagto_itens the list is that client's allowed types, whatever
                // was typed; otherwise it is a like '%text%' search over tipo_pagto.
                txtDescFormVend = editDescrFormVend.getText().toString();
                if (!txtDescFormVend.equals("")) {
                    autoCompleteTipoPagto();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editDescrCondPgto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern for the payment condition. The client-restricted list also depends
                // on seqTipoPagto, so the payment type has to be resolved first.
                txtDescCond = editDescrCondPgto.getText().toString();
                if (!txtDescCond.equals("")) {
                    autoCompleteCondPgto();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Carrega os parâmetros do sistema.
        db = BaseDAO.abreBanco();
        // Only the first row of each parameter table is read. The cursors for parametros_web_tab,
        // parametros_cadastro, empresa and parametros_vendas are used without checking
        // moveToFirst, so each table must hold a row; on an empty table the getter throws and the
        // exception leaves onCreate.
        Cursor cursor = db.rawQuery("select * from parametros_web_tab", null);
        cursor.moveToFirst();
        vendRestrito = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend"));
        mult_vend = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend_mult"));
        bloqueiaDia = cursor.getString(cursor.getColumnIndexOrThrow("bloqueia_dia"));
        String verCliInat2 = cursor.getString(cursor.getColumnIndexOrThrow("ver_cli_inativo"));
        utilTelaLibFin = cursor.getString(cursor.getColumnIndexOrThrow("ulttelaliberafin"));
        utilMostraCred = cursor.getString(cursor.getColumnIndexOrThrow("ut_mostra_cred"));
        bloqCliCondPagto = cursor.getString(cursor.getColumnIndexOrThrow("blqclicondpagto"));
        utilVencCredCli = cursor.getString(cursor.getColumnIndexOrThrow("ultvenctocredcli"));
        verVencCli = cursor.getString(cursor.getColumnIndexOrThrow("ver_vencto_cli"));
        blqVdPend = cursor.getString(cursor.getColumnIndexOrThrow("blq_venda_pendente"));
        telaSimples = cursor.getString(cursor.getColumnIndexOrThrow("tela_simples"));
        cursor.close();

        Cursor cursor2 = db.rawQuery("select * from " + "parametros_cadastro", null);
        cursor2.moveToFirst();
        // diasaposvencto_par is the default number of grace days after a due date.
        // validaCampoCliente decides when a client's own value replaces it.
        diasCarencia = cursor2.getInt(cursor2.getColumnIndexOrThrow("diasaposvencto_par"));
        diasCarenciaPadrao = diasCarencia;
        cursor2.close();

        Cursor cursor3 = db.rawQuery("select * from parametros_financeiros", null);
        // Unlike the other parameter reads, this one is guarded: with no row, perJuro and perMulta
        // stay 0 and verVencimento adds no interest or fine.
        if (cursor3.moveToFirst()) {
            perJuro = cursor3.getDouble(cursor3.getColumnIndexOrThrow("juro"));
            perMulta = cursor3.getDouble(cursor3.getColumnIndexOrThrow("multa"));
        }
        cursor3.close();

        Cursor cursor4 = db.rawQuery("select * from empresa", null);
        cursor4.moveToFirst();
        programa = cursor4.getString(cursor4.getColumnIndexOrThrow("prog_emissao"));
        cursor4.close();

        Cursor cursor5 = db.rawQuery("select * from parametros_vendas", null);
        cursor5.moveToFirst();
        usatp = cursor5.getString(cursor5.getColumnIndexOrThrow("usatipopagto"));
        cursor5.close();

        // All parameters now sit in fields, so the handle is closed; later methods open their own.
        db.close();

        // Client name suggestions are sorted by razaosocial unless prog_emissao holds one
        // particular value. In that case orderBy stays empty and the rows come back in no
        // specified order.
        if(!programa.equals("MOISES")) {
            orderBy = " order by razaosocial";
        }

        // When ver_cli_inativo is "N", this suffix is appended to each client lookup and hides
        // clients whose situacao is I, B or F. Otherwise it stays empty, those clients can be
        // picked, and they reach the inactive or blocked handling in testaSituacaoCli.
        if (verCliInat2.equals("N")) verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";

        // With usatipopagto "N" the payment type and condition widgets are hidden, so they cannot
        // take focus or clicks. finalizarClonagem then copies tipopagto and cod_condpgto from the
        // source order instead of reading these fields.
        if (usatp.equals("N")) {
            imgPesqFV.setVisibility(View.GONE);
            imgPesqCond.setVisibility(View.GONE);

            textDescrFormVend.setVisibility(View.GONE);
            textDescrCondPgto.setVisibility(View.GONE);

            editCodFormVend.setVisibility(View.GONE);
            editDescrFormVend.setVisibility(View.GONE);

            editCodCondPgto.setVisibility(View.GONE);
            editDescrCondPgto.setVisibility(View.GONE);
        }

        // Listeners are attached before the source order is shown. Any exception from
        // clonarPedido, such as a ParseException on data_orc, is only printed and leaves the
        // source fields blank.
        onFocus();
        try {
            clonarPedido();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the typed client code to its razaosocial under the same rules as the other client
     * queries. The inactive filter comes from verCliInat. When blq_cli_vend is "S" the client must
     * belong to recCodVend, in any of four seller columns when blq_cli_vend_mult is "S". Setting
     * the name also fires the name watcher, which refreshes its suggestions.
     */
    public void recuperaDescCliente(){
        db = BaseDAO.abreBanco();

        Cursor getCli;
        try {
            String codCli = editCodCliDestino.getText().toString();

            if (vendRestrito.equals("S")) {
                if (mult_vend.equals("S")) {
                    getCli = db.rawQuery("select razaosocial from clienteforn where cod_cliente = ?" + verCliInat +
                            " and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ? or cod_vendedor4 = ?)",
                            new String[]{codCli, recCodVend, recCodVend, recCodVend, recCodVend});
                } else {
                    getCli = db.rawQuery("select razaosocial from clienteforn where cod_cliente = ?" + verCliInat +
                            " and cod_vendedor = ?", new String[]{codCli, recCodVend});
                }
            } else {
                getCli = db.rawQuery("select razaosocial from clienteforn where cod_cliente = ?" + verCliInat,
                        new String[]{codCli});
            }
            // On no match the dialog is shown and both client fields are cleared.
            // validaCampoCliente, called right after by the focus listener, then finds an empty
            // name and reports the client as not found as well.
            if (getCli.getCount() != 0) {
                getCli.moveToFirst();
                String descCli = getCli.getString(getCli.getColumnIndexOrThrow("razaosocial"));

                editCliDestino.setText(descCli);
                getCli.close();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                alert.setMessage("CÓDIGO CLIENTE NÃO LOCALIZADO")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
                editCodCliDestino.setText("");
                editCliDestino.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns "S" when the client in the code field has at least one row in
     * clienteforn_tipo_pagto_itens, meaning its payment types and conditions are limited to those
     * rows, and "N" otherwise. It uses a local handle, not the db field, so callers can call it
     * while their own handle is open.
     */
    public String existeTblTP() {
        String codCliN = editCodCliDestino.getText().toString();

        String valida = "N";

        SQLiteDatabase dbTbl = BaseDAO.abreBanco();
        Cursor cursor = dbTbl.rawQuery("select * from clienteforn_tipo_pagto_itens where cod_cliente = ?", new String[]{codCliN});
        int contador = cursor.getCount();
        if (contador > 0) {
            valida = "S";
        }
        cursor.close();
        dbTbl.close();
        return valida;
    }

    public void autoCompleteTipoPagto() {
        db = BaseDAO.abreBanco();

        try {
            String codCliN = editCodCliDestino.getText().toString();

            ArrayList<String> arrayFV = new ArrayList<>();
            ArrayAdapter<String> adapterFV;
            // A restricted client gets exactly its allowed types, joined through sequencia, and
            // txtDescFormVend is ignored. distinct removes the repeats that appear when several
            // condition rows share one type.
            if (existeTblTP().equals("S")) {
                Cursor cursor2 = db.rawQuery("select distinct tp.descricao from tipo_pagto tp, clienteforn_tipo_pagto_itens cliitens " +
                        "where cliitens.cod_cliente = ? and cliitens.sequencia = tp.sequencia", new String[]{codCliN});

                while (cursor2.moveToNext()) {
                    arrayFV.add(cursor2.getString(0));
                }

                cursor2.close();
            } else {
                Cursor cursor2 = db.rawQuery("Select descricao from tipo_pagto where descricao like ?" + " order by descricao",
                        new String[]{"%" + txtDescFormVend + "%"});

                while (cursor2.moveToNext()) {
                    arrayFV.add(cursor2.getString(0));
                }

                cursor2.close();
            }
            adapterFV = new ArrayAdapter<>(this, R.layout.simple_dropdown, arrayFV);
            editDescrFormVend.setAdapter(adapterFV);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Resolves the typed description to a type code by exact match. It also stores the type's
     * sequencia in seqTipoPagto, which the condition autocomplete, lookup and check use to limit
     * conditions to this type for a restricted client. A restricted client must also have a row
     * for that sequence; both failures show the same message and clear the type fields.
     */
    public void recuperaCodTipoPagto() {
        db = BaseDAO.abreBanco();

        try {
            String descTp = editDescrFormVend.getText().toString();
            String codCliN = editCodCliDestino.getText().toString();

            String codTipoPag;

            Cursor cursor = db.rawQuery("select tipopagto, sequencia from tipo_pagto where descricao = ?", new String[]{descTp});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                codTipoPag = cursor.getString(cursor.getColumnIndexOrThrow("tipopagto"));
                seqTipoPagto = cursor.getString(cursor.getColumnIndexOrThrow("sequencia"));
                if (existeTblTP().equals("S")) {
                    Cursor cursor2 = db.rawQuery("select * from clienteforn_tipo_pagto_itens where cod_cliente = ?" +
                            " and sequencia = '" + seqTipoPagto + "'", new String[]{codCliN});
                    if (cursor2.getCount() > 0) {
                        editCodFormVend.setText(codTipoPag);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                        alert.setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                                .setCancelable(false)
                                .setNeutralButton("OK", null)
                                .show();
                        editDescrFormVend.setText("");
                        editCodFormVend.setText("");
                    }
                    cursor2.close();
                } else {
                    editCodFormVend.setText(codTipoPag);
                }
                cursor.close();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                alert.setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
                editDescrFormVend.setText("");
                editCodFormVend.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Three paths. With usatipopagto "S" and a restricted client, the list holds the conditions
     * that client has for seqTipoPagto, whatever was typed. Otherwise it is a like '%text%' search
     * over condicaopgto ordered by descricao. The adapter is replaced even when the list is empty.
     */
    public void autoCompleteCondPgto() {
        db = BaseDAO.abreBanco();

        try {
            String codCliN = editCodCliDestino.getText().toString();

            ArrayList<String> arrayCP;
            ArrayAdapter<String> adapterCP;

            arrayCP = new ArrayList<>();

            if (usatp.equals("S")) {
                if (existeTblTP().equals("S")) {
                    Cursor cursor2 = db.rawQuery("select distinct cp.descricao from condicaopgto cp, clienteforn_tipo_pagto_itens" +
                            " cliitens where cliitens.cod_cliente = ?" + " and cliitens.cod_condpgto = cp.cod_condpgto" +
                            " and cliitens.sequencia =" + " '" + seqTipoPagto + "'", new String[]{codCliN});

                    if (cursor2.getCount() > 0) {
                        while (cursor2.moveToNext()) {
                            arrayCP.add(cursor2.getString(0));
                        }
                    }
                    cursor2.close();
                } else {
                    Cursor cursor2 = db.rawQuery("Select descricao from condicaopgto where descricao like ?" + " order by descricao",
                            new String[]{"%" + txtDescCond + "%"});

                    while (cursor2.moveToNext()) {
                        arrayCP.add(cursor2.getString(0));
                    }
                    cursor2.close();
                }
            } else {
                Cursor cursor2 = db.rawQuery("Select descricao from condicaopgto where descricao like ?" + " order by descricao",
                        new String[]{"%" + txtDescCond + "%"});

                while (cursor2.moveToNext()) {
                    arrayCP.add(cursor2.getString(0));
                }
                cursor2.close();
            }
            adapterCP = new ArrayAdapter<>(this, R.layout.simple_dropdown, arrayCP);
            editDescrCondPgto.setAdapter(adapterCP);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Resolves the condition description by exact match and records its tipopag in the tipoPag
     * field, which btnClonarPed_click tests for P and H. tipoPag is assigned as soon as the
     * description matches, before the client-specific check. For a restricted client the row must
     * exist for both seqTipoPagto and this condition code.
     */
    public void  recuperaCodCondPgto(){
        db = BaseDAO.abreBanco();

        try {
            String desccondP = editDescrCondPgto.getText().toString();
            String codCliN = editCodCliDestino.getText().toString();

            String codCondP;

            Cursor cursor = db.rawQuery("select * from condicaopgto where descricao = ?", new String[]{desccondP});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                codCondP = cursor.getString(cursor.getColumnIndexOrThrow("cod_condpgto"));
                tipoPag = cursor.getString(cursor.getColumnIndexOrThrow("tipopag"));
                if (usatp.equals("S")) {
                    if (existeTblTP().equals("S")) {
                        Cursor cursor2 = db.rawQuery("select * from clienteforn_tipo_pagto_itens where cod_cliente = ?" +
                                " and sequencia = '" + seqTipoPagto + "'" + " and cod_condpgto = '" + codCondP + "'",
                                new String[]{codCliN});
                        if (cursor2.getCount() > 0) {
                            editCodCondPgto.setText(codCondP);
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                            alert.setMessage("CONDIÇÃO DE PAGTO NÃO LOCALIZADA")
                                    .setCancelable(false)
                                    .setNeutralButton("OK", null)
                                    .show();
                            editDescrCondPgto.setText("");
                            editCodCondPgto.setText("");
                        }
                        cursor2.close();
                    } else {
                        editCodCondPgto.setText(codCondP);
                    }
                } else {
                    editCodCondPgto.setText(codCondP);
                }
                cursor.close();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                alert.setMessage("CONDIÇÃO DE PAGTO NÃO LOCALIZADA")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
                editDescrCondPgto.setText("");
                editCodCondPgto.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Reverse of recuperaDescCliente: it finds cod_cliente by exact razaosocial under the same
     * seller and situation filters. When several clients share a name, the first row returned is
     * used.
     */
    public void recuperaCodCliente(){
        db = BaseDAO.abreBanco();

        Cursor cursor;
        try {
            String descricCli = editCliDestino.getText().toString();

            if (vendRestrito.equals("S")) {
                if(mult_vend.equals("S")) {
                    cursor = db.rawQuery("select cod_cliente from clienteforn where razaosocial = ?" + verCliInat +
                            " and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ? or cod_vendedor4 = ?)",
                            new String[]{descricCli, recCodVend, recCodVend, recCodVend, recCodVend});
                } else {
                    cursor = db.rawQuery("select cod_cliente from clienteforn where razaosocial = ?" + verCliInat +
                            "and cod_vendedor = ?", new String[]{descricCli, recCodVend});
                }
            } else {
                cursor = db.rawQuery("select cod_cliente from clienteforn where razaosocial = ?" + verCliInat, new String[]{descricCli});
            }
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                String codCliR = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
                editCodCliDestino.setText(codCliR);
                cursor.close();
            } else {
                cursor.close();
                AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                alert.setMessage("CLIENTE NÃO LOCALIZADO")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
                editCodCliDestino.setText("");
                editCliDestino.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db. close();
        }
    }

    /**
     * Fills the display fields from the source order and keeps its total in totalOrc for the
     * credit comparison in btnClonarPed_click. data_orc is stored as yyyy-MM-dd and shown as
     * dd/MM/yyyy. A value that does not parse throws ParseException out to onCreate.
     */
    public void clonarPedido() throws ParseException{
        db = BaseDAO.abreBanco();

        Cursor pedClonar = db.rawQuery("select * from orcamento_simples where cod_orcamento = ?", new String[]{codigo});
        pedClonar.moveToFirst();
        String dtPed = pedClonar.getString(pedClonar.getColumnIndexOrThrow("data_orc"));
        totalOrc = pedClonar.getDouble(pedClonar.getColumnIndexOrThrow("total_orc"));
        // Without payment types the source order's condition is kept, so its tipopag drives the
        // credit check in btnClonarPed_click.
        if (usatp.equals("N")) {
            Cursor condOrig = db.rawQuery("select tipopag from condicaopgto where cod_condpgto = ?",
                    new String[]{pedClonar.getString(pedClonar.getColumnIndexOrThrow("cod_condpgto"))});
            if (condOrig.moveToFirst() && condOrig.getString(0) != null) {
                tipoPag = condOrig.getString(0);
            }
            condOrig.close();
        }

        SimpleDateFormat dataR = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dataC = new SimpleDateFormat("dd/MM/yyyy");
        Date data=dataR.parse(dtPed);
        String dataF;
        if(data!=null){
            dataF = dataC.format(data);
        } else
            dataF = dtPed;

        editNumPedClonar.setText(codigo);
        editDtPedClonar.setText(dataF);
        // finalizarClonagem parses this text with dd/MM/yyyy, so the value from getDateBrBarra has
        // to follow that pattern or the clone ends in its catch block.
        editNovaDtPedClonar.setText(FormatarDataValores.getDateBrBarra());

        pedClonar.close();
        db.close();
    }

    /**
     * Disables the button first so repeated taps cannot start a second clone while a dialog is
     * open. Several stopping paths turn it back on through limparCampos or setEnabled(true).
     */
    public void btnClonarPed_click(View v){
        btnClonarPed.setEnabled(false);
        if(editCliDestino.getText().toString().equals("")){
            new AlertDialog.Builder(ClonarPedido.this)
                    .setMessage("CLIENTE DESTINO NÃO INFORMADO")
                    .setCancelable(false)
                    .setNeutralButton("OK", null)
                    .show();
            limparCampos();
        } else {
            // With usatipopagto "S" both a type code and a condition code must be resolved before
            // any credit check. If either is missing, the fields are cleared, the client included,
            // and focus goes to the missing field.
            if (usatp.equals("S")) {
                if (editCodFormVend.getText().toString().equals("")) {
                    new AlertDialog.Builder(ClonarPedido.this)
                            .setMessage("INFORME A FORMA DA VENDA")
                            .setCancelable(false)
                            .setNeutralButton("OK", null)
                            .show();
                    limparCampos();
                    editDescrFormVend.requestFocus();
                } else if (editCodCondPgto.getText().toString().equals("") || editCodCondPgto.getText().toString().equals("")) {
                    new AlertDialog.Builder(ClonarPedido.this)
                            .setMessage("INFORME A CONDIÇÃO DE PAGAMENTO")
                            .setCancelable(false)
                            .setNeutralButton("OK", null)
                            .show();
                    limparCampos();
                    editDescrCondPgto.requestFocus();
                } else {
                    // Decision tree, repeated below for usatipopagto "N". With tela_simples "S" or
                    // ulttelaliberafin not "S" there is no credit check, and the clone runs only
                    // for an accepted client. Otherwise a total within limiteDisp clones. Over the
                    // limit, bloqCliCondPagto "S" asks for confirmation when tipoPag is P or H and
                    // clones normally for other codes. When bloqCliCondPagto is not "S",
                    // blq_venda_pendente "S" refuses the clone and any other value clones it as
                    // pending.
                    if (!telaSimples.equals("S")) {
                        if (utilTelaLibFin.equals("S")) {
                            // Compares the source order total with the credit left, set by the
                            // client's financial screen. limiteDisp starts at 0, so when that
                            // screen never ran for this client any positive total counts as over
                            // the limit. Example: limiteDisp 800 and totalOrc 1000 gives -200,
                            // which is over the limit.
                            if ((limiteDisp - totalOrc) < 0) {
                                if (bloqCliCondPagto.equals("S")) {

                                    // Choosing Continuar marks the clone pending before
                                    // finalizarClonagem runs, so the header is stored with
                                    // situation 8. Voltar clears every field, the client included.
                                    if ((tipoPag.equals("P") || tipoPag.equals("H"))) {
                                        alert = builder.setCancelable(false).setPositiveButton("Continuar", (dialog1, which) -> {
                                            alert.dismiss();
                                            pedPendente = "S";
                                            if (tstCliente.equals("S")) finalizarClonagem();
                                        }).setTitle("ATENÇÃO")
                                                .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. PEDIDO FICARÁ PENDENTE NO SERVIDOR.\nDESEJA CONTINUAR?")
                                                .setNegativeButton("Voltar", (dialog12, which) -> {
                                                    alert.dismiss();
                                                    limparCampos();
                                                    editDescrCondPgto.requestFocus();
                                                }).create();
                                        alert.show();
                                    } else {
                                        if (tstCliente.equals("S") || tstCliente.equals("A")) finalizarClonagem();
                                    }

                                } else {
                                    if (blqVdPend.equals("S")) {
                                        new AlertDialog.Builder(ClonarPedido.this)
                                                .setCancelable(false)
                                                .setMessage("TOTAL DA VENDA MAIOR QUE O LIMITE DISPONIVEL. NENHUMA CONDIÇÃO SERÁ ACEITA")
                                                .setNeutralButton("OK", null)
                                                .show();
                                        btnClonarPed.setEnabled(true);
                                    } else {
                                        // This path calls finalizarClonagem without testing
                                        // tstCliente.
                                        pedPendente = "S";
                                        finalizarClonagem();
                                    }
                                }
                            } else {
                                if (tstCliente.equals("S") || tstCliente.equals("A")) finalizarClonagem();
                            }
                        } else {
                            if (tstCliente.equals("S")) finalizarClonagem();
                        }
                    } else {
                        if (tstCliente.equals("S")) finalizarClonagem();
                    }
                }
            } else {
                if (!telaSimples.equals("S")) {
                    if (utilTelaLibFin.equals("S")) {
                        if ((limiteDisp - totalOrc) < 0) {
                            if (bloqCliCondPagto.equals("S")) {

                                if ((tipoPag.equals("P") || tipoPag.equals("H"))) {
                                    alert = builder.setCancelable(false).setPositiveButton("Continuar", (dialog1, which) -> {
                                        alert.dismiss();
                                        pedPendente = "S";
                                        if (tstCliente.equals("S")) finalizarClonagem();
                                    }).setTitle("ATENÇÃO")
                                            .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. PEDIDO FICARÁ PENDENTE NO SERVIDOR.\nDESEJA CONTINUAR?")
                                            .setNegativeButton("Voltar", (dialog12, which) -> {
                                                alert.dismiss();
                                                limparCampos();
                                                editDescrCondPgto.requestFocus();
                                            }).create();
                                    alert.show();
                                } else {
                                    if (tstCliente.equals("S") || tstCliente.equals("A")) finalizarClonagem();
                                }

                            } else {
                                if (blqVdPend.equals("S")) {
                                    new AlertDialog.Builder(this)
                                            .setCancelable(false)
                                            .setMessage("TOTAL DA VENDA MAIOR QUE O LIMITE DISPONIVEL. NENHUMA CONDIÇÃO SERÁ ACEITA")
                                            .setNeutralButton("OK", null)
                                            .show();
                                    btnClonarPed.setEnabled(true);
                                } else {
                                    pedPendente = "S";
                                    finalizarClonagem();
                                }
                            }
                        } else {
                            if (tstCliente.equals("S") || tstCliente.equals("A")) finalizarClonagem();
                        }
                    } else {
                        if (tstCliente.equals("S")) finalizarClonagem();
                    }
                } else {
                    if (tstCliente.equals("S")) finalizarClonagem();
                }
            }
        }
    }

    /**
     * Builds and stores the clone. The new code is the highest cod_orcamento plus one: a highest
     * code of 157 gives 158. The header is inserted first and the items after it, both under that
     * code.
     */
    public void finalizarClonagem() {
        long codiOrc = 0;
        try {
            db = BaseDAO.abreBanco();
            Cursor localizaMaxCod = db.rawQuery("select cod_orcamento from orcamento_simples order by " +
                    "cod_orcamento DESC LIMIT 1", null);
            localizaMaxCod.moveToFirst();
            codiOrc = localizaMaxCod.getLong(localizaMaxCod.getColumnIndexOrThrow("cod_orcamento"));
            codiOrc++;
            orcSPOJO.setCod_orcamentoS(codiOrc);
            localizaMaxCod.close();

            // pedPendente is set to "S" in several places in this class and back to "N" when
            // validaCampoCliente loads a client, so any pending warning accepted for the current
            // client marks the clone with situation "8".
            if (pedPendente.equals("S")) {
                orcSPOJO.setSituacaoOrcS("8");
            } else {
                orcSPOJO.setSituacaoOrcS("1");
            }

            String codiClienteC = editCodCliDestino.getText().toString();
            // The client code must be numeric. An empty or non-numeric code throws
            // NumberFormatException before the header is inserted, so the deletes in the catch
            // find nothing to remove.
            long codCliente = Long.parseLong(codiClienteC);

            orcSPOJO.setCod_clienteOrcS(codCliente);

            // cod_empresa comes from the first empresa row and is stamped on the header and on
            // every copied item.
            Cursor codEmpresa = db.rawQuery("select cod_empresa from empresa", null);
            codEmpresa.moveToFirst();
            long empresa = codEmpresa.getLong(codEmpresa.getColumnIndexOrThrow("cod_empresa"));
            codEmpresa.close();
            orcSPOJO.setCod_empresaOrcS(empresa);

            orcSPOJO.setHoraCriadoOrcS(getTime());

            // Inverse of the conversion in clonarPedido: the dd/MM/yyyy text shown on screen is
            // stored as yyyy-MM-dd.
            String dataNovoPed = editNovaDtPedClonar.getText().toString();
            SimpleDateFormat dataCli = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat dataR = new SimpleDateFormat("yyyy-MM-dd");
            Date data = dataCli.parse(dataNovoPed);
            String dt_oc;
            if (data != null) {
                dt_oc = dataR.format(data);
            } else
                dt_oc = dataNovoPed;

            orcSPOJO.setDataOrcS(dt_oc);

            // The source row is read again by the code shown in editNumPedClonar. The totals,
            // discounts, surcharges, seller and sale type below are copied from it unchanged, so
            // the clone keeps the source values even for a different client.
            String codPedOrigem = editNumPedClonar.getText().toString();
            Cursor selTipoPag = db.rawQuery("select * from orcamento_simples where cod_orcamento = ?", new String[]{codPedOrigem});
            selTipoPag.moveToFirst();

            String tipoPag;
            long codCondPag;
            // With usatipopagto "S" the type and condition come from the fields on screen, and the
            // condition code must parse as a number. Otherwise both are copied from the source
            // order.
            if (usatp.equals("S")) {
                tipoPag = editCodFormVend.getText().toString();
                String codCondPagTxt = editCodCondPgto.getText().toString();
                codCondPag = Long.parseLong(codCondPagTxt);
            } else {
                tipoPag = selTipoPag.getString(selTipoPag.getColumnIndexOrThrow("tipopagto"));
                codCondPag = selTipoPag.getLong(selTipoPag.getColumnIndexOrThrow("cod_condpgto"));
            }

            orcSPOJO.setTipoPagtoOrcS(tipoPag);
            orcSPOJO.setCod_condPgtoOrcS(codCondPag);

            // The clone's seller is cod_vendedor1 of the source order, not recCodVend.
            long codVend = selTipoPag.getLong(selTipoPag.getColumnIndexOrThrow("cod_vendedor1"));
            orcSPOJO.setCod_vendedor1OrcS(codVend);

            long tipoVenda = selTipoPag.getLong(selTipoPag.getColumnIndexOrThrow("tipovenda_orc"));
            orcSPOJO.setTipoVendaOrcS(tipoVenda);

            orcSPOJO.setObserv1OrcS("");

            double descTotal = selTipoPag.getDouble(selTipoPag.getColumnIndexOrThrow("vldesconto_orc"));
            double percDesc = selTipoPag.getDouble(selTipoPag.getColumnIndexOrThrow("percdesconto_orc"));
            double acreTotal = selTipoPag.getDouble(selTipoPag.getColumnIndexOrThrow("vlacrecimo_orc"));
            double percAcre = selTipoPag.getDouble(selTipoPag.getColumnIndexOrThrow("percacrecimo_orc"));

            orcSPOJO.setVlrDescontoOrcS(descTotal);
            orcSPOJO.setPercDescontoOrcS(percDesc);
            orcSPOJO.setVlrAcrecimoOrcS(acreTotal);
            orcSPOJO.setPercAcrecimoOrcS(percAcre);

            // This local totalOrc hides the field of the same name; both hold the source
            // total_orc.
            double totalOrc = selTipoPag.getDouble(selTipoPag.getColumnIndexOrThrow("total_orc"));

            orcSPOJO.setTotalOrcS(totalOrc);
            // The clone gets address sequence 0 and, set above, an empty observation instead of
            // the source's values.
            orcSPOJO.setSeqEnderecoOrcS(0L);

            orcSPOJO.setCvTransNTOrcS("N");

            selTipoPag.close();
            // The header goes through orcSDAO, which is opened and closed around the insert, while
            // db stays open to read the source items.
            orcSDAO.open();
            orcSDAO.inserir(orcSPOJO);
            orcSDAO.close();

            orcIDAO.open();
            Cursor selItensP = null;
            try {
            selItensP = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = ?", new String[]{codPedOrigem});
            if (selItensP.moveToFirst()) {
                while (!selItensP.isAfterLast()) {
                    // Each source item is copied with its own sequen_iorc under the new order
                    // code, and orcIPOJO is refilled for each row before orcIDAO.inserir.
                    orcIPOJO.setCod_orcamentoI(codiOrc);

                    long seq = selItensP.getLong(selItensP.getColumnIndexOrThrow("sequen_iorc"));
                    orcIPOJO.setSeqOrcI(seq);

                    orcIPOJO.setCod_empresaOrcI(empresa);

                    long codProduto = selItensP.getLong(selItensP.getColumnIndexOrThrow("cod_produto"));
                    orcIPOJO.setCod_produtoOrcI(codProduto);

                    // Every cloned product must still exist in produto. Otherwise getString on the
                    // empty cursor throws, and the catch below deletes the header and the items
                    // already inserted.
                    Cursor seleInfo = db.rawQuery("select cod_produtoinfo from produto where cod_produto = " +
                            "'" + codProduto + "'", null);
                    seleInfo.moveToFirst();
                    String codigoInfo = seleInfo.getString(seleInfo.getColumnIndexOrThrow("cod_produtoinfo"));
                    orcIPOJO.setCod_produtoInfoOrcI(codigoInfo);
                    seleInfo.close();

                    long tabela = selItensP.getLong(selItensP.getColumnIndexOrThrow("cod_tabela"));
                    orcIPOJO.setCod_tabelaI(tabela);

                    double quantidade = selItensP.getDouble(selItensP.getColumnIndexOrThrow("qtde_iorc"));
                    orcIPOJO.setQtdeOrcI(quantidade);

                    double vlrUnit = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valorunitario_iorc"));
                    orcIPOJO.setVlrUnitOrcI(vlrUnit);

                    double percDescItem = selItensP.getDouble(selItensP.getColumnIndexOrThrow("percdesconto_iorc"));
                    orcIPOJO.setPercDescOrcI(percDescItem);

                    String descrExtra = selItensP.getString(selItensP.getColumnIndexOrThrow("descextra1_iorc"));
                    orcIPOJO.setDescrExtra1OrcI(descrExtra);

                    double vlrDescAcre = selItensP.getDouble(selItensP.getColumnIndexOrThrow("vldescacre_iorc"));
                    orcIPOJO.setVlrDescAcreOrcI(vlrDescAcre);

                    double vlrLiqUnit = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valorliqunitario"));
                    orcIPOJO.setVlrLiqUnitOrcI(vlrLiqUnit);

                    double vlrTotal = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valortotalitem_iorc"));
                    orcIPOJO.setVlrTotalItemOrcI(vlrTotal);

                    double vlrBruto = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valortotalbruto"));
                    orcIPOJO.setVlrTotalBrutoOrcI(vlrBruto);

                    double vlrAcres = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valor_acrescimo"));
                    orcIPOJO.setValorAcrescOrcI(vlrAcres);

                    double vlrDesc = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valor_desconto"));
                    orcIPOJO.setValorDescOrcI(vlrDesc);

                    double vlrLiquR = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valorliqunitario_r"));
                    orcIPOJO.setVlLiqUnitROrcI(vlrLiquR);

                    double vlrItemR = selItensP.getDouble(selItensP.getColumnIndexOrThrow("vltotalitem_iorc_r"));
                    orcIPOJO.setVlTotalItemROrcI(vlrItemR);

                    double vlrFlex = selItensP.getDouble(selItensP.getColumnIndexOrThrow("valorflexivel_iorc"));
                    orcIPOJO.setVlFlexivelOrcI(vlrFlex);

                    orcIDAO.inserir(orcIPOJO);

                    selItensP.moveToNext();
                }
            }
            } finally {
                // This finally closes the item cursor and orcIDAO even when an item fails, before
                // the outer catch deletes the partial clone.
                if (selItensP != null) selItensP.close();
                orcIDAO.close();
            }

            // The OK button calls btnCancelarClonar_click, which opens ConsultaOrcSimples and
            // finishes this screen.
            new AlertDialog.Builder(ClonarPedido.this)
                    .setMessage("PEDIDO CLONADO COM SUCESSO! NOVO PEDIDO Nº " + codiOrc)
                    .setCancelable(false)
                    .setNeutralButton("OK", (dialog13, which) -> btnCancelarClonar_click(null))
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            // A clone that fails part way leaves no order behind. Before codiOrc is set, db may
            // not be open.
            if (codiOrc > 0) {
                db.delete("orcamento_simples_itens", "cod_orcamento = ?", new String[]{String.valueOf(codiOrc)});
                db.delete("orcamento_simples", "cod_orcamento = ?", new String[]{String.valueOf(codiOrc)});
            }
            new AlertDialog.Builder(ClonarPedido.this)
                    .setMessage("NÃO FOI POSSÍVEL CLONAR O PEDIDO")
                    .setCancelable(false)
                    .setNeutralButton("OK", null)
                    .show();
            // The button is re-enabled so the user can try again after a failure.
            btnClonarPed.setEnabled(true);
        } finally {
            // Closes the handle only after the deletes in the catch have used it.
            db.close();
        }
    }

    /**
     * Clears the name and opens ConsultaCliente with request code 1; the chosen client comes back
     * through onActivityResult.
     */
    public void imgBtnConsultaCli_click(View v){
        try {
            editCliDestino.setText("");
            Intent it = new Intent(ClonarPedido.this, ConsultaCliente.class);
            it.putExtra("usuarioA", recUser);
            it.putExtra("codVendA", recCodVend);
            it.putExtra("testeClick", "teste");
            startActivityForResult(it, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the code and name returned by ConsultaCliente and validates the client right away,
     * since no focus change will trigger it. When the lookup returns without an Intent, data is
     * null and the exception is printed, leaving both fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            editCodCliDestino.setText(data.getExtras().getString("codigoCli"));
            editCliDestino.setText(data.getExtras().getString("cliente"));
            editCliDestino.setSelection(editCliDestino.getText().length());
            validaCampoCliente();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to ConsultaOrcSimples with the session extras received in onCreate and finishes, so
     * Back does not come back to this screen.
     */
    public void btnCancelarClonar_click(View v){
        Intent it = new Intent(ClonarPedido.this, ConsultaOrcSimples.class);
        it.putExtra("usuarioA", recUser);
        it.putExtra("codVendA", recCodVend);
        it.putExtra("digitos", recDigitos);
        it.putExtra("qtddecimais", recQtdDecimais);
        it.putExtra("cnpjEmp", recCnpjEmp);
        startActivity(it);
        finish();
    }

    /**
     * Fills the name suggestions with razaosocial like '%txtCli%' under the seller and situation
     * filters, with orderBy appended last. The single-seller branch puts the seller condition
     * first, so its bind arguments are in the opposite order.
     */
    public void autoCompleteCliClonar() {
        db = BaseDAO.abreBanco();

        Cursor cursor2;
        if (vendRestrito.equals("S")) {
            if (mult_vend.equals("S")) {
                cursor2 = db.rawQuery("Select razaosocial from clienteforn where razaosocial like ?" + verCliInat +
                        " and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ? or cod_vendedor4 = ?)"+orderBy,
                        new String[]{"%" + txtCli + "%", recCodVend, recCodVend, recCodVend, recCodVend});
            } else {
                cursor2 = db.rawQuery("Select razaosocial from clienteforn where cod_vendedor = ? and razaosocial" +
                        " like ?" + verCliInat + orderBy, new String[]{recCodVend, "%" + txtCli + "%"});
            }
        } else {
            cursor2 = db.rawQuery("Select razaosocial from clienteforn where razaosocial like ?" + verCliInat +
                    orderBy, new String[]{"%" + txtCli + "%"});
        }

        try {
            ArrayList<String> array_texto=new ArrayList<>();
            while(cursor2.moveToNext()){
                array_texto.add(cursor2.getString(0));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.simple_dropdown, array_texto);
            editCliDestino.setAdapter(adapter);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            cursor2.close();
            db.close();
        }
    }

    // Recupera hora atual.
    private String getTime(){
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int mnt = cal.get(Calendar.MINUTE);
        String strMin = String.valueOf(mnt);
        return hour + ":" + (mnt == 0 || mnt == 1 || mnt == 2 || mnt == 3 || mnt == 4 || mnt == 5 || mnt == 6 || mnt == 7 || mnt == 8 || mnt == 9 ? "0" + mnt : strMin);
    }

    /**
     * Loads the client named in editCliDestino and runs the client checks in order: not found,
     * then route day, then situation through testaSituacaoCli.
     */
    public void validaCampoCliente() {
        try {
            String sitCli;
            Cursor validaCli;
            db = BaseDAO.abreBanco();
            descricValid = editCliDestino.getText().toString();
            pedPendente = "N";

            if (vendRestrito.equals("S")) {
                if (mult_vend.equals("S")) {
                    validaCli = db.rawQuery("select * from clienteforn where razaosocial = ?" + verCliInat +
                            " and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ? or cod_vendedor4 = ?)",
                            new String[]{descricValid, recCodVend, recCodVend, recCodVend, recCodVend});
                } else {
                    validaCli = db.rawQuery("select * from clienteforn where razaosocial = ?" +
                            " and cod_vendedor = ?" + verCliInat, new String[]{descricValid, recCodVend});
                }
            } else {
                validaCli = db.rawQuery("select * from clienteforn where razaosocial = ?" + verCliInat, new String[]{descricValid});
            }

            // getCount decides the outcome; with no row, the early return closes the cursor and
            // the handle itself.
            validaCli.moveToFirst();
            int validacao = validaCli.getCount();

            if (validacao == 0) {
                new AlertDialog.Builder(ClonarPedido.this)
                        .setMessage("CLIENTE NÃO LOCALIZADO")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
                limparCampos();
                validaCli.close();
                db.close();
                return;
            } else {
                // situacao, isentobloqueio, limitcred and dtvenc are kept in fields for
                // testaSituacaoCli, telaParaVendedor and verLimiteCredito.
                sitCli = validaCli.getString(validaCli.getColumnIndexOrThrow("situacao"));
                situacaoCli = sitCli;

                isentoBloq = validaCli.getString(validaCli.getColumnIndexOrThrow("isentobloqueio"));

                limiteCred = validaCli.getDouble(validaCli.getColumnIndexOrThrow("limitcred"));
                dtVencCr = validaCli.getString(validaCli.getColumnIndexOrThrow("dtvenc"));

                // Clients not exempt from blocking use their own grace days instead of the
                // diasaposvencto_par default. Exempt clients use that default.
                if (isentoBloq.equals("N")) {
                    diasCarencia = validaCli.getInt(validaCli.getColumnIndexOrThrow("limitecarencia"));
                } else {
                    diasCarencia = diasCarenciaPadrao;
                }

                // With bloqueia_dia "S" the client can only be used on its route day. diaDaSemana
                // and descricDiaSemana share the codes 1 for Monday through 7 for Sunday, and 8 or
                // an empty value means no route day. Example: a client coded "3" on a Friday gives
                // diaDaSemana "5", so the out-of-route message names Quarta-feira and the fields
                // are cleared.
                if (bloqueiaDia.equals("S")) {
                    String codDia = validaCli.getString(validaCli.getColumnIndexOrThrow("diadasemana_cli"));

                    if (codDia == null || codDia.equals("")) {
                        diaS = "";
                    } else {
                        descricDiaSemana(codDia);
                    }

                    if (!diaS.equals("8") && !diaS.equals("")) {
                        if (diaDaSemana().equals(diaS)) {
                            testaSituacaoCli();
                        } else {
                            if (!diaDaSemana().equals(diaS)) {
                                new AlertDialog.Builder(ClonarPedido.this)
                                        .setMessage("CLIENTE FORA DE ROTA\n DIA DE ATENDIMENTO " + descricDiaSemana)
                                        .setCancelable(false)
                                        .setNeutralButton("OK", null)
                                        .show();
                                limparCampos();
                                editCliDestino.requestFocus();
                                validaCli.close();
                                db.close();
                                return;
                            }
                        }
                    } else {
                        testaSituacaoCli();
                    }
                } else {
                    testaSituacaoCli();
                }
            }
            validaCli.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Verifica situação do cliente recuperado.
    situacaoCli = A > ATIVO
    situacaoCli = I > INATIVO
    situacaoCli = B > BLOQUEADO
     */
    public void testaSituacaoCli() {

        // An active client is accepted at once and its name is put back in the field. The
        // financial screen follows when tela_simples is not "S" and ver_vencto_cli is "S".
        if (situacaoCli.equals("A")) {
            tstCliente = "S";

            editCliDestino.setText(descricValid);
            if(!telaSimples.equals("S")) {
                if(verVencCli.equals("S")) {
                    telaParaVendedor();
                }
            }
        } else {

            // blq_venda_pendente "S" blocks any client that is not active. The label is INATIVO
            // for I, BLOQUEADO for B and empty for any other situation, F included.
            if (blqVdPend.equals("S")) {
                String msg2;
                if (situacaoCli.equals("I")) {
                    msg2 = "INATIVO";
                } else {
                    if (situacaoCli.equals("B")) {
                        msg2 = "BLOQUEADO";
                    } else {
                        msg2="";
                    }
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(ClonarPedido.this);
                alert.setCancelable(false)
                        .setMessage("CLIENTE "+msg2)
                        .setCancelable(false)
                        .setNeutralButton("OK", (dialog14, which) -> {
                            limparCampos();
                            editCliDestino.requestFocus();
                        }).create().show();
            } else {
                // Otherwise the seller may continue. In tela_simples mode Continuar clones
                // immediately as a pending order; otherwise it opens the financial screen when
                // ver_vencto_cli is "S".
                if(telaSimples.equals("S")){
                    txtmsg = "CLIENTE INATIVO OU BLOQUEADO. PEDIDO FICARÁ PENDENTE NO SERVIDOR.";
                } else {
                    txtmsg = "CLIENTE INATIVO OU BLOQUEADO";
                }
                alert = builder.setCancelable(false).setPositiveButton("Continuar", (dialog15, which) -> {
                    alert.dismiss();
                    tstCliente = "S";
                    if(telaSimples.equals("S")) {
                        pedPendente = "S";
                        finalizarClonagem();
                    } else {
                        if(verVencCli.equals("S")) {
                            telaParaVendedor();
                        }
                    }
                }).setTitle(txtmsg).setNegativeButton("Voltar", (dialog16, which) -> {
                    alert.dismiss();
                    limparCampos();
                    editCliDestino.requestFocus();
                }).create();
                alert.show();
            }
        }
    }

    /**
     * With ulttelaliberafin "S" this shows the financial dialog, and its save button applies the
     * overdue and credit date rules. Otherwise the same rules run at once with plain messages and
     * no dialog.
     */
    public void telaParaVendedor(){

        // Cleared so a credit date message from a previous client cannot reach this client's
        // check.
        msgVencCred = "";

        if(utilTelaLibFin.equals("S")) {
            try {
                final Dialog dialog = new Dialog(this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.tela_duplicatas);
                dialog.setTitle("FINANCEIRO");

                // Shows the grace days chosen in validaCampoCliente for this client.
                TextView txtDiasCarencia = dialog.findViewById(R.id.txtDiasCarencia);
                txtDiasCarencia.setText(getString(R.string.txtDiasCarencia, String.valueOf(diasCarencia)));

                final Button btnSalvar = dialog.findViewById(R.id.btnConfPedidoPend);
                // setOnClickListener, called further down, makes a View clickable again, so these
                // two buttons still respond to taps; only focus and long-click stay off.
                btnSalvar.setClickable(false);
                btnSalvar.setLongClickable(false);
                btnSalvar.setFocusable(false);

                final Button btnVoltar = dialog.findViewById(R.id.btnVoltarCli);
                btnVoltar.setClickable(false);
                btnVoltar.setLongClickable(false);
                btnVoltar.setFocusable(false);

                final EditText totalV = dialog.findViewById(R.id.editTotalVenc);
                totalV.setClickable(false);
                totalV.setLongClickable(false);
                totalV.setFocusable(false);

                final EditText totalJM = dialog.findViewById(R.id.editTotalJM);
                totalJM.setClickable(false);
                totalJM.setLongClickable(false);
                totalJM.setFocusable(false);

                final EditText subTotal = dialog.findViewById(R.id.editSubtotal);
                subTotal.setClickable(false);
                subTotal.setLongClickable(false);
                subTotal.setFocusable(false);

                final EditText totalA = dialog.findViewById(R.id.editTotalAbert);
                totalA.setClickable(false);
                totalA.setLongClickable(false);
                totalA.setFocusable(false);

                final EditText fatSemanal = dialog.findViewById(R.id.editFatSemanal);
                fatSemanal.setClickable(false);
                fatSemanal.setLongClickable(false);
                fatSemanal.setFocusable(false);

                final EditText totalGeral = dialog.findViewById(R.id.editTotalGeral);
                totalGeral.setClickable(false);
                totalGeral.setLongClickable(false);
                totalGeral.setFocusable(false);

                final EditText limitCred = dialog.findViewById(R.id.editLimitCred);
                limitCred.setClickable(false);
                limitCred.setLongClickable(false);
                limitCred.setFocusable(false);

                final EditText limitUtil = dialog.findViewById(R.id.editLimitUtil);
                limitUtil.setClickable(false);
                limitUtil.setLongClickable(false);
                limitUtil.setFocusable(false);

                final EditText limitDisp = dialog.findViewById(R.id.editLimitDisp);
                limitDisp.setClickable(false);
                limitDisp.setLongClickable(false);
                limitDisp.setFocusable(false);

                final EditText vencCreditoCli = dialog.findViewById(R.id.editVencCred);
                vencCreditoCli.setClickable(false);
                vencCreditoCli.setLongClickable(false);
                vencCreditoCli.setFocusable(false);

                ListView listDup = dialog.findViewById(R.id.listDupVenc);
                listDup.setOnTouchListener((v2, event2) -> {
                    switch (event2.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Impede que o layout pai intercepte o gesto da lista.
                            v2.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Habilita scroll do layout principal verticalmente.
                            v2.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Trata evento touch dentro da ListView.
                    v2.onTouchEvent(event2);
                    // Returning true consumes the event after the list has handled it itself.
                    return true;
                });

                // verVencimento must run before the totals are shown and before verLimiteCredito,
                // which derives the used limit from totalGeralSJMCli. With no documents, the total
                // fields are blanked and the list gets no adapter.
                String verTotDoc = verVencimento();
                if (verTotDoc.equals("S")) {
                    totalV.setText(FormatarDataValores.formatVlrCPonto(totalVencCli));
                    totalJM.setText(FormatarDataValores.formatVlrCPonto(this.totalJM));
                    subTotal.setText(FormatarDataValores.formatVlrCPonto(totalGeralCJMCli));
                    totalA.setText(FormatarDataValores.formatVlrCPonto(totalAbertoCli));
                    fatSemanal.setText(FormatarDataValores.formatVlrCPonto(totalFaturamento));
                    totalGeral.setText(FormatarDataValores.formatVlrCPonto(this.totalGeral));

                    // The list shows every document rebuilt by verVencimento, not only overdue
                    // ones, and the five keys match the five row views in order.
                    adapterD = new SimpleAdapter(this, itensDuplVenc, R.layout.row_itens_duplicatas, new String[]{"campo1", "campo2", "campo3", "campo4", "campo5"},
                            new int[]{R.id.txtDtVenc, R.id.txtDocumento, R.id.txtVlDocu, R.id.txtDiasAtraso, R.id.txtVlAtraso});
                    listDup.setAdapter(adapterD);
                } else {
                    totalV.setText("");
                    totalJM.setText("");
                    subTotal.setText("");
                    totalA.setText("");
                    fatSemanal.setText("");
                    totalGeral.setText("");
                }

                // verLimiteCredito sets limiteUtil to the sum of all open documents and limiteDisp
                // to limitcred minus that sum. Example: limitcred 5000 and documents worth 3200
                // give 3200 used and 1800 available.
                if (utilMostraCred.equals("S")) {
                    verLimiteCredito();
                    limitCred.setText(FormatarDataValores.formatVlrCPonto(limiteCred));
                    limitUtil.setText(FormatarDataValores.formatVlrCPonto(limiteUtil));
                    limitDisp.setText(FormatarDataValores.formatVlrCPonto(limiteDisp));
                } else {
                    // Not shown, the available limit is still worked out, as btnClonarPed_click
                    // reads it.
                    limiteDisp = limiteCred - totalGeralSJMCli;
                    limitCred.setText("");
                    limitUtil.setText("");
                    limitDisp.setText("");
                }

                // Runs after verLimiteCredito, which parses dtVencCr in its stored yyyy-MM-dd
                // form; the field is overwritten here with the dd/MM/yyyy display form.
                if (utilVencCredCli.equals("S")) {
                    SimpleDateFormat dataR = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dataC = new SimpleDateFormat("dd/MM/yyyy");
                    Date data = dataR.parse(dtVencCr);
                    if (data != null) {
                        dtVencCr = dataC.format(data);
                    }
                    vencCreditoCli.setText(dtVencCr);
                } else {
                    vencCreditoCli.setText("");
                }

                btnSalvar.setOnClickListener(v22 -> {
                    // Only overdue value outside the grace period counts. Example: 1000 overdue
                    // with 400 still in grace gives 600, so the warning appears; 400 overdue, all
                    // of it within grace, gives 0 and no warning.
                    double totalVencNCarencia = totalVencCli - totalVlCarencia;
                    String totalVencC = FormatarDataValores.formatVlrCPonto(totalVencNCarencia);
                    if (totalVencNCarencia > 0) {
                        // With blq_venda_pendente "S" this is a blocking message whose OK clears
                        // the client. Otherwise the order is marked pending and the flow goes on.
                        if (blqVdPend.equals("S")) {
                            builderDupVenc.setCancelable(false)
                                    .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + totalVencC)
                                    .setCancelable(false)
                                    .setNeutralButton("OK", (dialog17, which) -> {
                                        limparCampos();
                                        editCliDestino.requestFocus();
                                    }).create().show();
                        } else {
                            builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                                    .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + totalVencC + " PEDIDO FICARÁ" +
                                            " PENDENTE NO SERVIDOR.")
                                    .setNeutralButton("OK", null).show();
                            pedPendente = "S";
                        }
                    }
                    // verLimiteCredito sets msgVencCred only when the credit due date has passed
                    // and pending sales are allowed.
                    if (utilVencCredCli.equals("S")) {
                        if (!msgVencCred.equals("")) {
                            builderVenC.setCancelable(false).setTitle("ATENÇÃO")
                                    .setMessage(msgVencCred)
                                    .setNeutralButton("OK", null).show();
                            pedPendente = "S";
                        }
                    }
                    // Confirming re-enables cloning and clears type and condition, so they must be
                    // chosen again for this client before the clone button accepts the order.
                    btnClonarPed.setEnabled(true);

                    editCodFormVend.setText("");
                    editDescrFormVend.setText("");
                    editCodCondPgto.setText("");
                    editDescrCondPgto.setText("");

                    editDescrFormVend.requestFocus();

                    dialog.dismiss();
                });

                btnVoltar.setOnClickListener(v23 -> {
                    limparCampos();
                    editCliDestino.requestFocus();
                    dialog.dismiss();
                });

                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without the dialog the totals are still computed. limiteDisp is not updated here;
            // btnClonarPed_click reads it only when ulttelaliberafin is "S", the other branch.
            verVencimento();
            double totalVencNCarencia = totalVencCli - totalVlCarencia;
            String totalVencC = FormatarDataValores.formatVlrCPonto(totalVencNCarencia);
            if (totalVencNCarencia > 0) {
                if (blqVdPend.equals("S")) {
                    new AlertDialog.Builder(ClonarPedido.this)
                            .setCancelable(false)
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + totalVencC)
                            .setCancelable(false)
                            .setNeutralButton("OK", (dialog13, which) -> {
                                limparCampos();
                                editCliDestino.requestFocus();
                            }).create().show();
                } else {
                    builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "+totalVencC+" PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                            .setNeutralButton("OK", null).show();
                    pedPendente = "S";
                }
            }

            // Here verLimiteCredito runs for the credit date. When it has already shown its own
            // blocking dialog, msgVencCred stays empty and nothing more appears. When pending
            // sales are allowed, its message is shown and the order is marked pending.
            if (utilVencCredCli.equals("S")) {
                verLimiteCredito();
                if (!msgVencCred.equals("")) {
                    if (blqVdPend.equals("S")) {
                        new AlertDialog.Builder(ClonarPedido.this)
                                .setCancelable(false)
                                .setMessage("CLIENTE COM SITUAÇÃO PENDENTE")
                                .setCancelable(false)
                                .setNeutralButton("OK", (dialog18, which) -> {
                                    limparCampos();
                                    editCliDestino.requestFocus();
                                }).create().show();
                    } else {
                        builderMsgCondPgto.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage(msgVencCred)
                                .setNeutralButton("OK", null).show();
                        pedPendente = "S";
                    }
                }
            }
        }
    }

    /**
     * Recomputes every total from zero for the client in the code field and rebuilds
     * itensDuplVenc, one row per clienteforn_vencto document ordered by due date. Documents due
     * today or later count as open, or as billing when tpdoctxt is FATURAMENTO. Earlier ones count
     * as overdue with interest and fine, except billing documents. Returns "S" when at least one
     * document exists and "" otherwise.
     */
    public String verVencimento(){
        itensDuplVenc.clear();
        totalVencCli = 0;
        totalGeralCJMCli = 0;
        totalAbertoCli = 0;
        totalVlCarencia = 0;
        totalJM = 0;
        totalGeralSJMCli = 0;
        totalGeral = 0;
        totalFaturamento = 0;

        db = BaseDAO.abreBanco();

        String verTotDoc = "";
        String codiCliC = editCodCliDestino.getText().toString();

        Cursor verdoc = db.rawQuery("select * from clienteforn_vencto where cod_cliente = ? order by datavenc asc", new String[]{codiCliC});

        if(verdoc.moveToFirst()) {
            while(!verdoc.isAfterLast()) {
                String vencto = verdoc.getString(verdoc.getColumnIndexOrThrow("datavenc"));
                String numDoc = verdoc.getString(verdoc.getColumnIndexOrThrow("doctxt"));
                double vlAberto = verdoc.getDouble(verdoc.getColumnIndexOrThrow("vlaberto"));
                String docTXT = verdoc.getString(verdoc.getColumnIndexOrThrow("tpdoctxt"));
                String diasAtraso ="", atrasoJM = "";

                // The stored yyyy-MM-dd becomes yyyy/MM/dd so the legacy Date(String) constructor
                // reads it as local midnight. That makes it comparable with dataAbsoluta, which is
                // today with the time cleared.
                java.util.Date dataC = new java.util.Date(vencto.replace("-","/"));

                java.util.Date carencia = FormatarDataValores.zerarHora(FormatarDataValores.dataCarencia(diasCarencia));
                java.util.Date dataAbsoluta = FormatarDataValores.zerarHora(new java.util.Date());

                // A document due exactly today is still open, not overdue.
                if(dataC.after(dataAbsoluta) || dataC.equals(dataAbsoluta)) {
                    if(docTXT.equals("FATURAMENTO")){
                        totalFaturamento += vlAberto;
                    } else {
                        totalAbertoCli += vlAberto;
                    }
                } else {
                    // Se documento for de faturamento não ira entrar no calculo de totais a pagar.
                    if(!docTXT.equals("FATURAMENTO")) {
                        totalVencCli += vlAberto;
                        // Counts whole days late. One hour is added before the integer division so
                        // a day shortened by a daylight-saving change still counts: three days
                        // spanning such a change measure 71 hours, plus one gives 72, which
                        // divides to 3.
                        long diasAtr = dataAbsoluta.getTime() - dataC.getTime() + 3600000;
                        diasAtr /= 86400000;
                        diasAtraso = String.valueOf(diasAtr);

                        double juroDoc = 0, multaDoc = 0;

                        // perJuro is a monthly percentage spread over 30 days, and perMulta is a
                        // flat percentage. Example: juro 3 and multa 2 on 100.00 that is 10 days
                        // late give 1.00 of interest and 2.00 of fine, 3.00 in all.
                        if (perJuro != 0) {
                            double percJuro = perJuro / 30;
                            double juro = percJuro / 100;
                            juroDoc = juro * vlAberto * diasAtr;
                        }

                        if (perMulta != 0){
                            double percMulta = perMulta / 100;
                            multaDoc = percMulta * vlAberto;
                        }

                        double vlJuroMulta = juroDoc + multaDoc;
                        atrasoJM = FormatarDataValores.formatVlrCPonto(vlJuroMulta);
                        totalJM  = totalJM + juroDoc + multaDoc;

                        // totalVlCarencia collects overdue value still inside the grace period;
                        // telaParaVendedor subtracts it from totalVencCli before deciding to warn.
                        if (dataC.after(carencia) || dataC.equals(carencia)){ // Vencimento ainda dentro do período de carência.
                            totalVlCarencia += vlAberto;
                        }

                    } else { // Se for tipo faturamento.
                        totalFaturamento += vlAberto;
                    }
                }

// Alterando padrão data do servidor para data normal.
                try {
                    SimpleDateFormat dataR = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat dataCli = new SimpleDateFormat("dd/MM/yyyy");
                    Date data=dataR.parse(vencto);
                    String dtVencto;
                    if(data!=null){
                        dtVencto = dataCli.format(data);
                        vencto = dtVencto;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                // Every document adds here, whether open, overdue or billing, without interest or
                // fine. This sum is the used credit in verLimiteCredito.
                totalGeralSJMCli += vlAberto;

                // Formata o valor em aberto.
                String vlAbertoC = FormatarDataValores.formatVlrCPonto(vlAberto);

                // campo1 to campo5 feed the due date, document, value, days late and
                // interest-plus-fine columns mapped in telaParaVendedor. Days late and interest
                // stay blank for open and billing documents.
                Map<String, String> item2 = new HashMap<>(2);
                item2.put("campo1", vencto);
                item2.put("campo2", numDoc);
                item2.put("campo3", vlAbertoC);
                item2.put("campo4", diasAtraso);
                item2.put("campo5", atrasoJM);
                itensDuplVenc.add(item2);

                verdoc.moveToNext();
            }

            // Example: 600 overdue plus 30 of interest and fine gives a subtotal of 630; adding
            // 400 open and 200 billing gives a general total of 1230.
            totalGeralCJMCli = totalVencCli + totalJM;
            totalGeral = totalGeralCJMCli + totalAbertoCli + totalFaturamento;

            verTotDoc = "S";
        }
        verdoc.close();
        db.close();
        return verTotDoc;
    }

    /**
     * Must run after verVencimento. Besides the limits, it checks the credit due date dtvenc in
     * yyyy-MM-dd form. A date before today blocks the client when blq_venda_pendente is "S";
     * otherwise the message is stored in msgVencCred and the order is marked pending. A date of
     * today passes.
     */
    public void verLimiteCredito(){
        limiteUtil = totalGeralSJMCli;
        limiteDisp = limiteCred - limiteUtil;

        java.util.Date dtAtualComp = new java.util.Date();
        dtAtualComp = FormatarDataValores.zerarHora(dtAtualComp);

        java.util.Date dateVenc = new java.util.Date(dtVencCr.replace("-","/"));
        if(dateVenc.before(dtAtualComp)){
            if(blqVdPend.equals("S")) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("DATA VENCIMENTO CRÉDITO FOI ANTIGIDO")
                        .setCancelable(false)
                        .setNeutralButton("OK", (dialog19, which) -> {
                            limparCampos();
                            editCliDestino.requestFocus();
                        }).create().show();
            } else {
                msgVencCred = "DATA VENCIMENTO CRÉDITO FOI ANTIGIDO! PEDIDO FICARÁ PENDENTE NO SERVIDOR.";
                pedPendente = "S";
            }
        }
    }


    /**
     * Converts Calendar's numbering, SUNDAY 1 to SATURDAY 7, into the client codes, where Monday
     * is "1" and Sunday "7". For example, a Calendar value of 2 gives "1".
     */
    public String diaDaSemana() {
        Calendar calendar = Calendar.getInstance();
        String  diaSemana;
        int diaAtual1 = calendar.get(Calendar.DAY_OF_WEEK);

        if(diaAtual1 == 2){
            diaSemana = "1";
        } else if (diaAtual1 == 3) {
            diaSemana = "2";
        } else if (diaAtual1 == 4) {
            diaSemana = "3";
        } else if (diaAtual1 == 5) {
            diaSemana = "4";
        } else if (diaAtual1 == 6) {
            diaSemana = "5";
        } else if (diaAtual1 == 7) {
            diaSemana = "6";
        } else if (diaAtual1 == 1) {
            diaSemana = "7";
        } else {
            diaSemana = "";
        }
        return diaSemana ;
    }

    /**
     * Sets diaS and the day name for a stored code. A non-numeric code throws
     * NumberFormatException, which validaCampoCliente catches and prints. "8" sets only diaS,
     * which validaCampoCliente treats as no route day.
     */
    public void descricDiaSemana(String dia1){
        int diaCad1 = Integer.parseInt(dia1);
        if (diaCad1 > 0) {
            switch (dia1) {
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

    /**
     * Needs a client first. Picking a new type clears type and condition, since the conditions
     * offered depend on the type. Focus moves to the type field before the dialog opens, and the
     * dialog's click handler relies on that.
     */
    public void imgBtnConsultFVendClonarPed_click(View v){
        if(editCliDestino.getText().toString().equals("")){
            builderCli.setMessage("CLIENTE NÃO INFORMADO")
                    .setCancelable(false)
                    .setNeutralButton("OK", null)
                    .show();
            limparCampos();
            editCliDestino.requestFocus();
        } else {
            btnClonarPed.setEnabled(true);
            editCodFormVend.setText("");
            editDescrFormVend.setText("");
            editCodCondPgto.setText("");
            editDescrCondPgto.setText("");

            editDescrFormVend.requestFocus();
            consultaFormVend();
        }
    }

    /**
     * With usatipopagto "S" a type must be chosen before the condition lookup, since
     * consultaCondPgto filters by seqTipoPagto.
     */
    public void imgBtnConsulCondPgtoClonarPed_click(View v){
        if(usatp.equals("S")) {
            if (editDescrFormVend.getText().toString().equals("")) {
                new AlertDialog.Builder(this)
                        .setMessage("INFORME A FORMA DA VENDA")
                        .setCancelable(false)
                        .setNeutralButton("OK", null)
                        .show();
            } else {
                btnClonarPed.setEnabled(true);
                editCodCondPgto.setText("");
                editDescrCondPgto.setText("");
                editDescrCondPgto.requestFocus();
                consultaCondPgto();
            }
        } else {
            btnClonarPed.setEnabled(true);
            editCodCondPgto.setText("");
            editDescrCondPgto.setText("");
            editDescrCondPgto.requestFocus();
            consultaCondPgto();
        }
    }

    /**
     * Lists the client's allowed types, or every tipo_pagto row when the client has none, as "code
     * | description" items.
     */
    public void consultaFormVend() {
        itensFormVend.clear();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA FORMA DA VENDA");
        Button btnSair = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView list1 = (ListView) dialog.findViewById(R.id.listDialog);

        db = BaseDAO.abreBanco();

        String codCliN = editCodCliDestino.getText().toString();

        Cursor cursor = db.rawQuery("select distinct tp.descricao, tp.tipopagto from tipo_pagto tp, clienteforn_tipo_pagto_itens cliitens " +
                "where cliitens.cod_cliente = ? and cliitens.sequencia = tp.sequencia", new String[]{codCliN});
        // A count above zero is the same restriction test as existeTblTP, here made on the joined
        // query.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while(!cursor.isAfterLast()) {
                    String codiForm = cursor.getString(cursor.getColumnIndexOrThrow("tipopagto"));
                    String descricForm = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));

                    Map<String, String> item = new HashMap<>(2);
                    item.put("campo1", codiForm + " | " + descricForm);
                    itensFormVend.add(item);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        } else {
            Cursor cursor2 = db.rawQuery("select * from tipo_pagto", null);
            if (cursor2.moveToFirst()) {
                while(!cursor2.isAfterLast()) {
                    // Recebe todos os tipos de formas de venda.
                    String codiForm = cursor2.getString(cursor2.getColumnIndexOrThrow("tipopagto"));
                    String descricForm = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

                    Map<String, String> item = new HashMap<>(2);
                    item.put("campo1", codiForm + " | " + descricForm);
                    itensFormVend.add(item);

                    cursor2.moveToNext();
                }
            }
            cursor2.close();
        }

        adapter = new SimpleAdapter(this, itensFormVend, R.layout.row_consulta_dialog, new String[]{"campo1"},
                new int[]{R.id.txtListDialog});
        list1.setAdapter(adapter);
        db.close();

        // Splits the item text back apart: for "5 | ABC", the text before "| " trimmed gives "5",
        // and the text after the last "| " trimmed gives "ABC". Moving focus to the condition
        // field makes the type field lose focus. Its listener then runs recuperaCodTipoPagto,
        // which sets seqTipoPagto, and clears the condition fields when the description differs
        // from the one held on focus.
        list1.setOnItemClickListener((parent, view, position, id) -> {
            TextView marca = view.findViewById(R.id.txtListDialog);
            String cod = marca.getText().toString();
            String _tipocobranca = cod.substring(0, cod.indexOf("| ")).trim();
            String _tipocobrancaTxt = marca.getText().toString();
            String _tipocobrancaTxt2 = _tipocobrancaTxt.substring(_tipocobrancaTxt.lastIndexOf("| ") + 1).trim();
            editCodFormVend.setText(_tipocobranca); //Recebe código da forma da venda.
            editDescrFormVend.setText(_tipocobrancaTxt2);
            editDescrCondPgto.requestFocus();

            dialog.dismiss();
        });

        btnSair.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Lists active conditions (situacao 'A'). For a restricted client under usatipopagto "S" it
     * shows only those linked to the client and seqTipoPagto; otherwise it shows all of them.
     */
    public void consultaCondPgto(){
        itensCondPgto.clear();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA CONDIÇÃO PAGTO");
        Button btnSair = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView list2 = (ListView) dialog.findViewById(R.id.listDialog);

        db = BaseDAO.abreBanco();

        String res = existeTblTP();
        if(usatp.equals("S") && res.equals("S")) {
            String codCliN = editCodCliDestino.getText().toString();
            Cursor cursor2 = db.rawQuery("select distinct cp.descricao, cp.cod_condpgto from condicaopgto cp, clienteforn_tipo_pagto_itens " +
                    "cliitens where cliitens.cod_cliente = ? and cliitens.cod_condpgto = cp.cod_condpgto and cp.situacao = " +
                    "'A' and cliitens.sequencia = '"+seqTipoPagto+"'", new String[]{codCliN});
            if (cursor2.moveToFirst()) {
                while(!cursor2.isAfterLast()) {
                    String codiCond = cursor2.getString(cursor2.getColumnIndexOrThrow("cod_condpgto"));
                    String descricCond = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

                    Map<String, String> item2 = new HashMap<>(2);
                    item2.put("campo1", codiCond + " | " + descricCond);
                    itensCondPgto.add(item2);

                    cursor2.moveToNext();
                }
            }
            cursor2.close();
        } else {
            Cursor cursor2 = db.rawQuery("select * from condicaopgto where situacao = 'A'", null);
            if (cursor2.moveToFirst()) {
                while(!cursor2.isAfterLast()) {
                    String codiCond = cursor2.getString(cursor2.getColumnIndexOrThrow("cod_condpgto"));
                    String descricCond = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

                    Map<String, String> item2 = new HashMap<>(2);
                    item2.put("campo1", codiCond + " | " + descricCond);
                    itensCondPgto.add(item2);

                    cursor2.moveToNext();
                }
                cursor2.close();
            }
        }

        adapter = new SimpleAdapter(this, itensCondPgto, R.layout.row_consulta_dialog, new String[]{"campo1"},
                new int[]{R.id.txtListDialog});
        list2.setAdapter(adapter);
        db.close();

        // Same "code | description" split as the type lookup. The code is written directly;
        // tipoPag is updated only when the field's focus listener later runs recuperaCodCondPgto
        // on losing focus.
        list2.setOnItemClickListener((parent, view, position, id) -> {
            TextView marca = (TextView) view.findViewById(R.id.txtListDialog);
            String cod = marca.getText().toString();
            String _condicao = cod.substring(0, cod.indexOf("| ")).trim();
            String _condicaoTxt = marca.getText().toString();
            String _condicaoTxt2 = _condicaoTxt.substring(_condicaoTxt.lastIndexOf("| ") + 1).trim();

            editCodCondPgto.setText(_condicao); //Recebe código da condição de pagamento.
            editDescrCondPgto.setText(_condicaoTxt2);
            editDescrCondPgto.requestFocus();
            editDescrCondPgto.setSelection(editDescrCondPgto.getText().length());
            dialog.dismiss();
        });

        btnSair.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Resets the form to no client: re-enables the clone button and empties the client, type and
     * condition fields. The emptied texts fire the watchers, which skip empty text.
     */
    public void limparCampos() {
        btnClonarPed.setEnabled(true);
        editCodCliDestino.setText("");
        editCliDestino.setText("");
        editCodFormVend.setText("");
        editDescrFormVend.setText("");
        editCodCondPgto.setText("");
        editDescrCondPgto.setText("");
    }

    /**
     * Attaches the listeners that drive client and payment resolution. Each field remembers its
     * text on gaining focus and acts on losing it.
     */
    public void onFocus() {
        editCodCliDestino.setOnFocusChangeListener((view, hasFocus) -> {

            if (hasFocus) {
                tstCodCliInfo = editCodCliDestino.getText().toString();
            } else {
                String codigoInfo2 = editCodCliDestino.getText().toString();

                if (codigoInfo2.equals("")) {
                    editCliDestino.setText("");
                } else {
                    // Under usatipopagto "S", a changed code first clears the payment fields,
                    // since they were resolved for the previous client. An unchanged code is
                    // looked up and validated again all the same.
                    if (!codigoInfo2.equals(tstCodCliInfo)) {
                        if (usatp.equals("S")) {
                            editCodFormVend.setText("");
                            editDescrFormVend.setText("");
                            editCodCondPgto.setText("");
                            editDescrCondPgto.setText("");
                        }
                        recuperaDescCliente();
                        validaCampoCliente();
                    } else {
                        recuperaDescCliente();
                        validaCampoCliente();
                    }
                }
            }
        });

        editCliDestino.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                tstDescCli = editCliDestino.getText().toString();
            } else {
                if (editCliDestino.getText().toString().equals("")) {
                    editCodCliDestino.setText("");
                } else {
                    // The name is resolved only when it changed while focused: recuperaCodCliente
                    // fills the code, and validaCampoCliente then runs the client checks.
                    if (!tstDescCli.equals(editCliDestino.getText().toString())) {
                        if (usatp.equals("S")) {
                            editCodFormVend.setText("");
                            editDescrFormVend.setText("");
                            editCodCondPgto.setText("");
                            editDescrCondPgto.setText("");
                        }
                        recuperaCodCliente();
                        validaCampoCliente();
                    }
                }
            }
        });

        editDescrFormVend.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The type field needs a client; focusing it without one shows a message and sends
                // focus back to the name.
                if(editCliDestino.getText().toString().equals("")) {
                    builderCli.setMessage("CLIENTE DESTINO NÃO INFORMADO")
                            .setCancelable(false)
                            .setNeutralButton("OK", null)
                            .show();
                    limparCampos();
                    editCliDestino.requestFocus();
                } else {
                    tstDescFormVend = editDescrFormVend.getText().toString();
                }
            } else {
                // A changed type invalidates the condition, so both condition fields are cleared
                // before the new type is resolved.
                if(!editDescrFormVend.getText().toString().equals(tstDescFormVend)) {
                    editCodCondPgto.setText("");
                    editDescrCondPgto.setText("");
                }

                if (!editDescrFormVend.getText().toString().equals("")) {
                    recuperaCodTipoPagto();
                } else {
                    editCodFormVend.setText("");
                }
            }
        });

        editDescrCondPgto.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The condition needs a type first. Without one, the fields are cleared, the
                // client included, and focus returns to the type field. Under usatipopagto "N"
                // these fields are hidden and cannot take focus.
                if(editDescrFormVend.getText().toString().equals("")) {
                    limparCampos();
                    editDescrFormVend.requestFocus();
                }
            } else {
                if (!editDescrCondPgto.getText().toString().equals("")) {
                    recuperaCodCondPgto();
                } else {
                    editCodCondPgto.setText("");
                }
            }
        });
    }
}
