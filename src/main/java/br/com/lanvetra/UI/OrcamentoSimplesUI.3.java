package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Simple quote screen. Client and product fields are filled from the local SQLite base, and stock
 * comes from the server when it can be reached. Flags such as vendRestrito, util_mult_vend,
 * bloqueiaDia and blqVdPend are compared to "S", so they must be non-null before any lookup runs.
 */
public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener {
	AutoCompleteTextView editCodCliPed, editCodProdPed, editDescrProdPed, editDescrClientePed, editDescrFormVendPed;
	RadioButton rdButtonPendente, rdButtonConfirmado;
	TextView textFantasiaCliente;
	EditText editEstProdPed;

	SimpleAdapter adapter;
	SQLiteDatabase db;
	AlertDialog.Builder builderI;
	Connection connect;

	String txtCodProd, txtDescProd, txtDescCli, txtDescFormVend, descricDiaSemana, diaS, prodAut, recCodVend,
			recCnpjEmp, vendRestrito, bloqueiaDia, blqVdPend, situacaoCli, util_mult_vend;

	private AlertDialog alert;

	String guardaCodClientAlt = "";
	String verCliInat = "";
	String naoTesta = "";
	String orderBy = "";
	String pedPendente = "N";

	public void verificaConexao(long cod_prod) {
		// Online, the server is tried twice. If both attempts return null, or there is no network,
		// the local balance is shown.
		if (ConsultaSQLServer.verificaConexao(this)) {

			connect = ConsultaSQLServer.CONN("DB_USER", "DB_PASSWORD",
					"RepEstoqueSaldo",
					ConsultaSQLServer.getConexao());
			if (connect == null) {
				// segunda tentativa de conexao
				connect = ConsultaSQLServer.CONN("DB_USER", "DB_PASSWORD",
						"RepEstoqueSaldo",
						ConsultaSQLServer.getConexao());

			}
			if (connect != null) {
				sqlUpdate(cod_prod);
			} else {
				consultaEstOff(cod_prod);
			}

		} else {
			consultaEstOff(cod_prod);
		}
	}

	public void consultaEstOff(long cod_prod) {
		db = BaseDAO.abreBanco();
		Cursor c2 = db
				.rawQuery("select saldoest from produto where cod_produto = '"
						+ cod_prod + "'", null);
		// Expects the product row to exist locally. With no row, getDouble throws because the
		// cursor is not on a row.
		c2.moveToFirst();
		double saldoEstProd = c2.getDouble(c2.getColumnIndexOrThrow("saldoest"));
		c2.close();
		db.close();

		String formatSaldo = FormatarDataValores.formatVlrCPonto(saldoEstProd);
		editEstProdPed.setText(formatSaldo);
	}

	public void sqlUpdate(long cod_prod) {
		try {
			// ATUALIZA SALDO ESTOQUE
			editEstProdPed.setText(getString(R.string.txtZero));
			ResultSet resultSet = connect.createStatement()
					.executeQuery("select saldo_final from estoque_sqlnew where cnpj_emp = "
							+ recCnpjEmp
							+ " and cod_produto = "
							+ cod_prod);

			// A product with no stock row on the server also shows zero.
			if (resultSet.next()) {
				String formatSaldo = FormatarDataValores
						.formatVlrCPonto(resultSet.getDouble("saldo_final"));
				editEstProdPed.setText(formatSaldo);
			} else {
				editEstProdPed.setText(getString(R.string.txtZero));
			}

		} catch (Exception e) {
			// Errors are only logged, and the field keeps the zero set above.
			Log.e("ERRO", e.getMessage());
		} finally {
			db.close();
		}
	}

	private String getTime() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String minutos = String.valueOf(minute);
		// Only the minute is zero-padded, so 9h05 gives "9:05" and 14h30 gives "14:30".
		String tempo = hour + ":"
				+ ((minute == 0 || minute == 1 || minute == 2 || minute == 3
						|| minute == 4 || minute == 5 || minute == 6
						|| minute == 7 || minute == 8 || minute == 9) ? "0"
						+ minute : minutos);
		return tempo;
	}

	public void autoCompleteCodProduto() { // AUTOCOMPLETE CODIGO PRODUTO
		db = BaseDAO.abreBanco();
		try {
			Cursor c;
			// prodAut "S" searches cod_produto; any other value searches cod_produtoinfo. Only
			// active products priced above zero in at least one of the eight tables are listed.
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

			// Uses the same active and priced filter as the code lookup, but matches on the
			// description.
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

	public void autoCompleteCliente() { // AUTOCOMPLETE CLIENTE
		try {
			db = BaseDAO.abreBanco();
			Cursor c;
			// With vendRestrito "S", only the seller's own clients are listed. With util_mult_vend
			// "S", a match on any of the four seller columns is enough.
			if (vendRestrito.equals("S")) {
				if (util_mult_vend.equals("S")) {
					// verCliInat and orderBy are pasted into the SQL as they are. verCliInat must
					// be empty or start with " and ...", and orderBy must be empty or a full "
					// order by ..." clause, or the query breaks.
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
					// Same seller restriction as the client autocomplete, but with an exact match
					// on the code.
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

			if (c.getCount() != 0) {
				c.moveToFirst();
				nomeFantasia = c.getString(c.getColumnIndexOrThrow("nomefant"));
				razaoSocial = c.getString(c
						.getColumnIndexOrThrow("razaosocial"));
				situacao = c.getString(c.getColumnIndexOrThrow("situacao"));
				String separador = "Nome fantasia: ";
				// An empty code blanks the trade name. If the company name is empty too, the label
				// becomes "Cliente: ".
				if (txtCodCli.equals(""))
					nomeFantasia = "";
				if (razaoSocial.equals("") && txtCodCli.equals(""))
					separador = "Cliente: ";

				// The radios are only enabled here, never disabled, so an inactive client keeps
				// whatever state they had before.
				if (situacao.equals("A")) { // SE CLIENTE FOR ATIVO
					rdButtonPendente.setClickable(true);
					rdButtonPendente.setLongClickable(true);
					rdButtonPendente.setFocusable(true);

					rdButtonConfirmado.setClickable(true);
					rdButtonConfirmado.setLongClickable(true);
					rdButtonConfirmado.setFocusable(true);
				}

				// naoTesta is "N" only while the description field is filled from code, and it
				// goes back to empty right after.
				naoTesta = "N";
				textFantasiaCliente.setText(separador + nomeFantasia);
				editDescrClientePed.setText(razaoSocial);
				naoTesta = "";
				c.close();

			} else {
				// When the code is not found, both client fields are cleared so the screen never
				// shows a code with another client's name.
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
					// Exact match on the company name. When names repeat, only the first row found
					// is used.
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
			// Fills the code from the chosen name. The radios follow the same rule as in the code
			// lookup.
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

				if (situacao.equals("A")) { // SE CLIENTE FOR ATIVO
					rdButtonPendente.setClickable(true);
					rdButtonPendente.setLongClickable(true);
					rdButtonPendente.setFocusable(true);

					rdButtonConfirmado.setClickable(true);
					rdButtonConfirmado.setLongClickable(true);
					rdButtonConfirmado.setFocusable(true);
				}

				textFantasiaCliente.setText(separador + nomeFantasia);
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

	public void validaCampoCliente() { // VERIFICA SE CLIENTE EXISTE NO BANCO E SE E ALTERACAO

		try {
			db = BaseDAO.abreBanco();
			Cursor c;

			String cod_cliente = editCodCliPed.getText().toString();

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

			c.moveToFirst();

			// An unknown client, or one outside this seller's list, clears both fields and stops
			// here.
			if (c.getCount() == 0) {
				new AlertDialog.Builder(OrcamentoSimplesUI.this)
						.setCancelable(false)
						.setMessage("CLIENTE NÃO LOCALIZADO")
						.setNeutralButton("OK", null).show();
				editCodCliPed.setText("");
				editDescrClientePed.setText("");

			} else {
				String codCli = c.getString(c.getColumnIndexOrThrow("cod_cliente"));

				if (guardaCodClientAlt.equals(codCli)) {// SE É ALTERACAO
					situacaoCli = c.getString(c.getColumnIndexOrThrow("situacao"));
					testaSituacaoCli();

				} else {
					// Route-day blocking applies only to a new quote. When the code equals
					// guardaCodClientAlt (an edit), it goes straight to the status check.
					if (bloqueiaDia.equals("S")) { // VERIFICA SE É DIA DE ROTA
						// diaS and descricDiaSemana are read right after this call, so it must
						// leave both set for this client.
						descricDiaSemana(c.getString(c.getColumnIndexOrThrow("diadasemana_cli")));

						// A diaS of "8" or empty means the client has no route day, so any day is
						// accepted. Otherwise diaS must equal today's diaDaSemana().
						if (diaS.equals("8") || diaS.equals("")) {

							situacaoCli = c.getString(c
									.getColumnIndexOrThrow("situacao"));
							testaSituacaoCli();

						} else if (diaDaSemana().equals(diaS)) {

							situacaoCli = c.getString(c
									.getColumnIndexOrThrow("situacao"));
							testaSituacaoCli();

						} else if (!diaDaSemana().equals(diaS)) {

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
							return;
						}
					} else { // SEM BLOQUEIO POR DIA DE ROTA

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

	public void testaSituacaoCli() {
		// Only an active client finishes the quote directly.
		if (situacaoCli.equals("A")) { // SE CLIENTE FOR ATIVO

			finalizarPedido();

		} else if (blqVdPend.equals("S")) {
			String situaCli = "";

			// Any status other than "I" or "B" leaves situaCli empty, and the message reads just
			// "CLIENTE ".
			if (situacaoCli.equals("I")) {
				situaCli = "INATIVO";

			} else if (situacaoCli.equals("B")) {
				situaCli = "BLOQUEADO";
			}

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
			// Reached only when blqVdPend is not "S" and the client is not active. builderI must
			// already be set up.
			alert = builderI
					.setCancelable(false)
					.setPositiveButton(
							"Continuar", (dialog, id) -> {

								alert.dismiss();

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

								finalizarPedido();

							})
					.setTitle(
							"CLIENTE INATIVO OU BLOQUEADO."
									+ " PEDIDO FICARÁ PENDENTE NO SERVIDOR.")
					.setNegativeButton("Voltar",
							(dialog, id) -> alert.dismiss())
					.create();
			// alert is assigned before show, so both button lambdas dismiss this dialog and not an
			// older one.
			alert.show();
		}
	}

	public void autoCompleteTipoPagto() { // AUTOCOMPLETE TIPO PAGTO
		db = BaseDAO.abreBanco();

		try {
			// Payment types are matched by substring on the description, in alphabetical order.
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

}
