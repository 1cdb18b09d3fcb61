/*
 * Android activity for entering a simple quote. carregaInterface reads configuration flags from
 * local SQLite parameter tables, locks or hides fields to match them, and attaches watchers and
 * focus listeners. Leaving a field looks up a product, client, sale form or payment condition, or
 * recalculates prices and discounts. Each item saved through btnGravarAlterarItem_click goes to
 * orcamento_simples_itens; the first item of a new quote also creates the orcamento_simples
 * header, and running totals are kept in fields. Finishing checks the client, writes the header
 * totals and spreads any quote-level discount or surcharge over the items; reopened quotes replay
 * their stored items through the same item handler.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

/**
 * Implements AdapterView.OnItemSelectedListener, so the activity must provide onItemSelected and
 * onNothingSelected and can be registered as the listener of its own spinners.
 * Screen for entering a simple quote: header, items and totals. The activity itself is the
 * item-selected listener for the price-table and sale-type spinners. The two D/A spinners get
 * their own listeners in carregaInterface.
 * Simple quote screen. Client and product fields are filled from the local SQLite base, and stock
 * comes from the server when it can be reached. Flags such as vendRestrito, util_mult_vend,
 * bloqueiaDia and blqVdPend are compared to "S", so they must be non-null before any lookup runs.
 * Simple quote screen. Field values entered on screen are parsed from the Brazilian format, where
 * "." groups thousands and "," marks decimals, and results are written back in that format. The
 * fields below carry state between calculaPercDescAcresItem, formatVlrDAItem and calculoQtde.
 * Screen for entering a simple quote item by item; it also listens for spinner selections.
 * Screen for the items of a simple quote (orcamento_simples_itens) and for the discount or
 * surcharge on the quote total. Fields marked S/N or V hold flags compared as text.
 * Screen for building a simple budget: header fields, item entry and the item list stored in
 * orcamento_simples_itens.
 * Simple quote screen. Each editable field takes a snapshot of its text on focus gain and
 * validates, converts or recalculates on focus loss, so the order in which the user leaves fields
 * decides which value of a pair drives the other.
 * Screen that lists the price tables a seller may use. Changing the table asks for confirmation
 * and reloads the item's price.
 * This activity fills the item fields of a quote from the product table and prices the item from
 * the selected price table, which is checked for expiry.
 */
public class OrcamentoSimplesUI  extends Activity implements AdapterView.OnItemSelectedListener  {
	
	// DECLARACAO DE VARIAVEIS.
	//alerts
	AlertDialog.Builder builder, builderN, builderZ, builderT, builderI, builderQtdVir, builderTE, builderListNull,
	                    builderTab, builderVlTab, builderVenC, builderMsg, builderCod, builderDupVenc, builderMsgCondPgto;
	/**
	 * alert is reused by several unrelated dialogs: client status, item actions, open-quote
	 * recovery, exit, new quote and discard. Their button lambdas call alert.dismiss() at click
	 * time, so they dismiss whichever dialog was stored in the field last. alertTab belongs to the
	 * price-table confirmation, and alertMsg and alertCod to the two stacked dialogs of
	 * prodRepetido.
	 */
	private AlertDialog alert, alertTab, alertMsg, alertCod;
	
	//UI
	ListView listItensPed;
	/**
	 * Shared by the item list and the two lookup dialogs. consultaFormVend and consultaCondPgto
	 * overwrite it, and btnGravarAlterarItem_click builds a new one for the item list on every
	 * save, so it refers to whichever list was filled last.
	 */
	SimpleAdapter adapter;
	/**
	 * imgPesqFV opens the sale-form lookup and is hidden when usatipopagto is "N"; imgBtnDescExt
	 * opens the extra-description dialog and is hidden when modimpdescextraprd is "1".
	 */
	ImageButton imgPesqFV, imgBtnDescExt;
	/**
	 * The button labels double as mode flags. btnGravarAlterarItem reads "Gravar" for a new item
	 * and "Alterar" while a stored item is being edited; btnFinalizarPed reads "Finalizar" for a
	 * new quote and "Alterar" once alteraPedido has loaded one. The code compares these texts with
	 * literals, so the string resources behind them must keep exactly these words.
	 */
	Button btnFinalizarPed, btnFecharItens, btnGravarAlterarItem, btnNovo;
	
	/**
	 * orcSDAO and orcSPOJO carry the quote header; each DAO is opened just before a write and
	 * closed right after it.
	 */
	OrcamentoSimplesDAO orcSDAO;
	OrcamentoSimplesPOJO orcSPOJO;
	/**
	 * orcIPOJO is one object reused for every item. Its extra description is carried between
	 * calls: exibeDialog, recuperaInfo and the replay loops set it, and the insert branch and
	 * btnCancelarItem_click clear it.
	 */
	OrcamentoSimplesItensDAO orcIDAO;
	OrcamentoSimplesItensPOJO orcIPOJO;
	
	/**
	 * itensProdPed holds one map per item shown in listItensPed, keyed campo1 to campo5.
	 * itensFormVend and itensCondPgto back the two lookup dialogs and are cleared each time a
	 * dialog opens.
	 */
	List<Map<String, String>> itensProdPed, itensFormVend, itensCondPgto;
	/**
	 * seqPro is the sequence/code/description text view of a long-pressed list row; its leading
	 * number selects the item to edit or remove.
	 */
	TextView textEstProd, textDescrFormVend, textVlrTabela, textFantasiaCliente, textEmbalagem, textQtdEmbOrTip,
	         seqPro;
	/**
	 * Text values in these fields use the Brazilian format, with "." grouping thousands and ","
	 * marking decimals. Every calculation removes the dots and turns the comma into a dot before
	 * Double.parseDouble, so "1.234,56" is read as 1234.56.
	 */
	EditText editNumPed, editCodFormVendPed, editTotalVenda, editPercDescAcresProdPedItem, editQtdProdPedItem,
			editVlrUnitProdPedItem, editVlrDescAcresProdPedItem, editVlrTotalProdPedItem, editTotalLiqProdPed,
			editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda, editTotalDescAcresProdPed, editVlrTabProdPedItem,
			editUndProdPed, editCodCondPgtoPed, editVlrTotalProdPed, editObservacaoPed, editDataPed, editEstProdPed,
			editQtdEmbOrTip;
	/**
	 * Code and description fields come in pairs for products, clients, sale forms and payment
	 * conditions; each side fills the other on focus loss, and the description side also offers
	 * suggestions as the user types.
	 */
	AutoCompleteTextView editDescrClientePed, editCodCliPed, editDescrFormVendPed, editDescrCondPgtoPed, editCodProdPed,
			editDescrProdPed;
	/**
	 * The status radio group is read by finalizarPedido: the pending button saves situation "8",
	 * otherwise "1".
	 */
	RadioGroup radGrupSitPedido;
	RadioButton rdButtonConfirmado, rdButtonPendente;
	/**
	 * spnTabPrecoProdPed lists eight price tables whose labels start with the table digit; the two
	 * D/A spinners hold "D" at position 0 and "A" at position 1.
	 */
	Spinner spnTabPrecoProdPed, spnTipoVenda, spnDescAcresProdPedItem, spnDescAcresTotalVenda;
	EditText editEmbalagem;
	
	//VARIÁVEIS
	String tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6, tabVend7, tabVend8,
	       descrTab1, descrTab2, descrTab3, descrTab4, descrTab5, descrTab6, descrTab7, descrTab8, buscaEst, diaS, 
	       descricDiaSemana, programaPed, recCodVend, recUser, testaEstoque, testePV, testaVendedor, utilAtend,
	       seqProd, prodAut, vendRestrito, recCnpjEmp, gridProd, testeTPV, usatp, bloqueiaDia, bloqProdDupli, 
	       modDescExtra, situacaoCli, textSpinner, bloqMultEmb, blqVdPend, util_mult_vend,
	       tstVT, tstVI, tstPT, tstPI, recDigitos, recQtdDecimais,
	       txtCodProd, txtDescCli, txtDescCond, txtDescFormVend, txtDescProd;
	
	/**
	 * tabelaPadrao is the default price table number from parametros_estoque. positionSpinner is
	 * the spinner position of the last accepted table, so a refused or forbidden change can put
	 * the spinner back on it.
	 */
	int tabelaPadrao, positionSpinner;
	
	/**
	 * Today's date from FormatarDataValores; a price table can be used only while its expiry date
	 * is strictly after it.
	 */
	Date date;
	/**
	 * Parses the yyyy-MM-dd expiry dates stored in the vencimento_tabela_N columns.
	 */
	DateFormat formatter;
	
	/**
	 * codOrcGravar is the quote number that every item query, delete and update filters on. It is
	 * set when the first item creates the header, when an existing or unfinished quote is loaded,
	 * and from editNumPed on a long press. seqAlterar is the sequence of the item being edited and
	 * drives the update branch of btnGravarAlterarItem_click.
	 */
	long codOrcGravar, seqAlterar;
	
	/**
	 * Created only when location tracking (utilAtend "S") is on and the first item of a new quote
	 * is saved.
	 */
	BuscaLocalidade gps;
	/**
	 * These fields start as empty strings or "S"/"N" flags, so calling equals on them cannot throw
	 * before they are first assigned. String fields declared without an initializer start as null.
	 * Fields set to "" here are read before anything else may set them. An empty verCliInat adds
	 * no filter, an empty orderBy adds no ordering, and an empty tipo* code means no payment form
	 * is mapped for that sale type. naoTesta starts as "" so the client lookup runs until it
	 * becomes "N". The other fields stay null until carregaInterface assigns them.
	 * Starts as "S", so the stock check runs whenever buscaEst is also "S", unless this is
	 * changed.
	 */
	String armazenaCons = "", guardaCodClientAlt = "", tstDescCli = "", verCliInat = "", descrNS = "", testeNS = "", 
			naoTesta = "", orderBy = "", consEst = "S", testeBtnInativo = "N";	
	
	/**
	 * vlrFormatDAItem holds the discount or surcharge amount and vlrFormatUnitDA the resulting
	 * unit price. Both are set just before formatVlrDAItem is called, and the nonzero branches
	 * zero them again afterwards.
	 * Running totals over all inserted items: gross, discount or surcharge, and net.
	 * Running product, discount/surcharge and net totals. All three are zeroed on every reset.
	 * Embalagem quantity of the last product found, kept for use after this method returns.
	 */
	double vlUnitItem, vlrFormatUnitDA, vlrFormatDAItem, vlrTotalProds, qtdeEmbM, vlrTotalLiqProds,
	       vlrTotalDescAcrescProds;
	
	/**
	 * The tipo* fields hold the payment-form codes mapped to each sale type. pedPendente becomes
	 * "S" when a blocked client is accepted or the quote is reopened as pending, and
	 * finalizarPedido then saves situation "8". chamarImpressao sets abriuimp to "S", and while it
	 * is not "N" the next price-table change skips its confirmation.
	 */
	String tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "", pedPendente = "N", abriuimp = "N",
	       textDescAcrescItem, descUnit, descTeste;
	TextView textDescAcreItem;
	
	/**
	 * Each tipoVenda label starts with a code one greater than its index: index 0 holds "1 -
	 * Orçamento" and index 3 holds "4 - Nota Fiscal". Any code that maps a selection position to a
	 * value relies on this order.
	 * Position 0 is "D" and position 1 is "A". Both D/A spinners use this array, so their
	 * positions mean the same thing.
	 * The leading digit of each label matches the tipovenda_orc codes "1".."4" read from
	 * parametros_web, which fill tipoOrc, tipoBonif, tipoTroca and tipoNota.
	 */
	String[] descOrAcresc = { "D", "A" },
			 tipoVenda = { "1 - Orçamento", "2 - Bonificação", "3 - Troca", 
			  "4 - Nota Fiscal" };
	
	/**
	 * While "N", set by pedidoAberto, the next price-table selection skips both the confirmation
	 * dialog and the price reload; the listener then puts this flag and abriuimp back to their
	 * defaults.
	 */
	String testTabela = "S";
	
	//BASE DE DADOS
	Connection connect;
	/**
	 * Shared database handle. Almost every helper stores a new handle from BaseDAO.abreBanco here
	 * and closes it before returning, so code that calls such a helper while its own cursor is
	 * open keeps its handle in a local variable instead.
	 */
	SQLiteDatabase db;
	
	/**
	 * True during normal entry. While stored items are replayed by alteraPedido or consultaOrc it
	 * is false, so btnGravarAlterarItem_click copies the net total into the sale total instead of
	 * recalculating the quote discount after every replayed item.
	 */
	boolean tstDAlt = true;
	/**
	 * These counters start at 1, not 0.
	 * Sequence number that the next inserted item receives; it starts at 1.
	 * Stays 1 until the quote header has been written.
	 */
	int contTab = 1, contGravarItem = 1, sequencia = 1;
	
