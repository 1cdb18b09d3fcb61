/*
 * Android screen that lists quotes from the local orcamento_simples table between two dates,
 * filtered by client, status and seller, and lets the user act on the one tapped. onCreate reads
 * configuration rows from parametros_web_tab, empresa, the logged seller's vendedores row and
 * parametros_web into fields that later shape SQL fragments, field locks and which dialog options
 * show. The search button runs geraConsultPed, which builds the WHERE clause, looks up each row's
 * seller and client names, fills the read-only total field and feeds an AdapterConsultPedido.
 * Tapping a row stores its code TextView and opens dialogOpcoes, whose actions read or update the
 * selected quote and usually move to another activity. Every query opens the database with
 * BaseDAO.abreBanco and closes it again, and btnCancelar restarts this same screen to show fresh
 * results.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.ItemConsultPed;
import br.com.lanvetra.UTIL.AdapterConsultPedido;
import br.com.lanvetra.UTIL.FormatarDataValores;
import br.com.lanvetra.UTIL.OrcamentoPDF;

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
 * Registered as click listener only on the two date buttons, so onClick only has to tell those two
 * apart before opening the shared date picker.
 */
public class ConsultaOrcSimples extends Activity implements View.OnClickListener {


    /**
     * Their button text is the only store of the chosen date range, as dd/MM/yyyy strings that
     * geraConsultPed parses on every search.
     */
    private Button btnData1, btnData2;
    ListView listConsPed;
    EditText editTotalGeralConsOrc;

    RadioGroup radGrupConsPed;
    RadioButton rdButtonTodos;

    private Button btnPesquisar;
    private AlertDialog alert;

    DatePickerDialog picker;
    /**
     * Set by onClick before the picker opens; 1 sends the picked date to btnData1, any other value
     * to btnData2.
     */
    int btn;
    AlertDialog.Builder builder;
    AutoCompleteTextView editConsultaCli, editVendedor;

