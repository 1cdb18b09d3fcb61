package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesPOJO;
import br.com.lanvetra.R;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for entering a simple quote item by item; it also listens for spinner selections.
 */
public class OrcamentoSimplesUI extends Activity implements
		AdapterView.OnItemSelectedListener {

	EditText editNumPed;
	EditText editDataPed;
	/**
	 * Sequence number that the next inserted item receives; it starts at 1.
	 */
	int sequencia=1;
	/**
	 * Stays 1 until the quote header has been written.
	 */
	int contGravarItem = 1;
	AutoCompleteTextView editCodProdPed;
	AutoCompleteTextView editDescrProdPed;
	EditText editUndProdPed;
	EditText editEstProdPed;
	EditText editEmbalagem;
	EditText editQtdEmbOrTip;
	EditText editQtdProdPedItem;
	EditText editVlrTabProdPedItem;
	EditText editVlrDescAcresProdPedItem;
	EditText editVlrUnitProdPedItem;
	EditText editVlrTotalProdPedItem;
	Spinner spnTabPrecoProdPed;
	Spinner spnDescAcresProdPedItem;
	EditText editVlrTotalProdPed;
	EditText editTotalDescAcresProdPed;
	EditText editTotalLiqProdPed;
	EditText editPercDescAcresTotalVenda;
	EditText editTotalVenda;
	EditText editPercDescAcresProdPedItem;
	/**
	 * Running totals over all inserted items: gross, discount or surcharge, and net.
	 */
	double vlrTotalProds;
	double vlrTotalDescAcrescProds;
	double vlrTotalLiqProds;
	String recCodVend;
	String recDigitos;
	boolean tstDAlt = true;
	String testaEstoque;
	Button btnGravarAlterarItem;
	Button btnFinalizarPed;
	private AlertDialog alert;
	SQLiteDatabase db;
	String textSpinner;
	String seqProd;
	BuscaLocalidade gps;
	String utilAtend;
	long seqAlterar;
	OrcamentoSimplesDAO orcSDAO;
	OrcamentoSimplesPOJO orcSPOJO;
	OrcamentoSimplesItensPOJO orcIPOJO;
	OrcamentoSimplesItensDAO orcIDAO;
	Button btnFecharItens;
	ListView listItensPed;
	List<Map<String, String>> itensProdPed;
	SimpleAdapter adapter;
	AlertDialog.Builder builder;
	TextView seqPro;
	long codOrcGravar;
	String buscaEst;
	String prodAut;
	String testeTPV;
	Date date;

	/**
	 * Handles the save/alter item button: it validates input, updates the list and running totals,
	 * writes the quote header on the first item, and inserts or updates the item row.
	 */
	public void btnGravarAlterarItem_click(View v) {
		try {
			// Without a product, the quantity and discount fields are cleared before the warning.
			if (editCodProdPed.getText().toString().equals("")) {
				editQtdProdPedItem.setText("");
				editVlrDescAcresProdPedItem.setText("");
				editPercDescAcresProdPedItem.setText("");
				new AlertDialog.Builder(this).setCancelable(false).setMessage("PRODUTO NÃO INFORMADO")
						.setNeutralButton("OK", null).show();
				return;
			} else {
				if (editQtdProdPedItem.getText().toString().equals("")) {
					new AlertDialog.Builder(this).setCancelable(false).setMessage("INFORME A QUANTIDADE")
							.setNeutralButton("OK", null).show();
					return;
				}
			}
			// Numbers are typed as 1.234,56: dots are removed as thousands separators and the
			// comma becomes the decimal point, giving 1234.56.
			double vlrUnProd = Double.parseDouble(editVlrTabProdPedItem
					.getText().toString().replace(".", "").replace(",", "."));
			double qtdProd = Double.parseDouble(editQtdProdPedItem.getText()
					.toString().replace(".", "").replace(",", "."));
			double vlrTotProd = Double.parseDouble(editVlrTotalProdPedItem
					.getText().toString().replace(".", "").replace(",", "."));
			// Gross is quantity times table price, and flexible is the item total minus gross.
			// With 3 units at 10,00 and an item total of 27,00, gross is 30,00 and flexible is
			// -3,00.
			double vlrTotBruto = (qtdProd * vlrUnProd);
			double vlrTotFlexivel = (vlrTotProd - vlrTotBruto);

			// A zero table price is refused and the quantity and discount fields are cleared, so
			// they must be entered again.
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
			double eEstoque;
			// The button caption picks the branch: "Gravar" inserts a new item, and any other
			// caption alters an existing one.
			if (btnGravarAlterarItem.getText().toString().equals("Gravar")) {
				// On insert, stock is checked only when both buscaEst and testaEstoque are "S"; a
				// quantity equal to the stock passes.
				if (buscaEst.equals("S")) {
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
				} else {
					if (!editQtdProdPedItem.getText().toString().equals("")) {
						calculoQtde();
					}
				}
				String codProdPed = editCodProdPed.getText().toString();
				String descrProdPed = editDescrProdPed.getText().toString();
				String qtdProdInsPedItem = editQtdProdPedItem.getText()
						.toString();
				String percDescAcresProdPedItem = editPercDescAcresProdPedItem
						.getText().toString().replace("%", "");
				String vlrDescAcresProdPedItem = editVlrDescAcresProdPedItem
						.getText().toString();
				String vlrTotalProdPedItem = editVlrTotalProdPedItem.getText()
						.toString();
				double vlrUnLiqProd = Double.parseDouble(editVlrUnitProdPedItem
						.getText().toString().replace(".", "")
						.replace(",", "."));
				String vlrUnProdView = FormatarDataValores
						.formatVlrDigtsSPonto(recDigitos, vlrUnLiqProd);
				// FORMA O MAPA PARA A LISTA DE ITENS
				Map<String, String> item = new HashMap<>(2);
				// The long-click handler reads the sequence back from this text, up to the first
				// "| ", so the leading "sequencia | " format must be kept.
				item.put("campo1", sequencia + " | " + codProdPed + " | "
						+ descrProdPed);
				item.put("campo2", "Qtd: " + qtdProdInsPedItem);
				item.put("campo3", "  Unit: " + vlrUnProdView);
				item.put("campo4", "  D/A: " + vlrDescAcresProdPedItem);
				item.put("campo5", "  Total: " + vlrTotalProdPedItem);
				// An empty discount or surcharge counts as zero so the parse below succeeds.
				if (vlrDescAcresProdPedItem.equals("")) {
					vlrDescAcresProdPedItem = "0";
				}
				double numVlrDescAcrest = Double
						.parseDouble(vlrDescAcresProdPedItem.replace(".", "")
								.replace(",", "."));
				itensProdPed.add(item);
				// VALOR TOTAL DOS PRODUTOS
				vlrTotalProds += vlrTotBruto;
				BigDecimal bigDecTotalProds = new BigDecimal(vlrTotalProds);
				bigDecTotalProds = bigDecTotalProds
						.setScale(2, RoundingMode.HALF_DOWN);
				vlrTotalProdPedItem = FormatarDataValores
						.formatBigDecimal(bigDecTotalProds);
				editVlrTotalProdPed.setText(vlrTotalProdPedItem);
				// The discount or surcharge is per unit, so it is multiplied by quantity: 3 units
				// at 0,50 add 1,50.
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
						testeTPV = "";
						calculaPercDescAcresPed();
					} else {
						editTotalVenda.setText(strvlrTotalLiqProds);
					}
				} else {
					editTotalVenda.setText(strvlrTotalLiqProds);
				}
				// INSERÇÃO DO PEDIDO OU COMPLEMENTO AO PEDIDO
				if (btnFinalizarPed.getText().toString().equals("Finalizar")) {
					if (contGravarItem == 1) {
						db = BaseDAO.abreBanco();
						orcSPOJO.setCod_empresaOrcS((long) 1);
						orcSPOJO.setSituacaoOrcS("1");
						// The next quote number is the highest stored number plus one, or 1 when
						// the table is empty; after 41 comes 42.
						Cursor cordPed = db.rawQuery(
								"select cod_orcamento from orcamento_simples order by cod_orcamento DESC LIMIT 1",
								null);
						if (cordPed.getCount() == 0) {
							codOrcGravar = (long) 1;
							orcSPOJO.setCod_orcamentoS(codOrcGravar);
							editNumPed.setText(String.valueOf(codOrcGravar));
						} else {
							cordPed.moveToFirst();
							codOrcGravar = cordPed.getLong(cordPed
									.getColumnIndexOrThrow("cod_orcamento"));
							codOrcGravar = codOrcGravar + (long) 1;
							orcSPOJO.setCod_orcamentoS(codOrcGravar);
							editNumPed.setText(String.valueOf(codOrcGravar));
							cordPed.close();
						}
						// recCodVend must hold a whole number or the header is not written.
						long codVendedor = Long.parseLong(recCodVend);
						orcSPOJO.setCod_vendedor1OrcS(codVendedor);
						String dataPedido = editDataPed.getText().toString();
						// The date is stored as yyyy-MM-dd; if it cannot be parsed as dd/MM/yyyy,
						// the typed text is stored unchanged.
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
						orcSPOJO.setDataOrcS(dataPedido);
						orcSPOJO.setHoraCriadoOrcS(getTime());
						orcSDAO.open();
						// GRAVA O CABECALHO DO ORÇAMENTO
						orcSDAO.inserir(orcSPOJO);
						orcSDAO.close();
						contGravarItem++;
						// DEFINE SE ATENDIMENTO ESTÁ ATIVADO
						if (utilAtend.equals("S")) {
							double latIniPedido = 0;
							double longIniPedido = 0;
							gps = new BuscaLocalidade(this);
							if (gps.canGetLocation()) {
								latIniPedido = gps.getLatitude();
								longIniPedido = gps.getLongitude();
							} else {
								latIniPedido = 0.0000000;
								longIniPedido = 0.0000000;
							}
							String updAtendimento = "update localidade set "
									+ "lat_pedido = '" + latIniPedido + "', "
									+ "long_pedido = '" + longIniPedido + "', "
									+ "num_pedido = '" + codOrcGravar
									+ "' where data_final is null "
									+ "and lat_final is null  "
									+ "and long_final is null";
							db.execSQL(updAtendimento);
							db.close();
						}
					}
				}
				// GRAVA TODOS OS ITENS
				orcIDAO.open();
				// TRANSFORMA PARA INTEIRO PARA GRAVAR NO BD
				textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
				// The first character of the selected price-table text must be a digit; only that
				// one digit is stored as the table code.
				int codTabPrecoProdPed = Integer.parseInt(textSpinner
						.substring(0, 1));
				orcIPOJO.setCod_orcamentoI(codOrcGravar);
				orcIPOJO.setCod_empresaOrcI((long) 1);
				db = BaseDAO.abreBanco();
				// With prodAut "S" the code field holds cod_produto and cod_produtoinfo is looked
				// up; otherwise it holds cod_produtoinfo and cod_produto is looked up. Either way
				// the product is marked prod_lancado = 'S'.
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
					String codProdLanc = "update produto set prod_lancado = 'S'"
							+ " where cod_produto = ?";
					db.execSQL(codProdLanc, new Object[] { codProdPed });
					codInfo.close();
				} else {
					Cursor codProd = db.rawQuery(
							"select cod_produto from produto "
									+ "where cod_produtoinfo = ?",
							new String[] { codProdPed });
					codProd.moveToFirst();
					long codProdGravaProd = codProd.getLong(codProd
							.getColumnIndexOrThrow("cod_produto"));
					orcIPOJO.setCod_produtoOrcI(codProdGravaProd);
					orcIPOJO.setCod_produtoInfoOrcI(codProdPed);
					String codProdLanc = "update produto set prod_lancado = 'S'"
							+ " where cod_produtoinfo = ?";
					db.execSQL(codProdLanc, new Object[] { codProdPed });
					codProd.close();
				}
				db.close();
				// The item is stored with the current sequence, which is raised only after the
				// list is refreshed.
				orcIPOJO.setSeqOrcI(sequencia);
				orcIPOJO.setCod_tabelaI(codTabPrecoProdPed);
				orcIPOJO.setQtdeOrcI(qtdProd);
				orcIPOJO.setVlrUnitOrcI(vlrUnProd);
				// With no percentage, both the percentage and the value are stored as zero, even
				// if a value was typed.
				if (percDescAcresProdPedItem.equals("")) {
					orcIPOJO.setPercDescOrcI(0.00);
					// PASSA O VALOR DO DESC/ACRESC TAMBEM ZERADO
					orcIPOJO.setVlrDescAcreOrcI(0.00);
				} else {
					percDescAcresProdPedItem = percDescAcresProdPedItem
							.replace(".", "").replace(",", ".");
					orcIPOJO.setPercDescOrcI(Double
							.parseDouble(percDescAcresProdPedItem));
					orcIPOJO.setVlrDescAcreOrcI(numVlrDescAcrest);
				}
				orcIPOJO.setVlrLiqUnitOrcI(vlrUnLiqProd);
				orcIPOJO.setVlrTotalItemOrcI(vlrTotProd);
				orcIPOJO.setVlrTotalBrutoOrcI(vlrTotBruto);
				orcIPOJO.setVlLiqUnitROrcI(vlrUnLiqProd);
				orcIPOJO.setVlTotalItemROrcI(vlrTotProd);
				orcIPOJO.setVlFlexivelOrcI(vlrTotFlexivel);
				orcIDAO.inserir(orcIPOJO);
				// limpa a str dos descontos/acrescimos dos itens
				orcIPOJO.setDescrExtra1OrcI("");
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
				listItensPed.setAdapter(adapter);
				// AVANÇA A LISTVIEW PARA O ITEM INSERIDO
				listItensPed.setSelection(listItensPed.getAdapter().getCount() - 1);
				// Acrescenta a seqUencia
				sequencia++;
				// The listener is set again after every insert, replacing the previous one;
				// returning false leaves the long click unconsumed.
				listItensPed.setOnItemLongClickListener((arg0, arg1, arg2, arg3) -> {
					seqPro = arg1.findViewById(R.id.textListSeqCodDescrItemPed);
					seqProd = seqPro.getText().toString();
					int seq;
					// For a row reading "3 | 1020 | ..." this takes "3" after trimming, which
					// recuperaInfo or removeItem then receives.
					seq = seqProd.indexOf("| ");
					seqProd = seqProd.substring(0, seq);
					seqProd = seqProd.trim();
					// ATUALIZA A VARIAVEL NUMERO ORÇAMENTO COM O CONTEUDO DA
					// CAIXA DO NUMERO ORÇAMENTO
					codOrcGravar = Long.parseLong(editNumPed.getText()
							.toString());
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
					return false;
				});
				// LIMPA OS CAMPOS - PREPARA SOLICITAÇÃO DE UM NOVO ITEM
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
				// ALTERAÇÃO DE UM ITEM
			} else {
				// On alteration, stock is checked on testaEstoque alone.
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
				// The extra description is kept here and put back below, because the same item
				// object is refilled field by field.
				String DescrExtra1 = orcIPOJO.getDescrExtra1OrcI();
				orcIDAO.open();
				textSpinner = spnTabPrecoProdPed.getSelectedItem().toString();
				int codTabPrecoProdPed = Integer.parseInt(textSpinner
						.substring(0, 1));
				orcIPOJO.setCod_orcamentoI(codOrcGravar);
				// seqAlterar selects which stored item of the quote is updated.
				orcIPOJO.setSeqOrcI(seqAlterar);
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
				orcIPOJO.setDescrExtra1OrcI(DescrExtra1);
				orcIPOJO.setCod_tabelaI(codTabPrecoProdPed);
				orcIPOJO.setQtdeOrcI(Double.parseDouble(qtdProdInsPedItem
						.replace(".", "").replace(",", ".")));
				orcIPOJO.setVlrUnitOrcI(vlrUnProd);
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
				orcIDAO.alterar(orcIPOJO);
				orcIDAO.close();
				// The product code and description fields become editable again once the
				// alteration is saved.
				editCodProdPed.setClickable(true);
				editCodProdPed.setLongClickable(true);
				editCodProdPed.setFocusable(true);
				editCodProdPed.setFocusableInTouchMode(true);
				editDescrProdPed.setClickable(true);
				editDescrProdPed.setLongClickable(true);
				editDescrProdPed.setFocusable(true);
				editDescrProdPed.setFocusableInTouchMode(true);
				consultaOrc();
				editCodProdPed.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
