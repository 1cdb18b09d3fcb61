package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that fills one quote item: payment condition, quantity, total, and a discount or
 * surcharge held within the seller's limits. The methods share state through these fields, so the
 * order of calls matters.
 */
public class OrcamentoCompletoUI extends Activity implements
		AdapterView.OnItemSelectedListener {

	AutoCompleteTextView editCodProdPed;
	EditText editQtdProdPedItem, editVlrUnitProdPedItem, editVlrTotalProdPedItem, 
			editPercDescAcresProdPedItem, editVlrDescAcresProdPedItem, editCodCliPed, editVlrTabProdPedItem;
	
	AutoCompleteTextView editDescrCondPgtoPed;
	EditText editCodCondPgtoPed;
	String usatp, txtDescCond, seqTipoPagto, tipoPag = "";
	
	Spinner spnDescAcresProdPedItem;
	
	String textDescAcrescItem, bloqMultEmb, testePV, recCodVend, recQtdDecimais;

	double qtdeEmbM, vlrFormatDAItem, vlrFormatUnitDA;

	SimpleAdapter adapter;
	AlertDialog.Builder builderZ;
	SQLiteDatabase db;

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

}
