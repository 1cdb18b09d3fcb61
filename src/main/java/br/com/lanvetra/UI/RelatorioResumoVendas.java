/*
 * Collects a date range, an optional seller name, an optional client name and a synthetic or
 * analytic choice, then builds a sales summary PDF and opens the viewer screen. carregaInterface
 * reads the caller's seller code and user from the intent and loads seller, web-parameter and
 * company flags from the local database. Those flags lock controls and shape the client queries.
 * Text watchers fill autocomplete dropdowns, and focus listeners check typed names. The OK button
 * runs gerarRelatorio on a worker thread, which turns names back into codes, calls the chosen PDF
 * generator and then starts VisualizarResumoVendas.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import br.com.lanvetra.UTIL.ResumoVendPDFAnal;
import br.com.lanvetra.UTIL.ResumoVendPDFSint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements OnClickListener only for the two date buttons, which share one date picker.
 */
public class RelatorioResumoVendas extends Activity implements View.OnClickListener {

     /**
      * Shared by every query helper: each one assigns a fresh connection from BaseDAO.abreBanco
      * here and closes it after its queries.
      */
     SQLiteDatabase db;
     Button btnData1;
     Button btnData2;
     Button btnOKRsVendas;
     AutoCompleteTextView editVend;
     AutoCompleteTextView editCli;
    SimpleAdapter adapter;
    List<Map<String, String>> itenslistVend;
    String recCodVend;
     String recUser;
    String txtDescVend;
    String txtDescCli;
    /**
     * Holds verlocal_todas of the logged-in seller; "S" unlocks the seller field and the seller
     * list and overrides ver_venda.
     */
    String supervisor = "";
    /**
     * Holds the ver_venda parameter; "N" leaves both date buttons fixed at today's date.
     */
    String ver_venda;
    /**
     * SQL fragment appended to client queries; it stays empty unless ver_cli_inativo is "N", and
     * then it excludes situacao I, B and F.
     */
    String verCliInat = "";
    /**
     * Ordering clause for client suggestions; it is empty when prog_emissao is exactly "MOISES".
     */
    String orderBy = "";
    RadioButton radBtnSint;
    RadioGroup radGroupRs;

    private ProgressDialog dialog;
    /**
     * Single picker reused by both date buttons; it is built in calendar() and shown by onClick.
     */
    DatePickerDialog picker;