	/**
	 * onCreate only inflates the layout and hands over to carregaInterface, which limparCamposPed
	 * also calls to rebuild the screen for a new quote.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orcamento_simples_ui); // carrega o layout inicial
		
		carregaInterface();
	}

    /**
     * Builds the whole screen in a fixed order: intent extras, builders and view references,
     * parameter tables, layout changes for the grid and stock options, discount locks, text
     * watchers, the price-table spinner, focus listeners and finally the check for an unfinished
     * quote. Each parameter block opens and closes its own database handle.
     */
    public void carregaInterface() {
        // Read again on each call, so a screen rebuilt by limparCamposPed compares table expiry
        // dates against the current date.
        date = FormatarDataValores.getDate();
        // digitos and qtddecimais are passed unchanged to FormatarDataValores to format prices and
        // quantities; a qtddecimais of "I" also restricts the quantity field to digits.
        recDigitos = getIntent().getStringExtra("digitos");
        recQtdDecimais = getIntent().getStringExtra("qtddecimais");
        // cnpjEmp filters the remote stock query in sqlUpdate and is forwarded to the product
        // search screen.
        recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
        // Locale.setDefault changes the default for the whole process, so later formatting that
        // relies on the default locale uses pt-BR.
        Locale.setDefault(new Locale("pt", "BR"));
        // Used to parse the yyyy-MM-dd expiry dates read from parametros_estoque.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        orcSDAO = new OrcamentoSimplesDAO(this);
        orcSPOJO = new OrcamentoSimplesPOJO();
        orcIDAO = new OrcamentoSimplesItensDAO(this);
        orcIPOJO = new OrcamentoSimplesItensPOJO();
        // codVendA is the seller code. It is inserted unquoted into several SQL strings and parsed
        // with Long.parseLong and Integer.parseInt, so it is expected to be numeric.
        recCodVend = getIntent().getStringExtra("codVendA");
        recUser = getIntent().getStringExtra("usuarioA");
        itensProdPed = new ArrayList<>();
        itensFormVend = new ArrayList<>();
        itensCondPgto = new ArrayList<>();
        // The builders are created once and reused. A builder keeps the title, message and buttons
        // set on it earlier, so each use sets its own message and buttons again before show().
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
        // The close-items button stays disabled until the first item is saved, where
        // btnGravarAlterarItem_click enables it.
        btnFecharItens.setEnabled(false);
        btnFinalizarPed = findViewById(R.id.btnFinalizarPed);
        btnFinalizarPed.setEnabled(true);
        btnNovo = findViewById(R.id.btnNovoPed);
        listItensPed = findViewById(R.id.listViewItensPed);
        imgBtnDescExt = findViewById(R.id.imgBtnDescrExtra);
        imgPesqFV = findViewById(R.id.imgBtnConsultFVendPed);
        editDataPed = findViewById(R.id.editDataPed);
        // The date is shown as dd/MM/yyyy and is converted to yyyy-MM-dd when the header is first
        // written.
        editDataPed.setText(FormatarDataValores.getDateBrBarra());
        //TRAVA O ACESSO
        editDataPed.setClickable(false);
        // Clearing clickable, long-clickable and focusable together makes the field display-only:
        // the user cannot place the cursor in it, so only code writes its text.
        editDataPed.setLongClickable(false);
        editDataPed.setFocusable(false);
        editNumPed = findViewById(R.id.editNumPed);
        editNumPed.setClickable(false);
        editNumPed.setLongClickable(false);
        editNumPed.setFocusable(false);
        editCodProdPed = findViewById(R.id.editCodProdPed);
        editCodProdPed.setHint("Código");
        // AllCaps upper-cases typed codes before the LIKE and equality lookups use them.
        editCodProdPed.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Entry starts on the product code, the first field of an item.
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
        // This second hint replaces the "0,00" hint set on the previous line.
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
        editObservacaoPed.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(240)});//SETAR TAMANHO PADRÃO 240 CARACTERES
        rdButtonConfirmado = findViewById(R.id.radBtnConfirmado);
        // Confirmed is the default; testaSituacaoCli or alteraPedido switch to pending for
        // inactive or blocked clients.
        rdButtonConfirmado.setChecked(true);
        rdButtonPendente = findViewById(R.id.radBtnPendente);
        radGrupSitPedido = findViewById(R.id.radGrupSitPedido);
        spnTabPrecoProdPed = findViewById(R.id.spnTabPrecoProdPed);
        // The activity's own onItemSelected is empty; spinnerTabPreco later replaces this listener
        // with the one that confirms table changes.
        spnTabPrecoProdPed.setOnItemSelectedListener(this);
        spnTipoVenda = findViewById(R.id.spnTipoVenda);
        // Selecting a sale type has no immediate effect; finalizarPedido reads the selected label
        // and maps its leading digit to a configured payment-form code.
        spnTipoVenda.setOnItemSelectedListener(this);
        // The adapter keeps the order of the tipoVenda array, so position 0 is type 1 and position
        // 3 is type 4; alteraPedido selects by these positions.
        ArrayAdapter<String> tpVendas = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tipoVenda);
        tpVendas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTipoVenda.setAdapter(tpVendas);
        spnDescAcresProdPedItem = findViewById(R.id.spnDescAcresProdPedItem);
        // This registration is replaced a few lines below by the anonymous listener that
        // recalculates the item.
        spnDescAcresProdPedItem.setOnItemSelectedListener(this);
        //Spinner Desconto ou Acréscimo do Item
        ArrayAdapter<String> spinnDescAcresProdPedItem = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, descOrAcresc);
        spinnDescAcresProdPedItem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDescAcresProdPedItem.setAdapter(spinnDescAcresProdPedItem);
        // Changing D/A on the item reruns the item calculation in value mode.
        spnDescAcresProdPedItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // "V" makes calculaPercDescAcresItem clear the percentage first, so the D/A amount
                // is kept and the percentage is derived again under the new sign.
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
        // Same rule for the quote total: switching D/A recalculates the total in value mode.
        spnDescAcresTotalVenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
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
        // bloqueiav_ven is the seller's own stock-check setting; an empty value or "P" defers to
        // the bloqueiav_par parameter read further down.
        Cursor cBloqueiaVendedor = db.rawQuery("select bloqueiav_ven from vendedores where cod_vendedor = ?", new String[]{recCodVend});
        cBloqueiaVendedor.moveToFirst();
        testaVendedor = cBloqueiaVendedor.getString(cBloqueiaVendedor.getColumnIndexOrThrow("bloqueiav_ven"));
        cBloqueiaVendedor.close();
        Cursor cursor = db.rawQuery("select grid_produto, prodautom_par from parametros_cadastro", null);
        cursor.moveToFirst();
        // gridProd decides the item layout below: "E" shows packaging, "T" shows the product type,
        // and any other value shows neither.
        gridProd = cursor.getString(cursor.getColumnIndexOrThrow("grid_produto"));
        // prodAut "S" means the code field holds the internal cod_produto; any other value means
        // it holds cod_produtoinfo. Every product lookup, autocomplete and item save branches on
        // this flag.
        prodAut = cursor.getString(cursor.getColumnIndexOrThrow("prodautom_par"));
        cursor.close();
        db.close();
        //================================================================================================================================
        // PARÂMETROS WEB
        //================================================================================================================================
        db = BaseDAO.abreBanco();
        cursor = db.rawQuery("select * from parametros_web_tab", null);
        cursor.moveToFirst();
        // busca_estoque "S" shows the stock field and queries stock for each product; bloqueia_dia
        // turns on the route-day check at finish; blq_cli_vend limits clients to this seller, and
        // blq_cli_vend_mult widens that to all four seller columns.
        buscaEst = cursor.getString(cursor.getColumnIndexOrThrow("busca_estoque"));
        bloqueiaDia = cursor.getString(cursor.getColumnIndexOrThrow("bloqueia_dia"));
        vendRestrito = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend"));
        util_mult_vend = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend_mult"));

        // testaEstoque decides whether saving an item compares the quantity with the stock: the
        // parameter value when the seller has none or "P", otherwise the seller's own value.
        if (testaVendedor.equals("") || testaVendedor.equals("P")) {
            testaEstoque = cursor.getString(cursor.getColumnIndexOrThrow("bloqueiav_par"));
        } else
            testaEstoque = testaVendedor;
        // ver_cli_inativo "N" adds the verCliInat filter below; altervlpr_par decides whether the
        // table price may be edited.
        String verCliInativo = cursor.getString(cursor.getColumnIndexOrThrow("ver_cli_inativo"));
        String alterVlPr = cursor.getString(cursor.getColumnIndexOrThrow("altervlpr_par"));
        // blq_venda_pendente "S" refuses inactive or blocked clients at finish instead of offering
        // to save the quote as pending.
        blqVdPend = cursor.getString(cursor.getColumnIndexOrThrow("blq_venda_pendente"));
        // getColumnIndexOrThrow throws when the column does not exist, so this read is wrapped; a
        // missing column and a null value both leave location tracking off ("N").
        try {
            utilAtend = cursor.getString(cursor.getColumnIndexOrThrow("envialocal_par"));
            if (utilAtend == null) {
                utilAtend = "N";
            }
        } catch (Exception up) {
            utilAtend = "N";
        }
        cursor.close();
        //================================================================================================================================
        // PROGRAMA QUE EXECUTA PEDIDOS
        //================================================================================================================================
        cursor = db.rawQuery("select * from empresa", null);
        // prog_emissao decides below whether client suggestions are ordered by name.
        cursor.moveToFirst();
        programaPed = cursor.getString(cursor.getColumnIndexOrThrow("prog_emissao"));
        cursor.close();

        // FORMA DE PAGAMENTO DE CADA TIPO DE VENDA
        cursor = db.rawQuery("select * from parametros_web", null);
        // Each parametros_web row links a sale-type code "1" to "4", the leading digit of the
        // tipoVenda labels, to a payment-form code. Other codes are ignored, and a type with no
        // row keeps its empty default, which finalizarPedido reports as not configured.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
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
        // Client suggestions are sorted by company name and trade name unless the emission program
        // has this name, in which case orderBy stays empty and no ORDER BY is added.
        if (!programaPed.equals("MOISES")) {
            orderBy = " order by razaosocial, nomefant ";
        }
        // verCliInat hides clients in situations I, B and F. It starts with " and", so each query
        // appends it after another condition of its WHERE clause.
        if (verCliInativo.equals("N"))
            verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
        //---------------------------------------------------------------------------------------------------------------------------------
        // CARREGA O LAYOUT DO PEDIDOS POR PRODUTO  DA GRID E COM NO ESTOQUE
        //---------------------------------------------------------------------------------------------------------------------------------
        if (gridProd.equals("E")) {
            // Packaging grid without stock: the stock views are hidden and the packaging labels
            // and fields get fixed widths. With stock on, the layout stays as inflated.
            if (buscaEst.equals("N")) {
                //TRABALHA COM TIPO DE PRODUTO DA EMPRESA E NA GIRD ESTOQUE
                textEstProd.setVisibility(View.GONE);
                editEstProdPed.setVisibility(View.GONE);
                float scaleDT = getResources().getDisplayMetrics().density;
                // dp are converted to pixels as dp times density plus 0.5, truncated: 80 dp at
                // density 2.0 gives 160.5, so 160 px; 38 dp at density 1.5 gives 57.5, so 57 px.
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
                // Type grid: with stock, the stock and type fields share the row at a 10 dp base
                // width each and packaging is hidden; without stock only the type field stays,
                // stretched to the full width.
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
                    // Full-width row of 38 dp height for the type field when stock is off.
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
                    // Neither grid: only the stock field may show, and only when busca_estoque is
                    // "S". The packaging and type labels are hidden in both cases, and their
                    // fields too when stock is off.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.layout_height_editText));
                    textEstProd.setText(getString(R.string.textEstoque));
                    editEstProdPed.setLayoutParams(layoutParams);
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
        }
        //----------------------------------------------------------------------------------------------------------------------------------
        //PARÂMETROS DE VENDAS
        //----------------------------------------------------------------------------------------------------------------------------------
        db = BaseDAO.abreBanco();
        // Sales parameters; every value read here is compared with "S", "N", "P" or "V" below and
        // in the item and finish code.
        cursor = db.rawQuery("select * from parametros_vendas", null);
        cursor.moveToFirst();
        // usatipopagto "S" shows the sale form and makes it required at finish;
        // utilizaqualdesconto_par "P" or "V" locks the value or percentage field of the discounts;
        // descunitv_par "S" allows item discounts at all.
        usatp = cursor.getString(cursor.getColumnIndexOrThrow("usatipopagto"));
        String utilizaQualDesconto = cursor.getString(cursor.getColumnIndexOrThrow("utilizaqualdesconto_par"));
        descUnit = cursor.getString(cursor.getColumnIndexOrThrow("descunitv_par"));
        String alterVlTotal = cursor.getString(cursor.getColumnIndexOrThrow("altervltotal"));
        // bloq_prod_dupli "S" refuses a product already in the quote, and blo_mul_emb "S" requires
        // quantities that are multiples of the packaging quantity.
        bloqProdDupli = cursor.getString(cursor.getColumnIndexOrThrow("bloq_prod_dupli"));
        bloqMultEmb = cursor.getString(cursor.getColumnIndexOrThrow("blo_mul_emb"));
        cursor.close();
        db.close();


        // With usatp "N" the sale-form views are hidden and finalizarPedido does not ask for them.
        if (usatp.equals("N")) {
            imgPesqFV.setVisibility(View.GONE);
            textDescrFormVend.setVisibility(View.GONE);
            editCodFormVendPed.setVisibility(View.GONE);
            editDescrFormVendPed.setVisibility(View.GONE);
        }
        //utiliza desconto unitário
        if (descUnit.equals("S")) {
            // With item discounts allowed, "P" locks the value field and "V" the percentage field;
            // any other value leaves both editable. Without item discounts the spinner and both
            // item fields are locked below.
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
            // The total-level lock applies whatever descUnit says.
            editVlrDescAcresTotalVenda.setClickable(false);
            editVlrDescAcresTotalVenda.setLongClickable(false);
            editVlrDescAcresTotalVenda.setFocusable(false);
        } else {
            // "V" locks the percentage of the total instead, so only the amount can be typed.
            if (utilizaQualDesconto.equals("V")) {
                editPercDescAcresTotalVenda.setClickable(false);
                editPercDescAcresTotalVenda.setLongClickable(false);
                editPercDescAcresTotalVenda.setFocusable(false);
            }
        }
        //Altera o valor do produto
        if (alterVlPr.equals("N")) {
            // When the table price may not be edited it becomes display-only; otherwise a watcher
            // turns typed dots into commas.
            editVlrTabProdPedItem.setClickable(false);
            editVlrTabProdPedItem.setLongClickable(false);
            editVlrTabProdPedItem.setFocusable(false);
        } else {
            // The watcher keeps the field in the comma-decimal form that every later parse
            // expects.
            editVlrTabProdPedItem.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                    try {
                        // Typing a dot replaces every dot with a comma and moves the cursor to the
                        // end, so "12.5" becomes "12,5". The setText call fires this watcher
                        // again, but the new text has no dot, so the second pass changes nothing.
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

        // altervltotal "N" makes the net unit price display-only; otherwise the same dot-to-comma
        // watcher is attached.
        if (alterVlTotal.equals("N")) {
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
        // tabelapad_par is the default price table for the spinner; modimpdescextraprd decides
        // whether the extra-description button is offered.
        cursor = db.rawQuery("select tabelapad_par, modimpdescextraprd from parametros_estoque", null);
        cursor.moveToFirst();
        //PEGA A TABELA PADRÃO
        tabelaPadrao = cursor.getInt(cursor.getColumnIndexOrThrow("tabelapad_par"));
        // With "1" the extra-description button is hidden and the table-price label, quantity and
        // table-price fields are widened to a 120 dp base width.
        modDescExtra = cursor.getString(cursor.getColumnIndexOrThrow("modimpdescextraprd"));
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
            // to intercept, so drags scroll the list; ACTION_UP lets the parent intercept again.
            // The event is passed to the list and true is returned to consume it.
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
            return true;
        });
        //----------------------------------------------------------------------------------------------------------------------------------
        //PESQUISAR O CÓDIGO DO PRODUTO
        //---------------------------------------------------------------------------------------------------------------------------------
        editCodProdPed.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Every change of at least one character rebuilds the code suggestions from the local
            // product table.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtCodProd = editCodProdPed.getText().toString();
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

            // Description suggestions are rebuilt once the text reaches three characters.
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

            // Any non-empty text reloads the sale-form suggestions.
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

            // Any non-empty text reloads the payment-condition suggestions.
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

            // Suggestions start at two characters and are skipped while naoTesta is "N"; that
            // value is set around programmatic setText calls so filling the name does not reopen
            // the suggestion list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtDescCli = editDescrClientePed.getText().toString();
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

            // For integer quantities ("I") a digits-only key listener is installed, so no comma
            // can be typed; otherwise dots become commas as in the price fields.
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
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

            // The item percentage and amount fields, and the two total fields below, use the same
            // dot-to-comma replacement, so their parses can treat "," as the decimal mark.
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

            // The total percentage is parsed later with "%" and "-" stripped, so only the comma
            // form has to be kept here.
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

        // spinnerTabPreco fills the table spinner and selects the default table, and onFocus wires
        // the focus listeners that do the lookups and recalculations.
        spinnerTabPreco();
        onFocus();

        // Both value-mode flags are cleared so the next recalculation treats the percentage fields
        // as the driving value.
        testePV = "";
        testeTPV = "";

        // Runs last because recovering a quote fills fields and replays items through the
        // listeners and spinners set up above.
        pedidoAberto();
    }

	/**
	 * Stock lookup for one product. When ConsultaSQLServer reports a connection, it tries the
	 * remote database twice and reads the server balance through sqlUpdate; with no connection or
	 * two failed attempts it shows the local saldoest value instead.
	 */
	public void verificaConexao(long cod_prod) {
		if (ConsultaSQLServer.verificaConexao(this)) {

			// Opens the remote stock database through ConsultaSQLServer with the server address it
			// supplies.
			connect = ConsultaSQLServer.CONN("DB_USER", "DB_PASSWORD",
					"RepEstoqueSaldo",
					ConsultaSQLServer.getConexao());
			if (connect == null) {
				// segunda tentativa de conexao
				connect = ConsultaSQLServer.CONN("DB_USER", "DB_PASSWORD",
						"RepEstoqueSaldo",
						ConsultaSQLServer.getConexao());

			}
			// Only a successful connection goes to the remote query; a null after the retry falls
			// back to the local balance.
			if (connect != null) {
				sqlUpdate(cod_prod);
			} else {
				consultaEstOff(cod_prod);
			}

		} else {
			consultaEstOff(cod_prod);
		}
	}

	/**
	 * Shows the locally synchronised balance of one product, formatted with
	 * FormatarDataValores.formatVlrCPonto.
	 */
	public void consultaEstOff(long cod_prod) {
		db = BaseDAO.abreBanco();
		// The code is quoted, so it is compared with cod_produto as text.
		Cursor c2 = db
				.rawQuery("select saldoest from produto where cod_produto = '"
						+ cod_prod + "'", null);
		c2.moveToFirst();
		double saldoEstProd = c2.getDouble(c2.getColumnIndexOrThrow("saldoest"));
		c2.close();
		db.close();

		String formatSaldo = FormatarDataValores.formatVlrCPonto(saldoEstProd);
		editEstProdPed.setText(formatSaldo);
	}

	/**
	 * Writes zero first so a failing query leaves "0" in the stock field, then reads saldo_final
	 * for this company and product. A missing row also shows zero, and the connection is closed in
	 * finally whether the query succeeded or not.
	 */
	public void sqlUpdate(long cod_prod) {
		try {
			// ATUALIZA SALDO ESTOQUE
			editEstProdPed.setText(getString(R.string.txtZero));
			// Both the company number and the product code are inserted unquoted, so both are
			// compared as numbers.
			ResultSet resultSet = connect.createStatement()
					.executeQuery("select saldo_final from estoque_sqlnew where cnpj_emp = "
							+ recCnpjEmp
							+ " and cod_produto = "
							+ cod_prod);

			if (resultSet.next()) {
				String formatSaldo = FormatarDataValores
						.formatVlrCPonto(resultSet.getDouble("saldo_final"));
				editEstProdPed.setText(formatSaldo);
			} else {
				editEstProdPed.setText(getString(R.string.txtZero));
			}

		} catch (Exception e) {
			Log.e("ERRO", e.getMessage());
		} finally {
			// A close failure is only logged, so the caller always continues with whatever the
			// stock field holds.
			try {
				connect.close();
			} catch (Exception ce) {
				Log.e("ERRO", ce.toString());
			}
			db.close();
		}
	}

	/**
	 * Returns the current time as H:mm for the header: minutes below 10 get a leading zero and
	 * hours do not, so 9:05 gives "9:05" and 14:30 gives "14:30".
	 */
	private String getTime() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String minutos = String.valueOf(minute);
		// The ten comparisons for 0 to 9 pick the padded form; two-digit minutes are used as they
		// are.
		String tempo = hour + ":"
				+ ((minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) ? "0"
						+ minute : minutos);
		return tempo;
	}

	/**
	 * Suggests codes of active products (situacao_inf 'A') priced above zero in at least one of
	 * the eight tables, matching the typed text anywhere in the code. A new adapter replaces the
	 * previous one on each call.
	 */
	public void autoCompleteCodProduto() { // AUTOCOMPLETE CODIGO PRODUTO
		db = BaseDAO.abreBanco();
		try {
			Cursor c;
			// The suggested column follows prodAut, so the chosen suggestion is in the same code
			// system that every later lookup uses.
			if (prodAut.equals("S")) {
				c = db.rawQuery(
						"Select cod_produto from produto where situacao_inf = 'A' and "
								+ "(valor_tabela_1 > 0 or valor_tabela_2 > 0 or valor_tabela_3 > 0 or "
								+ "  valor_tabela_4 > 0 or valor_tabela_5 > 0 or valor_tabela_6 > 0 or "
								+ "  valor_tabela_7 > 0 or valor_tabela_8 > 0) and "
								+ " cod_produto like ? order by cod_produto",
						new String[] { "%" + txtCodProd + "%" });
			} else {
				c = db.rawQuery(
						"Select cod_produtoinfo from produto where situacao_inf = 'A' and "
								+ "(valor_tabela_1 > 0 or valor_tabela_2 > 0 or valor_tabela_3 > 0 or "
								+ "  valor_tabela_4 > 0 or valor_tabela_5 > 0 or valor_tabela_6 > 0 or "
								+ "  valor_tabela_7 > 0 or valor_tabela_8 > 0) and "
								+ " cod_produtoinfo like ? order by cod_produtoinfo",
						new String[] { "%" + txtCodProd + "%" });
			}

			// Rows are collected in query order, which the ORDER BY sorts by code.
			ArrayList<String> arr = new ArrayList<>();

			while (c.moveToNext()) {
				arr.add(c.getString(0));
			}
			ArrayAdapter<String> adp = new ArrayAdapter<>(this,
					R.layout.simple_dropdown, arr);

			editCodProdPed.setAdapter(adp);

			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	public void autoCompleteProduto() { // AUTOCOMPLETE PRODUTO
		try {
			db = BaseDAO.abreBanco();

			// Same active-and-priced filter as the code autocomplete, matched on the description
			// and sorted by it.
			Cursor cursor = db
					.rawQuery(
							"Select descricao_pro from produto where situacao_inf = 'A' "
									+ " and (valor_tabela_1 > 0 or valor_tabela_2 > 0 or valor_tabela_3 > 0 or valor_tabela_4 > 0 or valor_tabela_5 > 0 or valor_tabela_6 > 0 or "
									+ "valor_tabela_7 > 0 or valor_tabela_8 > 0) and "
									+ "descricao_pro like ? order by descricao_pro",
							new String[] { "%" + txtDescProd + "%" });

			List<String> arr = new ArrayList<>();

			while (cursor.moveToNext()) {
				arr.add(cursor.getString(0));
			}
			ArrayAdapter<String> adp = new ArrayAdapter<>(this,
					R.layout.simple_dropdown, arr);
			editDescrProdPed.setAdapter(adp);

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Suggests company names of clients whose company or trade name contains the typed text, under
	 * the seller and status filters that every client lookup here shares.
	 */
	public void autoCompleteCliente() { // AUTOCOMPLETE CLIENTE
		try {
			db = BaseDAO.abreBanco();
			Cursor c;
			// With vendRestrito "S" only this seller's clients are offered: in any of the four
			// seller columns when util_mult_vend is "S", or in cod_vendedor alone otherwise.
			if (vendRestrito.equals("S")) {
				if (util_mult_vend.equals("S")) {
					c = db.rawQuery("select razaosocial from clienteforn where "
							+ "(razaosocial like ? or nomefant like ?)"
							+ verCliInat
							+ " and (cod_vendedor = "
							+ recCodVend
							+ " or cod_vendedor2 = "
							+ recCodVend
							+ " or cod_vendedor3 = "
							+ recCodVend
							+ " or cod_vendedor4 = " + recCodVend + ")" + orderBy,
							new String[] { "%" + txtDescCli + "%", "%" + txtDescCli + "%" });
				} else {
					c = db.rawQuery("select razaosocial from clienteforn where "
							+ "cod_vendedor = "
							+ recCodVend
							+ verCliInat
							+ " and (razaosocial like ? or nomefant like ?)" + orderBy,
							new String[] { "%" + txtDescCli + "%", "%" + txtDescCli + "%" });
				}
			} else {
				// Without the seller restriction only the situation filter and ordering apply.
				c = db.rawQuery("select razaosocial from clienteforn where "
						+ "(razaosocial like ? or nomefant like ?)"
						+ verCliInat + orderBy,
						new String[] { "%" + txtDescCli + "%", "%" + txtDescCli + "%" });
			}

			ArrayList<String> arr = new ArrayList<>();

			while (c.moveToNext()) {
				arr.add(c.getString(0));
			}
			ArrayAdapter<String> adp = new ArrayAdapter<>(this,
					R.layout.simple_dropdown, arr);

			editDescrClientePed.setAdapter(adp);

			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Turns a typed client code into its company and trade names under the same seller and
	 * situation filters as the autocomplete. A code that is not found clears both client fields
	 * and shows an alert.
	 */
	public void recuperaDescCliente() { // CODIGO CLIENTE >> DESCRICAO
		String nomeFantasia;
		String razaoSocial;
		String situacao;

		db = BaseDAO.abreBanco();
		try {
			String txtCodCli = editCodCliPed.getText().toString();
			Cursor c;
			if (vendRestrito.equals("S")) {
				if (util_mult_vend.equals("S")) {
					c = db
							.rawQuery(
									"select razaosocial, nomefant, situacao from clienteforn where "
											+ "cod_cliente = ?"
											+ verCliInat
											+ " and "
											+ "(cod_vendedor = "
											+ recCodVend
											+ " or cod_vendedor2 = "
											+ recCodVend
											+ " or cod_vendedor3 = "
											+ recCodVend
											+ " or cod_vendedor4 = "
											+ recCodVend + ")", new String[] { txtCodCli });
				} else {
					c = db
							.rawQuery(
									"select razaosocial, nomefant, situacao from clienteforn where "
											+ "cod_cliente = ?"
											+ verCliInat
											+ " and "
											+ "cod_vendedor = "
											+ recCodVend, new String[] { txtCodCli });
				}
			} else {
				c = db
						.rawQuery(
								"select razaosocial, nomefant, situacao from clienteforn where "
										+ "cod_cliente = ?"
										+ verCliInat, new String[] { txtCodCli });
			}

			// getCount is checked first, so an unknown code goes to the alert rather than throwing
			// on an empty cursor.
			if (c.getCount() != 0) {
				c.moveToFirst();
				nomeFantasia = c.getString(c.getColumnIndexOrThrow("nomefant"));
				razaoSocial = c.getString(c
						.getColumnIndexOrThrow("razaosocial"));
				situacao = c.getString(c.getColumnIndexOrThrow("situacao"));
				// The label defaults to "Nome fantasia: " followed by the trade name.
				String separador = "Nome fantasia: ";
				// An empty code blanks the trade name, and the label turns to "Cliente: " only
				// when the code and the company name are both empty.
				if (txtCodCli.equals(""))
					nomeFantasia = "";
				if (razaoSocial.equals("") && txtCodCli.equals(""))
					separador = "Cliente: ";

				// An active client ("A") unlocks both status buttons, which testaSituacaoCli or
				// alteraPedido may have locked for an earlier client.
				if (situacao.equals("A")) { // SE CLIENTE FOR ATIVO
					rdButtonPendente.setClickable(true);
					rdButtonPendente.setLongClickable(true);
					rdButtonPendente.setFocusable(true);

					rdButtonConfirmado.setClickable(true);
					rdButtonConfirmado.setLongClickable(true);
					rdButtonConfirmado.setFocusable(true);
				}

				// naoTesta "N" stops the description watcher from reopening the suggestion list
				// while the company name is set; it is cleared right after.
				naoTesta = "N";
				textFantasiaCliente.setText(separador + nomeFantasia);
				editDescrClientePed.setText(razaoSocial);
				naoTesta = "";
				c.close();

			} else {
				// Not found: the alert is shown and both client fields are cleared, so finish
				// cannot go on with an unchecked code.
				new AlertDialog.Builder(OrcamentoSimplesUI.this)
						.setMessage("CÓDIGO CLIENTE NÃO LOCALIZADO")
						.setNeutralButton("OK", null).show();
				editCodCliPed.setText("");
				editDescrClientePed.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Reverse lookup from the exact company name, so the name must match a stored row character
	 * for character. If several clients share the name, the first row returned is used.
	 */
	public void recuperaCodCliente() { // DESCRICAO CLIENTE >> CODIGO

		String nomeFantasia;
		String situacao;
		String codCliente;

		db = BaseDAO.abreBanco();
		try {
			String txtDescCli = editDescrClientePed.getText().toString();
			Cursor c;
			if (vendRestrito.equals("S")) {
				if (util_mult_vend.equals("S")) {
					// The four-column seller filter matches the one in autoCompleteCliente, so a
					// suggested name can always be found again here.
					c = db
							.rawQuery(
									"select cod_cliente, nomefant, situacao from clienteforn where "
											+ "razaosocial = ?"
											+ verCliInat
											+ " and "
											+ "(cod_vendedor = "
											+ recCodVend
											+ " or cod_vendedor2 = "
											+ recCodVend
											+ " or cod_vendedor3 = "
											+ recCodVend
											+ " or cod_vendedor4 = "
											+ recCodVend + ")", new String[] { txtDescCli });
				} else {
					c = db
							.rawQuery(
									"select cod_cliente, nomefant, situacao from clienteforn where "
											+ "razaosocial = ?"
											+ verCliInat
											+ "and cod_vendedor = "
											+ recCodVend, new String[] { txtDescCli });
				}
			} else {
				c = db
						.rawQuery(
								"select cod_cliente, nomefant, situacao from clienteforn where "
										+ "razaosocial = ?"
										+ verCliInat, new String[] { txtDescCli });
			}
			// As in the code lookup, an empty result goes to the alert and clears both fields.
			if (c.getCount() != 0) {
				c.moveToFirst();
				codCliente = c.getString(c
						.getColumnIndexOrThrow("cod_cliente"));
				nomeFantasia = c.getString(c.getColumnIndexOrThrow("nomefant"));
				situacao = c.getString(c.getColumnIndexOrThrow("situacao"));
				String separador = "Nome fantasia: ";
				if (txtDescCli.equals(""))
					nomeFantasia = "";
				if (codCliente.equals("") && txtDescCli.equals(""))
					separador = "Cliente: ";

				// An active client unlocks the status buttons again.
				if (situacao.equals("A")) { // SE CLIENTE FOR ATIVO
					rdButtonPendente.setClickable(true);
					rdButtonPendente.setLongClickable(true);
					rdButtonPendente.setFocusable(true);

					rdButtonConfirmado.setClickable(true);
					rdButtonConfirmado.setLongClickable(true);
					rdButtonConfirmado.setFocusable(true);
				}

				textFantasiaCliente.setText(separador + nomeFantasia);
				// Setting the code does not fire a lookup, since only focus changes on the code
				// field do.
				editCodCliPed.setText(codCliente);
				c.close();

			} else {
				new AlertDialog.Builder(OrcamentoSimplesUI.this)
						.setCancelable(false)
						.setMessage("CLIENTE NÃO LOCALIZADO")
						.setNeutralButton("OK", null).show();
				editCodCliPed.setText("");
				editDescrClientePed.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Runs when finishing. It re-checks that the client passes the seller and situation filters;
	 * for the client already saved on a reopened quote it skips the route check, otherwise with
	 * bloqueiaDia "S" today must be the client's route day. Clients that pass go to
	 * testaSituacaoCli, which may save the quote.
	 */
	public void validaCampoCliente() { // VERIFICA SE CLIENTE EXISTE NO BANCO E SE E ALTERACAO

		try {
			db = BaseDAO.abreBanco();
			Cursor c;

			String cod_cliente = editCodCliPed.getText().toString();

			// The same three seller-filter variants as the lookups, here selecting the whole row
			// so situation and route day are available.
			if (vendRestrito.equals("S")) {
				if (util_mult_vend.equals("S")) {
					c = db.rawQuery(
							"select * from clienteforn where cod_cliente = ?"
									+ verCliInat + " and (cod_vendedor = " + recCodVend + " or "
									+ "cod_vendedor2 =" + recCodVend + " or cod_vendedor3 = "
									+ recCodVend + " or cod_vendedor4 = " + recCodVend + ")",
							new String[] { cod_cliente });
				} else {
					c = db.rawQuery(
							"select * from clienteforn where cod_cliente = ?"
									+ " and cod_vendedor =" + recCodVend + verCliInat,
							new String[] { cod_cliente });
				}
			} else {
				c = db.rawQuery(
						"select * from clienteforn where cod_cliente = ?"
								+ verCliInat, new String[] { cod_cliente });
			}

			// moveToFirst comes before getCount; an empty cursor simply leaves the position before
			// the first row and the count test below handles it.
			c.moveToFirst();

			// A client that disappeared from the filtered set is rejected and both client fields
			// are cleared.
			if (c.getCount() == 0) {
				new AlertDialog.Builder(OrcamentoSimplesUI.this)
						.setCancelable(false)
						.setMessage("CLIENTE NÃO LOCALIZADO")
						.setNeutralButton("OK", null).show();
				editCodCliPed.setText("");
				editDescrClientePed.setText("");
				c.close();
				db.close();

			} else {
				String codCli = c.getString(c.getColumnIndexOrThrow("cod_cliente"));

				// guardaCodClientAlt is set by alteraPedido, so the saved client of a reopened
				// quote keeps its quote even off its route day.
				if (guardaCodClientAlt.equals(codCli)) {// SE É ALTERACAO
					situacaoCli = c.getString(c.getColumnIndexOrThrow("situacao"));
					testaSituacaoCli();

				} else {
					// Route-day check: descricDiaSemana turns diadasemana_cli into diaS and the
					// weekday name used by the alert.
					if (bloqueiaDia.equals("S")) { // VERIFICA SE É DIA DE ROTA
						descricDiaSemana(c.getString(c.getColumnIndexOrThrow("diadasemana_cli")));

						// A route day of "8" or empty is accepted in the same way as a match for
						// today.
						if (diaS.equals("8") || diaS.equals("")) {

							situacaoCli = c.getString(c
									.getColumnIndexOrThrow("situacao"));
							testaSituacaoCli();

						} else if (diaDaSemana().equals(diaS)) {

							situacaoCli = c.getString(c
									.getColumnIndexOrThrow("situacao"));
							testaSituacaoCli();

						} else if (!diaDaSemana().equals(diaS)) {

							// Off-route client: the alert names the service day from
							// descricDiaSemana and both client fields are cleared.
							new AlertDialog.Builder(OrcamentoSimplesUI.this)
									.setCancelable(false)
									.setMessage(
											"CLIENTE FORA DE ROTA\n"
													+ " DIA DE ATENDIMENTO "
													+ descricDiaSemana)
									.setNeutralButton("OK", null)
									.show();
							editCodCliPed.setText("");
							editDescrClientePed.setText("");
							c.close();
							db.close();
							// The early return skips the closing code at the end, so the cursor
							// and handle are closed just above it.
							return;
						}
					} else { // SEM BLOQUEIO POR DIA DE ROTA

						// Without the route-day rule the situation check follows directly.
						situacaoCli = c.getString(c.getColumnIndexOrThrow("situacao"));
						testaSituacaoCli();
					}
				}
				c.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Active clients are saved at once. With blqVdPend "S" any other client is refused and the
	 * client fields cleared; otherwise the user may continue, which forces the quote to pending,
	 * locks both status buttons and then saves.
	 */
	public void testaSituacaoCli() {
		if (situacaoCli.equals("A")) { // SE CLIENTE FOR ATIVO

			finalizarPedido();

		} else if (blqVdPend.equals("S")) {
			// situaCli names the situation in the refusal message.
			String situaCli = "";

			// Only "I" and "B" get a name; any other non-active situation shows "CLIENTE " with
			// nothing after it.
			if (situacaoCli.equals("I")) {
				situaCli = "INATIVO";

			} else if (situacaoCli.equals("B")) {
				situaCli = "BLOQUEADO";
			}

			// The neutral button clears both client fields and moves focus to the client name so
			// another client can be picked.
			new AlertDialog.Builder(OrcamentoSimplesUI.this)
					.setCancelable(false)
					.setMessage("CLIENTE " + situaCli)
					.setCancelable(false)
					.setNeutralButton("OK",
							(arg0, arg1) -> {
								editCodCliPed.setText("");
								editDescrClientePed.setText("");
								editDescrClientePed
										.requestFocus();
							})
					.create().show();

		} else {
			// builderI is reused, so its title and both buttons are set again here on each call.
			alert = builderI
					.setCancelable(false)
					.setPositiveButton(
							"Continuar", (dialog, id) -> {

								alert.dismiss();

								// pedPendente "S" is what makes finalizarPedido store situation
								// "8", whatever the radio group shows.
								pedPendente = "S";
								rdButtonPendente
										.setChecked(true);
								rdButtonPendente
										.setClickable(false);
								rdButtonPendente
										.setLongClickable(false);
								rdButtonPendente
										.setFocusable(false);

								rdButtonConfirmado
										.setClickable(false);
								rdButtonConfirmado
										.setLongClickable(false);
								rdButtonConfirmado
										.setFocusable(false);

								// Saving runs only from the Continue button; Voltar just dismisses
								// and leaves the quote unsaved.
								finalizarPedido();

							})
					.setTitle(
							"CLIENTE INATIVO OU BLOQUEADO."
									+ " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
					.setNegativeButton("Voltar",
							(dialog, id) -> alert.dismiss())
					.create();
			alert.show();
		}
	}

	/**
	 * Suggests payment-type descriptions containing the typed text, sorted by description.
	 */
	public void autoCompleteTipoPagto() { // AUTOCOMPLETE TIPO PAGTO
		db = BaseDAO.abreBanco();

		try {
			// The suggestion is only a description; recuperaCodTipoPagto turns it into the
			// tipopagto code on focus loss.
			Cursor cursor = db.rawQuery(
					"Select descricao from tipo_pagto where descricao like ? order by descricao",
					new String[] { "%" + txtDescFormVend + "%" });
			ArrayList<String> arr = new ArrayList<>();

			while (cursor.moveToNext()) {
				arr.add(cursor.getString(0));
			}
			ArrayAdapter<String> adp = new ArrayAdapter<>(this,
					R.layout.simple_dropdown, arr);
			editDescrFormVendPed.setAdapter(adp);

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

    /**
     * Turns the chosen description into its tipopagto code by exact match. No match clears both
     * fields and shows an alert, so the form never keeps a description without a code.
     */
    public void recuperaCodTipoPagto() {

        db = BaseDAO.abreBanco();
        try {
            StringBuilder stringBuilder = new StringBuilder();

            // The description is bound as an argument, so quotes in it need no escaping.
            stringBuilder.append("select tipopagto from tipo_pagto where descricao = ?");

            String[] argumentos = {editDescrFormVendPed.getText().toString()};

            Cursor c = db.rawQuery(stringBuilder.toString(), argumentos);

            // Only the first matching row is used when descriptions repeat.
            if (c.getCount() != 0) {

                c.moveToFirst();

                String colCodTipoPgto = c.getString(c.getColumnIndexOrThrow("tipopagto"));

                editCodFormVendPed.setText(colCodTipoPgto);

                c.close();
            }
            else {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                builder.setCancelable(false)
                        .setMessage("FORMA DA VENDA NÃO LOCALIZADA")
                        .setNeutralButton("OK", null)
                        .show();

                // Both fields are cleared together so finish validation sees the form as missing.
                editDescrFormVendPed.setText("");
                editCodFormVendPed.setText("");
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    /**
     * Same exact-match lookup for payment conditions, restricted to active ones (situacao 'A'),
     * which is the same set the autocomplete and lookup dialog offer.
     */
    public void recuperaCodCondPgto() {

        db = BaseDAO.abreBanco();
        try {
            StringBuilder stringBuilder = new StringBuilder();

            // An inactive condition is treated like a missing one.
            stringBuilder.append("select cod_condpgto from condicaopgto where situacao = 'A' and descricao = ?");

            String[] argumentos = {editDescrCondPgtoPed.getText().toString()};

            Cursor c = db.rawQuery(stringBuilder.toString(), argumentos);

            if (c.getCount() != 0) {

                c.moveToFirst();

                String colCodFormaPgto = c.getString(c.getColumnIndexOrThrow("cod_condpgto"));

                editCodCondPgtoPed.setText(colCodFormaPgto);

                c.close();
            }
            else {

                AlertDialog.Builder builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                builder.setCancelable(false)
                        .setMessage("CONDIÇÃO DE PAGTO NÃO LOCALIZADO")
                        .setNeutralButton("OK", null)
                        .show();

                editDescrCondPgtoPed.setText("");
                editCodCondPgtoPed.setText("");
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    /**
     * Suggests active payment conditions whose description contains the typed text. The query runs
     * before the try, so only the adapter step is guarded there; the handle is still closed in
     * finally.
     */
    public void autoCompleteCondPgto() {

        db = BaseDAO.abreBanco();
        String[] argumentos = {"%" + txtDescCond + "%"};
        // Sorted by description to match the order of the lookup list.
        Cursor c = db.rawQuery("Select descricao from condicaopgto where situacao = 'A' and descricao like ? order by descricao", argumentos);

        try {

            List<String> list = new ArrayList<String>();

            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrcamentoSimplesUI.this, R.layout.simple_dropdown, list);
            editDescrCondPgtoPed.setAdapter(adapter);

            c.close();
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            db.close();
        }
    }

    /**
     * Recomputes the item total from the quantity and the net unit price, and reformats the
     * quantity. A zero quantity is refused; with blo_mul_emb "S" and a packaging quantity the
     * quantity must be a multiple of it. Unparseable input throws inside the try and leaves the
     * fields as they were.
     */
    public void calculoQtde() {

        try {
            // Without a product the quantity is simply cleared.
            if (editCodProdPed.getText().toString().equals("")) {

                editQtdProdPedItem.setText("");
            }
            else {
                //Recupera a quantidade no formato do banco
                double qtdItem = Double.parseDouble(
                        editQtdProdPedItem
                                .getText()
                                .toString()
                                .replace(".", "")
                                .replace(",", "."));
                //Valor total do item = valor unitário * quantidade
                double vlrTotalItem = Double.parseDouble(
                        editVlrUnitProdPedItem
                                .getText()
                                .toString()
                                .replace(".", "")
                                .replace(",", ".")) * qtdItem;

                // Example: unit price "2,50" and quantity "3" give 7.5, shown as "7,50". A zero
                // quantity is rejected before any formatting.
                if (qtdItem == 0) {

                    // builderZ is reused, so only the message and neutral button are set again.
                    builderZ.setCancelable(false)
                            .setMessage("QUANTIDADE NÃO PODE SER ZERO")
                            .setNeutralButton("OK", null)
                            .show();

                    editQtdProdPedItem.setText("");
                }
                //A quantidade deve ser múltipla da quantidade por embalagem
                else if (qtdeEmbM != 0 && bloqMultEmb.equals("S")) {

                    // The remainder is taken on doubles: with qtdeEmbM 6, a quantity of 12 passes,
                    // while 10 or 12,5 is refused with the multiple shown in the alert.
                    if (qtdItem % qtdeEmbM == 0) {

                        // The quantity is written back in the configured decimals, so "3" may come
                        // back as "3,00" or "3".
                        String qtdFormatada = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdItem);
                        editQtdProdPedItem.setText(qtdFormatada);
                        // new BigDecimal(double) keeps the exact binary value; setScale(2,
                        // HALF_DOWN) then rounds it to cents for display.
                        String vlrTotal = FormatarDataValores.formatBigDecimal(
                                new BigDecimal(vlrTotalItem).setScale(2, RoundingMode.HALF_DOWN));
                        editVlrTotalProdPedItem.setText(vlrTotal);
                    }
                    else {

                        AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                        Builder.setCancelable(false)
                                .setMessage("QUANTIDADE POR EMBALAGEM NÃO CONFERE.\nQUANTIDADE MÚLTIPLOS DE " + qtdeEmbM)
                                .setNeutralButton("OK", null)
                                .show();

                        editQtdProdPedItem.setText("");
                    }
                }
                else {

                    // No packaging rule applies here: either qtdeEmbM is zero or blo_mul_emb is
                    // not "S".
                    String qtdFormatada = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, qtdItem);
                    editQtdProdPedItem.setText(qtdFormatada);
                    String vlrTotal = FormatarDataValores.formatBigDecimal(
                            new BigDecimal(vlrTotalItem).setScale(2, RoundingMode.HALF_DOWN));
                    editVlrTotalProdPedItem.setText(vlrTotal);
                }
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Derives the item's D/A amount and net unit price from the table price. The spinner picks
     * discount ("D", limit limitedesc_ven) or surcharge (limite_acrescimo). A filled percentage
     * field drives the amount; an empty one means the amount field drives the percentage. A zero
     * becomes "0%" with the spinner on A and the table price as unit price; a result above the
     * seller's limit is refused and reset.
     */
    public void calculaPercDescAcresItem() {

        String descAcresc;
        try {
            // Without a product the D/A fields are cleared and nothing is calculated.
            if (editCodProdPed.getText().toString().equals("")) {

                editPercDescAcresProdPedItem.setText("");
                editVlrDescAcresProdPedItem.setText("");
                return;
            }

            //Recupera o conteúdo do spinner
            descAcresc = textDescAcrescItem = spnDescAcresProdPedItem.getSelectedItem().toString();
        }
        catch(Exception e) {

            // A spinner read failure ends the calculation before any field is touched.
            e.printStackTrace();
            return;
        }

        // Each successful branch below sets vlrFormatDAItem and vlrFormatUnitDA, calls
        // formatVlrDAItem and calculoQtde in that order, and then zeroes both shared fields.
        try {
            //Se for desconto continua
            if (descAcresc.equals("D")) {

                //Se o PV for "V" então limpa o campo de percentual
                if (testePV.equals("V")) {
                    // Value mode clears the percentage, so the amount branch below is taken.
                    editPercDescAcresProdPedItem.setText("");
                }
                // A fresh handle is opened for the limit query and is closed in the finally at the
                // end of this method.
                db = BaseDAO.abreBanco();
                //Busca o percentual de desconto do vendedor
                Cursor valorDSCVen = db.rawQuery("select limitedesc_ven from vendedores where cod_vendedor = "+recCodVend, null);
                // The seller row is read for its discount limit, a percentage compared with the
                // one typed or derived.
                valorDSCVen.moveToFirst();
                //Grava o valor do desconto na variavel
                double colValorDSCVen = valorDSCVen.getDouble(valorDSCVen.getColumnIndexOrThrow("limitedesc_ven"));
                valorDSCVen.close();
                //Grava o valor do desconto na variavel formatado para exibir em tela
                String descVen = FormatarDataValores.formatVlrCPonto(colValorDSCVen);

                //Condição para calcular caso o campo percentual seja preenchido
                if ( ! editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    //Recupera o valor do percentural na variavel formatando para ficar no formato do banco
                    double perDescItem = Double.parseDouble(
                            editPercDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-", "")
                                    .replace("%", "")
                                    .replace(".", "")
                                    .replace(",", "."));
                    //Condição para caso o valor seja zero
                    if (perDescItem == 0) {

                        // A zero percentage is stored as "0%" with no amount and the unit price
                        // equal to the table price.
                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        vlrFormatDAItem = 0.00;
                        // Position 1 is "A", so a zero discount is shown as a zero surcharge.
                        spnDescAcresProdPedItem.setSelection(1);

                        //Recupera o preço da tabela e formata para o modo banco
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        // calculoQtde then recomputes the item total from the unchanged unit
                        // price.
                        calculoQtde();
                    }
                    //Caso o valor seja diferente de zero
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Condição para verificar se o valor digitado no desconto é maior que o permitido
                        if (perDescItem > colValorDSCVen) {

                            // The limit alert shows the allowed percentage formatted with
                            // FormatarDataValores.formatVlrCPonto.
                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            // Refusal resets the net unit price to the table price before the
                            // total is recomputed.
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        //Valor do desconto é menor que o valor permitido então continua
                        else {
                            // Example: table price 10,00 and 5% discount give an amount of 0,50
                            // and a net unit price of 9,50.
                            vlrFormatDAItem = (perDescItem / 100) * vlrUnitDescItem;
                            vlrFormatUnitDA = vlrUnitDescItem - vlrFormatDAItem;

                            //Formata o valor do percentual para o a campo no layout
                            String perDesc = FormatarDataValores.formatVlrSPonto(perDescItem);
                            // The percentage is written back with the discount symbol from
                            // txtSimboloPercDesc.
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, perDesc));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            // Zeroing the shared fields keeps a later formatVlrDAItem call from
                            // reusing this item's numbers.
                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
                //Caso o campo do percentual estiver vazio então o calculo será feito atraves do valor do desconto
                else {

                    // Amount mode: the typed D/A amount per unit, with any sign stripped, becomes
                    // the driving value.
                    vlrFormatDAItem = Double.parseDouble(
                            editVlrDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-","")
                                    .replace(".", "")
                                    .replace(",", "."));

                    // A zero amount is handled like a zero percentage: "0%", spinner on A, unit
                    // price equal to the table price.
                    if (vlrFormatDAItem == 0.00) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;

                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Condição para verificar se o valor digitado no desconto é maior que o permitido
                        vlrFormatUnitDA = vlrUnitDescItem - vlrFormatDAItem;
                        // The amount is turned into a percentage of the table price: 2,00 off a
                        // price of 8,00 gives 25%.
                        double vlrDesconto = (100 * vlrFormatDAItem)/vlrUnitDescItem;

                        // The derived percentage is checked against the same seller limit as a
                        // typed one.
                        if (vlrDesconto > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            // The derived percentage fills the percentage field so both sides stay
                            // consistent.
                            String vlrDescItem = FormatarDataValores.formatVlrSPonto(vlrDesconto);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc, vlrDescItem));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            // Shared fields are zeroed again after the successful amount branch.
                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
            }
            //Se não for desconto então é acréscimo
            else {

                // Surcharge branch: same structure as the discount branch, with the amount added
                // to the table price and checked against limite_acrescimo.
                if (testePV.equals("V")) {
                    editPercDescAcresProdPedItem.setText("");
                }
                // Opened here for the surcharge limit and closed in the same finally.
                db = BaseDAO.abreBanco();
                //Busca o percentual de acréscimo cadastrado para o vendedor
                Cursor valorDSCVen = db.rawQuery("select limite_acrescimo from vendedores where cod_vendedor = "+recCodVend, null);
                valorDSCVen.moveToFirst();
                //Grava o valor do percentual na variavel
                double colValorDSCVen = valorDSCVen.getDouble(valorDSCVen.getColumnIndexOrThrow("limite_acrescimo"));
                valorDSCVen.close();
                //Formata o percetual para o layout
                String descVen = FormatarDataValores.formatVlrCPonto(colValorDSCVen);

                // A filled percentage field drives the amount, as for discounts.
                if ( ! editPercDescAcresProdPedItem.getText().toString().equals("")) {

                    // The sign and percent symbol the field may show after formatting are stripped
                    // before parsing.
                    double perDescItem = Double.parseDouble(
                            editPercDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-", "")
                                    .replace("%", "")
                                    .replace(".", "")
                                    .replace(",", "."));

                    // Zero surcharge: "0%", spinner on A, unit price equal to the table price.
                    if (perDescItem == 0) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                        // A percentage above limite_acrescimo is refused and the item goes back to
                        // the table price.
                        if (perDescItem > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("ACRÉSCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            // Example: table price 10,00 and 5% surcharge give 0,50 and a net unit
                            // price of 10,50.
                            vlrFormatDAItem = (perDescItem / 100) * vlrUnitDescItem;
                            // The amount is added here, where the discount branch subtracts it.
                            vlrFormatUnitDA = vlrUnitDescItem + vlrFormatDAItem;

                            String perDesc = FormatarDataValores.formatVlrSPonto(perDescItem);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, perDesc));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
                else {

                    // Amount mode for a surcharge: the typed amount drives the percentage.
                    vlrFormatDAItem = Double.parseDouble(
                            editVlrDescAcresProdPedItem
                                    .getText()
                                    .toString()
                                    .replace("-","")
                                    .replace(".", "")
                                    .replace(",", "."));
                    if (vlrFormatDAItem == 0.00) {

                        editPercDescAcresProdPedItem.setText(getString(R.string.txtZeroPerc));
                        spnDescAcresProdPedItem.setSelection(1);
                        vlrFormatDAItem = 0.00;
                        vlrFormatUnitDA = Double.parseDouble(
                                editVlrTabProdPedItem
                                        .getText()
                                        .toString()
                                        .replace("-", "")
                                        .replace("%", "")
                                        .replace(".", "")
                                        .replace(",", "."));
                        //Formata o valor para ser preenchido no campo após o calculo
                        formatVlrDAItem();
                        calculoQtde();
                    }
                    else {
                        //Recupera o valor do preço para a tabela preço
                        double vlrUnitDescItem = Double.parseDouble(
                                editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        //Condição para verificar se o valor digitado no acréscimo é maior que o permitido
                        vlrFormatUnitDA = vlrUnitDescItem + vlrFormatDAItem;
                        // Example: 1,00 added to a table price of 4,00 is 25%.
                        double vlrDesconto = (100 * vlrFormatDAItem)/vlrUnitDescItem;

                        // The derived percentage must stay within limite_acrescimo, or the item is
                        // reset to the table price.
                        if (vlrDesconto > colValorDSCVen) {

                            AlertDialog.Builder Builder = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                            Builder.setCancelable(false)
                                    .setMessage("ACRÉSCIMO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descVen + "%")
                                    .setNeutralButton("OK", null)
                                    .show();

                            editPercDescAcresProdPedItem.setText("");
                            editVlrDescAcresProdPedItem.setText("");
                            editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                            calculoQtde();
                        }
                        else {

                            String vlrDescItem = FormatarDataValores.formatVlrSPonto(vlrDesconto);
                            editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, vlrDescItem));
                            //Formata o valor para ser preenchido no campo após o calculo
                            formatVlrDAItem();
                            calculoQtde();

                            vlrFormatDAItem = 0.00;
                            vlrFormatUnitDA = 0.00;
                        }
                    }
                }
            }
        }
        catch(Exception e) {

            e.printStackTrace();
        }
        finally {

            // The close is guarded because a return before any query leaves db as the handle
            // another method already closed.
            try {
                db.close();
            }
            catch (Exception ef) {

                ef.printStackTrace();
            }
        }
    }

	/**
	 * Saves the item on screen. Button text "Gravar" inserts a new row, "Alterar" updates the row
	 * chosen in recuperaInfo. It also runs with a null view when stored items are replayed. The
	 * insert path updates the list and the running totals, writes the header on the first item and
	 * clears the fields for the next one.
	 */
	public void btnGravarAlterarItem_click(View v) {
		try {
			// A product is required; the quantity and D/A fields are cleared so no stale values
			// remain.
			if (editCodProdPed.getText().toString().equals("")) {
				editQtdProdPedItem.setText("");
				editVlrDescAcresProdPedItem.setText("");
				editPercDescAcresProdPedItem.setText("");
				new AlertDialog.Builder(this).setCancelable(false).setMessage("PRODUTO NÃO INFORMADO")
						.setNeutralButton("OK", null).show();
				return;
			} else {
				// The quantity is required as well; the fields stay as they are for correction.
				if (editQtdProdPedItem.getText().toString().equals("")) {
					new AlertDialog.Builder(this).setCancelable(false).setMessage("INFORME A QUANTIDADE")
							.setNeutralButton("OK", null).show();
					return;
				}
			}
			// The table price, quantity and net total are parsed from the screen in the
			// comma-decimal form.
			double vlrUnProd = Double.parseDouble(editVlrTabProdPedItem
					.getText().toString().replace(".", "").replace(",", "."));
			double qtdProd = Double.parseDouble(editQtdProdPedItem.getText()
					.toString().replace(".", "").replace(",", "."));
			double vlrTotProd = Double.parseDouble(editVlrTotalProdPedItem
					.getText().toString().replace(".", "").replace(",", "."));
			// Example: table price 10,00 and quantity 3 give a gross 30,00; with a net unit price
			// of 9,50 the net total is 28,50.
			double vlrTotBruto = (qtdProd * vlrUnProd);
			// The difference between net and gross totals, here 28,50 − 30,00 = −1,50, is stored
			// as the item's flexible amount.
			double vlrTotFlexivel = (vlrTotProd - vlrTotBruto);

			// A zero table price cannot be saved; quantity and discount are cleared so the user
			// picks another table or cancels.
			if (vlrUnProd == 0) {
				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setMessage(
								"VALOR DE TABELA NÃO PODE SER ZERADO\n ALTERAR TABELA OU CANCELAR ITEM")
						.setNeutralButton("OK", null).show();

				// limpa campos
				editQtdProdPedItem.setText("");
				editVlrDescAcresProdPedItem.setText("");
				editPercDescAcresProdPedItem.setText("");
				return;
			}
			// eEstoque holds the stock shown in editEstProdPed, parsed back from its formatted
			// text.
			double eEstoque;
			// Insert mode. The stock test applies only when stock is queried at all (buscaEst) and
			// the seller or parameter blocks sales beyond it (testaEstoque).
			if (btnGravarAlterarItem.getText().toString().equals("Gravar")) {
				if (buscaEst.equals("S")) {
					// Replays set testaEstoque to "N" for their duration, so quantities already
					// saved are not tested again.
					if (testaEstoque.equals("S")) {
						// TESTA ESTOQUE
						if (!editQtdProdPedItem.getText().toString().equals("")) {
							// Example: stock "5,00" and quantity 8 are refused with both numbers
							// in the alert; a quantity of 5 passes.
							eEstoque = Double.parseDouble(editEstProdPed.getText().toString()
									.replace(".", "").replace(",", "."));
							// A passing quantity still goes through calculoQtde, so the packaging
							// rule and total are rechecked.
							if (eEstoque >= qtdProd) {
								calculoQtde();
							} else {
								editQtdProdPedItem.setText("");
								new AlertDialog.Builder(this)
										.setCancelable(false)
										.setMessage(
												"ESTOQUE ABAIXO "
														+ "\nQTDE SOLICITADA: "
														+ qtdProd
														+ "\nQTDE EM ESTOQUE: "
														+ eEstoque).setNeutralButton("OK", null)
										.show();
								return;
							}
						}
					} else {
						// Without the stock rule only the quantity rules of calculoQtde apply.
						if (!editQtdProdPedItem.getText().toString().equals("")) {
							calculoQtde();
						}
					}
				} else {
					if (!editQtdProdPedItem.getText().toString().equals("")) {
						calculoQtde();
					}
				}
				// Text values are read after calculoQtde, so they carry its reformatted quantity
				// and total.
				String codProdPed = editCodProdPed.getText().toString();
				String descrProdPed = editDescrProdPed.getText().toString();
				String qtdProdInsPedItem = editQtdProdPedItem.getText()
						.toString();
				// The percent symbol is removed now; dots and commas are converted just before
				// storing.
				String percDescAcresProdPedItem = editPercDescAcresProdPedItem
						.getText().toString().replace("%", "");
				String vlrDescAcresProdPedItem = editVlrDescAcresProdPedItem
						.getText().toString();
				String vlrTotalProdPedItem = editVlrTotalProdPedItem.getText()
						.toString();
				// The net unit price is read from its own field, which the discount calculation
				// may have changed.
				double vlrUnLiqProd = Double.parseDouble(editVlrUnitProdPedItem
						.getText().toString().replace(".", "")
						.replace(",", "."));
				// Formatted with the configured number of decimals for the list row.
				String vlrUnProdView = FormatarDataValores
						.formatVlrDigtsSPonto(recDigitos, vlrUnLiqProd);
				// FORMA O MAPA PARA A LISTA DE ITENS
				Map<String, String> item = new HashMap<>(2);
				// campo1 starts with the sequence number and " | "; the long-press handler and
				// removeItem rely on this prefix.
				item.put("campo1", sequencia + " | " + codProdPed + " | "
						+ descrProdPed);
				item.put("campo2", "Qtd: " + qtdProdInsPedItem);
				item.put("campo3", "  Unit: " + vlrUnProdView);
				item.put("campo4", "  D/A: " + vlrDescAcresProdPedItem);
				item.put("campo5", "  Total: " + vlrTotalProdPedItem);
				// An empty D/A amount counts as zero in the totals.
				if (vlrDescAcresProdPedItem.equals("")) {
					vlrDescAcresProdPedItem = "0";
				}
				// The per-unit D/A amount, parsed for the totals and for storage.
				double numVlrDescAcrest = Double
						.parseDouble(vlrDescAcresProdPedItem.replace(".", "")
								.replace(",", "."));
				// The row is added before the totals so the list and totals stay in step.
				itensProdPed.add(item);
				// VALOR TOTAL DOS PRODUTOS
				vlrTotalProds += vlrTotBruto;
				// The running gross total is rounded to cents only for display; the double keeps
				// full precision.
				BigDecimal bigDecTotalProds = new BigDecimal(vlrTotalProds);
				bigDecTotalProds = bigDecTotalProds
						.setScale(2, RoundingMode.HALF_DOWN);
				vlrTotalProdPedItem = FormatarDataValores
						.formatBigDecimal(bigDecTotalProds);
				editVlrTotalProdPed.setText(vlrTotalProdPedItem);
				// Total D/A grows by quantity times the per-unit amount: 3 units at 0,50 add 1,50.
				vlrTotalDescAcrescProds += (qtdProd * numVlrDescAcrest);
				BigDecimal bigDecTotalDA = new BigDecimal(
						vlrTotalDescAcrescProds);
				bigDecTotalDA = bigDecTotalDA.setScale(2,
						RoundingMode.HALF_DOWN);
				String strVlrTotalDAProds = FormatarDataValores
						.formatBigDecimal(bigDecTotalDA);
				editTotalDescAcresProdPed.setText(strVlrTotalDAProds);
				// vlrTotalLiqProds SOMA TODOS OS VLRS LIQ DOS ITENS
				vlrTotalLiqProds += vlrTotProd;
				// The running net total is the sum of item totals and is the base of any
				// quote-level discount.
				BigDecimal bigDecTLiq = new BigDecimal(vlrTotalLiqProds);
				bigDecTLiq = bigDecTLiq.setScale(2, RoundingMode.HALF_DOWN);
				String strvlrTotalLiqProds = FormatarDataValores
						.formatBigDecimal(bigDecTLiq);
				editTotalLiqProdPed.setText(strvlrTotalLiqProds);
				// DEFINE O TOTAL DA VENDA COM DESCONTO/ACRESCIMO OU SÓ VLR
				// TOTAL
				if (!editPercDescAcresTotalVenda.getText().toString()
						.equals("")) {
					// REINICIA O TESTE PERC/VLR
					if (tstDAlt) {
						// With a total percentage on screen and normal entry, the quote discount
						// is recalculated from the percentage over the new net total.
						testeTPV = "";
						calculaPercDescAcresPed();
					} else {
						// During a replay the net total is copied as it is; consultaOrc
						// recalculates the discount once at the end.
						editTotalVenda.setText(strvlrTotalLiqProds);
					}
				} else {
					// Without a quote discount the sale total equals the net total.
					editTotalVenda.setText(strvlrTotalLiqProds);
				}
				// INSERÇÃO DO PEDIDO OU COMPLEMENTO AO PEDIDO
				if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
					// The header is written only for a new quote and only once: contGravarItem is
					// 1 before the first item and is raised after the insert.
					if (contGravarItem == 1) {
						db = BaseDAO.abreBanco();
						// Company 1 and situation "1" are fixed at creation; finalizarPedido
						// overwrites the situation.
						orcSPOJO.setCod_empresaOrcS(1L);
						orcSPOJO.setSituacaoOrcS("1");
						// The next number is the highest stored cod_orcamento plus one, or 1 on an
						// empty table: if the last is 41 the new quote is 42.
						Cursor cordPed = db.rawQuery(
								"select cod_orcamento from orcamento_simples order by cod_orcamento DESC LIMIT 1",
								null);
						// The number is shown in editNumPed, which later code uses to decide
						// whether a quote already exists.
						if (cordPed.getCount() == 0) {
							cordPed.close();
							codOrcGravar = 1L;
							orcSPOJO.setCod_orcamentoS(codOrcGravar);
							editNumPed.setText(String.valueOf(codOrcGravar));
						} else {
							cordPed.moveToFirst();
							codOrcGravar = cordPed.getLong(cordPed
									.getColumnIndexOrThrow("cod_orcamento"));
							// Numbering depends only on this device's table, so it is unique only
							// locally.
							codOrcGravar = codOrcGravar + 1;
							orcSPOJO.setCod_orcamentoS(codOrcGravar);
							editNumPed.setText(String.valueOf(codOrcGravar));
							cordPed.close();
						}
						// The seller code becomes the header's first seller.
						long codVendedor = Long.parseLong(recCodVend);
						orcSPOJO.setCod_vendedor1OrcS(codVendedor);
						String dataPedido = editDataPed.getText().toString();
						// The screen date is converted from dd/MM/yyyy to yyyy-MM-dd; a parse
						// failure is logged and the screen text is stored unchanged.
						SimpleDateFormat inputDataPed = new SimpleDateFormat(
								"dd/MM/yyyy");
						Date dataPedidoFormate;
						try {
							dataPedidoFormate = inputDataPed
									.parse(dataPedido);
							if (dataPedidoFormate != null) {
								SimpleDateFormat outputDataPed = new SimpleDateFormat(
										"yyyy-MM-dd");
								dataPedido = outputDataPed
										.format(dataPedidoFormate);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The header gets the date and the current time from getTime.
						orcSPOJO.setDataOrcS(dataPedido);
						orcSPOJO.setHoraCriadoOrcS(getTime());
						// The header row goes in before the first item so the item rows have a
						// quote to refer to.
						orcSDAO.open();
						// GRAVA O CABECALHO DO ORÇAMENTO
						orcSDAO.inserir(orcSPOJO);
						orcSDAO.close();
						// Raising the counter makes later items skip header creation until
						// limparCamposPed or a reset puts it back to 1.
						contGravarItem++;
						// DEFINE SE ATENDIMENTO ESTÁ ATIVADO
						if (utilAtend.equals("S")) {
							// Coordinates start at zero and stay zero when no location is
							// available.
							double latIniPedido = 0;
							double longIniPedido = 0;
							gps = new BuscaLocalidade(this);
							// canGetLocation decides whether real coordinates are recorded.
							if (gps.canGetLocation()) {
								latIniPedido = gps.getLatitude();
								longIniPedido = gps.getLongitude();
							} else {
								latIniPedido = 0.0000000;
								longIniPedido = 0.0000000;
							}
							// Every localidade row that has no end date or end coordinates gets
							// this quote's number and start position.
							String updAtendimento = "update localidade set "
									+ "lat_pedido = '" + latIniPedido + "', "
									+ "long_pedido = '" + longIniPedido + "', "
									+ "num_pedido = '" + codOrcGravar
									+ "' where data_final is null "
									+ "and lat_final is null  "
									+ "and long_final is null";
							db.execSQL(updAtendimento);
						}
						// Closes the handle opened for the header block.
						db.close();
					}
				}
				// GRAVA TODOS OS ITENS
				orcIDAO.open();
				// TRANSFORMA PARA INTEIRO PARA GRAVAR NO BD
				textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
				// The table number is the first character of the selected label, so "3 - ..."
				// stores table 3.
				int codTabPrecoProdPed = Integer.parseInt(textSpinner
						.substring(0, 1));
				// The item is tied to the quote number held in codOrcGravar.
				orcIPOJO.setCod_orcamentoI(codOrcGravar);
				orcIPOJO.setCod_empresaOrcI(1L);
				db = BaseDAO.abreBanco();
				// prodAut "S": the code is the internal cod_produto and the informed code is read
				// from the product row; the product is marked as entered (prod_lancado 'S').
				if (prodAut.equals("S")) {
					orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProdPed));
					Cursor codInfo = db.rawQuery(
							"select cod_produtoinfo from produto "
									+ "where cod_produto = ?",
							new String[] { codProdPed });
					codInfo.moveToFirst();
					orcIPOJO.setCod_produtoInfoOrcI(codInfo
							.getString(codInfo
									.getColumnIndexOrThrow("cod_produtoinfo")));
					// prod_lancado marks the product as entered in this quote; removeItem and
					// onDestroy put it back to 'N'.
					String codProdLanc = "update produto set prod_lancado = 'S'"
							+ " where cod_produto = ?";
					db.execSQL(codProdLanc, new Object[] { codProdPed });
					codInfo.close();
				} else {
					// Otherwise the code is cod_produtoinfo and the internal code is looked up for
					// storage.
					Cursor codProd = db.rawQuery(
							"select cod_produto from produto "
									+ "where cod_produtoinfo = ?",
							new String[] { codProdPed });
					codProd.moveToFirst();
					long codProdGravaProd = codProd.getLong(codProd
							.getColumnIndexOrThrow("cod_produto"));
					orcIPOJO.setCod_produtoOrcI(codProdGravaProd);
					orcIPOJO.setCod_produtoInfoOrcI(codProdPed);
					// The mark is set through the informed code here.
					String codProdLanc = "update produto set prod_lancado = 'S'"
							+ " where cod_produtoinfo = ?";
					db.execSQL(codProdLanc, new Object[] { codProdPed });
					codProd.close();
				}
				// Both codes are known once this handle is closed.
				db.close();
				// The sequence comes from the running counter, or from the stored row during a
				// replay.
				orcIPOJO.setSeqOrcI(sequencia);
				orcIPOJO.setCod_tabelaI(codTabPrecoProdPed);
				orcIPOJO.setQtdeOrcI(qtdProd);
				orcIPOJO.setVlrUnitOrcI(vlrUnProd);
				// An empty percentage stores zero for both percentage and amount, even when an
				// amount was typed.
				if (percDescAcresProdPedItem.equals("")) {
					orcIPOJO.setPercDescOrcI(0.00);
					// PASSA O VALOR DO DESC/ACRESC TAMBEM ZERADO
					orcIPOJO.setVlrDescAcreOrcI(0.00);
				} else {
					// The percentage is converted to a dot decimal before storing.
					percDescAcresProdPedItem = percDescAcresProdPedItem
							.replace(".", "").replace(",", ".");
					orcIPOJO.setPercDescOrcI(Double
							.parseDouble(percDescAcresProdPedItem));
					orcIPOJO.setVlrDescAcreOrcI(numVlrDescAcrest);
				}
				// The net unit price and net total are stored twice, in the plain and the _r
				// columns; finalizarPedido may overwrite the _r values when spreading a quote
				// discount.
				orcIPOJO.setVlrLiqUnitOrcI(vlrUnLiqProd);
				orcIPOJO.setVlrTotalItemOrcI(vlrTotProd);
				orcIPOJO.setVlrTotalBrutoOrcI(vlrTotBruto);
				orcIPOJO.setVlLiqUnitROrcI(vlrUnLiqProd);
				orcIPOJO.setVlTotalItemROrcI(vlrTotProd);
				// Stores the net-minus-gross difference computed above.
				orcIPOJO.setVlFlexivelOrcI(vlrTotFlexivel);
				// The insert fails during alteraPedido replays because the row already exists;
				// consultaOrc deletes the row first so its insert succeeds.
				orcIDAO.inserir(orcIPOJO);
				// limpa a str dos descontos/acrescimos dos itens
				orcIPOJO.setDescrExtra1OrcI("");
				// The extra description was cleared just above, so the next item starts without
				// one.
				orcIDAO.close();
				// ATUALIZA O LISTADAPTER
				adapter = new SimpleAdapter(this, itensProdPed,
						R.layout.row_itens_pedido, new String[] { "campo1",
								"campo2", "campo3", "campo4", "campo5",
								"campo6", "campo7" }, new int[] {
								R.id.textListSeqCodDescrItemPed,
								R.id.textListQtdItemPed,
								R.id.textListVlrUnitItemPed,
								R.id.textListDescAcrescItemPed,
								R.id.textListVlrTotalItemPed });
				// The list is bound to a new adapter over itensProdPed after each save.
				listItensPed.setAdapter(adapter);
				// AVANÇA A LISTVIEW PARA O ITEM INSERIDO
				listItensPed.setSelection(listItensPed.getAdapter().getCount() - 1);
				// Acrescenta a seqUencia
				sequencia++;
				// Long-pressing a row offers to edit or delete that item; the listener is set
				// again after each save.
				listItensPed.setOnItemLongClickListener((arg0, arg1, arg2, arg3) -> {
					// The sequence is the text before the first "| ": for "3 | 105 | BOLT" it is
					// "3".
					seqPro = arg1.findViewById(R.id.textListSeqCodDescrItemPed);
					seqProd = seqPro.getText().toString();
					int seq;
					// indexOf returns the position of the separator, so substring up to it and
					// trim leave the number.
					seq = seqProd.indexOf("| ");
					seqProd = seqProd.substring(0, seq);
					seqProd = seqProd.trim();
					// ATUALIZA A VARIAVEL NUMERO ORÇAMENTO COM O CONTEUDO DA
					// CAIXA DO NUMERO ORÇAMENTO
					codOrcGravar = Long.parseLong(editNumPed.getText()
							.toString());
					// Alterar loads the item into the fields; Excluir deletes it and rebuilds the
					// list.
					alert = builder.setPositiveButton("Alterar", (dialogInterface, i) -> {
						alert.dismiss();
						recuperaInfo(seqProd);
					}).setTitle("ALTERAR OU EXCLUIR PRODUTO ?")
							.setNegativeButton("Excluir", (dialog, which) -> {
								alert.dismiss();
								removeItem(seqProd);
								editCodProdPed.requestFocus();
							}).create();
					alert.show();
					// Returning false does not consume the long press.
					return false;
				});
				// LIMPA OS CAMPOS - PREPARA SOLICITAÇÃO DE UM NOVO ITEM
				editCodProdPed.setText("");
				// All item fields are cleared and the D/A spinner goes back to "D" for the next
				// item.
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
				// Position 0 is "D".
				spnDescAcresProdPedItem.setSelection(0);
				// Items now exist, so the close-items button becomes available.
				btnFecharItens.setEnabled(true);
				editCodProdPed.requestFocus();
				// ALTERAÇÃO DE UM ITEM
			} else {
				// Update mode. Here the stock rule depends only on testaEstoque; buscaEst is not
				// checked.
				if (testaEstoque.equals("S")) {
					// TESTA ESTOQUE
					if (!editQtdProdPedItem.getText().toString().equals("")) {
						eEstoque = Double.parseDouble(editEstProdPed.getText().toString()
								.replace(".", "").replace(",", "."));
						if (eEstoque >= qtdProd) {
							calculoQtde();
						} else {
							editQtdProdPedItem.setText("");
							new AlertDialog.Builder(this)
									.setCancelable(false)
									.setMessage(
											"ESTOQUE ABAIXO "
													+ "\nQTDE SOLICITADA: "
													+ qtdProd
													+ "\nQTDE EM ESTOQUE: "
													+ eEstoque).setNeutralButton("OK", null)
									.show();
							return;
						}
					}
				} else {
					if (!editQtdProdPedItem.getText().toString().equals("")) {
						calculoQtde();
					}
				}
				// Same reads as insert mode, for the item loaded by recuperaInfo.
				String codProdPed = editCodProdPed.getText().toString();
				String qtdProdInsPedItem = editQtdProdPedItem.getText()
						.toString();
				String percDescAcresProdPedItem = editPercDescAcresProdPedItem
						.getText().toString().replace("%", "");
				String vlrDescAcresProdPedItem = editVlrDescAcresProdPedItem
						.getText().toString();
				double vlrUnLiqProd = Double.parseDouble(editVlrUnitProdPedItem
						.getText().toString().replace(".", "")
						.replace(",", "."));
				// The extra description is kept and written back after the product codes are set.
				String DescrExtra1 = orcIPOJO.getDescrExtra1OrcI();
				orcIDAO.open();
				textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
				// The table number comes from the first character of the selected label.
				int codTabPrecoProdPed = Integer.parseInt(textSpinner
						.substring(0, 1));
				// codOrcGravar and seqAlterar identify the row to update.
				orcIPOJO.setCod_orcamentoI(codOrcGravar);
				// seqAlterar was set by recuperaInfo when the item was loaded.
				orcIPOJO.setSeqOrcI(seqAlterar);
				// Product codes are resolved the same way as in insert mode, without changing
				// prod_lancado.
				if (prodAut.equals("S")) {
					orcIPOJO.setCod_produtoOrcI(Long.parseLong(codProdPed));
					db = BaseDAO.abreBanco();
					Cursor codInfo = db.rawQuery(
							"select cod_produtoinfo from produto "
									+ "where cod_produto = ?",
							new String[] { codProdPed });
					codInfo.moveToFirst();
					orcIPOJO.setCod_produtoInfoOrcI(codInfo
							.getString(codInfo
									.getColumnIndexOrThrow("cod_produtoinfo")));
					codInfo.close();
					db.close();
				} else {
					db = BaseDAO.abreBanco();
					Cursor codProd = db.rawQuery(
							"select cod_produto from produto "
									+ "where cod_produtoinfo = ?",
							new String[] { codProdPed });
					codProd.moveToFirst();
					long codProdGravaProd = codProd.getLong(codProd
							.getColumnIndexOrThrow("cod_produto"));
					orcIPOJO.setCod_produtoOrcI(codProdGravaProd);
					orcIPOJO.setCod_produtoInfoOrcI(codProdPed);
					codProd.close();
					db.close();
				}
				// The saved extra description is restored on the POJO before the update.
				orcIPOJO.setDescrExtra1OrcI(DescrExtra1);
				orcIPOJO.setCod_tabelaI(codTabPrecoProdPed);
				// The quantity is parsed from its field text, after calculoQtde has reformatted
				// it.
				orcIPOJO.setQtdeOrcI(Double.parseDouble(qtdProdInsPedItem
						.replace(".", "").replace(",", ".")));
				orcIPOJO.setVlrUnitOrcI(vlrUnProd);
				// An empty percentage stores zero for both; otherwise both are parsed from their
				// fields.
				if (percDescAcresProdPedItem.equals("")) {
					orcIPOJO.setPercDescOrcI(0.00);
					orcIPOJO.setVlrDescAcreOrcI(0.00);
				} else {
					orcIPOJO.setPercDescOrcI(Double
							.parseDouble(percDescAcresProdPedItem.replace(".",
									"").replace(",", ".")));
					orcIPOJO.setVlrDescAcreOrcI(Double
							.parseDouble(vlrDescAcresProdPedItem.replace(".",
									"").replace(",", ".")));
				}
				orcIPOJO.setDescrExtra1OrcI(orcIPOJO.getDescrExtra1OrcI());
				orcIPOJO.setVlrLiqUnitOrcI(vlrUnLiqProd);
				orcIPOJO.setVlrTotalItemOrcI(vlrTotProd);
				orcIPOJO.setVlrTotalBrutoOrcI(vlrTotBruto);
				orcIPOJO.setVlrLiqUnitOrcI(vlrUnLiqProd);
				orcIPOJO.setVlrTotalItemOrcI(vlrTotProd);
				orcIPOJO.setVlrTotalBrutoOrcI(vlrTotBruto);
				orcIPOJO.setVlLiqUnitROrcI(vlrUnLiqProd);
				orcIPOJO.setVlTotalItemROrcI(vlrTotProd);
				orcIPOJO.setVlFlexivelOrcI(vlrTotFlexivel);
				// Writes the changed row through the items DAO.
				orcIDAO.alterar(orcIPOJO);
				orcIDAO.close();
				// recuperaInfo locked the code and description while editing; they are unlocked
				// here.
				editCodProdPed.setClickable(true);
				editCodProdPed.setLongClickable(true);
				editCodProdPed.setFocusable(true);
				editCodProdPed.setFocusableInTouchMode(true);
				editDescrProdPed.setClickable(true);
				editDescrProdPed.setLongClickable(true);
				editDescrProdPed.setFocusable(true);
				editDescrProdPed.setFocusableInTouchMode(true);
				// consultaOrc rebuilds the list and totals from the database, which also puts the
				// button back to "Gravar".
				consultaOrc();
				editCodProdPed.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Deletes one item by quote and sequence, marks its product as no longer entered and rebuilds
     * the list and totals with consultaOrc.
     */
    public void removeItem(String sequenRem) {
        db = BaseDAO.abreBanco();

        // The product code is read before the delete so its prod_lancado flag can be reset.
        Cursor curset = db.rawQuery("select cod_produto from orcamento_simples_itens where cod_orcamento = '"+codOrcGravar+"' and sequen_iorc = "+sequenRem,null);
        curset.moveToFirst();
        String codProdRemover = curset.getString(curset.getColumnIndexOrThrow("cod_produto"));

        curset.close();
        // The sequence string is inserted unquoted, so it must be the number taken from the list
        // row.
        db.delete("orcamento_simples_itens", "cod_orcamento="+codOrcGravar+" and sequen_iorc="+sequenRem, null);
        // The product becomes available again for the duplicate check.
        db.execSQL("update produto set prod_lancado = 'N' where cod_produto = '"+codProdRemover+"';");

        db.close();

        // Later sequences are left with their numbers; consultaOrc replays the remaining rows with
        // them.
        consultaOrc();
    }

    /**
     * Loads one stored item into the entry fields for editing and switches the save button to
     * "Alterar". The code and description are locked so the product cannot change during the edit.
     */
    public void recuperaInfo(String sequDel) {
        try {
            // The locks are removed by the update branch of btnGravarAlterarItem_click or by
            // btnCancelarItem_click.
            editCodProdPed.setClickable(false);
            editCodProdPed.setLongClickable(false);
            editCodProdPed.setFocusable(false);
            editDescrProdPed.setClickable(false);
            editDescrProdPed.setLongClickable(false);
            editDescrProdPed.setFocusable(false);

            db = BaseDAO.abreBanco();
            // The row is found by the quote number and the sequence taken from the list.
            Cursor curOrcamI = db.rawQuery("select * from orcamento_simples_itens  where cod_orcamento = " + codOrcGravar + " and sequen_iorc = " + sequDel, null);
            curOrcamI.moveToFirst();

            String codProdPed = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("cod_produto"));
            // The product row supplies description, unit, packaging and both codes.
            Cursor curProdPed = db.rawQuery("select * from produto where cod_produto = '" + codProdPed + "'", null);
            curProdPed.moveToFirst();

            // The code field shows the code system selected by prodAut.
            if (prodAut.equals("S")) {
                //BUSCA PELO COD.INTERNO
                editCodProdPed.setText(codProdPed);
            } else {
                //BUSCA PELO COD.INFORMADO
                editCodProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("cod_produtoinfo")));
            }

            // The stock lookup uses the internal code.
            long aux = curProdPed.getLong(curProdPed.getColumnIndexOrThrow("cod_produto"));

            // Stock is refreshed only when stock display is on.
            if(buscaEst.equals("S")) {
                verificaConexao(aux);
            }

            editDescrProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("descricao_pro")));
            editUndProdPed.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("unidade_pro")));
            editEmbalagem.setText(curProdPed.getString(curProdPed.getColumnIndexOrThrow("embalagem_pro")));
            // qtdeEmbM is set for the packaging rule in calculoQtde.
            qtdeEmbM = curProdPed.getDouble(curProdPed.getColumnIndexOrThrow("qtde_emb_saida"));
            editQtdEmbOrTip.setText(FormatarDataValores.formatVlrCPonto(qtdeEmbM));

            // The item's extra description is loaded into the shared POJO so the update keeps it.
            String aux1 = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("descextra1_iorc"));
            orcIPOJO.setDescrExtra1OrcI(aux1);

            // Selects the price table the item was saved with.
            setTabela(curOrcamI.getInt(curOrcamI.getColumnIndexOrThrow("cod_tabela")));

            double aux2 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("qtde_iorc"));
            // The stored quantity is shown in the configured decimals, with focus and cursor at
            // its end.
            String conv = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, aux2);
            editQtdProdPedItem.setText(conv);
            editQtdProdPedItem.requestFocus();
            editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());

            // The D/A amount is read as text to test its sign.
            String descrAcres = curOrcamI.getString(curOrcamI.getColumnIndexOrThrow("vldescacre_iorc"));
            double valorLiqUnit = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valorliqunitario"));
            double valorUnitario = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valorunitario_iorc"));

            // A leading "-" or an exact "0" selects "D"; anything else selects "A". A stored
            // "-1.5" therefore means a discount.
            if(descrAcres.substring(0, 1).equals("-") || descrAcres.equals("0")){
                spnDescAcresProdPedItem.setSelection(0);
            } else {
                spnDescAcresProdPedItem.setSelection(1);
            }

            // The amount is parsed again for formatting with the configured decimals.
            String desc = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, Double.parseDouble(descrAcres));
            String liqUnit = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorLiqUnit);
            String uni = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, valorUnitario);

            // A zero amount leaves the field empty rather than showing "0,00".
            if (desc.equals("0,00")) {
                editVlrDescAcresProdPedItem.setText("");
            } else {
                editVlrDescAcresProdPedItem.setText(desc);
            }
            editVlrTabProdPedItem.setText(uni);
            editVlrUnitProdPedItem.setText(liqUnit);

            // Percentage and total are formatted with two decimals.
            double aux3 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("percdesconto_iorc"));
            double aux4 = curOrcamI.getDouble(curOrcamI.getColumnIndexOrThrow("valortotalitem_iorc"));

            String auxAux3 = FormatarDataValores.formatVlrCPonto(aux3);
            String auxAux4 = FormatarDataValores.formatVlrCPonto(aux4);

            // A zero percentage also leaves its field empty.
            if (auxAux3.equals("0,00")) {
                editPercDescAcresProdPedItem.setText("");
            } else {
                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, auxAux3));
            }

            editVlrTotalProdPedItem.setText(auxAux4);

            curProdPed.close();
            curOrcamI.close();

            // The button label switches btnGravarAlterarItem_click to its update branch.
            btnGravarAlterarItem.setText(getString(R.string.txtAlterar));
            // The sequence is kept for the update.
            seqAlterar = Long.parseLong(sequDel);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Moves focus to the first header field to fill: the sale form when usatp is "S", else the
     * payment condition.
     */
    public void btnFecharItem_click(View view) {
        if (usatp.equals("S")) {
            editDescrFormVendPed.requestFocus();
        } else {
            editDescrCondPgtoPed.requestFocus();
        }
    }

    /**
     * Clears the item being entered or edited and returns to insert mode; also used as a helper by
     * lookups and dialogs, with a null view.
     */
    public void btnCancelarItem_click(View view) {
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

            // The extra description is cleared so it does not pass to another item.
            orcIPOJO.setDescrExtra1OrcI("");

            // Only an edit had locked code and description, so only then are they unlocked.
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

            // Back to insert mode with the spinner on "D".
            btnGravarAlterarItem.setText(getString(R.string.txtGravar));

            spnDescAcresProdPedItem.setSelection(0);

            editCodProdPed.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a discount or surcharge to the quote total, using editTotalLiqProdPed as the base.
     * Discounts are checked against limitedesc_ven; surcharges are applied without a limit check.
     * A filled percentage drives the amount, an empty one means the amount drives the percentage.
     */
    public void calculaPercDescAcresPed() {
        try {
            // With no net total there is nothing to discount, so item and total D/A fields are
            // cleared and focus goes back to the product.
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
                editCodProdPed.requestFocus();
            } else {
                // The total spinner decides discount or surcharge.
                String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
                try {
                    if (tipoDescAcres.equals("D")) {
                        // Value mode clears the percentage so the amount drives.
                        if (testeTPV.equals("V")) {
                            editPercDescAcresTotalVenda.setText("");
                        }

                        db = BaseDAO.abreBanco();

                        // The seller's discount limit applies to the whole quote as it does to
                        // each item.
                        Cursor cur2 = db.rawQuery("select limitedesc_ven from vendedores where cod_vendedor = " + recCodVend, null);
                        cur2.moveToFirst();
                        double limitedesc_ven = cur2.getDouble(cur2.getColumnIndexOrThrow("limitedesc_ven"));
                        cur2.close();

                        // The limit is formatted for the alert.
                        String descPermitido = FormatarDataValores.formatVlrSPonto(limitedesc_ven);

                        // Percentage mode.
                        if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                            // The sign, percent symbol and grouping dots are removed before
                            // parsing.
                            double vlrPercDesc = Double.parseDouble(editPercDescAcresTotalVenda.getText().toString().replace("-", "").replace("%", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            double vlrTotalDesc = 0;
                            String convVlrDesc = "";
                            String convVlrTotalComDesc = "";

                            // A percentage over the limit is refused and the sale total falls back
                            // to the net total.
                            if (vlrPercDesc > limitedesc_ven) { //Maior que o % de desc
                                new AlertDialog.Builder(this).setCancelable(false).setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descPermitido + "%").setNeutralButton("OK", null).show();
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                            } else {
                                // Example: a net total of 200,00 with 10% gives a discount of
                                // 20,00.
                                vlrTotalDesc = (vlrPercDesc / 100) * vlrTotalVenda;
                                String percComSimbolo = FormatarDataValores.formatVlrSPonto(vlrPercDesc);

                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percComSimbolo));

                                convVlrDesc = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTotalDesc);
                                editVlrDescAcresTotalVenda.setText(convVlrDesc);
                                // The sale total becomes 200,00 − 20,00 = 180,00, rounded to
                                // cents.
                                convVlrTotalComDesc = FormatarDataValores.formatBigDecimal(new BigDecimal((vlrTotalVenda - vlrTotalDesc)).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(convVlrTotalComDesc);

                                // Focus then moves on to the client code.
                                editCodCliPed.requestFocus();
                            }

                        } else { //VALOR DESCONTO
                            // Amount mode: the typed amount drives the percentage.
                            double vlrDesc = Double.parseDouble(editVlrDescAcresTotalVenda.getText().toString().replace("-", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // Example: 15,00 off 200,00 is 7,5%.
                            double vlrPerc = ((100 * vlrDesc) / vlrTotalVenda);
                            double vTCD = vlrTotalVenda - vlrDesc;

                            // The derived percentage faces the same limit as a typed one.
                            if (vlrPerc > limitedesc_ven) { // > % de desconto
                                new AlertDialog.Builder(this).setCancelable(false).setMessage("DESCONTO MAIOR QUE O PERMITIDO\nPERCENTUAL PERMITIDO " + descPermitido + "%").setNeutralButton("OK", null).show();
                                editPercDescAcresTotalVenda.setText("");
                                editVlrDescAcresTotalVenda.setText("");
                                editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                            } else {

                                String vlPerc = FormatarDataValores.formatVlrSPonto(vlrPerc);
                                editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, vlPerc));
                                String vlrDesc1 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDesc);
                                editVlrDescAcresTotalVenda.setText(vlrDesc1);
                                String vlrTotAux = FormatarDataValores.formatBigDecimal(new BigDecimal(vTCD).setScale(2, RoundingMode.HALF_DOWN));
                                editTotalVenda.setText(vlrTotAux);

                                editCodCliPed.requestFocus();
                            }
                        }
                    } else { //ACRESCIMO
                        // Surcharge: value mode clears the percentage the same way.
                        if (testeTPV.equals("V")) {
                            editPercDescAcresTotalVenda.setText("");
                        }
                        if (!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                            double vlrPercAcres = Double.parseDouble(editPercDescAcresTotalVenda.getText().toString().replace("-", "").replace("%", "").replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // Example: 5% of 200,00 adds 10,00, giving a total of 210,00.
                            double vlrTotalAcres = (vlrPercAcres / 100) * vlrTotalVenda;
                            String percComSimbolo = FormatarDataValores.formatVlrSPonto(vlrPercAcres);

                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, percComSimbolo));
                            String convVlrAcre = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTotalAcres);
                            editVlrDescAcresTotalVenda.setText(convVlrAcre);
                            String convVlrTotal = FormatarDataValores.formatBigDecimal(new BigDecimal((vlrTotalVenda + vlrTotalAcres)).setScale(2,RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(convVlrTotal);
                            editCodCliPed.requestFocus();
                        } else {
                            // Amount mode for a surcharge: the percentage is derived from the
                            // amount.
                            double vlrAcres = Double.parseDouble(editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", "."));
                            double vlrTotalVenda = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            // Example: 10,00 on 200,00 is 5%.
                            double vlPerc = (100 * vlrAcres) / vlrTotalVenda;
                            String vlPerc1 = FormatarDataValores.formatVlrSPonto(vlPerc);
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc, vlPerc1));
                            String vlrAcres1 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAcres);
                            editVlrDescAcresTotalVenda.setText(vlrAcres1);
                            double vlrTotAux = vlrTotalVenda + vlrAcres;
                            String vlrTotAuxConv = FormatarDataValores.formatBigDecimal(new BigDecimal(vlrTotAux).setScale(2,RoundingMode.HALF_DOWN));
                            editTotalVenda.setText(vlrTotAuxConv);
                            editCodCliPed.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the handle opened for the limit query.
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the whole screen for a new quote: clears fields and the list, zeroes counters and
     * totals, and runs carregaInterface again, which also checks again for an unfinished quote.
     */
    public void limparCamposPed(){

        try{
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
            listItensPed.setAdapter(null);

            // Back to sequence 1 and header creation on the next item.
            sequencia = 1;
            contGravarItem = 1;
            vlrTotalProds = 0;
            vlrTotalDescAcrescProds = 0;
            vlrTotalLiqProds = 0;

            // Clears the backing list so the next adapter starts empty.
            itensProdPed.clear();
            // Rebuilding reads the parameters again and shows today's date in the cleared date
            // field.
            carregaInterface();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks, in order, items, a non-zero total, the sale form (when required), the payment
     * condition and the client; the first failure shows an alert, focuses the field and stops.
     */
    public void btnFinalizarPed_click(View v){

        try{

            //Valida se os itens foram informados
            if(listItensPed.getCount() == 0){
                // The list count is the number of items on screen.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("PRODUTO NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
                return;
            }

            // The total is parsed from its comma-decimal text.
            double tot = Double.parseDouble(editTotalVenda.getText().toString().replace(".", "").replace(",", "."));
            // A zero sale total is refused.
            if(tot == 0){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("TOTAL DA VENDA NÃO PODE SER ZERO")
                        .setNeutralButton("OK", null)
                        .show();
                editCodProdPed.requestFocus();
                return;
            }

            //Forma da venda obrigatoria quando usatp = "S"
            if(usatp.equals("S") && editCodFormVendPed.getText().toString().equals("") & editDescrFormVendPed.getText().toString().equals("")){
                // The alert shows only when the sale form's code and description are both empty.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A FORMA DA VENDA")
                        .setNeutralButton("OK", null)
                        .show();
                editDescrFormVendPed.requestFocus();
                return;
            }

            // The payment condition needs both its code and its description.
            if(editCodCondPgtoPed.getText().toString().equals("") || editDescrCondPgtoPed.getText().toString().equals("")){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("INFORME A CONDIÇÃO DE PAGAMENTO")
                        .setNeutralButton("OK", null)
                        .show();
                editDescrCondPgtoPed.requestFocus();
                return;
            }

            // The client name is required; the label is reset to "Cliente: ".
            if(editDescrClientePed.getText().toString().equals("")){
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("CLIENTE NÃO INFORMADO")
                        .setNeutralButton("OK", null)
                        .show();
                textFantasiaCliente.setText("Cliente: ");
                editDescrClientePed.requestFocus();
                return;
            }
            else{
                // With all fields present, validaCampoCliente re-checks the client and through
                // testaSituacaoCli may save the quote.
                validaCampoCliente();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    public void finalizarPedido(){
        // Disabled to block a second submit while saving. It is re-enabled when a sale type
        // is not configured or an exception occurs, and stays disabled after a save.
        btnFinalizarPed.setEnabled(false);
        // Writes the header's final values, then adjusts the item rows for any quote discount and
        // shows the saved dialog.
        try{

            // The header DAO stays open until the update below.
            orcSDAO.open();
            // The header row is addressed by codOrcGravar.
            orcSPOJO.setCod_orcamentoS(codOrcGravar);

            //Codigo cliente
            String codCliente = editCodCliPed.getText().toString();
            // An empty or non-numeric client code throws NumberFormatException, which the catch
            // below logs and reports before re-enabling the finish button.
            orcSPOJO.setCod_clienteOrcS(Long.parseLong(codCliente));

            //Situacao do pedido
            if (radGrupSitPedido.getCheckedRadioButtonId() == R.id.radBtnPendente) {
                // A checked pending button also sets the flag that a blocked client can set.
                pedPendente = "S";
            }

            // "8" is pending and "1" confirmed.
            if(pedPendente.equals("S")){
                orcSPOJO.setSituacaoOrcS("8"); //Pendente
            }
            else{
                orcSPOJO.setSituacaoOrcS("1");
            }

            // The sale form is stored as its code text, empty when usatp is "N".
            String formaVenda = editCodFormVendPed.getText().toString();
            orcSPOJO.setTipoPagtoOrcS(formaVenda);

            // The payment condition code is parsed as a number.
            String condPgto = editCodCondPgtoPed.getText().toString();
            // An empty code throws here and goes to the catch.
            orcSPOJO.setCod_condPgtoOrcS(Long.parseLong(condPgto));

            // The leading digit of the sale-type label picks which configured code is stored, e.g.
            // "2 - Bonificação" gives 2 and then tipoBonif.
            int tipoVenda = Integer.parseInt(spnTipoVenda.getSelectedItem().toString().substring(0, 1));

            // Each type needs its code from parametros_web; a missing one stops with an alert and
            // re-enables the button.
            if(tipoVenda == 1){
                if(tipoOrc.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO ORÇAMENTO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                // The configured code replaces the screen digit as the stored sale type.
                tipoVenda = Integer.parseInt(tipoOrc);
            }
            else if (tipoVenda == 2){
                if(tipoBonif.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO BONIFICAÇÃO NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoVenda = Integer.parseInt(tipoBonif);
            }

            else if (tipoVenda == 3){
                if(tipoTroca.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO TROCA NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();
                    btnFinalizarPed.setEnabled(true);
                    return;
                }
                tipoVenda = Integer.parseInt(tipoTroca);
            }

            else if (tipoVenda == 4){
                if(tipoNota.equals("")){
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("O TIPO NOTA FISCAL NÃO ESTÁ CONFIGURADO NOS PARÂMETROS")
                            .setNeutralButton("OK", null)
                            .show();

                    btnFinalizarPed.setEnabled(true);

                    return;
                }
                tipoVenda = Integer.parseInt(tipoNota);
            }

            //Tipo venda
            orcSPOJO.setTipoVendaOrcS(tipoVenda);

            //Observacao 1
            String observacao = editObservacaoPed.getText().toString();
            // The observation is stored as typed, up to the 240-character field limit.
            orcSPOJO.setObserv1OrcS(observacao);

            //Desconto e acrescimo - Totais
            String tipoDescAcres = spnDescAcresTotalVenda.getSelectedItem().toString();
            // The total D/A amount and percentage are converted to dot decimals.
            String vlrDescAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".","").replace(",",".");
            String percDescAcres = editPercDescAcresTotalVenda.getText().toString().replace(".","").replace(",",".").replace("%","");

            // Both default to zero.
            double vlrDescontoAcrescimo = 0;
            double perDescontoAcrescimo = 0;

            // An empty amount stores zero for both, even if a percentage is shown.
            if(vlrDescAcres.equals("")){
                vlrDescontoAcrescimo = 0;
                perDescontoAcrescimo = 0;
            }
            else{
                // A non-empty amount needs a parseable percentage too.
                vlrDescontoAcrescimo = Double.parseDouble(vlrDescAcres);
                perDescontoAcrescimo = Double.parseDouble(percDescAcres);
            }

            //Valida se eh desconto ou acrescimo para atualizar no banco
            if (tipoDescAcres.equals("D")) {
                // A discount fills only the discount pair and a surcharge only the surcharge pair.
                orcSPOJO.setVlrDescontoOrcS(vlrDescontoAcrescimo);
                orcSPOJO.setPercDescontoOrcS(perDescontoAcrescimo);
            } else {
                orcSPOJO.setVlrAcrecimoOrcS(vlrDescontoAcrescimo);
                orcSPOJO.setPercAcrecimoOrcS(perDescontoAcrescimo);
            }

            // The sale total from the screen becomes the header total.
            String vlrTotal = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            orcSPOJO.setTotalOrcS(Double.parseDouble(vlrTotal));
            // Address sequence 0 and "N" are fixed values for every quote saved here.
            orcSPOJO.setSeqEnderecoOrcS(0L);
            orcSPOJO.setCvTransNTOrcS("N");
            // Updates the header row created with the first item.
            orcSDAO.alterar(orcSPOJO);
            orcSDAO.close();

            //Update do item
            if(!vlrDescAcres.equals("")){
                // With a quote discount or surcharge, the amounts are spread over the items.
                calculoItensRateado(tipoDescAcres);
            }
            else{
                // Without one, the spread columns of every item are reset to zero.
                db = BaseDAO.abreBanco();
                // Zeroing keeps _r values from an earlier save of the same quote.
                String strItens = "update orcamento_simples_itens set valor_acrescimo = '0', valor_desconto = '0', valorliqunitario_r = '0', vltotalitem_iorc_r = '0'" +
                        " where cod_orcamento = '" + codOrcGravar + "'";
                db.execSQL(strItens);
                db.close();
            }

            // Shows the saved dialog with print and exit options.
            pedidoGravado();

        }
        catch(Exception e){
            e.printStackTrace();
            // Any failure above is reported and lets the user try again.
            new AlertDialog.Builder(OrcamentoSimplesUI.this)
                    .setCancelable(false)
                    .setMessage("NÃO FOI POSSÍVEL GRAVAR O PEDIDO")
                    .setNeutralButton("OK", null)
                    .show();
            btnFinalizarPed.setEnabled(true);
        }
        finally{
            // Closes whichever handle db holds after the steps above.
            db.close();
        }
    }

    /**
     * Spreads the header's discount or surcharge over the items in proportion to each item's net
     * total, and writes per-unit adjustments and the adjusted values to the _r columns. Runs after
     * finalizarPedido has updated the header.
     */
    public void calculoItensRateado(String tipoTotalVenda){
        db = BaseDAO.abreBanco();

        // The amounts are read back from the header just written.
        String strIo = "select vldesconto_orc, vlacrecimo_orc from orcamento_simples where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curIo = db.rawQuery(strIo, null);
        curIo.moveToFirst();
        // Only the column for the type in tipoTotalVenda is used below.
        double descontoPorcentagemItens = curIo.getDouble(curIo.getColumnIndexOrThrow("vldesconto_orc"));
        double acresPorcentagemItens = curIo.getDouble(curIo.getColumnIndexOrThrow("vlacrecimo_orc"));
        curIo.close();

        // The sum of all item net totals is the base of the proportions.
        String strTot = "select sum(valortotalitem_iorc) as totalliquido  from orcamento_simples_itens where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curTot = db.rawQuery(strTot, null);
        curTot.moveToFirst();
        double totalItensLiquido =  curTot.getDouble(curTot.getColumnIndexOrThrow("totalliquido"));
        curTot.close();

        // Each item is read with the key parts needed for its update.
        String strItens = "select valortotalitem_iorc, qtde_iorc, sequen_iorc, cod_produto  from orcamento_simples_itens where cod_orcamento = '" + codOrcGravar + "'";
        Cursor curItens = db.rawQuery(strItens, null);

        if (curItens.moveToFirst()) {

            // The loop walks every item of the quote.
            while (curItens.isAfterLast() == false) {
                double valorItem = curItens.getDouble(curItens.getColumnIndexOrThrow("valortotalitem_iorc"));
                double qtdeItem = curItens.getDouble(curItens.getColumnIndexOrThrow("qtde_iorc"));
                long seqProd = curItens.getLong(curItens.getColumnIndexOrThrow("sequen_iorc"));
                String codProd = curItens.getString(curItens.getColumnIndexOrThrow("cod_produto"));

                double desconto_devolucao;
                double acres_devolucao;
                double liquidoPrecoAcres;

                //Rateia o desconto ou acrescimo total proporcionalmente ao valor de cada item
                if(tipoTotalVenda.equals("D")){
                    // Example: a discount of 20,00 over items totalling 200,00 gives an item of
                    // 50,00 a share of 5,00, so its adjusted total is 45,00.
                    liquidoPrecoAcres = valorItem - descontoPorcentagemItens / totalItensLiquido * 100 * valorItem / 100;
                    // With quantity 2 the per-unit discount is (50 − 45) / 2 = 2,50, stored
                    // negated as −2,50.
                    desconto_devolucao = (valorItem - liquidoPrecoAcres) / qtdeItem * -1;
                    acres_devolucao = 0.0;
                }
                else{
                    // Example: a surcharge of 10,00 over 200,00 raises an item of 50,00 to 52,50.
                    liquidoPrecoAcres = valorItem + acresPorcentagemItens / totalItensLiquido * 100 * valorItem / 100;
                    // With quantity 2 the per-unit surcharge is 1,25, stored as a positive value.
                    acres_devolucao = (valorItem - liquidoPrecoAcres) / qtdeItem * -1;
                    desconto_devolucao = 0.0;
                }

                // valorliqunitario_r is the adjusted total divided by the quantity: 45,00 / 2 =
                // 22,50.
                String strItens2 = "update orcamento_simples_itens set valor_acrescimo = '" + acres_devolucao + "', valor_desconto = '" + desconto_devolucao + "', valorliqunitario_r = '" + liquidoPrecoAcres/qtdeItem + "', vltotalitem_iorc_r = '" + liquidoPrecoAcres + "'" +
                        " where cod_orcamento = '" + codOrcGravar + "' and sequen_iorc = '" + seqProd + "' and cod_produto = ?";
                // Only the product code is bound; the other values are part of the SQL text.
                db.execSQL(strItens2, new Object[]{codProd});

                curItens.moveToNext();
            }
        }
        curItens.close();
        db.close();
    }

    /**
     * Asks whether to view and print the saved quote. Sim generates the PDF and opens the viewer;
     * Não closes the screen. For a reopened quote both answers first clear the screen.
     */
    public void pedidoGravado(){
        try{
            // The dialog is not cancelable, so one of its two buttons must be used.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.imprimir_pedido);
            dialog.setCancelable(false);
            // The title reflects whether this was a new or a reopened quote.
            if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                dialog.setTitle("GRAVADO COM SUCESSO");
            }
            else{
                dialog.setTitle("ALTERADO  COM SUCESSO");
            }


            Button btnVisualizarSim = (Button) dialog.findViewById(R.id.btnVisualizarSim);
            Button btnVisualizarNao = (Button) dialog.findViewById(R.id.btnVisualizarNao);
            TextView textVisualizarPed = (TextView) dialog.findViewById(R.id.textVisualizarPed);

            // Viewing always generates the PDF first, then chamarImpressao opens the viewer and
            // finishes this screen.
            btnVisualizarSim.setOnClickListener((View v) -> {
                        //Verifica se tinha um pedido antes e limpa os campos na tela
                        if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                            // gerarPDF gets the quote number and the price and quantity format
                            // settings.
                            OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                            chamarImpressao();
                        }
                        else{
                            // A reopened quote clears the screen and counters before opening the
                            // viewer.
                            OrcamentoPDF.gerarPDF(String.valueOf(codOrcGravar), recDigitos, recQtdDecimais);
                            try{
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

                                // Counters and totals are reset as limparCamposPed does.
                                sequencia = 1;
                                contGravarItem = 1;
                                vlrTotalProds = 0;
                                vlrTotalDescAcrescProds = 0;
                                vlrTotalLiqProds = 0;

                                itensProdPed.clear();

                                // chamarImpressao calls finish before sair calls the base back
                                // handling.
                                chamarImpressao();
                                sair();
                            }
                            catch(Exception err){
                                err.printStackTrace();
                            }
                        }

                        // The dialog is dismissed after the chosen action.
                        dialog.dismiss();

                    });
            // Not viewing just closes the screen, after clearing it for a reopened quote.
            btnVisualizarNao.setOnClickListener((View v) -> {
                        //Verifica se tinha um pedido antes e limpa os campos na tela
                        if(btnFinalizarPed.getText().toString().equals("Finalizar")){
                            // A new quote is left as saved and the activity finishes.
                            finish();
                        }
                        else{
                            try{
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
                                // The reopened quote is cleared before the activity finishes.
                                finish();
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    });
            dialog.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the quote viewer for codOrcGravar and finishes this screen.
     */
    public void chamarImpressao() {
    	
    	 // abriuimp "S" lets the next table-change event pass without confirmation.
    	 abriuimp = "S";
    	
    	 
    	 Intent i = new Intent(OrcamentoSimplesUI.this, VisualizarPedido.class);  
    	 // The quote number is passed as a long extra named codOrc.
    	 i.putExtra("codOrc", codOrcGravar);
         startActivity(i);  
         // Finishing removes this screen, so returning from the viewer does not come back here.
         finish();
    	
    }
    
    /**
     * Método responsável por verificar se o usuário está alterando um pedido, caso esteja pega o código dele em uma tela 
     * e chama o método alteraPedido
     * @throws ParseException
     */
    public void alterarPedido() throws ParseException {
    	
    	// codOrc is a string extra; when present, that quote is loaded for editing.
    	String atribuiCod = getIntent().getStringExtra("codOrc");
    	
    	// No code means a new quote.
    	if(atribuiCod == null || atribuiCod.equals("")) {
    		
    		// Zero until the first item creates the header.
    		codOrcGravar = 0;
    		
    		// With location tracking, the client comes from the intent and is fixed for this
    		// quote.
    		if (utilAtend.equals("S")) {
    	         
	    		 db = BaseDAO.abreBanco();
	    		 
	    		 String nomefant="";
	    		 
	    		 // codCli and razaoCli come from the caller that opened the visit.
	    		 String codClienteAtd = getIntent().getStringExtra("codCli");
	    		 String nomeClienteAtd = getIntent().getStringExtra("razaoCli");
	    		 
	    		 // The trade name is read directly, without the seller or situation filters.
	    		 Cursor c = db.rawQuery("select nomefant from clienteforn where cod_cliente = ?", new String[] { codClienteAtd });
		    	 c.moveToFirst();
		    	 
		    	 nomefant = c.getString(c.getColumnIndexOrThrow("nomefant")) ;	
		    	 
		    	 c.close();
	            
		    	 nomefant = "Nome fantasia: " + nomefant;
		    	 
			     textFantasiaCliente.setText(nomefant);
	    		 
	    		 editCodCliPed.setText(codClienteAtd);
				 editDescrClientePed.setText(nomeClienteAtd);
	             
				 // Both client fields are locked so the visit's client cannot be changed.
				 editCodCliPed.setFocusable(false);
				 editCodCliPed.setClickable(false);
				 editCodCliPed.setLongClickable(false);
				 editDescrClientePed.setFocusable(false);
				 editDescrClientePed.setClickable(false);
				 editDescrClientePed.setLongClickable(false);	 				

	             // testeBtnInativo "S" disables the client insert and lookup buttons.
	             testeBtnInativo = "S";
    		
                 AlertDialog.Builder alerta = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                 alerta.setCancelable(false);
                 alerta.setMessage("ATENDIMENTO ABERTO PARA O CLIENTE: " + nomeClienteAtd);
                 alerta.setNeutralButton("OK", null);
                 alerta.show();
		        
    		}
    		
    	} else {
	    			    	
    		// A reopened quote number must be numeric.
    		codOrcGravar = Long.parseLong(atribuiCod);
	        
    		// alteraPedido loads the header and replays the items.
    		alteraPedido();
    		
    	}
	    
    }
    
    /**
     * Método responsável por carregar os dados de um pedido e seus itens para alteração
     * @throws ParseException
     */
    public void alteraPedido() throws ParseException {
    	    	
    	// Loads a stored quote for editing: header fields, sale type, sale form, payment
    	// condition, total D/A, client and status, then replays each item through
    	// btnGravarAlterarItem_click to rebuild the list and totals. The button labels switch to
    	// edit mode first, so later code sees "Alterar" and "Sair".
    	btnFinalizarPed.setText(getString(R.string.txtAlterar));
    	btnNovo.setText(getString(R.string.txtSair));
    	
    	// tstDAlt false keeps the replay from recalculating the quote discount after each item.
    	tstDAlt = false;
    	
    	db = BaseDAO.abreBanco();
    	
    	// The header row holds every value shown below.
    	Cursor retorno = db.rawQuery("select * from orcamento_simples where cod_orcamento = '" + codOrcGravar + "'", null);
    	retorno.moveToFirst();
    	String dataorc = retorno.getString(retorno.getColumnIndexOrThrow("data_orc"));
    	String situacao_orc = retorno.getString(retorno.getColumnIndexOrThrow("situacao_orc"));
    	String observacao_orc = retorno.getString(retorno.getColumnIndexOrThrow("observacao1_orc"));
    	String tipopagto = retorno.getString(retorno.getColumnIndexOrThrow("tipopagto"));
    	String codCondPgto = retorno.getString(retorno.getColumnIndexOrThrow("cod_condpgto"));	
    	double vlrAcrescimo = retorno.getDouble(retorno.getColumnIndexOrThrow("vlacrecimo_orc"));
    	double vlrDesconto = retorno.getDouble(retorno.getColumnIndexOrThrow("vldesconto_orc"));
    	double percDesconto = retorno.getDouble(retorno.getColumnIndexOrThrow("percdesconto_orc"));
    	double percAcrescimo = retorno.getDouble(retorno.getColumnIndexOrThrow("percacrecimo_orc"));
    	String gcodcli = retorno.getString(retorno.getColumnIndexOrThrow("cod_cliente"));
		String tipo_venda = retorno.getString(retorno.getColumnIndexOrThrow("tipovenda_orc"));
    	
    	retorno.close();
    	db.close();
    	
		// The stored date is turned back into dd/MM/yyyy for display.
		SimpleDateFormat oldDate2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newDate2 = new SimpleDateFormat("dd/MM/yyyy");
        Date date2 = oldDate2.parse(dataorc);
        if (date2 != null) {
            dataorc = newDate2.format(date2);
        }
    	
    	editDataPed.setText(dataorc);
    	editNumPed.setText(String.valueOf(codOrcGravar));
    	editObservacaoPed.setText(observacao_orc);
		// The stored client lets validaCampoCliente skip the route-day check for it.
		guardaCodClientAlt = gcodcli;
		
        // The stored sale type is one of the configured codes; it is matched back to its spinner
        // position.
        if (tipo_venda.equals(tipoOrc)) {
			
			spnTipoVenda.setSelection(0);
			
		} else if (tipo_venda.equals(tipoBonif)) {
			
			spnTipoVenda.setSelection(1);
			
		} else if (tipo_venda.equals(tipoTroca)) {
			
			spnTipoVenda.setSelection(2);
			
		} else if (tipo_venda.equals(tipoNota)) {
			
			spnTipoVenda.setSelection(3);
			
		} else {
			
			// An unknown code falls back to position 0, Orçamento.
			spnTipoVenda.setSelection(0);
			
		}
    	
    	
    	// The sale form is loaded only when it is in use.
    	if (usatp.equals("S")) {
    		
    		db = BaseDAO.abreBanco();
        	// An unknown code leaves both sale-form fields empty.
        	Cursor descTipo = db.rawQuery("select descricao" +
        			" from tipo_pagto" +
        			" where tipopagto = '" + tipopagto + "'", null);
        	
        	if(descTipo.getCount() > 0) {            		
        		descTipo.moveToFirst();
        		String descrTipoPag = descTipo.getString(descTipo.getColumnIndexOrThrow("descricao"));
        		
        		editCodFormVendPed.setText(tipopagto);
        		editDescrFormVendPed.setText(descrTipoPag);
        	} else {
        		
        		editCodFormVendPed.setText("");
        		editDescrFormVendPed.setText("");
        		
        	}
        	
        	descTipo.close();
        	db.close();
    		
    	}
    	
    	// Payment condition code and description are restored the same way.
    	db = BaseDAO.abreBanco();
    	// An unknown condition code clears both fields.
    	Cursor condPgto = db.rawQuery("select descricao from condicaopgto where cod_condpgto = '" + codCondPgto + "'", null);    	
    	if(condPgto.getCount() > 0) {            		
    		condPgto.moveToFirst();
    		String descrCondPag = condPgto.getString(condPgto.getColumnIndexOrThrow("descricao"));
    		
    		editCodCondPgtoPed.setText(codCondPgto);
    		editDescrCondPgtoPed.setText(descrCondPag);
    	} else {
    		
    		editCodCondPgtoPed.setText("");
    		editDescrCondPgtoPed.setText("");
    		
    	}
    	condPgto.close();
    	db.close();    	
    	
        // A zero surcharge is shown as a discount; any non-zero surcharge selects "A".
        if(vlrAcrescimo == 0) {
			
			spnDescAcresTotalVenda.setSelection(0);
			
			// The stored percentage is formatted with two decimals and the percent symbol.
			String percvlDesc = FormatarDataValores.formatBigDecimal(new BigDecimal(percDesconto).setScale(2, RoundingMode.HALF_DOWN));
			percvlDesc = getString(R.string.txtSimboloPerc, percvlDesc);
			editPercDescAcresTotalVenda.setText(percvlDesc);
			
			// The stored amount uses the configured decimals.
			String resultFinalDesconto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDesconto);
				
			editVlrDescAcresTotalVenda.setText(resultFinalDesconto);
			
		} else {
			
			// Surcharge case: spinner on "A".
			spnDescAcresTotalVenda.setSelection(1);
			
			// The surcharge percentage is formatted with two decimals.
			String percvlDesc = FormatarDataValores.formatBigDecimal(new BigDecimal(percAcrescimo).setScale(2, RoundingMode.HALF_DOWN));
			editPercDescAcresTotalVenda.setText(percvlDesc);
			
			String resultFinalDesconto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAcrescimo);
				
								
			editVlrDescAcresTotalVenda.setText(resultFinalDesconto);
			
		}
        
        db = BaseDAO.abreBanco();
		// The client is searched with the situation filter, so a client hidden by verCliInat is
		// treated as not found.
		Cursor clienteSql = db.rawQuery("select razaosocial, situacao from clienteforn where cod_cliente = " + gcodcli + verCliInat, null);    
		
		// A found client fills both fields.
		if(clienteSql.getCount() > 0) {            		
			clienteSql.moveToFirst();
			String razCliente = clienteSql.getString(clienteSql.getColumnIndexOrThrow("razaosocial"));
			String situacaoCli = clienteSql.getString(clienteSql.getColumnIndexOrThrow("situacao"));
			
			editCodCliPed.setText(gcodcli);
			editDescrClientePed.setText(razCliente);
			
			// A non-active client on a pending quote ("8") keeps it pending and locks the status
			// buttons.
			if (!situacaoCli.equals("A")) {
				
				// A confirmed quote of a now inactive client keeps Confirmed; testaSituacaoCli
				// decides again at finish.
				if (situacao_orc.equals("8")) {
					
					pedPendente = "S";
					
					rdButtonPendente.setChecked(true);
					
					rdButtonPendente.setClickable(false);
					rdButtonPendente.setLongClickable(false);
					rdButtonPendente.setFocusable(false);
					
					rdButtonConfirmado.setClickable(false);
					rdButtonConfirmado.setLongClickable(false);
					rdButtonConfirmado.setFocusable(false);
					
				} else {
					
					rdButtonConfirmado.setChecked(true);
					
				}
				
			} else {
				
				// An active client restores the saved status without locking.
				if (situacao_orc.equals("8")) {
					
					rdButtonPendente.setChecked(true);
					
				} else {	
					
					rdButtonConfirmado.setChecked(true);
					
				}
				
			}
			
			// With location tracking the client fields are locked as for a new visit.
			if (utilAtend.equals("S")){
				
				editCodCliPed.setFocusable(false);
				editCodCliPed.setClickable(false);
				editCodCliPed.setLongClickable(false);
				editDescrClientePed.setFocusable(false);
				editDescrClientePed.setClickable(false);
				editDescrClientePed.setLongClickable(false);
				testeBtnInativo = "S";
				
			}	
            
		} else {
				
			// A client not found falls back to the visit's client from the intent when tracking is
			// on.
			if (utilAtend.equals("S")) {
				
				String codClienteAtd = getIntent().getStringExtra("codCli");
				String nomeClienteAtd = getIntent().getStringExtra("razaoCli");
	    		 
				editCodCliPed.setText(codClienteAtd);
				editDescrClientePed.setText(nomeClienteAtd);
		             
				editCodCliPed.setFocusable(false);
				editCodCliPed.setClickable(false);
				editCodCliPed.setLongClickable(false);
				editDescrClientePed.setFocusable(false);
				editDescrClientePed.setClickable(false);
				editDescrClientePed.setLongClickable(false);	 				
	
				testeBtnInativo = "S";
				
			}			
				
        }

		clienteSql.close();
		db.close();
		
    	// Replays each stored item through the save handler, which rebuilds the list and the
    	// running totals.
    	db = BaseDAO.abreBanco();
    	// db is reassigned in the loop below, so configSql's handle is kept to be closed at the end.
    	SQLiteDatabase dbItens = db;
    	// All rows of the quote are read; sequence comes from each row.
    	Cursor configSql = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + codOrcGravar, null);
    	    	    	    	    	    	
    	// The stock flag is saved and restored after the loop.
    	String estTest = testaEstoque;
    	
    	// Nothing is replayed when the quote has no items.
    	if (configSql.moveToFirst()) {
	        while (configSql.isAfterLast() == false) {
	        	    	    	
	        	// The internal product code of each row.
	        	long codProduto = configSql.getLong(configSql.getColumnIndexOrThrow("cod_produto"));
	        	// The row's sequence replaces the running counter so the list shows the stored
	        	// numbers.
	        	sequencia = configSql.getInt(configSql.getColumnIndexOrThrow("sequen_iorc"));
	        			        	    		    		    
	    		// The product is read through its own handle, closed below: setting the code and
	    		// description fields runs their autocomplete, which reassigns and closes db.
	    		SQLiteDatabase dbProd = BaseDAO.abreBanco();
	    		Cursor prod = dbProd.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro" +
	    				" from produto" +
	    				" where cod_produto = '" + codProduto + "'", null);
	    		
	    		prod.moveToFirst();
	    		
	    	    String descricaoP = prod.getString(prod.getColumnIndexOrThrow("descricao_pro"));
	    	    // The extra description of the row goes to the shared POJO for the replay.
	    	    orcIPOJO.setDescrExtra1OrcI(configSql.getString(configSql.getColumnIndexOrThrow("descextra1_iorc")));
	    	    
	    	    // The code field shows the code system selected by prodAut.
	    	    if (prodAut.equals("S")) {
	    	    	editCodProdPed.setText(String.valueOf(codProduto));
	    	    } else {
	                String codiUni = prod.getString(prod.getColumnIndexOrThrow("cod_produtoinfo"));	            
	                editCodProdPed.setText(codiUni);
	    	    }		
	    	    	    	    
	    	    editDescrProdPed.setText(descricaoP);
	    	       	    
	    	    prod.close();
	    	    dbProd.close();
	    	    	        	    	    	    	        		    			
	        	// Quantity and values are formatted as when entered.
	        	double quantProd = configSql.getDouble(configSql.getColumnIndexOrThrow("qtde_iorc"));
	        	
	        	String quantidadeProd = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, quantProd);
	        	
	        	double vlrTotalProd = configSql.getDouble(configSql.getColumnIndexOrThrow("valortotalitem_iorc"));
	        	
	        	// The item total uses the two-decimal format.
	        	String vlrVenda = FormatarDataValores.formatVlrSPonto(vlrTotalProd);
	        	
	        	double vlrUnidade = configSql.getDouble(configSql.getColumnIndexOrThrow("valorunitario_iorc"));
	        	double vlrFinalUni = configSql.getDouble(configSql.getColumnIndexOrThrow("valorliqunitario")); 
	        	double vlrDescAcresProd = configSql.getDouble(configSql.getColumnIndexOrThrow("vldescacre_iorc")); 
	        	double percDescProd = configSql.getDouble(configSql.getColumnIndexOrThrow("percdesconto_iorc"));
	        	
	        	String vlrUni = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnidade);
	        	String vlrUniLiq = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFinalUni);
	        	String descontoProd = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDescAcresProd);
	        	String percEditProduto = FormatarDataValores.formatVlrSPonto(percDescProd);
	        	
	        	editQtdProdPedItem.setText(quantidadeProd);
			    editVlrTabProdPedItem.setText(vlrUni);
			    editVlrUnitProdPedItem.setText(vlrUniLiq);
			    
			    // The percentage is shown with its symbol.
			    percEditProduto = getString(R.string.txtSimboloPerc, percEditProduto);
			    editPercDescAcresProdPedItem.setText(percEditProduto);
			    editVlrDescAcresProdPedItem.setText(descontoProd);    
				editVlrTotalProdPedItem.setText(vlrVenda);
								
				// A leading "-" on the formatted amount selects "D"; anything else selects "A".
				if (descontoProd.substring(0, 1).equals("-")) {
				
				    spnDescAcresProdPedItem.setSelection(0);
				            
				} else {
				
				    spnDescAcresProdPedItem.setSelection(1);
				            
				}
	        	
				// Each item keeps its own price table.
				int codTabela = configSql.getInt(configSql.getColumnIndexOrThrow("cod_tabela"));
				
				// Selecting the table may fire the table listener; testTabela or contTab decide
				// whether it asks.
				setTabela(codTabela);
				
			    // Insert mode makes the handler add a list row and update the totals.
			    btnGravarAlterarItem.setText(getString(R.string.txtGravar));
			    
			    // Each stored item is pushed through the same handler used for manual entry, with
			    // the stock check disabled so quantities already saved are not rejected again. The
			    // stored row stays as it is: its key (cod_empresa 1, order, sequence) makes that insert fail.
			    testaEstoque = "N";
			    
			    btnGravarAlterarItem_click(null);
				
		    	// Next stored item.
		    	configSql.moveToNext();
		    	
	        }
	    
		    configSql.close();
		    
		    // The stock flag goes back to its configured value.
		    testaEstoque = estTest;
		    
		    // The item spinner returns to "D" for the next entry.
		    spnDescAcresProdPedItem.setSelection(0);
		    
		    // Normal entry resumes with quote-discount recalculation enabled.
		    tstDAlt = true;
		    editCodProdPed.requestFocus();
		    
		    // Rebuilding the spinner reselects the default table for new items.
		    spinnerTabPreco();
		    
	    }	    
	    // Closes the handle that read the item rows; db closes whatever the last step left there.
	    dbItens.close();
	    db.close();
               
    }
    
    /**
     * Método responsável por limpar os campos dos produtos de um pedido
     */
    public void limpaCamposProd() {
    	
    	// Clears only the item-entry fields, used when a product lookup fails.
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

    /**
     * Método invocado quando o botão de cadastrar clientes é clicado, chama a tela de cadastro de clientes
     * @param view
     */
    public void imgBtnInsertCli_click(View view) {
    	 
    	// The client insert button works only while the client is not fixed by a visit.
    	if (testeBtnInativo.equals("N")) {
    		
    		editCodCliPed.setText("");
        	editDescrClientePed.setText("");
        	
        	// Opens the client form for a new client; its result comes back through
        	// onActivityResult.
        	Intent i = new Intent(OrcamentoSimplesUI.this, ClienteFornUI.class);  
        	
            i.putExtra("teste", "new");	
            i.putExtra("usuarioA", recUser);	
			i.putExtra("codVendA", recCodVend);	
			i.putExtra("autoC", "auto");	
		    // Request code 1 is shared by every child screen; onActivityResult tells them apart by
		    // the returned extras.
		    startActivityForResult(i, 1);
		    
    	}		
    	
    }
    
    /**
     * Método invocado quando o botão de pesquisa de produtos é clicado, chama a tela de consulta de produtos
     * @param view
     */
    public void imgBtnPesqProduto_click(View view) {
    	 
    	 // Opens the product search with the last search text; the chosen product returns through
    	 // onActivityResult.
    	 try {
    		 
    		 // The current item is cleared before searching.
    		 btnCancelarItem_click(null);
    		 
    		 editCodProdPed.requestFocus();
    		 
	    	 Intent i = new Intent(OrcamentoSimplesUI.this, ConsultaProduto.class);           
			 i.putExtra("usuarioA", recUser);
			 i.putExtra("codVendA", recCodVend);
			 i.putExtra("cnpjEmp", recCnpjEmp);
			 i.putExtra("testeClick", "teste");
			 // armazenaCons is the search text returned by the last search, so the search screen
			 // can reopen with it.
			 i.putExtra("txtEdit", armazenaCons);
	        
			 // Same request code as the other screens.
			 startActivityForResult(i, 1);
			 
		 } catch (Exception e) {
			 
		 	e.printStackTrace();
		 	
		 }   		
    	
    }
    
    /**
     * Método invocado quando o botão de consulta de clientes é clicado, chama a tela de consulta de clientes
     * @param view
     */
    public void imgBtnConsultaCliente_click(View view) {
          
    	 // The client search is blocked while the client is fixed by a visit.
    	 if (testeBtnInativo.equals("N")) {
    		 
    		 try {
    		     
    			// The client fields and label are cleared before searching.
    			editCodCliPed.setText("");
       		 	editDescrClientePed.setText("");
       		 	textFantasiaCliente.setText(getString(R.string.txtCliente));
       		 	
       	        // Focus is parked on the observation field while the search runs.
       	        editObservacaoPed.requestFocus();
       		 	       		 
    	    	// The chosen client comes back through onActivityResult.
    	    	Intent i = new Intent(OrcamentoSimplesUI.this, ConsultaCliente.class);           
    	        i.putExtra("usuarioA", recUser);
    	        i.putExtra("codVendA", recCodVend);
    	        i.putExtra("testeClick", "teste");
    	        
    	        startActivityForResult(i, 1);
    			
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    		
    		} 
    		 
    		 
    	 }
    
    }

    /**
     * Handles the result of the product search, client search and client form, told apart by the
     * extras in the returned intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A result without extras throws inside the try and is only logged.
        try {
            // codigoProd is set by the product search; when it is absent the result is treated as
            // a client.
            String cli = result.getExtras().getString("codigoProd");
            if(cli!=null){
                // "voltar" means the search closed without a choice; only its search text is kept.
                if(cli.equals("voltar")){
                    armazenaCons = result.getExtras().getString("txtEdit");
                    editCodProdPed.requestFocus();
                }else if(cli.equals("auto")){
                    // "auto" comes from the client form after a new client was saved; the
                    // suggestions are refreshed first.
                    autoCompleteCliente();
                    //atualiza AutoComplete Cliente
                    String codAc = result.getExtras().getString("newCodCli");
                    String descAc = result.getExtras().getString("newDescrCli");

                    // naoTesta "N" keeps the description watcher quiet while the new client is
                    // filled.
                    naoTesta = "N";
                    editCodCliPed.setText(codAc);
                    editDescrClientePed.setText(descAc);
                    naoTesta = "";
                    editObservacaoPed.requestFocus();
                }else{
                    // Any other value is a chosen product code.
                    armazenaCons = result.getExtras().getString("txtEdit");
                    String cod = result.getExtras().getString("codigoProd");
                    String razao = result.getExtras().getString("razaoProd");
                    // With duplicates blocked, a product already in the quote opens the
                    // edit-or-delete dialog instead.
                    if(bloqProdDupli.equals("S")){
                        db = BaseDAO.abreBanco();
                        // The code is compared as the internal cod_produto within the current
                        // quote.
                        Cursor pesquisaDupli = db.rawQuery("select cod_produto from orcamento_simples_itens where cod_produto = ? and cod_orcamento = " + codOrcGravar, new String[]{cod});
                        // Found: prodRepetido takes over.
                        if(pesquisaDupli.getCount() > 0){
                            prodRepetido(Long.parseLong(cod));
                        }else{
                            // consEst "N" keeps a product lookup run while the fields are filled
                            // from querying the stock again; the stock comes with the result.
                            consEst = "N";
                            editCodProdPed.setText(cod);
                            editDescrProdPed.setText(razao);
                            String estoque = result.getExtras().getString("estoque");
                            editEstProdPed.setText(estoque);
                            editQtdProdPedItem.requestFocus();
                            // The remote stock lookup is enabled again for manual entry.
                            consEst = "S";
                        }
                        pesquisaDupli.close();
                        db.close();
                    }else{
                        // Same filling path when duplicates are allowed.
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
                // Client search result: code, company name, situation and trade name.
                String codCli = result.getExtras().getString("codigoCli");
                String descrCli = result.getExtras().getString("cliente");
                String situacao = result.getExtras().getString("situacao");
                // naoTesta "N" stops the suggestion list from opening while the name is filled.
                naoTesta = "N";
                String fantasia = "Nome fantasia: " + result.getExtras().getString("fantasia");
                editCodCliPed.setText(codCli);
                editDescrClientePed.setText(descrCli);
                textFantasiaCliente.setText(fantasia);
                naoTesta = "";
                // The search reports "Ativo" for active clients, which unlocks the status buttons.
                if(situacao.equals("Ativo")){
                    //libera botão Confirmado e pendente
                    rdButtonPendente.setClickable(true);
                    rdButtonPendente.setLongClickable(true);
                    rdButtonPendente.setFocusable(true);
                    rdButtonConfirmado.setClickable(true);
                    rdButtonConfirmado.setLongClickable(true);
                    rdButtonConfirmado.setFocusable(true);
                }

                // Focus moves on to the observation field.
                editObservacaoPed.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the extra-description dialog for the current item.
     */
    public void imgBtnDescrExtra_click(View view){
        exibeDialog();
    }

    /**
     * Edits the extra description of the current item. Gravar stores it in the shared POJO, where
     * the next insert or update reads it; Sair closes without storing.
     */
    private void exibeDialog(){
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.descricao_extra_prod);
            dialog.setTitle("DESCRIÇÃO EXTRA DO PRODUTO:");
            Button btnGravar = (Button) dialog.findViewById(R.id.btnGravarDescrExtra),
                    btnSair = (Button) dialog.findViewById(R.id.btnSairDescrExtra);
            final EditText editDescrExtra = (EditText) dialog.findViewById(R.id.editDescrExtra);
            // Limited to 80 characters.
            editDescrExtra.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            // Shows the description currently held for the item.
            editDescrExtra.setText(orcIPOJO.getDescrExtra1OrcI());

            // The text is kept on orcIPOJO and saved with the item.
            btnGravar.setOnClickListener(v -> {
                String txt = editDescrExtra.getText().toString();
                orcIPOJO.setDescrExtra1OrcI(txt);
                editQtdProdPedItem.requestFocus();
                dialog.dismiss();
            });

            // Leaving clears only the dialog's own field, not the stored description.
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
     * Rebuilds the list and totals from the database. Each stored row is copied into the fields,
     * deleted and saved again through btnGravarAlterarItem_click, so totals are summed afresh.
     * With no rows the item and total fields are cleared, and in a new quote also the header
     * fields.
     */
    public void consultaOrc(){
        db = BaseDAO.abreBanco();
        // db is reassigned in the loop below, so cOrc's handle is kept to be closed at the end.
        SQLiteDatabase dbOrc = db;

        // The list and totals start empty so the replay sums from zero.
        listItensPed.setAdapter(null);
        itensProdPed.clear();
        // The quote discount is recalculated once after the loop instead of after each item.
        tstDAlt = false;

        vlrTotalProds = 0.00;
        vlrTotalDescAcrescProds = 0.00;
        vlrTotalLiqProds = 0.00;

        // All items of the current quote.
        Cursor cOrc = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + codOrcGravar, null);
        // No items: clear the item and total fields and restart sequences at 1.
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
            // The next item starts again at sequence 1.
            sequencia = 1;
            //LIMPA CAMPOS MONTA PEDIDO QUANDO NAO ESTIVER ALTERANDO
            if(!btnFinalizarPed.getText().toString().equals("Alterar")){
                // Header fields are cleared only for a new quote; a reopened quote keeps them.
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
        // The local copy keeps the configured stock flag while the field is set to "N" during the
        // replay.
        String testaEstoque = this.testaEstoque;
        try{
            // Nothing is replayed when there are no rows.
            if(cOrc.moveToFirst()){
                //cada item é removido e regravado pelo botão gravar item
                while (cOrc.isAfterLast()==false){
                    // Each row's internal product code is used for the product lookup.
                    codProd = cOrc.getLong(cOrc.getColumnIndexOrThrow("cod_produto"));
                    // The product is read through its own handle, closed below: setting the code and
                    // description fields runs their autocomplete, which reassigns and closes db.
                    SQLiteDatabase dbBusca = BaseDAO.abreBanco();
                    Cursor cursorBusca = dbBusca.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro, qtde_emb_saida  from produto where cod_produto = '"+codProd+"'", null);
                    cursorBusca.moveToFirst();

                    // The row's sequence is reused, so the replayed item keeps its number.
                    sequencia = cOrc.getInt(cOrc.getColumnIndexOrThrow("sequen_iorc"));
                    String descrProd = cursorBusca.getString(cursorBusca.getColumnIndexOrThrow("descricao_pro"));
                    // qtdeEmbM is set for this product's packaging rule.
                    qtdeEmbM = cursorBusca.getDouble(cursorBusca.getColumnIndexOrThrow("qtde_emb_saida"));

                    //DESCRIÇÃO EXTRA
                    String descrEx1OrcI = cOrc.getString(cOrc.getColumnIndexOrThrow("descextra1_iorc"));
                    // The extra description is carried into the replay.
                    orcIPOJO.setDescrExtra1OrcI(descrEx1OrcI);

                    // The code field shows the code system selected by prodAut.
                    if(prodAut.equals("S")){
                        editCodProdPed.setText(String.valueOf(codProd));
                    }else{
                        editCodProdPed.setText(cursorBusca.getString(cursorBusca.getColumnIndexOrThrow("cod_produtoinfo")));
                    }
                    editDescrProdPed.setText(descrProd);
                    cursorBusca.close();
                    dbBusca.close();

                    // Stored values are formatted back into the fields the save handler parses.
                    double qtde = cOrc.getDouble(cOrc.getColumnIndexOrThrow("qtde_iorc"));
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
                    // The percentage gets its symbol before the handler strips it again.
                    editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc, vlPerc));
                    editVlrDescAcresProdPedItem.setText(vlrDescAcre);
                    editVlrTotalProdPedItem.setText(vlrTotal);

                    // A leading "-" on the formatted amount selects "D", anything else "A".
                    if((vlrDescAcre.substring(0, 1)).equals("-")){
                        spnDescAcresProdPedItem.setSelection(0);
                    }else{
                        spnDescAcresProdPedItem.setSelection(1);
                    }

                    // Each item's own table is selected.
                    setTabela(cOrc.getInt(cOrc.getColumnIndexOrThrow("cod_tabela")));

                    // Stock is not tested again for quantities already saved.
                    this.testaEstoque = "N";
                    btnGravarAlterarItem.setText(getString(R.string.txtGravar));

                    // The row is deleted before its replay so the insert with the same sequence
                    // succeeds.
                    db = BaseDAO.abreBanco();
                    // Quote number and sequence identify the row.
                    db.delete("orcamento_simples_itens", "cod_orcamento=" + codOrcGravar + " and sequen_iorc=" +sequencia, null);
                    db.close();

                    // The save handler inserts the row again and updates list and totals.
                    btnGravarAlterarItem_click(null);
                    cOrc.moveToNext();
                }
                // Stock testing goes back to the configured value.
                this.testaEstoque = testaEstoque;
                tstDAlt = true;
                testeTPV = "";

                // With the totals rebuilt, the quote discount is recalculated in percentage mode.
                calculaPercDescAcresPed();

                spnDescAcresProdPedItem.setSelection(0);
                editCodProdPed.requestFocus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Closes the cursor, the handle that read it and the last handle in db.
            cOrc.close();
            dbOrc.close();
            db.close();
        }
    }//fim metodo consulta orcamento

    //VINCULA OS LISTENERS DE FOCUS AOS CAMPOS E BOTÕES
    public void onFocus(){

        //LISTENER DE FOCUS DE CODIGO PRODUTO
        editCodProdPed.setOnFocusChangeListener((v, hasFocus) -> {

            // Gaining focus only moves the cursor to the end.
            if (hasFocus) {
                if(!editCodProdPed.getText().toString().equals("")){
                    editCodProdPed.setSelection(editCodProdPed.getText().length());
                }

            } else {
                // Leaving a non-empty code fills the item from the product table and loads the
                // price.
                if(!editCodProdPed.getText().toString().equals("")){
                    preencheCamposRefProd();
                }
            }
        });

        //LISTENER DE FOCUS DE DESCRIÇÃO PRODUTO
        editDescrProdPed.setOnFocusChangeListener((view, b) -> {
            // The description on focus gain is kept so leaving without a change does not look the
            // product up again.
            if(b){
                // descTeste is only compared on focus loss.
                descTeste = editDescrProdPed.getText().toString();
            }else{
                // A lookup runs only for a non-empty and changed description.
                if(!editDescrProdPed.getText().toString().equals("") && !descTeste.equals(editDescrProdPed.getText().toString())){
                    preencheCamposRefProd();
                }
            }
        });

        //LISTENER DE FOCUS DE QUANTIDADE ITEM
        editQtdProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {

            // On focus gain the cursor goes to the end and an inconsistent product is cleared.
            if (hasFocus) {
                if(!editQtdProdPedItem.getText().toString().equals("")) {
                    editQtdProdPedItem.setSelection(editQtdProdPedItem.getText().length());
                }

                // The three tests together clear the item whenever code or description is empty.
                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }
            } else {

                // On focus loss the comma count is checked before calculoQtde.
                String strQtde = editQtdProdPedItem.getText().toString();
                int strLengthQtd = strQtde.length();
                int contVir1 = 0;

                // More than one comma, as in "1,2,3", cannot be a number and is refused.
                for (int i1 = 0; i1 < strLengthQtd; i1++) {
                    if (strQtde.charAt(i1) == ',') {
                        ++contVir1;
                    }
                }

                // The quantity is cleared and must be typed again.
                if (contVir1 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE A QUANTIDADE")
                            .setNeutralButton("OK",null).show();

                    editQtdProdPedItem.setText("");

                } else {
                    // A valid non-empty quantity recomputes the total.
                    if(!editQtdProdPedItem.getText().toString().equals("")) {
                        calculoQtde();
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT PERCENTUAL DE DESCONTO/ACRESCIMO NO ITEM
        editPercDescAcresProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            // Same product checks on focus gain; with no quantity yet, focus is sent to the
            // quantity.
            if (hasFocus) {
                if(!editPercDescAcresProdPedItem.getText().toString().equals("")) {
                    editPercDescAcresProdPedItem.setSelection(editPercDescAcresProdPedItem.getText().length());
                }

                // An item without both code and description is cleared.
                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editQtdProdPedItem.getText().toString().equals("")){
                    // A quantity is needed before a discount makes sense.
                    editQtdProdPedItem.requestFocus();
                }

                // The percentage on gain, without sign or symbol, is kept to detect changes on
                // loss.
                tstPI = editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%","");
            } else {
                // On loss the comma count is checked first.
                String percTeste = editPercDescAcresProdPedItem.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir2 = 0;

                for (int i2 = 0; i2 < strLengthPerc; i2++) {
                    if (percTeste.charAt(i2) == ',') {
                        ++contVir2;
                    }
                }

                // Several commas clear both D/A fields and restore the table price as unit price.
                if (contVir2 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL")
                            .setNeutralButton("OK",null).show();

                    editPercDescAcresProdPedItem.setText("");
                    editVlrDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());

                } else {

                    // An empty percentage removes the discount and recomputes the total at table
                    // price.
                    if(editPercDescAcresProdPedItem.getText().toString().equals("")){
                        editVlrDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    }else{
                        // Unchanged percentage: the fields are reformatted with the current sign
                        // and the unit price is rebuilt from the stored amount.
                        if(tstPI.equals(editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%",""))) {

                            // The spinner decides the sign.
                            String ddd = spnDescAcresProdPedItem.getSelectedItem().toString();

                            // The current amount, sign removed, is used as is.
                            tstVI = editVlrDescAcresProdPedItem.getText().toString().replace("-","");
                            String vlrTbI = editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                            String auxVlrTbI;

                            double vlrTBI = Double.parseDouble(vlrTbI);
                            double vlrDSI = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                            double totProdUnit = 0;


                            // Discount: symbols for a negative value are added to both fields.
                            if (ddd.equals("D")) {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc,tstPI));
                                editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo,tstVI));
                                // Example: table 10,00 minus 0,50 gives a unit price of 9,50.
                                totProdUnit = vlrTBI - vlrDSI;
                            } else {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc,tstPI));
                                editVlrDescAcresProdPedItem.setText(tstVI);
                                // Surcharge: the amount is added instead.
                                totProdUnit = vlrTBI + vlrDSI;
                            }

                            // The rebuilt unit price is written back in comma form.
                            auxVlrTbI = FormatarDataValores.formatVlrSPonto(totProdUnit);

                            editVlrUnitProdPedItem.setText(auxVlrTbI);
                            calculoQtde();

                        }else{
                            // Changed percentage: percentage mode recalculates the amount.
                            testePV = "";
                            calculaPercDescAcresItem();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT VALOR DE DESCONTO/ACRESCIMO NO ITEM
        editVlrDescAcresProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            // Same focus-gain checks for the D/A amount.
            if (hasFocus) {
                if(!editVlrDescAcresProdPedItem.getText().toString().equals("")) {
                    editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
                }

                if(editCodProdPed.getText().toString().equals("") && !editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(!editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editCodProdPed.getText().toString().equals("") && editDescrProdPed.getText().toString().equals("")){
                    btnCancelarItem_click(null);
                }else if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                // The amount on gain, sign removed, is kept to detect changes on loss.
                tstVI = editVlrDescAcresProdPedItem.getText().toString().replace("-","");
            } else {
                String percTeste = editVlrDescAcresProdPedItem.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir2 = 0;

                for (int i2 = 0; i2 < strLengthPerc; i2++) {
                    if (percTeste.charAt(i2) == ',') {
                        ++contVir2;
                    }
                }

                // Several commas clear both D/A fields and restore the table price.
                if (contVir2 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrDescAcresProdPedItem.setText("");
                    editPercDescAcresProdPedItem.setText("");
                    editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                } else {

                    // An empty amount removes the discount.
                    if(editVlrDescAcresProdPedItem.getText().toString().equals("")){
                        editPercDescAcresProdPedItem.setText("");
                        editVlrUnitProdPedItem.setText(editVlrTabProdPedItem.getText().toString());
                        calculoQtde();
                    }else{
                        // Unchanged amount: fields are reformatted and the unit price rebuilt, as
                        // for the percentage.
                        if(tstVI.equals(editVlrDescAcresProdPedItem.getText().toString().replace("-",""))) {

                            String ddd = spnDescAcresProdPedItem.getSelectedItem().toString();

                            // The current percentage, sign and symbol removed, is reused.
                            tstPI = editPercDescAcresProdPedItem.getText().toString().replace("-","").replace("%","");
                            String vlrTbI = editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                            String auxVlrTbI;

                            double vlrTBI = Double.parseDouble(vlrTbI);
                            double vlrDSI = Double.parseDouble(tstVI.replace(".", "").replace(",", "."));
                            double totProdUnit = 0;

                            // Discount signs are added, and the amount is subtracted from the
                            // table price.
                            if (ddd.equals("D")) {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPercDesc,tstPI));
                                editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo,tstVI));
                                totProdUnit = vlrTBI - vlrDSI;
                            } else {
                                editPercDescAcresProdPedItem.setText(getString(R.string.txtSimboloPerc,tstPI));
                                editVlrDescAcresProdPedItem.setText(tstVI);
                                totProdUnit = vlrTBI + vlrDSI;
                            }

                            auxVlrTbI = FormatarDataValores.formatVlrSPonto(totProdUnit);

                            editVlrUnitProdPedItem.setText(auxVlrTbI);
                            calculoQtde();

                        }else{
                            // Changed amount: value mode derives the percentage from it.
                            testePV = "V";
                            calculaPercDescAcresItem();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT PERCENTUAL DE DESCONTO/ACRESCIMO NO TOTAL DA VENDA
        editPercDescAcresTotalVenda.setOnFocusChangeListener((v, hasFocus) -> {
            // Total percentage: the text on gain, without the symbol, is kept to detect changes.
            if (hasFocus) {
                if(!editPercDescAcresTotalVenda.getText().toString().equals("")) {
                    editPercDescAcresTotalVenda.setSelection(editPercDescAcresTotalVenda.getText().length());
                }

                // Compared on focus loss.
                tstPT = editPercDescAcresTotalVenda.getText().toString().replace("%","");
            } else {
                String percTeste = editPercDescAcresTotalVenda.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir = 0;

                for (int i1 = 0; i1 < strLengthPerc; i1++) {
                    if (percTeste.charAt(i1) == ',') {
                        ++contVir;
                    }
                }

                // Several commas clear both total D/A fields and reset the sale total to the
                // running net total.
                if (contVir > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O PERCENTUAL")
                            .setNeutralButton("OK",null).show();

                    editPercDescAcresTotalVenda.setText("");
                    editVlrDescAcresTotalVenda.setText("");

                    // vlrTotalLiqProds holds the net total of all items.
                    String valueVlrTotalLiqProds = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(valueVlrTotalLiqProds);

                } else {

                    // An empty percentage means no quote discount.
                    if(editPercDescAcresTotalVenda.getText().toString().equals("")){
                        editVlrDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    }else{

                        // Unchanged: the total is rebuilt from the current amount.
                        if(tstPT.equals(editPercDescAcresTotalVenda.getText().toString().replace("%",""))){

                            String ddd = spnDescAcresTotalVenda.getSelectedItem().toString();

                            double vlrDSI, vlrDST, totProdPedAux, totProdPedAux2;

                            // The symbol is put back on the percentage.
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc,tstPT));
                            // The amount field is reused as it stands.
                            tstVT = editVlrDescAcresTotalVenda.getText().toString();
                            editVlrDescAcresTotalVenda.setText(tstVT);
                            vlrDST = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            vlrDSI = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));

                            // Example: net 200,00 with a discount amount of 20,00 gives 180,00; a
                            // surcharge gives 220,00.
                            if (ddd.equals("D")) {
                                totProdPedAux = vlrDST - vlrDSI;
                            } else {
                                totProdPedAux = vlrDST + vlrDSI;
                            }

                            totProdPedAux2 = totProdPedAux;

                            // Formatted with FormatarDataValores.formatVlrCPonto.
                            String totalPedAux2 = FormatarDataValores.formatVlrCPonto(totProdPedAux2);
                            editTotalVenda.setText(totalPedAux2);

                        }else{
                            // Changed: percentage mode recalculates amount and total.
                            testeTPV = "";
                            calculaPercDescAcresPed();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDIT VALOR DE DESCONTO/ACRESCIMO NO TOTAL DA VENDA
        editVlrDescAcresTotalVenda.setOnFocusChangeListener((v, hasFocus) -> {
            // Total amount: its text on gain is kept for the same change test.
            if (hasFocus) {
                if(!editVlrDescAcresTotalVenda.getText().toString().equals("")) {
                    editVlrDescAcresTotalVenda.setSelection(editVlrDescAcresTotalVenda.getText().length());
                }

                // Compared on focus loss.
                tstVT = editVlrDescAcresTotalVenda.getText().toString();

            } else {
                String percTeste = editVlrDescAcresTotalVenda.getText().toString();
                int strLengthPerc = percTeste.length();
                int contVir = 0;

                for (int i1 = 0; i1 < strLengthPerc; i1++) {
                    if (percTeste.charAt(i1) == ',') {
                        ++contVir;
                    }
                }

                // Several commas reset the total D/A fields and the sale total.
                if (contVir > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrDescAcresTotalVenda.setText("");
                    editPercDescAcresTotalVenda.setText("");

                    String valueVlrTotalLiqProds = FormatarDataValores.formatVlrCPonto(vlrTotalLiqProds);
                    editTotalVenda.setText(valueVlrTotalLiqProds);

                } else {

                    // An empty amount means no quote discount.
                    if(editVlrDescAcresTotalVenda.getText().toString().equals("")){
                        editPercDescAcresTotalVenda.setText("");
                        editTotalVenda.setText(editTotalLiqProdPed.getText().toString());
                    }else{

                        // Unchanged amount: the total is rebuilt as for an unchanged percentage.
                        if(tstVT.equals(editVlrDescAcresTotalVenda.getText().toString())){

                            String ddd = spnDescAcresTotalVenda.getSelectedItem().toString();

                            double vlrDSI, vlrDST, totProdPedAux, totProdPedAux2;

                            // The percentage is reformatted with its symbol.
                            tstPT = editPercDescAcresTotalVenda.getText().toString().replace("%","");
                            editPercDescAcresTotalVenda.setText(getString(R.string.txtSimboloPerc,tstPT));
                            vlrDST = Double.parseDouble(editTotalLiqProdPed.getText().toString().replace(".", "").replace(",", "."));
                            vlrDSI = Double.parseDouble(tstVT.replace(".", "").replace(",", "."));

                            if (ddd.equals("D")) {
                                totProdPedAux = vlrDST - vlrDSI;
                            } else {
                                totProdPedAux = vlrDST + vlrDSI;
                            }

                            totProdPedAux2 = totProdPedAux;

                            String totalPedAux2 = FormatarDataValores.formatVlrCPonto(totProdPedAux2);
                            editTotalVenda.setText(totalPedAux2);

                        }else{
                            // Changed amount: value mode derives the percentage.
                            testeTPV = "V";
                            calculaPercDescAcresPed();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT FORMA DE VENDA
        editDescrFormVendPed.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving a non-empty sale form resolves its code.
            if(!hasFocus){
                if(!editDescrFormVendPed.getText().toString().equals("")){
                    recuperaCodTipoPagto();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT CONDIÇAO DE PAGAMENTO
        editDescrCondPgtoPed.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving a non-empty payment condition resolves its code.
            if (hasFocus) {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
                }
            } else {
                if (!editDescrCondPgtoPed.getText().toString().equals("")) {
                    recuperaCodCondPgto();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT CODIGO CLIENTE
        editCodCliPed.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving the client code empty clears the name; a code is resolved to the name.
            if (hasFocus) {
                if (!editCodCliPed.getText().toString().equals("")) {
                    editCodCliPed.setSelection(editCodCliPed.getText().length());
                }
            } else {
                // An empty code clears the description as well.
                if (editCodCliPed.getText().toString().equals("")) {
                    editDescrClientePed.setText("");
                } else {
                    recuperaDescCliente();
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT DESCRIÇÃO CLIENTE
        editDescrClientePed.setOnFocusChangeListener((v, hasFocus) -> {
            // The client name on gain is kept so an unchanged name does not trigger a lookup.
            if (hasFocus) {
                if (!editDescrClientePed.getText().toString().equals("")) {
                    editDescrClientePed.setSelection(editDescrClientePed.getText().length());
                }
                // tstDescCli is compared on focus loss.
                tstDescCli = editDescrClientePed.getText().toString();
            } else {
                if (editDescrClientePed.getText().toString().equals("")) {
                    editCodCliPed.setText("");
                } else {
                    // Only a changed name is resolved to its code.
                    if(!tstDescCli.equals(editDescrClientePed.getText().toString())){
                        recuperaCodCliente();
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT VALOR TABELA
        editVlrTabProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {
            // The table price needs a quantity first.
            if (hasFocus) {
                // Focus is sent to the quantity when it is empty.
                if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                if(!editVlrTabProdPedItem.getText().toString().equals("")) {
                    editVlrTabProdPedItem.setSelection(editVlrTabProdPedItem.getText().length());
                }
            } else {
                // On loss the comma count is checked.
                String vlrTab = editVlrTabProdPedItem.getText().toString();
                int strLengthVlrTab = vlrTab.length();
                int contVir3 = 0;

                for (int i3 = 0; i3 < strLengthVlrTab; i3++) {
                    if (vlrTab.charAt(i3) == ',') {
                        ++contVir3;
                    }
                }

                // Several commas clear the price.
                if (contVir3 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrTabProdPedItem.setText("");

                } else {

                    // A non-empty price is checked against the product's stored price for the
                    // selected table.
                    if(!editVlrTabProdPedItem.getText().toString().equals("")) {

                        // The table number is the first character of the selected label.
                        textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
                        // The table digit becomes part of the column name.
                        int aux = Integer.parseInt(textSpinner.substring(0, 1));
                        String codigo = editCodProdPed.getText().toString();
                        double vlrTabBanco, vlrTabInf;

                        // Without a product, focus goes back to the code.
                        if (codigo.equals("")) {
                            editCodProdPed.requestFocus();
                        } else {
                            String sql;
                            db = BaseDAO.abreBanco();
                            Cursor cursor;
                            // The code column follows prodAut.
                            if(prodAut.equals("S")){
                                // The column is built from the table digit: table 3 reads
                                // valor_tabela_3.
                                sql = "select valor_tabela_" + aux + " from produto where cod_produto = ?";
                                cursor = db.rawQuery(sql, new String[]{codigo});
                            }else{
                                sql = "select valor_tabela_" + aux + " from produto where cod_produtoinfo = ?";
                                cursor = db.rawQuery(sql, new String[]{codigo});
                            }
                            cursor.moveToFirst();
                            vlrTabBanco = cursor.getDouble(cursor.getColumnIndexOrThrow("valor_tabela_" + aux));
                            cursor.close();
                            db.close();

                            // The typed price in dot-decimal form.
                            vlrTabInf = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                            // The stored price is a floor: with 10,00 stored, 9,00 is refused and
                            // reset to 10,00, while 12,00 is accepted.
                            if (vlrTabInf < vlrTabBanco) {
                                builderQtdVir.setCancelable(false).setMessage("VALOR ABAIXO DO PERMITIDO")
                                        .setNeutralButton("OK",null).show();

                                String valorTabelaAux2 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTabBanco);
                                editVlrTabProdPedItem.setText(valorTabelaAux2);
                                editVlrUnitProdPedItem.setText(valorTabelaAux2);
                            } else {
                                // An accepted price also becomes the unit price.
                                String valorTabelaAux2 = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrTabInf);
                                editVlrUnitProdPedItem.setText(valorTabelaAux2);
                                editVlrTabProdPedItem.setText(valorTabelaAux2);
                            }

                            // The total is recomputed with the new unit price.
                            calculoQtde();
                        }
                    }
                }
            }
        });

        //LISTENER DE FOCUS DO EDITTEXT VALOR UNITARIO
        editVlrUnitProdPedItem.setOnFocusChangeListener((v, hasFocus) -> {

            // A quantity is needed before the unit price.
            if (hasFocus) {
                if(editQtdProdPedItem.getText().toString().equals("")){
                    editQtdProdPedItem.requestFocus();
                }

                if(!editVlrUnitProdPedItem.getText().toString().equals("")) {
                    editVlrUnitProdPedItem.setSelection(editVlrUnitProdPedItem.getText().length());
                }

                // The unit price on gain is kept in vlUnitItem to detect a change on loss.
                String vl = editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", ".");

                // An empty price counts as zero.
                if(!vl.equals("")){
                    vlUnitItem = Double.parseDouble(vl);
                }else{
                    vlUnitItem = Double.parseDouble("0");
                }
            } else {

                // On loss the comma count is checked.
                String vlrUnit = editVlrUnitProdPedItem.getText().toString();
                int strLengthVlrUnit = vlrUnit.length();
                int contVir4 = 0;

                for (int i4 = 0; i4 < strLengthVlrUnit; i4++) {
                    if (vlrUnit.charAt(i4) == ',') {
                        ++contVir4;
                    }
                }

                if (contVir4 > 1) {
                    builderQtdVir.setCancelable(false).setMessage("QUANTIDADE DE VÍRGULA MAIOR QUE O PERMITIDO. INFORME NOVAMENTE O VALOR")
                            .setNeutralButton("OK",null).show();

                    editVlrUnitProdPedItem.setText("");

                } else {

                    // A non-empty price is compared with the table price.
                    if(!editVlrUnitProdPedItem.getText().toString().equals("")) {

                        // Unit and table prices are parsed in dot-decimal form.
                        double vlrUnitAux = Double.parseDouble(editVlrUnitProdPedItem.getText().toString().replace(".", "").replace(",", "."));
                        double vlrTBI = Double.parseDouble(editVlrTabProdPedItem.getText().toString().replace(".", "").replace(",", "."));

                        // Only a changed unit price recalculates the D/A.
                        if (vlUnitItem != vlrUnitAux) {

                            // A unit price above the table price becomes a surcharge of the
                            // difference.
                            if (vlrUnitAux > vlrTBI) {
                                spnDescAcresProdPedItem.setSelection(1);
                                // The difference is written as the D/A amount and value mode
                                // derives the percentage.
                                String vlrDescAcresAux = String.valueOf(vlrUnitAux - vlrTBI);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else if (vlrUnitAux < vlrTBI) {
                                // A unit price below the table price becomes a discount of the
                                // difference.
                                spnDescAcresProdPedItem.setSelection(0);
                                String vlrDescAcresAux = String.valueOf(vlrTBI - vlrUnitAux);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            } else {
                                // Equal prices: surcharge spinner with a zero amount, which the
                                // calculation turns into "0%".
                                spnDescAcresProdPedItem.setSelection(1);
                                String vlrDescAcresAux = String.valueOf(0);
                                editVlrDescAcresProdPedItem.setText(vlrDescAcresAux);
                                testePV = "V";
                                calculaPercDescAcresItem();
                            }
                        }
                    }
                }
            }
        });

        //LISTENERS DE FOCUS DOS BOTÕES
        btnGravarAlterarItem.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the save button hides the keyboard and checks the prices.
            if(hasFocus){

                // hideSoftInputFromWindow closes the on-screen keyboard for this window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnGravarAlterarItem.getWindowToken(), 0);

                // A missing or zero table price sends focus back to it.
                if(editVlrTabProdPedItem.getText().toString().equals("") || editVlrTabProdPedItem.getText().toString().equals("0,00")){
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR DE TABELA")
                            .setNeutralButton("OK",null).show();

                    editVlrTabProdPedItem.requestFocus();
                }

                // The same check for the net unit price.
                if(editVlrUnitProdPedItem.getText().toString().equals("") || editVlrUnitProdPedItem.getText().toString().equals("0,00")){
                    builderQtdVir.setCancelable(false).setMessage("INFORME O VALOR UNITÁRIO")
                            .setNeutralButton("OK",null).show();

                    editVlrUnitProdPedItem.requestFocus();
                }
            }
        });

        // Focusing the finish button only hides the keyboard.
        btnFinalizarPed.setOnFocusChangeListener((v, hasFocus) -> {

            // No validation happens here; btnFinalizarPed_click checks the fields.
            if(hasFocus){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnFinalizarPed.getWindowToken(), 0);
            }

        });
    }

    /*
     * Metodo que configura o conteudo do spinner.
     */
    public void spinnerTabPreco() {
		
		// Builds the eight price-table labels for this seller and installs the listener that
		// confirms table changes. A table shows its description only when the seller may use it
		// and its expiry is after today; other tables keep just "N - ".
		try {
			// The handle is closed after both cursors are read.
			db = BaseDAO.abreBanco();
			
			// The seller code is read again from the intent.
			String codVend = getIntent().getStringExtra("codVendA");
			// A non-numeric code throws here and the spinner is left unfilled.
			int cod = Integer.parseInt(codVend);
			
			// CARREGA O CONTEUDO DO SPINNER.
			ArrayList<String> labels = new ArrayList<String>();
			
			// The seller row holds one S/N flag per table.
			Cursor cursorVend = db.rawQuery("select * from vendedores where " +
					"cod_vendedor = " + cod + "", null);
			// Without a seller row no labels are added.
			if (cursorVend.moveToFirst()) {
				// VERIFICAR QUAIS TABELAS O VENDEDOR PODE UTILIZAR.
				tabVend1 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_1"));
				// The other seven flags are read the same way.
				tabVend2 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_2"));
				tabVend3 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_3"));
				tabVend4 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_4"));
				tabVend5 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_5"));
				tabVend6 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_6"));
				tabVend7 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_7"));
				tabVend8 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_8"));
				
				// parametros_estoque holds the description and expiry of each table.
				Cursor cursorPara = db.rawQuery("select * from " +
					"parametros_estoque", null);
				// Its first row is used.
				cursorPara.moveToFirst();
				
				// Each table block adds exactly one label when parsing succeeds, so position p
				// holds table p+1, which setTabela relies on.
				if(tabVend1.equals("S")){
					
					// The expiry text is parsed with the yyyy-MM-dd formatter.
					Date dateE = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_1")));
					
					// A non-null date is compared with today.
					if (dateE != null) {
						// after() is strict, so a table whose expiry equals date keeps only its
						// number, as a forbidden one does.
						if (dateE.after(date)) {
							
							// A usable table gets its description.
							descrTab1 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_1"));
							
							// Label format "1 - description".
							labels.add("1 - " + descrTab1);
						}else
							labels.add("1 - ");
					}
				}else
					labels.add("1 - ");
				
				// Tables 2 to 8 follow the same pattern.
				if(tabVend2.equals("S")){
					
					Date dateF = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_2")));
					
					if (dateF != null) {
						if (dateF.after(date)) {
							
							descrTab2 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_2"));
							
							labels.add("2 - " + descrTab2);
						}else
							labels.add("2 - ");
					}
				}else
					labels.add("2 - ");
				
				if(tabVend3.equals("S")){
					
					Date dateG = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_3")));
					
					if (dateG != null) {
						if (dateG.after(date)) {
							
							descrTab3 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_3"));
							
							labels.add("3 - " + descrTab3);
						}else
							labels.add("3 - ");
					}
				}else
					labels.add("3 - ");
				
				if(tabVend4.equals("S")){
					
					Date dateH = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_4")));
					
					if (dateH != null) {
						if (dateH.after(date)) {
							
							descrTab4 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_4"));
							
							labels.add("4 - " + descrTab4);
						}else
							labels.add("4 - ");
					}
				}else
					labels.add("4 - ");
				
				if(tabVend5.equals("S")){
					
					Date dateI = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_5")));
					
					if (dateI != null) {
						if (dateI.after(date)) {
							
							descrTab5 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_5"));
							
							labels.add("5 - " + descrTab5);
						}else
							labels.add("5 - ");
					}
				}else
					labels.add("5 - ");
				
				if(tabVend6.equals("S")){
					
					Date dateJ = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_6")));
					
					if (dateJ != null) {
						if (dateJ.after(date)) {
							
							descrTab6 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_6"));
							
							labels.add("6 - " + descrTab6);
						}else
							labels.add("6 - ");
					}
				}else
					labels.add("6 - ");
				
				if(tabVend7.equals("S")){
					
					Date dateK = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_7")));
					
					if (dateK != null) {
						if (dateK.after(date)) {
							
							descrTab7 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_7"));
							
							labels.add("7 - " + descrTab7);
						}else
							labels.add("7 - ");
					}
				}else
					labels.add("7 - ");
				
				if(tabVend8.equals("S")){
					
					Date dateL = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_8")));
					
					if (dateL != null) {
						if (dateL.after(date)) {
							
							descrTab8 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_8"));
							
							labels.add("8 - " + descrTab8);
						}else
							labels.add("8 - ");
					}
				}else
					labels.add("8 - ");
				
				// The parameters cursor is closed inside the seller branch where it was opened.
				cursorPara.close();
			}
			// The seller cursor and handle are closed before the adapter is set.
			cursorVend.close();
			db.close();
	 
			// CRIANDO A DATAADAPTER PARA SETAR O CONTEUDO DO SPINNER.
			ArrayAdapter<String> dataAdapter;
			// The labels back a plain spinner adapter.
			dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, labels);
	 
			// DROP DOWN LAYOUT STYLE.
			dataAdapter.setDropDownViewResource
			(android.R.layout.simple_spinner_dropdown_item);
	 
			// ATTACHING DATAADAPTER TO SPINNER.
			spnTabPrecoProdPed.setAdapter(dataAdapter);	
			
			// The default table is selected, which also records positionSpinner.
			setTabela(tabelaPadrao);
			// Table changes go through this listener, replacing the activity's empty one.
			spnTabPrecoProdPed.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
			   // contTab counts selection events: when it is 1 the event is ignored, and it is
			   // raised after each event.
			   @Override
			public void onItemSelected(final AdapterView<?> arg0, 
					final View arg1,
				   final int arg2, final long arg3) {
				   
				   // VERIFICA A MUDANCA DE TABELA DE PRECO.
				   if (contTab==1) {
					
				   }else {
					   // Focus returns to the product code.
					   editCodProdPed.requestFocus();
					   
					   // SE TEXTSPINNER TIVER O TAMANHO MENOR QUE 5, SIGNIFICA QUE
					   // O VENDEDOR NAO TEM ACESSO A TABELA.
					   textSpinner = arg0.getItemAtPosition(arg2).toString();
					   // A forbidden or expired table is labelled "N - ", which is 4 characters. A usable
					   // table always has text after the dash.
					   if (textSpinner.length()<5) {
						   
						   
						   // A forbidden table puts the spinner back on the last accepted
						   // position.
						   spnTabPrecoProdPed.setSelection(positionSpinner);
						   
						   // contTab 0 is raised to 1 at the end, so the event caused by the
						   // revert is ignored.
						   contTab = 0;
						   
						   // MENSAGEM DE ERRO.
						   builderT.setCancelable(false)
					    	.setMessage("VENDEDOR SEM PERMISSÃO PARA UTILIZAR" +
					    			" A TABELA")
					    	.setNeutralButton("OK", null).show();
					   }else {
					   // The confirmation is asked only in the normal state; otherwise the flags
					   // are reset and nothing else happens.
					   if (abriuimp.equals("N") && testTabela.equals("S")) {
					    // Sim keeps the new table and reloads the price.
					    builderTab.setPositiveButton("Sim", 
			    			  (dialog14, which) -> {
			    		// alertTab is the dialog built below.
			    		alertTab.dismiss();
			    		
			    		// SALVA O SPINNER SELECIONADO.
			    		positionSpinner= spnTabPrecoProdPed.
			    				getSelectedItemPosition();
			    		
			    		// The label is read again from the clicked position.
			    		textSpinner = arg0.getItemAtPosition(arg2).toString();
			    		// The table number comes from the label's first character, not the spinner
			    		// position. This only works for single-digit tables 1 to 8.
			    		int newArgum2 = Integer.parseInt
			    				(textSpinner.substring(0, 1));
			    		
			    		// contTab 0 lets the next selection event be processed.
			    		contTab = 0;
			    		// modificaTab reloads the item's price from the new table.
			    		modificaTab(newArgum2);
					   })
					   .setTitle("DESEJA REALMENTE ALTERAR A TABELA ?")
					   .setNegativeButton("Não", 
							   (dialog15, which) -> {
						   // Não puts the spinner back without reloading.
						   alertTab.dismiss();
						   
						   // VOLTA O SPINNER PARA A POSICAO ORIGINAL.
						   spnTabPrecoProdPed.setSelection(positionSpinner);
						   // contTab 1 makes the revert's own event be ignored.
						   contTab = 1;
					   });
				  
					   // The dialog is built and shown on each accepted-looking change.
					   alertTab = builderTab.create();
					   alertTab.show();
					   }else {
						   // After one skipped confirmation both flags return to their defaults.
						   abriuimp = "N";
						   testTabela = "S";
					   }}
				   }
				   // Raised after every event.
				   contTab++;
				   
			   }
	 
			   // No selection needs no action.
			   @Override
			public void onNothingSelected(final AdapterView<?> arg0) {
				   
			   }
			});
	} catch (Exception e) {
		e.printStackTrace();
	}}
    
    /*
     * Metodo que atualiza o valor do produto conforme a tabela de preco escolhida.
     */
    public void modificaTab(final int newArgum2) {
    	
  	   	// Reloads the table price of the current product for table newArgum2 (1 to 8) and copies
  	   	// it to the unit price.
  	   	db = BaseDAO.abreBanco();
		
		// Without a product nothing is reloaded.
		String prodCod = editCodProdPed.getText().toString();
		// Stays 0 for a table number outside 1 to 8.
		double vlrTab=0;
		
		// VERIFICA SE O CODIGO DO PRODUTO NAO ESTA EM BRANCO.
		if (!prodCod.equals("")) {
			// VERIFICA SE O PRODUTO FOI AUTOCOMPLETADO.
			Cursor cursorProd;
			// The code column follows prodAut.
			if (prodAut.equals("S")) {
		    	cursorProd = db.rawQuery("select * from produto " +
					"where cod_produto = ?", new String[]{prodCod});
			}else {
		    	cursorProd = db.rawQuery("select * from produto " +
					"where cod_produtoinfo = ?", new String[]{prodCod});
			}
			// VERIFICA SE EXISTE ALGUM PRODUTO.
			if (cursorProd.moveToFirst()) {
				// SETA OS VALORES ENVIADO RESPECTIVAMENTE AOS CAMPOS.
				
				if (newArgum2==1) {
					 // Each branch reads the price column of the chosen table.
					 vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_1"));
				}else if (newArgum2==2) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_2"));
				}else if (newArgum2==3) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_3"));
				}else if (newArgum2==4) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_4"));
				}else if (newArgum2==5) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_5"));
				}else if (newArgum2==6) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_6"));
				}else if (newArgum2==7) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_7"));
				}else if (newArgum2==8) {
					vlrTab = cursorProd.getDouble(cursorProd.
					 		getColumnIndexOrThrow("valor_tabela_8"));
				}
				
				// VERIFICA SE A DESCRICAO NAO ESTA EM BRANCO.
				if (editDescrProdPed.getText().toString().equals("")) {
					// With no description the prices are set to zero.
					editVlrTabProdPedItem.setText(R.string.txtZero);
					editVlrUnitProdPedItem.setText(R.string.txtZero);
				}else {
					// FORMATA O VALOR TABELA.
					formatVlrTab(vlrTab);
				}	
				// textSpinner is cleared after use.
				textSpinner = "";
			}
			// The product cursor is closed inside the code check.
			cursorProd.close();
		}
    	// Closes the handle in both cases.
    	db.close();
    }
    
    /*
     *  Metodo
     *  que configura a tabela padrao.
     */
    public void setTabela(final int tabPadrao) {
	   // Table n selects position n−1 and records it; a value outside 1 to 8 leaves the spinner
	   // and positionSpinner unchanged.
	   if(tabPadrao==1) {
		   spnTabPrecoProdPed.setSelection(0);
		   positionSpinner = 0;
	   }
	   else if (tabPadrao==2) {
		   spnTabPrecoProdPed.setSelection(1);
		   positionSpinner = 1;
	   }
	   else if (tabPadrao==3) {
		   spnTabPrecoProdPed.setSelection(2);
		   positionSpinner = 2;
	   }
	   else if (tabPadrao==4) {
		   spnTabPrecoProdPed.setSelection(3);
		   positionSpinner = 3;
	   }
	   else if (tabPadrao==5) {
		   spnTabPrecoProdPed.setSelection(4);
		   positionSpinner = 4;
	   }
	   else if (tabPadrao==6) {
		   spnTabPrecoProdPed.setSelection(5);
		   positionSpinner = 5;
	   }
	   else if (tabPadrao==7) {
		   spnTabPrecoProdPed.setSelection(6);
		   positionSpinner = 6;
	   }
	   else if (tabPadrao==8) {
		   spnTabPrecoProdPed.setSelection(7);
		   positionSpinner = 7;
	   }
   }

    /**
     * Fills the item from the product table after a code or description is entered: checks that
     * the product is active and priced, refuses duplicates when configured, fills unit, packaging
     * or type and stock, then loads the price from the selected table if it has not expired.
     */
    public void preencheCamposRefProd() {
        // Cursors are declared here so each branch can close its own.
        Cursor cursorBuscaProdutoInfo = null;
        Cursor cursorVerificaProdutoDuplicado = null, c = null, cE = null;
        // Lookup errors are only logged.
        try {
            // The code takes precedence; the description is used only when the code is empty.
            if (!editCodProdPed.getText().toString().equals("")) {

                // Opened for the code lookup.
                db = BaseDAO.abreBanco();

                // The code as typed.
                String bPrd = editCodProdPed.getText().toString();

                // The code column follows prodAut.
                if ((prodAut).equals("S")) {

                    // Only active products priced in at least one table are accepted.
                    cursorBuscaProdutoInfo = db
                            .rawQuery("select cod_produto, descricao_pro, unidade_pro,"
                                    + " qtde_emb_saida, embalagem_pro, saldoest,"
                                    + " descricao_tip from produto where cod_produto = ?"
                                    + " and situacao_inf = 'A' and"
                                    + " (valor_tabela_1 > 0  or valor_tabela_2 > 0"
                                    + " or valor_tabela_3 > 0 or valor_tabela_4 > 0"
                                    + "  or valor_tabela_5 > 0 or valor_tabela_6 > 0"
                                    + " or valor_tabela_7 > 0  or valor_tabela_8 > 0) ",
                                    new String[] { bPrd });

                } else {

                    // Same filter through cod_produtoinfo.
                    cursorBuscaProdutoInfo = db
                            .rawQuery("select cod_produto, descricao_pro, unidade_pro,"
                                    + " qtde_emb_saida, embalagem_pro, saldoest,"
                                    + " descricao_tip from produto where cod_produtoinfo = ?"
                                    + " and situacao_inf = 'A'and"
                                    + " (valor_tabela_1 > 0  or valor_tabela_2 > 0 or"
                                    + " valor_tabela_3 > 0 or valor_tabela_4 > 0  or"
                                    + " valor_tabela_5 > 0 or valor_tabela_6 > 0 or"
                                    + " valor_tabela_7 > 0  or valor_tabela_8 > 0) ",
                                    new String[] { bPrd });

                }

                // Not found: clears the item and alerts.
                if (cursorBuscaProdutoInfo.getCount() == 0) {
                    cursorBuscaProdutoInfo.close();
                    db.close();

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK", null).show();

                    // limpaCamposProd clears every item field.
                    limpaCamposProd();

                    return;

                } else {

                    // First matching product.
                    cursorBuscaProdutoInfo.moveToFirst();

                    // The internal code for the duplicate and stock checks.
                    long prod = cursorBuscaProdutoInfo
                            .getLong(cursorBuscaProdutoInfo
                                    .getColumnIndexOrThrow("cod_produto"));

                    // The quote number on screen; empty means no header yet, so no duplicate is
                    // possible.
                    String bOrcSimp = editNumPed.getText().toString();

                    // Duplicate check only with the rule on and a quote already created.
                    if (bloqProdDupli.equals("S")
                            && !bOrcSimp.equals("")) {

                        // Both values are bound as arguments.
                        cursorVerificaProdutoDuplicado = db.rawQuery(
                                "select cod_produto from orcamento_simples_itens "
                                        + "where cod_orcamento = ?"
                                        + " and cod_produto = ?",
                                new String[] { bOrcSimp, String.valueOf(prod) });

                        // A duplicate opens the edit-or-delete dialog; cursors and handle are
                        // closed first.
                        if (cursorVerificaProdutoDuplicado.getCount() > 0) {

                            cursorVerificaProdutoDuplicado.close();
                            cursorBuscaProdutoInfo.close();
                            db.close();
                            // prodRepetido opens dialogs that may load or delete the existing
                            // item.
                            prodRepetido(prod);

                            return;

                        } else {

                            // Product details are read for the fields.
                            String bDescr = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("descricao_pro"));

                            String bUnid = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("unidade_pro"));

                            double bQtdM;

                            bQtdM = cursorBuscaProdutoInfo
                                    .getDouble(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("qtde_emb_saida"));

                            String bEmbl = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("embalagem_pro"));

                            String bPraz = cursorBuscaProdutoInfo
                                    .getString(cursorBuscaProdutoInfo
                                            .getColumnIndexOrThrow("descricao_tip"));

                            // Description and unit fill their fields.
                            editDescrProdPed.setText(bDescr);
                            editUndProdPed.setText(bUnid);

                            // qtdeEmbM is the packaging quantity for calculoQtde.
                            qtdeEmbM = bQtdM;

                            // Packaging grid: packaging quantity and name are shown.
                            if (gridProd.equals("E")) {

                                // With stock on, the stock is also queried, unless consEst is "N".
                                if (buscaEst.equals("S")) {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                    // consEst "N" while a search result fills the fields.
                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                }

                            } else if (gridProd.equals("T")) {

                                // Type grid: the product type goes into the type field.
                                if (buscaEst.equals("S")) {

                                    // The type description from descricao_tip.
                                    editQtdEmbOrTip.setText(bPraz);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    editQtdEmbOrTip.setText(bPraz);

                                }

                            } else {

                                // Any other grid shows only the stock.
                                if (buscaEst.equals("S") && consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            }

                        }

                        // The duplicate cursor is closed after the non-duplicate path.
                        cursorVerificaProdutoDuplicado
                                .close();

                    } else {


                        // Without the duplicate rule the same fields are filled.
                        String bDescr = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("descricao_pro"));

                        String bUnid = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("unidade_pro"));

                        double bQtdM;

                        bQtdM = cursorBuscaProdutoInfo
                                .getDouble(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("qtde_emb_saida"));

                        String bEmbl = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("embalagem_pro"));

                        String bPraz = cursorBuscaProdutoInfo
                                .getString(cursorBuscaProdutoInfo
                                        .getColumnIndexOrThrow("descricao_tip"));

                        editDescrProdPed.setText(bDescr);
                        editUndProdPed.setText(bUnid);

                        qtdeEmbM = bQtdM;

                        if (gridProd.equals("E")) {

                            if (buscaEst.equals("S")) {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                            }

                        } else if (gridProd.equals("T")) {

                            if (buscaEst.equals("S")) {

                                editQtdEmbOrTip.setText(bPraz);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                editQtdEmbOrTip.setText(bPraz);

                            }

                        } else {

                            if (buscaEst.equals("S") && consEst.equals("S")) {

                                verificaConexao(prod);

                            }

                        }

                    }
                }



                // Closes the code-path cursor and handle.
                cursorBuscaProdutoInfo.close();
                db.close();

            } else {

                // Description path: the code is filled from the product.
                db = BaseDAO.abreBanco();

                String bDescProd = editDescrProdPed.getText().toString();

                // Exact description match with the same active-and-priced filter.
                Cursor cProdDesc = db
                        .rawQuery("select cod_produto, cod_produtoinfo, unidade_pro,"
                                + " qtde_emb_saida, embalagem_pro, saldoest,"
                                + " descricao_tip from produto where descricao_pro = ?"
                                + " and situacao_inf =  'A' and"
                                + " (valor_tabela_1 > 0 or valor_tabela_2 > 0 or"
                                + " valor_tabela_3 > 0 or valor_tabela_4 > 0  or"
                                + " valor_tabela_5 > 0 or valor_tabela_6 > 0 or"
                                + " valor_tabela_7 > 0 or valor_tabela_8 > 0) ",
                                new String[] { bDescProd });

                // Not found: clears the item and alerts.
                if (cProdDesc.getCount() == 0) {
                    cProdDesc.close();
                    db.close();

                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage("PRODUTO NÃO LOCALIZADO")
                            .setNeutralButton("OK", null).show();

                    limpaCamposProd();

                    return;

                } else {

                    // First product with that description.
                    cProdDesc.moveToFirst();

                    String codOrCtInf;

                    // The code shown follows prodAut.
                    if (prodAut.equals("S")) {

                        codOrCtInf = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("cod_produto"));

                    } else {

                        codOrCtInf = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("cod_produtoinfo"));

                    }

                    // Internal code for the duplicate and stock checks.
                    long prod = cProdDesc.getLong(cProdDesc.getColumnIndexOrThrow("cod_produto"));

                    // Duplicate rule applies even without a quote number here.
                    if (bloqProdDupli.equals("S")) {


                        // The duplicate query compares within codOrcGravar.
                        cursorVerificaProdutoDuplicado = db
                                .rawQuery("select cod_produto from orcamento_simples_itens "
                                        + "where cod_produto = '"
                                        + prod
                                        + "' and cod_orcamento = "
                                        + codOrcGravar, null);

                        // A duplicate opens prodRepetido.
                        if (cursorVerificaProdutoDuplicado.getCount() > 0) {

                            // The fields below are not filled in that case.
                            prodRepetido(prod);

                        } else {
                            String bUnid = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("unidade_pro"));

                            double bQtdM;

                            bQtdM = cProdDesc
                                    .getDouble(cProdDesc
                                            .getColumnIndexOrThrow("qtde_emb_saida"));

                            String bEmbl = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("embalagem_pro"));

                            String bPraz = cProdDesc
                                    .getString(cProdDesc
                                            .getColumnIndexOrThrow("descricao_tip"));

                            // The code field is filled from the product.
                            editCodProdPed.setText(codOrCtInf);
                            editUndProdPed.setText(bUnid);

                            qtdeEmbM = bQtdM;

                            if (gridProd.equals("E")) {

                                if (buscaEst.equals("S")) {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                    editQtdEmbOrTip.setText(bQtEm);
                                    editEmbalagem.setText(bEmbl);

                                }

                            } else if (gridProd.equals("T")) {

                                if (buscaEst.equals("S")) {

                                    editQtdEmbOrTip.setText(bPraz);

                                    if (consEst.equals("S")) {

                                        verificaConexao(prod);

                                    }

                                } else {

                                    editQtdEmbOrTip.setText(bPraz);

                                }

                            } else {

                                if (buscaEst.equals("S") && consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            }
                        }
                        // Closed after either outcome.
                        cursorVerificaProdutoDuplicado.close();

                    } else {

                        String bUnid = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("unidade_pro"));

                        double bQtdM;

                        bQtdM = cProdDesc
                                .getDouble(cProdDesc
                                        .getColumnIndexOrThrow("qtde_emb_saida"));

                        String bEmbl = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("embalagem_pro"));

                        String bPraz = cProdDesc
                                .getString(cProdDesc
                                        .getColumnIndexOrThrow("descricao_tip"));

                        // Same filling without the duplicate rule.
                        editCodProdPed.setText(codOrCtInf);
                        editUndProdPed.setText(bUnid);

                        qtdeEmbM = bQtdM;

                        if (gridProd.equals("E")) {

                            if (buscaEst.equals("S")) {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                String bQtEm = FormatarDataValores.formatVlrCPonto(bQtdM);

                                editQtdEmbOrTip.setText(bQtEm);
                                editEmbalagem.setText(bEmbl);

                            }

                        } else if (gridProd.equals("T")) {

                            if (buscaEst.equals("S")) {

                                editQtdEmbOrTip.setText(bPraz);

                                if (consEst.equals("S")) {

                                    verificaConexao(prod);

                                }

                            } else {

                                editQtdEmbOrTip.setText(bPraz);

                            }

                        } else {

                            if (buscaEst.equals("S") && consEst.equals("S")) {

                                verificaConexao(prod);

                            }

                        }
                    }
                }
                // Closes the description-path cursor and handle.
                cProdDesc.close();
                db.close();
            }

            // Second phase: price from the selected table.
            db = BaseDAO.abreBanco();

            // The code now on screen, filled by either path.
            String codProd = editCodProdPed.getText().toString();

            // The code column follows prodAut.
            if (prodAut.equals("S")) {

                c = db.rawQuery("select * from produto where cod_produto = ?",
                        new String[] { codProd });

            } else {

                c = db.rawQuery(
                        "select * from produto where cod_produtoinfo = ?",
                        new String[] { codProd });

            }

            // parametros_estoque holds the expiry date of each table.
            cE = db.rawQuery("select * from parametros_estoque", null);

            cE.moveToFirst();

            // Nothing more is done when the product is not found.
            if (c.moveToFirst()) {
                // The first character of the spinner item is the price table number (1 to 8)
                String nmTabPecoProd = spnTabPrecoProdPed.getSelectedItem().toString();

                // textSpinner is the selected table label.
                textSpinner = nmTabPecoProd;
                // The table digit picks the expiry and price columns.
                int str = Integer.parseInt(textSpinner.substring(0, 1));

                // Each table number has its own block.
                if (str == 1) {

                    Date databaseDateTabela1;

                    try {
                        // The expiry text is parsed as yyyy-MM-dd.
                        databaseDateTabela1 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_1")));

                        if (databaseDateTabela1 != null) {

                            // Only a table expiring after today gives its price.
                            if (databaseDateTabela1.after(date)) {

                                // The price of table 1 fills table and unit prices.
                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_1"));

                                formatVlrTab(bVTabSP);


                            } else {

                                // An expired table leaves the prices as they were and alerts.
                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged.
                        e.printStackTrace();
                    }

                } else if (str == 2) {

                    // Tables 2 to 8 repeat the same steps with their own columns.
                    Date databaseDateTabela2;

                    try {

                        databaseDateTabela2 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_2")));

                        if (databaseDateTabela2 != null) {

                            if (databaseDateTabela2.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_2"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 3) {

                    Date databaseDateTabela3;
                    try {
                        databaseDateTabela3 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_3")));

                        if (databaseDateTabela3 != null) {

                            if (databaseDateTabela3.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_3"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }

                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                } else if (str == 4) {

                    Date databaseDateTabela4;
                    try {

                        databaseDateTabela4 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_4")));

                        if (databaseDateTabela4 != null) {

                            if (databaseDateTabela4.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_4"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 5) {

                    Date databaseDateTabela5;

                    try {
                        databaseDateTabela5 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_5")));

                        if (databaseDateTabela5 != null) {

                            if (databaseDateTabela5.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_5"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 6) {

                    Date databaseDateTabela6;
                    try {
                        databaseDateTabela6 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_6")));

                        if (databaseDateTabela6 != null) {

                            if (databaseDateTabela6.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_6"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 7) {

                    Date databaseDateTabela7;
                    try {
                        databaseDateTabela7 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_7")));

                        if (databaseDateTabela7 != null) {

                            if (databaseDateTabela7.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_7"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (str == 8) {

                    Date databaseDateTabela8;
                    try {
                        databaseDateTabela8 = formatter.parse(cE
                                .getString(cE
                                        .getColumnIndexOrThrow("vencimento_tabela_8")));

                        if (databaseDateTabela8 != null) {

                            if (databaseDateTabela8.after(date)) {

                                double bVTabSP = c.getDouble(c
                                        .getColumnIndexOrThrow("valor_tabela_8"));

                                formatVlrTab(bVTabSP);


                            } else {

                                builderTE
                                        .setCancelable(false)
                                        .setMessage("TABELA COM DATA EXPIRADA");
                                builderTE.setNeutralButton("OK", null).show();



                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // textSpinner is cleared after use.
                textSpinner = "";

                // Closes the cursors and the handle of the price phase.
                cE.close();
                c.close();
                db.close();

            }
        } catch (Exception e) {

            // Errors are logged and leave the fields as far as they were filled.
            e.printStackTrace();
        }

    }

    /**
     * Handles a product already in the quote: a first dialog asks whether to act on it, and a
     * second offers to edit it (recuperaInfo) or delete it (removeItem). Não clears the entry.
     */
    public void prodRepetido(long codProd) {
        // builderMsg is reused with its buttons set again here.
        alertMsg = builderMsg.setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alertMsg.dismiss();
            // The second dialog is built when the first is accepted.
            alertCod = builderCod.setCancelable(false).setPositiveButton("Alterar", (dialog1, id1) -> {
                alertCod.dismiss();
                // The item's sequence is looked up by product and quote.
                db= BaseDAO.abreBanco();
                // The first matching row gives the sequence.
                Cursor cursorCdProd = db.rawQuery("select sequen_iorc from orcamento_simples_itens where cod_produto = '" + codProd + "' and cod_orcamento = " + codOrcGravar, null);
                cursorCdProd.moveToFirst();
                String sequen = cursorCdProd.getString(cursorCdProd.getColumnIndexOrThrow("sequen_iorc"));
                cursorCdProd.close();
                db.close();
                // Loads the item for editing.
                recuperaInfo(sequen);
            }).setTitle("ALTERAR OU EXCLUIR PRODUTO ?").setNegativeButton("Excluir", (dialog1, id1) -> {
                alertCod.dismiss();
                db= BaseDAO.abreBanco();
                Cursor cursorCdProd = db.rawQuery("select sequen_iorc from orcamento_simples_itens where cod_produto = '" + codProd + "' and cod_orcamento = " + codOrcGravar, null);
                cursorCdProd.moveToFirst();
                String sequen = cursorCdProd.getString(cursorCdProd.getColumnIndexOrThrow("sequen_iorc"));
                cursorCdProd.close();
                db.close();
                // Deletes the item and rebuilds the list.
                removeItem(sequen);
                // Clears the entry after the delete.
                btnCancelarItem_click(null);
            }).create();
            alertCod.show();
        }).setTitle("PRODUTO LANÇADO! DESEJA ALTERAR OU EXCLUIR ?").setNegativeButton("Não", (dialog, id) -> {
            // Refusing clears the entry so another product can be chosen.
            alertMsg.dismiss();
            btnCancelarItem_click(null);
        }).create();
        // Shows the first dialog.
        alertMsg.show();
    }

    /**
     * Returns today's weekday as "1" (Monday) to "7" (Sunday), the numbering descricDiaSemana
     * uses.
     */
    public String diaDaSemana() {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        int diaSemana = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (diaSemana) {
            // Sunday (1) becomes 7.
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
            // Outside 1 to 7 an empty string is returned.
            default:
                return "";
        }
        return String.valueOf(diaSemana);
    }

    /**
     * An empty argument sets diaS to "" (no route day). Integer.parseInt throws on a non-numeric
     * argument, so callers must otherwise pass digits.
     * "8" sets only diaS and keeps the previous descricDiaSemana. Zero, negatives and numbers
     * above 8 leave both fields unchanged.
     */
    public void descricDiaSemana(String diaSemana) {
        // An empty route day sets diaS to "".
        if (diaSemana.equals("")) {
            diaS = "";
        } else if (Integer.parseInt(diaSemana) > 0) {
            // "1" to "7" set the weekday name and diaS; "8" sets only diaS.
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

    /**
     * Opens the sale-form lookup dialog.
     */
    public void imgBtnConsultFVendPed_click(View view) {
        consultaFormVend();
    }

    /**
     * Opens the payment-condition lookup dialog.
     */
    public void imgBtnConsulCondPgtoPed_click(View view) {
        consultaCondPgto();
    }

    /**
     * Lists every payment type as "code | description"; tapping a row fills both fields and moves
     * on to the payment condition.
     */
    public void consultaFormVend() {
        // The list starts empty on each opening.
        itensFormVend.clear();
        final Dialog dialog = new Dialog(OrcamentoSimplesUI.this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA FORMA DA VENDA");
        Button btnSairCons = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView listConsulta = (ListView) dialog.findViewById(R.id.listDialog);
        db= BaseDAO.abreBanco();
        // Every row of tipo_pagto is listed.
        Cursor cursorFormVend = db.rawQuery("select * from tipo_pagto", null);
        //executa a query
        if (cursorFormVend.moveToFirst()) {
            // The adapter is rebuilt after each row.
            while (!cursorFormVend.isAfterLast()) {
                String tipoPgto = cursorFormVend.getString(cursorFormVend.getColumnIndexOrThrow("tipopagto"));
                String descr = cursorFormVend.getString(cursorFormVend.getColumnIndexOrThrow("descricao"));
                Map<String, String> item = new HashMap<String, String>(2);
                item.put("campo1", tipoPgto + " | " + descr);
                itensFormVend.add(item);
                // One text view per row.
                adapter = new SimpleAdapter(OrcamentoSimplesUI.this, itensFormVend, R.layout.row_consulta_dialog, new String[]{"campo1"}, new int[]{R.id.txtListDialog});
                listConsulta.setAdapter(adapter);
                cursorFormVend.moveToNext();
            }
            cursorFormVend.close();
        }
        db.close();
        // A tap parses the row text.
        listConsulta.setOnItemClickListener((parent, view1, position, id) -> {
            TextView txtListDialog = (TextView) view1.findViewById(R.id.txtListDialog);
            String codFormVend = txtListDialog.getText().toString();
            // The code is the text before the first "| ": "7 | A VISTA" gives "7".
            codFormVend = codFormVend.substring(0, codFormVend.indexOf("| ")).trim();
            String descrFormVend = txtListDialog.getText().toString();
            // The description follows the last "| ", trimmed: "A VISTA".
            descrFormVend = descrFormVend.substring(descrFormVend.lastIndexOf("| ") + 1).trim();
            editCodFormVendPed.setText(codFormVend);
            editDescrFormVendPed.setText(descrFormVend);
            // Focus moves on to the payment condition.
            editDescrCondPgtoPed.requestFocus();
            dialog.dismiss();
        });
        // Sair closes the dialog.
        btnSairCons.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same dialog for active payment conditions.
     */
    public void consultaCondPgto() {
        itensCondPgto.clear();
        final Dialog dialog = new Dialog(OrcamentoSimplesUI.this);
        dialog.setContentView(R.layout.consulta_dialog);
        dialog.setTitle("CONSULTA CONDIÇÃO PAGTO");
        Button btnSairCons = (Button) dialog.findViewById(R.id.btnSairDialog);
        ListView listConsulta = (ListView) dialog.findViewById(R.id.listDialog);
        db= BaseDAO.abreBanco();
        // Only active conditions are listed.
        Cursor cursorCondPgto = db.rawQuery("select * from condicaopgto where situacao = 'A'", null);
        //executa a query
        if (cursorCondPgto.moveToFirst()) {
            while (!cursorCondPgto.isAfterLast()) {
                String codPgto = cursorCondPgto.getString(cursorCondPgto.getColumnIndexOrThrow("cod_condpgto"));
                String descr = cursorCondPgto.getString(cursorCondPgto.getColumnIndexOrThrow("descricao"));
                Map<String, String> item = new HashMap<String, String>(2);
                item.put("campo1", codPgto + " | " + descr);
                itensCondPgto.add(item);
                // The adapter is rebuilt after each row.
                adapter = new SimpleAdapter(OrcamentoSimplesUI.this, itensCondPgto, R.layout.row_consulta_dialog, new String[]{"campo1"}, new int[]{R.id.txtListDialog});
                listConsulta.setAdapter(adapter);
                cursorCondPgto.moveToNext();
            }
            cursorCondPgto.close();
        }
        db.close();
        // A tap fills both fields from the row text.
        listConsulta.setOnItemClickListener((parent, view1, position, id) -> {
            TextView txtListDialog = (TextView) view1.findViewById(R.id.txtListDialog);
            String codCondPgto = txtListDialog.getText().toString();
            // The code is the text before the first "| ".
            codCondPgto = codCondPgto.substring(0, codCondPgto.indexOf("| ")).trim();
            String descrCondPgto = txtListDialog.getText().toString();
            descrCondPgto = descrCondPgto.substring(descrCondPgto.lastIndexOf("| ") + 1).trim();
            editCodCondPgtoPed.setText(codCondPgto);
            editDescrCondPgtoPed.setText(descrCondPgto);
            // Focus stays on the condition with the cursor at the end.
            editDescrCondPgtoPed.requestFocus();
            editDescrCondPgtoPed.setSelection(editDescrCondPgtoPed.getText().length());
            dialog.dismiss();
        });
        btnSairCons.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Writes the table price to both the table and unit price fields and moves to the quantity.
     */
    public void formatVlrTab(double vlrFormat) {
        // Formatted with the configured decimals.
        String valor = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormat);
        editVlrTabProdPedItem.setText(valor);
        editVlrUnitProdPedItem.setText(valor);
        // Focus on quantity continues entry.
        editQtdProdPedItem.requestFocus();
    }

    /**
     * Writes vlrFormatDAItem and vlrFormatUnitDA to the item's D/A amount and unit price fields;
     * the caller sets both fields first.
     */
    public void formatVlrDAItem() {
        String valorFormat = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatDAItem);
        String valorUnit = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFormatUnitDA);
        // "A" shows the amount as is; anything else uses the negative-symbol format.
        if (textDescAcrescItem.equals("A")) {
            editVlrDescAcresProdPedItem.setText(valorFormat);
        } else {
            editVlrDescAcresProdPedItem.setText(getString(R.string.txtSimboloNegativo, valorFormat));
        }
        // The cursor is moved to the end.
        editVlrDescAcresProdPedItem.setSelection(editVlrDescAcresProdPedItem.getText().length());
        editVlrUnitProdPedItem.setText(valorUnit);
    }

    /**
     * Writes the screen's sale total and quote D/A to the header of a reopened quote before
     * leaving.
     */
    public void updateVlrPed() {
        db= BaseDAO.abreBanco();
        // The quote number on screen.
        String codPed = editNumPed.getText().toString();
        String statement, totalAcres, percAcres, vlrTotVenda;
        //"D" grava como desconto, senão como acréscimo
        if (spnDescAcresTotalVenda.getSelectedItem().toString().equals("D")) {
            // Discount: amount, percentage and total in dot-decimal form.
            totalAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            percAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            vlrTotVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            // An empty amount stores zero for both.
            if (totalAcres.equals("")) {
                totalAcres = "0";
                percAcres = "0";
            }
            // Only the discount pair is updated.
            statement = "update orcamento_simples set total_orc = ?"
                    + ", vldesconto_orc = ?, percdesconto_orc = ? where cod_orcamento = ?";
            // An empty total is stored as "0".
            db.execSQL(statement, new Object[]{(!vlrTotVenda.equals("") ? vlrTotVenda : "0"), totalAcres, percAcres, codPed});
        } else {
            // Surcharge: the same reads.
            totalAcres = editVlrDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            percAcres = editPercDescAcresTotalVenda.getText().toString().replace(".", "").replace(",", ".").replace("%", "");
            vlrTotVenda = editTotalVenda.getText().toString().replace(".", "").replace(",", ".");
            if (totalAcres.equals("")) {
                totalAcres = "0";
                percAcres = "0";
            }
            // Only the surcharge pair is updated.
            statement = "update orcamento_simples set total_orc = ?"
                    + ", vlacrecimo_orc = ?, percacrecimo_orc = ? where cod_orcamento = ?";
            db.execSQL(statement, new Object[]{(!vlrTotVenda.equals("") ? vlrTotVenda : "0"), totalAcres, percAcres, codPed});
        }
        db.close();
    }

    /**
     * Looks for an unfinished quote of this seller, a header whose cod_cliente is 0. Found: asks
     * whether to recover it (alteraPedido) or discard it. Not found: alterarPedido decides between
     * a new quote and one passed in the intent.
     */
    public void pedidoAberto() {
        db= BaseDAO.abreBanco();
        // Any header with client 0 for this seller.
        Cursor cursorpedido = db.rawQuery("select * from orcamento_simples where cod_cliente = 0 and cod_vendedor1 = ?", new String[]{recCodVend});
        // Only the first unfinished quote is offered.
        if (cursorpedido.getCount() > 0) {
            // Recovery selects tables, so the next table change skips confirmation.
            testTabela = "N";
            cursorpedido.moveToFirst();
            String codOrc = cursorpedido.getString(cursorpedido.getColumnIndexOrThrow("cod_orcamento"));
            // Sim loads the quote for editing.
            alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
                alert.dismiss();
                // codOrcGravar takes the recovered number.
                codOrcGravar = Long.parseLong(codOrc);
                try {
                    alteraPedido();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }).setTitle("PEDIDO " + codOrc + " EM ABERTO. DESEJA FINALIZAR/RECUPERAR O PEDIDO ?").setNegativeButton("Não", (dialog, id) -> {
                // Não deletes the quote and leaves the screen.
                alert.dismiss();
                db= BaseDAO.abreBanco();
                // Header and items are both deleted.
                db.delete("orcamento_simples", "cod_orcamento=?", new String[]{codOrc});
                db.delete("orcamento_simples_itens", "cod_orcamento=?", new String[]{codOrc});
                // With tracking on, the visit row pointing to this quote is reset.
                if (utilAtend.equals("S")) {
                    String statement = "update localidade set lat_pedido = 0, long_pedido = 0, num_pedido = 0 where cod_cliente = ?"
                            + " and razao_cli = ? and num_pedido = ?";
                    db.execSQL(statement, new Object[]{getIntent().getStringExtra("codCli"),
                            getIntent().getStringExtra("razaoCli"), codOrc});
                }
                db.close();
                // The screen closes after discarding.
                finish();
            }).create();
            alert.show();
        } else {
            try {
                // No unfinished quote: new or intent-provided quote.
                alterarPedido();
            } catch (ParseException p) {
                p.printStackTrace();
            }
        }
        // Closes the lookup cursor and handle.
        cursorpedido.close();
        db.close();
    }

    /**
     * Exit button goes through the same confirmation as back.
     */
    public void imgBtnSairOrcS_click(View view) {
        onBackPressed();
    }

    /**
     * Leaves without the confirmation dialog.
     */
    public void sair() {
        // super.onBackPressed finishes the activity.
        super.onBackPressed();
    }

    /**
     * Asks before leaving. A new quote with no number leaves at once; a reopened quote is saved
     * with updateVlrPed if it still has items; a started new quote asks whether to discard it.
     */
    @Override
    public void onBackPressed() {
        // Sim decides by button label and quote number.
        alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alert.dismiss();
            String tituloBtn = btnFinalizarPed.getText().toString();
            String numPed = editNumPed.getText().toString();
            // "Finalizar" with no number means nothing was saved.
            if (tituloBtn.equals("Finalizar") && numPed.equals("")) {
                sair();
            } else {
                // A reopened quote needs at least one item.
                if (tituloBtn.equals("Alterar")) {
                    // An empty list refuses to leave.
                    if (listItensPed.getCount() == 0) {
                        builderListNull.setCancelable(false).setMessage("PRODUTO Não INFORMADO").setNeutralButton("OK", null).show();
                        editCodProdPed.requestFocus();
                    } else {
                        // The header totals are written before leaving.
                        updateVlrPed();
                        sair();
                    }
                } else {
                    // A started new quote asks to discard and then exit.
                    descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE SAIR ?";
                    testeNS = "S";
                    testeCampoPed();
                }
            }
        }).setTitle("DESEJA SAIR DA TELA ?").setNegativeButton("Não", (dialog, id) -> {
            // Não returns to the product code.
            alert.dismiss();
            editCodProdPed.requestFocus();
        }).create();
        alert.show();
    }

    /**
     * "Novo" asks to start a new quote; "Sair", set by alteraPedido, acts as back.
     */
    public void btnNovoPed_click(View view) {
        String tituloBtn = btnNovo.getText().toString();
        // contTab 1 ignores the next table event.
        contTab=1;
        // The button label chooses the behaviour.
        if (tituloBtn.equals("Novo")) {
            alert = builderN.setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
                alert.dismiss();
                String tituloBtn1 = btnFinalizarPed.getText().toString();
                String numPed = editNumPed.getText().toString();
                // A new quote with no number is simply cleared.
                if (tituloBtn1.equals("Finalizar") && numPed.equals("")) {
                    limparCamposPed();
                } else {
                    // A reopened quote is saved and left.
                    if (tituloBtn1.equals("Alterar")) {
                        updateVlrPed();
                        sair();
                    } else {
                        // A started new quote asks to discard it first.
                        descrNS = "MOVIMENTAÇÃO INICIADA! DESEJA REALMENTE INICIAR UM NOVO PEDIDO?";
                        testeNS = "N";
                        testeCampoPed();
                    }
                }
            }).setTitle("DESEJA INICIAR UM NOVO PEDIDO ?").setNegativeButton("Não", (dialog, id) -> alert.dismiss()).create();
            alert.show();
        } else {
            // "Sair" goes through the back confirmation.
            onBackPressed();
        }
    }

    /**
     * Asks with descrNS whether to discard the started quote; Sim deletes header and items and
     * clears the screen, then leaves when testeNS is "S".
     */
    public void testeCampoPed() {
        // The number is read before the dialog, since limparCamposPed clears it.
        String numPed = editNumPed.getText().toString();
        alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim", (dialog, id) -> {
            alert.dismiss();
            //exclui os itens e o cabeçalho do orçamento no banco
            db= BaseDAO.abreBanco();
            // Header and items are deleted by that number.
            db.delete("orcamento_simples", "cod_orcamento=?", new String[]{numPed});
            db.delete("orcamento_simples_itens", "cod_orcamento=?", new String[]{numPed});
            db.close();
            // The screen is rebuilt for a new quote.
            limparCamposPed();
            // "S" comes from the exit path, "N" from the new-quote path.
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
     * Clears the entered mark on every product when the screen closes.
     */
    @Override
    protected void onDestroy() {
        db= BaseDAO.abreBanco();
        // prod_lancado goes back to 'N' for all products.
        db.execSQL("update produto set prod_lancado = 'N';");
        db.close();
        super.onDestroy();
    }


    /**
     * Required by OnItemSelectedListener; the spinners that need logic use their own listeners.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Required by OnItemSelectedListener.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