    /**
     * telaSimples and reabreV come from parametros_web_tab in onCreate; situacaoEnv is overwritten
     * for each row of a search.
     */
    String recUser,situacaoEnv, recDigitos,telaSimples,reabreV;
    String recQtdDecimais;
    String recCodVend, ver_venda, recCnpjEmp;
    /**
     * supervisor holds verlocal_todas of the logged seller ("S" unlocks the seller filter);
     * codigoV is set on each search to the seller whose quotes are shown and decides in
     * dialogOpcoes whether cancel and alter are offered.
     */
    String supervisor, codigoV="", orderBy="";
    List<Map<String,String>> itenslistVend;
    TextView codPedList;
    SimpleAdapter adapter;
    SQLiteDatabase db;
    /**
     * verCliInat is an SQL fragment appended to every client name query; it stays empty unless
     * ver_cli_inativo is "N". codigo is the selected quote code used by all dialog actions.
     */
    String txtDescCli, codigo, verCliInat="";
    /**
     * bonif and troca hold the cod_formapgto configured for tipovenda_orc 2 and 3; only bonif is
     * compared later, to tag and exclude bonus quotes from the total.
     */
    String txtDescVend, bonif="", troca="";
    /**
     * Both totals are reset at the start of geraConsultPed and summed row by row.
     */
    double totalGeralPed, totalCancPed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consulta_orc_simples);

        // These extras are passed on unchanged to the screens started from here, and btnCancelar
        // passes them back to this screen when it restarts it.
        recUser = getIntent().getStringExtra("usuarioA");
        recQtdDecimais  = getIntent().getStringExtra("qtddecimais");
        recDigitos  = getIntent().getStringExtra("digitos");
        recCodVend = getIntent().getStringExtra("codVendA");
        recCnpjEmp  = getIntent().getStringExtra("cnpjEmp");

        Locale locale = new Locale("pt", "BR");

        // Locale.setDefault changes the default for the whole process, so the SimpleDateFormat
        // instances built without a locale in this class use pt-BR.
        Locale.setDefault(locale);

        builder = new AlertDialog.Builder(this);

        listConsPed = (ListView)findViewById(R.id.listConsultaPed);
        itenslistVend = new ArrayList<Map<String,String>>();
        editTotalGeralConsOrc = findViewById(R.id.editTotalGeralConsOrc);
        // The field is read-only; only geraConsultPed and imgBtnConsultaCli_click write to it.
        editTotalGeralConsOrc.setHint("0,00");
        editTotalGeralConsOrc.setClickable(false);
        editTotalGeralConsOrc.setLongClickable(false);
        editTotalGeralConsOrc.setFocusable(false);

        btnData1 = (Button) findViewById(R.id.btnData1);
        // Both ends start at today, so a first search with untouched buttons covers only today's
        // quotes.
        btnData1.setText(FormatarDataValores.getDateBrBarra());
        btnData1.setOnClickListener(this);

        btnData2 = (Button) findViewById(R.id.btnData2);
        btnData2.setText(FormatarDataValores.getDateBrBarra());
        btnData2.setOnClickListener(this);

        editConsultaCli = findViewById(R.id.editConsultaCli);
        editConsultaCli.setHint("Cliente");
        editConsultaCli.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editVendedor = findViewById(R.id.editConsVendOrc);
        editVendedor.setHint("Vendedor");
        editVendedor.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Prefilled with the usuarioA extra; a supervisor search looks this text up as an active
        // nome_ven, so it only matches if that value is such a name.
        editVendedor.setText(recUser);

        rdButtonTodos = findViewById(R.id.radBtnPedTodos);
        // With this button checked, the status filter in geraConsultPed falls to its empty branch
        // and every status is listed.
        rdButtonTodos.setChecked(true);
        radGrupConsPed = (RadioGroup)findViewById(R.id.radGrupPed);
        btnPesquisar = (Button)findViewById(R.id.btnPesquisarPed);
        btnPesquisar.requestFocus();

        db = BaseDAO.abreBanco();

        //Ler Parâmetros
        Cursor c2 = db.rawQuery("select * from parametros_web_tab", null);
        // The first row is read without checking moveToFirst, so parametros_web_tab, empresa and
        // the logged seller's vendedores row must each hold a row before this screen opens.
        c2.moveToFirst();
        ver_venda = c2.getString(c2.getColumnIndexOrThrow("ver_venda"));
        String ver_cli_inativo = c2.getString(c2.getColumnIndexOrThrow("ver_cli_inativo"));
        telaSimples = c2.getString(c2.getColumnIndexOrThrow("tela_simples"));
        reabreV = c2.getString(c2.getColumnIndexOrThrow("reabre_venda_pendente"));
        c2.close();

        //Ler qual a programação de Emissão de Pedido usada
        Cursor c4 = db.rawQuery("select * from empresa", null);
        c4.moveToFirst();
        String prog_emissao = c4.getString(c4.getColumnIndexOrThrow("prog_emissao"));
        c4.close();

        Cursor c5 = db.rawQuery("select * from vendedores where cod_vendedor = '" + recCodVend + "'" ,null);
        c5.moveToFirst();
        supervisor = c5.getString(c5.getColumnIndexOrThrow("verlocal_todas"));
        c5.close();

        // Each parametros_web row links a tipovenda_orc to a payment code; if several rows share
        // type 2 or 3, the last one read wins.
        Cursor cpr = db.rawQuery("select * from parametros_web", null);
        if (cpr.moveToFirst()) {
            while (!cpr.isAfterLast()) {
                String tipoVenda = cpr.getString(cpr.getColumnIndexOrThrow("tipovenda_orc"));
                String codFormaPagto = cpr.getString(cpr.getColumnIndexOrThrow("cod_formapgto"));
                if (tipoVenda.equals("2")) {
                    bonif = codFormaPagto;
                } else if(tipoVenda.equals("3")){
                    troca = codFormaPagto;
                }
                cpr.moveToNext();
            }
        }
        cpr.close();
        // This connection is closed here; every later method opens its own.
        db.close();

        // A supervisor sees all dates and may search any seller; anyone else gets the seller field
        // locked to the prefilled text, and geraConsultPed fixes the query to recCodVend.
        if(supervisor.equals("S")) {
            ver_venda = "S";
        }else{
            editVendedor.setClickable(false);
            editVendedor.setLongClickable(false);
            editVendedor.setFocusable(false);
        }

        // orderBy only affects the client autocomplete list; for the one prog_emissao value
        // matched here, suggestions come in table order.
        if(!prog_emissao.equals("MOISES")){
            orderBy = " order by razaosocial";
        }else{
            orderBy = "";
        }

        // Appends exclusions of three situacao codes to every client lookup, so those clients
        // neither appear in suggestions nor pass validation.
        if(ver_cli_inativo.equals("N")) {
            verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
        }

        // With ver_venda "N" (never for a supervisor, whose flag is forced to "S" above) the date
        // buttons stay locked and the range remains today.
        if(ver_venda.equals("N")){
            btnData1.setFocusable(false);
            btnData1.setClickable(false);
            btnData1.setLongClickable(false);
            btnData2.setFocusable(false);
            btnData2.setClickable(false);
            btnData2.setLongClickable(false);
        }

        editConsultaCli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtDescCli = editConsultaCli.getText().toString();

                // From the second character on, every keystroke reruns the LIKE query and replaces
                // the suggestion adapter.
                if (txtDescCli.length() >=2){
                    autoCompleteCliConsulta();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editVendedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                txtDescVend = editVendedor.getText().toString();

                // Same two-character threshold as the client field; suggestions are limited to
                // active sellers.
                if (txtDescVend.length() >=2){
                    autoCompleteVend();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the tapped row's code TextView in a field because dialogOpcoes parses the quote
        // code from its text.
        listConsPed.setOnItemClickListener((parent, view, position, id) -> {

            codPedList = view.findViewById(R.id.textListCodPedConsPed);
            dialogOpcoes();
        });

        // onFocus and calendar run after all views are found; the picker must exist before any
        // date button click reaches onClick.
        onFocus();
        calendar();
    }

    /**
     * Rebuilds the whole list on each press; a date text that cannot be parsed throws
     * ParseException out of this method.
     */
    public void btnPesquisarPed_click(View v) throws ParseException {



        List<ItemConsultPed> itensConsultPed = geraConsultPed();

        AdapterConsultPedido adapterConsultPedido = new AdapterConsultPedido(this, itensConsultPed);
        listConsPed.setAdapter(adapterConsultPedido);
    }

    private void calendar() {

        // One listener for both buttons; btn, set just before the picker opened, chooses which
        // button text receives the formatted date.
        DatePickerDialog.OnDateSetListener listenerData = (view, year, month, dayOfMonth) -> {

            if(btn == 1) {
                btnData1.setText(FormatarDataValores.formatDatePicker(year, month, dayOfMonth));
            }else{
                btnData2.setText(FormatarDataValores.formatDatePicker(year, month, dayOfMonth));
            }
        };

        Calendar calendario = Calendar.getInstance();

        // Recuperar dia, mês e ano
        final int ano = calendario.get(Calendar.YEAR);
        final int mes = calendario.get(Calendar.MONTH);
        final int dia = calendario.get(Calendar.DAY_OF_MONTH);

        // Built once with today's date and reused for both buttons.
        picker = new DatePickerDialog(ConsultaOrcSimples.this, DatePickerDialog.THEME_HOLO_LIGHT,
                listenerData, ano, mes, dia);

    }

    @Override
    public void onClick(View v) {

        // Marca qual botão de data receberá a data escolhida
        if (v == btnData1) {
            btn = 1;
        }else{
            btn = 2;
        }
        picker.show();
    }

    public List<ItemConsultPed> geraConsultPed() throws ParseException {
        // Reset so totals from a previous search do not carry over.
        totalGeralPed = 0;
        totalCancPed = 0;

        List<ItemConsultPed> lista = new ArrayList<>(); // Lista para preencher o listView de Orçamentos
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy"); // Formato brasileiro
        final SimpleDateFormat dateUS = new SimpleDateFormat("yyyy-MM-dd"); // Formato para gravar no banco

        String strDate1 = btnData1.getText().toString(); //Data 1
        String strDate2 = btnData2.getText().toString(); //Data 2

        // convertendo String para Date
        Date date1 = sdf.parse(strDate1);
        Date date2 = sdf.parse(strDate2);

        // Converting to yyyy-MM-dd makes text comparison in SQL match date order, so the range
        // below is inclusive on both ends.
        if(date1 != null && date2 != null) {
            strDate1 = dateUS.format(date1);
            strDate2 = dateUS.format(date2);
        }

        // Example: both buttons left at today produce a range whose lower and upper bound are the
        // same day, matching only quotes of that day.
        String dataSql = "where data_orc >= '" + strDate1 + "' and data_orc <= '" + strDate2 + "'";
        String nomeCli = editConsultaCli.getText().toString();
        String sqlCliente;

        // A typed client name is resolved to its code; an unknown name adds " and 1 = 0", which
        // returns no rows, shows an alert and clears the field. With no name, rows with
        // cod_cliente 0 are left out, the same marker alterarPedido uses for an unfinished quote.
        if(!nomeCli.equals("")){
            db = BaseDAO.abreBanco();
            Cursor cursorCli = db.rawQuery("Select cod_cliente from clienteforn where razaosocial = ?" + verCliInat, new String[]{nomeCli});
            if (cursorCli.moveToFirst()) {
                String codCli = cursorCli.getString(cursorCli.getColumnIndexOrThrow("cod_cliente"));
                sqlCliente = " and cod_cliente = " + codCli;
            } else {
                sqlCliente = " and 1 = 0";
                new AlertDialog.Builder(this).setMessage("Cliente não Localizado!").setCancelable(false).setNeutralButton("OK", null).show();
                editConsultaCli.setText("");
            }
            cursorCli.close();
            db.close();
        }else{
            sqlCliente = " and cod_cliente <> 0";
        }

        String sqlSituacao;
        // Status filter: the generated option drops codes 8 and 9, pending keeps only 8, cancelled
        // keeps only 9, and any other checked button adds nothing.
        int rbId = radGrupConsPed.getCheckedRadioButtonId();

        if(rbId == R.id.radBtnPedGerado)
            sqlSituacao = " and situacao_orc <> 8 and situacao_orc <> 9";
        else if(rbId == R.id.radBtnPedPendente)
                sqlSituacao = " and situacao_orc = 8";
            else if(rbId == R.id.radBtnPedCancelado)
                    sqlSituacao = " and situacao_orc = 9";
                else
                    sqlSituacao = "";

        String sqlVendedor;

        // codigoV records which seller the list belongs to; dialogOpcoes offers cancel and alter
        // only when a quote's cod_vendedor1 equals it.
        if(supervisor.equals("S")) {

            String nomeVend = editVendedor.getText().toString();
            if (!nomeVend.equals("")) {
                db = BaseDAO.abreBanco();
                // Only active sellers resolve; an unknown or inactive name yields an empty list,
                // an alert and a cleared field, while codigoV falls back to the logged seller.
                Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ? and situacao = 'A'", new String[]{nomeVend});
                if (cursor.moveToFirst()) {
                    codigoV = cursor.getString(cursor.getColumnIndexOrThrow("cod_vendedor"));
                    sqlVendedor = " and cod_vendedor1 = " + codigoV;
                } else {
                    codigoV = recCodVend;
                    sqlVendedor = " and 1 = 0";
                    new AlertDialog.Builder(this).setMessage("Vendedor não Localizado!").setCancelable(false).setNeutralButton("OK", null).show();
                    editVendedor.setText("");
                }
                cursor.close();
                db.close();
            } else {
                // A supervisor with an empty seller field sees every seller's quotes, but codigoV
                // stays the own code, so only own quotes can be cancelled or altered.
                codigoV = recCodVend;
                sqlVendedor = "";
            }
        }else{
            sqlVendedor = " and cod_vendedor1 = " + recCodVend;
            codigoV = recCodVend;
        }

        db = BaseDAO.abreBanco();
        // Newest date first, and within a date the highest quote code first.
        String sql = "select * from orcamento_simples " + dataSql + sqlCliente + sqlSituacao + sqlVendedor
                + " order by data_orc desc, cod_orcamento desc";

        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()) {

            while (!c.isAfterLast()) {

                // Each row triggers two more queries on the same open connection, one for the
                // seller name and one for the client name and document.
                long codCli = c.getLong(c.getColumnIndexOrThrow("cod_cliente"));
                String codOrc = c.getString(c.getColumnIndexOrThrow("cod_orcamento"));
                String data = c.getString(c.getColumnIndexOrThrow("data_orc"));
                double totalPed = c.getDouble(c.getColumnIndexOrThrow("total_orc"));
                long situacao  = c.getLong(c.getColumnIndexOrThrow("situacao_orc"));
                String trans = c.getString(c.getColumnIndexOrThrow("cvtransnt"));
                String vendedor = c.getString(c.getColumnIndexOrThrow("cod_vendedor1"));
                String tipoEmissao = c.getString(c.getColumnIndexOrThrow("tipovenda_orc"));

                // Only "N" counts as not sent; any other cvtransnt value is shown as sent.
                if(trans.equals("N")) {
                    situacaoEnv = "NÃO ENVIADO";
                }else{
                    situacaoEnv = "ENVIADO";
                }

                String situacaoPed = "";

                Cursor cursorVend = db.rawQuery("select * from vendedores where cod_vendedor = '" + vendedor + "'", null);

                String nomeVed  = "";
                if(cursorVend.moveToFirst()) {
                    nomeVed = cursorVend.getString((cursorVend.getColumnIndexOrThrow("nome_ven")));
                }
                cursorVend.close();

                // Seller names longer than 25 characters are cut to their first 25 for the list.
                String maxTam = "";
                if (nomeVed.length() <= 25){
                    maxTam = nomeVed;
                }else {
                    maxTam = nomeVed.substring(0, 25);
                }

                Cursor cursorCli = db.rawQuery("Select razaosocial, cnpjcpf from clienteforn where cod_cliente = " + codCli, null);

                String descCli;
                String cnpjCpf;

                // A client code with no clienteforn row shows an empty name and document instead
                // of failing.
                if(cursorCli.moveToFirst()){
                    descCli = cursorCli.getString(cursorCli.getColumnIndexOrThrow("razaosocial"));
                    cnpjCpf = cursorCli.getString(cursorCli.getColumnIndexOrThrow("cnpjcpf"));

                    if(cnpjCpf == null){
                        cnpjCpf = "";
                    }

                }else{
                    descCli = "";
                    cnpjCpf = "";
                }
                cursorCli.close();

                // Status codes 9, 0, 8 and 2 get their own labels; every other code is shown as
                // generated.
                if (situacao == 9){
                    situacaoPed = "Cancelado";
                }else if(situacao == 0){
                    situacaoPed = "Aberto";
                }else if(situacao == 8){
                    situacaoPed = "Pendente";
                }else if(situacao == 2){
                    situacaoPed = "Convertido";
                }
                else{
                    situacaoPed = "Gerado";
                }

                String totalStr = FormatarDataValores.formatVlrCPonto(totalPed);

                // Turns the stored yyyy-MM-dd back into dd/MM/yyyy for display.
                final SimpleDateFormat sdfEntrada = new SimpleDateFormat("yyyy-MM-dd");
                final SimpleDateFormat sdfSaida = new SimpleDateFormat("dd/MM/yyyy");

                // convertendo String para Date
                Date date = sdfEntrada.parse(data);

                if(date != null){
                    data = sdfSaida.format(date);
                }

                // Example: client code 15 gives "15 | " followed by its razaosocial.
                String cliComCod = codCli + " | " + descCli;
                String tipoVenda = " ";

                // A quote whose tipovenda_orc equals the configured bonus code is tagged as bonus
                // unless it is cancelled.
                if(tipoEmissao.equals(bonif) && situacao != 9){
                    tipoVenda = "BONIFICAÇÃO";
                }

                lista.add(criarItens(cliComCod,cnpjCpf,situacaoEnv,codOrc,data,totalStr,situacaoPed,maxTam,tipoVenda));

                // Cancelled quotes go only to totalCancPed, bonus quotes to neither total.
                // Example: a normal 100, a bonus 50 and a cancelled 30 give totalGeralPed 100 and
                // totalCancPed 30.
                if(situacao != 9) {
                    if(!tipoVenda.equals("BONIFICAÇÃO"))
                        totalGeralPed += totalPed;
                }else{
                    totalCancPed += totalPed;
                }

                c.moveToNext();
            }
        }
        c.close();
        db.close();

        String vlrTotal;

        // The cancelled filter shows the cancelled sum; every other filter shows the sum of
        // non-cancelled, non-bonus quotes.
        if (rbId == R.id.radBtnPedCancelado) {
            vlrTotal = FormatarDataValores.formatVlrCPonto(totalCancPed);
        }else{
            vlrTotal = FormatarDataValores.formatVlrCPonto(totalGeralPed);
        }

        editTotalGeralConsOrc.setText(vlrTotal);

        return lista;
    }

    /**
     * Builds one list entry; the argument order must match the ItemConsultPed constructor.
     */
    private ItemConsultPed criarItens(String cli, String cnpjCpf, String trans, String ped, String data, String total, String situacao, String vendedor, String tipoVenda){
        ItemConsultPed item = new ItemConsultPed(cli, cnpjCpf, trans, ped, data, total, situacao, vendedor, tipoVenda);

        return item;
    }

    public void dialogOpcoes(){
        db = BaseDAO.abreBanco();
        String codPedido = codPedList.getText().toString(); // Pegar o valor do Texto
        // Takes the text after the last ": " and strips spaces. Example: "X: 123" gives " 123",
        // then "123"; with no ": " lastIndexOf returns -1, so the whole text is kept minus its
        // spaces.
        codigo = codPedido.substring(codPedido.lastIndexOf(": ") + 1);
        codigo = codigo.replace(" ","");

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.opcoes_orc_simples);
        dialog.setTitle("Escolha uma das Opções!");

        // The code comes from a listed row, so the first row is read without a check.
        Cursor c = db.rawQuery("select situacao_orc, cod_vendedor1, cvtransnt from orcamento_simples where cod_orcamento = " + codigo, null);
        c.moveToFirst();
        long situacao = c.getLong(c.getColumnIndexOrThrow("situacao_orc"));
        String codVendedor = c.getString(c.getColumnIndexOrThrow("cod_vendedor1"));
        String trans = c.getString(c.getColumnIndexOrThrow("cvtransnt"));
        c.close();

        // Cancel and alter are hidden for cancelled quotes and for quotes of a seller other than
        // the one searched.
        if(situacao == 9 || !codigoV.equals(codVendedor)){
            RadioButton radioBtnCancel = dialog.findViewById(R.id.radBtnCancelPed);
            radioBtnCancel.setVisibility(View.GONE);
            RadioButton radioBtnAlterar = dialog.findViewById(R.id.radBtnAltPed);
            radioBtnAlterar.setVisibility(View.GONE);
        }

        // Reopening is offered only when reabre_venda_pendente allows it, the quote is pending (8)
        // and already sent (cvtransnt not "N").
        if(reabreV.equals("N") || situacao != 8 || trans.equals("N")){
            RadioButton radioBtnReabrir = dialog.findViewById(R.id.radBtnReabreVendPed);
            radioBtnReabrir.setVisibility(View.GONE);
        }

        Button btnConfirma = (Button) dialog.findViewById(R.id.btnConfirmaOption);
        Button btnSair = (Button) dialog.findViewById(R.id.btnSairOption);
        RadioButton radioVisualizar = dialog.findViewById(R.id.radBtnVisualizarPed);
        // Preselecting view means confirming without a choice opens the preview.
        radioVisualizar.setChecked(true);

        dialog.show();

        // The click handler runs after this method has closed its connection, so each branch that
        // touches the database opens its own.
        btnConfirma.setOnClickListener(v -> {
            RadioGroup radGrupOption = (RadioGroup)dialog.findViewById(R.id.radGrupOptionPed);
            int checkedRadioBtnId = radGrupOption.getCheckedRadioButtonId();

            if (checkedRadioBtnId == R.id.radBtnVisualizarPed) {
                // The PDF is generated before VisualizarPedido starts; this screen is not
                // finished, so back returns to the list.
                OrcamentoPDF.gerarPDF(codigo,recDigitos,recQtdDecimais);
                chamarImpressao(); // Visualizar o Pedido Selecionado
            }
            else if (checkedRadioBtnId == R.id.radBtnCancelPed) {
                // The alert field is assigned before the dialog can be clicked, so both buttons
                // can dismiss it; only "Sim" goes on to cancelarPedido.
                alert = builder.setCancelable(false).setPositiveButton("Sim", (dialog1, which) -> {
                    alert.dismiss();
                    cancelarPedido();
                }).setTitle("Deseja Realmente Cancelar o Pedido?").setNegativeButton("Não", (dialog12, which) -> alert.dismiss()).create();
                alert.show();
            }
            else if (checkedRadioBtnId == R.id.radBtnClonarPed) {
                clonarPedido(); // Clonar o Pedido Selecionado
            }
            else if (checkedRadioBtnId == R.id.radBtnAltPed) {
                alterarPedido(); // Alterar o Pedido Selecionado
            }
            else if (checkedRadioBtnId == R.id.radBtnEnviarEmailPed) {
                enviarEmail(); // Enviar o Pedido Selecionado por e-mail
            }
            else if (checkedRadioBtnId == R.id.radBtnReabreVendPed) {
                db = BaseDAO.abreBanco();
                // Setting cvtransnt back to "N" makes cancelarPedido and alterarPedido accept the
                // quote again; btnCancelar then restarts the screen.
                String sql = "update orcamento_simples set cvtransnt = 'N' where cod_orcamento = " + codigo;
                db.execSQL(sql);
                db.close();
                Toast.makeText(this,"Pedido reaberto para alteração!",Toast.LENGTH_SHORT).show();
                btnCancelar(); // Reabrir o Pedido para o vendedor alterar
            }

            // The options dialog closes after any confirmation, including choices that only show
            // an alert.
            dialog.dismiss();
        });

        btnSair.setOnClickListener(v -> dialog.dismiss());

        db.close();
        dialog.show();
    }

    /**
     * Checks the sent flag again at cancel time: a quote with cvtransnt "S" is refused, anything
     * else is set to status 9 and the screen restarts.
     */
    public void cancelarPedido(){
        db = BaseDAO.abreBanco();

        Cursor c = db.rawQuery("select cvtransnt from orcamento_simples where cod_orcamento = " + codigo, null);
        c.moveToFirst();
        String trans = c.getString(c.getColumnIndexOrThrow("cvtransnt"));
        c.close();

        if (trans.equals("S")) {
            new AlertDialog.Builder(this).setMessage("Pedido já Enviado para o Servidor!").setCancelable(false).setNeutralButton("OK", null).show();
            db.close();
        }else{
            String sql = "update orcamento_simples set situacao_orc = 9 where cod_orcamento = " + codigo;
            db.execSQL(sql);
            db.close();

            Toast.makeText(this, "Pedido Cancelado com Sucesso!", Toast.LENGTH_SHORT).show();
            btnCancelar(); // Voltar para tela de consulta
        }
    }

    /**
     * Opens EnviarEmail for the selected quote and finishes this screen; it sends neither codVendA
     * nor cnpjEmp.
     */
    public void enviarEmail(){
        Intent it = new Intent(ConsultaOrcSimples.this, EnviarEmail.class);
        it.putExtra("codOrc", codigo);
        it.putExtra("usuarioA", recUser);
        it.putExtra("digitos", recDigitos);
        it.putExtra("qtddecimais", recQtdDecimais);

        startActivity(it);
        finish();
    }

    /**
     * Restarts this same activity with the original extras and finishes the current one, so the
     * list reloads with default filters and today's dates.
     */
    public void btnCancelar(){
        Intent it = new Intent(ConsultaOrcSimples.this, ConsultaOrcSimples.class);
        it.putExtra("usuarioA", recUser);
        it.putExtra("codVendA", recCodVend);
        it.putExtra("digitos", recDigitos);
        it.putExtra("qtddecimais", recQtdDecimais);
        it.putExtra("cnpjEmp", recCnpjEmp);

        startActivity(it);
        finish();
    }

    /**
     * Hands the selected quote to ClonarPedido with the same extras used to start this screen,
     * then finishes.
     */
    public void clonarPedido(){
        Intent it = new Intent(ConsultaOrcSimples.this, ClonarPedido.class);
        it.putExtra("codOrc", codigo);
        it.putExtra("usuarioA", recUser);
        it.putExtra("codVendA", recCodVend);
        it.putExtra("digitos", recDigitos);
        it.putExtra("qtddecimais", recQtdDecimais);
        it.putExtra("cnpjEmp", recCnpjEmp);

        startActivity(it);
        finish();
    }

    /**
     * Editing is refused for a sent quote, and also while the logged seller has a quote with
     * cod_cliente 0, whose number is shown instead; otherwise the editor chosen by tela_simples
     * opens.
     */
    public void alterarPedido(){

        db = BaseDAO.abreBanco();
        Cursor c = db.rawQuery("select cvtransnt from orcamento_simples where cod_orcamento = " + codigo, null);
        c.moveToFirst();
        String trans = c.getString(c.getColumnIndexOrThrow("cvtransnt"));
        c.close();

        if (trans.equals("S")) {
            new AlertDialog.Builder(this).setMessage("Pedido já Enviado para o Servidor!").setCancelable(false).setNeutralButton("OK", null).show();
        }else {

            // Uses recCodVend, not codigoV, so a supervisor is blocked only by their own
            // unfinished quote.
            Cursor c2 = db.rawQuery("select * from orcamento_simples where cod_cliente = 0 and cod_vendedor1 = " + recCodVend, null);
            int verPedAberto = c2.getCount();
            if(verPedAberto > 0){
                c2.moveToFirst();
                String numPed = c2.getString(c2.getColumnIndexOrThrow("cod_orcamento"));
                c2.close();
                new AlertDialog.Builder(this).setMessage("Pedido " + numPed + " em Aberto. Acessar Tela de Emissão de Pedido para Finalizá-lo!").setCancelable(false).setNeutralButton("OK", null).show();
            }else{
                c2.close();
                Intent it;

                if(telaSimples.equals("S"))
                    it = new Intent(ConsultaOrcSimples.this, OrcamentoSimplesUI.class);
                else
                    it = new Intent(ConsultaOrcSimples.this, OrcamentoCompletoUI.class);

                it.putExtra("codOrc", codigo);
                it.putExtra("usuarioA", recUser);
                it.putExtra("codVendA", recCodVend);
                it.putExtra("digitos", recDigitos);
                it.putExtra("qtddecimais", recQtdDecimais);
                it.putExtra("cnpjEmp", recCnpjEmp);
                // The order screens read the client from codCli and razaoCli when visits are on.
                Cursor c3 = db.rawQuery("select o.cod_cliente, c.razaosocial from orcamento_simples o left join clienteforn c"
                        + " on c.cod_cliente = o.cod_cliente where o.cod_orcamento = ?", new String[]{codigo});
                // The left join keeps the row when the client is missing, in which case razaoCli
                // is null.
                c3.moveToFirst();
                it.putExtra("codCli", c3.getString(0));
                it.putExtra("razaoCli", c3.getString(1));
                c3.close();

                startActivity(it);
                finish();
            }
        }
        db.close();
    }

    /**
     * Does not finish, so returning from VisualizarPedido lands back on this list.
     */
    public void chamarImpressao(){
        Intent it = new Intent(ConsultaOrcSimples.this, VisualizarPedido.class);
        it.putExtra("codOrc", codigo);

        startActivity(it);
    }

    /**
     * Clears the total, the list and the client field before opening ConsultaCliente with request
     * code 1 for a picked client.
     */
    public void imgBtnConsultaCli_click(View v){
        try{
            totalGeralPed = 0;
            editTotalGeralConsOrc.setText("");
            editTotalGeralConsOrc.setHint("0,00");
            listConsPed.setAdapter(null);
            // Limpa o cliente antes de uma nova consulta
            editConsultaCli.setText("");
            Intent it = new Intent(ConsultaOrcSimples.this, ConsultaCliente.class);
            it.putExtra("usuarioA", recUser);
            it.putExtra("codVendA", recCodVend);
            it.putExtra("testeClick", "teste");
            startActivityForResult(it, 1);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try{
            // requestCode and resultCode are not checked; when no intent comes back, the exception
            // is only logged and the client field stays empty.
            editConsultaCli.setText(intent.getExtras().getString("cliente"));
        }catch(Exception ex){
            ex.printStackTrace(); // Imprime onde ocorre erro na execução
        }
    }

    /**
     * Matches razaosocial anywhere in the text, under the same inactive client filter as searches,
     * and replaces the dropdown adapter on each call.
     */
    public void autoCompleteCliConsulta(){

        db = BaseDAO.abreBanco();
        Cursor c = db.rawQuery("select razaosocial from clienteforn where razaosocial like ? " + verCliInat + orderBy, new String[]{"%" + txtDescCli + "%"});

        try {

            ArrayList<String> dados = new ArrayList<String>();//Lista de nome através do Cursor
            while (c.moveToNext()){
                dados.add(c.getString(0));//passa o nome para dentro da lista
            }
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_dropdown, dados);

            editConsultaCli.setAdapter(adapter); //Coloca ao selecionar a descrição no campo
            c.close();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Suggests active sellers whose name contains the typed text; the connection is closed before
     * the adapter is set.
     */
    public void autoCompleteVend(){

        db = BaseDAO.abreBanco();
        Cursor c1 = db.rawQuery("select nome_ven from vendedores where nome_ven like ? and situacao = 'A'", new String[]{"%" + txtDescVend + "%"});
        ArrayList<String> dadosCli = new ArrayList<String>();//Lista de nome através do Cursor
        while (c1.moveToNext()){
            dadosCli.add(c1.getString(0));//passa o nome para dentro da lista
        }
        c1.close();
        db.close();

        ArrayAdapter adapterC = new ArrayAdapter(this, R.layout.simple_dropdown, dadosCli);

        editVendedor.setAdapter(adapterC); //Coloca ao selecionar a descrição no campo
    }

    /**
     * Only a supervisor gets the seller picker; for anyone else this click does nothing.
     */
    public void imgBtnConsVendOrc_click(View v){

        if(supervisor.equals("S")) {

            // Cleared so opening the picker again does not duplicate the names.
            itenslistVend.clear();

            Dialog dialogConsV = new Dialog(this);  // Criando um Dialog
            dialogConsV.setContentView(R.layout.consulta_dialog);  // Colocando um layout no Dialog
            dialogConsV.setTitle("Consulta Vendedor!");  // Colocando um Título para o Dialog

            Button btnSairDialog = (Button) dialogConsV.findViewById(R.id.btnSairDialog); // Pegando o Botão do Dialog através do Id
            ListView listaDialog = (ListView) dialogConsV.findViewById(R.id.listDialog);  // Pegando a Lista do Dialog através do Id

            db = BaseDAO.abreBanco();  //Abrindo o banco para consulta
            Cursor cursor = db.rawQuery("select * from vendedores where situacao = 'A'", null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String nomeV = cursor.getString(cursor.getColumnIndexOrThrow("nome_ven"));

                    Map<String, String> mapV = new HashMap<String, String>(2);
                    mapV.put("campo1", nomeV); //Inserindo no Map o valor campo1
                    itenslistVend.add(mapV); //Inserindo na lista cada item do model da lista

                    cursor.moveToNext();
                }
            }
            cursor.close();

            //Cria um SimpleAdapter contendo os dados do Map
            adapter = new SimpleAdapter(this, itenslistVend, R.layout.row_consulta_dialog, new String[]{"campo1"}, new int[]{R.id.txtListDialog});

            listaDialog.setAdapter(adapter);

            db.close();   //Fechando o Banco

            // Picking a name fills the seller field, moves focus to the search button and closes
            // the dialog.
            listaDialog.setOnItemClickListener((parent, view, position, id) -> {
                String campoItem1 = ((TextView) view.findViewById(R.id.txtListDialog)).getText().toString();
                editVendedor.setText(campoItem1);
                btnPesquisar.requestFocus();
                dialogConsV.dismiss();
            });

            btnSairDialog.setOnClickListener(v1 -> dialogConsV.dismiss());
            dialogConsV.show();
        }
    }

    /**
     * Gaining focus moves the cursor to the end of existing text; losing focus with text runs the
     * matching validation.
     */
    public void onFocus(){
        editConsultaCli.setOnFocusChangeListener((view, b) -> {

            if(b){
                if(!editConsultaCli.getText().toString().equals("")){
                    editConsultaCli.setSelection(editConsultaCli.getText().length());
                }
            }
            else{
                if(!editConsultaCli.getText().toString().equals("")){
                    validaCampoCliente();
                }
            }

        });

        editVendedor.setOnFocusChangeListener((view, b) -> {

            if(b){
                if(!editVendedor.getText().toString().equals("")){
                    editVendedor.setSelection(editVendedor.getText().length());
                }
            }
            else{
                if(!editVendedor.getText().toString().equals("")){
                    validaCampoVend();
                }
            }

        });
    }

    /**
     * Accepts only an exact razaosocial match under verCliInat; otherwise alerts and clears.
     * Rewriting the same text fires the TextWatcher again, which reruns the autocomplete query for
     * names of two or more characters.
     */
    public void validaCampoCliente(){

        db = BaseDAO.abreBanco();

        try {
            String nome = editConsultaCli.getText().toString();
            Cursor cursor = db.rawQuery("select razaosocial from clienteforn where razaosocial = ?" + verCliInat, new String[]{nome});

            if (cursor.getCount() != 0){
                //Preenche os dados do cliente
                editConsultaCli.setText(nome);
                cursor.close();
            }else{
                cursor.close();
                new AlertDialog.Builder(this).setMessage("Cliente não Localizado!").setCancelable(false).setNeutralButton("OK", null).show();
                editConsultaCli.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Checks the name against all sellers, active or not, so an inactive name passes here but
     * still gives an empty search in geraConsultPed.
     */
    public void validaCampoVend(){

        db = BaseDAO.abreBanco();

        try {
            String nomeV = editVendedor.getText().toString();
            Cursor cursor = db.rawQuery("select * from vendedores where nome_ven = ?", new String[]{nomeV});

            if (cursor.moveToFirst()){
                cursor.close();
            }else{
                cursor.close();
                new AlertDialog.Builder(this).setMessage("Vendedor não Localizado!").setCancelable(false).setNeutralButton("OK", null).show();
                editVendedor.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    /**
     * Behaves like the system back button.
     */
    public void imgBtnSairConsPed_click(View v){
        super.onBackPressed();
    }

}