    /**
     * Created on the main thread with the activity, so tasks posted from the report thread run on
     * the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Records which date button opened the picker: 1 for btnData1, 2 for btnData2.
     */
    int btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorio_resumo_vendas);

        carregaInterface();
    }

    public void carregaInterface()
    {
        // Extras put by Relatorios under the same keys.
        recCodVend = getIntent().getStringExtra("codVend");
        recUser = getIntent().getStringExtra("usuario");
        itenslistVend = new ArrayList<>();

        btnOKRsVendas = (Button) findViewById(R.id.btnOKRsVendas);

        btnData1 = (Button) findViewById(R.id.btnDataRsVendas1);
        // gerarRelatorio parses these button texts with dd/MM/yyyy, so whatever they show must fit
        // that pattern.
        btnData1.setText(FormatarDataValores.getDateBrBarra());
        btnData1.setOnClickListener(this);
        btnData2 = (Button) findViewById(R.id.btnDataRsVendas2);
        btnData2.setText(FormatarDataValores.getDateBrBarra());
        btnData2.setOnClickListener(this);
        editCli = (AutoCompleteTextView) findViewById(R.id.editConsCliRsVendas);
        editCli.setHint("Cliente");
        editCli.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editVend = (AutoCompleteTextView) findViewById(R.id.editVendRsVendas);
        editVend.setHint("Vendedor");
        editVend.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Prefilled with the logged-in user; gerarRelatorio looks this text up as nome_ven in
        // vendedores.
        editVend.setText(recUser);
        radGroupRs = (RadioGroup) findViewById(R.id.radGrupOptionASRsVendas);
        radBtnSint = (RadioButton) findViewById(R.id.radBtnSintRsVendas);
        radBtnSint.setChecked(true);

        //------------
        // carrega dados do banco
        //-----------
        db = BaseDAO.abreBanco();
        // The row for the seller code received from the caller supplies verlocal_todas.
        Cursor cursor = db.rawQuery("select * from vendedores where cod_vendedor = '" + recCodVend + "'", null);
        cursor.moveToFirst();
        supervisor = cursor.getString(cursor.getColumnIndexOrThrow("verlocal_todas"));
        cursor.close();

        // Only the first row of parametros_web_tab is read.
        cursor = db.rawQuery("select * from parametros_web_tab", null);
        cursor.moveToFirst();
        ver_venda = cursor.getString(cursor.getColumnIndexOrThrow("ver_venda"));
        String verCliInativo = cursor.getString(cursor.getColumnIndexOrThrow("ver_cli_inativo"));
        cursor.close();

        cursor = db.rawQuery("select * from empresa", null);
        cursor.moveToFirst();
        String progEmissao = cursor.getString(cursor.getColumnIndexOrThrow("prog_emissao"));
        cursor.close();
        db.close();

        // This check must come before the ver_venda test: a supervisor gets ver_venda forced to
        // "S", so the dates stay editable even when the parameter says "N".
        if (supervisor.equals("S"))
        {
            ver_venda = "S";
        }
        else
        {
            // Non-supervisors keep the prefilled user name, because the field ignores taps and
            // focus.
            editVend.setClickable(false);
            editVend.setLongClickable(false);
            editVend.setFocusable(false);
        }
        if (ver_venda.equals("N"))
        {
            // Clickable is cleared after setOnClickListener, so taps no longer reach onClick and
            // both dates stay at today's value.
            btnData1.setFocusable(false);
            btnData1.setClickable(false);
            btnData1.setLongClickable(false);

            btnData2.setFocusable(false);
            btnData2.setClickable(false);
            btnData2.setLongClickable(false);
        }
        if (verCliInativo.equals("N"))
        {
            // With "N", a suggestion query becomes "... razaosocial like ? and situacao <> 'I'
            // ...", followed by the order clause.
            verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
        }
        if (!progEmissao.equals("MOISES"))
        {
            orderBy = " order by razaosocial";
        }
        //------------
        // AUTCOMPLETETEXTVIEW DO CLIENTE
        //-----------
        editCli.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The whole field text is reread on each change; one character does nothing, and
                // two or more requery the dropdown.
                txtDescCli = editCli.getText().toString();
                if (txtDescCli.length() >= 2) {
                    autoCompleteCliConsulta();
                }
            }
        });

        editVend.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Same two-character threshold as the client field, but here it queries active
                // sellers.
                txtDescVend = editVend.getText().toString();
                if (txtDescVend.length() >= 2) {
                    autoCompleteVend();
                }
            }
        });
        // calendar() builds the picker here, before any date button can be tapped, because onClick
        // shows it without a null check.
        onFocus();
        calendar();
    }

    /**
     * Names are checked when a field loses focus; an empty field is skipped, so leaving it blank
     * means no filter.
     */
    public void onFocus(){

        editCli.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                String descCli = editCli.getText().toString();
                if(!descCli.equals("")){
                   validaCampoCliente();
                }
            }
        });

        editVend.setOnFocusChangeListener((v, hasFocus) -> {
            if(!hasFocus){
                String descVend = editVend.getText().toString();
                if(!descVend.equals("")){
                    testaVendedor();
                }
            }
        });
    }


    /**
     * =======================================
     * FUNCOES PARA A TELA DO CLIENTE
     * =======================================
     **/


    public void imgBtnConsultaCli_click(View v) {
        // Clears the client first, then opens ConsultaCliente with request code 1;
        // onActivityResult writes the chosen name back.
        try {
            //inicializa variavel
            editCli.setText("");

            Intent i = new Intent(RelatorioResumoVendas.this, ConsultaCliente.class);
            i.putExtra("usuarioA", recUser);
            i.putExtra("codVendA", recCodVend);
            i.putExtra("testeClick", "teste");
            startActivityForResult(i, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void autoCompleteCliConsulta() {
        //autocompletetextview do nome do cliente

        db = BaseDAO.abreBanco();

        // The typed text is wrapped in % wildcards, so "SIL" matches "SILVA" and "ANSILMA". The
        // inactive filter comes before the order clause because ORDER BY must follow the WHERE
        // conditions.
        Cursor cursor = db.rawQuery("select razaosocial from clienteforn where razaosocial " +
                "like ? " + verCliInat + orderBy, new String[]{"%" + txtDescCli + "%"});
        try {
            ArrayList<String> listString = new ArrayList<>();
            while (cursor.moveToNext()) {
                listString.add(cursor.getString(0));
            }
            // A new adapter replaces the old one on each qualifying keystroke.
            ArrayAdapter adapter = new ArrayAdapter(RelatorioResumoVendas.this, R.layout.simple_dropdown, listString);
            editCli.setAdapter(adapter);
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //fecha banco
            db.close();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Runs for any request and result code. If the search returns no data, the exception
            // is caught and printed, and the field stays empty from the earlier clear.
            editCli.setText(data.getExtras().getString("cliente"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void validaCampoCliente() {
        // abre o banco
        db = BaseDAO.abreBanco();

        try {
            String descCli = editCli.getText().toString();

            // Exact-name match with the same inactive-client filter, so an excluded client is
            // rejected even when typed in full.
            Cursor cursor = db.rawQuery("select razaosocial from clienteforn where " +
                    "razaosocial = ?" + verCliInat, new String[]{descCli});
            if (cursor.getCount() != 0) {
                editCli.setText(descCli);
                cursor.close();
            } else {
                new AlertDialog.Builder(RelatorioResumoVendas.this).setMessage("Cliente não Localizado!")
                        .setCancelable(false)
                        .setNeutralButton("OK", null).show();
                cursor.close();
                // Clearing the field leaves zero characters, so the watcher runs no query.
                editCli.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally
        {
            db.close();
        }
    }
    /**
     * =======================================
     * FUNCOES PARA A TELA DO VENDEDOR
     * =======================================
     **/

    public void imgBtnConsVendRsVendas_click(View v) {

        // Only supervisors get the list; for anyone else the click does nothing.
        if (supervisor.equals("S")) {
            // Cleared so that reopening the dialog does not duplicate rows.
            itenslistVend.clear();

            Dialog dialog = new Dialog(RelatorioResumoVendas.this);
            dialog.setContentView(R.layout.consulta_dialog);
            dialog.setTitle("Consulta Vendedor!");

            Button btnDialog = (Button) dialog.findViewById(R.id.btnSairDialog);
            ListView lista = (ListView) dialog.findViewById(R.id.listDialog);

            db = BaseDAO.abreBanco();

            // Only active sellers (situacao 'A') are listed.
            Cursor cursor = db.rawQuery("select * from vendedores where situacao = 'A'",null);

            if (cursor.moveToFirst()) {//vai para o primeiro registro
                while (!cursor.isAfterLast()) {
                    String nomeVen = cursor.getString(cursor.getColumnIndexOrThrow("nome_ven"));

                    Map<String, String> temp = new HashMap<>(2);
                    temp.put("campo1", nomeVen);
                    itenslistVend.add(temp);
                    cursor.moveToNext();
                }
            }
            cursor.close();

            adapter = new SimpleAdapter(this, itenslistVend, R.layout.row_consulta_dialog,
                    new String[]{"campo1"},
                    new int[]{R.id.txtListDialog});

            lista.setAdapter(adapter);

            //fecha banco
            db.close();

            lista.setOnItemClickListener((parent, view, position, id) -> {
                TextView dados = ((TextView)
                        view.findViewById(R.id.txtListDialog));
                String str = dados.getText().toString();

                // The picked name goes straight into the field, and focus moves to the OK button.
                editVend.setText(str);
                btnOKRsVendas.requestFocus();
                dialog.dismiss();
            });

            btnDialog.setOnClickListener(v1 -> dialog.dismiss());

            dialog.show();
        }
    }

    public void autoCompleteVend() {
        db = BaseDAO.abreBanco();

        // Suggestions are limited to active sellers, matched anywhere in nome_ven.
        Cursor cursor = db.rawQuery("select * from vendedores where " +
                "nome_ven like ? and situacao = 'A'", new String[]{"%" + txtDescVend + "%"});

        ArrayList<String> listString = new ArrayList<>();
        while (cursor.moveToNext()) {
            listString.add(cursor.getString(cursor.getColumnIndexOrThrow("nome_ven")));
        }
        ArrayAdapter adapter = new ArrayAdapter(RelatorioResumoVendas.this, R.layout.simple_dropdown, listString);
        editVend.setAdapter(adapter);
        cursor.close();
        //fecha o banco
        db.close();
    }

    public void testaVendedor() {

        String txtVend = editVend.getText().toString();
        // abre o banco
        db = BaseDAO.abreBanco();

        // This exact-name check has no situacao condition, unlike the list and the suggestions.
        Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ?", new String[]{txtVend});

        if (cursor.getCount() == 0) {
            new AlertDialog.Builder(RelatorioResumoVendas.this).setMessage("VENDEDOR não Localizado!")
                    .setCancelable(false)
                    .setNeutralButton("OK", null).show();
            editVend.setText("");
        }
        cursor.close();
        //fecha o banco
        db.close();
    }

    /**
     * =======================================
     * FIM DAS FUNCOES VENDEDOR
     * =======================================
     **/

    public void btnOKRsVendas_click(View v) {
        try {
            // t.start returns at once, so the button is enabled again right away while the worker
            // still runs. The non-cancelable progress dialog covers the screen until the worker
            // dismisses it.
            btnOKRsVendas.setEnabled(false);

            dialog = ProgressDialog.show(this, "TSI", "Gerando Relatório, por favor aguarde...", false, true);
            dialog.setCancelable(false);
            Thread t = new Thread("Gerar Relatorio")
            {
                @Override
                public void run() {
                    try {
                        try {
                            // A date that does not parse raises ParseException here; it is
                            // printed, and no report is built.
                            gerarRelatorio();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        handler.post(() -> {});
                    } finally {
                        // The dialog is dismissed whether gerarRelatorio finishes, returns early
                        // on an unknown name, or throws.
                        dialog.dismiss();
                    }
                }
            };
            t.start();

            btnOKRsVendas.setEnabled(true);
            btnOKRsVendas.setClickable(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each date text of the form dd/MM/yyyy is reformatted to yyyy-MM-dd with day and month kept
     * at two digits. Both forms go to the generator, together with the seller and client codes,
     * where an empty code means no name was typed.
     */
    public void gerarRelatorio() throws ParseException {
        String dataIni = btnData1.getText().toString();
        String dataFin = btnData2.getText().toString();
        String dataIniSQL ="";
        String dataFinSQL ="";
        String codVend = "";
        String codCliente = "";
        String razaoCli = "";
        String nomeVend = "";

        SimpleDateFormat formatDateBr;
        formatDateBr = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat formatDateSql;
        formatDateSql = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Text that does not match the pattern throws ParseException before any query runs.
        Date dateIni = formatDateBr.parse(dataIni);
        Date dateFim = formatDateBr.parse(dataFin);

        if ((dateIni != null) && (dateFim != null))
        {
            dataIniSQL = formatDateSql.format(dateIni);
            dataFinSQL = formatDateSql.format(dateFim);
        }

        nomeVend = editVend.getText().toString();
        if (nomeVend.equals(""))
        {
            codVend = "";
        }
        else
        {
            db = BaseDAO.abreBanco();
            // If several sellers share the name, the first row returned supplies cod_vendedor.
            Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ?", new String[]{nomeVend});
            // A name that is not in the table stops the report with an alert.
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                handler.post(() -> new AlertDialog.Builder(RelatorioResumoVendas.this).setMessage("VENDEDOR não Localizado!")
                        .setCancelable(false)
                        .setNeutralButton("OK", null).show());
                return;
            }
            codVend = cursor.getString(cursor.getColumnIndexOrThrow("cod_vendedor"));
            cursor.close();
            db.close();
        }
        razaoCli = editCli.getText().toString();
        if (razaoCli.equals(""))
        {
            codCliente = "";
        }
        else
        {
            db = BaseDAO.abreBanco();
            // This lookup has no verCliInat condition, so any stored razaosocial resolves to its
            // cod_cliente.
            Cursor cursor = db.rawQuery("select * from clienteforn where razaosocial = ?", new String[]{razaoCli});
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                // The alert is posted through handler because this code runs on the worker thread.
                handler.post(() -> new AlertDialog.Builder(RelatorioResumoVendas.this).setMessage("Cliente não Localizado!")
                        .setCancelable(false)
                        .setNeutralButton("OK", null).show());
                return;
            }
            codCliente = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
            cursor.close();
            db.close();
        }
        // If neither radio button is checked, no generator runs, but chamarImpressao still opens
        // the viewer.
        int buttonId = radGroupRs.getCheckedRadioButtonId();
        if (buttonId == R.id.radBtnSintRsVendas)//sintetico
        {
            ResumoVendPDFSint.gerarPDF(dataIni, dataFin, dataIniSQL, dataFinSQL,codVend, codCliente);
        }
        else if (buttonId == R.id.radBtnAnalRsVendas)//analitico
        {
            ResumoVendPDFAnal.gerarPDF(dataIni, dataFin, dataIniSQL, dataFinSQL,codVend, codCliente);
        }
        chamarImpressao();
    }
    public void chamarImpressao() {
        //chama activity para imprimir
        Intent t = new Intent(RelatorioResumoVendas.this, VisualizarResumoVendas.class);
        startActivity(t);
    }
    private void calendar() {
        // The listener fills whichever button btn names and passes the picker's month, which is
        // 0-based.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {

            if(btn == 1){
                btnData1.setText(FormatarDataValores.formatDatePicker(year, monthOfYear, dayOfMonth));
            } else{
                btnData2.setText(FormatarDataValores.formatDatePicker(year, monthOfYear, dayOfMonth));
            }
        };
        // The picker's start date is today at the moment calendar() runs, not the date a button
        // shows.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        picker = new DatePickerDialog(this, 3, date, mYear, mMonth, mDay);
    }
    @Override
    public void onClick(View v) {

        // Only the two date buttons register this listener, so any other view counts as btnData2.
        if(v == btnData1){
            btn = 1;
        } else{
            btn = 2;
        }
        picker.show();
    }
    public void btnSairRsVendas_click(View nv) {
        // Leaves the screen without building a report.
        super.onBackPressed();
    }
}
