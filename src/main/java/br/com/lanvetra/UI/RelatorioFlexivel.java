/*
 * Android screen that collects a date range, a salesperson name and a synthetic or analytic
 * choice, then builds a PDF report on a worker thread and opens a viewer screen. On start,
 * carregaInterface fills in defaults, reads the supervisor flag for the salesperson code passed in
 * the intent, and wires the listeners. Supervisors can pick any active salesperson through
 * autocomplete or a list dialog, and the name is checked when the field loses focus. The OK button
 * runs gerarRelatorio, which converts the dates, resolves the name to a code, calls one of two PDF
 * generators and then chamarImpressao. Every database access opens and closes its own connection
 * through BaseDAO.abreBanco, reusing the shared db field.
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
import br.com.lanvetra.UTIL.FlexivelAnalVendPDF;
import br.com.lanvetra.UTIL.FlexivelSintPDF;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RelatorioFlexivel extends Activity implements View.OnClickListener {

    Button btnData1, btnData2, btnOKRelFlex;
    DatePickerDialog picker;
    RadioGroup radGroupFlex;
    RadioButton radBtnSint;
    /**
     * Set by onClick before the shared date picker is shown: 1 means the start-date button opened
     * it, 2 means the end-date button; the date-set listener reads it to pick which label to
     * update.
     */
    int btn;
    /**
     * supervisor holds the verlocal_todas column of the logged-in salesperson, and only "S"
     * unlocks free choice of name; txtDescVend holds the current field text used by the
     * autocomplete query.
     */
    String recCodVend, recUser, txtDescVend, supervisor = "";
    SQLiteDatabase db;
    /**
     * Created on the main thread, so the report thread can post UI work such as alerts through it.
     */
    private final Handler handler = new Handler();
    private ProgressDialog dialog;
    AutoCompleteTextView editVend;
    /**
     * Rows for the list dialog, each a map with the single key "campo1"; it is cleared every time
     * the dialog opens.
     */
    List<Map<String, String>> itenslistVend;
    SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relatorio_flexivel);
        carregaInterface();
    }

    public void carregaInterface(){
        // codVend selects the row whose supervisor flag is read; usuario prefills the salesperson
        // field.
        recCodVend = getIntent().getStringExtra("codVend");
        recUser = getIntent().getStringExtra("usuario");

        itenslistVend = new ArrayList<>();

        btnOKRelFlex = findViewById(R.id.btnOKRelFlex);

        btnData1 = findViewById(R.id.btnDataRelFlex1);
        // Both dates default to today in dd/MM/yyyy, the pattern gerarRelatorio parses back.
        btnData1.setText(FormatarDataValores.getDateBrBarra());
        btnData1.setOnClickListener(this);

        btnData2 = (Button) findViewById(R.id.btnDataRelFlex2);
        btnData2.setText(FormatarDataValores.getDateBrBarra());
        btnData2.setOnClickListener(this);

        editVend = findViewById(R.id.editVendFlex);
        editVend.setHint("Vendedor");
        // Typed text is forced to upper case before it reaches the exact-equality name lookups.
        editVend.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        editVend.setText(recUser);

        radGroupFlex = findViewById(R.id.radGrupOptionAnalitSint);
        radBtnSint = findViewById(R.id.radBtnSinteticoFl);
        // Synthetic is the default report type.
        radBtnSint.setChecked(true);

        db = BaseDAO.abreBanco();

        Cursor cursor = db.rawQuery("select * from vendedores where cod_vendedor = ?", new String[]{recCodVend});

        cursor.moveToFirst();

        supervisor = cursor.getString(cursor.getColumnIndexOrThrow("verlocal_todas"));

        cursor.close();
        db.close();

        // Non-supervisors cannot focus or edit the field, so their report keeps the prefilled
        // name; the list dialog also ignores them.
        if(!supervisor.equals("S")){
            editVend.setClickable(false);
            editVend.setLongClickable(false);
            editVend.setFocusable(false);
        }

        editVend.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescVend = editVend.getText().toString();

                // Suggestions start at two characters, and each further keystroke re-runs the
                // query and replaces the adapter; typing "JO" searches nome_ven like "%JO%".
                if(txtDescVend.length() >= 2){
                    autoCompleteVend();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        onFocus();
        calendar();
    }

    public void autoCompleteVend(){
        db = BaseDAO.abreBanco();

        // Only active salespeople (situacao 'A') are suggested, with the text matched anywhere in
        // nome_ven.
        Cursor cursor = db.rawQuery("select * from vendedores where nome_ven like ? and situacao = 'A'",
                new String[]{"%" + txtDescVend + "%"});

        List<String> vendedores = new ArrayList<>();

        while (cursor.moveToNext()) {
            String venName = cursor.getString(cursor.getColumnIndexOrThrow("nome_ven"));
            vendedores.add(venName);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_dropdown, vendedores);
        editVend.setAdapter(adapter);

        cursor.close();
        db.close();
    }

    public void testaVendedor(){
        String vendedor = editVend.getText().toString();

        db = BaseDAO.abreBanco();

        Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ?", new String[]{vendedor});

        // Zero rows means no exact name match; clearing the field makes gerarRelatorio skip the
        // lookup and pass an empty code.
        if(cursor.getCount() == 0){
            AlertDialog.Builder alertRel = new AlertDialog.Builder(this);
            alertRel.setMessage("VENDEDOR não Localizado!")
                    .setCancelable(false)
                    .setNeutralButton("OK", null)
                    .show();
            editVend.setText("");
        }
        cursor.close();
        db.close();
    }

    public void imgBtnConsVendFlex_click(View v){
        // Clicks from non-supervisors do nothing.
        if (supervisor.equals("S")){
            itenslistVend.clear();

            Dialog dialogVend = new Dialog(this);
            dialogVend.setContentView(R.layout.consulta_dialog);
            dialogVend.setTitle("Consulta Vendedor!");

            Button btnSair = (Button) dialogVend.findViewById(R.id.btnSairDialog);
            ListView lista = (ListView) dialogVend.findViewById(R.id.listDialog);

            db = BaseDAO.abreBanco();

            Cursor cursor = db.rawQuery("select * from vendedores where situacao = 'A'", null);

            // Walks from the first row to past the last, adding one map per active salesperson.
            if(cursor.moveToFirst()){
                while (!cursor.isAfterLast()){
                    String nomeVen = cursor.getString(cursor.getColumnIndexOrThrow("nome_ven"));

                    Map<String, String> item = new HashMap<>(2);
                    item.put("campo1", nomeVen);
                    itenslistVend.add(item);

                    cursor.moveToNext();
                }
            }

            cursor.close();

            adapter = new SimpleAdapter(this, itenslistVend, R.layout.row_consulta_dialog,
                    new String[]{"campo1"}, new int[]{R.id.txtListDialog});

            lista.setAdapter(adapter);
            db.close();

            lista.setOnItemClickListener((parent, view, position, id) -> {
                // The chosen name is read from the tapped row's text view rather than from the
                // backing list.
                TextView txtList = view.findViewById(R.id.txtListDialog);
                String conteudo = txtList.getText().toString();

                editVend.setText(conteudo);
                // If the name field had focus, moving it to OK fires the focus listener, which
                // validates the chosen name.
                btnOKRelFlex.requestFocus();
                dialogVend.dismiss();
            });

            btnSair.setOnClickListener(v1 -> dialogVend.dismiss());

            dialogVend.show();
        }
    }

    public void onFocus(){
        editVend.setOnFocusChangeListener((v, hasFocus) -> {
            // Validation runs only when the field loses focus with non-empty text.
            if(!hasFocus){
                if(!editVend.getText().toString().equals("")) {
                    testaVendedor();
                }
            }
        });
    }

    private void calendar(){
        // One listener serves both date buttons; btn decides which label receives the formatted
        // date.
        DatePickerDialog.OnDateSetListener dateTo = (view, year, month, day) -> {
            if(btn == 1) {
                btnData1.setText(FormatarDataValores.formatDatePicker(year, month, day));
            }else {
                btnData2.setText(FormatarDataValores.formatDatePicker(year, month, day));
            }
        };

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects; the picker always
        // opens on the day it was created.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        picker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateTo, year, month, day);
    }

    @Override
    public void onClick(View v) {
        // Only the two date buttons register this listener, so any view other than btnData1 is the
        // end-date button.
        if (v == btnData1){
            btn = 1;
        }else {
            btn = 2;
        }
        picker.show();
    }

    public void btnSairRelFlex_click(View v){
        // Leaves the screen the same way the back key would.
        super.onBackPressed();
    }

    public void btnOKRelFlex_click(View v){
        try {
            btnOKRelFlex.setEnabled(false);

            dialog = ProgressDialog.show(this,
                    "TSI", "Gerando Relatório, por favor aguarde...", false, true);
            // This overrides the cancelable flag passed to show, so the back key cannot dismiss
            // the dialog while the report is being built.
            dialog.setCancelable(false);

            Thread thread = new Thread("Gerar Relatorio"){
                @Override
                public void run() {
                    try {
                        try {
                            // Runs on the worker thread. A malformed date is only logged, and the
                            // finally block closes the progress dialog in every case, including
                            // the early return for an unknown name.
                            gerarRelatorio();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        handler.post(() -> {
                        });
                    } finally {
                        dialog.dismiss();
                    }
                }
            };

            thread.start();
            btnOKRelFlex.setEnabled(true);
            btnOKRelFlex.setClickable(true);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void gerarRelatorio() throws ParseException {
        String dataIni, dataFin, dtInicial = "", dtFinal = "", cod_vendedor = "";
        dataIni = btnData1.getText().toString();
        dataFin = btnData2.getText().toString();

        // The button labels use dd/MM/yyyy, while the generators also receive the same days as
        // yyyy-MM-dd strings.
        SimpleDateFormat formatoBr = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat formatoUs = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // parse throws ParseException on text that does not fit the pattern, which ends the report
        // before any PDF is made.
        Date dataentreg1 = formatoBr.parse(dataIni);
        Date dataentreg2 = formatoBr.parse(dataFin);

        if(dataentreg1 != null && dataentreg2 != null) {
            dtInicial = formatoUs.format(dataentreg1);
            dtFinal = formatoUs.format(dataentreg2);
        }

        String vendedor = editVend.getText().toString();

        // An empty name skips the lookup, and cod_vendedor stays "" when it is passed to the
        // generator.
        if(!vendedor.equals("")) {
            db = BaseDAO.abreBanco();

            Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ?", new String[]{vendedor});

            // Names are matched exactly; if several rows share a name, the first one's code is
            // used. A name that is not in the table stops the report with an alert.
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                // The alert is posted through the handler because this method runs on the worker
                // thread.
                handler.post(() -> new AlertDialog.Builder(RelatorioFlexivel.this).setMessage("VENDEDOR não Localizado!")
                        .setCancelable(false)
                        .setNeutralButton("OK", null).show());
                return;
            }
            cod_vendedor = cursor.getString(cursor.getColumnIndexOrThrow("cod_vendedor"));

            cursor.close();
            db.close();
        }

        // Each generator gets both the display labels and the converted dates. If neither button
        // matches, no PDF is generated, but the viewer still opens.
        int selectedId = radGroupFlex.getCheckedRadioButtonId();

        if(selectedId == R.id.radBtnSinteticoFl){
            FlexivelSintPDF.gerarPDF(dataIni, dataFin, dtInicial, dtFinal, cod_vendedor);

        }else if(selectedId == R.id.radBtnAnaliticoVFl){
            FlexivelAnalVendPDF.gerarPDF(dataIni, dataFin, dtInicial, dtFinal, cod_vendedor);
        }

        // Opens VisualizarFlexivel with no extras once generation returns.
        chamarImpressao();
    }

    public void chamarImpressao(){
        Intent visualizar = new Intent(this, VisualizarFlexivel.class);
        startActivity(visualizar);
    }
}
