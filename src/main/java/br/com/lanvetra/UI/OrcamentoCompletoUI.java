package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;
import br.com.lanvetra.UTIL.OrcamentoPDF;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/* Full budget activity for budget registration. */
/**
 * The activity itself is the selection listener, so every Spinner that registers it reports its
 * selections to this one object.
 *
 * This screen edits a quote. carregaInterface binds the views, reads the parameter tables once and
 * configures fields from those values. The activity itself handles selections for the price table
 * and sale type spinners.
 *
 * Order screen logic for the client's financial check: overdue and open bills, credit limit and
 * credit expiry. It decides whether the order is confirmed, left pending or the client is cleared.
 * The flag fields hold "S" to switch a rule on and must not be null, since they are compared with
 * equals.
 *
 * Activity that fills one quote item: payment condition, quantity, total, and a discount or
 * surcharge held within the seller's limits. The methods share state through these fields, so the
 * order of calls matters.
 *
 * This is the screen for a full quotation (orçamento). Items are stored in
 * orcamento_simples_itens, keyed by cod_orcamento and sequen_iorc. Item-level and order-level
 * desconto/acréscimo can each be given as a percentage or as an amount.
 *
 * Order entry screen that creates a new quote or reloads a saved one for editing; it also receives
 * spinner selections as their listener.
 *
 * Order screen that keeps item and order totals in step with each other. Most fields take a
 * snapshot of their text when they gain focus and compare it when they lose focus, so work is
 * redone only after a real edit. Money fields use the comma as the decimal separator and the dot
 * as the thousands separator.
 *
 * Screen that offers up to eight price tables in a spinner. Changing the table asks for
 * confirmation and then reprices the current product.
 */
