package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import java.sql.Connection;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the selection listener, so every Spinner that registers it reports its
 * selections to this one object.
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
	
	AlertDialog.Builder builderCli;
	AlertDialog.Builder builderCondPend;
	AlertDialog.Builder builderMsgCondPgto;
	
	//VARIAVEIS UTILIZADAS NO ACESSO AO BD
	long codOrcGravar;
	long seqAlterar;
	String usatp;
	int positionSpinner;
	String textSpinner;
	/**
	 * Index 0 is "D" and index 1 is "A". Swapping them changes which code a position maps to.
	 */
	String descOrAcresc[]= {"D","A"};
	/**
	 * Each label starts with its own code before the hyphen, and the array index is one less than
	 * that code: index 2 holds "3 - Troca".
	 */
	String tipoVenda[]={"1 - Orçamento", "2 - Bonificação", "3 - Troca", "4 - Nota Fiscal"};
	
	//VARIAVEIS DO CALCULO DA TABELA DE PRECO
	int tabelaPadrao;
	/**
	 * These counters start at 1, not 0.
	 */
	int contTab = 1;
	int contGravarItem = 1;
	int sequencia = 1;
	/**
	 * Flags here hold "S" or "N" as strings, not booleans, so they are compared by text.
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
	 */
	String pedPendente="N";
	
	String modDescExtra;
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
	double vlUnitItem;
	double vlrFormatDAItem;
	double vlrFormatUnitDA;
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
	double qtdeEmbM;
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
	String gridProd;
	
	//TOTALIZADOR DE CREDITOS 
	double totalVencCli = 0.0;
	double totalGeralCJMCli = 0.0;
	double totalAbertoCli = 0.0;
	double totalVlCarencia = 0.0;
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
	int diasCarencia;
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
	
}
