/*
 * Searches the local SQLite product table as the user types, lists the matches, and on a tap opens
 * a dialog with that product's price tables, stock, barcode, location and costs. onCreate reads
 * search parameters once, then the text watcher drives imprimiLista and geraConsultProd, and an
 * item click sets codigoProduto before listaPreco calls consultaPressList. Stock comes from a
 * remote SQL Server query (sqlUpdate) or the local saldoest column (consultaEstOff), and both
 * write the shared estoque field. The launching Intent must carry cnpjEmp, a non-null txtEdit and
 * a numeric codVendA. An optional testeClick extra lets the dialog return the chosen product with
 * result code 2.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.ItemConsultProd;
import br.com.lanvetra.UTIL.AdapterConsultProd;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most state lives in fields shared between methods rather than in parameters: texto,
 * codigoProduto, razaoProdL, estoque and the parameter flags are written by one method and read by
 * the next.
 */
public class ConsultaProduto extends Activity {

	/**
	 * db is reopened through BaseDAO.abreBanco and closed again inside each query method, so it is
	 * only open during a query; cursorProduto is likewise reused by both geraConsultProd and
	 * consultaPressList.
	 */
	SQLiteDatabase db;
	Cursor cursorProduto;

	ListView listProd;

	/**
	 * A fresh connection is opened for each remote stock lookup and closed in sqlUpdate's finally
	 * block.
	 */
	Connection connect;
	/**
	 * Replaced on each dialog by the list that consultaPressList returns, so the clear in
	 * listaPreco only empties the previous list.
	 */
	List<Map<String, String>> listMapPreco;
	SimpleAdapter adapter;

	AlertDialog.Builder builder;
	AlertDialog.Builder builderVP;

