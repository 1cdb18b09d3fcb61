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
 * Implements AdapterView.OnItemSelectedListener, so the activity must provide onItemSelected and
 * onNothingSelected and can be registered as the listener of its own spinners.
 */
public class OrcamentoSimplesUI  extends Activity implements AdapterView.OnItemSelectedListener  {
	
	AlertDialog.Builder builder, builderN, builderZ, builderT, builderI, builderQtdVir, builderTE, builderListNull,
	                    builderTab, builderVlTab, builderVenC, builderMsg, builderCod, builderDupVenc, builderMsgCondPgto;
	private AlertDialog alert, alertTab, alertMsg, alertCod;
	
	ListView listItensPed;
	SimpleAdapter adapter;
	ImageButton imgPesqFV, imgBtnDescExt;
	Button btnFinalizarPed, btnFecharItens, btnGravarAlterarItem, btnNovo;
	
	OrcamentoSimplesDAO orcSDAO;
	OrcamentoSimplesPOJO orcSPOJO;
	OrcamentoSimplesItensDAO orcIDAO;
	OrcamentoSimplesItensPOJO orcIPOJO;
	
	List<Map<String, String>> itensProdPed, itensFormVend, itensCondPgto;
	TextView textEstProd, textDescrFormVend, textVlrTabela, textFantasiaCliente, textEmbalagem, textQtdEmbOrTip,
	         seqPro;
	EditText editNumPed, editCodFormVendPed, editTotalVenda, editPercDescAcresProdPedItem, editQtdProdPedItem,
			editVlrUnitProdPedItem, editVlrDescAcresProdPedItem, editVlrTotalProdPedItem, editTotalLiqProdPed,
			editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda, editTotalDescAcresProdPed, editVlrTabProdPedItem,
			editUndProdPed, editCodCondPgtoPed, editVlrTotalProdPed, editObservacaoPed, editDataPed, editEstProdPed,
			editQtdEmbOrTip;
	AutoCompleteTextView editDescrClientePed, editCodCliPed, editDescrFormVendPed, editDescrCondPgtoPed, editCodProdPed,
			editDescrProdPed;
	RadioGroup radGrupSitPedido;
	RadioButton rdButtonConfirmado, rdButtonPendente;
	Spinner spnTabPrecoProdPed, spnTipoVenda, spnDescAcresProdPedItem, spnDescAcresTotalVenda;
	EditText editEmbalagem;
	
	String tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6, tabVend7, tabVend8,
	       descrTab1, descrTab2, descrTab3, descrTab4, descrTab5, descrTab6, descrTab7, descrTab8, buscaEst, diaS, 
	       descricDiaSemana, programaPed, recCodVend, recUser, testaEstoque, testePV, testaVendedor, utilAtend,
	       seqProd, prodAut, vendRestrito, recCnpjEmp, gridProd, testeTPV, usatp, bloqueiaDia, bloqProdDupli, 
	       modDescExtra, situacaoCli, textSpinner, bloqMultEmb, blqVdPend, util_mult_vend,
	       tstVT, tstVI, tstPT, tstPI, recDigitos, recQtdDecimais,
	       txtCodProd, txtDescCli, txtDescCond, txtDescFormVend, txtDescProd;
	
	int tabelaPadrao, positionSpinner;
	
	Date date;
	DateFormat formatter;
	
	long codOrcGravar, seqAlterar;
	
	BuscaLocalidade gps;
	/**
	 * These fields start as empty strings or "S"/"N" flags, so calling equals on them cannot throw
	 * before they are first assigned. String fields declared without an initializer start as null.
	 */
	String armazenaCons = "", guardaCodClientAlt = "", tstDescCli = "", verCliInat = "", descrNS = "", testeNS = "", 
			naoTesta = "", orderBy = "", consEst = "S", testeBtnInativo = "N";	
	
	double vlUnitItem, vlrFormatUnitDA, vlrFormatDAItem, vlrTotalProds, qtdeEmbM, vlrTotalLiqProds,
	       vlrTotalDescAcrescProds;
	
	String tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "", pedPendente = "N", abriuimp = "N",
	       textDescAcrescItem, descUnit, descTeste;
	TextView textDescAcreItem;
	
	/**
	 * Each tipoVenda label starts with a code one greater than its index: index 0 holds "1 -
	 * Orçamento" and index 3 holds "4 - Nota Fiscal". Any code that maps a selection position to a
	 * value relies on this order.
	 */
	String[] descOrAcresc = { "D", "A" },
			 tipoVenda = { "1 - Orçamento", "2 - Bonificação", "3 - Troca", 
			  "4 - Nota Fiscal" };
	
	String testTabela = "S";
	
	Connection connect;
	SQLiteDatabase db;
	
	boolean tstDAlt = true;
	/**
	 * These counters start at 1, not 0.
	 */
	int contTab = 1, contGravarItem = 1, sequencia = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first; Android throws if an Activity's onCreate skips the super call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orcamento_simples_ui); // carrega o layout inicial
		
		// Runs after setContentView, because before that findViewById returns null for this
		// layout's views.
		carregaInterface();
	}
}
