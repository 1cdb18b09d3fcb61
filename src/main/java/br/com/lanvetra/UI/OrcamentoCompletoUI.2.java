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
 * This screen edits a quote. carregaInterface binds the views, reads the parameter tables once and
 * configures fields from those values. The activity itself handles selections for the price table
 * and sale type spinners.
 */
public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener{

  EditText editDataPed, editNumPed, editCodCliPed, editCodFormVendPed,
          editCodCondPgtoPed, editUndProdPed,
          editEstProdPed, editEmbalagem, editQtdEmbOrTip,
          editQtdProdPedItem, editVlrTabProdPedItem, editVlrDescAcresProdPedItem,
          editVlrUnitProdPedItem, editVlrTotalProdPedItem, editPercDescAcresProdPedItem,
          editTotalDescAcresProdPed, editVlrTotalProdPed, editTotalLiqProdPed,
          editTotalVenda, editPercDescAcresTotalVenda, editVlrDescAcresTotalVenda,
          editObservacaoPed;
  AutoCompleteTextView editCodProdPed, editDescrClientePed, editDescrFormVendPed, editDescrCondPgtoPed,
                       editDescrProdPed;

  TextView textFantasiaCliente, textDescAcreItem, textDescrFormVend, textVlrTabela,
           textEstProd, textEmbalagem, textQtdEmbOrTip;
  Spinner spnDescAcresProdPedItem, spnDescAcresTotalVenda, spnTabPrecoProdPed, spnTipoVenda;
  RadioButton rdButtonConfirmado, rdButtonPendente;
  RadioGroup radGrupSitPedido;
  Button btnGravarAlterarItem, btnFecharItens, btnFinalizarPed, btnNovo;
  ImageButton imgBtnDescExt, imgPesqFV;
  ListView listItensPed;

  /**
   * Each builder is created once in carregaInterface and then reused.
   */
  AlertDialog.Builder builder, builderQtdVir, builderCod, builderMsg, builderListNull,
                      builderZ, builderCli, builderT, builderI, builderN, builderTE,
                      builderMsgCondPgto, builderVenC, builderCondPend, builderDupVenc,
                      builderVlTab, builderTab;

  Date date;
  SQLiteDatabase db;
  OrcamentoSimplesDAO orcSDAO;
  OrcamentoSimplesPOJO orcSPOJO;
  OrcamentoSimplesItensDAO orcIDAO;
  OrcamentoSimplesItensPOJO orcIPOJO;

  String programaPed, recCnpjEmp, gridProd, prodAut, descUnit, recQtdDecimais,
          tipoD, recDigitos;
  String usatp, buscaEst, testaEstoque, modDescExtra, txtDescCli, txtDescFormVend,
          txtCodProd, txtDescProd, txtDescCond, utilAtend, vendRestrito, util_mult_vend,
          verVencCli, bloqProdDupli, utilVencCredCli, bloqCliCondPagto, utilTelaLibFin,
          utilMostraCred, blqVdPend, recCodVend, recUser, testePV, testeTPV,
          bloqueiaDia, bloqMultEmb;
  /**
   * These start as "" so that comparisons never meet null when a parameter row or branch leaves
   * them unassigned.
   */
  String verCliInat = "", naoTesta = "", orderBy = "", tipoBonif = "", tipoTroca = "",
          tipoOrc = "", tipoNota = "", testaVendedor = "";
  int tabelaPadrao, diasCarencia;

  /**
   * These keep 0.0 unless parametros_financeiros has a row.
   */
  double perJuro = 0.0, perMulta = 0.0;

  List<Map<String, String>> itensProdPed, itensFormVend, itensCondPgto, itensDuplVenc;

  DateFormat formatter;

  /**
   * Position 0 is "D" and position 1 is "A" in both discount spinners.
   */
  String[] descOrAcresc = new String[]{"D", "A"};

  /**
   * The leading digits match the tipovenda_orc codes switched on in carregaInterface.
   */
  String[] tipoVenda = new String[]{"1 - Orçamento", "2 - Bonificação", "3 - Troca", "4 - Nota Fiscal"};

  /**
   * findViewById needs the content view already set. The views are bound before the parameters are
   * read because the parameter branches hide and resize them.
   */
  public void carregaInterface() {

    date = FormatarDataValores.getDate();

    // A missing extra yields null. recQtdDecimais is compared with "I" in the quantity watcher.
    recDigitos = getIntent().getStringExtra("digitos");
    recQtdDecimais = getIntent().getStringExtra("qtddecimais");
    recCnpjEmp = getIntent().getStringExtra("cnpjEmp");

    // This changes the default locale for the whole process, so later default-locale formatting
    // uses pt_BR conventions such as the comma as decimal separator.
    Locale.setDefault(new Locale("pt","BR"));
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
    itensDuplVenc = new ArrayList<>();

    builder = new AlertDialog.Builder(this);
    builderQtdVir = new AlertDialog.Builder(this);
    builderCod = new AlertDialog.Builder(this);
    builderMsg = new AlertDialog.Builder(this);
    builderListNull = new AlertDialog.Builder(this);
    builderCli = new AlertDialog.Builder(this);
    builderT = new AlertDialog.Builder(this);
    builderZ = new AlertDialog.Builder(this);
    builderI = new AlertDialog.Builder(this);
    builderN = new AlertDialog.Builder(this);
    builderTE = new AlertDialog.Builder(this);
    builderMsgCondPgto = new AlertDialog.Builder(this);
    builderDupVenc = new AlertDialog.Builder(this);
    builderVenC = new AlertDialog.Builder(this);
    builderCondPend = new AlertDialog.Builder(this);
    builderVlTab = new AlertDialog.Builder(this);
    builderTab = new AlertDialog.Builder(this);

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
    // The date is filled from the current date and can't be tapped, focused or edited.
    editDataPed.setClickable(false);editDataPed.setLongClickable(false);editDataPed.setFocusable(false);

    editNumPed = findViewById(R.id.editNumPed);
    editNumPed.setClickable(false);editNumPed.setLongClickable(false);editNumPed.setFocusable(false);

    editCodCliPed = findViewById(R.id.editCodClientePed);
    editCodCliPed.setHint("Código");

    editCodCliPed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editDescrClientePed = findViewById(R.id.editDescrClientePed);

    editDescrClientePed.setHint("Cliente");
    editDescrClientePed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editCodFormVendPed = findViewById(R.id.editCodFormVendPed);
    editCodFormVendPed.setHint("Código");
    editCodFormVendPed.setClickable(false);editCodFormVendPed.setLongClickable(false);editCodFormVendPed.setFocusable(false);

    editDescrFormVendPed = findViewById(R.id.editDescrFormVendPed);
    editDescrFormVendPed.setHint("Forma da Venda");
    editDescrFormVendPed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editCodCondPgtoPed = findViewById(R.id.editCodCondPgtoPed);
    editCodCondPgtoPed.setHint("Código");
    editCodCondPgtoPed.setClickable(false);editCodCondPgtoPed.setLongClickable(false);editCodCondPgtoPed.setFocusable(false);

    editDescrCondPgtoPed = findViewById(R.id.editDescrCondPgtoPed);
    editDescrCondPgtoPed.setHint("Condição de Pagamento");

    editDescrCondPgtoPed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editCodProdPed = findViewById(R.id.editCodProdPed);
    editCodProdPed.setHint("Código");
    editCodProdPed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editDescrProdPed = findViewById(R.id.editDescrProdPed);
    editDescrProdPed.setHint("Produto");
    editDescrProdPed.setFilters(new InputFilter[] {new InputFilter.AllCaps() });

    editUndProdPed = findViewById(R.id.editUndProdPed);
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
    editEmbalagem.setFilters(new InputFilter[] {new InputFilter.AllCaps() });
    editEmbalagem.setClickable(false);
    editEmbalagem.setLongClickable(false);
    editEmbalagem.setFocusable(false);

    editQtdEmbOrTip = findViewById(R.id.editQtdEmbOrTipProdPed);
    editQtdEmbOrTip.setHint("0,00");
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
    editVlrTotalProdPedItem.setClickable(false);
    editVlrTotalProdPedItem.setLongClickable(false);
    editVlrTotalProdPedItem.setFocusable(false);

    editVlrTotalProdPed = findViewById(R.id.editVlrTotalProdPed);
    editVlrTotalProdPed.setHint("0,00");
    editVlrTotalProdPed.setClickable(false);
    editVlrTotalProdPed.setLongClickable(false);
    editVlrTotalProdPed.setFocusable(false);

    editTotalDescAcresProdPed = findViewById(R.id.editTotalDescAcrescProdPed);
    editTotalDescAcresProdPed.setHint("0,00");
    editTotalDescAcresProdPed.setClickable(false);
    editTotalDescAcresProdPed.setLongClickable(false);
    editTotalDescAcresProdPed.setFocusable(false);

    editTotalLiqProdPed = findViewById(R.id.editTotalLiqProdPed);
    editTotalLiqProdPed.setHint("0,00");
    editTotalLiqProdPed.setClickable(false);
    editTotalLiqProdPed.setLongClickable(false);
    editTotalLiqProdPed.setFocusable(false);

    editPercDescAcresTotalVenda = findViewById(R.id.editPercDescAcresTotalVenda);
    editPercDescAcresTotalVenda.setHint("% D/A");

    editVlrDescAcresTotalVenda = findViewById(R.id.editVlrDescAcresTotalVenda);
    editVlrDescAcresTotalVenda.setHint("R$ D/A");

    editTotalVenda = findViewById(R.id.editTotalVenda);
    editTotalVenda.setHint("0,00");
    editTotalVenda.setClickable(false);
    editTotalVenda.setLongClickable(false);
    editTotalVenda.setFocusable(false);

    editObservacaoPed = findViewById(R.id.editObservacaoPed);
    editObservacaoPed.setHint("Observação");
    editObservacaoPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    editObservacaoPed.setFilters(new InputFilter[] {new InputFilter.LengthFilter(240)});

    rdButtonConfirmado = findViewById(R.id.radBtnConfirmado);
    rdButtonConfirmado.setChecked(true);

    rdButtonPendente = findViewById(R.id.radBtnPendente);

    radGrupSitPedido = findViewById(R.id.radGrupSitPedido);

    spnTabPrecoProdPed = findViewById(R.id.spnTabPrecoProdPed);
    spnTabPrecoProdPed.setOnItemSelectedListener(this);

    spnTipoVenda = findViewById(R.id.spnTipoVenda);
    spnTipoVenda.setOnItemSelectedListener(this);

    ArrayAdapter tipoVendaAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, tipoVenda);
    tipoVendaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnTipoVenda.setAdapter(tipoVendaAdapter);

    spnDescAcresProdPedItem = findViewById(R.id.spnDescAcresProdPedItem);
    spnDescAcresProdPedItem.setOnItemSelectedListener(this);

    ArrayAdapter descricaoDButtonAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, descOrAcresc);
    descricaoDButtonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnDescAcresProdPedItem.setAdapter(descricaoDButtonAdapter);

    // A spinner keeps a single listener, so this replaces the one set just above. It sets testePV
    // to "V" before recalculating so calculaPercDescAcresItem can see the change came from the
    // spinner.
    spnDescAcresProdPedItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

          testePV = "V";
          calculaPercDescAcresItem();

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spnDescAcresTotalVenda = findViewById(R.id.spnDescAcresTotalVenda);

    ArrayAdapter descricaoDButtonTotalPedAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, descOrAcresc);
    descricaoDButtonTotalPedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnDescAcresTotalVenda.setAdapter(descricaoDButtonTotalPedAdapter);
    spnDescAcresTotalVenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The same flag scheme as the item spinner applies here, using testeTPV for the
        // order-level discount.
        testeTPV = "V";
        calculaPercDescAcresPed();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // One connection serves every parameter read below and is closed once they finish.
    db = BaseDAO.abreBanco();

    // This needs a vendedores row for recCodVend. The moveToFirst result is ignored, so an empty
    // result makes getString throw. A missing "codVendA" extra fails the bind.
    Cursor cursorVendedor = db.rawQuery("select bloqueiav_ven from vendedores where cod_vendedor = ?",
            new String[]{recCodVend});
    cursorVendedor.moveToFirst();
    testaVendedor = cursorVendedor.getString(cursorVendedor.getColumnIndexOrThrow("bloqueiav_ven"));
    cursorVendedor.close();

    // Only the first row is read, and the same holds for parametros_web_tab, empresa,
    // parametros_vendas and parametros_estoque below. Each of those tables must hold at least one
    // row, or getString throws on the empty cursor.
    Cursor cursor = db.rawQuery("select * from parametros_cadastro", null);
    cursor.moveToFirst();
    gridProd = cursor.getString(cursor.getColumnIndexOrThrow("grid_produto"));
    prodAut = cursor.getString(cursor.getColumnIndexOrThrow("prodautom_par"));
    diasCarencia = cursor.getInt(cursor.getColumnIndexOrThrow("diasaposvencto_par"));
    cursor.close();

    Cursor cursorParamWebTab = db.rawQuery("select * from parametros_web_tab", null);

    cursorParamWebTab.moveToFirst();
    buscaEst = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("busca_estoque"));
    bloqueiaDia = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("bloqueia_dia"));
    vendRestrito = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("blq_cli_vend"));
    util_mult_vend = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("blq_cli_vend_mult"));

    // The vendor's own bloqueiav_ven overrides the global bloqueiav_par unless it is "" or "P".
    // For example, a vendor value "S" gives testaEstoque "S", and a vendor value "P" falls back to
    // the global column. A null column value throws here.
    if( testaVendedor.equals("") ||testaVendedor.equals("P") ){
      testaEstoque = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("bloqueiav_par"));
    } else {
      testaEstoque = testaVendedor;
    }

    String verCliInativo = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("ver_cli_inativo"));
    String alterVlPr = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("altervlpr_par"));
    verVencCli = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("ver_vencto_cli"));
    utilTelaLibFin = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("ulttelaliberafin"));
    utilMostraCred = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("ut_mostra_cred"));
    bloqCliCondPagto = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("blqclicondpagto"));
    utilVencCredCli = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("ultvenctocredcli"));
    blqVdPend = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("blq_venda_pendente"));

    // envialocal_par may be absent from the table. getColumnIndexOrThrow then throws
    // IllegalArgumentException, and utilAtend defaults to "N".
    try {
      utilAtend = cursorParamWebTab.getString(cursorParamWebTab.getColumnIndexOrThrow("envialocal_par"));
    } catch (Exception e){
      utilAtend = "N";
    }

    cursorParamWebTab.close();

    Cursor cursorParamWeb = db.rawQuery("select * from parametros_web", null);

    // parametros_web holds one row per sale type. A later row with the same tipovenda_orc
    // overwrites an earlier one. Codes other than 1 to 4 are ignored, and an empty table leaves
    // all four codes as "". A null tipovenda_orc throws in the switch.
    if ( cursorParamWeb.moveToFirst() ){

      while (!cursorParamWeb.isAfterLast()) {

        String tipoOrcamento = cursorParamWeb.getString(cursorParamWeb.getColumnIndexOrThrow("tipovenda_orc"));
        String tipo = cursorParamWeb.getString(cursorParamWeb.getColumnIndexOrThrow("cod_formapgto"));

        switch (tipoOrcamento) {

          case "1":
            tipoOrc = tipo;
            break;
          case "2":
            tipoBonif = tipo;
            break;
          case "3":
            tipoTroca = tipo;
            break;
          case "4":
            tipoNota = tipo;
            break;
        }

        cursorParamWeb.moveToNext();
      }

    }

    cursorParamWeb.close();

    Cursor cursorEmpresa = db.rawQuery("select * from empresa", null);
    cursorEmpresa.moveToFirst();
    programaPed = cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("prog_emissao"));
    cursorEmpresa.close();

    // orderBy stays "" only when prog_emissao is "MOISES".
    if(!programaPed.equals("MOISES")){
      orderBy = " order by (razaosocial or nomefant) ";
    }

    // The fragment excludes situations I, B and F. It starts with " and", so it must follow an
    // existing where condition. Any value other than "N" leaves it empty, so no situation filter
    // applies.
    if (verCliInativo.equals("N")) {
      verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
    }

    // The layout depends on grid_produto and busca_estoque. "E" with "N" hides stock and sizes the
    // packaging fields. "E" with any other value keeps the layout as inflated. "T" shows the Tipo
    // field, with stock only for "S". Any other grid shows just the stock field for "S" and hides
    // all six views for anything else.
    if (gridProd.equals("E")){
      if (buscaEst.equals("N")) {
        textEstProd.setVisibility(View.GONE);
        editEstProdPed.setVisibility(View.GONE);

        float scale = getResources().getDisplayMetrics().density;
        // dp are converted to pixels with rounding. At density 2.625, 80 dp gives 210 px, and 38
        // dp gives 99.75 + 0.5, truncated to 100 px.
        int dpAsPixels = (int) ((80 * scale) + 0.5f);

        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(
                dpAsPixels,  LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);

        LinearLayout.LayoutParams paramsQtdEmb = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);

        LinearLayout.LayoutParams paramsFieldEmb = new LinearLayout.LayoutParams(
                dpAsPixels, (int)(38 * scale + 0.5f), 1.5f);

        textEmbalagem.setText(getString(R.string.textEmbalagem));
        textEmbalagem.setLayoutParams(paramsL);
        textQtdEmbOrTip.setText(getString(R.string.textQtdeEmb));
        textQtdEmbOrTip.setLayoutParams(paramsQtdEmb);
        editEmbalagem.setLayoutParams(paramsFieldEmb);
        editQtdEmbOrTip.setLayoutParams(paramsFieldEmb);

      }
    } else if (gridProd.equals("T")) {

      if (buscaEst.equals("S")) {

        float scale = getResources().getDisplayMetrics().density;
        // The 10 dp base is small, so the 1.5 weight share supplies most of the width in the
        // horizontal row.
        int dpAsPixels = (int) ((10 * scale) + 0.5f);

        LinearLayout.LayoutParams paramsEstRed = new LinearLayout.LayoutParams(
                dpAsPixels, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);

        LinearLayout.LayoutParams paramsFieldTipo = new LinearLayout.LayoutParams(
                dpAsPixels, (int)(38 * scale + 0.5f), 1.5f);

        textEstProd.setText(getString(R.string.textEstoque));
        textQtdEmbOrTip.setText(getString(R.string.textTipo));
        textQtdEmbOrTip.setLayoutParams(paramsEstRed);
        editQtdEmbOrTip.setHint("");
        editQtdEmbOrTip.setLayoutParams(paramsFieldTipo);
        editEstProdPed.setLayoutParams(paramsFieldTipo);
        textEmbalagem.setVisibility(View.GONE);
        editEmbalagem.setVisibility(View.GONE);

      } else {

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) ((38 * scale) + 0.5f);

        LinearLayout.LayoutParams paramsFieldTipoO = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels);

        textEstProd.setVisibility(View.GONE);
        editEstProdPed.setVisibility(View.GONE);

        textEmbalagem.setVisibility(View.GONE);
        editEmbalagem.setVisibility(View.GONE);

        textQtdEmbOrTip.setText(getString(R.string.textTipo));
        textQtdEmbOrTip.setPadding(0,0,0,0);
        editQtdEmbOrTip.setHint("");
        editQtdEmbOrTip.setLayoutParams(paramsFieldTipoO);
      }

    } else {

      if (buscaEst.equals("S")) {

        // getDimension already returns pixels as a float. The cast truncates the fraction.
        int value = (int) getResources().getDimension(R.dimen.layout_height_editText);
        LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, value);

        textEstProd.setText(getString(R.string.textEstoque));
        editEstProdPed.setLayoutParams(paramsF);
        textEmbalagem.setVisibility(View.GONE);
        textQtdEmbOrTip.setVisibility(View.GONE);

      } else {
        textEstProd.setVisibility(View.GONE);
        textEmbalagem.setVisibility(View.GONE);
        textQtdEmbOrTip.setVisibility(View.GONE);
        editEstProdPed.setVisibility(View.GONE);
        editEmbalagem.setVisibility(View.GONE);
        editQtdEmbOrTip.setVisibility(View.GONE);
      }
    }

    Cursor cursor2 = db.rawQuery("select * from parametros_vendas", null);

    cursor2.moveToFirst();
    usatp = cursor2.getString(cursor2.getColumnIndexOrThrow("usatipopagto"));
    tipoD = cursor2.getString(cursor2.getColumnIndexOrThrow("utilizaqualdesconto_par"));
    descUnit = cursor2.getString(cursor2.getColumnIndexOrThrow("descunitv_par"));
    String alterVlTotal = cursor2.getString(cursor2.getColumnIndexOrThrow("altervltotal"));
    bloqProdDupli = cursor2.getString(cursor2.getColumnIndexOrThrow("bloq_prod_dupli"));
    bloqMultEmb = cursor2.getString(cursor2.getColumnIndexOrThrow("blo_mul_emb"));
    cursor2.close();

    // With "N", every form-of-sale control is hidden, including its search button.
    if(usatp.equals("N")){
      imgPesqFV.setVisibility(View.GONE);
      textDescrFormVend.setVisibility(View.GONE);
      editCodFormVendPed.setVisibility(View.GONE);
      editDescrFormVendPed.setVisibility(View.GONE);
    }

    // With descUnit "S", tipoD "P" leaves only the item percent editable and "V" leaves only the
    // item value editable. Any other tipoD leaves both editable. Without "S", the spinner and both
    // item discount fields are locked.
    if(descUnit.equals("S")){

      if (tipoD.equals("P")) {

        editVlrDescAcresProdPedItem.setClickable(false);
        editVlrDescAcresProdPedItem.setLongClickable(false);
        editVlrDescAcresProdPedItem.setFocusable(false);

      } else if (tipoD.equals("V")) {

        editPercDescAcresProdPedItem.setClickable(false);
        editPercDescAcresProdPedItem.setLongClickable(false);
        editPercDescAcresProdPedItem.setFocusable(false);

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

    // The same percent/value rule applies to the order total, independent of descUnit. Any other
    // tipoD leaves both fields editable.
    if (tipoD.equals("P")) {

      editVlrDescAcresTotalVenda.setClickable(false);
      editVlrDescAcresTotalVenda.setLongClickable(false);
      editVlrDescAcresTotalVenda.setFocusable(false);

    } else if (tipoD.equals("V")) {

      editPercDescAcresTotalVenda.setClickable(false);
      editPercDescAcresTotalVenda.setLongClickable(false);
      editPercDescAcresTotalVenda.setFocusable(false);

    }

    // With "N", the table price is read-only and gets no dot-to-comma watcher.
    if (alterVlPr.equals("N")){
      editVlrTabProdPedItem.setClickable(false);
      editVlrTabProdPedItem.setLongClickable(false);
      editVlrTabProdPedItem.setFocusable(false);
    } else {

      // Troca o ponto digitado por virgula
      editVlrTabProdPedItem.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          try {

            String valor1 = editVlrTabProdPedItem.getText().toString();

            // replace converts every dot at once, so "12.5" becomes "12,5". The setText call
            // re-enters this watcher with dot-free text, so the nested call changes nothing and
            // the recursion stops.
            for (int i = 0; i < valor1.length(); i++) {
              if (valor1.charAt(i) == '.') {

                String valor1_1 = valor1.replace('.', ',');
                editVlrTabProdPedItem.setText(valor1_1);
                // setText resets the cursor, so it is moved back to the end to let typing continue
                // after the comma.
                editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());

              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });
    }

    // With "N", the unit value is read-only. Otherwise it gets the same dot-to-comma conversion as
    // the table price.
    if (alterVlTotal.equals("N")){
      editVlrUnitProdPedItem.setClickable(false);
      editVlrUnitProdPedItem.setLongClickable(false);
      editVlrUnitProdPedItem.setFocusable(false);
    } else {
      editVlrUnitProdPedItem.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          try {

            String valor1 = editVlrUnitProdPedItem.getText().toString();

            for (int i = 0; i < valor1.length(); i++) {
              if (valor1.charAt(i) == '.') {

                String valor1_1 = valor1.replace('.', ',');
                editVlrUnitProdPedItem.setText(valor1_1);
                editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());

              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      });
    }

    Cursor cursor4 = db.rawQuery("select tabelapad_par, modimpdescextraprd from parametros_estoque", null);

    cursor4.moveToFirst();
    tabelaPadrao = cursor4.getInt(cursor4.getColumnIndexOrThrow("tabelapad_par"));
    modDescExtra = cursor4.getString(cursor4.getColumnIndexOrThrow("modimpdescextraprd"));

    // With "1", the extra description button is hidden, and quantity and table price get 120 dp
    // base widths.
    if(modDescExtra.equals("1")){

      imgBtnDescExt.setVisibility(View.GONE);

      float scale = getResources().getDisplayMetrics().density;
      int dpWidthTab = (int) ((120 * scale) + 0.5f);

      LinearLayout.LayoutParams paramsTab = new LinearLayout.LayoutParams(
              dpWidthTab,LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);

      LinearLayout.LayoutParams paramsFieldTab = new LinearLayout.LayoutParams(
              dpWidthTab, (int) (38 * scale + 0.5f), 1.5f);

      textVlrTabela.setLayoutParams(paramsTab);
      editQtdProdPedItem.setLayoutParams(paramsFieldTab);
      editVlrTabProdPedItem.setLayoutParams(paramsFieldTab);

    }

    cursor4.close();

    Cursor cursor5 = db.rawQuery("select * from parametros_financeiros", null);

    // This is the one parameter table allowed to be empty. Without a row, perJuro and perMulta
    // keep their initial 0.0.
    if (cursor5.moveToFirst()){

      perJuro = cursor5.getDouble(cursor5.getColumnIndexOrThrow("juro"));
      perMulta = cursor5.getDouble(cursor5.getColumnIndexOrThrow("multa"));

    }

    cursor5.close();

    // All parameter reads are done, and each cursor was closed after its read. Nothing later in
    // carregaInterface uses db.
    db.close();

    // Impede que o container pai intercepte a rolagem da lista
    listItensPed.setOnTouchListener((v, event) -> {

      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          v.getParent().requestDisallowInterceptTouchEvent(true);
          break;
        case MotionEvent.ACTION_UP:
          v.getParent().requestDisallowInterceptTouchEvent(false);
          break;
      }
      // The event is forwarded to the list itself, and returning true keeps other listeners from
      // seeing it.
      v.onTouchEvent(event);
      return true;
    });

    editCodProdPed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        txtCodProd = editCodProdPed.getText().toString();
        // Any non-empty code triggers a lookup.
        if (txtCodProd.length() >= 1) {
          autoCompleteCodProduto();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editDescrProdPed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        txtDescProd = editDescrProdPed.getText().toString();
        // Product description lookups wait for 3 characters, while code lookups at any length fire
        // on every keystroke.
        if (txtDescProd.length() >= 3) {
          autoCompleteProduto();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editDescrFormVendPed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        txtDescFormVend = editDescrFormVendPed.getText().toString();
        // Any non-empty text triggers a lookup, and the condition field at 783 follows the same
        // rule.
        if (!txtDescFormVend.equals("")) {
          autoCompleteTipoPagto();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editDescrCondPgtoPed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        txtDescCond = editDescrCondPgtoPed.getText().toString();
        if (!txtDescCond.equals("")) {
          autoCompleteCondPgto();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editDescrClientePed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        txtDescCli = editDescrClientePed.getText().toString();
        // A lookup needs at least 2 characters. Setting naoTesta to "N" suppresses lookups for
        // changes made while it is set.
        if ((txtDescCli.length()) >= 2 && !naoTesta.equals("N")) {
          autoCompleteCliente();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editQtdProdPedItem.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

          // "I" selects digits only, with no decimal separator. The key listener is installed on
          // the first text change, so it governs keys typed after that change. If the extra is
          // missing, the exception is caught and printed, and the dot conversion is skipped.
          if (recQtdDecimais.equals("I")) {
            editQtdProdPedItem.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
          } else {

            String valor2 = editQtdProdPedItem.getText().toString();

            for (int i = 0; i < valor2.length(); i++) {
              if (valor2.charAt(i) == '.') {
                String valor2_2 = valor2.replace('.', ',');
                editQtdProdPedItem.setText(valor2_2);
                editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editPercDescAcresProdPedItem.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

          String valor3 = editPercDescAcresProdPedItem.getText().toString();

          for (int i = 0; i < valor3.length(); i++) {
            if (valor3.charAt(i) == '.') {

              String valor3_3 = valor3.replace('.', ',');
              editPercDescAcresProdPedItem.setText(valor3_3);
              editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());

            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editVlrDescAcresProdPedItem.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

          String valor7 = editVlrDescAcresProdPedItem.getText().toString();

          for (int i = 0; i < valor7.length(); i++) {
            if (valor7.charAt(i) == '.') {

              String valor7_7 = valor7.replace('.', ',');
              editVlrDescAcresProdPedItem.setText(valor7_7);
              editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());

            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editPercDescAcresTotalVenda.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

          String valor9 = editPercDescAcresTotalVenda.getText().toString();

          for (int i = 0; i < valor9.length(); i++) {
            if (valor9.charAt(i) == '.') {

              String valor9_9 = valor9.replace('.', ',');
              editPercDescAcresTotalVenda.setText(valor9_9);
              editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());

            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    editVlrDescAcresTotalVenda.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

          String valor10 = editVlrDescAcresTotalVenda.getText().toString();

          for (int i = 0; i < valor10.length(); i++) {
            if (valor10.charAt(i) == '.') {

              String valor10_10 = valor10.replace('.', ',');
              editVlrDescAcresTotalVenda.setText(valor10_10);
              editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());

            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // These calls run after every view is bound and every parameter is loaded. pedidoAberto goes
    // last.
    spinnerTabPreco();
    onFocus();
    // Both flags return to "" here. Only the two discount spinners' callbacks set them to "V".
    testePV = "";
    testeTPV = "";
    pedidoAberto();

  }

}