	EditText editList;
	/**
	 * texto is the search text, but geraConsultProd rewrites it in place (spaces become %, single
	 * quotes doubled), so after a search it no longer equals the box contents.
	 */
	String texto, recTxtEdit, ativaRef, prodAut, prodAutD, txtAndPesq,
			tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6,
			tabVend7, tabVend8, descricao, parBuscEst;
	String tipoConsult, descrTab, unidade, prod_lanc, codigoProdList, codBarra,
			razaoProdL, codigoProduto, estoque, descrTab1, descrTab2,
			descrTab3, descrTab4, descrTab5, descrTab6, descrTab7, descrTab8,
			cnpjEmpresa, codRef;
	/**
	 * tabPreco is only assigned inside matching branches of geraConsultProd, so a row that matches
	 * none keeps the previous row's price.
	 */
	double tabPreco1, tabPreco2, tabPreco3, tabPreco4, tabPreco5, tabPreco6,
			tabPreco7, tabPreco8, tabPreco;
	/**
	 * Starts at 0 and becomes 1 on an item click when the testeClick extra is present; nothing
	 * shown resets it, and 1 makes the dialog offer the button that returns the product.
	 */
	long count;
	TextView codigoProd, razaoProd, pressItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consulta_produto);

		// Sets the process-wide default locale to pt-BR, affecting any locale-dependent formatting
		// done later.
		Locale.setDefault(new Locale("pt", "BR"));

		count = 0;

		cnpjEmpresa = getIntent().getStringExtra("cnpjEmp");

		editList = (EditText) findViewById(R.id.editListProduto);

		// Typed text is forced to upper case, so every LIKE pattern built from it is upper case
		// too.
		editList.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		editList.setHint("Pesquisa Ativada Após 3 Letras!");
		editList.requestFocus();

		pressItem = (TextView) findViewById(R.id.textPressItem);
		pressItem.setText(R.string.txtPressioneParaPrecoEstoque);

		builder = new AlertDialog.Builder(this);
		builderVP = new AlertDialog.Builder(this);

		listMapPreco = new ArrayList<>();

		listProd = (ListView) findViewById(R.id.listProduto);

		// The parameter tables are read once here; each must have at least one row, since
		// moveToFirst is not checked and reading a column from an empty cursor throws.
		db = BaseDAO.abreBanco();

		Cursor parCad = db.rawQuery("select * from parametros_cadastro", null);
		parCad.moveToFirst();

		prodAut = parCad
				.getString(parCad.getColumnIndexOrThrow("prodautom_par"));
		parCad.close();

		Cursor parTab = db.rawQuery("select * from parametros_web_tab", null);
		parTab.moveToFirst();

		parBuscEst = parTab.getString(parTab
				.getColumnIndexOrThrow("busca_estoque"));
		ativaRef = parTab.getString(parTab
				.getColumnIndexOrThrow("ativarefprd_par"));
		tipoConsult = parTab.getString(parTab
				.getColumnIndexOrThrow("consulpadraprod"));

		parTab.close();
		// Closed right away; the search and detail methods reopen the database themselves.
		db.close();

		// prodAutD names the code column used for searching and sorting: "S" picks cod_produto,
		// any other value picks cod_produtoinfo.
		if (prodAut.equals("S")) {
			prodAutD = "cod_produto";
		} else {
			prodAutD = "cod_produtoinfo";
		}

		editList.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Reads the whole box text rather than the s argument, which holds the same
				// characters.
				texto = editList.getText().toString();

				// An empty box clears the list, one or two characters leave the last result on
				// screen, and from three characters on every change reruns the full query.
				if (texto.equals("")) {
					listProd.setAdapter(null);
				} else if (texto.length() >= 3) {
					imprimiLista();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listProd.setOnItemClickListener((parent, view, position, id) -> {

			String testeClick = getIntent().getStringExtra("testeClick");

			// Description and code are read from the tapped row's own views, so they match what
			// the adapter rendered for that row.
			razaoProd = (TextView) view.findViewById(R.id.textListDescrProd);
			razaoProdL = razaoProd.getText().toString();

			codigoProd = (TextView) view.findViewById(R.id.textListCodProd);

			String cod = codigoProd.getText().toString();

			// Takes the text after the last ": "; for a row showing "COD: 123", lastIndexOf gives
			// 3, +1 gives " 123", and trim leaves "123". Without ": " the index is -1+1 = 0 and
			// the whole text is trimmed.
			codigoProduto = cod.substring(cod.lastIndexOf(": ") + 1).trim();

			if (testeClick != null) {
				count = 1;
			}

			listaPreco();
		});

		// equals is called on this extra directly, so it must not be null; setText fires the
		// watcher, so a restored text of three or more characters runs the search at once.
		recTxtEdit = getIntent().getStringExtra("txtEdit");

		if (!recTxtEdit.equals("")) {

			editList.setText(recTxtEdit);
			// Puts the cursor after the restored text so further typing appends to it.
			editList.setSelection(editList.getText().length());
		}
	}

	private void listaPreco() {
		// Emptied before the dialog is built; the list is then replaced by the one
		// consultaPressList returns.
		listMapPreco.clear();

		Dialog alert = new Dialog(this);
		alert.setContentView(R.layout.itens_alerta);

		alert.setTitle("Tabelas de preços e estoque:");

		TextView textInfoProd = (TextView) alert.findViewById(R.id.textInfoProd);
		String infoProd = getString(R.string.txtCodigoDescricaoProd,
				codigoProduto, razaoProdL);
		textInfoProd.setText(infoProd);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ListView listaPresc = (ListView) alert
				.findViewById(R.id.listItensAlerta);

		Button btnTemp = (Button) alert.findViewById(R.id.btnOkAlerta);
		btnTemp.setLayoutParams(params);

		Button btnPesProd = (Button) alert.findViewById(R.id.btnLancar);
		btnPesProd.setLayoutParams(params);

		Button btnVerProd = (Button) alert.findViewById(R.id.btnVerProduto);
		// GONE hides the button without reserving space in the dialog layout.
		btnVerProd.setVisibility(View.GONE);

		// Runs on the UI thread inside the click handler, including the remote stock query when
		// stock lookup is enabled.
		listMapPreco = consultaPressList();

		// Keys map in order onto the thirteen views: campo1 to campo8 are the price tables, campo9
		// stock, campo10 barcode, campo11 location, campo12 and campo13 costs; a key absent from a
		// map leaves its view empty.
		adapter = new SimpleAdapter(this, listMapPreco,
				R.layout.row_itens_alerta, new String[] { "campo1", "campo2",
						"campo3", "campo4", "campo5", "campo6", "campo7",
						"campo8", "campo9", "campo10", "campo11", "campo12",
						"campo13" }, new int[] {
						R.id.textListPreco1, R.id.textListPreco2,
						R.id.textListPreco3, R.id.textListPreco4,
						R.id.textListPreco5, R.id.textListPreco6,
						R.id.textListPreco7, R.id.textListPreco8,
						R.id.textListEstoque, R.id.textListCodBarra,
						R.id.textListLocalInf, R.id.textListCustoR,
						R.id.textListCustoM });

		listaPresc.setAdapter(adapter);

		// With count 1 the dialog can return the product to the caller; otherwise the launch
		// button is hidden and the dialog is view-only.
		if (count == 1) {

			btnTemp.setOnClickListener(view -> alert.dismiss());

			btnPesProd.setOnClickListener(v -> {
				alert.dismiss();

				String texto = editList.getText().toString();

				Intent go = new Intent();
				go.putExtra("codigoProd", codigoProduto);
				go.putExtra("estoque", estoque);
				go.putExtra("txtEdit", texto);
				go.putExtra("razaoProd", razaoProdL);
				// Result code 2 carries the code, description, current search text and estoque as
				// last set by a stock lookup; estoque stays null if no lookup has run.
				setResult(2, go);
				finish();
			});

			btnVerProd.setOnClickListener(v -> {
				alert.dismiss();

				// The image path is the directory from BaseDAO.lerArquivo plus a fixed file name,
				// so every product opens the same file.
				String nomeImg = BaseDAO.lerArquivo() + "EMP1.jpg";
				File fotoCor = new File(nomeImg);

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(fotoCor), "image/*");
				startActivity(intent);
			});
		} else {

			// In view-only mode only the close and image buttons get listeners.
			btnPesProd.setVisibility(View.GONE);

			btnTemp.setOnClickListener(view -> alert.dismiss());

			btnVerProd.setOnClickListener(v -> {
				alert.dismiss();

				String nomeImg = BaseDAO.lerArquivo() + "EMP1.jpg";
				File fotoCor = new File(nomeImg);

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(fotoCor), "image/*");
				startActivity(intent);
			});}
		alert.show();
	}

	/**
	 * Builds the WHERE/ORDER BY tail from tipoConsult and texto, runs the product query, and turns
	 * each row into an ItemConsultProd carrying one price selected by tabelapad_par.
	 */
	public List<ItemConsultProd> geraConsultProd() {

		// verifica se tem espaços em branco na consulta.
		for (int i = 0; i < texto.length(); i++) {
			if (texto.charAt(i) == ' ') {
				// replace swaps every space on the first hit, so later iterations find none;
				// "PARAF 10" becomes "PARAF%10", and the pattern '%PARAF%10%' matches both words
				// in that order with anything between.
				texto = texto.replace(' ', '%');
			}
		}

		// escapa aspas simples para uso seguro no SQL
		texto = texto.replace("'", "''");

		// tipoConsult picks the searched columns: C the code, D or B the description, R the
		// reference, P several columns at once. ativaRef is overwritten here and then decides
		// whether the plain or the reference-join query runs.
		if (tipoConsult.equals("C")) {
			txtAndPesq = " and " + prodAutD + " like '%" + texto + "%' "
					+ "order by " + prodAutD;

			// For P, the value of ativaRef read in onCreate chooses between the two P branches; C,
			// D, B and R ignore it and force their own value.
			ativaRef = "N";

		} else if (tipoConsult.equals("D") || tipoConsult.equals("B")) {

			txtAndPesq = " and descricao_pro like '%" + texto
					+ "%' order by descricao_pro";

			ativaRef = "N";

		} else if (tipoConsult.equals("R")) {

			txtAndPesq = " and cod_referencia like '%" + texto
					+ "%' order by cod_referencia";

			ativaRef = "S";

		} else if (tipoConsult.equals("P") && ativaRef.equals("N")) {

			txtAndPesq = " and (" + prodAutD + " like '%" + texto
					+ "%' or descricao_pro like '%" + texto
					+ "%' or  aplicacao_pro like '%" + texto
					+ "%' or local_inf like '%" + texto
					+ "%') order by descricao_pro";

			ativaRef = "N";

		} else if (tipoConsult.equals("P") && ativaRef.equals("S")) {

			// Columns are prefixed with p. and r. because this tail is appended to the join query,
			// where produto and produto_ref are aliased.
			txtAndPesq = " and (p." + prodAutD + " like '%" + texto
					+ "%' or p.descricao_pro like '%" + texto
					+ "%' or p.aplicacao_pro like '%" + texto
					+ "%' or p.local_inf like '%" + texto
					+ "%' or r.cod_referencia like '%" + texto
					+ "%') order by p.descricao_pro";

			ativaRef = "S";
		}

		db = BaseDAO.abreBanco();

		List<ItemConsultProd> listaItens = new ArrayList<>();

		final String PROD_LANCADO = "prod_lancado";

		// Parsed on every search; a missing or non-numeric codVendA extra throws
		// NumberFormatException.
		int codVenda = Integer
				.parseInt(getIntent().getStringExtra("codVendA"));

		// "N" reads whole produto rows; "S" left-joins produto_ref, so a product with several
		// references appears once per reference and one with none gets a null cod_referencia.
		if (ativaRef.equals("N")) {

			// Only active products with at least one positive price among the eight tables are
			// listed.
			cursorProduto = db
					.rawQuery(
							"select * from produto where situacao_inf = 'A' "
									+ "and (valor_tabela_1 > 0 or valor_tabela_2 > 0 "
									+ "or valor_tabela_3 > 0 or valor_tabela_4 > 0 "
									+ "or valor_tabela_5 > 0 or valor_tabela_6 > 0 "
									+ "or valor_tabela_7 > 0 or valor_tabela_8 > 0)"
									+ txtAndPesq, null);

		} else {

			cursorProduto = db
					.rawQuery(
							"select p.cod_produto, p.cod_produtoinfo, p.descricao_pro, p.unidade_pro, "
									+ "p.valor_tabela_1, p.valor_tabela_2, p.valor_tabela_3, p.valor_tabela_4, "
									+ "p.valor_tabela_5, p.valor_tabela_6,  p.valor_tabela_7, p.valor_tabela_8, "
									+ "p.prod_lancado, r.cod_referencia "
									+ " from produto p "
									+ " left join produto_ref r on p.cod_produto = r.cod_produto "
									+ "where p.situacao_inf = 'A' "
									+ " and (p.valor_tabela_1 > 0 or p.valor_tabela_2 > 0 "
									+ "or p.valor_tabela_3 > 0 or p.valor_tabela_4 > 0 "
									+ "or p.valor_tabela_5 > 0 or p.valor_tabela_6 > 0 "
									+ "or p.valor_tabela_7 > 0 or p.valor_tabela_8 > 0)"
									+ txtAndPesq, null);
		}

		// The seller's row must exist, since its flags are read without checking moveToFirst.
		Cursor vendedores = db.rawQuery(
				"select * from vendedores where cod_vendedor = " + codVenda,
				null);

		Cursor parEst = db.rawQuery("select * from parametros_estoque", null);

		if (cursorProduto.moveToFirst()) {

			while (!cursorProduto.isAfterLast()) {

				descricao = cursorProduto.getString(cursorProduto
						.getColumnIndexOrThrow("descricao_pro"));
				unidade = cursorProduto.getString(cursorProduto
						.getColumnIndexOrThrow("unidade_pro"));
				prod_lanc = cursorProduto.getString(cursorProduto
						.getColumnIndexOrThrow(PROD_LANCADO));

				if (ativaRef.equals("S")) {
					codRef = cursorProduto.getString(cursorProduto
							.getColumnIndexOrThrow("cod_referencia"));
				} else {
					codRef = "";
				}

				// Rewound on every product row; the seller's eight flags are the same each time.
				vendedores.moveToFirst();
				tabVend1 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_1"));
				tabVend2 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_2"));
				tabVend3 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_3"));
				tabVend4 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_4"));
				tabVend5 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_5"));
				tabVend6 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_6"));
				tabVend7 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_7"));
				tabVend8 = vendedores.getString(vendedores
						.getColumnIndexOrThrow("tabped_web_8"));

				if (descricao == null)
					descricao = "";

				// The code shown follows prodAut, matching the column that the search and the
				// later detail query use.
				if (prodAut.equals("S")) {
					codigoProdList = cursorProduto.getString(cursorProduto
							.getColumnIndexOrThrow("cod_produto"));
				} else {
					codigoProdList = cursorProduto.getString(cursorProduto
							.getColumnIndexOrThrow("cod_produtoinfo"));
				}

				// tabelapad_par chooses the one price shown in the list; for 3, descricao_tabela_3
				// and valor_tabela_3 are read. Values outside 1 to 8, or 1 when tabVend1 is not
				// "S", leave descrTab and tabPreco from the previous row.
				parEst.moveToFirst();
				long tabelaPad = parEst.getLong(parEst
						.getColumnIndexOrThrow("tabelapad_par"));

				if (tabelaPad == 1) {

					if (tabVend1.equals("S")) {
						descrTab = parEst.getString(parEst
								.getColumnIndexOrThrow("descricao_tabela_1"));
						tabPreco = cursorProduto
								.getDouble(cursorProduto
										.getColumnIndexOrThrow("valor_tabela_1"));
					}

				} else if (tabelaPad == 2) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_2"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_2"));

				} else if (tabelaPad == 3) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_3"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_3"));

				} else if (tabelaPad == 4) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_4"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_4"));

				} else if (tabelaPad == 5) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_5"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_5"));

				} else if (tabelaPad == 6) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_6"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_6"));

				} else if (tabelaPad == 7) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_7"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_7"));

				} else if (tabelaPad == 8) {

					descrTab = parEst.getString(parEst
							.getColumnIndexOrThrow("descricao_tabela_8"));
					tabPreco = cursorProduto.getDouble(cursorProduto
							.getColumnIndexOrThrow("valor_tabela_8"));
				}

				// The same formatter produces every monetary and stock value on this screen, so
				// list and dialog prices look alike.
				String tabPrecoS = FormatarDataValores
						.formatVlrCPonto(tabPreco);

				listaItens.add(criarItens(descricao, codigoProdList, unidade,
						tabPrecoS, prod_lanc, codRef));

				cursorProduto.moveToNext();

			}
		}

		// Closes all three cursors and the database on every call.
		cursorProduto.close();
		vendedores.close();
		parEst.close();
		db.close();
		return listaItens;
	}

	private ItemConsultProd criarItens(String descricao, String codigo,
			String cod, String unidade, String descrPed, String codRef) {
		return new ItemConsultProd(descricao, codigo, cod, unidade, descrPed,
				codRef);
	}

	/**
	 * Rebuilds the adapter from a fresh query on each qualifying keystroke, synchronously on the
	 * UI thread.
	 */
	public void imprimiLista() {

		List<ItemConsultProd> valores = geraConsultProd();
		AdapterConsultProd adapter = new AdapterConsultProd(this, valores);
		listProd.setAdapter(adapter);
	}

	/**
	 * Returns one map per produto row matching codigoProduto, each holding up to thirteen display
	 * strings keyed campo1 to campo13 for listaPreco's adapter.
	 */
	public List<Map<String, String>> consultaPressList() {

		final String STRING_RETORN = "campo1";
		final String STRING_RETORN2 = "campo2";
		final String STRING_RETORN3 = "campo3";
		final String STRING_RETORN4 = "campo4";
		final String STRING_RETORN5 = "campo5";
		final String STRING_RETORN6 = "campo6";
		final String STRING_RETORN7 = "campo7";
		final String STRING_RETORN8 = "campo8";
		final String STRING_RETORN9 = "campo9";
		final String STRING_RETORN10 = "campo10";

		db = BaseDAO.abreBanco();

		List<Map<String, String>> listaItens = new ArrayList<>();

		int codVenda = Integer
				.parseInt(getIntent().getStringExtra("codVendA"));

		// Matches on the same column the list displayed, so codigoProduto from the tapped row
		// finds its product.
		if (prodAut.equals("S")) {
			cursorProduto = db
					.rawQuery(
							"Select * from produto where cod_produto = '"
									+ codigoProduto + "'", null);

		} else {

			cursorProduto = db
					.rawQuery(
							"Select * from produto where cod_produtoinfo = '"
									+ codigoProduto + "'", null);
		}

		Cursor vendedor = db.rawQuery(
				"select * from vendedores where cod_vendedor = " + codVenda,
				null);

		Cursor parEst = db.rawQuery("select * from parametros_estoque", null);

		// ut_codbarra picks the barcode source: "E" reads codbarra_pro, "T" reads ean_trib, and
		// anything else shows no barcode.
		Cursor parTab = db.rawQuery(
				"select ut_codBarra from parametros_web_tab", null);
		parTab.moveToFirst();
		final int utCODBARRA = parTab.getColumnIndexOrThrow("ut_codbarra");
		String ut_codbarra = parTab.getString(utCODBARRA);
		parTab.close();

		if (cursorProduto.moveToFirst()) {

			while (!cursorProduto.isAfterLast()) {

				// Rewound for each product row so the seller flags and ver_custo can be read.
				vendedor.moveToFirst();

				tabVend1 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_1"));
				tabVend2 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_2"));
				tabVend3 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_3"));
				tabVend4 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_4"));
				tabVend5 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_5"));
				tabVend6 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_6"));
				tabVend7 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_7"));
				tabVend8 = vendedor.getString(vendedor
						.getColumnIndexOrThrow("tabped_web_8"));

				if (ut_codbarra.equals("E")) {
					final int CODBARRA = cursorProduto
							.getColumnIndexOrThrow("codbarra_pro");
					codBarra = cursorProduto.getString(CODBARRA);

					if (codBarra == null)
						codBarra = "";

					codBarra = "COD. DE BARRAS: " + codBarra;

				} else if (ut_codbarra.equals("T")) {

					final int CODBARRA = cursorProduto
							.getColumnIndexOrThrow("ean_trib");
					codBarra = cursorProduto.getString(CODBARRA);

					if (codBarra == null)
						codBarra = "";

					codBarra = "COD. DE BARRAS: " + codBarra;
				} else {
					codBarra = "";
				}

				final String valorTabela1 = "valor_tabela_1",
						valorTabela2 = "valor_tabela_2", valorTabela3 = "valor_tabela_3", valorTabela4 = "valor_tabela_4", valorTabela5 = "valor_tabela_5", valorTabela6 = "valor_tabela_6", valorTabela7 = "valor_tabela_7", valorTabela8 = "valor_tabela_8", prefixoTabela1 = " 1 - ", prefixoTabela2 = " 2 - ",
						prefixoTabela3 = " 3 - ",
						prefixoTabela4 = " 4 - ",
						prefixoTabela5 = " 5 - ",
						prefixoTabela6 = " 6 - ",
						prefixoTabela7 = " 7 - ",
						prefixoTabela8 = " 8 - ",
						descricaoTabela1 = "descricao_tabela_1",
						descricaoTabela2 = "descricao_tabela_2",
						descricaoTabela3 = "descricao_tabela_3",
						descricaoTabela4 = "descricao_tabela_4",
						descricaoTabela5 = "descricao_tabela_5",
						descricaoTabela6 = "descricao_tabela_6",
						descricaoTabela7 = "descricao_tabela_7",
						descricaoTabela8 = "descricao_tabela_8";

				// Keys are only put when their condition holds, so the map may hold fewer than
				// thirteen entries.
				Map<String, String> itemDtl = new HashMap<>();

				// Each of the eight price lines is added only when the seller's matching flag is
				// "S"; parEst is rewound before each read. With descricao_tabela_1 "VAREJO" the
				// line reads " 1 - VAREJO:   " followed by the formatted price.
				if (tabVend1.equals("S")) {

					parEst.moveToFirst();

					final int descrTab1Int = parEst
							.getColumnIndexOrThrow(descricaoTabela1);
					descrTab1 = parEst.getString(descrTab1Int);

					final int tabPreco1Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela1);
					tabPreco1 = cursorProduto.getDouble(tabPreco1Int);

					String tabPreco1S = FormatarDataValores
							.formatVlrCPonto(tabPreco1);

					itemDtl.put(STRING_RETORN, (prefixoTabela1 + descrTab1
							+ ":   " + tabPreco1S));
				}

				if (tabVend2.equals("S")) {
					parEst.moveToFirst();

					final int descrTab2Int = parEst
							.getColumnIndexOrThrow(descricaoTabela2);
					descrTab2 = parEst.getString(descrTab2Int);

					final int tabPreco2Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela2);
					tabPreco2 = cursorProduto.getDouble(tabPreco2Int);

					String tabPreco2S = FormatarDataValores
							.formatVlrCPonto(tabPreco2);

					itemDtl.put(STRING_RETORN2, (prefixoTabela2 + descrTab2 + ":   " + tabPreco2S));
				}

				if (tabVend3.equals("S")) {
					parEst.moveToFirst();

					final int descrTab3Int = parEst
							.getColumnIndexOrThrow(descricaoTabela3);
					descrTab3 = parEst.getString(descrTab3Int);

					final int tabPreco3Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela3);
					tabPreco3 = cursorProduto.getDouble(tabPreco3Int);

					String tabPreco3S = FormatarDataValores
							.formatVlrCPonto(tabPreco3);

					itemDtl.put(STRING_RETORN3, (prefixoTabela3 + descrTab3 + ":   " + tabPreco3S));
				}

				if (tabVend4.equals("S")) {
					parEst.moveToFirst();

					final int descrTab4Int = parEst
							.getColumnIndexOrThrow(descricaoTabela4);
					descrTab4 = parEst.getString(descrTab4Int);

					final int tabPreco4Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela4);
					tabPreco4 = cursorProduto.getDouble(tabPreco4Int);

					String tabPreco4S = FormatarDataValores
							.formatVlrCPonto(tabPreco4);

					itemDtl.put(STRING_RETORN4, (prefixoTabela4 + descrTab4 + ":   " + tabPreco4S));
				}

				if (tabVend5.equals("S")) {
					parEst.moveToFirst();

					final int descrTab5Int = parEst
							.getColumnIndexOrThrow(descricaoTabela5);
					descrTab5 = parEst.getString(descrTab5Int);

					final int tabPreco5Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela5);
					tabPreco5 = cursorProduto.getDouble(tabPreco5Int);

					String tabPreco5S = FormatarDataValores
							.formatVlrCPonto(tabPreco5);

					itemDtl.put(STRING_RETORN5, (prefixoTabela5 + descrTab5 + ":   " + tabPreco5S));
				}

				if (tabVend6.equals("S")) {
					parEst.moveToFirst();

					final int descrTab6Int = parEst
							.getColumnIndexOrThrow(descricaoTabela6);
					descrTab6 = parEst.getString(descrTab6Int);

					final int tabPreco6Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela6);
					tabPreco6 = cursorProduto.getDouble(tabPreco6Int);

					String tabPreco6S = FormatarDataValores
							.formatVlrCPonto(tabPreco6);

					itemDtl.put(STRING_RETORN6, (prefixoTabela6 + descrTab6 + ":   " + tabPreco6S));
				}

				if (tabVend7.equals("S")) {
					parEst.moveToFirst();

					final int descrTab7Int = parEst
							.getColumnIndexOrThrow(descricaoTabela7);
					descrTab7 = parEst.getString(descrTab7Int);

					final int tabPreco7Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela7);
					tabPreco7 = cursorProduto.getDouble(tabPreco7Int);

					String tabPreco7S = FormatarDataValores
							.formatVlrCPonto(tabPreco7);

					itemDtl.put(STRING_RETORN7, (prefixoTabela7 + descrTab7 + ":   " + tabPreco7S));
				}

				if (tabVend8.equals("S")) {
					parEst.moveToFirst();

					final int descrTab8Int = parEst
							.getColumnIndexOrThrow(descricaoTabela8);
					descrTab8 = parEst.getString(descrTab8Int);

					final int tabPreco8Int = cursorProduto
							.getColumnIndexOrThrow(valorTabela8);
					tabPreco8 = cursorProduto.getDouble(tabPreco8Int);

					String tabPreco8S = FormatarDataValores
							.formatVlrCPonto(tabPreco8);

					itemDtl.put(STRING_RETORN8, (prefixoTabela8 + descrTab8 + ":   " + tabPreco8S));
				}

				// With busca_estoque "S", stock is looked up remotely when
				// ConsultaSQLServer.verificaConexao succeeds, falling back to the local saldoest
				// column otherwise; both paths set the shared estoque field.
				if (this.parBuscEst.equals("S")) {

					final int codProdI = cursorProduto
							.getColumnIndexOrThrow("cod_produto");
					long cod_Produto = cursorProduto.getLong(codProdI);

					if (ConsultaSQLServer.verificaConexao(this)) {

						connect = ConsultaSQLServer.CONN("DB_USER_PLACEHOLDER",
								"DB_PASSWORD_PLACEHOLDER", "RepEstoqueSaldo",
								ConsultaSQLServer.getConexao());

						if (connect == null) {

							// A second connection attempt is made once before falling back to the
							// local stock.
							connect = ConsultaSQLServer.CONN("DB_USER_PLACEHOLDER",
									"DB_PASSWORD_PLACEHOLDER", "RepEstoqueSaldo",
									ConsultaSQLServer.getConexao());

						}

						if (connect != null) {

							sqlUpdate(cod_Produto);

						} else {

							consultaEstOff(cod_Produto);

						}

					} else {

						consultaEstOff(cod_Produto);

					}

					// estoque is null only if no lookup has ever set it, and then "0,00" is shown
					// instead.
					if (estoque == null)
						estoque = "0,00";

					itemDtl.put(STRING_RETORN9, "ESTOQUE: " + estoque);
				} else {
					itemDtl.put(STRING_RETORN9, "");

				}
				itemDtl.put(STRING_RETORN10, codBarra);

				// local_inf is shown only when it is not null, not empty and not a single space.
				String value_local_inf = cursorProduto
						.getString(cursorProduto
								.getColumnIndexOrThrow("local_inf"));

				double value_ultimo_crep = cursorProduto
						.getDouble(cursorProduto
								.getColumnIndexOrThrow("creposicao_inf"));

				double value_cmediopond_inf = cursorProduto
						.getDouble(cursorProduto
								.getColumnIndexOrThrow("cmedio_inf"));

				String formatUltCusto = FormatarDataValores
						.formatVlrCPonto(value_ultimo_crep);

				String formatCmedio = FormatarDataValores
						.formatVlrCPonto(value_cmediopond_inf);

				if (value_local_inf != null && !value_local_inf.equals("") && !value_local_inf.equals(" ")) {
					itemDtl.put("campo11", "LOCAL: " + value_local_inf);
				} else {
					itemDtl.put("campo11", "");
				}

				// ver_custo "S" on the seller row shows both the replacement cost and the average
				// cost; otherwise both fields are blank.
				String verCusto = vendedor.getString(vendedor
						.getColumnIndexOrThrow("ver_custo"));

				if (verCusto.equals("S")) {
					itemDtl.put("campo12", "CUSTO REP: " + formatUltCusto);

					itemDtl.put("campo13", "CUSTO MED: " + formatCmedio);
				} else {
					itemDtl.put("campo12", "");
					itemDtl.put("campo13", "");
				}

				listaItens.add(itemDtl);

				cursorProduto.moveToNext();

			}
			// These closes run only when the product query returned a row.
			cursorProduto.close();
			vendedor.close();
			parEst.close();
			db.close();
		}

		return listaItens;

	}

	/**
	 * Reads saldo_final for the company CNPJ and product code over the open remote connection with
	 * bound parameters. estoque is preset to "0,00", so a failed query leaves that value. The
	 * connection is closed in finally, so each lookup needs a new one from consultaPressList.
	 */
	public void sqlUpdate(long cod_produto) {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {

			estoque = "0,00";

			final String SALDO_EST_SQL = "select saldo_final from estoque_sqlnew where "
					+ "cnpj_emp = ?"
					+ "  and cod_produto = ?";

			stmt = connect.prepareStatement(SALDO_EST_SQL);
			stmt.setString(1, cnpjEmpresa);
			stmt.setLong(2, cod_produto);

			rs = stmt.executeQuery();
			// Only the first returned row is used; no row gives "0,00".
			if (rs.next()) {

				final String SALDO_FINAL = "saldo_final";
				double ESTOQUES = rs.getDouble(SALDO_FINAL);
				estoque = FormatarDataValores
						.formatVlrCPonto(ESTOQUES);
			} else {
				estoque = "0,00";
			}
		} catch (Exception e) {
			final String ERRO = "ERRO";
			Log.e(ERRO, e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
				connect.close();
			} catch (Exception e) {
				Log.e("ERRO", String.valueOf(e.getMessage()));
			}

		}
	}

	/**
	 * Reads the product's saldoest from the local database and formats it into estoque. It uses
	 * its own local db variable, leaving the field untouched, and a row for cod_produto must exist
	 * because moveToFirst is not checked.
	 */
	public void consultaEstOff(long cod_produto) {

		SQLiteDatabase db = BaseDAO.abreBanco();

		Cursor consultaEstoqueOff = db.rawQuery(
				"select saldoest from produto where cod_produto = '"
						+ cod_produto + "'", null);
		consultaEstoqueOff.moveToFirst();

		final int SALDOEST = consultaEstoqueOff
				.getColumnIndexOrThrow("saldoest");
		double estoqueOff = consultaEstoqueOff.getDouble(SALDOEST);

		consultaEstoqueOff.close();
		db.close();

		estoque = FormatarDataValores
				.formatVlrCPonto(estoqueOff);
	}

	/**
	 * Finishes through the default back handling without calling setResult, unlike the back key
	 * handler below.
	 */
	public void imgBtnSairConsProd_click(View v) {
		super.onBackPressed();
	}

	/**
	 * The back key returns result code 2 with codigoProd "voltar" and the current search text, so
	 * the caller can tell a plain exit from a chosen product and reopen with the same text.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			String texto = editList.getText().toString();

			Intent go = new Intent();
			go.putExtra("codigoProd", "voltar");
			go.putExtra("txtEdit", texto);
			setResult(2, go);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