public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {
	
	//CRIAR OBJETO DA CLASSE PEDIDO
	OrcamentoSimplesPOJO orcSPOJO;
	//CRIAR OBJETO DA CLASSE ITENSPEDIDO
	OrcamentoSimplesItensPOJO orcIPOJO;
	
	//CRIAR OBJETOS DE ACESSO AO BANCO DE DADOS
	SQLiteDatabase db;
	OrcamentoSimplesDAO orcSDAO;
	OrcamentoSimplesItensDAO orcIDAO;
	Connection connect;
	
	//BUSCAR LOCALIDADE GPS
	BuscaLocalidade gps;
	
	TextView textFantasiaCliente;
	TextView textDescrFormVend;
	TextView textQtdEmbOrTip;
	TextView textEstProd;
	TextView textVlrTabela;
	TextView textEmbalagem;
	TextView textDescAcreItem;
	ImageButton imgPesqFV;
	ImageButton imgBtnDescExt;
	EditText editNumPed;
	EditText editDataPed;
	EditText editCodCliPed;
	AutoCompleteTextView editDescrClientePed;
	EditText editCodCondPgtoPed;
	AutoCompleteTextView editDescrCondPgtoPed;
	EditText editCodFormVendPed;
	AutoCompleteTextView editDescrFormVendPed;
	Spinner spnTabPrecoProdPed;
	EditText editObservacaoPed;
	AutoCompleteTextView editCodProdPed;
	AutoCompleteTextView editDescrProdPed;
	EditText editUndProdPed;
	EditText editQtdProdPedItem;
	EditText editVlrUnitProdPedItem;
	EditText editVlrTotalProdPed;
	EditText editTotalVenda;
	EditText editTotalDescAcresProdPed;
	EditText editTotalLiqProdPed;
	EditText editEstProdPed;
	EditText editEmbalagem;
	EditText editVlrTabProdPedItem;
	EditText editPercDescAcresProdPedItem;
	EditText editVlrDescAcresProdPedItem;
	EditText editVlrTotalProdPedItem;
	EditText editVlrDescAcresTotalVenda;
	EditText editPercDescAcresTotalVenda;
	EditText editQtdEmbOrTip;
	Spinner spnDescAcresProdPedItem;
	Spinner spnDescAcresTotalVenda;
	Spinner spnTipoVenda;
	Button btnGravarAlterarItem;
	Button btnNovo;

	Button btnFecharItens;
	Button btnFinalizarPed;
	ListView listItensPed;
	
	RadioGroup radGrupSitPedido;
	RadioButton rdButtonConfirmado;
	RadioButton rdButtonPendente;
	TextView seqPro;
	
	/**
	 * Each builder is created once in carregaInterface and then reused.
	 */
	AlertDialog.Builder builderCli;
	AlertDialog.Builder builderCondPend;
	AlertDialog.Builder builderMsgCondPgto;
	
	//VARIAVEIS UTILIZADAS NO ACESSO AO BD
	/**
	 * codOrcGravar is the quotation being edited. seqAlterar is the item sequence loaded by
	 * recuperaInfo for change.
	 *
	 * Order number used when looking up duplicates in the description path and in prodRepetido.
	 */
	long codOrcGravar;
	long seqAlterar;
	String usatp;
	int positionSpinner;
	String textSpinner;
	/**
	 * Index 0 is "D" and index 1 is "A". Swapping them changes which code a position maps to.
	 *
	 * Position 0 is "D" and position 1 is "A" in both discount spinners.
	 */
	String descOrAcresc[]= {"D","A"};
	/**
	 * Each label starts with its own code before the hyphen, and the array index is one less than
	 * that code: index 2 holds "3 - Troca".
	 *
	 * The leading digits match the tipovenda_orc codes switched on in carregaInterface.
	 */
	String tipoVenda[]={"1 - Orçamento", "2 - Bonificação", "3 - Troca", "4 - Nota Fiscal"};
	
	//VARIAVEIS DO CALCULO DA TABELA DE PRECO
	int tabelaPadrao;
	/**
	 * These counters start at 1, not 0.
	 */
	int contTab = 1;
	/**
	 * contGravarItem == 1 means the budget header has not been inserted yet. sequencia is the
	 * number the next item will get, starting at 1.
	 *
	 * Both counters start at 1, and limparCamposPed resets them to 1.
	 */
	int contGravarItem = 1;
	int sequencia = 1;
	/**
	 * Flags here hold "S" or "N" as strings, not booleans, so they are compared by text.
	 *
	 * Flag fields are compared against "S". Any other value counts as off.
	 */
	String testTabela = "S";
	String tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6, tabVend7, tabVend8;
	String descrTab1, descrTab2, descrTab3, descrTab4, descrTab5, descrTab6, descrTab7, descrTab8;
	String seqProd;
	String txtDescProd; 
	String txtCodProd;
	String testePV;
	String testeTPV;
	String programaPed;
	String verVencCli;
	/**
	 * Defaults to "S" until something assigns it.
	 *
	 * Stock lookup is enabled by default; it also needs buscaEst to be "S".
	 */
	String consEst = "S";
	String testaEstoque;
	String situacaoCli; 
	String tstCliente;
	String tstCodCliInfo;
	String recUser;
	String recDigitos;
	String recQtdDecimais;
	String vendRestrito;
	/**
	 * These start as empty strings rather than null, so calling equals on them before assignment
	 * cannot throw a NullPointerException.
	 *
	 * These start as "" so that comparisons never meet null when a parameter row or branch leaves
	 * them unassigned.
	 */
	String testaVendedor = "";
	String tipoPag = "";
	String tipoBonif = "";
	String tipoTroca = "";
	String tipoOrc = "";
	String tipoNota = "";
	String abriuimp = "N";
	
	
	//VARIAVEIS DE REQUISICAO 
	String armazenaCons = "";
	String guardaCodClientAlt = "";
	String tstDescCli = "";
	String verCliInat = "";
	/**
	 * Unlike the neighbouring fields, these start as null. Calling a method on one before it is
	 * assigned throws.
	 *
	 * Focus-gain snapshots. tstPI and tstPT are kept without "-" or "%", and tstVI without "-", so
	 * they can be compared with the typed digits alone.
	 */
	String tstVI;
	String tstVT;
	String tstPI;
	String tstPT;
	String tstDescFormVend;
	String descrNS = "";
	String testeNS = "";
	String naoTesta = "";
 
	String orderBy = "";
	/**
	 * Starts as "N" until set otherwise.
	 */
	String testeBtnInativo= "N";
	String recCodVend;
	/**
	 * Starts as "N" until set otherwise.
	 *
	 * Starts as "N". The methods here only ever set it to "S", when there are overdue bills past
	 * the grace period or the credit expiry has passed.
	 */
	String pedPendente="N";
	
	String modDescExtra;
	/**
	 * "S" turns on the check for a product already placed in the current order.
	 */
	String bloqProdDupli;
	String bloqMultEmb;
	String blqVdPend;
	String utilAtend;
	String prodAut;
	String recCnpjEmp;
	String buscaEst;
	String bloqueiaDia;
	String diaS;
	String descricDiaSemana;
	
	//VARIAVEIS DO TOTALIZADOR 
	SimpleAdapter adapter;
	List<Map<String, String>> itensProdPed;
	/**
	 * vlUnitItem is the unit price read when that field gained focus. vlrTotalLiqProds is used to
	 * restore the order total after a bad discount entry.
	 */
	double vlUnitItem;
	double vlrFormatDAItem;
	double vlrFormatUnitDA;
	/**
	 * Running totals of the items added in this session, kept unrounded.
	 */
	double vlrTotalProds;
	double vlrTotalDescAcrescProds;
	double vlrTotalLiqProds;
	String tipoD;
	String descTeste;
	String descUnit;
	String textDescAcrescItem;
	/**
	 * Starts as true, unlike the Java default of false for boolean fields.
	 */
	boolean tstDAlt = true;
	/**
	 * Packaging quantity of the last product filled into the form.
	 */
	double qtdeEmbM;
	/**
	 * formatter and date must be set before the price step, since every due date is parsed with
	 * formatter and compared with date.
	 */
	Date date;
	DateFormat formatter;
	
	
	//VARIAVEIS UTILIZADAS NA TAB PRECOS
	AlertDialog.Builder builderTab;
	AlertDialog.Builder builderZ;
	private AlertDialog alertTab;
	
	AlertDialog.Builder builder;
	AlertDialog.Builder builderN;
	AlertDialog.Builder builderT;
	AlertDialog.Builder builderTE;
	private AlertDialog alert;
	
	//MENSAGEM ESPECIAL POR CODIGO
	AlertDialog.Builder builderCod;
	private AlertDialog alertCod;
	
	//MENSAGEM ESPECIAL POR CLIENTE
	AlertDialog.Builder builderMsg;
	private AlertDialog alertMsg;
	
	AlertDialog.Builder builderI;
	
	//MENSAGEM NA LIST DE PRODUTOS
	AlertDialog.Builder builderListNull;
	
	String util_mult_vend;
	
	//VARIAVEIS UTILIZADAS NAS STRINGS DAS INSTRUCOES sqL
	String txtDescCli;
	String txtDescCond;
	String txtDescFormVend;
	
	//VALIDACAO ITENS DE TABELA NEGOCIADA
	/**
	 * gridProd selects what editQtdEmbOrTip shows: "E" for the packaging quantity, "T" for the
	 * product type.
	 */
	String gridProd;
	
	//TOTALIZADOR DE CREDITOS 
	double totalVencCli = 0.0;
	double totalGeralCJMCli = 0.0;
	double totalAbertoCli = 0.0;
	double totalVlCarencia = 0.0;
	/**
	 * These keep 0.0 unless parametros_financeiros has a row.
	 */
	double perJuro = 0.0;
	double perMulta = 0.0;
	double totalJM = 0.0;
	double totalGeralSJMCli = 0.0;
	double limiteCred = 0.0;
	double limiteUtil = 0.0;
	double limiteDisp = 0.0;
	double totalGeral = 0.0;
	double totalFaturamento = 0.0;
	
	//VALIDADOR DE CARENCIA E SEU ADAPTER 
	int diasCarencia, diasCarenciaPadrao;
	AlertDialog.Builder builderQtdVir;
	String dtVencCr;
	//STATUS DO CLIENTE
	String isentoBloq;
	String bloqCliCondPagto;
	String msgVencCred;
	List<Map<String, String>> itensFormVend, itensCondPgto, itensDuplVenc;
	
	//MODELO 1
	AlertDialog.Builder builderDupVenc;
	String utilTelaLibFin;
	
	String utilMostraCred;
	String utilVencCredCli;
		
	AlertDialog.Builder builderVenC;
	AlertDialog.Builder builderVlTab;
	
	String seqTipoPagto;
	SimpleAdapter adapterD;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the super call; skipping it makes the framework throw when onCreate
		// returns.
		super.onCreate(savedInstanceState);
		// The layout must be set before carregaInterface runs, because findViewById returns null
		// until a content view exists.
		setContentView(R.layout.orcamento_completo_ui);
		
		carregaInterface();
	}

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
    editObservacaoPed.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(240)});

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
    diasCarenciaPadrao = diasCarencia;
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
      if (utilAtend == null) {
        utilAtend = "N";
      }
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
      orderBy = " order by razaosocial, nomefant ";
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

    /**
     * Shows the stock balance for a product. It reads from the server when a connection is
     * available and falls back to the local SQLite copy otherwise.
     */
    public void verificaConexao(long cod) {

        if (ConsultaSQLServer.verificaConexao(this)) {

            // A null connection gets one more attempt. If both attempts return null, the balance
            // comes from the local table, so the field is filled in either case.
            connect = ConsultaSQLServer.CONN("tsiestsaldo","DB_PASSWORD", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());
            if (connect == null)
                connect = ConsultaSQLServer.CONN("tsiestsaldo","DB_PASSWORD", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());

            if (connect != null)
                sqlUpdate(cod);
            else
                consultaEstOff(cod);

        } else {
            consultaEstOff(cod);
        }

    }

    /**
     * Reads saldoest from the local produto table. It expects a row for cod to exist there.
     */
    public void consultaEstOff (long cod) {

        db = BaseDAO.abreBanco();

        Cursor cursor = db.rawQuery("select saldoest from produto where cod_produto = " + cod, null);
        cursor.moveToFirst();
        double varSaldo = cursor.getDouble(cursor.getColumnIndexOrThrow("saldoest"));
        cursor.close();
        db.close();

        String saldoStr = FormatarDataValores.formatVlrCPonto(varSaldo);

        editEstProdPed.setText(saldoStr);
    }

    public void sqlUpdate(long cod_produt) {

        Statement stmt = null;

        try {

            // Sets zero before querying, so a query that throws leaves zero on screen rather than
            // the previous product's balance.
            editEstProdPed.setText(getString(R.string.txtZero));

            // The balance is filtered by both the company CNPJ and the product.
            String query = "select saldo_final from estoque_sqlnew where cnpj_emp = " + recCnpjEmp + " and cod_produto = " + cod_produt;

            stmt = connect.createStatement();

            ResultSet rs = stmt.executeQuery(query);

            // A company and product pair with no row on the server shows as zero.
            if (rs.next()) {
                double valorVar = rs.getDouble("saldo_final");
                String saldoStr = FormatarDataValores.formatVlrCPonto(valorVar);
                editEstProdPed.setText(saldoStr);
            } else {

                editEstProdPed.setText(getString(R.string.txtZero));
            }
            rs.close();

        } catch (Exception e) {

            Log.e("ERRO", e.getMessage());

        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                connect.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.close();
        }
    }

    /**
     * Returns the time as H:MM. Only the minute is padded, so 9:05 gives "9:05" and 14:30 gives
     * "14:30".
     */
    private String getTime() {

        String horaFormatada;
        Calendar calendar = Calendar.getInstance();
        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        int minuto = calendar.get(Calendar.MINUTE);

        String minutoStr =String.valueOf(minuto);

        // Minutes 0 to 9 get a leading zero so the result always has two minute digits.
        if (minuto == 0 || minuto == 1 || minuto == 2 || minuto == 3 || minuto == 4 || minuto == 5 || minuto == 6 ||
                minuto == 7 || minuto == 8 || minuto == 9)
            minutoStr = "0" + minuto;

        horaFormatada = hora + ":" + minutoStr;

        return horaFormatada;
    }

    public void autoCompleteCodProduto() {

        db = BaseDAO.abreBanco();

        try {

            Cursor cursor;

            // When prodAut is "S", suggestions come from cod_produto; otherwise they come from
            // cod_produtoinfo. Both lists hold only products with situacao_inf 'A' and a positive
            // price in at least one of the eight price tables.
            if (prodAut.equals("S"))
                cursor = db.rawQuery("Select cod_produto from produto where situacao_inf = 'A' and " +
                        "(valor_tabela_1 > 0"
                        +" or valor_tabela_2 > 0"
                        +" or valor_tabela_3 > 0"
                        +" or valor_tabela_4 > 0"
                        +" or valor_tabela_5 > 0"
                        +" or valor_tabela_6 > 0"
                        +" or valor_tabela_7 > 0"
                        +" or valor_tabela_8 > 0)"
                        +" and cod_produto like ? order by cod_produto", new String[]{"%" + txtCodProd + "%"});
            else
                cursor = db.rawQuery("Select cod_produtoinfo from produto where situacao_inf = 'A' and" +
                        " (valor_tabela_1 > 0"
                        +" or valor_tabela_2 > 0"
                        +" or valor_tabela_3 > 0"
                        +" or valor_tabela_4 > 0"
                        +" or valor_tabela_5 > 0"
                        +" or valor_tabela_6 > 0"
                        +" or valor_tabela_7 > 0"
                        +" or valor_tabela_8 > 0)"
                        +" and cod_produtoinfo like ? order by cod_produtoinfo", new String[]{"%" + txtCodProd + "%"});

            ArrayList<String> codeProduto = new ArrayList<>();

            while (cursor.moveToNext()) {

                String cod = cursor.getString(0);

                codeProduto.add(cod);
            }

            ArrayAdapter<String> editorC = new ArrayAdapter<>(this, R.layout.simple_dropdown, codeProduto);

            editCodProdPed.setAdapter(editorC);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }

    }

    /**
     * Fills the description dropdown with the same filter as the code search: active products with
     * at least one positive price.
     */
    public void autoCompleteProduto() {

        try {

            db = BaseDAO.abreBanco();

            Cursor cursor = db.rawQuery("Select descricao_pro from produto where situacao_inf = 'A' "
                    +" and (valor_tabela_1 > 0"
                    +" or valor_tabela_2 > 0"
                    +" or valor_tabela_3 > 0"
                    +" or valor_tabela_4 > 0"
                    +" or valor_tabela_5 > 0"
                    +" or valor_tabela_6 > 0"
                    +" or valor_tabela_7 > 0"
                    +" or valor_tabela_8 > 0)"
                    +" and descricao_pro like ? order by descricao_pro", new String[]{"%" + txtDescProd + "%"});

            List<String> labels = new ArrayList<>();

            while (cursor.moveToNext()) {
                String label = cursor.getString(0);
                labels.add(label);
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.simple_dropdown, labels);

            editDescrProdPed.setAdapter(dataAdapter);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * vendRestrito "S" limits the list to customers of recCodVend. With util_mult_vend also "S", a
     * match on any of the four seller columns counts. verCliInat and orderBy are pasted into the
     * SQL as they are. verCliInat must be empty or a fragment starting with its own connector, and
     * orderBy must be empty or a full ORDER BY clause.
     */
    public void autoCompleteCliente() {

        try {

            Cursor cursor;

            db = BaseDAO.abreBanco();

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select razaosocial from clienteforn where " +
                            "(razaosocial like ? or nomefant like ?)" +
                            verCliInat + " and " +
                            "(cod_vendedor = " + recCodVend + " or cod_vendedor2 = " + recCodVend + " or cod_vendedor3 " +
                            "= " + recCodVend + " or cod_vendedor4 = " + recCodVend + ")"+orderBy,
                            new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
                } else {
                    cursor = db.rawQuery("select razaosocial from clienteforn where " +
                            "cod_vendedor = " + recCodVend + verCliInat + " and " +
                            "(razaosocial like ? or nomefant like ?)"+orderBy,
                            new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
                }
            } else {
                cursor = db.rawQuery("select razaosocial from clienteforn where " +
                        "(razaosocial like ? or nomefant like ?)" +
                        verCliInat+orderBy, new String[]{"%" + txtDescCli + "%", "%" + txtDescCli + "%"});
            }


            ArrayList<String> razaoSoc = new ArrayList<>();

            while (cursor.moveToNext()) {

                String razSoc = cursor.getString(0);

                razaoSoc.add(razSoc);
            }

            ArrayAdapter<String> editorC = new ArrayAdapter<>(this, R.layout.simple_dropdown, razaoSoc);

            editDescrClientePed.setAdapter(editorC);

            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * Looks up the customer by the typed code under the same seller and status filters. It fills
     * the trade name label and the company name field.
     */
    public void recuperaDescCliente() {

        db = BaseDAO.abreBanco();

        try {

            String strCod = editCodCliPed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                            + verCliInat + " and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 = " + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{strCod});
                } else {
                    cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                            + verCliInat + " and cod_vendedor = " + recCodVend, new String[]{strCod});
                }
            } else {
                cursor = db.rawQuery("select razaosocial, nomefant from clienteforn where cod_cliente = ?"
                        + verCliInat, new String[]{strCod});
            }

            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                String razaoSocial = cursor.getString(cursor.getColumnIndexOrThrow("razaosocial"));
                String nomefant = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));

                // An empty code blanks the trade name. If the company name is also empty, the
                // label reads "Nome fantasia: Cliente: ".
                if (strCod.equals(""))
                    nomefant = "";

                if (razaoSocial.equals("") && strCod.equals(""))
                    nomefant = "Cliente: ";

                nomefant = "Nome fantasia: " + nomefant;

                textFantasiaCliente.setText(nomefant);

                // marks the text change as programmatic while the description is filled in
                naoTesta = "N";
                editDescrClientePed.setText(razaoSocial);
                // Cleared right after the programmatic change, so later edits by the user are
                // treated as typed input again.
                naoTesta = "";


                cursor.close();

            } else {

                // When no customer matches the code under the current filters, an alert is shown
                // and both fields are emptied.
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CÓDIGO CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();

                editCodCliPed.setText("");
                editDescrClientePed.setText("");
                cursor.close();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }

    }

    /**
     * This is the reverse lookup: an exact match on razaosocial fills in the code. If several
     * customers share the name, the first row returned is used.
     */
    public void recuperaCodCliente() {

        db = BaseDAO.abreBanco();

        try {

            String strRazSoc = editDescrClientePed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                            + verCliInat+" and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 = " + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{strRazSoc});
                } else {
                    cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                            + verCliInat + " and cod_vendedor = " + recCodVend, new String[]{strRazSoc});
                }
            } else {
                cursor = db.rawQuery("select cod_cliente, nomefant from clienteforn where razaosocial = ?"
                        + verCliInat, new String[]{strRazSoc});
            }

            if (cursor.getCount() != 0) {

                cursor.moveToFirst();

                String nomefant = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
                String cod = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));

                // An empty company name blanks the trade name. If the code is also empty, the
                // label reads "Nome fantasia: Cliente: ".
                if (strRazSoc.equals(""))
                    nomefant = "";

                if (cod.equals("") && strRazSoc.equals(""))
                    nomefant = "Cliente: ";

                nomefant = "Nome fantasia: " + nomefant;

                textFantasiaCliente.setText(nomefant);

                editCodCliPed.setText(cod);

                cursor.close();

            } else {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();

                editCodCliPed.setText("");
                editDescrClientePed.setText("");
                cursor.close();

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

    /**
     * Validates the typed customer code and loads status, block exemption, credit limit, due date
     * and, when not exempt, grace days into fields used by later checks. select * is used because
     * several columns are read.
     */
    public void validaCampoCliente() {

        try {

            db = BaseDAO.abreBanco();

            String codigo = editCodCliPed.getText().toString();

            Cursor cursor;

            if (vendRestrito.equals("S")) {
                if (util_mult_vend.equals("S")) {
                    cursor = db.rawQuery("select * from clienteforn where cod_cliente = ?" + verCliInat +
                            " and " +
                            "(cod_vendedor = " + recCodVend + " or " +
                            "cod_vendedor2 =" + recCodVend + " or " +
                            "cod_vendedor3 = " + recCodVend + " or " +
                            "cod_vendedor4 = " + recCodVend + ")", new String[]{codigo});
                } else {
                    cursor = db.rawQuery("select * from clienteforn where cod_cliente = ? and " +
                            "cod_vendedor =" + recCodVend + verCliInat, new String[]{codigo});
                }
            } else {
                cursor = db.rawQuery("select * from clienteforn where cod_cliente = ?" + verCliInat, new String[]{codigo});
            }

            // getCount is checked next, so moving to the first row of an empty cursor does no
            // harm.
            cursor.moveToFirst();

            if (cursor.getCount() == 0) {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE NÃO LOCALIZADO")
                        .setNeutralButton("OK", null).show();
                editCodCliPed.setText("");
                editDescrClientePed.setText("");
                cursor.close();
                db.close();

            } else {

                String codigoTemp = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
                situacaoCli = cursor.getString(cursor.getColumnIndexOrThrow("situacao"));
                isentoBloq = cursor.getString(cursor.getColumnIndexOrThrow("isentobloqueio"));
                limiteCred = cursor.getDouble(cursor.getColumnIndexOrThrow("limitcred"));
                dtVencCr = cursor.getString(cursor.getColumnIndexOrThrow("dtvenc"));

                // Customers not exempt from blocking use their own grace days. An exempt customer
                // uses the diasaposvencto_par default.
                if (isentoBloq.equals("N"))
                    diasCarencia = cursor.getInt(cursor.getColumnIndexOrThrow("limitecarencia"));
                else
                    diasCarencia = diasCarenciaPadrao;

                // Re-validating the customer stored in guardaCodClientAlt skips the route-day
                // check and keeps pedPendente as it is. Any other customer resets pedPendente to
                // "N".
                if (guardaCodClientAlt.equals(codigoTemp)) {

                    testaSituacaoCli();

                } else {

                    pedPendente = "N";

                    // With bloqueiaDia "S", the customer is accepted only on the day held in diaS,
                    // as compared with diaDaSemana().
                    if (bloqueiaDia.equals("S")) {

                        descricDiaSemana(cursor.getString(cursor.getColumnIndexOrThrow("diadasemana_cli")));

                        // "8" or empty means the customer has no fixed service day
                        if (diaS.equals("8") || diaS.equals("")) {

                            testaSituacaoCli();

                        } else if (diaDaSemana().equals(diaS)) {

                            testaSituacaoCli();

                        } else if (!diaDaSemana().equals(diaS)) {

                            // The customer is outside the route for today. Both fields are cleared
                            // and the status check is not run.
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setMessage("CLIENTE FORA DE ROTA\n DIA DE ATENDIMENTO " + descricDiaSemana)
                                    .setNeutralButton("OK", null)
                                    .show();

                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");

                            cursor.close();
                            db.close();
                            return;
                        }
                    } else
                        testaSituacaoCli();
                }

                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "A" accepts the customer at once by setting tstCliente to "S". Any other status
     * either blocks outright when blqVdPend is "S", or asks the user whether to continue.
     */
    public void testaSituacaoCli() {

        if (situacaoCli.equals("A")) {

            tstCliente = "S";

            // The due-date screen runs only when verVencCli is "S". It is reached here and from
            // the Continuar button.
            if (verVencCli.equals("S"))
                telaParaVendedor();

        } else {

            if (blqVdPend.equals("S")) {

                String situ = "";

                // Statuses other than "I" and "B" leave situ empty, so the message reads just
                // "CLIENTE ".
                if (situacaoCli.equals("I"))
                    situ = "INATIVO";
                else if (situacaoCli.equals("B"))
                    situ = "BLOQUEADO";

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("CLIENTE " + situ)
                        .setCancelable(false)
                        .setNeutralButton("OK", (dialog, which) -> {

                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");
                            editDescrClientePed.requestFocus();
                        }).create().show();

            } else {

                // builderI must be set up before this point. The created dialog is kept in alert
                // so both button handlers can dismiss it.
                alert = this.builderI.setCancelable(false)
                        .setPositiveButton("Continuar", (dialog, which) -> {

                            alert.dismiss();

                            // Choosing Continuar accepts the customer despite the status, the same
                            // way an active customer is accepted.
                            tstCliente = "S";

                            if (verVencCli.equals("S"))
                                telaParaVendedor();

                        }).setTitle("CLIENTE INATIVO OU BLOQUEADO")
                        .setNegativeButton("Voltar", (dialog, which) -> {

                            alert.dismiss();
                            editCodCliPed.setText("");
                            editDescrClientePed.setText("");
                            editDescrClientePed.requestFocus();
                        }).create();

                alert.show();
            }
        }
    }

    /**
     * Builds and shows the FINANCIAL dialog with the client's bill totals, limit and credit
     * expiry. Its OK button applies the pending or block rules.
     */
    public void telaDuplicatas() {

        try {

            // Criando objeto dialog
            final Dialog telaDupVenc = new Dialog(this);

            // DESATIVANDO O TOQUE FORA DO DIALOG
            telaDupVenc.setCancelable(false);

            // TELA A SER UTLIZADA
            telaDupVenc.setContentView(R.layout.tela_duplicatas);

            // TEXTO TITULO DA TELA
            telaDupVenc.setTitle("FINANCEIRO");

            // VARIÁVEL PARA INDICAR QUANTOS DIAS DE CARÊNCIA
            TextView txtDiasCarencia = telaDupVenc.findViewById(R.id.txtDiasCarencia);

            txtDiasCarencia.setText(getString(R.string.txtDiasCarencia, String.valueOf(diasCarencia)));

            // INSTANCIANDO OS BOTÕES, DESATIVANDO O TOQUE E A FOCALIZAÇÃO SOBRE OS MESMOS
            Button btnConfDupVenc = telaDupVenc.findViewById(R.id.btnConfPedidoPend);

            // The setOnClickListener call further down turns clicking back on for this button.
            // Only long click and focus stay off.
            btnConfDupVenc.setClickable(false);

            btnConfDupVenc.setLongClickable(false);

            btnConfDupVenc.setFocusable(false);

            Button btnSair = telaDupVenc.findViewById(R.id.btnVoltarCli);

            btnSair.setClickable(false);

            btnSair.setLongClickable(false);

            btnSair.setFocusable(false);

            // INSTANCIANDO OS EDITTEXTS, DESATIVANDO O TOQUE E A FOCALIZAÇÃO SOBRE OS
            // MESMOS
            EditText editTotalVenc = telaDupVenc.findViewById(R.id.editTotalVenc);

            // These fields only display values, so touch and focus are turned off on all of them.
            editTotalVenc.setClickable(false);

            editTotalVenc.setLongClickable(false);

            editTotalVenc.setFocusable(false);

            EditText editTotalJuros = telaDupVenc.findViewById(R.id.editTotalJM);

            editTotalJuros.setClickable(false);

            editTotalJuros.setLongClickable(false);

            editTotalJuros.setFocusable(false);

            EditText editSubTotal = telaDupVenc.findViewById(R.id.editSubtotal);

            editSubTotal.setClickable(false);

            editSubTotal.setLongClickable(false);

            editSubTotal.setFocusable(false);

            EditText editTotalAbert = telaDupVenc.findViewById(R.id.editTotalAbert);

            editTotalAbert.setClickable(false);

            editTotalAbert.setLongClickable(false);

            editTotalAbert.setFocusable(false);

            EditText editTotalFatSemanal = telaDupVenc.findViewById(R.id.editFatSemanal);

            editTotalFatSemanal.setClickable(false);

            editTotalFatSemanal.setLongClickable(false);

            editTotalFatSemanal.setFocusable(false);

            EditText editTotalGeral = telaDupVenc.findViewById(R.id.editTotalGeral);

            editTotalGeral.setClickable(false);

            editTotalGeral.setLongClickable(false);

            editTotalGeral.setFocusable(false);

            EditText editLimitCred = telaDupVenc.findViewById(R.id.editLimitCred);

            editLimitCred.setClickable(false);

            editLimitCred.setLongClickable(false);

            editLimitCred.setFocusable(false);

            EditText editLimitUtil = telaDupVenc.findViewById(R.id.editLimitUtil);

            editLimitUtil.setClickable(false);

            editLimitUtil.setLongClickable(false);

            editLimitUtil.setFocusable(false);

            EditText editLimitDisp = telaDupVenc.findViewById(R.id.editLimitDisp);

            editLimitDisp.setClickable(false);

            editLimitDisp.setLongClickable(false);

            editLimitDisp.setFocusable(false);

            EditText editVencCred = telaDupVenc.findViewById(R.id.editVencCred);

            editVencCred.setClickable(false);

            editVencCred.setLongClickable(false);

            editVencCred.setFocusable(false);

            ListView listaDuplVenc = telaDupVenc.findViewById(R.id.listDupVenc);

            // MÉTODO CONTROLA A ROLAGEM DO LIST VIEW DENTRO DO DIALOG
            listaDuplVenc.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            });

            // Returns "S" only when the client has at least one bill row. Otherwise the totals
            // stay at zero and the fields are cleared.
            String chamadaActivity = verVencimento();

            if (chamadaActivity.equals("S")) {

                //PREENCHE OS EDITTEXTS DA TELA
                editTotalVenc.setText(FormatarDataValores.formatVlrCPonto(totalVencCli));

                editTotalJuros.setText(FormatarDataValores.formatVlrCPonto(totalJM));

                editSubTotal.setText(FormatarDataValores.formatVlrCPonto(totalGeralCJMCli));

                editTotalAbert.setText(FormatarDataValores.formatVlrCPonto(totalAbertoCli));

                editTotalFatSemanal.setText(FormatarDataValores.formatVlrCPonto(totalFaturamento));

                editTotalGeral.setText(FormatarDataValores.formatVlrCPonto(totalGeral));

                //PEGA OS DADOS DA LISTA DE DUPLCATAS E COLOCA NO LISTVIEW
                adapterD = new SimpleAdapter(this, itensDuplVenc, R.layout.row_itens_duplicatas
                        , new String[] { "campo1", "campo2", "campo3", "campo4", "campo5" },
                        new int[] { R.id.txtDtVenc, R.id.txtDocumento, R.id.txtVlDocu, R.id.txtDiasAtraso,
                                R.id.txtVlAtraso });

                //DEVOLVE OS DADOS PARA A TELA
                listaDuplVenc.setAdapter(adapterD);

            } else {

                //LIMPA OS DADOS DA TELA
                editTotalVenc.setText("");

                editTotalJuros.setText("");

                editSubTotal.setText("");

                editTotalAbert.setText("");

                editTotalFatSemanal.setText("");

                editTotalGeral.setText("");
            }

            // LIMITE DE CRÉDITO
            if (utilMostraCred.equals("S")) {

                // This must run after verVencimento, because it reads totalGeralSJMCli. It can
                // also set msgVencCred and pedPendente.
                verLimiteCredito();

                editLimitCred.setText(FormatarDataValores.formatVlrCPonto(limiteCred));

                editLimitUtil.setText(FormatarDataValores.formatVlrCPonto(limiteUtil));

                editLimitDisp.setText(FormatarDataValores.formatVlrCPonto(limiteDisp));

            } else {

                // Not shown, the available limit is still worked out for this client, as the OK
                // button below and btnFinalizarPed_click read it.
                limiteDisp = limiteCred - totalGeralSJMCli;

                editLimitCred.setText("");

                editLimitUtil.setText("");

                editLimitDisp.setText("");
            }

            // VENCIMENTO DO CRÉDITO
            if (utilVencCredCli.equals("S")) {

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                // If dtVencCr is not in yyyy-MM-dd form, this throws. The catch below then runs,
                // and the dialog is never shown.
                Date data = sdf1.parse(dtVencCr);

                // ATRIBUINDO A DATA DE VALIDADE DO CLIENTE
                String dtVencCrExibir = dtVencCr;
                if (data != null)
                    dtVencCrExibir = sdf2.format(data);

                editVencCred.setText(dtVencCrExibir);

            } else {

                editVencCred.setText("");
            }

            // AÇÕES PARA DEVOLVER A TELA DE PEDIDO COMPLETO E HABILITAR
            // OS RADIO BUTTONS DE ACORDO COM OS REQUISITOS.
            btnConfDupVenc.setOnClickListener(v -> {

                // This is the overdue amount outside the grace period. For example, 500.00 overdue
                // with 200.00 of it still in grace gives 300.00, so the order goes to pending.
                double vlPedidoPendente = totalVencCli - totalVlCarencia;

                // COLOCANDO O TOTAL PARA DENTRO DE UMA STRING
                String strVlPedidoPendente = FormatarDataValores.formatVlrCPonto(vlPedidoPendente);

                // VERIFICA SE EXISTE VALOR VENCIDO FORA DA CARÊNCIA
                if (vlPedidoPendente > 0) {

                    // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                    if (blqVdPend.equals("S")) {

                        // Blocking mode. On OK the client is cleared and the user must pick
                        // another one.
                        builderDupVenc.setCancelable(false)
                                .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                        + strVlPedidoPendente)
                                .setCancelable(false)
                                .setNeutralButton("OK", (dialog, which) -> {

                                    editCodCliPed.setText("");

                                    editDescrClientePed.setText("");

                                    editDescrClientePed.requestFocus();

                                }).create().show();

                    } else {

                        builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                        + strVlPedidoPendente + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                                .setNeutralButton("OK", null).show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();

                        //VERIFICA SE CONDIÇÕES DE PAGAMENTO COMO SOMENTE À
                        //VISTA.
                        if (bloqCliCondPagto.equals("S")) {

                            // limiteDisp is this client's, set above whether or not
                            // utilMostraCred shows it.
                            if (limiteDisp <= 0) {

                                builderMsgCondPgto.setCancelable(false).setTitle("ATENÇÃO")
                                        .setMessage("CONDIÇÕES DE PAGAMENTO SOMENTE A VISTA OU CARTÃO")
                                        .setNeutralButton("OK", null).show();
                            }
                        }
                    }

                } else {

                    rdBtnPendConfTrue();
                }

                // VERIFICA SE É IGUAL SIM
                if (utilVencCredCli.equals("S")) {

                    // VERIFICA SE HÁ MENSAGEM DE VENCIMENTO DO CRÉDITO
                    if (!msgVencCred.equals("")) {

                        builderVenC.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage(msgVencCred).setNeutralButton("OK", null)
                                .show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();

                    } else {

                        rdBtnPendConfTrue();
                    }
                }

                // VERIFICA SE CONTROLA TABELA DE PREÇO POR TIPO DE PAGTO
                if (usatp.equals("S")) {

                    editDescrFormVendPed.requestFocus();

                } else {

                    // FOCA NA CONDIÇÃO DE PAGAMENTO
                    editDescrCondPgtoPed.requestFocus();
                }

                // FECHA O DIALOG
                telaDupVenc.dismiss();

            });

            // AÇÕES PARA VOLTAR PARA A TELA PEDIDO-NOVA ROTINA E LIMPAR
            // O CAMPO CLIENTE
            btnSair.setOnClickListener(v -> {

                // When utilAtend is "S", the screen is left through sair(). Otherwise only the
                // client fields are cleared, so another client can be chosen.
                if (utilAtend.equals("S")) {

                    sair();

                } else {

                    editCodCliPed.setText("");

                    editDescrClientePed.setText("");

                    // FOCA NO CAMPO CODIGO DO CLIENTE
                    editCodCliPed.requestFocus();
                }

                telaDupVenc.dismiss();

            });

            // MOSTRA A TELA AO USUARIO
            telaDupVenc.show();

        } catch (Exception e) {

            // Any failure while building the dialog only prints the stack trace, and the dialog is
            // not shown.
            e.printStackTrace();
        }

    }

    // MÉTODO VERIFICA SE CHAMA TELA DE BLOQUEIO PARA O VENDEDOR
    public void telaParaVendedor() {

        // LIMPA A MENSAGEM DE VENCIMENTO DO CRÉDITO
        msgVencCred = "";

        // When utilTelaLibFin is not "S", the same rules run without the dialog. The only
        // difference is that the credit check runs when utilVencCredCli is "S", not when
        // utilMostraCred is.
        if (utilTelaLibFin.equals("S")) {

            telaDuplicatas();

        } else {

            // The return value is not needed here. With no rows, all totals are zero, so
            // vlPedidoPendente is 0 and the order is confirmed.
            verVencimento();

            double vlPedidoPendente = totalVencCli - totalVlCarencia;

            // VALOR VENCIDO FORMATADO
            String strVlPedidoPendente = FormatarDataValores.formatVlrCPonto(vlPedidoPendente);

            // VERIFICA SE EXISTE VALOR VENCIDO FORA DA CARÊNCIA
            if (vlPedidoPendente > 0) {

                // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                if (blqVdPend.equals("S")) {

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                    + strVlPedidoPendente)
                            .setCancelable(false)
                            .setNeutralButton("OK", (dialog, which) -> {

                                editCodCliPed.setText("");

                                editDescrClientePed.setText("");

                                editDescrClientePed.requestFocus();

                            }).create().show();

                } else {

                    builderDupVenc.setCancelable(false).setTitle("ATENÇÃO")
                            .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ "
                                    + strVlPedidoPendente + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                            .setNeutralButton("OK", null).show();

                    pedPendente = "S";

                    rdButtonPendente.setChecked(true);

                    rdBtnPendConfFalse();
                }

            } else {

                rdBtnPendConfTrue();
            }

            // VERIFICA SE É IGUAL SIM
            if (utilVencCredCli.equals("S")) {

                // This runs before msgVencCred is read, because it is the call that may fill it.
                verLimiteCredito();

                // VERIFICA SE HÁ MENSAGEM DE VENCIMENTO DO CRÉDITO
                if (!msgVencCred.equals("")) {

                    // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
                    if (blqVdPend.equals("S")) {

                        new AlertDialog.Builder(this).setCancelable(false)
                                .setMessage("CLIENTE COM SITUAÇÃO PENDENTE")
                                .setCancelable(false)
                                .setNeutralButton("OK", (dialog, which) -> {

                                    editCodCliPed.setText("");

                                    editDescrClientePed.setText("");

                                    editDescrClientePed.requestFocus();

                                }).create().show();

                    } else {

                        builderMsgCondPgto.setCancelable(false).setTitle("ATENÇÃO")
                                .setMessage(msgVencCred).setNeutralButton("OK", null)
                                .show();

                        pedPendente = "S";

                        rdButtonPendente.setChecked(true);

                        rdBtnPendConfFalse();
                    }

                } else {

                    rdBtnPendConfTrue();
                }
            }
        }
    }

    //MÉTODO COM A INTENÇÃO DE VERIFICAR O VENCIMENTO DOS TÍTULOS COM BASE NO
    //TOTAL ABERTO DAS DUPLICATAS.
    public String verVencimento() {

        //LIMPA A LISTA QUE RECEBERÁ OS DADOS DAS DUPLICATAS
        itensDuplVenc.clear();

        //ZERANDO DOUBLES DOS TOTAIS PARA EXIBIR NOS EDITTEXTS DA TELA
        //MAIS TARDE
        totalVencCli = 0;

        totalGeralCJMCli = 0;

        totalAbertoCli = 0;

        totalVlCarencia = 0;

        totalJM = 0;

        totalGeralSJMCli = 0;

        totalGeral = 0;

        totalFaturamento = 0;

        //CAMPO COM O VALOR DE JUROS E MULTA DO TÍTULO
        String vlAtraso;

        //INICIALIZANDO STRING DIAS ATRASO
        String diasAtraso;

        //RECEBE O CÓDIGO DO CLIENTE DIGITADO NO EDITTEXT NA TELA DE
        //PEDIDOS
        String codClientePed = editCodCliPed.getText().toString();

        String verVencimento = "";

        //FAZ SELECT VERIFICANDO DUPLICATAS EM ABERTO
        //PARA O CÓDIGO DO CLIENTE SELECIONADO NA TELA
        db = BaseDAO.abreBanco();

        // The dates are yyyy-MM-dd text, so ordering by datavenc gives chronological order.
        Cursor cursor = db.rawQuery(
                "select * from clienteforn_vencto "
                        + "where cod_cliente = ?"
                        + " order by datavenc asc", new String[] { codClientePed });

        //MOVE PARA O PRIMEIRO REGISTRO DA QUERY SE EXISTIR
        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                //INSTANCiANDO AS VARIÁVEIS DO WHILE
                //PEGANDO A DATA DE VENCIMENTO QUE É DO TIPO STRING DA QUERY
                String dataVenc = cursor.getString(cursor.getColumnIndexOrThrow("datavenc"));

                //PEGANDO O DOCUMENTO QUE É DO TIPO STRING DA QUERY
                String docTxt = cursor.getString(cursor.getColumnIndexOrThrow("doctxt"));

                //PEGANDO O VALOR EM ABERTO QUE É DO TIPO DOUBLE DA QUERY
                double vlAberto = cursor.getDouble(cursor.getColumnIndexOrThrow("vlaberto"));

                //VARIÁVEL QUE PEGA O TIPO DE DOCUMENTO
                //SE FOR FATURAMENTO ELE SOMA NO TOTAL DE
                //FATURAMENTO SEMANAL
                String tpDocTxt = cursor.getString(cursor.getColumnIndexOrThrow("tpdoctxt"));

                //INSTANCIANDO A VARIÁVEL DA DATA DE VENCIMENTO
                java.util.Date date = new Date(dataVenc.replace("-", "/"));

                //INSTANCIANDO A VARIÁVEL NA PARTE DE ZERAR HORAS
                Date dataCarenciaZeradoHora = FormatarDataValores.zerarHora(FormatarDataValores.dataCarencia(diasCarencia));

                Date dataAtualZeradoHora = FormatarDataValores.zerarHora(new Date());

                //VERIFICA SE A DATA DE VENCIMENTO É ANTERIOR À DATA ATUAL
                if (!date.after(dataAtualZeradoHora) && !date.equals(dataAtualZeradoHora)) {

                    //VAI VERIFICAR SE O TIPO DE DOCUMENTO É IGUAL A FATURAMENTO
                    if (tpDocTxt.equals("FATURAMENTO")) {

                        totalFaturamento += vlAberto;

                        diasAtraso = "";

                        vlAtraso = "";

                    } else {

                        //SOMA O VALOR NO TOTAL VENCIDO DO CLIENTE
                        totalVencCli += vlAberto;

                        //FAZ A SUBTRAÇÃO DA DATA ATUAL COM A DATA DE VENCIMENTO OBTENDO UM TOTAL EM MILISEGUNDOS
                        //ENTÃO DIVIDIMOS PELA QUANTIDADE DE MILISEGUNDO POR DIA OBTENDO UM COEFICIENTE DE DIAS
                        long diffDias = (dataAtualZeradoHora.getTime() - date.getTime() + (60 * 60 * 1000)) / (1000 * 60 * 60 * 24);

                        //PUXA A CONVERSÃO DOS DIAS DENTRO DA STRING QUE VAI MOSTRAR OS DIAS AO USUÁRIO
                        diasAtraso = String.valueOf(diffDias);

                        double vlDiasAtraso, vlMulta;
                        //VERIFICA PARA FAZER O CALCULO SE FOR DIFERENTE DE 0 (ZERO)
                        if (perJuro != 0) {

                            //FAZ O CALCULO DO VALOR DO ATRASADO/DIA PARTINDO DO PERCENTUAL MENSAL DIVIDE PELA QUANTIDADE
                            //DE DIAS NO MÊS 'O QUE OBTEMOS O VALOR DIÁRIO' DIVIDIMOS POR 100 PARA CONTORNAR O PERCENTUAL
                            vlDiasAtraso = ((perJuro / 30) / 100) * vlAberto * diffDias;

                        } else {

                            vlDiasAtraso = 0;
                        }

                        //VERIFICA SE O PERCENTUAL DE MULTA É DIFERENTE DE ZERO
                        if (perMulta != 0) {

                            //FAZ O CALCULO DA MULTA PARTINDO DO PERCENTUAL DE MULTA
                            vlMulta = (perMulta / 100) * vlAberto;

                        } else {

                            vlMulta = 0;
                        }

                        //PASSA OS CÁLCULOS DE JUROS E MULTA PARA A STRING PARA ENVIAR AO USUÁRIO
                        vlAtraso = FormatarDataValores.formatVlrCPonto(vlDiasAtraso + vlMulta);

                        //SOMA O VALOR DA JUROS 'CALCULOS ACIMA' COM O TOTAL DOS TITULOS DO CLIENTE
                        totalJM = totalJM + vlDiasAtraso + vlMulta;

                        //MAIS UMA VERIFICAÇÃO PARA QUANTIDADE DE DIAS EM CARENCIA DO CLIENTE
                        if (date.after(dataCarenciaZeradoHora) || date.equals(dataCarenciaZeradoHora)) {

                            totalVlCarencia += vlAberto;
                            //FIM DA VERIFICAÇÃO
                        }
                    }

                } else {

                    //VAI VERIFICAR SE O TIPO DE DOCUMENTO É IGUAL A FATURAMENTO
                    if (tpDocTxt.equals("FATURAMENTO")) {

                        totalFaturamento += vlAberto;

                    } else {

                        //TÍTULO AINDA NÃO VENCIDO, SOMA NO TOTAL ABERTO DO CLIENTE
                        totalAbertoCli += vlAberto;
                    }

                    diasAtraso = "";

                    vlAtraso = "";
                }

                //DATA DE VENCIMENTO
                try {

                    //FORMATO DA DATA RECEBIDA DO BANCO
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                    //FORMATA A DATA COLOCANDO A FORMATAÇÃO PADRÃO BRASILEIRO 'DEFINIDOS DIRETAMENTE NA STRING'
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");

                    //FORMATA OBTENDO A DATA EM FORMATO STRING RECEBIDA DO BANCO
                    Date data = sdf1.parse(dataVenc);

                    //CONDICIONAL PARA VERIFICAR SE A VARIÁVEL ESTA NULA
                    if (data != null) {
                        //FORMATA A DATA E DEVOLVE A MESMA VARIÁVEL A DATA NOVO FORMATO 'BRASILEIRO'
                        dataVenc = sdf2.format(data);
                    }

                } catch (ParseException pe) {

                    // If parsing fails, dataVenc keeps the text read from the database.
                    pe.printStackTrace();
                }

                // This adds every row without interest or fine: overdue, open and FATURAMENTO.
                // verLimiteCredito uses it as the credit used.
                totalGeralSJMCli = totalGeralSJMCli + vlAberto;

                //JOGA OS DADOS ASSIM QUE FOREM ENCONTRADOS NA QUERY DA TABELA CLIENTEFORN_VENCTO
                Map<String, String> item = new HashMap<>(2);
                // After a successful reformat there is no '-' left, so the replace only changes a
                // date that failed to parse.
                item.put("campo1", dataVenc.replace("-", "/"));
                item.put("campo2", docTxt);
                item.put("campo3", FormatarDataValores.formatVlrCPonto(vlAberto));
                item.put("campo4", diasAtraso);
                item.put("campo5", vlAtraso);
                itensDuplVenc.add(item);

                cursor.moveToNext();
            }

            //LOGO QUE O TOTAL FOR CALCULADO VAI SOMAR O SUBTOTAL COM O JUROS 'CASO TENHA ATRASADOS'
            totalGeralCJMCli = totalVencCli + totalJM;

            // The grand total is overdue plus interest and fine, plus open bills, plus
            // FATURAMENTO.
            totalGeral = totalGeralCJMCli + totalAbertoCli + totalFaturamento;

            //STRING QUE VAI RECEBER O 'S' DIZENDO QUE EXECUTOU TUDO
            verVencimento = "S";
        }

        cursor.close();

        db.close();

        return verVencimento;
    }

    //MÉTODO PARA SETAR O CAMPO LIMITE TOTAL, UTILIZADO, RESTANTE E VENCIMENTO DO CRÉDITO
    public void verLimiteCredito() {

        //SETAR O UTILIZADO COM O VALOR DO TOTAL
        limiteUtil = totalGeralSJMCli;

        //SETAR O RESTANTE CALCULANDO O LIMITE MENOS O UTILIZADO
        limiteDisp = limiteCred - totalGeralSJMCli;

        // dtVencCr must be yyyy-MM-dd text here.
        Date dtVenc = new Date(dtVencCr.replace("-", "/"));

        //VERIFICA SE A DATA DE VENCIMENTO DO CRÉDITO É ANTERIOR A DATA ATUAL
        if (dtVenc.before(FormatarDataValores.zerarHora(new Date()))) {

            // VERIFICA SE BLOQUEIA VENDA COM PENDÊNCIA
            if (blqVdPend.equals("S")) {

                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("DATA VENCIMENTO CRÉDITO FOI ANTIGIDO")
                        .setCancelable(false).setNeutralButton("OK", (dialog, which) -> {

                            editCodCliPed.setText("");

                            editDescrClientePed.setText("");

                            editDescrClientePed.requestFocus();

                        }).create().show();

            } else {

                //DEFINE MENSAGEM PARA MANDAR MAIS TARDE AO USUÁRIO
                msgVencCred = "DATA VENCIMENTO CRÉDITO FOI ANTIGIDO! PEDIDO FICARÁ PENDENTE NO SERVIDOR.";

                pedPendente = "S";
            }
        }
    }

    /**
     * Fills the sale-form autocomplete. With a per-client setup, it offers only the payment types
     * linked to the client. Otherwise it offers the types whose description contains
     * txtDescFormVend.
     */
    public void autoCompleteTipoPagto() {

        db = BaseDAO.abreBanco();

        try {

            // RESGATANDO O CÓDIGO DO CLIENTE DO FORMULARIO
            String codClientePed = editCodCliPed.getText().toString();

            // OBJETO CURSOR PARA PEGAR AS DESCRIÇÕES DO AUTOCOMPLETE
            Cursor cCondPagto;

            // INSTANCIANDO LISTA DE ARRAY COM O NOME CONDPAGTO A QUAL IRA RECEBER AS DESCRIÇÕES
            List<String> condPagto = new ArrayList<>();

            // VERIFICA SE POSSUI CONFIGURAÇÃO DE TIPO DE PAGTO POR CLIENTE
            if (existeTblTP().equals("S")) {

                // INICIANDO O OBJETO CURSOR A FAZENDO UMA BUSCA DE TIPO DE PAGTO, POREM SOMENTE
                // VAI RETORNAR O TIPO DE PAGTO QUE ESTIVER DENTRO DE
                // CLIENTEFORN_TIPO_PAGTO_ITENS
                cCondPagto = db.rawQuery("select distinct tp.descricao from tipo_pagto tp, " +
                        "clienteforn_tipo_pagto_itens cliitens where cliitens.cod_cliente = ?" +
                        " and cliitens.sequencia = tp.sequencia", new String[] { codClientePed });

                while (cCondPagto.moveToNext()) {

                    // INSERINDO DENTRO DA LISTA DE NOME O RESULTADO DA PESQUISA DE CONSULTA
                    condPagto.add(cCondPagto.getString(0));
                }

                cCondPagto.close();

            } else {

                // BUSCA OS TIPOS DE PAGTO PELA DESCRIÇÃO
                cCondPagto = db.rawQuery("Select descricao from tipo_pagto where descricao like ? order by descricao",
                        new String[] { "%" + txtDescFormVend + "%" });

                while (cCondPagto.moveToNext()) {

                    // INSERINDO DENTRO DA LISTA DE NOME O RESULTADO DA PESQUISA DE CONSULTA
                    condPagto.add(cCondPagto.getString(0));
                }

                cCondPagto.close();
            }

            // INSTANCIANDO UM ARRAYADAPTER COM A TELA, COM O SIMPLE DO AUTOCOMPLETE E COM
            // O NOME DA LISTA PARA ATRIBUIR A VALORES.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.simple_dropdown, condPagto);

            // PEGANDO O EDITTEXT E SETANDO O ADAPTER
            editDescrFormVendPed.setAdapter(adapter);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();

        }
    }

    /**
     * Resolves the chosen description to its tipopagto code and sequencia. On failure it clears
     * both fields and shows a "not found" message.
     */
    public void recuperaCodTipoPagto() {

        db = BaseDAO.abreBanco();

        try {

            // RESGATANTO DESCRICAO DO TIPO DE PAGTO SELCIONADO
            String descrCondPagto = editDescrFormVendPed.getText().toString();

            // RESGATANDO O CODIGO DO CLIENTE SELECIONADO
            String codClientePed = editCodCliPed.getText().toString();

            // INICIANDO OBJETO CURSOR A FAZENDO UMA BUSCA UNICA DE CODIGO DE TIPO DE
            // PAGAMENTO
            Cursor cursorcodCondPagtoPed = db.rawQuery(
                    "select tipopagto, sequencia from "
                            + "tipo_pagto where descricao = ?", new String[] { descrCondPagto });

            // VERIFICA SE A CONSULTA POSSUI RESULTADO
            if (cursorcodCondPagtoPed.getCount() > 0) {

                // COLOCA O CURSOR PARA O PRIMEIRO RESULTADO
                cursorcodCondPagtoPed.moveToFirst();

                // PEGANDO COM O CURSOR O TIPO PAGTO SELECIONADO
                String strTipoPagtoPed = cursorcodCondPagtoPed.getString(cursorcodCondPagtoPed
                        .getColumnIndexOrThrow("tipopagto"));

                // PEGANDO COM O CURSOR A SEQUENCIA DO TIPO DE PAGTO
                seqTipoPagto = cursorcodCondPagtoPed.getString(cursorcodCondPagtoPed.getColumnIndexOrThrow("sequencia"));

                // VERIFICA SE EXISTE CONFIGURAÇÃO DE TIPO DE PAGTO POR CLIENTE
                if (existeTblTP().equals("S")) {

                    // With a per-client setup, the type must also be linked to this client, or the
                    // choice is rejected.
                    Cursor cursorClientePgto = db.rawQuery(
                            "select * from clienteforn_tipo_pagto_itens where cod_cliente = ? and sequencia = ?",
                            new String[] { codClientePed, String.valueOf(seqTipoPagto) });

                    if (cursorClientePgto.getCount() > 0) {

                        // COLOCANDO O CODIGO DO TIPO DE PAGTO SELECIONADO
                        editCodFormVendPed.setText(strTipoPagtoPed);

                    } else {

                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                                .setNeutralButton("OK", null)
                                .show();

                        editDescrFormVendPed.setText("");

                        editCodFormVendPed.setText("");
                    }

                    cursorClientePgto.close();

                } else {

                    // COLOCANDO O CODIGO DO TIPO DE PAGTO SELECIONADO
                    editCodFormVendPed.setText(strTipoPagtoPed);
                }

                cursorcodCondPagtoPed.close();

                // Returning here skips the "not found" message below. The finally block still
                // closes db.
                return;
            }

            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("FORMA DA VENDA NÃO LOCALIZADO")
                    .setNeutralButton("OK", null)
                    .show();

            editDescrFormVendPed.setText("");

            editCodFormVendPed.setText("");

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.close();
        }
    }

	/**
	 * Fills the payment-condition dropdown. When usatp and existeTblTP() both give "S", only the
	 * conditions linked to this client and seqTipoPagto are listed. Otherwise every active
	 * condition whose description contains txtDescCond is listed. A null usatp throws inside the
	 * try, so the adapter is left as it was and the database is still closed.
	 */
	public void autoCompleteCondPgto() {

		this.db = BaseDAO.abreBanco();

		try {

			String recCodCli = editCodCliPed.getText().toString();

			List<String> listaCondPgto = new ArrayList<String>();
			Cursor cursor;

			if (usatp.equals("S")) {
				
				String verificaExist = existeTblTP();

				if (verificaExist.equals("S")) {

					cursor = this.db
							.rawQuery(
									"select distinct cp.descricao from condicaopgto cp, clienteforn_tipo_pagto_itens cliitens where "
											+ "cliitens.cod_cliente = ?"
											+ " and cliitens.cod_condpgto = cp.cod_condpgto and cliitens.sequencia = ?"
											+ " and cp.situacao = 'A'",
									new String[] { recCodCli, String.valueOf(seqTipoPagto) });

					if (cursor.getCount() > 0) {

						while (cursor.moveToNext()) {
							listaCondPgto.add(cursor.getString(0));
						}

						cursor.close();
					}

				} else {

					// The search text is bound and wrapped in '%' by SQLite, so an empty
					// txtDescCond lists every active condition. A '%' or '_' typed by the user
					// still acts as a wildcard.
					cursor = this.db.rawQuery("Select descricao from "
							+ "condicaopgto where situacao = 'A' and descricao like '%' || ? || '%'"
							+ " order by descricao", new String[] { String.valueOf(txtDescCond) });

					while (cursor.moveToNext()) {
						listaCondPgto.add(cursor.getString(0));
					}
					cursor.close();

				}

			} else {

				cursor = this.db.rawQuery("Select descricao from "
						+ "condicaopgto where situacao = 'A' and descricao like '%' || ? || '%'"
						+ " order by descricao", new String[] { String.valueOf(txtDescCond) });

				while (cursor.moveToNext()) {
					listaCondPgto.add(cursor.getString(0));
				}
				cursor.close();

			}

			// Replaces any earlier list. No matches gives an empty dropdown.
			ArrayAdapter<String> adapterDescCondPgto = new ArrayAdapter<String>(
					this, R.layout.simple_dropdown,
					listaCondPgto);

			editDescrCondPgtoPed.setAdapter(adapterDescCondPgto);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			this.db.close();
		}
	}

	/**
	 * Resolves the typed description to its code by exact match and takes the first row. When the
	 * client table applies, the code is also checked against this client and sequence. On any
	 * miss, an alert is shown and both fields are cleared.
	 */
	public void recuperaCodCondPgto() {

		this.db = BaseDAO.abreBanco();

		try {

			String descricaoCondPgto = editDescrCondPgtoPed.getText()
					.toString();
			String recCodCli = editCodCliPed.getText().toString();
			Cursor cursor;

			cursor = this.db.rawQuery("select cod_condpgto, tipopag "
					+ "from condicaopgto where situacao = 'A' and descricao = ?",
					new String[] { descricaoCondPgto });

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				String codCondPgto = cursor.getString(cursor
						.getColumnIndexOrThrow("cod_condpgto"));

				// tipoPag is set before the client check, so it keeps this condition's value even
				// when the check below rejects it.
				tipoPag = cursor.getString(cursor
						.getColumnIndexOrThrow("tipopag"));
				
				if (usatp.equals("S")) {
					
					String verificaExist = existeTblTP();
					
					if (verificaExist.equals("S")) {

						Cursor cursorTp = this.db
								.rawQuery(
										"select * from clienteforn_tipo_pagto_itens "
												+ "where cod_cliente = ?"
												+ " and sequencia = ?"
												+ " and cod_condpgto = ?",
										new String[] { recCodCli,
												String.valueOf(seqTipoPagto),
												String.valueOf(codCondPgto) });

						if (cursorTp.getCount() > 0) {
							editCodCondPgtoPed.setText(codCondPgto);
						} else {
							new AlertDialog.Builder(this)
									.setCancelable(false)
									.setMessage("CONDI\u00c7\u00c3O DE PAGTO N\u00c3O LOCALIZADA")
									.setNeutralButton("OK", null)
									.show();
							editDescrCondPgtoPed.setText("");
							editCodCondPgtoPed.setText("");
						}
						
						cursorTp.close();
						
					} else {

						editCodCondPgtoPed.setText(codCondPgto);

					}

				}else{
					editCodCondPgtoPed.setText(codCondPgto);
				}

				cursor.close();

			} else {

				new AlertDialog.Builder(this).setCancelable(false)
						.setMessage("CONDI\u00c7\u00c3O DE PAGTO N\u00c3O LOCALIZADA")
						.setNeutralButton("OK", null).show();
				editDescrCondPgtoPed.setText("");
				editCodCondPgtoPed.setText("");

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.db.close();
		}
	}

	/**
	 * Revalidates the quantity and recomputes the item total. Empty or unparsable fields throw
	 * NumberFormatException, which is printed, and the fields stay as typed.
	 */
	public void calculoQtde() {

		try {

			if (editCodProdPed.getText().toString().equals("")) {

				editQtdProdPedItem.setText("");

			} else {

				String recQtdeItem = editQtdProdPedItem.getText().toString();
				String recVlrUnitItem = editVlrUnitProdPedItem.getText()
						.toString();

				// Brazilian format: "1.234,50" loses its thousands dots, then the comma becomes a
				// point, giving 1234.50.
				double qtdeNova = Double.parseDouble(recQtdeItem
						.replace(".", "").replace(",", "."));
				double vlrUnit = Double.parseDouble(recVlrUnitItem.replace(".",
						"").replace(",", "."));
				double vlrTotalItem = qtdeNova * vlrUnit;

				if (qtdeNova == 0) {

					builderZ.setCancelable(false)
							.setMessage("QUANTIDADE N\u00c3O PODE SER ZERO")
							.setNeutralButton("OK", null).show();

					editQtdProdPedItem.setText("");

				} else {

					/* verificar se a quantidade confere com a qtde por emb
					 * e se o parametro para verificar esta habilitado
					 */

					if (qtdeEmbM != 0
							&& bloqMultEmb.equals("S")) {
						
						// Quantity must be an exact multiple of the package size: with qtdeEmbM 6,
						// 12 passes and 10 (remainder 4) is rejected.
						if (qtdeNova % qtdeEmbM == 0) {
							
							String formatVlrQtde = FormatarDataValores
									.formatVlrDigtsSPonto(recQtdDecimais,
											qtdeNova);
							editQtdProdPedItem.setText(formatVlrQtde);
							
							// Two decimals, HALF_DOWN. For example, 3 × 2,50 gives 7,50. new
							// BigDecimal(double) keeps the exact binary value, so HALF_DOWN only
							// decides true ties.
							BigDecimal bdVlrTotal = new BigDecimal(vlrTotalItem)
							.setScale(2, RoundingMode.HALF_DOWN);
					
							String formatVlrTotal = FormatarDataValores
									.formatBigDecimal(bdVlrTotal);
							
							editVlrTotalProdPedItem
									.setText(formatVlrTotal);
							
						} else {

							new AlertDialog.Builder(this)
									.setCancelable(false)
									.setMessage(
											"QUANTIDADE POR EMBALAGEM N\u00c3O CONFERE.\nQUANTIDADE M\u00daLTIPLOS DE "
													+ qtdeEmbM)
									.setNeutralButton("OK",
											null).show();

							editQtdProdPedItem.setText("");

						}

					} else {

						String formatVlrQtde = FormatarDataValores
								.formatVlrDigtsSPonto(recQtdDecimais,
										qtdeNova);
						editQtdProdPedItem.setText(formatVlrQtde);
						
						BigDecimal bdVlrTotal = new BigDecimal(vlrTotalItem)
						.setScale(2, RoundingMode.HALF_DOWN);


						String formatVlrTotal = FormatarDataValores.formatBigDecimal(bdVlrTotal);
						
						editVlrTotalProdPedItem
								.setText(formatVlrTotal);

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Spinner "D" means discount, anything else surcharge. If the percent field is empty, the
	 * amount field drives and the percent is derived. Otherwise the typed percent drives and the
	 * amount is derived. Either way the percent is compared to the seller's limit.
	 */
	public void calculaPercDescAcresItem() {

		try {

			String recCodProd = editCodProdPed.getText().toString();

			if (recCodProd.equals("")) {

				editPercDescAcresProdPedItem.setText("");
				editVlrDescAcresProdPedItem.setText("");

			} else {

				String simboloDescAcresc = textDescAcrescItem = spnDescAcresProdPedItem
						.getSelectedItem().toString(); // D = DESCONTO, senão ACRESCIMO

				try {

					if (simboloDescAcresc.equals("D")) { // se desconto

						// With testePV "V" the percent field is cleared first, so the check below
						// always sees it empty and the amount field drives.
						if (testePV.equals("V")) {
							editPercDescAcresProdPedItem.setText("");
						}

						// recuperar limite de desconto do vendedor

						this.db = BaseDAO.abreBanco();

						// If no seller row matches, getDouble throws. The inner catch prints it,
						// the finally closes the database, and the fields stay unchanged.
						Cursor cursorVend = this.db.rawQuery(
								"select limitedesc_ven from vendedores where "
										+ "cod_vendedor = " + recCodVend, null);

						cursorVend.moveToFirst();

						double limiteDesc = cursorVend
								.getDouble(cursorVend
										.getColumnIndexOrThrow("limitedesc_ven"));
						cursorVend.close();

						String vlrPermitido = FormatarDataValores.formatVlrCPonto(limiteDesc);

						if (editPercDescAcresProdPedItem.getText().toString()
								.equals("")) { // se campo percentual desconto vazio

							// The minus sign is stripped, so a negative amount counts by its
							// magnitude. The spinner alone decides the direction.
							vlrFormatDAItem = Double
									.parseDouble(editVlrDescAcresProdPedItem
											.getText()
											.toString()
											.replace("-", "")
											.replace(".", "")
											.replace(",", "."));

							// A zero amount resets the item to table price: percent shows zero,
							// the spinner moves to position 1, and the next two calls see an
							// amount of 0 and a unit price equal to table.
							if (vlrFormatDAItem == 0) {

								editPercDescAcresProdPedItem
										.setText(getString(R.string.txtZeroPerc));

								spnDescAcresProdPedItem.setSelection(1);

								vlrFormatDAItem = 0;

								double vlrDescAcresUnitOrg = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace("-", "")
												.replace("%", "")
												.replace(".", "")
												.replace(",", "."));

								vlrFormatUnitDA = vlrDescAcresUnitOrg;

								formatVlrDAItem();

								calculoQtde();

							} else {

								/*
								 * o vlr do desc é relativo ao vlr de tabela do
								 * produto: o vlr unitario fica igual ao de tabela
								 * menos o desconto
								 */

								double vlrUnitOrigem = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace(".", "")
												.replace(",", "."));

								// Example: table 10,00 with a 1,50 discount gives unit 8,50 and 15
								// percent. With a table price of 0, the percent becomes Infinity
								// and is rejected by the limit check.
								vlrFormatUnitDA = vlrUnitOrigem - vlrFormatDAItem;

								// e agora quanto foi este vlr em percentual

								double vlrDescAcresUnit = (vlrFormatDAItem * 100)
										/ vlrUnitOrigem;

								if (vlrDescAcresUnit > limiteDesc) {

									new AlertDialog.Builder(this)
											.setCancelable(false)
											.setMessage(
													"DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO "
															+ vlrPermitido
															+ "%")
											.setNeutralButton("OK",
													null).show();

									editPercDescAcresProdPedItem.setText("");
									editVlrDescAcresProdPedItem.setText("");
									// The unit price goes back to the table text before
									// calculoQtde, so the total is computed at table price.
									editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

									calculoQtde();

								} else {

									String formatVlrDescAcresUnit = FormatarDataValores
											.formatVlrSPonto(vlrDescAcresUnit);
									editPercDescAcresProdPedItem.setText(getString(
											R.string.txtSimboloPercDesc,
											formatVlrDescAcresUnit));

									formatVlrDAItem();

									calculoQtde();

									// The reset must stay after formatVlrDAItem() and
									// calculoQtde(), which read these fields.
									vlrFormatDAItem = 0; // zerado para caso
															// digite outro vlr
									vlrFormatUnitDA = 0;

								}

							}

						} else {

							/* percentual digitado: o vlr do desconto é calculado
							 * sobre o vlr de tabela e subtraído do unitário
							 * */
							
							double vlrPercDescAcresUnit = Double.parseDouble(editPercDescAcresProdPedItem
													.getText()
													.toString()
													.replace("-", "")
													.replace("%", "")
													.replace(".", "")
													.replace(",", "."));

							if (vlrPercDescAcresUnit == 0) {
								
								editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
								spnDescAcresProdPedItem.setSelection(1);

								vlrFormatDAItem = 0;

								double vlrDescAcresUnitOrg = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace("-", "")
												.replace("%", "")
												.replace(".", "")
												.replace(",", "."));

								vlrFormatUnitDA = vlrDescAcresUnitOrg;

								formatVlrDAItem();

								calculoQtde();
								
							} else {

								double vlrUnitOrigemTab = Double.parseDouble(editVlrTabProdPedItem
										.getText()
										.toString()
										.replace(".", "")
										.replace(",", "."));
								
								if (vlrPercDescAcresUnit > limiteDesc) {

									new AlertDialog.Builder(this)
											.setCancelable(false)
											.setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO "
															+ vlrPermitido
															+ "%")
											.setNeutralButton("OK",
													null).show();

									editPercDescAcresProdPedItem.setText("");
									editVlrDescAcresProdPedItem.setText("");
									editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

									calculoQtde();
									
								} else {
								
									// Example: table 20,00 at 5 percent gives a 1,00 discount and
									// unit 19,00.
									vlrFormatUnitDA = vlrUnitOrigemTab - ((vlrPercDescAcresUnit/100) * vlrUnitOrigemTab);
									
									vlrFormatDAItem = (vlrPercDescAcresUnit/100) * vlrUnitOrigemTab;
		
									String formatVlrPercDescAcresUnit = FormatarDataValores
											.formatVlrSPonto(vlrPercDescAcresUnit);
		
									editPercDescAcresProdPedItem.setText(getString(
											R.string.txtSimboloPercDesc,
											formatVlrPercDescAcresUnit));
		
									formatVlrDAItem();
		
									calculoQtde();
		
									vlrFormatDAItem = 0; // zerado para caso
															// digite outro vlr
									vlrFormatUnitDA = 0;
								}
							}
						}

					} else { // se acrescimo

						if (testePV.equals("V")) {
							editPercDescAcresProdPedItem.setText("");
						}

						// recuperar limite de acrescimo

						this.db = BaseDAO.abreBanco();

						Cursor cursorVend = this.db.rawQuery(
								"select limite_acrescimo from vendedores "
										+ "where cod_vendedor = " + recCodVend, null);

						cursorVend.moveToFirst();

						double limiteAcresc = cursorVend
								.getDouble(cursorVend
										.getColumnIndexOrThrow("limite_acrescimo"));
						cursorVend.close();

						String vlrPermitido = FormatarDataValores.formatVlrCPonto(limiteAcresc);

						if (editPercDescAcresProdPedItem.getText().toString()
								.equals("")) { // se o campo percentual estiver
												// vazio

							vlrFormatDAItem = Double
									.parseDouble(editVlrDescAcresProdPedItem
											.getText()
											.toString()
											.replace("-", "")
											.replace(".", "")
											.replace(",", "."));

							if (vlrFormatDAItem == 0) {

								editPercDescAcresProdPedItem
										.setText(getString(R.string.txtZeroPerc));

								spnDescAcresProdPedItem.setSelection(1);

								vlrFormatDAItem = 0;

								double vlrDescAcresUnitOrg = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace("-", "")
												.replace("%", "")
												.replace(".", "")
												.replace(",", "."));

								vlrFormatUnitDA = vlrDescAcresUnitOrg;

								formatVlrDAItem();

								calculoQtde();

							} else {

								/*
								 * o vlr do acresc é relativo ao vlr de tabela do
								 * produto: o vlr unitario fica igual ao de tabela
								 * mais o acrescimo
								 */

								double vlrUnitOrigem = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace(".", "")
												.replace(",", "."));

								// Example: table 10,00 plus 1,50 gives unit 11,50, which is 15
								// percent.
								vlrFormatUnitDA = vlrUnitOrigem + vlrFormatDAItem;

								// e agora quanto foi este vlr em percentual

								double vlrDescAcresUnit = (vlrFormatDAItem * 100)
										/ vlrUnitOrigem;

								if (vlrDescAcresUnit > limiteAcresc) {

									new AlertDialog.Builder(this)
											.setCancelable(false)
											.setMessage(
													"ACR\u00c9SCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO "
															+ vlrPermitido
															+ "%")
											.setNeutralButton("OK",
													null).show();

									editPercDescAcresProdPedItem.setText("");
									editVlrDescAcresProdPedItem.setText("");
									editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

									calculoQtde();

								} else {

									String formatVlrDescAcresUnit = FormatarDataValores
											.formatVlrSPonto(vlrDescAcresUnit);
									editPercDescAcresProdPedItem
											.setText(getString(
													R.string.txtSimboloPerc,
													formatVlrDescAcresUnit));

									formatVlrDAItem();

									calculoQtde();

									vlrFormatDAItem = 0; // zerado para caso
															// digite outro vlr
									vlrFormatUnitDA = 0;

								}

							}

						} else {

							/* percentual digitado: o vlr do acrescimo é calculado
							 * sobre o vlr de tabela e somado ao unitário
							 * */
							
							double vlrPercDescAcresUnit = Double.parseDouble(editPercDescAcresProdPedItem
													.getText()
													.toString()
													.replace("-", "")
													.replace("%", "")
													.replace(".", "")
													.replace(",", "."));

							if (vlrPercDescAcresUnit == 0) {
								
								editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
								spnDescAcresProdPedItem.setSelection(1);

								vlrFormatDAItem = 0;

								double vlrDescAcresUnitOrg = Double
										.parseDouble(editVlrTabProdPedItem
												.getText()
												.toString()
												.replace("-", "")
												.replace("%", "")
												.replace(".", "")
												.replace(",", "."));

								vlrFormatUnitDA = vlrDescAcresUnitOrg;

								formatVlrDAItem();

								calculoQtde();
								
							} else {
							
								double vlrUnitOrigemTab = Double.parseDouble(editVlrTabProdPedItem
										.getText()
										.toString()
										.replace(".", "")
										.replace(",", "."));
								
								if (vlrPercDescAcresUnit > limiteAcresc) {

									new AlertDialog.Builder(this)
											.setCancelable(false)
											.setMessage("ACR\u00c9SCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO "
															+ vlrPermitido
															+ "%")
											.setNeutralButton("OK",
													null).show();

									editPercDescAcresProdPedItem.setText("");
									editVlrDescAcresProdPedItem.setText("");
									editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

									calculoQtde();
									
								} else {
							
									// Example: table 20,00 at 5 percent gives a 1,00 surcharge and
									// unit 21,00.
									vlrFormatUnitDA = vlrUnitOrigemTab + ((vlrPercDescAcresUnit/100) * vlrUnitOrigemTab);
									
									vlrFormatDAItem = (vlrPercDescAcresUnit/100) * vlrUnitOrigemTab;
		
									String formatVlrPercDescAcresUnit = FormatarDataValores
											.formatVlrSPonto(vlrPercDescAcresUnit);
		
									editPercDescAcresProdPedItem.setText(getString(
											R.string.txtSimboloPerc,
											formatVlrPercDescAcresUnit));
		
									formatVlrDAItem();
		
									calculoQtde();
		
									vlrFormatDAItem = 0; // zerado para caso
															// digite outro vlr
									vlrFormatUnitDA = 0;
								}
							}

						}

					}

				} catch (Exception e) {

					e.printStackTrace();

				} finally {

					// Closes the connection opened in either branch, and runs even when a parse or
					// seller lookup throws.
					this.db.close();
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

    /**
     * Saves the item entered in the form. A "Gravar" label inserts a new item, creating the budget
     * header on the first one. Any other label updates the item being edited.
     */
    public void btnGravarAlterarItem_click(View view){

        try {

            // Values are typed in Brazilian format. For example, "1.234,56" becomes "1234,56" once
            // dots are dropped, then "1234.56". An empty field makes parseDouble throw, which the
            // catch at the end swallows, so nothing is saved.
            double vlrTabela = Double.parseDouble(editVlrTabProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            double qtde = Double.parseDouble(editQtdProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            double vlrTotalItem = Double.parseDouble(editVlrTotalProdPedItem.getText().toString()
                    .replace(".", "").replace(",", "."));

            // Gross value before discount or surcharge. For example, 3 × 10,50 = 31,50.
            double vlrTotalBruto = qtde * vlrTabela;

            boolean intCodProd = editCodProdPed.getText().toString().equals("");

            // Net item total minus gross total. It is negative for a discount and positive for a
            // surcharge. For example, 29,40 - 31,50 = -2,10.
            double vlFlexivel = vlrTotalItem - vlrTotalBruto;

            if (intCodProd){

                editQtdProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                return;
            }

            if (editQtdProdPedItem.getText().toString().equals("")) {

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A QUANTIDADE")
                        .setNeutralButton("OK", null)
                        .show();
                return;
            }

            if (vlrTabela == 0){

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("VALOR DE TABELA NÃO PODE SER ZERADO\n ALTERAR TABELA OU CANCELAR ITEM")
                        .setNeutralButton("OK", null)
                        .show();
                editQtdProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");
                return;
            }

            // The button label selects insert or edit.
            if (btnGravarAlterarItem.getText().toString().equals("Gravar")) {

                // The stock limit applies only when both buscaEst and testaEstoque are "S".
                // Otherwise calculoQtde runs with no stock check.
                if (buscaEst.equals("S")) {

                    if (testaEstoque.equals("S")) {

                        if (!editQtdProdPedItem.getText().toString().equals("")) {

                            double estoque = Double.parseDouble(editEstProdPed.getText().toString()
                                    .replace(".", "").replace(",", "."));

                            // A quantity equal to the stock is allowed.
                            if (estoque >= qtde) {

                                calculoQtde();
                            } else {

                                editQtdProdPedItem.setText("");
                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage("ESTOQUE ABAIXO" +
                                                "\nQTDE SOLICITADA: " + qtde +
                                                "\nQTDE EM ESTOQUE: " + estoque)
                                        .setNeutralButton("OK", null)
                                        .show();

                                return;
                            }
                        }
                    } else {

                        if (!editQtdProdPedItem.getText().toString().equals("")) {

                            calculoQtde();
                        }
                    }
                } else {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        calculoQtde();
                    }
                }

                // These fields are read after the calculoQtde call, so whatever it writes to them
                // is what gets stored.
                String codProd = editCodProdPed.getText().toString();
                String descrProd = editDescrProdPed.getText().toString();
                String qtdStr = editQtdProdPedItem.getText().toString();
                String vlrTabStr = editVlrTabProdPedItem.getText().toString();

                String percDescAcres = editPercDescAcresProdPedItem.getText().toString()
                        .replace("%", "");

                String vlrDescAcres = editVlrDescAcresProdPedItem.getText().toString();
                double vlrUnit = Double.parseDouble(editVlrUnitProdPedItem.getText().toString()
                        .replace(".", "").replace(",", "."));

                String vlrUnitStr = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnit);

                String vlrTotalStr = editVlrTotalProdPedItem.getText().toString();

                Map<String, String> addLinha = new HashMap<String, String>(2);

                // Row label format is "seq | code | description". The long-click handler relies on
                // this layout to recover the sequence.
                addLinha.put("campo1", sequencia + " " + "|" + " " + codProd + " " + "|" + " " + descrProd);
                addLinha.put("campo2", "Qtd:" + " " + qtdStr);
                addLinha.put("campo3", "  " + "Unit:" + " " + vlrUnitStr);
                addLinha.put("campo4", "  " + "D/A:" + " " + vlrDescAcres);
                addLinha.put("campo5", "  " + "Total:" + " " + vlrTotalStr);

                itensProdPed.add(addLinha);

                // Running totals stay as unrounded doubles. Only the displayed copy is rounded to
                // 2 places with HALF_DOWN.
                vlrTotalProds = vlrTotalProds + vlrTotalBruto;

                BigDecimal bigDecVlrTotalProds = new BigDecimal(vlrTotalProds);
                bigDecVlrTotalProds = bigDecVlrTotalProds.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalProds);
                editVlrTotalProdPed.setText(vlrTotalProdsStr);

                // An empty discount/surcharge counts as zero, so the parse below does not throw.
                if (vlrDescAcres.equals("")) {

                    vlrDescAcres = "0";
                }

                double vlrDA = Double.parseDouble(vlrDescAcres.replace(".", "")
                        .replace(",", "."));

                // The discount/surcharge field holds a per-unit value, so it is multiplied by the
                // quantity. For example, 3 × 0,70 = 2,10.
                vlrTotalDescAcrescProds = vlrTotalDescAcrescProds + (qtde * vlrDA);

                BigDecimal bigDecVlrTotalDescAcrPed = new BigDecimal(vlrTotalDescAcrescProds);
                bigDecVlrTotalDescAcrPed = bigDecVlrTotalDescAcrPed.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalDescAcrProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalDescAcrPed);
                editTotalDescAcresProdPed.setText(vlrTotalDescAcrProdsStr);

                vlrTotalLiqProds = vlrTotalLiqProds + vlrTotalItem;

                BigDecimal bigDecVlrTotalLiqPed = new BigDecimal(vlrTotalLiqProds);
                bigDecVlrTotalLiqPed = bigDecVlrTotalLiqPed.setScale(2, RoundingMode.HALF_DOWN);
                String vlrTotalLiqProdsStr = FormatarDataValores.formatBigDecimal(bigDecVlrTotalLiqPed);
                editTotalLiqProdPed.setText(vlrTotalLiqProdsStr);

                // When an order-level percentage is filled and tstDAlt is set, the sale total is
                // recomputed by calculaPercDescAcresPed. Otherwise the sale total equals the net
                // total.
                if (!editPercDescAcresTotalVenda.getText().toString().equals("")){

                    if (tstDAlt){

                        testeTPV = "";
                        calculaPercDescAcresPed();

                    }else{

                        editTotalVenda.setText(vlrTotalLiqProdsStr);
                    }
                }else{

                    editTotalVenda.setText(vlrTotalLiqProdsStr);
                }

                if (btnFinalizarPed.getText().toString().equals("Finalizar")){

                    // The budget header is inserted only for the first item of the session. The
                    // counter is then raised, so later items reuse codOrcGravar.
                    if (contGravarItem == 1) {

                        db = BaseDAO.abreBanco();

                        orcSPOJO.setCod_empresaOrcS(1L);

                        // The next budget number is the highest existing code plus one. For
                        // example, a last code of 41 gives 42. An empty table starts at 1.
                        String sqlAux = "select cod_orcamento from orcamento_simples order by cod_orcamento DESC LIMIT 1";
                        Cursor cursor = db.rawQuery(sqlAux, null);

                        if (cursor.getCount() == 0) {

                            orcSPOJO.setCod_orcamentoS(1L);
                            codOrcGravar = 1L;
                            editNumPed.setText(String.valueOf(codOrcGravar));
                            cursor.close();

                        } else {

                            cursor.moveToFirst();

                            codOrcGravar = cursor.getLong(cursor.getColumnIndexOrThrow("cod_orcamento"));

                            codOrcGravar = codOrcGravar + 1;

                            orcSPOJO.setCod_orcamentoS(codOrcGravar);
                            editNumPed.setText(String.valueOf(codOrcGravar));
                            cursor.close();
                        }

                        long codVendedor = Long.parseLong(recCodVend);

                        orcSPOJO.setCod_vendedor1OrcS(codVendedor);

                        String dataStr = editDataPed.getText().toString();

                        try {

                            // Converts dd/MM/yyyy to yyyy-MM-dd for storage. If parsing fails, the
                            // text is stored as typed.
                            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(dataStr);
                            if (date != null) {

                                SimpleDateFormat sdfSql = new SimpleDateFormat("yyyy-MM-dd");
                                dataStr = sdfSql.format(date);
                            }
                        } catch (ParseException e) {

                            e.printStackTrace();
                        }

                        orcSPOJO.setDataOrcS(dataStr);

                        String horaV = getTime();
                        orcSPOJO.setHoraCriadoOrcS(horaV);

                        // The initial status depends only on pedPendente.
                        if (pedPendente.equals("S")) {

                            orcSPOJO.setSituacaoOrcS("8");

                        } else {

                            orcSPOJO.setSituacaoOrcS("1");
                        }

                        orcSDAO.open();
                        orcSDAO.inserir(orcSPOJO);
                        orcSDAO.close();

                        contGravarItem++;

                        // Location is recorded only when utilAtend is "S". If no fix is available,
                        // 0,0 is written. The update touches only localidade rows that are still
                        // open (no final date or coordinates).
                        if (utilAtend.equals("S")) {

                            double lat = 0, longi = 0;

                            gps = new BuscaLocalidade(this);

                            if (gps.canGetLocation()) {
                                lat = gps.getLatitude();
                                longi = gps.getLongitude();
                            }

                            sqlAux = "update localidade set lat_pedido = '" + lat + "', " +
                                    "long_pedido = '" + longi + "', " +
                                    "num_pedido = '" + codOrcGravar + "' " +
                                    "where data_final is null and lat_final is null " +
                                    " and long_final is null";

                            db.execSQL(sqlAux);
                        }
                        db.close();
                    }
                }

                orcIDAO.open();

                // the price table code is the first character of the selected spinner item
                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                // Only a single-digit code fits. For example, an item starting with "12" yields 1.
                int codTabela = Integer.parseInt(textSpinner.substring(0, 1));

                this.orcIPOJO.setCod_orcamentoI(codOrcGravar);
                this.orcIPOJO.setCod_empresaOrcI(1L);

                db = BaseDAO.abreBanco();

                // With prodAut "S", the code field holds cod_produto. Otherwise it holds
                // cod_produtoinfo and the numeric code is looked up. Both paths flag the product
                // as prod_lancado = 'S'.
                if (prodAut.equals("S")) {

                    this.orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProd));

                    String sqlAux = "select cod_produtoinfo from produto where cod_produto = '" + codProd + "'";

                    Cursor cursor = db.rawQuery(sqlAux, null);
                    cursor.moveToFirst();

                    this.orcIPOJO.setCod_produtoInfoOrcI(cursor.getString(cursor.getColumnIndexOrThrow("cod_produtoinfo")));

                    db.execSQL("update produto set prod_lancado = 'S' where cod_produto = '" + codProd + "'");

                    cursor.close();
                }else {

                    String sqlAux = "select cod_produto from produto where cod_produtoinfo = ?";

                    Cursor cursor = db.rawQuery(sqlAux, new String[]{codProd});
                    cursor.moveToFirst();

                    long codProduto = cursor.getLong(cursor.getColumnIndexOrThrow("cod_produto"));

                    this.orcIPOJO.setCod_produtoOrcI(codProduto);
                    this.orcIPOJO.setCod_produtoInfoOrcI(codProd);

                    db.execSQL("update produto set prod_lancado = 'S' where cod_produtoinfo = ?", new Object[]{codProd});

                    cursor.close();
                }

                db.close();

                this.orcIPOJO.setSeqOrcI(sequencia);
                this.orcIPOJO.setCod_tabelaI(codTabela);

                // Quantity is reparsed from the text captured after calculoQtde, not taken from
                // qtde.
                double qtdeAux = Double.parseDouble(qtdStr.replace(".", "").replace(",", "."));
                this.orcIPOJO.setQtdeOrcI(qtdeAux);

                double vlrTabelaAux = Double.parseDouble(vlrTabStr.replace(".", "").replace(",", "."));
                this.orcIPOJO.setVlrUnitOrcI(vlrTabelaAux);

                // An empty percentage stores zero for both percentage and value, whatever the
                // value field holds.
                if (percDescAcres.equals("")) {

                    this.orcIPOJO.setPercDescOrcI(0.0);
                    this.orcIPOJO.setVlrDescAcreOrcI(0.0);
                } else {

                    double percDescAcresAux = Double.parseDouble(percDescAcres.replace(".", "").replace(",", "."));
                    this.orcIPOJO.setPercDescOrcI(percDescAcresAux);

                    double vlrDescAcresAux = Double.parseDouble(vlrDescAcres.replace(".", "").replace(",", "."));
                    this.orcIPOJO.setVlrDescAcreOrcI(vlrDescAcresAux);
                }

                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlLiqUnitROrcI(vlrUnit);
                this.orcIPOJO.setVlTotalItemROrcI(vlrTotalItem);
                this.orcIPOJO.setVlFlexivelOrcI(vlFlexivel);

                orcIDAO.inserir(this.orcIPOJO);

                // orcIPOJO is reused for every item. Clearing this field keeps it from carrying
                // into the next insert.
                this.orcIPOJO.setDescrExtra1OrcI("");
                orcIDAO.close();

                // Keys and view ids bind by position. Only the first five keys have a view.
                adapter = new SimpleAdapter(this, itensProdPed, R.layout.row_itens_pedido,
                        new String[]{"campo1", "campo2", "campo3", "campo4", "campo5", "campo6", "campo7"},
                        new int[]{R.id.textListSeqCodDescrItemPed,
                                R.id.textListQtdItemPed, R.id.textListVlrUnitItemPed,
                                R.id.textListDescAcrescItemPed, R.id.textListVlrTotalItemPed});

                listItensPed.setAdapter(adapter);

                // Scrolls to the row just added.
                listItensPed.setSelection(listItensPed.getAdapter().getCount() - 1);

                // Raised only after the row label and stored item both used the current value, so
                // they match.
                sequencia++;

                // The listener is set again on every insert. Returning false leaves the long-press
                // unconsumed.
                listItensPed.setOnItemLongClickListener((parent, itemView, position, id) -> {

                    seqPro = (TextView) itemView.findViewById(R.id.textListSeqCodDescrItemPed);
                    seqProd = seqPro.getText().toString();

                    int indexTraco = seqProd.indexOf("| ");
                    seqProd = seqProd.substring(0, indexTraco);
                    seqProd = seqProd.trim();

                    // The budget number is taken from the displayed field, so alter and remove act
                    // on the budget shown.
                    codOrcGravar = Long.parseLong(editNumPed.getText().toString());

                    alert = builder.setPositiveButton("Alterar", (dialog, which) -> {

                        alert.dismiss();
                        recuperaInfo(seqProd);
                    })
                            .setTitle("ALTERAR OU EXCLUIR PRODUTO ?")
                            .setNegativeButton("Excluir", (dialog, which) -> {

                                alert.dismiss();
                                removeItem(seqProd);
                                editCodProdPed.requestFocus();
                            })
                            .create();

                    alert.show();

                    return false;
                });

                // Clears the item fields for the next entry.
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

                spnDescAcresProdPedItem.setSelection(0);

                btnFecharItens.setEnabled(true);
                editCodProdPed.requestFocus();
            }else{

                // editing an existing item
                if (buscaEst.equals("S") && testaEstoque.equals("S")) {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        double estoque = Double.parseDouble(editEstProdPed.getText().toString()
                                .replace(".", "").replace(",", "."));

                        if (estoque >= qtde) {

                            calculoQtde();
                        } else {

                            editQtdProdPedItem.setText("");
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setMessage("ESTOQUE ABAIXO" +
                                            "\nQTDE SOLICITADA: " + qtde +
                                            "\nQTDE EM ESTOQUE: " + estoque)
                                    .setNeutralButton("OK", null)
                                    .show();

                            return;
                        }
                    }
                } else {

                    if (!editQtdProdPedItem.getText().toString().equals("")) {

                        calculoQtde();
                    }
                }

                String codProd = editCodProdPed.getText().toString();
                String percDescAcres = editPercDescAcresProdPedItem.getText().toString().replace("%", "");
                String vlrDescAcres = editVlrDescAcresProdPedItem.getText().toString();
                double vlrUnit = Double.parseDouble(editVlrUnitProdPedItem.getText().toString()
                        .replace(".", "").replace(",", "."));

                String itemIEst = this.orcIPOJO.getDescrExtra1OrcI();

                orcIDAO.open();

                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                int codTabela = Integer.parseInt(textSpinner.substring(0, 1));

                this.orcIPOJO.setCod_orcamentoI(codOrcGravar);
                // Uses seqAlterar, not sequencia, so the counter for new items does not move.
                this.orcIPOJO.setSeqOrcI(seqAlterar);

                if (prodAut.equals("S")) {

                    this.orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProd));

                    String sqlAux = "select cod_produtoinfo from produto where cod_produto = '" + codProd + "'";
                    db = BaseDAO.abreBanco();
                    Cursor cursor = db.rawQuery(sqlAux, null);
                    cursor.moveToFirst();

                    this.orcIPOJO.setCod_produtoInfoOrcI(cursor.getString(cursor.getColumnIndexOrThrow("cod_produtoinfo")));

                    cursor.close();

                } else {

                    String sqlAux = "select cod_produto from produto where cod_produtoinfo = ?";

                    db = BaseDAO.abreBanco();

                    Cursor cursor = db.rawQuery(sqlAux, new String[]{codProd});
                    cursor.moveToFirst();

                    long codProduto = cursor.getLong(cursor.getColumnIndexOrThrow("cod_produto"));

                    this.orcIPOJO.setCod_produtoOrcI(codProduto);
                    this.orcIPOJO.setCod_produtoInfoOrcI(codProd);

                    cursor.close();
                    db.close();
                }

                this.orcIPOJO.setDescrExtra1OrcI(itemIEst);

                this.orcIPOJO.setCod_tabelaI(codTabela);
                // Quantity and table price here are the values parsed at entry, before calculoQtde
                // ran.
                this.orcIPOJO.setQtdeOrcI(qtde);
                this.orcIPOJO.setVlrUnitOrcI(vlrTabela);

                if (percDescAcres.equals("")) {

                    this.orcIPOJO.setPercDescOrcI(0.0);
                    this.orcIPOJO.setVlrDescAcreOrcI(0.0);
                } else {

                    this.orcIPOJO.setPercDescOrcI(Double.parseDouble(percDescAcres.replace(".", "").replace(",", ".")));
                    this.orcIPOJO.setVlrDescAcreOrcI(Double.parseDouble(vlrDescAcres.replace(".", "").replace(",", ".")));
                }

                this.orcIPOJO.setDescrExtra1OrcI(this.orcIPOJO.getDescrExtra1OrcI());

                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlrLiqUnitOrcI(vlrUnit);
                this.orcIPOJO.setVlrTotalItemOrcI(vlrTotalItem);
                this.orcIPOJO.setVlrTotalBrutoOrcI(vlrTotalBruto);
                this.orcIPOJO.setVlLiqUnitROrcI(vlrUnit);
                this.orcIPOJO.setVlTotalItemROrcI(vlrTotalItem);
                this.orcIPOJO.setVlFlexivelOrcI(vlFlexivel);
                orcIDAO.alterar(this.orcIPOJO);
                orcIDAO.close();

                // Makes code and description editable again for the next item.
                editCodProdPed.setClickable(true);
                editCodProdPed.setLongClickable(true);
                editCodProdPed.setFocusable(true);
                editCodProdPed.setFocusableInTouchMode(true);

                editDescrProdPed.setClickable(true);
                editDescrProdPed.setLongClickable(true);
                editDescrProdPed.setFocusable(true);
                editDescrProdPed.setFocusableInTouchMode(true);

                // Unlike insert, the totals are not adjusted in place here. consultaOrc is called
                // instead.
                consultaOrc();

                editCodProdPed.requestFocus();
            }
        }catch(Exception e){

            // Any failure abandons the remaining steps. Writes already done, such as the header
            // insert, stay in place.
            e.printStackTrace();
        }
    }

    /**
     * seq is concatenated into the SQL as a number. The matching row must exist, because the
     * cursor is read without checking moveToFirst.
     */
    public void removeItem(final String seq) {
        db = BaseDAO.abreBanco();
        Cursor c = db
                .rawQuery(
                        "select cod_produto from orcamento_simples_itens where cod_orcamento = '"
                                + codOrcGravar + "' and sequen_iorc = " + seq,
                        null);
        // The product code is read before the delete because the row it comes from is gone once
        // the delete runs.
        c.moveToFirst();
        String codProd = c.getString(c
                .getColumnIndexOrThrow("cod_produto"));

        c.close();
        db.delete("orcamento_simples_itens", "cod_orcamento="
                + codOrcGravar + " and sequen_iorc=" + seq, null);
        // After the item row is deleted, the product is flagged back to prod_lancado = 'N'.
        db.execSQL("update produto set prod_lancado = 'N' where cod_produto = '" + codProd + "';");
        db.close();

        // The quotation is reloaded only after the database handle has been closed.
        consultaOrc();

    }

    public void recuperaInfo(final String seq) {
        try {
            // While an existing item is being edited, the product code and description fields are
            // locked, so only quantity and prices can change. btnCancelarItem_click unlocks them
            // again.
            editCodProdPed.setClickable(false);
            editCodProdPed.setLongClickable(false);
            editCodProdPed.setFocusable(false);
            editDescrProdPed.setClickable(false);
            editDescrProdPed.setLongClickable(false);
            editDescrProdPed.setFocusable(false);
            db = BaseDAO.abreBanco();

            Cursor itens = db
                    .rawQuery("select * from orcamento_simples_itens " +
                            " where cod_orcamento = " + codOrcGravar
                            + " and sequen_iorc = " + seq, null);
            itens.moveToFirst();
            String codProd = itens.getString(itens
                    .getColumnIndexOrThrow("cod_produto"));

            Cursor produto = db.rawQuery(
                    "select * from produto where cod_produto = '"
                            + codProd + "'", null);
            produto.moveToFirst();
            // With prodAut "S" the field shows the internal cod_produto. Otherwise it shows
            // cod_produtoinfo from the product row.
            if (prodAut.equals("S")) {
                editCodProdPed.setText(codProd);
            } else {
                editCodProdPed.setText(produto.getString(produto
                        .getColumnIndexOrThrow("cod_produtoinfo")));
            }
            long codProd2 = produto.getLong(produto.getColumnIndexOrThrow("cod_produto"));


            if (buscaEst.equals("S")) {
                verificaConexao(codProd2);
            }
            editDescrProdPed.setText(produto.getString(produto
                    .getColumnIndexOrThrow("descricao_pro")));
            editUndProdPed.setText(produto.getString(produto
                    .getColumnIndexOrThrow("unidade_pro")));
            editEmbalagem.setText(produto.getString(produto
                    .getColumnIndexOrThrow("embalagem_pro")));
            qtdeEmbM = produto.getDouble(produto
                    .getColumnIndexOrThrow("qtde_emb_saida"));
            String qtdeTip = FormatarDataValores.formatVlrCPonto(qtdeEmbM);
            editQtdEmbOrTip.setText(qtdeTip);
            String descrExtra = itens.getString(itens.getColumnIndexOrThrow("descextra1_iorc"));
            orcIPOJO.setDescrExtra1OrcI(descrExtra);

            setTabela(itens.getInt(itens
                    .getColumnIndexOrThrow("cod_tabela")));
            double qtde = itens.getDouble(itens
                    .getColumnIndexOrThrow("qtde_iorc"));
            String qtdeI = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtde);

            editQtdProdPedItem.setText(qtdeI);
            editQtdProdPedItem.requestFocus();
            editQtdProdPedItem
                    .setSelection(editQtdProdPedItem.getText().length());
            String vldescacre = itens.getString(itens
                    .getColumnIndexOrThrow("vldescacre_iorc"));
            double vlrAtualizadoItem = itens
                    .getDouble(itens
                            .getColumnIndexOrThrow("valorliqunitario"));
            double valorUnitItem = itens.getDouble(itens
                    .getColumnIndexOrThrow("valorunitario_iorc"));
            // A stored value that is not negative and not "0" means an acréscimo (spinner index
            // 1). A negative value or "0" selects desconto (index 0). The field must hold at least
            // one character, or substring throws and the outer catch stops the load.
            if (!vldescacre.substring(0, 1).equals("-")
                    && !vldescacre.equals("0")) {
                // Acrescimo
                spnDescAcresProdPedItem.setSelection(1);

            } else {
                // Desconto
                spnDescAcresProdPedItem.setSelection(0);
            }
            vldescacre = FormatarDataValores.formatVlrDigtsSPonto(recDigitos,
                    Double.parseDouble(vldescacre));
            String vlrAtualizadoItemS = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAtualizadoItem);
            String valorUnitItemS = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorUnitItem);
            // A zero amount is shown as an empty field instead of "0,00". This relies on the
            // formatter producing exactly "0,00" for zero.
            if (vldescacre.equals("0,00")) {
                editVlrDescAcresProdPedItem.setText("");
            } else {
                editVlrDescAcresProdPedItem.setText(vldescacre);
            }
            editVlrTabProdPedItem.setText(valorUnitItemS);
            editVlrUnitProdPedItem.setText(vlrAtualizadoItemS);

            double porcent = itens.getDouble(itens.getColumnIndexOrThrow("percdesconto_iorc"));
            double totalItem = itens.getDouble(itens.getColumnIndexOrThrow("valortotalitem_iorc"));

            String porcentt = FormatarDataValores.formatVlrCPonto(porcent);
            String totalItem1 = FormatarDataValores.formatVlrCPonto(totalItem);

            if (porcentt.equals("0,00")){
                editPercDescAcresProdPedItem.setText("");
            }else {
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, porcentt));
            }
            editVlrTotalProdPedItem.setText(totalItem1);

            produto.close();
            itens.close();
            btnGravarAlterarItem.setText(getString(R.string.txtAlterar));
            // This is set only after every field has loaded without an exception. If the load
            // fails, seqAlterar keeps its previous value.
            seqAlterar = Long.parseLong(seq);

        } catch (Exception ep) {
            ep.printStackTrace();
        } finally {
            // This closes the db field in every case, including after an exception part-way
            // through the load.
            db.close();
        }
    }

    public void btnFecharItem_click(View v) {
        // Focus moves to whichever total-discount field the "V"/other setting in tipoD makes the
        // entry point.
        if (tipoD.equals("V")) {
            editVlrDescAcresTotalVenda.requestFocus();
        } else {
            editPercDescAcresTotalVenda.requestFocus();
        }
    }

    public void btnCancelarItem_click(View v) {
        try {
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
            orcIPOJO.setDescrExtra1OrcI("");

            // The locked product fields are re-enabled only when the button text reads exactly
            // "Alterar", meaning an edit was in progress. FocusableInTouchMode is restored as
            // well, because setFocusable(false) also turned it off.
            if (btnGravarAlterarItem.getText().toString().equals("Alterar")) {
                editCodProdPed.setClickable(true);
                editCodProdPed.setLongClickable(true);
                editCodProdPed.setFocusable(true);
                editCodProdPed.setFocusableInTouchMode(true);
                editDescrProdPed.setClickable(true);
                editDescrProdPed.setLongClickable(true);
                editDescrProdPed.setFocusable(true);
                editDescrProdPed.setFocusableInTouchMode(true);
            }
            btnGravarAlterarItem.setText(getString(R.string.txtGravar));
            spnDescAcresProdPedItem.setSelection(0);
            editCodProdPed.requestFocus();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    public void calculaPercDescAcresPed() {
        // Nesse metodo eu exibo o calculo do percentual de acordo
        // com o descontoOrAcrescimo digitado no campo.
        try {
            // An empty net total means there are no items, so every item field and both
            // total-discount fields are cleared instead of computing anything.
            if (editTotalLiqProdPed.getText().toString().equals("")) {
                editCodProdPed.setText("");
                editDescrProdPed.setText("");
                editUndProdPed.setText("");
                editEstProdPed.setText("");
                editEmbalagem.setText("");
                editQtdEmbOrTip.setText("");
                editQtdProdPedItem.setText("");
                editVlrTabProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                editPercDescAcresProdPedItem.setText("");
                editVlrUnitProdPedItem.setText("");
                editVlrTotalProdPedItem.setText("");
                editPercDescAcresTotalVenda.setText("");
                editVlrDescAcresTotalVenda.setText("");
            } else {
                // The spinner value "D" selects discount. Any other value is treated as acréscimo,
                // which adds the amount to the total.
                String tipo = spnDescAcresTotalVenda.getSelectedItem().toString();
                try {
                    if (tipo.equals("D")) {

                        // With flag "V" the percent field is emptied first, so the value-based
                        // branch below always runs and the percentage is recomputed from the typed
                        // amount.
                        if (testeTPV.equals("V"))
                            editPercDescAcresTotalVenda.setText("");

                        db = BaseDAO.abreBanco();
                        Cursor vend = db
                                .rawQuery(
                                        "select limitedesc_ven from vendedores where cod_vendedor = "
                                                + recCodVend, null);
                        vend.moveToFirst();
                        double percLimiteD = vend.getDouble(vend
                                .getColumnIndexOrThrow("limitedesc_ven"));
                        vend.close();
                        String percLimiteDesc = FormatarDataValores
                                .formatVlrCPonto(percLimiteD);

                        if (!editPercDescAcresTotalVenda
                                .getText().toString().equals("")) {

                            double porcentagem = Double

                                    .parseDouble(editPercDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace("%", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            double valorTotal = Double.parseDouble(editTotalLiqProdPed
                                    .getText().toString().replace(".", "")
                                    .replace(",", "."));
                            String val, val1;
                            double totalPedido;

                            // Only discounts are checked against limitedesc_ven. The acréscimo
                            // branch below has no upper bound.
                            if (porcentagem > percLimiteD) {

                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage(
                                                "DESCONTO MAIOR QUE O PERMITIDO\n"
                                                        + "PERCENTUAL PERMITIDO "
                                                        + percLimiteDesc + "%")
                                        .setNeutralButton("OK", null).show();

                                // If the limit is exceeded, both discount fields are cleared and
                                // the sale total goes back to the net total, so no part of the
                                // rejected discount is left on screen.
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda
                                        .setText(editTotalLiqProdPed
                                                .getText()
                                                .toString());

                            } else {

                                val = "100";

                                final String totalVendaS;

                                double totalVenda = Double
                                        .parseDouble(val);

                                // A percentage is applied to the net total, with the divisor
                                // parsed from "100". Example: 10% of 250,00 gives a discount of
                                // 25,00 and a total of 225,00.
                                totalPedido = valorTotal - ((porcentagem / totalVenda) * valorTotal);

                                String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                        recDigitos, ((porcentagem / totalVenda) * valorTotal));

                                val1 = FormatarDataValores.formatVlrSPonto(porcentagem);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val1));
                                editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);
                                // new BigDecimal(double) keeps the exact binary value, and
                                // HALF_DOWN then rounds only a true half downward. Example:
                                // 225.125 is exactly representable, so it becomes 225.12.
                                totalVendaS = FormatarDataValores.formatBigDecimal
                                        (new BigDecimal(totalPedido).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(totalVendaS);

                                editObservacaoPed.requestFocus();

                            }
                        } else {
                            double vlrDescAcresDig = Double
                                    .parseDouble(editVlrDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            String val;

                            double vlrTodosItens = Double

                                    .parseDouble(editTotalLiqProdPed
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            // This turns a typed amount into a percentage of the net total, so the
                            // seller's limit applies the same way whichever field was filled.
                            // Example: 25,00 off 250,00 gives 10%. A net total of zero gives
                            // Infinity, which is above any limit, so the alert is shown.
                            double percentual = (100.0 * vlrDescAcresDig) / vlrTodosItens;

                            double totVenda = vlrTodosItens - vlrDescAcresDig;


                            // This is the same limit check as the percent path, applied here to
                            // the percentage derived from the typed amount.
                            if (percentual > percLimiteD) {

                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage(
                                                "DESCONTO MAIOR QUE O PERMITIDO\n"
                                                        + "PERCENTUAL PERMITIDO "
                                                        + percLimiteDesc + "%")
                                        .setNeutralButton("OK", null).show();

                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda
                                        .setText(editTotalLiqProdPed
                                                .getText()
                                                .toString());
                            } else {
                                val = FormatarDataValores.formatVlrSPonto(percentual);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val));

                                String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                        recDigitos, vlrDescAcresDig);

                                editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);

                                String totVendaS = FormatarDataValores.formatBigDecimal
                                        (new BigDecimal(totVenda).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(totVendaS);


                                editObservacaoPed.requestFocus();
                            }
                        }

                    } else {
                        // Same rule as the discount branch: with flag "V" the percentage is always
                        // derived from the typed amount.
                        if (testeTPV.equals("V"))
                            editPercDescAcresTotalVenda.setText("");
                        if (!editPercDescAcresTotalVenda
                                .getText().toString().equals("")) {

                            double porcentagem = Double

                                    .parseDouble(editPercDescAcresTotalVenda
                                            .getText()
                                            .toString()
                                            .replace("-", "")
                                            .replace("%", "")
                                            .replace(".", "")
                                            .replace(",", "."));

                            double valorTotal = Double.parseDouble(editTotalLiqProdPed
                                    .getText().toString().replace(".", "")
                                    .replace(",", "."));
                            String val, val1;
                            double totalPedido;

                            val = "100";

                            final String totalVendaS;

                            double totalVenda = Double.parseDouble(val);

                            // An acréscimo adds the same proportion. Example: 10% on 250,00 gives
                            // 25,00 and a total of 275,00.
                            totalPedido = valorTotal + ((porcentagem / totalVenda) * valorTotal);

                            String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                    recDigitos, ((porcentagem / totalVenda) * valorTotal));

                            val1 = FormatarDataValores.formatVlrSPonto(porcentagem);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val1));
                            editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);
                            totalVendaS = FormatarDataValores.formatBigDecimal
                                    (new BigDecimal(totalPedido).setScale(2, RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(totalVendaS);
                            editObservacaoPed.requestFocus();
                        } else {
                            // Unlike the other parses, "-" is not stripped here, so a typed
                            // negative amount reduces the total.
                            double vlrDescAcresDig = Double
                                    .parseDouble(editVlrDescAcresTotalVenda
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            String val;

                            double vlrTodosItens = Double

                                    .parseDouble(editTotalLiqProdPed
                                            .getText().toString()
                                            .replace(".", "")
                                            .replace(",", "."));

                            // Example: an acréscimo of 25,00 on 250,00 shows as 10%.
                            double percentual = (100.0 * vlrDescAcresDig) / vlrTodosItens;

                            double totVenda = vlrTodosItens + vlrDescAcresDig;

                            val = FormatarDataValores.formatVlrSPonto(percentual);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, val));

                            String vlrDescPedidoS = FormatarDataValores.formatVlrDigtsSPonto(
                                    recDigitos, vlrDescAcresDig);

                            editVlrDescAcresTotalVenda.setText(vlrDescPedidoS);

                            String totVendaS = FormatarDataValores.formatBigDecimal
                                    (new BigDecimal(totVenda).setScale(2, RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(totVendaS);


                            editObservacaoPed.requestFocus();
                        }
                    }
                } catch (Exception ep) {
                    ep.printStackTrace();
                } finally {
                    // This closes the db field in both branches, although only the discount branch
                    // opened it in this method.
                    db.close();
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * All fields, counters and totals are reset, and the item list is emptied, before
     * carregaInterface runs, so it starts from a blank quotation.
     */
    public void limparCamposPed() {
        try {
            editDataPed.setText("");
            editNumPed.setText("");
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
            editCodFormVendPed.setText("");
            editDescrFormVendPed.setText("");
            editCodCondPgtoPed.setText("");
            editDescrCondPgtoPed.setText("");
            editPercDescAcresTotalVenda.setText("");
            editVlrDescAcresTotalVenda.setText("");
            editTotalVenda.setText("");
            editCodCliPed.setText("");
            editDescrClientePed.setText("");
            editObservacaoPed.setText("");
            // The adapter is removed and itensProdPed is cleared, so the list view and its backing
            // data stay in step.
            listItensPed.setAdapter(null);
            sequencia = 1;
            contGravarItem = 1;
            vlrTotalProds = 0.0;
            vlrTotalDescAcrescProds = 0.0;
            vlrTotalLiqProds = 0.0;
            itensProdPed.clear();
            carregaInterface();
            editDescrFormVendPed.setFocusable(true);
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order, and each failure shows a message and stops: items present,
     * a non-zero total, a client, the sale form when usatp is "S", the payment condition, and then
     * the credit limit when utilTelaLibFin is "S". Any exception is only printed.
     */
    public void btnFinalizarPed_click(View v){
        try {
            if (listItensPed.getCount() == 0){
                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
            }else {
                // This parses a Brazilian-formatted amount by removing the thousands dots and then
                // turning the comma into a decimal point. For example, "1.234,56" becomes 1234.56.
                double totalVenda = Double.parseDouble(editTotalVenda.getText().toString()
                        .replace(".", "").replace(",", "."));
                if (totalVenda == 0) {
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("TOTAL DA VENDA NÃO PODE SER ZERO")
                            .setNeutralButton("OK", null)
                            .show();
                    editCodProdPed.requestFocus();
                } else {
                    if (editDescrClientePed.getText().toString().equals("")) {
                            new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                    .setCancelable(false)
                                    .setMessage("CLIENTE NÃO INFORMADO")
                                    .setNeutralButton("OK", null)
                                    .show();
                        textFantasiaCliente.setText("Cliente: ");
                        editDescrClientePed.requestFocus();
                    } else {
                        // Both sides of & are always evaluated. The sale form is required only
                        // when usatp is "S" and both the code and the description are empty.
                        if (usatp.equals("S") && editCodFormVendPed.getText().toString().equals("") &
                                editDescrFormVendPed.getText().toString().equals("")){
                                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                            .setCancelable(false)
                                            .setMessage("INFORME A FORMA DA VENDA")
                                            .setNeutralButton("OK", null)
                                            .show();
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.requestFocus();
                        }else {
                            // The payment condition is rejected if either the code or the
                            // description is empty.
                            if (editCodCondPgtoPed.getText().toString().equals("") || editDescrCondPgtoPed.getText().toString().equals("")) {
                                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                        .setCancelable(false)
                                        .setMessage("INFORME A CONDIÇÃO DE PAGAMENTO")
                                        .setNeutralButton("OK", null)
                                        .show();
                                editCodCondPgtoPed.setText("");
                                editDescrCondPgtoPed.requestFocus();
                            } else {

                            if (utilTelaLibFin.equals("S")) {
                                // A negative result means the sale exceeds the available limit.
                                // For example, a limit of 500 and a sale of 600 gives -100.
                                if (limiteDisp - totalVenda < 0) {
                                    // caso parâmetro seja S e o limite do cliente seja negativo
                                    if (bloqCliCondPagto.equals("S")) {
                                        // With payment types "P" or "H" over the limit, blqVdPend
                                        // "S" blocks the sale outright. Otherwise the user may
                                        // continue and the budget is saved as pending.
                                        if (tipoPag.equals("P") || tipoPag.equals("H")) {
                                            if (blqVdPend.equals("S")) {
                                                new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                                        .setCancelable(false)
                                                        .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. " +
                                                                "LIMITE DO CLIENTE NEGATIVO.")
                                                        .setNeutralButton("OK", null)
                                                        .show();
                                                // The button is re-enabled because finalizarPedido
                                                // disables it, so the user can fix the data and try
                                                // again.
                                                btnFinalizarPed.setEnabled(true);
                                            } else {
                                                alert = builder.setCancelable(false)
                                                        .setPositiveButton("Continuar", (dialogInterface, i) -> {
                                                            alert.dismiss();
                                                            pedPendente = "S";
                                                            finalizarPedido();
                                                        })
                                                        .setTitle("ATENÇÃO")
                                                        .setMessage("CONDIÇÃO DE PAGAMENTO DIFERENTE DE A VISTA OU CARTÃO. LIMITE DO CLIENTE NEGATIVO." +
                                                                " PEDIDO FICARÁ PENDENTE NO SERVIDOR.\nDESEJA CONTINUAR?")
                                                        .setNegativeButton("Voltar", (dialogInterface, i) -> {
                                                            alert.dismiss();
                                                            editCodFormVendPed.setText("");
                                                            editDescrFormVendPed.setText("");
                                                            editCodCondPgtoPed.setText("");
                                                            editDescrCondPgtoPed.setText("");
                                                            editDescrCondPgtoPed.requestFocus();
                                                        })
                                                        .create();
                                                alert.show();
                                            }

                                        } else {

                                            // Only tstCliente "S" or "A" leads to saving. Any
                                            // other value leaves the screen unchanged with no
                                            // message.
                                            if (tstCliente.equals("S") || tstCliente.equals("A")){
                                                finalizarPedido();
                                            }
                                        }
                                    } else {//caso não bloqueie cond de pagto
                                        if (blqVdPend.equals("S")) {
                                            new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                                                    .setCancelable(false)
                                                    .setMessage("TOTAL DA VENDA MAIOR QUE O LIMITE DO CLIENTE. " +
                                                            "NENHUMA CONDIÇÃO SERÁ ACEITA.")
                                                    .setNeutralButton("OK", null)
                                                    .show();
                                            btnFinalizarPed.setEnabled(true);
                                        } else {
                                            // When the payment condition is not blocked but
                                            // blqVdPend is not "S", a sale over the limit is saved
                                            // silently as pending.
                                            pedPendente = "S";
                                            finalizarPedido();
                                        }
                                    }
                                } else {
                                    if (tstCliente.equals("S") || tstCliente.equals("A")){
                                        finalizarPedido();
                                    }
                                }
                            } else{
                                //Caso tela finalizar pedido não bloqueie total de venda
                                if (tstCliente.equals("S") || tstCliente.equals("A")){
                                    finalizarPedido();
                                }
                            }
                        }}
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void finalizarPedido() {
        // The button is disabled to stop a second submission. Every early return below and a
        // failed save re-enable it, but after a successful save it stays disabled.
        btnFinalizarPed.setEnabled(false);
        try {
            orcSDAO.open();

            orcSPOJO.setCod_orcamentoS(this.codOrcGravar);
            orcSPOJO.setCod_clienteOrcS(Long.parseLong(editCodCliPed.getText().toString()));
            orcSPOJO.setTipoPagtoOrcS(editCodFormVendPed.getText().toString());
            orcSPOJO.setCod_condPgtoOrcS(Long.parseLong(editCodCondPgtoPed.getText().toString()));
            // The first character of the selected sale type must be a digit. Values 1 to 4 are
            // replaced by the code configured in the matching parameter, and any other digit is
            // stored as it is.
            int tipoOrcamento = Integer.parseInt(spnTipoVenda.getSelectedItem().toString().substring(0, 1));
            if (tipoOrcamento == 1){
                if (tipoOrc.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO ORÇAMENTO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoOrc);
            }else if (tipoOrcamento == 2){
                if (tipoBonif.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO BONIFICAÇÃO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoBonif);
            } else if (tipoOrcamento == 3){
                if (tipoTroca.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO TROCA NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoTroca);
            } else if (tipoOrcamento == 4){
                if (tipoNota.equals("")){
                    new android.app.AlertDialog.Builder(OrcamentoCompletoUI.this)
                            .setCancelable(false)
                            .setMessage("O TIPO NOTA FISCAL NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoOrcamento = Integer.parseInt(tipoNota);
            }
            orcSPOJO.setTipoVendaOrcS(tipoOrcamento);
            // The Pendente radio button can only set pedPendente to "S". It never clears a pending
            // state already set by the credit-limit path.
            if(radGrupSitPedido.getCheckedRadioButtonId()== R.id.radBtnPendente) {
                this.pedPendente = "S";
            }
            // "8" is stored for a pending budget and "1" for any other.
            if (this.pedPendente.equals("S")){
                orcSPOJO.setSituacaoOrcS("8");
            }else{
                orcSPOJO.setSituacaoOrcS("1");
            }

            orcSPOJO.setObserv1OrcS(editObservacaoPed.getText().toString());


            String tipoDescAcres, vlDesAcres, percDescAcres;

            tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
            vlDesAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".");
            percDescAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".").replace("%", "");
            double vlAcrescimo = 0, percAcrescimo = 0;
            // An empty value field zeroes both the value and the percentage, whatever the
            // percentage field holds. When the value is filled, the percentage is parsed too and
            // must also be numeric.
            if(vlDesAcres.equals("")){
                vlAcrescimo = percAcrescimo = 0;
            }else{
                vlAcrescimo = Double.parseDouble(vlDesAcres);
                percAcrescimo = Double.parseDouble(percDescAcres);
            }
            // Any selection other than "D" is stored as a surcharge.
            if (tipoDescAcres.equals("D")){
                orcSPOJO.setVlrDescontoOrcS(vlAcrescimo);
                orcSPOJO.setPercDescontoOrcS(percAcrescimo);
            }else{
                orcSPOJO.setVlrAcrecimoOrcS(vlAcrescimo);
                orcSPOJO.setPercAcrecimoOrcS(percAcrescimo);
            }

            orcSPOJO.setTotalOrcS(Double.parseDouble(editTotalVenda.getText().toString().replace(".", "")
                    .replace(",", ".")));
            orcSPOJO.setSeqEnderecoOrcS(0L);
            orcSPOJO.setCvTransNTOrcS("N");

            // The header must be saved before the apportioning, because calculoItensRateado reads
            // vldesconto_orc and vlacrecimo_orc back from orcamento_simples instead of using the
            // values held here.
            orcSDAO.alterar(orcSPOJO);

            orcSDAO.close();

            if (!vlDesAcres.equals("")) {
                calculoItensRateado(tipoDescAcres);
            }else {
                // When there is no header discount or surcharge, every item's adjusted columns are
                // reset to zero instead of being apportioned.
                db = BaseDAO.abreBanco();
                String sql = "update orcamento_simples_itens set valor_acrescimo = '0', valor_desconto = '0', " +
                        "valorliqunitario_r = '0', vltotalitem_iorc_r = '0' where cod_orcamento = '" + this.codOrcGravar + "'";
                db.execSQL(sql);
                db.close();
            }

            pedidoGravado();

        }catch (Exception ex){
            ex.printStackTrace();
            new AlertDialog.Builder(OrcamentoCompletoUI.this)
                    .setCancelable(false)
                    .setMessage("NÃO FOI POSSÍVEL GRAVAR O PEDIDO")
                    .setNeutralButton("OK", null)
                    .show();
            btnFinalizarPed.setEnabled(true);
        }finally {
            db.close();
        }
    }

    public void calculoItensRateado(String dadosHeader){
        Cursor cur;
        db = BaseDAO.abreBanco();
        cur = db.rawQuery("select vldesconto_orc, vlacrecimo_orc from orcamento_simples where " +
                "cod_orcamento = '" + this.codOrcGravar + "'", null);
        // This assumes the budget header row exists for codOrcGravar.
        cur.moveToFirst();
        double descontototal = cur.getDouble(cur.getColumnIndexOrThrow("vldesconto_orc"));
        double acrescimototal = cur.getDouble(cur.getColumnIndexOrThrow("vlacrecimo_orc"));
        cur.close();

        // The sum of valortotalitem_iorc over all items of this budget is the base that the header
        // discount or surcharge is split against.
        cur = db.rawQuery("select sum(valortotalitem_iorc) as totalliquido  from orcamento_simples_itens where" +
                " cod_orcamento = '" + this.codOrcGravar + "'", null);
        cur.moveToFirst();
        double totalLiquido = cur.getDouble(cur.getColumnIndexOrThrow("totalliquido"));
        cur.close();

        cur = db.rawQuery("select valortotalitem_iorc, qtde_iorc, sequen_iorc, cod_produto  from orcamento_simples_itens where" +
                " cod_orcamento = '" + this.codOrcGravar + "'", null);
        // Since dadosHeader is fixed for the whole loop, only one of acrescimo or desconto is ever
        // assigned, and the other is written as 0 for every item.
        double vltotalitem, qtde, acrescimo=0, desconto=0, vlrliqunitario=0, vltotalitemliquido=0,
                vlnit;
        long seq;
        String codproduto, sql;

        if (cur.moveToFirst()) {
            while (!cur.isAfterLast()) {
                vltotalitem = cur.getDouble(cur.getColumnIndexOrThrow("valortotalitem_iorc"));
                qtde = cur.getDouble(cur.getColumnIndexOrThrow("qtde_iorc"));
                seq = cur.getLong(cur.getColumnIndexOrThrow("sequen_iorc"));
                codproduto = cur.getString(cur.getColumnIndexOrThrow("cod_produto"));

                // rateia o desconto/acréscimo total proporcionalmente ao valor de cada item
                if (dadosHeader.equals("D")) {
                    // For a discount the item's share is its fraction of the summed item totals.
                    // For example, a discount of 10 over a total of 200 is 5%, so an item of 50
                    // becomes 47.5. With qtde 5, the stored per-unit desconto is -0.5, which is
                    // negative.
                    vltotalitemliquido = vltotalitem - ((descontototal / totalLiquido) * 100) * vltotalitem / 100;
                    vlrliqunitario = vltotalitem - vltotalitemliquido;
                    vlnit = -1.00 * vlrliqunitario / qtde;
                    desconto = vlnit;
                }else{
                    // For a surcharge the same share is added. For example, 10 over 200 turns an
                    // item of 50 into 52.5, and with qtde 5 the per-unit acrescimo is +0.5, which
                    // is positive.
                    vltotalitemliquido = vltotalitem + ((acrescimototal / totalLiquido) * 100) * vltotalitem / 100;
                    vlrliqunitario = vltotalitem - vltotalitemliquido;
                    vlnit = -1.00 * vlrliqunitario / qtde;
                    acrescimo = vlnit;
                }

                sql = "update orcamento_simples_itens set valor_acrescimo = ?, valor_desconto = ?, " +
                        "valorliqunitario_r = ?, vltotalitem_iorc_r = ? " +
                        "where cod_orcamento = ? " +
                        "and sequen_iorc = ? and cod_produto = ?";

                // The liquid unit value written is the liquid item total divided by qtde. The row
                // is matched by budget, sequence and product together.
                db.execSQL(sql, new Object[]{String.valueOf(acrescimo), String.valueOf(desconto),
                        String.valueOf(vltotalitemliquido/qtde), String.valueOf(vltotalitemliquido),
                        String.valueOf(this.codOrcGravar), String.valueOf(seq), codproduto});

                cur.moveToNext();
            }
        }

        cur.close();
        db.close();
    }

    public void pedidoGravado(){
        try {
            Dialog dialog = new Dialog(OrcamentoCompletoUI.this);
            dialog.setContentView(R.layout.imprimir_pedido);
            dialog.setCancelable(false);

            // The button's text "Finalizar" marks a new budget, and any other text marks an edited
            // one. This choice decides the dialog title and what happens after it closes.
            if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                dialog.setTitle("GRAVADO COM SUCESSO");
            } else {
                dialog.setTitle("ALTERADO COM SUCESSO");
            }

            Button visualizarSim = dialog.findViewById(R.id.btnVisualizarSim);
            Button visualizarNao = dialog.findViewById(R.id.btnVisualizarNao);
            TextView txtPergunta = dialog.findViewById(R.id.textVisualizarPed);

            // The PDF is generated from codOrcGravar before the fields are cleared. A new budget
            // keeps the screen open for printing, while an edited one clears everything, prints
            // and leaves.
            visualizarSim.setOnClickListener(view -> {
                if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                    OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                    editNumPed.setText("");
                    long codOrcImpressao = codOrcGravar;
                    limparCamposPed();
                    codOrcGravar = codOrcImpressao;
                    chamarImpressao();
                } else {
                    OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                    try {
                        editNumPed.setText("");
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
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.setText("");
                        editCodCondPgtoPed.setText("");
                        editDescrCondPgtoPed.setText("");
                        editPercDescAcresTotalVenda.setText("");
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText("");
                        editCodCliPed.setText("");
                        editDescrClientePed.setText("");
                        editObservacaoPed.setText("");
                        // The item list, sequence counters and running totals are reset so that
                        // any budget entered next starts again at sequence 1.
                        listItensPed.setAdapter(null);
                        sequencia = 1;
                        contGravarItem = 1;
                        vlrTotalProds = 0;
                        vlrTotalDescAcrescProds = 0;
                        vlrTotalLiqProds = 0;
                        itensProdPed.clear();
                        chamarImpressao();
                        sair();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
                dialog.dismiss();
            });
            // Declining the preview closes the screen in both cases. Only an edited budget has its
            // fields and counters cleared here.
            visualizarNao.setOnClickListener(view -> {
                if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
                    limparCamposPed();
                    finish();
                } else {
                    try {
                        editNumPed.setText("");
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
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.setText("");
                        editCodCondPgtoPed.setText("");
                        editDescrCondPgtoPed.setText("");
                        editPercDescAcresTotalVenda.setText("");
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText("");
                        editCodCliPed.setText("");
                        editDescrClientePed.setText("");
                        editObservacaoPed.setText("");
                        listItensPed.setAdapter(null);
                        sequencia = 1;
                        contGravarItem = 1;
                        vlrTotalProds = 0;
                        vlrTotalDescAcrescProds = 0;
                        vlrTotalLiqProds = 0;
                        itensProdPed.clear();
                        finish();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                dialog.dismiss();
            });
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    ////////////CHAMA IMPRESSÃO/////////

    public void chamarImpressao() {
        // Set before the print screen opens; finish() then removes this screen, so returning from
        // the print view does not come back here.
        abriuimp = "S";
        Intent intent = new Intent(this, VisualizarPedido.class);

        intent.putExtra("codOrc", codOrcGravar);
        startActivity(intent);
        finish();
    }

    //////////CASO FOR ALTERAR//////////////

    public void alterarPedido() {
        // A null or empty "codOrc" extra means a new order. Any other value is parsed with
        // Long.parseLong and opens edit mode, so a non-numeric value throws NumberFormatException.
        String pass = getIntent().getStringExtra("codOrc");

        if (pass == null || pass.equals("")) {
            codOrcGravar = 0;

            // Attendance mode: the client comes from the intent extras and the client fields are
            // locked, so it cannot be swapped on this order.
            if(utilAtend.equals("S")) {
                db = BaseDAO.abreBanco();
                msgVencCred = "";

                String cdCli = getIntent().getStringExtra("codCli");
                String razaoCli = getIntent().getStringExtra("razaoCli");

                // Expects cdCli to have a row in clienteforn; the result of moveToFirst is not
                // checked before reading.
                Cursor cursor = db.rawQuery("select nomefant from clienteforn where cod_cliente = ?", new String[]{String.valueOf(cdCli)});
                cursor.moveToFirst();

                String fantCliente = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
                cursor.close();

                String textCli = "Nome fantasia: "+fantCliente;
                textFantasiaCliente.setText(textCli);

                editCodCliPed.setText(cdCli);
                editDescrClientePed.setText(razaoCli);

                editCodCliPed.setFocusable(false);
                editCodCliPed.setClickable(false);
                editCodCliPed.setLongClickable(false);

                editDescrClientePed.setFocusable(false);
                editDescrClientePed.setClickable(false);
                editDescrClientePed.setLongClickable(false);
                // "S" makes imgBtnInsertCli_click do nothing, so no other client can be picked
                // while the client is locked.
                testeBtnInativo = "S";
                tstCliente = "A";

                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("ATENDIMENTO ABERTO PARA O CLIENTE: " + razaoCli)
                        .setNeutralButton("OK",null)
                        .show();

                // When utilTelaLibFin is "S", the separate duplicates screen replaces the inline
                // overdue and credit checks below.
                if(utilTelaLibFin.equals("S")) {
                    validaCampoCliente();
                    telaDuplicatas();
                } else {
                    if(verVencCli.equals("S")) {
                        verVencimento();
                        // Overdue total minus the amount still in its grace period, read right
                        // after verVencimento() runs. For example, 500.00 overdue with 200.00 in
                        // grace gives 300.00, which triggers the warning.
                        double totalFinal = totalVencCli - totalVlCarencia;

                        String vlrFinal = FormatarDataValores.formatVlrCPonto(totalFinal);

                        if(totalFinal > 0.0) {
                            // With blqVdPend "S" the sale is blocked and OK clears the client.
                            // Otherwise the sale continues, but the order is marked pending.
                            if (blqVdPend.equals("S")) {
                                new AlertDialog.Builder(this)
                                        .setCancelable(false)
                                        .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + vlrFinal)
                                        .setCancelable(false)
                                        .setNeutralButton("OK", (dialogInterface, i) -> {
                                            editCodCliPed.setText("");
                                            editDescrClientePed.setText("");
                                            editDescrClientePed.requestFocus();
                                        })
                                        .create()
                                        .show();

                            } else {
                                builderDupVenc.setCancelable(false)
                                        .setTitle("ATENÇÃO")
                                        .setMessage("EXISTEM DUPLICATAS VENCIDAS NO TOTAL DE R$ " + vlrFinal + " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
                                        .setNeutralButton("OK", null)
                                        .show();

                                pedPendente = "S";
                                rdButtonPendente.setChecked(true);
                                rdBtnPendConfFalse();
                            }
                        } else {
                            rdBtnPendConfTrue();
                        }
                        // Checked only on the verVencCli "S" path. msgVencCred was reset to ""
                        // above, so a non-empty value here means this run produced a message.
                        if (utilVencCredCli.equals("S")) {
                            verLimiteCredito();

                            if (!msgVencCred.equals("")) {
                                if (blqVdPend.equals("S")) {
                                    new AlertDialog.Builder(this)
                                            .setCancelable(false)
                                            .setMessage("CLIENTE COM SITUAÇÃO PENDENTE")
                                            .setCancelable(false)
                                            .setNeutralButton("OK", (dialogInterface, i) -> {
                                                editCodCliPed.setText("");
                                                editDescrClientePed.setText("");
                                                editDescrClientePed.requestFocus();
                                            })
                                            .create()
                                            .show();

                                } else {
                                    builderMsgCondPgto.setCancelable(false)
                                            .setTitle("ATENÇÃO")
                                            .setMessage(msgVencCred)
                                            .setNeutralButton("OK", null)
                                            .show();

                                    pedPendente = "S";
                                    rdButtonPendente.setChecked(true);
                                    rdBtnPendConfFalse();
                                }
                            } else{
                                rdBtnPendConfTrue();
                            }
                        }
                    }
                }
            }
            editCodCliPed.requestFocus();
        } else {
            codOrcGravar = Long.parseLong(pass);
            alteraPedido();
        }
    }

    /////////////ALTERAR////////////////

    public void alteraPedido() {
        // Edit mode. tstDAlt stays false while the stored items are replayed and is set back to
        // true only after the item loop, so an order with no items leaves it false.
        btnFinalizarPed.setText(getString(R.string.txtAlterar));
        btnNovo.setText(getString(R.string.txtSair));

        tstDAlt = false;

        db = BaseDAO.abreBanco();
        // Expects the order row to exist; the cursor is read without checking its count.
        Cursor cursor = db.rawQuery("select * from orcamento_simples where cod_orcamento = '"+codOrcGravar+"'" , null);
        cursor.moveToFirst();

        String data = cursor.getString(cursor.getColumnIndexOrThrow("data_orc"));
        String observ = cursor.getString(cursor.getColumnIndexOrThrow("observacao1_orc"));
        String codFormaVenda = cursor.getString(cursor.getColumnIndexOrThrow("tipopagto"));
        String codCondPgto = cursor.getString(cursor.getColumnIndexOrThrow("cod_condpgto"));
        double vlAcresc = cursor.getDouble(cursor.getColumnIndexOrThrow("vlacrecimo_orc"));
        double vlDesc = cursor.getDouble(cursor.getColumnIndexOrThrow("vldesconto_orc"));
        double percDesc = cursor.getDouble(cursor.getColumnIndexOrThrow("percdesconto_orc"));
        double percAcresc = cursor.getDouble(cursor.getColumnIndexOrThrow("percacrecimo_orc"));
        String codCliente = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
        String tipoVenda = cursor.getString(cursor.getColumnIndexOrThrow("tipovenda_orc"));
        String situacaoOrc = cursor.getString(cursor.getColumnIndexOrThrow("situacao_orc"));
        cursor.close();

        db.close();

        // data_orc is stored as yyyy-MM-dd and shown as dd/MM/yyyy. If parsing fails, the stored
        // text is shown unchanged.
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = formatoData.parse(data);
            if (date != null) {
                formatoData = new SimpleDateFormat("dd/MM/yyyy");
                data = formatoData.format(date);
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }

        editDataPed.setText(data);
        editNumPed.setText(String.valueOf(codOrcGravar));

        // Status "8" marks a pending order, and the pending radio button reflects it.
        if(situacaoOrc.equals("8")) {
            pedPendente = "S";
            rdButtonPendente.setChecked(true);
        }

        ////RETORNANDO CLIENTE

        db = BaseDAO.abreBanco();
        // verCliInat is appended straight after the client code, so it must be empty or a complete
        // extra SQL condition.
        Cursor cursor1 = db.rawQuery("select razaosocial, situacao from clienteforn where cod_cliente = "+codCliente+verCliInat , null);

        if(cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            String razaoCli = cursor1.getString(cursor1.getColumnIndexOrThrow("razaosocial"));

            editCodCliPed.setText(codCliente);
            editDescrClientePed.setText(razaoCli);

            if(utilAtend.equals("S")) {
                editCodCliPed.setFocusable(false);
                editCodCliPed.setClickable(false);
                editCodCliPed.setLongClickable(false);

                editDescrClientePed.setFocusable(false);
                editDescrClientePed.setClickable(false);
                editDescrClientePed.setLongClickable(false);
                testeBtnInativo = "S";
            }
        } else if(utilAtend.equals("S")) {
            String cdCli = getIntent().getStringExtra("codCli");
            String razaoCli = getIntent().getStringExtra("razaoCli");

            editCodCliPed.setText(cdCli);
            editDescrClientePed.setText(razaoCli);

            editCodCliPed.setFocusable(false);
            editCodCliPed.setClickable(false);
            editCodCliPed.setLongClickable(false);

            editDescrClientePed.setFocusable(false);
            editDescrClientePed.setClickable(false);
            editDescrClientePed.setLongClickable(false);
            testeBtnInativo = "S";
        }

        cursor1.close();
        db.close();

        validaCampoCliente();

        ////CARREGANDO A FORMA DE VENDA/////////////

        if(usatp.equals("S")) {
            db = BaseDAO.abreBanco();
            Cursor cursor2 = db.rawQuery("select descricao from tipo_pagto where tipopagto = '" + codFormaVenda + "'", null);

            if (cursor2.getCount() > 0) {

                String descrTipoPg = "";
                cursor2.moveToFirst();

                descrTipoPg = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

                editCodFormVendPed.setText(codFormaVenda);
                editDescrFormVendPed.setText(descrTipoPg);
            } else {
                editCodFormVendPed.setText("");
                editDescrFormVendPed.setText("");
            }

            cursor2.close();
            db.close();
        }

        //////CARREGANDO CONDIÇÃO DE PAGAMENTO//////////////

        db = BaseDAO.abreBanco();
        Cursor cursor2 = db.rawQuery("select descricao from condicaopgto where cod_condpgto = '" + codCondPgto + "'", null);

        if (cursor2.getCount() > 0) {

            String descrCondPg = "";
            cursor2.moveToFirst();

            descrCondPg = cursor2.getString(cursor2.getColumnIndexOrThrow("descricao"));

            editCodCondPgtoPed.setText(codCondPgto);
            editDescrCondPgtoPed.setText(descrCondPg);
        } else {
            editCodCondPgtoPed.setText("");
            editDescrCondPgtoPed.setText("");
        }

        cursor2.close();
        db.close();

        ///OBSERVAÇÃO E ACRÉSCIMO E DESCONTO

        editObservacaoPed.setText(observ);

        // Keeps the client the order was saved with, separate from whatever the client fields
        // later hold.
        guardaCodClientAlt = codCliente;

        // Spinner positions 0 to 3 must match the order of the tipoOrc, tipoBonif, tipoTroca and
        // tipoNota entries. Any unmatched type falls back to position 0.
        if(tipoVenda.equals(tipoOrc)) {
            spnTipoVenda.setSelection(0);
        } else if(tipoVenda.equals(tipoBonif)) {
            spnTipoVenda.setSelection(1);
        } else if(tipoVenda.equals(tipoTroca)) {
            spnTipoVenda.setSelection(2);
        } else if(tipoVenda.equals(tipoNota)) {
            spnTipoVenda.setSelection(3);
        } else {
            spnTipoVenda.setSelection(0);
        }

        // A zero surcharge value is read as a discount (spinner 0); any other value as a surcharge
        // (spinner 1). The percent is cut to 2 decimals with HALF_DOWN, so 7.125 becomes 7.12.
        if(vlAcresc == 0) {
            spnDescAcresTotalVenda.setSelection(0);

            BigDecimal dc = new BigDecimal(percDesc);
            BigDecimal finalPerc = dc.setScale(2, RoundingMode.HALF_DOWN);

            String percDescAcres1 = FormatarDataValores.formatBigDecimal(finalPerc);

            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percDescAcres1));

            String vlrDescAcres = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlDesc);
            editVlrDescAcresTotalVenda.setText(vlrDescAcres);
        } else {
            spnDescAcresTotalVenda.setSelection(1);

            BigDecimal dc = new BigDecimal(percAcresc);
            BigDecimal finalPerc = dc.setScale(2, RoundingMode.HALF_DOWN);

            String percDescAcres1 = FormatarDataValores.formatBigDecimal(finalPerc);

            editPercDescAcresTotalVenda.setText(percDescAcres1);

            String vlrDescAcres = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlAcresc);
            editVlrDescAcresTotalVenda.setText(vlrDescAcres);
        }

        ///SELECIONANDO OS ITENS

        db = BaseDAO.abreBanco();
        // db is reassigned in the loop below, so cursor3's handle is kept to be closed at the end.
        SQLiteDatabase dbItens = db;
        // Each stored item is loaded into the product fields and replayed through
        // btnGravarAlterarItem_click, one item per pass, to rebuild the list and the totals. The
        // stored row stays as it is: its key (cod_empresa 1, order, sequence) makes that insert fail.
        Cursor cursor3 = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = "+codOrcGravar, null);

        // testaEstoque is restored only inside the branch with items; with no items the loop never
        // changes it.
        String tstEst = testaEstoque;

        if (cursor3.moveToFirst()) {

            while (!cursor3.isAfterLast()) {
                long codProdPed = cursor3.getLong(cursor3.getColumnIndexOrThrow("cod_produto"));
                // sequencia takes the stored item's sequence before that item is saved again.
                sequencia = cursor3.getInt(cursor3.getColumnIndexOrThrow("sequen_iorc"));
                // The product is read through its own handle, closed below: setting the code and
                // description fields runs their autocomplete, which reassigns and closes db.
                SQLiteDatabase dbProd = BaseDAO.abreBanco();
                Cursor cursor4 = dbProd.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro from produto where cod_produto = '"+codProdPed+"'", null);
                cursor4.moveToFirst();

                String descProdPed = cursor4.getString(cursor4.getColumnIndexOrThrow("descricao_pro"));

                String descrExtra1 = cursor3.getString(cursor3.getColumnIndexOrThrow("descextra1_iorc"));
                orcIPOJO.setDescrExtra1OrcI(descrExtra1);

                if(prodAut.equals("S")) {
                    editCodProdPed.setText(String.valueOf(codProdPed));
                } else {
                    editCodProdPed.setText(cursor4.getString(cursor4.getColumnIndexOrThrow("cod_produtoinfo")));
                }

                editDescrProdPed.setText(descProdPed);

                cursor4.close();
                dbProd.close();

                double qtdPed = cursor3.getDouble(cursor3.getColumnIndexOrThrow("qtde_iorc"));
                String qtdProdPed = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdPed);

                // Despite the variable names, valortotalitem_iorc fills the item total field and
                // percdesconto_iorc fills the percent field.
                double percDescAcresProd = cursor3.getDouble(cursor3.getColumnIndexOrThrow("valortotalitem_iorc"));
                String percDascAcresProdPedItem = FormatarDataValores.formatVlrSPonto(percDescAcresProd);

                double vlrUntProdPed = cursor3.getDouble(cursor3.getColumnIndexOrThrow("valorunitario_iorc"));
                double vlrUnidadeLiq =  cursor3.getDouble(cursor3.getColumnIndexOrThrow("valorliqunitario"));
                double vlrFinalUnitDescAcres = cursor3.getDouble(cursor3.getColumnIndexOrThrow("vldescacre_iorc"));
                double vlrFinalDscAcres = cursor3.getDouble(cursor3.getColumnIndexOrThrow("percdesconto_iorc"));

                String vlrUntProdPedSPonto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUntProdPed);
                String vlrUntPedLiqSPonto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnidadeLiq);
                String vlrFinalUnitDescAcresSPont = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFinalUnitDescAcres);
                String percDescAcresProdPedItem = FormatarDataValores.formatVlrSPonto(vlrFinalDscAcres);

                editQtdProdPedItem.setText(qtdProdPed);
                editVlrTabProdPedItem.setText(vlrUntProdPedSPonto);
                editVlrUnitProdPedItem.setText(vlrUntPedLiqSPonto);
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, percDescAcresProdPedItem));
                editVlrDescAcresProdPedItem.setText(vlrFinalUnitDescAcresSPont);
                editVlrTotalProdPedItem.setText(percDascAcresProdPedItem);

                // A leading minus on the formatted value selects discount (spinner 0); anything
                // else selects surcharge (spinner 1). For example, "-1,50" gives 0.
                if(vlrFinalUnitDescAcresSPont.substring(0,1).equals("-")) {
                    spnDescAcresProdPedItem.setSelection(0);
                } else {
                    spnDescAcresProdPedItem.setSelection(1);
                }

                // Applied before the save so the item keeps the price table it was stored with.
                int tabPreco = cursor3.getInt(cursor3.getColumnIndexOrThrow("cod_tabela"));
                setTabela(tabPreco);

                // regrava o item sem testar estoque; o valor original é restaurado após o laço
                btnGravarAlterarItem.setText(getString(R.string.txtGravar));
                testaEstoque = "N";
                btnGravarAlterarItem_click(null);

                cursor3.moveToNext();
            }

            cursor3.close();
            db.close();

            testaEstoque = tstEst;

            // After the replay, the item spinner and focus are reset so the next item starts
            // fresh, and the price table spinner is refreshed.
            spnDescAcresProdPedItem.setSelection(0);

            tstDAlt = true;
            tstCliente = "A";
            editCodProdPed.requestFocus();

            spinnerTabPreco();
        }

        dbItens.close();
        db.close();
    }

    //////////////LIMPA CAMPOS DO PRODUTO//////////////

    public void limpaCamposProd() {
        editCodProdPed.setText("");
        editDescrProdPed.setText("");
        editUndProdPed.setText("");
        editQtdEmbOrTip.setText("");
        editEstProdPed.setText("");
        editEmbalagem.setText("");
        editQtdProdPedItem.setText("");
        editVlrTabProdPedItem.setText("");
        editPercDescAcresProdPedItem.setText("");
        editVlrDescAcresProdPedItem.setText("");
        editVlrUnitProdPedItem.setText("");
        editVlrTotalProdPedItem.setText("");
    }

    //// inserir clientes

    public void imgBtnInsertCli_click(View view) {
        // Only works while the client is not locked (testeBtnInativo "N").
        if(testeBtnInativo.equals("N")) {
            editCodCliPed.setText("");
            editDescrClientePed.setText("");

            Intent intent = new Intent(this, ClienteFornUI.class);

            intent.putExtra("teste", "new");
            intent.putExtra("usuarioA", recUser);
            intent.putExtra("codVendA", recCodVend);
            intent.putExtra("autoC", "auto");
            // Request code 1 is also used for the product search, so results from the two must be
            // told apart by their returned data.
            startActivityForResult(intent,1);
        }
    }

    //////////////CLIQUE IMAGEM PESQUISAR PRODUTO//////////////

    public void imgBtnPesqProduto_click(View view) {
        try {
            // A client must be chosen before a product can be searched.
            if (editDescrClientePed.getText().toString().equals("")) {
                builderCli.setCancelable(false)
                        .setMessage("CLIENTE NÃO INFORMADO")
                        .setNeutralButton("OK",null)
                        .show();

                editDescrClientePed.requestFocus();
                textFantasiaCliente.setText("Cliente: ");
            } else {
                // Any item in progress is cancelled before the search, and armazenaCons passes the
                // current search text to it.
                btnCancelarItem_click(null);
                editCodProdPed.requestFocus();
                Intent intent = new Intent(this, ConsultaProduto.class);

                intent.putExtra("usuarioA", recUser);
                intent.putExtra("codVendA", recCodVend);
                intent.putExtra("cnpjEmp", recCnpjEmp);
                intent.putExtra("testeClick", "teste");
                intent.putExtra("txtEdit", armazenaCons);
                startActivityForResult(intent, 1);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
        // db is reassigned in the loop below, so cursor's handle is kept to be closed at the end.
        SQLiteDatabase dbOrc = db;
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

                    // The product is read through its own handle, closed below: setting the code and
                    // description fields runs their autocomplete, which reassigns and closes db.
                    SQLiteDatabase dbProd = BaseDAO.abreBanco();
                    Cursor cursorProd = dbProd.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro, qtde_emb_saida from produto where cod_produto = '" + codProduto + "'", null);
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
                    dbProd.close();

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
            dbOrc.close();
            db.close();
        }
    }

    /**
     * Attaches every focus listener. The fields, builderCli, builderQtdVir, usatp and prodAut must
     * already be set, because the listeners call equals on usatp and prodAut without a null check.
     */
    public void onFocus() {
        editCodCliPed.setOnFocusChangeListener((view, b) -> {
            String tstCliFixo;

            if (b) {
                tstCodCliInfo = editCodCliPed.getText().toString();
            } else {
                if (editCodCliPed.getText().toString().equals("")) {
                    editDescrClientePed.setText("");
                } else {
                    tstCliFixo = editCodCliPed.getText().toString();
                    // A changed client code clears sale form and payment condition when usatp is
                    // "S", so choices made for the previous client are not kept. The description
                    // is looked up and the client validated either way.
                    if (!tstCliFixo.equals(tstCodCliInfo)) {
                        if (usatp.equals("S")) {
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.setText("");
                            editCodCondPgtoPed.setText("");
                            editDescrCondPgtoPed.setText("");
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

        editDescrClientePed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                tstDescCli = editDescrClientePed.getText().toString();

            } else {
                if (editDescrClientePed.getText().toString().equals("")) {
                    editCodCliPed.setText("");
                } else {
                    // The code is looked up again only when the description differs from the value
                    // it held on focus gain. An emptied description clears the code instead.
                    if (!tstDescCli.equals(editDescrClientePed.getText().toString())) {
                        if (usatp.equals("S")) {
                            editCodFormVendPed.setText("");
                            editDescrFormVendPed.setText("");
                            editCodCondPgtoPed.setText("");
                            editDescrCondPgtoPed.setText("");
                        }
                        recuperaCodCliente();
                        validaCampoCliente();
                    }
                }
            }
        });

        editDescrFormVendPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // Sale form, product code and product description all need a client first. Focus
                // is sent back to the client description and the label is reset.
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                } else {
                    if (!editDescrFormVendPed.getText().toString().equals("")) {
                        editDescrFormVendPed.setSelection(editDescrFormVendPed.getText().length());
                    }
                    tstDescFormVend = editDescrFormVendPed.getText().toString();
                }
            } else {
                // Any change to the sale form clears the payment condition chosen under the old
                // form.
                if (!editDescrFormVendPed.getText().toString().equals(tstDescFormVend)) {
                    editCodCondPgtoPed.setText("");
                    editDescrCondPgtoPed.setText("");
                }
                if (!editDescrFormVendPed.getText().toString().equals("")) {
                    recuperaCodTipoPagto();
                } else {
                    editCodFormVendPed.setText("");
                }
            }
        });

        editDescrCondPgtoPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
                }
                // With usatp "S", a payment condition cannot be entered before a sale form, so
                // focus returns to the sale form field.
                if (usatp.equals("S")) {
                    if (editDescrFormVendPed.getText().toString().equals("")) {
                        editCodFormVendPed.setText("");
                        editDescrFormVendPed.requestFocus();
                    }
                }
            } else {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    recuperaCodCondPgto();
                } else {
                    editCodCondPgtoPed.setText("");
                }
            }
        });

        editCodProdPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                }
            } else {
                // The code field refills product data whenever it is left non-empty. The
                // description field below does so only when the text changed since focus gain.
                if (!editCodProdPed.getText().toString().equals("")) {
                    preencheCamposRefProd();
                }
            }
        });

        editDescrProdPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                descTeste = editDescrProdPed.getText().toString();
                if (editDescrClientePed.getText().toString().equals("")) {
                    builderCli.setCancelable(false).setMessage("CLIENTE NÃO INFORMADO").setNeutralButton("OK", null).show();
                    editDescrClientePed.requestFocus();
                    textFantasiaCliente.setText("Cliente: ");
                }
            } else {
                if (!editDescrProdPed.getText().toString().equals("")) {
                    if (!descTeste.equals(editDescrProdPed.getText().toString())) {
                        preencheCamposRefProd();
                    }
                }
            }
        });

        editQtdProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
                }
                // The three branches together cancel the item unless both product code and
                // description are filled. For example, a code with an empty description cancels
                // it. A null view is passed to the click handler.
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                }
            } else {
                String valorDig = editQtdProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                // Counts commas. Parsing turns each comma into a dot, so two commas would give
                // something like "1.2.3", which Double.parseDouble rejects. Such input is cleared
                // before any parsing.
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE A QUANTIDADE").setNeutralButton("OK", null).show();
                    editQtdProdPedItem.setText("");
                } else {
                    if (!editQtdProdPedItem.getText().toString().equals("")) {
                        calculoQtde();
                    }
                }
            }
        });

        editPercDescAcresProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());
                }
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                }

                tstPI = editPercDescAcresProdPedItem.getText().toString();
                tstPI = tstPI.replace("-", "");
                tstPI = tstPI.replace("%", "");
            } else {
                String valorDig = editPercDescAcresProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL").setNeutralButton("OK", null).show();
                    editPercDescAcresProdPedItem.setText("");
                    editVlrDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {
                    if (editPercDescAcresProdPedItem.getText().toString().equals("")) {
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    } else if (tstPI.equals(editPercDescAcresProdPedItem.getText().toString().replace("-", "").replace("%", ""))) {
                        String tipoDescAcres = spnDescAcresProdPedItem.getSelectedItem().toString();

                        tstVI = editVlrDescAcresProdPedItem.getText().toString();
                        tstVI = tstVI.replace("-", "");
                        // Parsing rule used throughout: drop thousands dots, then turn the comma
                        // into a dot. "1.234,56" becomes "1234,56" and then 1234.56.
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        double vlrDesc = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                        double vlrUnitario = 0;

                        if (tipoDescAcres.equals("D")) {
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, tstPI));
                            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, tstVI));
                            // "D" subtracts and any other spinner value adds. Table "10,00" with
                            // value "-1,50" (stripped to "1,50") gives 8.5 for D and 11.5
                            // otherwise.
                            vlrUnitario = vlrTab - vlrDesc;
                        } else {
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, tstPI));
                            editVlrDescAcresProdPedItem.setText(tstVI);
                            vlrUnitario = vlrTab + vlrDesc;
                        }

                        String vlrDescResult = FormatarDataValores.formatVlrSPonto(vlrUnitario);
                        editVlrUnitProdPedItem.setText(vlrDescResult);

                        calculoQtde();
                    } else {
                        // testePV is "" when the percent field was edited and "V" when the value
                        // field was edited, and is set right before calculaPercDescAcresItem is
                        // called.
                        testePV = "";
                        calculaPercDescAcresItem();
                    }
                }

            }
        });

        editVlrDescAcresProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                    editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
                }
                if (editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")) {
                    btnCancelarItem_click(null);
                } else if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                }

                tstVI = editVlrDescAcresProdPedItem.getText().toString();
                tstVI = tstVI.replace("-", "");
            } else {//VIRGULA
                String valorDig = editVlrDescAcresProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrDescAcresProdPedItem.setText("");
                    editPercDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {
                    // An emptied value clears the percent and resets the unit price to the table
                    // price before the quantity total is recomputed.
                    if (editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                        editPercDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    } else if (tstVI.equals(editVlrDescAcresProdPedItem.getText().toString().replace("-", ""))) {
                        String tipoDescAcres = spnDescAcresProdPedItem.getSelectedItem().toString(); //vem a seleção do D de desconto ou o A de acrescimo

                        tstPI = editPercDescAcresProdPedItem.getText().toString();
                        tstPI = tstPI.replace("-", "");
                        tstPI = tstPI.replace("%", "");
                        editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, tstPI));
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a vírgula pelo ponto
                        double vlrDesc = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                        double vlrUnitario = 0;

                        if (tipoDescAcres.equals("D")) {
                            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, tstVI));
                            vlrUnitario = vlrTab - vlrDesc;
                        } else {
                            editVlrDescAcresProdPedItem.setText(tstVI);
                            vlrUnitario = vlrTab + vlrDesc;
                        }

                        String vlrDescResult = FormatarDataValores.formatVlrSPonto(vlrUnitario);
                        editVlrUnitProdPedItem.setText(vlrDescResult);

                        calculoQtde();
                    } else {
                        testePV = "V";
                        calculaPercDescAcresItem();
                    }
                }

            }
        });

        editPercDescAcresTotalVenda.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                    editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());
                }

                tstPT = editPercDescAcresTotalVenda.getText().toString();
                tstPT = tstPT.replace("%", "");
            } else {//VIRGULA

                String valorDig = editPercDescAcresTotalVenda.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL").setNeutralButton("OK", null).show();
                    editPercDescAcresTotalVenda.setText("");
                    editVlrDescAcresTotalVenda.setText("");
                    // The multiple-comma reset restores the total from vlrTotalLiqProds. The
                    // empty-field path copies the text of the net products field.
                    String vlrTot = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(vlrTot);
                } else {
                    if (editPercDescAcresTotalVenda.getText().toString().equals("")) {
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());

                    } else if (tstPT.equals(editPercDescAcresTotalVenda.getText().toString().replace("%", ""))) {
                        String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();

                        editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, tstPT));
                        tstVT = editVlrDescAcresTotalVenda.getText().toString();
                        editVlrDescAcresTotalVenda.setText(tstVT);
                        double totalLiquido = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a virgula pelo ponto
                        double valorDesc = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));
                        double totalFinal = 0;

                        if (tipoDescAcres.equals("D")) {
                            totalFinal = totalLiquido - valorDesc;
                        } else {
                            totalFinal = totalLiquido + valorDesc;
                        }

                        String totalResult = FormatarDataValores.formatVlrCPonto(totalFinal);
                        editTotalVenda.setText(totalResult);
                    } else {
                        // testeTPV is "" for the percent field and "V" for the value field before
                        // calculaPercDescAcresPed runs.
                        testeTPV = "";
                        calculaPercDescAcresPed();
                    }
                }

            }
        });

        editVlrDescAcresTotalVenda.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (!editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                    editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());
                }

                tstVT = editVlrDescAcresTotalVenda.getText().toString();
            } else {//VIRGULA
                String valorDig = editVlrDescAcresTotalVenda.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrDescAcresTotalVenda.setText("");
                    editPercDescAcresTotalVenda.setText("");
                    String vlrTot = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(vlrTot);
                } else {
                    if (editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                        editPercDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    } else if (tstVT.equals(editVlrDescAcresTotalVenda.getText().toString())) {
                        String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();

                        tstPT = editPercDescAcresTotalVenda.getText().toString();
                        tstPT = tstPT.replace("%", "");
                        editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, tstPT));
                        double totalLiquido = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a virgula pelo ponto
                        double valorDesc = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));
                        double totalFinal = 0;

                        if (tipoDescAcres.equals("D")) {
                            totalFinal = totalLiquido - valorDesc;
                        } else {
                            totalFinal = totalLiquido + valorDesc;
                        }

                        String totalResult = FormatarDataValores.formatVlrCPonto(totalFinal);
                        editTotalVenda.setText(totalResult);
                    } else {
                        testeTPV = "V";
                        calculaPercDescAcresPed();
                    }
                }

            }
        });

        editVlrTabProdPedItem.setOnFocusChangeListener((view, b) -> {
            int tabelaPreco, pesqV;
            double valorTabela;
            if (b) {
                // The table value cannot be edited before a quantity is entered.
                if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                } else {
                    if (!editVlrTabProdPedItem.getText().toString().equals("")) {
                        editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());
                    }
                }
            } else {
                String valorDig = editVlrTabProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrTabProdPedItem.setText("");
                } else {
                    if (!editVlrTabProdPedItem.getText().toString().equals("")) {

                        textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();

                        // o primeiro caractere do spinner indica a tabela de preço
                        tabelaPreco = Integer.parseInt(textSpinner.substring(0, 1));

                        String codProduto = editCodProdPed.getText().toString();
                        if (codProduto.equals("")) {
                            editCodProdPed.requestFocus();
                        } else {
                            // The database is opened for this single lookup. The cursor is closed
                            // before the database.
                            db = BaseDAO.abreBanco();

                            Cursor cProds;
                            // prodAut "S" matches the typed code against cod_produto; otherwise it
                            // matches against cod_produtoinfo.
                            if (prodAut.equals("S")) {
                                cProds = db.rawQuery("select valor_tabela_" + tabelaPreco + " from produto where cod_produto = ?", new String[]{codProduto});
                            } else {
                                cProds = db.rawQuery("select valor_tabela_" + tabelaPreco + " from produto where cod_produtoinfo = ?", new String[]{codProduto});
                            }

                            cProds.moveToFirst();

                            // getColumnIndexOrThrow throws IllegalArgumentException if the chosen
                            // table column is not in the result.
                            valorTabela = cProds.getDouble(cProds.getColumnIndexOrThrow("valor_tabela_" + tabelaPreco));

                            cProds.close();
                            db.close();

                            double vlrItemDigitado = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                            // The table price is a floor. Typing 8,00 against a stored 10.0 shows
                            // the dialog and puts 10.0 back in both table and unit fields. A value
                            // at or above the floor is reformatted with recDigitos and copied into
                            // both fields.
                            if (vlrItemDigitado < valorTabela) {
                                builderQtdVir.setCancelable(false).setMessage("VALOR ABAIXO DO PERMITIDO").setNeutralButton("OK", null).show();
                                String vlrDescResult = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorTabela);
                                editVlrTabProdPedItem.setText(vlrDescResult);
                                editVlrUnitProdPedItem.setText(vlrDescResult);
                            } else {
                                String vlrDescResult = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrItemDigitado);
                                editVlrUnitProdPedItem.setText(vlrDescResult);
                                editVlrTabProdPedItem.setText(vlrDescResult);
                            }
                            // The quantity total is recomputed after either branch so it reflects
                            // the final unit price.
                            calculoQtde();
                        }
                    }

                }


            }
        });

        editVlrUnitProdPedItem.setOnFocusChangeListener((view, b) -> {
            int pesqV;

            if (b) {
                if (editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.requestFocus();
                } else {
                    if (!editVlrUnitProdPedItem.getText().toString().equals("")) {
                        editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());
                    }
                }

                String vlrUnit = editVlrUnitProdPedItem.getText().toString();
                vlrUnit = vlrUnit.replace(".", "");
                vlrUnit = vlrUnit.replace(",", ".");

                // An empty unit price is stored as 0, so any later non-empty entry counts as a
                // change.
                if (vlrUnit.equals("")) {
                    vlUnitItem = 0;
                } else {
                    vlUnitItem = Double.parseDouble(vlrUnit);
                }

            } else {
                String valorDig = editVlrUnitProdPedItem.getText().toString();
                String letra;
                int tam1 = valorDig.length();
                char[] vetor_da_string1 = new char[tam1];
                vetor_da_string1 = valorDig.toCharArray();
                pesqV = 0;
                for (int j = 0; j < tam1; j++) {
                    letra = vetor_da_string1[j] + "";
                    if (letra.equals(",")) {
                        ++pesqV;
                    }
                }
                if (pesqV > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR").setNeutralButton("OK", null).show();
                    editVlrUnitProdPedItem.setText("");
                } else {
                    if (!editVlrUnitProdPedItem.getText().toString().equals("")) {
                        double vlrItemDesconto = Double.parseDouble(editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", "."));//retira o ponto e altera a vírgula pelo ponto
                        double vlrTab = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        // Only a change since focus gain rebuilds the discount or surcharge, so
                        // tabbing through the field leaves the existing split alone.
                        if (vlUnitItem != vlrItemDesconto) {
                            if (vlrItemDesconto > vlrTab) {
                                // Above the table price, spinner position 1 is chosen with the
                                // excess as value. Below it, position 0 is chosen with the
                                // shortfall. Equal prices choose position 1 with value 0.
                                spnDescAcresProdPedItem.setSelection(1);
                                // String.valueOf writes a dot decimal with no grouping. For
                                // example, 12.5 - 10.0 gives "2.5", and that text goes into the
                                // value field before the percent is computed.
                                String diferenca = String.valueOf(vlrItemDesconto - vlrTab);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else if (vlrItemDesconto < vlrTab) {
                                spnDescAcresProdPedItem.setSelection(0);
                                String diferenca = String.valueOf(vlrTab - vlrItemDesconto);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else {
                                spnDescAcresProdPedItem.setSelection(1);
                                String diferenca = String.valueOf(0);
                                editVlrDescAcresProdPedItem.setText(diferenca);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            }
                        }
                    }
                }

            }
        });

        btnGravarAlterarItem.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // The soft keyboard is hidden as soon as the button takes focus.
                InputMethodManager imn = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imn.hideSoftInputFromWindow(btnGravarAlterarItem.getWindowToken(), 0);

                // Both checks always run. An empty field or exactly "0,00" counts as missing, so
                // when both prices are missing two dialogs are shown and the unit price field ends
                // with focus.
                if (editVlrTabProdPedItem.getText().toString().equals("") || editVlrTabProdPedItem.getText().toString().equals("0,00")) {
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR DE TABELA").setNeutralButton("OK", null).show();
                    editVlrTabProdPedItem.requestFocus();
                }
                if (editVlrUnitProdPedItem.getText().toString().equals("") || editVlrUnitProdPedItem.getText().toString().equals("0,00")) {
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR UNITÁRIO").setNeutralButton("OK", null).show();
                    editVlrUnitProdPedItem.requestFocus();
                }
            }
        });

        btnFinalizarPed.setOnFocusChangeListener((view, b) -> {
            if (b) {
                InputMethodManager imn = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imn.hideSoftInputFromWindow(btnFinalizarPed.getWindowToken(), 0);
            }
        });
    }

	/**
	 * Maps table number 1..8 to spinner position 0..7, e.g. table 3 selects position 2. Any other
	 * number changes neither the selection nor positionSpinner.
	 */
	public void setTabela(int tabela){
		if (tabela == 1){
			this.spnTabPrecoProdPed.setSelection(0);
			positionSpinner = 0;
		} else if (tabela == 2){
			this.spnTabPrecoProdPed.setSelection(1);
			positionSpinner = 1;
		} else if (tabela == 3){
			this.spnTabPrecoProdPed.setSelection(2);
			positionSpinner = 2;
		} else if (tabela == 4){
			this.spnTabPrecoProdPed.setSelection(3);
			positionSpinner = 3;
		} else if (tabela == 5){
			this.spnTabPrecoProdPed.setSelection(4);
			positionSpinner = 4;
		} else if (tabela == 6){
			this.spnTabPrecoProdPed.setSelection(5);
			positionSpinner = 5;
		} else if (tabela == 7){
			this.spnTabPrecoProdPed.setSelection(6);
			positionSpinner = 6;
		} else if (tabela == 8){
			this.spnTabPrecoProdPed.setSelection(7);
			positionSpinner = 7;
		}
	}
	
	public void spinnerTabPreco(){
	    try {
		   this.db = BaseDAO.abreBanco();
		   int cod;
		   // Parsing to int means only an integer is concatenated into the query. A missing or
		   // non-numeric extra throws, and the catch below then skips the adapter and listener
		   // setup.
		   cod = Integer.parseInt(getIntent().getStringExtra("codVendA"));
		   ArrayList<String> tab;
		   tab = new ArrayList<String>();
		   // With no matching vendor row, the spinner gets an empty list.
		   Cursor vendtab = this.db.rawQuery("select * from vendedores where cod_vendedor = "+cod,null);
		   if (vendtab.moveToFirst()){
			   tabVend1 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_1"));
			   tabVend2 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_2"));
			   tabVend3 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_3"));
			   tabVend4 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_4"));
			   tabVend5 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_5"));
			   tabVend6 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_6"));
			   tabVend7 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_7"));
			   tabVend8 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_8"));
			   Cursor paramEst = this.db.rawQuery("select * from parametros_estoque",null);
			   paramEst.moveToFirst();
			   Date dataVcto;
			   // A table the vendor may use is listed with its description only while its expiry
			   // is strictly after date. An expired one keeps just its number, so table n stays at
			   // position n - 1 for setTabela.
			   if (tabVend1.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_1")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab1 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_1"));
					   tab.add("1 - "+descrTab1);
				   } else {
					   tab.add("1 - ");
				   }
			   } else {
				   // A table the vendor may not use stays in the list as just its number, so the
				   // listener can spot it by length.
				   tab.add("1 - ");
			   }
			   if (tabVend2.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_2")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab2 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_2"));
					   tab.add("2 - "+descrTab2);
				   } else {
					   tab.add("2 - ");
				   }
			   } else {
				   tab.add("2 - ");
			   }
			   if (tabVend3.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_3")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab3 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_3"));
					   tab.add("3 - "+descrTab3);
				   } else {
					   tab.add("3 - ");
				   }
			   } else {
				   tab.add("3 - ");
			   }
			   if (tabVend4.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_4")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab4 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_4"));
					   tab.add("4 - "+descrTab4);
				   } else {
					   tab.add("4 - ");
				   }
			   } else {
				   tab.add("4 - ");
			   }
			   if (tabVend5.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_5")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab5 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_5"));
					   tab.add("5 - "+descrTab5);
				   } else {
					   tab.add("5 - ");
				   }
			   } else {
				   tab.add("5 - ");
			   }
			   if (tabVend6.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_6")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab6 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_6"));
					   tab.add("6 - "+descrTab6);
				   } else {
					   tab.add("6 - ");
				   }
			   } else {
				   tab.add("6 - ");
			   }
			   if (tabVend7.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_7")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab7 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_7"));
					   tab.add("7 - "+descrTab7);
				   } else {
					   tab.add("7 - ");
				   }
			   } else {
				   tab.add("7 - ");
			   }
			   if (tabVend8.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_8")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab8 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_8"));
					   tab.add("8 - "+descrTab8);
				   } else {
					   tab.add("8 - ");
				   }
			   } else {
				   tab.add("8 - ");
			   }
			   paramEst.close();
		   }
		   vendtab.close();
		   this.db.close();
		   // The database is already closed here. modificaTabela opens it again for each change.
		   ArrayAdapter<String> adapterTab = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,tab);
		   adapterTab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spnTabPrecoProdPed.setAdapter(adapterTab);
		   setTabela(tabelaPadrao);
		   spnTabPrecoProdPed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, final int position,
		    	        long id) {
		    	   // contTab == 1 marks a selection callback to ignore, such as the one fired by
		    	   // setTabela after the adapter is set. Every callback then increments it.
		    	   if (contTab != 1){
			    	   textSpinner = parent.getItemAtPosition(position).toString();
			    	   // tabela sem permissão para o vendedor aparece só com o número ("1 - ")
			    	   if (textSpinner.length() < 5){
			    		   spnTabPrecoProdPed.setSelection(positionSpinner);
			    		   // Set to 0 so the increment below makes it 1, which makes the callback
			    		   // from the setSelection above be ignored.
			    		   contTab = 0;
			    		   final String tabelaNum;
			    		   // Taking one character works because table numbers are the single
			    		   // digits 1..8.
			    		   tabelaNum = textSpinner.substring(0, 1);
			    		   builderT.setCancelable(false)
			    		   	.setMessage("VENDEDOR SEM PERMISSÃO PARA UTILIZAR A TABELA "+tabelaNum)
			    		   	.setNeutralButton("OK", null)
			    		   	.show();
			    	   } else {
			    		   // When either flag is not at its default, this one change goes through
			    		   // without confirmation and both flags are reset.
			    		   if ((abriuimp.equals("N")) && (testTabela.equals("S"))) {
			    			   alertTab = builderTab
				    				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog, int whichButton) {
				    						alertTab.dismiss();
				    						// Remembers the accepted position so a later refusal
				    						// or "Não" can return to it.
				    						positionSpinner = spnTabPrecoProdPed.getSelectedItemPosition();
				    						textSpinner = parent.getItemAtPosition(position).toString();
				    						int tabelaNum;
				    						tabelaNum = Integer.parseInt(textSpinner.substring(0, 1));
				    						contTab = 0;
				    						modificaTabela(tabelaNum);
				    					} // fim do onClick(DialogInterface dialog, int whichButton)
				    				})  // fim do botão OK
				    				.setTitle("DESEJA REALMENTE ALTERAR A TABELA ?")
				    				.setNegativeButton("Não", new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog, int whichButton) {
				    						alertTab.dismiss();
				    						spnTabPrecoProdPed.setSelection(positionSpinner);
				    						// Set to 1 so the callback from the reselection just
				    						// above is ignored.
				    						contTab = 1;
				    					} // fim do onClick(DialogInterface dialog, int whichButton)
				    				})
				    				.create();
			    			   alertTab.show();
			    		   } else {
			    			   abriuimp = "N";
			    			   testTabela = "S";
			    		   }
			    	   }
		    	   }
		    	   contTab++;
			   }
		    	        
			   @Override
			   public void onNothingSelected(AdapterView<?> parent) {
		    	        
			   }
		   });
		   
		   
	    } catch (Exception e) {
		   e.printStackTrace();
	    }
	}
	
	/**
	 * Reloads the price of the product in the code field from table tabelaNum. With an empty code,
	 * nothing is queried.
	 */
	public void modificaTabela(int tabelaNum){
		Cursor produtoCursor;
		double vrTabProd=0.00;
		String descrProd, codProdinfo;
		this.db = BaseDAO.abreBanco();
		codProdinfo = editCodProdPed.getText().toString();
		if (!codProdinfo.equals("")){
			// prodAut "S" looks the code up in cod_produto; any other value looks it up in
			// cod_produtoinfo.
			if (prodAut.equals("S")){
				produtoCursor = this.db.rawQuery("select * from produto where cod_produto = ?",
						new String[]{codProdinfo});
			}	else {
				produtoCursor = this.db.rawQuery("select * from produto where cod_produtoinfo = ?",
						new String[]{codProdinfo});
			}
			if (produtoCursor.moveToFirst()){
				if (tabelaNum == 1){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_1"));
				} else if (tabelaNum == 2){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_2"));
				} else if (tabelaNum == 3){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_3"));
				} else if (tabelaNum == 4){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_4"));
				} else if (tabelaNum == 5){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_5"));
				} else if (tabelaNum == 6){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_6"));
				} else if (tabelaNum == 7){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_7"));
				} else if (tabelaNum == 8){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_8"));
				}
				descrProd = editDescrProdPed.getText().toString();
				// With no description entered, both price fields are set to the zero text instead
				// of the table price.
				if (descrProd.equals("")){
					this.editVlrTabProdPedItem.setText(R.string.txtZero);
					this.editVlrUnitProdPedItem.setText(R.string.txtZero);
				} else {
					formatVlrTab(vrTabProd);
				}
				// Cleared only when the product was found.
				textSpinner="";
			}
			produtoCursor.close();
		}
		this.db.close();
	}

    /**
     * Two-step confirmation for a product already in the order. "Sim" opens a second dialog to
     * alter or delete the item, and "Não" clears the item fields. Neither dialog can be cancelled,
     * so the user must pick a button.
     */
    public void prodRepetido(final long codProd) {
        //SE PRODUTO ESTIVER DUPLICADO
        alertMsg = builderMsg.setCancelable(false).setPositiveButton("Sim" , (dialog, which) -> {
            // The first dialog is dismissed before the second is built and shown, so only one is
            // visible at a time.
            alertMsg.dismiss();

            //CAIXA PARA ALTERAR ITEM
            alertCod = builderCod.setCancelable(false).setPositiveButton("Alterar" , (dialogCod, whichCod) -> {

                alertCod.dismiss();

                //ABRE BANCO, E MANDA COLOCAR EM MODO ALTERAÇÃO
                db = BaseDAO.abreBanco();
                // The caller has already found this product in the order, so the cursor is
                // expected to have a row. If the product appears more than once, the first
                // sequen_iorc is used.
                Cursor curAlt = db.rawQuery("select sequen_iorc" +
                        " from orcamento_simples_itens where (cod_produto = '" + codProd + "' and " +
                        "cod_orcamento = " + codOrcGravar + ")", null);
                curAlt.moveToFirst();
                String sequenIorcAlt = curAlt.getString(curAlt.getColumnIndexOrThrow("sequen_iorc"));

                curAlt.close();
                db.close();

                recuperaInfo(sequenIorcAlt);
            }).setTitle("ALTERAR OU EXCLUIR PRODUTO ?").setNegativeButton("Excluir" , (dialogCod, whichCod) -> {

                alertCod.dismiss();

                //ABRE BANCO, E PEGA O SEQUEN

                db = BaseDAO.abreBanco();
                Cursor curEx = db.rawQuery("select sequen_iorc" +
                        " from orcamento_simples_itens where (cod_produto = '" + codProd + "' and " +
                        "cod_orcamento = " + codOrcGravar + ")", null);
                curEx.moveToFirst();
                String sequenIorcEx = curEx.getString(curEx.getColumnIndexOrThrow("sequen_iorc"));
                curEx.close();
                db.close();

                //CHAMA O METODO PARA REMOVER O ITEM E LIMPA OS CAMPOS
                removeItem(sequenIorcEx);
                btnCancelarItem_click(null);
            }).create();
            alertCod.show();
        }).setTitle("PRODUTO LANÇADO! DESEJA ALTERAR OU EXCLUIR ?")
                .setNegativeButton("Não" , (dialog, which) -> {
                    // Declining leaves the existing item untouched and clears the fields for a new
                    // entry.
                    alertMsg.dismiss();
                    btnCancelarItem_click(null);
                }).create();

        alertMsg.show();
    }

    // PREENCHE CAMPOS CASO OPTE POR BUSCAR O PRODUTO POR AQUI
    public void preencheCamposRefProd() {
        try {
            // An empty code field switches the search to the description field.
            if (!editCodProdPed.getText().toString().equals("")) {
                db = BaseDAO.abreBanco();

                String refProdPed = editCodProdPed.getText().toString();
                Cursor curProd;

                // prodAut "S" means the typed reference is cod_produto; any other value matches it
                // against cod_produtoinfo.
                if (prodAut.equals("S")) {
                    // Only active products ('A') with a positive price in at least one of the
                    // eight tables can be found.
                    curProd = db.rawQuery("" +
                            "select cod_produto, descricao_pro, unidade_pro, qtde_emb_saida, embalagem_pro, " +
                            "saldoest, descricao_tip from produto where cod_produto = ?" +
                            " and situacao_inf = 'A' and (valor_tabela_1 > 0 " +
                            " or valor_tabela_2 > 0 or valor_tabela_3 > 0 or valor_tabela_4 > 0 " +
                            "" +
                            " or valor_tabela_5 > 0 or valor_tabela_6 > 0 or valor_tabela_7 > 0 " +
                            " or valor_tabela_8 > 0) ", new String[]{refProdPed});
                } else {
                    curProd = db.rawQuery("" +
                            "select cod_produto, descricao_pro, unidade_pro, qtde_emb_saida, embalagem_pro, " +
                            "saldoest,descricao_tip from produto where cod_produtoinfo = ?" +
                            " and situacao_inf = 'A' and (valor_tabela_1 > 0 " +
                            " or valor_tabela_2 > 0 or valor_tabela_3 > 0 or valor_tabela_4 > 0 " +
                            "" +
                            " or valor_tabela_5 > 0 or valor_tabela_6 > 0 or valor_tabela_7 > 0 " +
                            " or valor_tabela_8 > 0) ", new String[]{refProdPed});
                }

                // With no matching product, the fields are cleared and the method returns before
                // the price lookup.
                if (curProd.getCount() == 0) {
                    AlertDialog.Builder alertProd = new AlertDialog.Builder(OrcamentoCompletoUI.this);
                    alertProd.setCancelable(false).setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK" , null).show();
                    limpaCamposProd();
                    curProd.close();
                    db.close();
                    return;
                } else {
                    curProd.moveToFirst();

                    //PROCURA SE PRODUTO JÁ ESTÁ LANÇADO

                    long codProdRev = curProd.getLong(curProd.getColumnIndexOrThrow("cod_produto"));

                    // The order number is taken from the screen field as text for this check.
                    String codOrcamento = editNumPed.getText().toString();

                    // The duplicate check runs only when bloqProdDupli is "S" and the order number
                    // field is not empty. This path filters by the text of editNumPed, while the
                    // description path and prodRepetido filter by codOrcGravar, so both must name
                    // the same order.
                    if (bloqProdDupli.equals("S") && (!codOrcamento.equals(""))) {
                        Cursor curDupli;

                        curDupli = db.rawQuery("" +
                                "select cod_produto from orcamento_simples_itens where cod_orcamento = ?" +
                                " and cod_produto = '" + codProdRev + "'", new String[]{codOrcamento});

                        // When a duplicate is found, the fields are not filled and the method
                        // returns before the price lookup, leaving the choice to prodRepetido's
                        // dialogs.
                        if (curDupli.getCount() > 0) {
                            prodRepetido(codProdRev);
                            curDupli.close();
                            curProd.close();
                            db.close();
                            return;
                        } else {
                            String descriProd = curProd.getString(curProd.getColumnIndexOrThrow("descricao_pro"));
                            String unidadeProd = curProd.getString(curProd.getColumnIndexOrThrow("unidade_pro"));
                            double qtdEmb = curProd.getDouble(curProd.getColumnIndexOrThrow("qtde_emb_saida"));
                            String embalagem = curProd.getString(curProd.getColumnIndexOrThrow("embalagem_pro"));
                            String tipo = curProd.getString(curProd.getColumnIndexOrThrow("descricao_tip"));

                            editDescrProdPed.setText(descriProd);
                            editUndProdPed.setText(unidadeProd);
                            // Kept in a field so the packaging quantity outlives this call.
                            qtdeEmbM = qtdEmb;

                            // gridProd "E" shows the packaging quantity and packaging, and "T"
                            // shows the type in the same field. Any other value shows neither. The
                            // stock check runs only when both buscaEst and consEst are "S".
                            if (gridProd.equals("E")) {
                                if (buscaEst.equals("S")) {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);

                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                }

                            } else if (gridProd.equals("T")) {
                                if (buscaEst.equals("S")) {
                                    editQtdEmbOrTip.setText(tipo);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    editQtdEmbOrTip.setText(tipo);
                                }
                            } else if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }
                        }
                        // On the path without a duplicate the cursor is closed here; the duplicate
                        // path closes it before returning.
                        curDupli.close();
                    } else {
                        String descriProd = curProd.getString(curProd.getColumnIndexOrThrow("descricao_pro"));
                        String unidadeProd = curProd.getString(curProd.getColumnIndexOrThrow("unidade_pro"));
                        double qtdEmb = curProd.getDouble(curProd.getColumnIndexOrThrow("qtde_emb_saida"));
                        String embalagem = curProd.getString(curProd.getColumnIndexOrThrow("embalagem_pro"));
                        String tipo = curProd.getString(curProd.getColumnIndexOrThrow("descricao_tip"));

                        editDescrProdPed.setText(descriProd);
                        editUndProdPed.setText(unidadeProd);
                        qtdeEmbM = qtdEmb;

                        if (gridProd.equals("E")) {
                            if (buscaEst.equals("S")) {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);

                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);
                            }

                        } else if (gridProd.equals("T")) {
                            if (buscaEst.equals("S")) {
                                editQtdEmbOrTip.setText(tipo);
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                editQtdEmbOrTip.setText(tipo);
                            }
                        } else if (buscaEst.equals("S")) {
                            if (consEst.equals("S")) {
                                verificaConexao(codProdRev);
                            }
                        }
                    }
                }
                // Reached only when a product was found and no duplicate stopped the method.
                curProd.close();
                db.close();
            } else {
                db = BaseDAO.abreBanco();

                String descrRefProdPed = editDescrProdPed.getText().toString();
                Cursor curProdDescr;

                // The description must match descricao_pro exactly. The same active and priced
                // filter applies as in the code search.
                curProdDescr = db.rawQuery("" +
                        "select cod_produto, cod_produtoinfo, unidade_pro, " +
                        "qtde_emb_saida, embalagem_pro, saldoest, descricao_tip from produto " +
                        "where descricao_pro = ? and situacao_inf =  'A' " +
                        "and (valor_tabela_1 > 0 or valor_tabela_2 > 0 or valor_tabela_3 > 0 or " +
                        "valor_tabela_4 > 0  or valor_tabela_5 > 0 or valor_tabela_6 > 0 or " +
                        "valor_tabela_7 > 0 or valor_tabela_8 > 0) ", new String[]{descrRefProdPed});

                if (curProdDescr.getCount() == 0) {
                    AlertDialog.Builder alertDescr = new AlertDialog.Builder(OrcamentoCompletoUI.this);
                    alertDescr.setCancelable(false).setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK" , null).show();
                    limpaCamposProd();
                    curProdDescr.close();
                    db.close();
                    return;
                } else {
                    // When several active products share the exact description, the first row
                    // returned is used.
                    curProdDescr.moveToFirst();
                    // refAProd is read from the same column that the price query further down
                    // matches on (cod_produto when prodAut is "S", cod_produtoinfo otherwise).
                    // Taking it from the other column would make that lookup find no product.
                    String refAProd;
                    if (prodAut.equals("S")) {
                        refAProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("cod_produto"));
                    } else {
                        refAProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("cod_produtoinfo"));
                    }
                    // The duplicate check always uses cod_produto, whatever prodAut says, because
                    // orcamento_simples_itens is matched on cod_produto.
                    long codProdRev = curProdDescr.getLong(curProdDescr.getColumnIndexOrThrow("cod_produto"));
                    if (bloqProdDupli.equals("S")) {
                        Cursor curDupli;
                        curDupli = db.rawQuery("" +
                                "select cod_produto from orcamento_simples_itens where cod_produto = " +
                                "'" + codProdRev + "' and cod_orcamento = " + codOrcGravar, null);
                        // On this path a duplicate does not return, so the price lookup below
                        // still runs with whatever is in the code field.
                        if (curDupli.getCount() > 0) {
                            //SE PRODUTO ESTIVER DUPLICADO
                            prodRepetido(codProdRev);
                        } else {
                            String unidadeProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("unidade_pro"));
                            double qtdEmb = curProdDescr.getDouble(curProdDescr.getColumnIndexOrThrow("qtde_emb_saida"));
                            String embalagem = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("embalagem_pro"));
                            String tipo = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("descricao_tip"));

                            // Writing the reference back into the code field is what lets the
                            // price lookup below find the product when the search started from the
                            // description.
                            editCodProdPed.setText(refAProd);
                            editUndProdPed.setText(unidadeProd);
                            qtdeEmbM = qtdEmb;

                            if (gridProd.equals("E")) {
                                if (buscaEst.equals("S")) {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                    editQtdEmbOrTip.setText(qtdEmbString);
                                    editEmbalagem.setText(embalagem);
                                }
                            } else if (gridProd.equals("T")) {
                                if (buscaEst.equals("S")) {
                                    editQtdEmbOrTip.setText(tipo);
                                    if (consEst.equals("S")) {
                                        verificaConexao(codProdRev);
                                    }
                                } else {
                                    editQtdEmbOrTip.setText(tipo);
                                }
                            } else if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }

                        }
                        curDupli.close();
                    } else {
                        String unidadeProd = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("unidade_pro"));
                        double qtdEmb = curProdDescr.getDouble(curProdDescr.getColumnIndexOrThrow("qtde_emb_saida"));
                        String embalagem = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("embalagem_pro"));
                        String tipo = curProdDescr.getString(curProdDescr.getColumnIndexOrThrow("descricao_tip"));
                        editCodProdPed.setText(refAProd);
                        editUndProdPed.setText(unidadeProd);
                        qtdeEmbM = qtdEmb;
                        if (gridProd.equals("E")) {
                            if (buscaEst.equals("S")) {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);

                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                String qtdEmbString = FormatarDataValores.formatVlrCPonto(qtdEmb);
                                editQtdEmbOrTip.setText(qtdEmbString);
                                editEmbalagem.setText(embalagem);
                            }
                        } else if (gridProd.equals("T")) {
                            if (buscaEst.equals("S")) {
                                editQtdEmbOrTip.setText(tipo);
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            } else {
                                editQtdEmbOrTip.setText(tipo);
                            }
                        } else {
                            if (buscaEst.equals("S")) {
                                if (consEst.equals("S")) {
                                    verificaConexao(codProdRev);
                                }
                            }
                        }
                    }
                }
                curProdDescr.close();
                db.close();
            }

            db = BaseDAO.abreBanco();

            String produtoRef = editCodProdPed.getText().toString();

            Cursor curProd;

            // The product is looked up again by the text now in the code field, so both search
            // paths end with the reference stored there.
            if (prodAut.equals("S")) {
                curProd = db.rawQuery("select * from produto where cod_produto = ?", new String[]{produtoRef});
            } else {
                curProd = db.rawQuery("select * from produto where cod_produtoinfo = ?", new String[]{produtoRef});
            }

            Cursor curPar = db.rawQuery("select * from parametros_estoque", null);
            // Only the first row of parametros_estoque is read for the due dates of all eight
            // tables.
            curPar.moveToFirst();

            // The price step runs only when that second lookup finds the product.
            if (curProd.moveToFirst()) {
                textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();

                // Only the first character of the spinner label is parsed, so a label such as "3 -
                // ..." selects table 3, and only tables 1 to 8 can be reached. A label starting
                // with a non-digit throws NumberFormatException, which the outer catch only
                // prints, so no price is filled.
                int codTabPrecos = Integer.parseInt(textSpinner.substring(0, 1));

                if (codTabPrecos == 1) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_1"));
                        // The stored due date must match the pattern of formatter. If it does not,
                        // ParseException is only printed and the user sees neither a price nor a
                        // message.
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            // A table counts as valid only when its due date is strictly after
                            // date. A due date equal to date shows the expired message and fills
                            // no price.
                            if (dateTE.after(date)) {
                                // The price is read from the column of the same table number whose
                                // due date was checked.
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_1"));
                                formatVlrTab(vlrTabela);
                            } else {
                                // builderTE is shared, so its message is set again on every use
                                // before showing.
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 2) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_2"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_2"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 3) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_3"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_3"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 4) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_4"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_4"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 5) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_5"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_5"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 6) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_6"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_6"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 7) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_7"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_7"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (codTabPrecos == 8) {
                    try {
                        String certoDt = curPar.getString(curPar.getColumnIndexOrThrow("vencimento_tabela_8"));
                        Date dateTE = formatter.parse(certoDt);
                        if (dateTE != null) {
                            if (dateTE.after(date)) {
                                double vlrTabela = curProd.getDouble(curProd.getColumnIndexOrThrow("valor_tabela_8"));
                                formatVlrTab(vlrTabela);
                            } else {
                                builderTE.setCancelable(false).setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK" , null).show();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // The spinner text is cleared after each lookup so the next call reads the current
                // selection again.
                textSpinner = "";
                curPar.close();
                curProd.close();
                db.close();
            }
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }

    /**
     * Converts Calendar numbering (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, returned as
     * text. For example, Wednesday is 4 in Calendar and gives "3", and Sunday is 1 and gives "7".
     */
    public String diaDaSemana() {
        //RETORNA O NUMERO RELATIVO AO DIA DA SEMANA
        Calendar calSempre = Calendar.getInstance();

        int diaSemanaInt = calSempre.get(Calendar.DAY_OF_WEEK);

        String diaSemana;

        if (diaSemanaInt == 1) {
            diaSemana = "7";
        } else if (diaSemanaInt == 2) {
            diaSemana = "1";
        } else if (diaSemanaInt == 3) {
            diaSemana = "2";
        } else if (diaSemanaInt == 4) {
            diaSemana = "3";
        } else if (diaSemanaInt == 5) {
            diaSemana = "4";
        } else if (diaSemanaInt == 6) {
            diaSemana = "5";
        } else if (diaSemanaInt == 7) {
            diaSemana = "6";
        } else {
            diaSemana = "";
        }
        return diaSemana;

    }

    //	FUNÇÃO PARA PEGAR O DIA DA SEMANA
    public void descricDiaSemana(String txtDiaWeek) {
        // An empty or null day sets diaS to "" (no route day). Integer.parseInt throws
        // NumberFormatException on other non-numeric text. Zero, negative numbers and values above
        // 8 leave diaS and descricDiaSemana unchanged. Text such as "01" passes the check but
        // matches no case, so it changes nothing either.
        if (txtDiaWeek == null || txtDiaWeek.equals("")) {
            diaS = "";
        } else if (Integer.parseInt(txtDiaWeek) > 0) {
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
        // clienteforn_tipo_pagto_itens, and "N" otherwise. It opens its own database handle and
        // closes it before returning.
        String codCli, testTbl = "N";
        codCli = editCodCliPed.getText().toString();

        SQLiteDatabase dbTbl = BaseDAO.abreBanco();
        Cursor cTbl = dbTbl.rawQuery("select * from clienteforn_tipo_pagto_itens where cod_cliente = ?", new String[]{codCli});

        int qComTbl = cTbl.getCount();

        if (qComTbl > 0) {
            testTbl = "S";
        } else {
            testTbl = "N";
        }
        cTbl.close();
        dbTbl.close();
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
