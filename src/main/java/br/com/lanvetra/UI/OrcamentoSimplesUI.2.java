package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for entering a simple quote: header, items and totals. The activity itself is the
 * item-selected listener for the price-table and sale-type spinners. The two D/A spinners get
 * their own listeners in carregaInterface.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener {

    EditText editNumPed, editDataPed, editEmbalagem,
            editQtdEmbOrTip, editTotalVenda, editObservacaoPed,
            editQtdProdPedItem, editVlrTabProdPedItem, editVlrUnitProdPedItem,
            editVlrTotalProdPedItem, editEstProdPed, editUndProdPed,
            editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem,
            editPercDescAcresTotalVenda, editVlrDescAcresTotalVenda,
            editVlrTotalProdPed, editTotalDescAcresProdPed,
            editTotalLiqProdPed, editCodCondPgtoPed,
            editCodFormVendPed;
    AutoCompleteTextView editCodProdPed, editDescrProdPed, editDescrCondPgtoPed,
            editDescrFormVendPed, editCodCliPed, editDescrClientePed;
    RadioButton rdButtonConfirmado, rdButtonPendente;
    RadioGroup radGrupSitPedido;
    Spinner spnTabPrecoProdPed, spnDescAcresProdPedItem, spnTipoVenda, spnDescAcresTotalVenda;
    ImageButton imgPesqFV, imgBtnDescExt;
    Button btnFecharItens, btnGravarAlterarItem, btnFinalizarPed, btnNovo;
    TextView textQtdEmbOrTip, textEmbalagem, textFantasiaCliente, textEstProd,
            textVlrTabela, textDescrFormVend, textDescAcreItem;
    /**
     * Each parameter block in carregaInterface opens its own handle with BaseDAO.abreBanco and
     * closes it before the next block reassigns this field.
     */
    SQLiteDatabase db;
    ListView listItensPed;
    OrcamentoSimplesDAO orcSDAO;
    OrcamentoSimplesItensDAO orcIDAO;
    OrcamentoSimplesItensPOJO orcIPOJO;
    OrcamentoSimplesPOJO orcSPOJO;
    List<Map<String, String>> itensProdPed, itensFormVend, itensCondPgto;
    Date date;
    DateFormat formatter;
    AlertDialog.Builder builder, builderQtdVir, builderMsg,
            builderCod, builderListNull, builderT,
            builderZ, builderI, builderN, builderTE, builderVlTab, builderDupVenc,
            builderTab, builderMsgCondPgto, builderVenC;
    /**
     * Fields set to "" here are read before anything else may set them. An empty verCliInat adds
     * no filter, an empty orderBy adds no ordering, and an empty tipo* code means no payment form
     * is mapped for that sale type. naoTesta starts as "" so the client lookup runs until it
     * becomes "N". The other fields stay null until carregaInterface assigns them.
     */
    String recUser, recCnpjEmp, recCodVend, verCliInat = "", txtCodProd, txtDescProd, txtDescFormVend, txtDescCond,
            txtDescCli, bloqProdDupli, bloqueiaDia, prodAut, utilAtend,
            naoTesta = "", usatp, recDigitos, vendRestrito, util_mult_vend, recQtdDecimais, programaPed,
            bloqMultEmb, gridProd, buscaEst, orderBy = "", descUnit, testaEstoque, testaVendedor, modDescExtra,
            testeTPV, blqVdPend, testePV, tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "";
    int tabelaPadrao;
    /**
     * Position 0 is "D" and position 1 is "A". Both D/A spinners use this array, so their
     * positions mean the same thing.
     */
    String[] descOrAcresc = {"D", "A"};
    /**
     * The leading digit of each label matches the tipovenda_orc codes "1".."4" read from
     * parametros_web, which fill tipoOrc, tipoBonif, tipoTroca and tipoNota.
     */
    String[] tipoVenda = {"1 - Orçamento", "2 - Bonificação", "3 - Troca", "4 - Nota Fiscal"};

    /**
     * Builds the whole screen from intent extras and the local parameter tables. Parameters are
     * read before the layout and lock rules that depend on them. Spinners and watchers are wired
     * next, and spinnerTabPreco, onFocus and pedidoAberto run last. Every parameter query reads
     * only the first row and expects one to exist; getString on an empty cursor throws.
     */
    public void carregaInterface() {
        date = FormatarDataValores.getDate();
        recDigitos = getIntent().getStringExtra("digitos");
        recQtdDecimais = getIntent().getStringExtra("qtddecimais");
        recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
        // Changes the default locale for the whole process, not just this screen, and does it
        // before the date formatter below is built.
        Locale.setDefault(new Locale("pt", "BR"));
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        orcSDAO = new OrcamentoSimplesDAO(this);
        orcSPOJO = new OrcamentoSimplesPOJO();
        orcIDAO = new OrcamentoSimplesItensDAO(this);
        orcIPOJO = new OrcamentoSimplesItensPOJO();
        recCodVend = getIntent().getStringExtra("codVendA");
        recUser = getIntent().getStringExtra("usuarioA");
        itensProdPed = new ArrayList<>();
        itensFormVend = new ArrayList<>();
        itensCondPgto = new ArrayList<>();
        builder = new AlertDialog.Builder(this);
        builderQtdVir = new AlertDialog.Builder(this);
        builderCod = new AlertDialog.Builder(this);
        builderMsg = new AlertDialog.Builder(this);
        builderListNull = new AlertDialog.Builder(this);
        builderT = new AlertDialog.Builder(this);
        builderZ = new AlertDialog.Builder(this);
        builderI = new AlertDialog.Builder(this);
        builderN = new AlertDialog.Builder(this);
        builderTE = new AlertDialog.Builder(this);
        builderVlTab = new AlertDialog.Builder(this);
        builderTab = new AlertDialog.Builder(this);
        builderDupVenc = new AlertDialog.Builder(this);
        builderMsgCondPgto = new AlertDialog.Builder(this);
        builderVenC = new AlertDialog.Builder(this);
        btnGravarAlterarItem = findViewById(R.id.btnGravarAlterarItem);
        btnFecharItens = findViewById(R.id.btnFecharItem);
        btnFecharItens.setEnabled(false);
        btnFinalizarPed = findViewById(R.id.btnFinalizarPed);
        btnFinalizarPed.setEnabled(true);
        btnNovo = findViewById(R.id.btnNovoPed);
        listItensPed = findViewById(R.id.listViewItensPed);
        imgBtnDescExt = findViewById(R.id.imgBtnDescrExtra);
        imgPesqFV = findViewById(R.id.imgBtnConsultFVendPed);
        editDataPed = findViewById(R.id.editDataPed);
        editDataPed.setText(FormatarDataValores.getDateBrBarra());
        //TRAVA O ACESSO
        editDataPed.setClickable(false);
        editDataPed.setLongClickable(false);
        editDataPed.setFocusable(false);
        editNumPed = findViewById(R.id.editNumPed);
        editNumPed.setClickable(false);
        editNumPed.setLongClickable(false);
        editNumPed.setFocusable(false);
        editCodProdPed = findViewById(R.id.editCodProdPed);
        editCodProdPed.setHint("Código");
        editCodProdPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editCodProdPed.requestFocus();//deixa sempre em foco
        editDescrProdPed = findViewById(R.id.editDescrProdPed);
        editDescrProdPed.setHint("Produto");
        editDescrProdPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editUndProdPed = findViewById(R.id.editUndProdPed);
        //TRAVA O ACESSO
        editUndProdPed.setHint("Und");
        editUndProdPed.setClickable(false);
        editUndProdPed.setLongClickable(false);
        editUndProdPed.setFocusable(false);
        textEstProd = findViewById(R.id.textEstProdPed);
        textEmbalagem = findViewById(R.id.textEmbalagemProdPed);
        textQtdEmbOrTip = findViewById(R.id.textQtdEmbOrTipProdPed);
        textDescrFormVend = findViewById(R.id.textFormVendPed);
        textDescAcreItem = findViewById(R.id.textDescAcresProdPedItem);
        textVlrTabela = findViewById(R.id.textVlrTabProdPedItem);
        textFantasiaCliente = findViewById(R.id.textClientePed);
        textFantasiaCliente.setText(getString(R.string.txtCliente));
        editEstProdPed = findViewById(R.id.editEstProdPed);
        editEstProdPed.setClickable(false);
        editEstProdPed.setLongClickable(false);
        editEstProdPed.setFocusable(false);
        editEmbalagem = findViewById(R.id.editEmbalagemProdPed);
        editEmbalagem.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        //TRAVA O ACESSO
        editEmbalagem.setClickable(false);
        editEmbalagem.setLongClickable(false);
        editEmbalagem.setFocusable(false);
        editQtdEmbOrTip = findViewById(R.id.editQtdEmbOrTipProdPed);
        editQtdEmbOrTip.setHint("0,00");
        //TRAVA O ACESSO
        editQtdEmbOrTip.setClickable(false);
        editQtdEmbOrTip.setLongClickable(false);
        editQtdEmbOrTip.setFocusable(false);
        editQtdProdPedItem = findViewById(R.id.editQtdProdPedItem);
        editQtdProdPedItem.setHint("0,00");
        editQtdProdPedItem.setHint("Qtde");
        editVlrTabProdPedItem = findViewById(R.id.editVlrTabProdPedItem);
        editVlrTabProdPedItem.setHint("0,00");
        editPercDescAcresProdPedItem = findViewById(R.id.editPercDescAcresProdPedItem);
        editPercDescAcresProdPedItem.setHint("% D/A");
        editVlrDescAcresProdPedItem = findViewById(R.id.editVlrDescAcresProdPedItem);
        editVlrDescAcresProdPedItem.setHint("R$ D/A");
        editVlrUnitProdPedItem = findViewById(R.id.editVlrUnitProdPedItem);
        editVlrUnitProdPedItem.setHint("0,00");
        editVlrTotalProdPedItem = findViewById(R.id.editVlrTotalProdPedItem);
        editVlrTotalProdPedItem.setHint("0,00");
        //TRAVA O ACESSO
        editVlrTotalProdPedItem.setClickable(false);
        editVlrTotalProdPedItem.setLongClickable(false);
        editVlrTotalProdPedItem.setFocusable(false);
        editVlrTotalProdPed = findViewById(R.id.editVlrTotalProdPed);
        editVlrTotalProdPed.setHint("0,00");
        //TRAVA O ACESSO
        editVlrTotalProdPed.setClickable(false);
        editVlrTotalProdPed.setLongClickable(false);
        editVlrTotalProdPed.setFocusable(false);
        editTotalDescAcresProdPed = findViewById(R.id.editTotalDescAcrescProdPed);
        editTotalDescAcresProdPed.setHint("0,00");
        //TRAVA O ACESSO
        editTotalDescAcresProdPed.setClickable(false);
        editTotalDescAcresProdPed.setLongClickable(false);
        editTotalDescAcresProdPed.setFocusable(false);
        editTotalLiqProdPed = findViewById(R.id.editTotalLiqProdPed);
        editTotalLiqProdPed.setHint("0,00");
        //TRAVA O ACESSO
        editTotalLiqProdPed.setClickable(false);
        editTotalLiqProdPed.setLongClickable(false);
        editTotalLiqProdPed.setFocusable(false);
        editCodFormVendPed = findViewById(R.id.editCodFormVendPed);
        editCodFormVendPed.setHint("Código");
        //TRAVA O ACESSO
        editCodFormVendPed.setClickable(false);
        editCodFormVendPed.setLongClickable(false);
        editCodFormVendPed.setFocusable(false);
        editDescrFormVendPed = findViewById(R.id.editDescrFormVendPed);
        editDescrFormVendPed.setHint("Forma da Venda");
        editDescrFormVendPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editCodCondPgtoPed = findViewById(R.id.editCodCondPgtoPed);
        editCodCondPgtoPed.setHint("Código");
        //TRAVA O ACESSO
        editCodCondPgtoPed.setClickable(false);
        editCodCondPgtoPed.setLongClickable(false);
        editCodCondPgtoPed.setFocusable(false);
        editDescrCondPgtoPed = findViewById(R.id.editDescrCondPgtoPed);
        editDescrCondPgtoPed.setHint("Condição de Pagamento");
        editDescrCondPgtoPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editPercDescAcresTotalVenda = findViewById(R.id.editPercDescAcresTotalVenda);
        editPercDescAcresTotalVenda.setHint("% D/A");
        editVlrDescAcresTotalVenda = findViewById(R.id.editVlrDescAcresTotalVenda);
        editVlrDescAcresTotalVenda.setHint("R$ D/A");
        editTotalVenda = findViewById(R.id.editTotalVenda);
        editTotalVenda.setHint("0,00");
        //TRAVA O ACESSO
        editTotalVenda.setClickable(false);
        editTotalVenda.setLongClickable(false);
        editTotalVenda.setFocusable(false);
        editCodCliPed = findViewById(R.id.editCodClientePed);
        editCodCliPed.setHint("Código");
        editCodCliPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editDescrClientePed = findViewById(R.id.editDescrClientePed);
        editDescrClientePed.setHint("Cliente");
        editDescrClientePed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editObservacaoPed = findViewById(R.id.editObservacaoPed);
        editObservacaoPed.setHint("Observação");
        editObservacaoPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editObservacaoPed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(240)});//SETAR TAMANHO PADRÃO 240 CARACTERES
        rdButtonConfirmado = findViewById(R.id.radBtnConfirmado);
        // A new quote starts as confirmed.
        rdButtonConfirmado.setChecked(true);
        rdButtonPendente = findViewById(R.id.radBtnPendente);
        radGrupSitPedido = findViewById(R.id.radGrupSitPedido);
        spnTabPrecoProdPed = findViewById(R.id.spnTabPrecoProdPed);
        // This spinner and spnTipoVenda report to this activity's onItemSelected.
        spnTabPrecoProdPed.setOnItemSelectedListener(this);
        spnTipoVenda = findViewById(R.id.spnTipoVenda);
        spnTipoVenda.setOnItemSelectedListener(this);
        ArrayAdapter<String> tpVendas = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tipoVenda);
        tpVendas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTipoVenda.setAdapter(tpVendas);
        spnDescAcresProdPedItem = findViewById(R.id.spnDescAcresProdPedItem);
        spnDescAcresProdPedItem.setOnItemSelectedListener(this);
        //Spinner Desconto ou Acréscimo do Item
        ArrayAdapter<String> spinnDescAcresProdPedItem = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, descOrAcresc);
        spinnDescAcresProdPedItem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDescAcresProdPedItem.setAdapter(spinnDescAcresProdPedItem);
        spnDescAcresProdPedItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Sets the flag to "V" before calculaPercDescAcresItem runs; carregaInterface
                // resets it to "" near its end.
                testePV = "V";
                calculaPercDescAcresItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spnDescAcresTotalVenda = findViewById(R.id.spnDescAcresTotalVenda);
        //Spinner Desconto ou Acréscimo Total Do Pedido
        ArrayAdapter<String> spinnDescAcresTotalVenda = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, descOrAcresc);
        spinnDescAcresTotalVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDescAcresTotalVenda.setAdapter(spinnDescAcresTotalVenda);
        spnDescAcresTotalVenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Sets the flag to "V" before calculaPercDescAcresPed runs; carregaInterface
                // resets it to "" near its end.
                testeTPV = "V";
                calculaPercDescAcresPed();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //================================================================================================================================
        // PARÂMETROS DE CADASTROS
        //================================================================================================================================
        db = BaseDAO.abreBanco();
        // Requires a vendedores row for recCodVend. With none, moveToFirst fails and the getString
        // below throws.
        Cursor cBloqueiaVendedor = db.rawQuery("select bloqueiav_ven from vendedores where cod_vendedor = ?", new String[]{recCodVend});
        cBloqueiaVendedor.moveToFirst();
        testaVendedor = cBloqueiaVendedor.getString(cBloqueiaVendedor.getColumnIndexOrThrow("bloqueiav_ven"));
        cBloqueiaVendedor.close();
        Cursor cursor = db.rawQuery("select grid_produto, prodautom_par from parametros_cadastro", null);
        cursor.moveToFirst();
        gridProd = cursor.getString(cursor.getColumnIndexOrThrow("grid_produto"));
        prodAut = cursor.getString(cursor.getColumnIndexOrThrow("prodautom_par"));
        cursor.close();
        db.close();
        //================================================================================================================================
        // PARÂMETROS WEB
        //================================================================================================================================
        db = BaseDAO.abreBanco();
        cursor = db.rawQuery("select * from parametros_web_tab", null);
        cursor.moveToFirst();
        buscaEst = cursor.getString(cursor.getColumnIndexOrThrow("busca_estoque"));
        bloqueiaDia = cursor.getString(cursor.getColumnIndexOrThrow("bloqueia_dia"));
        vendRestrito = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend"));
        util_mult_vend = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend_mult"));

        // An empty or "P" vendor setting defers to the global bloqueiav_par; any other vendor
        // value overrides it. A null bloqueiav_ven would throw here.
        if (testaVendedor.equals("") || testaVendedor.equals("P")) {
            testaEstoque = cursor.getString(cursor.getColumnIndexOrThrow("bloqueiav_par"));
        } else
            testaEstoque = testaVendedor;
        String verCliInativo = cursor.getString(cursor.getColumnIndexOrThrow("ver_cli_inativo"));
        String alterVlPr = cursor.getString(cursor.getColumnIndexOrThrow("altervlpr_par"));
        blqVdPend = cursor.getString(cursor.getColumnIndexOrThrow("blq_venda_pendente"));
        // When parametros_web_tab has no envialocal_par column, getColumnIndexOrThrow throws and
        // utilAtend falls back to "N".
        try {
            utilAtend = cursor.getString(cursor.getColumnIndexOrThrow("envialocal_par"));
        } catch (Exception up) {
            utilAtend = "N";
        }
        cursor.close();
        //================================================================================================================================
        // PROGRAMA QUE EXECUTA PEDIDOS
        //================================================================================================================================
        cursor = db.rawQuery("select * from empresa", null);
        cursor.moveToFirst();
        // Only the first empresa row counts; its prog_emissao decides below whether orderBy is
        // set.
        programaPed = cursor.getString(cursor.getColumnIndexOrThrow("prog_emissao"));
        cursor.close();

        // FORMA DE PAGAMENTO DE CADA TIPO DE VENDA
        cursor = db.rawQuery("select * from parametros_web", null);
        // Each row maps one sale type to a payment form code. A later row with the same type
        // overwrites an earlier one, codes outside "1".."4" are ignored, and a type with no row
        // keeps its initial "". A null tipovenda_orc makes the switch throw.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // This local shadows the tipoVenda label array field for the rest of the loop
                // body.
                String tipoVenda = cursor.getString(cursor.getColumnIndexOrThrow("tipovenda_orc"));
                String codFormaPgto = cursor.getString(cursor.getColumnIndexOrThrow("cod_formapgto"));
                switch (tipoVenda) {
                    case "1":
                        tipoOrc = codFormaPgto;
                        break;
                    case "2":
                        tipoBonif = codFormaPgto;
                        break;
                    case "3":
                        tipoTroca = codFormaPgto;
                        break;
                    case "4":
                        tipoNota = codFormaPgto;
                        break;
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        //fechando banco
        db.close();
        // Every program other than "MOISES" gets the ordering clause; its leading space lets it be
        // appended directly to a query.
        if (!programaPed.equals("MOISES")) {
            orderBy = " order by (razaosocial or nomefant) ";
        }
        // Only "N" adds a filter. The clause starts with " and", so it must follow an existing
        // where condition, and it drops rows whose situacao is 'I', 'B' or 'F'.
        if (verCliInativo.equals("N"))
            verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
        //---------------------------------------------------------------------------------------------------------------------------------
        // CARREGA O LAYOUT DO PEDIDOS POR PRODUTO  DA GRID E COM NO ESTOQUE
        //---------------------------------------------------------------------------------------------------------------------------------
        if (gridProd.equals("E")) {
            // With grid "E", only buscaEst "N" changes the layout: the stock widgets are hidden
            // and packaging and quantity per package get fixed widths. With any other buscaEst the
            // layout stays as inflated.
            if (buscaEst.equals("N")) {
                //TRABALHA COM TIPO DE PRODUTO DA EMPRESA E NA GIRD ESTOQUE
                textEstProd.setVisibility(View.GONE);
                editEstProdPed.setVisibility(View.GONE);
                float scaleDT = getResources().getDisplayMetrics().density;
                // Converts dp to pixels, rounding to nearest. At density 2.625, 80dp gives 210 +
                // 0.5 = 210.5, which becomes 210 px. 38dp gives 99.75 + 0.5 = 100.25, which
                // becomes 100 px.
                int dpAsPixelsWT = (int) (80 * scaleDT + 0.5f);
                int dpAsPixelsHT = (int) (38 * scaleDT + 0.5f);
                LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(dpAsPixelsWT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                LinearLayout.LayoutParams layoutParamsText2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                LinearLayout.LayoutParams layoutParamsEdit = new LinearLayout.LayoutParams(dpAsPixelsWT, dpAsPixelsHT, 1.5f);
                textEmbalagem.setText(getString(R.string.textEmbalagem));
                textEmbalagem.setLayoutParams(layoutParamsText);
                textQtdEmbOrTip.setText(getString(R.string.textQtdeEmb));
                textQtdEmbOrTip.setLayoutParams(layoutParamsText2);
                editEmbalagem.setLayoutParams(layoutParamsEdit);
                editQtdEmbOrTip.setLayoutParams(layoutParamsEdit);
            }

        } else {
            //---------------------------------------------------------------------------------------------------------------------------------
            // CARREGA O LAYOUT DO PEDIDOS POR PRODUTO PARA  A GRID POR TIPO
            //---------------------------------------------------------------------------------------------------------------------------------
            if (gridProd.equals("T")) {
                // Grid "T" reuses the quantity-per-package field to show the type and always hides
                // packaging. The stock field stays visible only when buscaEst is "S".
                if (buscaEst.equals("S")) {
                    float scaleDT = getResources().getDisplayMetrics().density;
                    int dpAsPixelsWT = (int) (10 * scaleDT + 0.5f);
                    int dpAsPixelsH = (int) (38 * scaleDT + 0.5f);
                    LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(dpAsPixelsWT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                    LinearLayout.LayoutParams layoutParamsEdit = new LinearLayout.LayoutParams(dpAsPixelsWT, dpAsPixelsH, 1.5f);
                    textEstProd.setText(getString(R.string.textEstoque));
                    textQtdEmbOrTip.setText(getString(R.string.textTipo));
                    textQtdEmbOrTip.setLayoutParams(layoutParamsText);
                    editQtdEmbOrTip.setHint("");
                    editQtdEmbOrTip.setLayoutParams(layoutParamsEdit);
                    editEstProdPed.setLayoutParams(layoutParamsEdit);
                    textEmbalagem.setVisibility(View.GONE);
                    editEmbalagem.setVisibility(View.GONE);
                } else {
                    int dpAsPixels = (int) (38 * getResources().getDisplayMetrics().density + 0.5f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels);
                    textEstProd.setVisibility(View.GONE);
                    editEstProdPed.setVisibility(View.GONE);
                    textEmbalagem.setVisibility(View.GONE);
                    editEmbalagem.setVisibility(View.GONE);
                    textQtdEmbOrTip.setText(getString(R.string.textTipo));
                    textQtdEmbOrTip.setPadding(0, 0, 0, 0);
                    editQtdEmbOrTip.setHint("");
                    editQtdEmbOrTip.setLayoutParams(layoutParams);
                }
            } else {
                //OPÇÃO DE BUSCAR ESTOQUE
                if (buscaEst.equals("S")) {
                    // For any grid other than "E" or "T" with buscaEst "S", the stock field takes
                    // the layout_height_editText dimension as its height. getDimension returns
                    // pixels as a float and the cast truncates.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.layout_height_editText));
                    textEstProd.setText(getString(R.string.textEstoque));
                    editEstProdPed.setLayoutParams(layoutParams);
                    textEmbalagem.setVisibility(View.GONE);
                    textQtdEmbOrTip.setVisibility(View.GONE);
                } else {
                    // Without stock lookup on this grid, all stock, packaging and type widgets are
                    // hidden.
                    textEstProd.setVisibility(View.GONE);
                    textEmbalagem.setVisibility(View.GONE);
                    textQtdEmbOrTip.setVisibility(View.GONE);
                    editEstProdPed.setVisibility(View.GONE);
                    editEmbalagem.setVisibility(View.GONE);
                    editQtdEmbOrTip.setVisibility(View.GONE);
                }
            }
        }
        //----------------------------------------------------------------------------------------------------------------------------------
        //PARÂMETROS DE VENDAS
        //----------------------------------------------------------------------------------------------------------------------------------
        db = BaseDAO.abreBanco();
        // First row of parametros_vendas. These flags decide which payment, discount and price
        // fields stay editable.
        cursor = db.rawQuery("select * from parametros_vendas", null);
        cursor.moveToFirst();
        usatp = cursor.getString(cursor.getColumnIndexOrThrow("usatipopagto"));
        String utilizaQualDesconto = cursor.getString(cursor.getColumnIndexOrThrow("utilizaqualdesconto_par"));
        descUnit = cursor.getString(cursor.getColumnIndexOrThrow("descunitv_par"));
        String alterVlTotal = cursor.getString(cursor.getColumnIndexOrThrow("altervltotal"));
        bloqProdDupli = cursor.getString(cursor.getColumnIndexOrThrow("bloq_prod_dupli"));
        bloqMultEmb = cursor.getString(cursor.getColumnIndexOrThrow("blo_mul_emb"));
        cursor.close();
        db.close();


        // "N" hides the whole form-of-sale picker: search button, label, code and description.
        if (usatp.equals("N")) {
            imgPesqFV.setVisibility(View.GONE);
            textDescrFormVend.setVisibility(View.GONE);
            editCodFormVendPed.setVisibility(View.GONE);
            editDescrFormVendPed.setVisibility(View.GONE);
        }
        //utiliza desconto unitário
        if (descUnit.equals("S")) {
            // Item discount mode: "P" leaves only the percent editable, "V" leaves only the value,
            // and any other value leaves both editable. When descUnit is not "S", the D/A spinner
            // and both fields are locked.
            if (utilizaQualDesconto.equals("P")) {
                editVlrDescAcresProdPedItem.setClickable(false);
                editVlrDescAcresProdPedItem.setLongClickable(false);
                editVlrDescAcresProdPedItem.setFocusable(false);
            } else {
                if (utilizaQualDesconto.equals("V")) {
                    editPercDescAcresProdPedItem.setClickable(false);
                    editPercDescAcresProdPedItem.setLongClickable(false);
                    editPercDescAcresProdPedItem.setFocusable(false);
                }
            }
        } else {
            spnDescAcresProdPedItem.setClickable(false);
            spnDescAcresProdPedItem.setLongClickable(false);
            spnDescAcresProdPedItem.setFocusable(false);
            editPercDescAcresProdPedItem.setClickable(false);
            editPercDescAcresProdPedItem.setLongClickable(false);
            editPercDescAcresProdPedItem.setFocusable(false);
            editVlrDescAcresProdPedItem.setClickable(false);
            editVlrDescAcresProdPedItem.setLongClickable(false);
            editVlrDescAcresProdPedItem.setFocusable(false);
        }
        //se o desconto vier P (percentual), o campo em valores é desabilitado
        if (utilizaQualDesconto.equals("P")) {
            // The order-level discount follows the same "P"/"V" rule whatever descUnit says.
            editVlrDescAcresTotalVenda.setClickable(false);
            editVlrDescAcresTotalVenda.setLongClickable(false);
            editVlrDescAcresTotalVenda.setFocusable(false);
        } else {
            if (utilizaQualDesconto.equals("V")) {
                editPercDescAcresTotalVenda.setClickable(false);
                editPercDescAcresTotalVenda.setLongClickable(false);
                editPercDescAcresTotalVenda.setFocusable(false);
            }
        }
        //Altera o valor do produto
        if (alterVlPr.equals("N")) {
            // "N" locks the table price. Any other value keeps it editable and adds the
            // dot-to-comma watcher.
            editVlrTabProdPedItem.setClickable(false);
            editVlrTabProdPedItem.setLongClickable(false);
            editVlrTabProdPedItem.setFocusable(false);
        } else {
            editVlrTabProdPedItem.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                    try {
                        // String.replace swaps every '.' at once, so "12.50" becomes "12,50" to
                        // match the comma hints ("0,00"). The setText re-enters this watcher, but
                        // the new text has no dots, so the recursion stops after one level. The
                        // loop keeps scanning the old string, so each further dot repeats the same
                        // setText. setSelection puts the caret back at the end, because setText
                        // moves it. The other numeric watchers below follow the same pattern.
                        String valor = editVlrTabProdPedItem.getText().toString();

                        for (int i = 0; i < valor.length(); i++) {
                            if (valor.charAt(i) == '.') {
                                String valorTexto = valor.replace('.', ',');
                                editVlrTabProdPedItem.setText(valorTexto);
                                editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if (alterVlTotal.equals("N")) {
            // alterVlTotal governs the unit price field. "N" locks it; otherwise it gets the same
            // dot-to-comma watcher.
            editVlrUnitProdPedItem.setClickable(false);
            editVlrUnitProdPedItem.setLongClickable(false);
            editVlrUnitProdPedItem.setFocusable(false);
        } else {
            editVlrUnitProdPedItem.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                    try {
                        //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                        String valor = editVlrUnitProdPedItem.getText().toString();

                        for (int i = 0; i < valor.length(); i++) {
                            if (valor.charAt(i) == '.') {
                                String valorTexto = valor.replace('.', ',');
                                editVlrUnitProdPedItem.setText(valorTexto);
                                editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }


        //-----------------------------------------------------------------------------------------------------------------------------------
        //PARÂMETROS DE ESTOQUE
        //-----------------------------------------------------------------------------------------------------------------------------------
        db = BaseDAO.abreBanco();
        cursor = db.rawQuery("select tabelapad_par, modimpdescextraprd from parametros_estoque", null);
        cursor.moveToFirst();
        //PEGA A TABELA PADRÃO
        tabelaPadrao = cursor.getInt(cursor.getColumnIndexOrThrow("tabelapad_par"));
        modDescExtra = cursor.getString(cursor.getColumnIndexOrThrow("modimpdescextraprd"));
        // Mode "1" hides the extra-description button. It also gives the table-price label,
        // quantity and table price fixed 120dp widths, which is 240 px at density 2.0.
        if (modDescExtra.equals("1")) {
            imgBtnDescExt.setVisibility(View.GONE);
            float scaleDT = getResources().getDisplayMetrics().density;
            int dpAsPixelsWT = (int) (120 * scaleDT + 0.5f);
            int dpAsPixelsHT = (int) (38 * scaleDT + 0.5f);
            LinearLayout.LayoutParams layoutParamsLabelVrTabela = new LinearLayout.LayoutParams(dpAsPixelsWT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
            LinearLayout.LayoutParams layoutParamsFieldItemPed = new LinearLayout.LayoutParams(dpAsPixelsWT, dpAsPixelsHT, 1.5f);
            textVlrTabela.setLayoutParams(layoutParamsLabelVrTabela);
            editQtdProdPedItem.setLayoutParams(layoutParamsFieldItemPed);
            editVlrTabProdPedItem.setLayoutParams(layoutParamsFieldItemPed);
        }
        cursor.close();
        db.close();
        // ===========================================================================================================
        // LISTA DE ITENS DO PEDIDOS
        listItensPed.setOnTouchListener((view, event) -> {
            // The item list sits inside a scrolling parent. On ACTION_DOWN the parent is told not
            // to intercept, so drags scroll the list instead of the page; ACTION_UP hands
            // interception back.
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow ScrollView to intercept touch events.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    // Allow ScrollView to intercept touch events.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Handle ListView touch events.
            view.onTouchEvent(event);
            // The event still goes to the list's own onTouchEvent before being consumed, so the
            // list keeps its scrolling and item clicks.
            return true;
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR O CÓDIGO DO PRODUTO
        //---------------------------------------------------------------------------------------------------------------------------------
        editCodProdPed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtCodProd = editCodProdPed.getText().toString();
                // Code search starts at the first character. Description search needs three,
                // client search two, and form of sale and payment condition any non-empty text.
                if (txtCodProd.length() >= 1) {
                    autoCompleteCodProduto();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR A DESCRIÇÃO DO PRODUTO
        //---------------------------------------------------------------------------------------------------------------------------------
        editDescrProdPed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescProd = editDescrProdPed.getText().toString();
                if (txtDescProd.length() >= 3) {
                    autoCompleteProduto();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR A DESCRIÇÃO DA FORMA DE VENDA(AUTO COMPLETE)
        //---------------------------------------------------------------------------------------------------------------------------------
        editDescrFormVendPed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescFormVend = editDescrFormVendPed.getText().toString();
                if (!txtDescFormVend.equals("")) {
                    autoCompleteTipoPagto();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR A DESCRIÇÃO DA CONDIÇÃO DE VENDA (AUTO COMPLETE)
        //---------------------------------------------------------------------------------------------------------------------------------
        editDescrCondPgtoPed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescCond = editDescrCondPgtoPed.getText().toString();
                if (!txtDescCond.equals("")) {
                    autoCompleteCondPgto();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR A DESCRIÇÃO DO CLIENTE (AUTO COMPLETE)
        //---------------------------------------------------------------------------------------------------------------------------------
        editDescrClientePed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescCli = editDescrClientePed.getText().toString();
                // naoTesta "N" suppresses the client lookup even with two or more characters
                // typed.
                if (txtDescCli.length() >= 2 && !naoTesta.equals("N")) {
                    autoCompleteCliente();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //---------------------------------------------------------------------------------------------------------------------------------
        //VALIDA A QUANTIDADE DE ITENS
        //---------------------------------------------------------------------------------------------------------------------------------
        editQtdProdPedItem.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    // "I" limits the quantity to digits through a key listener, set again on every
                    // change; any other value gets the dot-to-comma rewrite. If the "qtddecimais"
                    // extra is absent, the NullPointerException is caught here and only logged, so
                    // neither rule applies.
                    if (recQtdDecimais.equals("I")) {
                        editQtdProdPedItem.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    } else {
                        //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                        String valorQuantidade = editQtdProdPedItem.getText().toString();
                        for (int i = 0; i < valorQuantidade.length(); i++) {
                            if (valorQuantidade.charAt(i) == '.') {
                                String quantidade = valorQuantidade.replace('.', ',');
                                editQtdProdPedItem.setText(quantidade);
                                editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //PERCENTUAL DE DESCONTO E ACRÉSCIMO DE ITENS DO PRODUTO
        editPercDescAcresProdPedItem.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                    String percDescAcresc = editPercDescAcresProdPedItem.getText().toString();

                    for (int i = 0; i < percDescAcresc.length(); i++) {
                        if (percDescAcresc.charAt(i) == '.') {
                            String perDA = percDescAcresc.replace('.', ',');
                            editPercDescAcresProdPedItem.setText(perDA);
                            editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //VALOR DESC OU ACRÉSCIMO PARA TOTALIZAR ITEMS
        editVlrDescAcresProdPedItem.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                    String vlrDescAcresc = editVlrDescAcresProdPedItem.getText().toString();

                    for (int i = 0; i < vlrDescAcresc.length(); i++) {
                        if (vlrDescAcresc.charAt(i) == '.') {
                            String vlrDA = vlrDescAcresc.replace('.', ',');
                            editVlrDescAcresProdPedItem.setText(vlrDA);
                            editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //VALIDAR PERC. DESC. OU ACRÉSCIMO  NO ORÇAMENTO
        //---------------------------------------------------------------------------------------------------------------------------------
        editPercDescAcresTotalVenda.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                    String percDescAcresTotalVenda = editPercDescAcresTotalVenda.getText().toString();
                    for (int i = 0; i < percDescAcresTotalVenda.length(); i++) {
                        if (percDescAcresTotalVenda.charAt(i) == '.') {
                            String percDA = percDescAcresTotalVenda.replace('.', ',');
                            editPercDescAcresTotalVenda.setText(percDA);
                            editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //VALIDAR VALOR DO DESC. ACRÉSCIMO  NO ORÇAMENTO
        //---------------------------------------------------------------------------------------------------------------------------------
        editVlrDescAcresTotalVenda.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    //ESTÁ SUBSTITUINDO O(.) POR (,) NA DIGITAÇÃO
                    String vlrDescAcresTotalVenda = editVlrDescAcresTotalVenda.getText().toString();
                    for (int i = 0; i < vlrDescAcresTotalVenda.length(); i++) {
                        if (vlrDescAcresTotalVenda.charAt(i) == '.') {
                            String vlrDA = vlrDescAcresTotalVenda.replace('.', ',');
                            editVlrDescAcresTotalVenda.setText(vlrDA);
                            editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // These run last, after every parameter, lock and watcher above is in place.
        spinnerTabPreco();
        onFocus();

        // Both flags are cleared here, after the spinners are wired and before pedidoAberto; the
        // D/A spinner listeners set them to "V".
        testePV = "";
        testeTPV = "";

        pedidoAberto();
    }

}
