/*
 * Sends a seller's pending orders from the device to a server. On create it reads a local flag
 * from parametros_web_tab; then, if the SQL Server link answers, it reopens orders the server
 * allows to be resent (marcarPedNE) and lists pending orders with situation 1 or 8, or closes when
 * there are none. The send button starts a worker thread that copies the pending clients,
 * addresses, orders and items through the EnvioPed DAOs, zips pedwebestlite.db and uploads the zip
 * over FTP. The outcome is posted back to the UI thread through handler. On success the local
 * orders are flagged as sent, the files are deleted and the activity returns result code 2 with
 * the version flag read during the send.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.BaseEnvioPedDAO;
import br.com.lanvetra.DAO.ClienteFornEnvioPedDAO;
import br.com.lanvetra.DAO.EnderecoGeralEnvioPedDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesEnvioPedDAO;
import br.com.lanvetra.DAO.OrcamentoSimplesItensEnvioPedDAO;
import br.com.lanvetra.POJO.ClienteFornEnvioPedPOJO;
import br.com.lanvetra.POJO.EnderecoGeralEnvioPedPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesEnvioPedPOJO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensEnvioPedPOJO;
import br.com.lanvetra.UTIL.CompactarDescompactar;
import br.com.lanvetra.UTIL.ConexaoFTP;
import br.com.lanvetra.UTIL.ConsultaSQLServer;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnviarDadosServ extends Activity implements View.OnClickListener, Runnable {

	private TextView verificaConexao;

	/**
	 * Built on the UI thread with the activity, so Runnables posted to it from the send thread run
	 * on the UI thread and may touch views.
	 */
	private final Handler handler = new Handler();

	/**
	 * Rows for the pending-order list, rebuilt by consulta; listEnvPed is also assigned only
	 * there.
	 */
	List<Map<String, String>> pedNaoEnvList;

	SimpleAdapter adapter;

	ListView listEnvPed;

	SQLiteDatabase database;

	/**
	 * One DAO and one POJO per table. Each POJO is reused for every row: all its setters run again
	 * before the next inserir, overwriting the previous row's values.
	 */
	EnderecoGeralEnvioPedDAO endEnvDAO;
	EnderecoGeralEnvioPedPOJO endEnvPOJO;
	ClienteFornEnvioPedDAO cliEnvDAO;
	ClienteFornEnvioPedPOJO cliEnvPOJO;
	OrcamentoSimplesEnvioPedDAO orcSEnvDAO;
	OrcamentoSimplesEnvioPedPOJO orcSEnvPOJO;
	OrcamentoSimplesItensEnvioPedDAO orcIEnvDAO;
	OrcamentoSimplesItensEnvioPedPOJO orcIEnvPOJO;

	/**
	 * Sequence for the address rows, starting at 1 and incremented once per exported client. It is
	 * never reset, so a second send from the same activity instance continues numbering where the
	 * first stopped.
	 */
	private long seq = 1;

	private Button btnenviarftp;

	private ProgressDialog dialog;

	private String recCnpjEmp;
	private String recCodVend;
	private String recUser;

	/**
	 * Stays "N" until EnviaArquivoFTP stores entry 1 of the company status array; chamaTela
	 * returns it as novaVersao.
	 */
	private String testeVersao = "N";

	/**
	 * Written by the send thread and read inside the Runnable that thread posts to handler.
	 */
	private boolean status;

	/**
	 * Overwritten by each delete in delete(), so it ends up holding the outcome for the last file
	 * that existed.
	 */
	boolean result;

	/**
	 * "S" makes onClick send the Atendimento data before the orders. A missing row, a missing
	 * column or a null value leaves it at "N".
	 */
	private String utilAtend = "N";
	
	/**
	 * Opened in marcarPedNE, used by updateReenvio and deleteReenvio, and closed in marcarPedNE's
	 * finally block.
	 */
	Connection connect;
	
	Date dateInicial;
	Date dateFinal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enviar_dados_serv);

		// recCodVend filters every order query. recUser and recCnpjEmp go into the zip file name
		// and the server calls.
		recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
		recCodVend = getIntent().getStringExtra("codVendA");
		recUser = getIntent().getStringExtra("usuarioA");

		cliEnvDAO = new ClienteFornEnvioPedDAO(this);
		endEnvDAO = new EnderecoGeralEnvioPedDAO(this);
		orcSEnvDAO = new OrcamentoSimplesEnvioPedDAO(this);
		orcIEnvDAO = new OrcamentoSimplesItensEnvioPedDAO(this);

		cliEnvPOJO = new ClienteFornEnvioPedPOJO();
		endEnvPOJO = new EnderecoGeralEnvioPedPOJO();
		orcSEnvPOJO = new OrcamentoSimplesEnvioPedPOJO();
		orcIEnvPOJO = new OrcamentoSimplesItensEnvioPedPOJO();

		btnenviarftp = (Button) findViewById(R.id.btnEnviaPedidos);
		btnenviarftp.setOnClickListener(this);

		verificaConexao = (TextView) findViewById(R.id.textConexaoEnvia);

		database = BaseDAO.abreBanco();

		Cursor testeUtil = database.rawQuery(
				"select * from parametros_web_tab", null);

		// The moveToFirst result is not checked. On an empty table getString throws, and the catch
		// below falls back to "N".
		testeUtil.moveToFirst();

		try {
			utilAtend = testeUtil.getString(testeUtil
					.getColumnIndexOrThrow("envialocal_par"));
			if (utilAtend == null) {
				utilAtend = "N";
			}
		} catch (Exception e) {
			utilAtend = "N";
		}

		testeUtil.close();
		// Closed here because each later step opens its own handle through BaseDAO.abreBanco.
		database.close();
		
		Principal.testaConexao();
		verificaConex();
	}

	public void verificaConex() {
		try {
			if (ConsultaSQLServer.verificaConexao(this)) {
				verificaConexao.setText(R.string.txtConexaoTSI);
				
				// Runs before testeList so that orders reset to cvtransnt 'N' by an approved
				// resend are already counted and listed.
				marcarPedNE();
				
				try {
					testeList();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				msgSemConexao();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The dialog cannot be cancelled. Pressing OK leaves the screen through the back-press path,
	 * so no order work starts without a connection.
	 */
	public void msgSemConexao() {
		AlertDialog.Builder error = new AlertDialog.Builder(this);
		error.setTitle("FALHA NA CONEXÃO");
		error.setMessage("Verificar Conexão com a Internet!");
		error.setCancelable(false).setNeutralButton("OK",
				(dialog, which) -> {
					dialog.dismiss();
					super.onBackPressed();
				}).create().show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnEnviaPedidos) {

			// Atendimento sending runs synchronously on the UI thread before the progress dialog
			// appears. Its exceptions are only printed and do not stop the order send.
			if (utilAtend.equals("S")) {
				try {
					new Atendimento().enviarAtendimentos();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The finally block in the thread below dismisses this dialog whether EnviaArquivoFTP
			// returns or throws.
			dialog = ProgressDialog.show(this, "Acme",
					"Enviando Arquivo, por favor aguarde...", false, true);
			dialog.setCancelable(false);

			// Network and database work run off the UI thread. Every view change is posted back
			// through handler.
			new Thread("Enviando") {
				public void run() {
					try {
						status = EnviaArquivoFTP();
						handler.post(() -> {
							if (!status) {
								toast("Não foi possível enviar pedido(s)!");
								// Removing the zip and database files after a failure makes the
								// next attempt rebuild them from scratch.
								delete();
							} else {
								// Disabled so the same orders cannot be sent again before the
								// activity finishes.
								btnenviarftp.setEnabled(false);
								
								database = BaseDAO.abreBanco();
								
								// Runs only after a confirmed upload. It flags this seller's
								// pending orders with situation 1 or 8 and a nonzero client as sent.
								String sql = "update orcamento_simples"
										+ " set cvtransnt = 'S'" + " where cvtransnt = 'N' and cod_vendedor1 = ?"
										+ " and (situacao_orc = 1 or situacao_orc = 8) and cod_cliente <> 0";

								// The WHERE clause matches the export queries in EnviaArquivoFTP,
								// so the rows flagged here are the ones just uploaded.
								database.execSQL(sql, new Object[] { recCodVend });

								database.close();

								// Clears the list because every row it showed has now been sent.
								listEnvPed.setAdapter(null);

								delete();
								
								// Pressing OK on this dialog calls chamaTela, which ends the
								// activity.
								chamaDialog("Pedido(s) enviado(s) com Sucesso!");
								 
							}
						});
					} finally {
						dialog.dismiss();
					}
				};
			}.start();
		}
	}

	public void chamaDialog(String msg) {
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setMessage(msg);
		alerta.setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
			dialog.dismiss();
			chamaTela();
		}).create().show();
	}

	public void chamaTela() {

		// Returns result code 2 to the caller with novaVersao set to testeVersao and fechaPrograma
		// set to "N".
		Intent intentPedidos = new Intent();
		intentPedidos.putExtra("novaVersao", testeVersao);
		intentPedidos.putExtra("fechaPrograma", "N");
		this.setResult(2, intentPedidos);
		finish();

	}

	/**
	 * Runs on the worker thread. It returns true only when the FTP login and upload worked and the remote
	 * file is at least as large as the local zip. If an exception occurs, it returns the Upload
	 * result instead.
	 */
	private boolean EnviaArquivoFTP() {

		boolean envioArq = true;
		
		try {
			// Monitoring errors are only printed and never affect the send result.
			ConsultaSQLServer.monitora(this, recCnpjEmp, recUser);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		String[] consultaStatusEmp = ConsultaSQLServer.consultaStatusEmp(this,
				recCnpjEmp, recUser);
		
		// Requires consultaStatusEmp to return at least two entries. Entry 1 becomes the value
		// that chamaTela passes back.
		testeVersao = consultaStatusEmp[1];

		// The readable database is opened and closed once before the client and address DAOs open.
		BaseEnvioPedDAO base = new BaseEnvioPedDAO(this);
		base.getReadableDatabase();
		base.close();

		cliEnvDAO.open();
		endEnvDAO.open();

		database = BaseDAO.abreBanco();

		// The same filter (seller, situation 1 or 8, nonzero client, cvtransnt 'N') is used for
		// the order copy and for the later update. This keeps the exported clients in step with
		// the exported orders.
		Cursor ca = database.rawQuery(
				"select distinct cod_cliente from orcamento_simples"
						+ " where cvtransnt = 'N'  and cod_vendedor1 = ?"
						+ " and (situacao_orc = 1"
						+ " or situacao_orc = 8) and cod_cliente <> 0", new String[] { recCodVend });

		ca.moveToFirst();

		if (ca.moveToFirst()) {
			
			while (!ca.isAfterLast()) {
				
				String cod_cliente = ca.getString(ca.getColumnIndexOrThrow("cod_cliente"));
				
				// Joins the client with its address on e.cod_endcad1. Only the first joined row is
				// read, so one address per client is exported.
				Cursor cursor = database
						.rawQuery(
								"select c.*, e.*"
										+ " from clienteforn c, enderecogeral e"
										+ " where c.cod_cliente = ?"
										+ " and c.cod_cliente = e.cod_endcad1", new String[] { cod_cliente });
				cursor.moveToFirst();

				cliEnvPOJO.setCod_clienteEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_cliente")));
				cliEnvPOJO.setTipoFJ_EP(cursor.getString(cursor
						.getColumnIndexOrThrow("tipofj")));
				cliEnvPOJO.setTipoCadEP(cursor.getString(cursor
						.getColumnIndexOrThrow("tipocad")));
				cliEnvPOJO.setRazaoSocialEP(cursor.getString(cursor
						.getColumnIndexOrThrow("razaosocial")));
				cliEnvPOJO.setNomeFantEP(cursor.getString(cursor
						.getColumnIndexOrThrow("nomefant")));
				cliEnvPOJO.setCnpjCpfEP(cursor.getString(cursor
						.getColumnIndexOrThrow("cnpjcpf")));		
				cliEnvPOJO.setCod_vendedorCliEP(cursor.getLong(cursor		
						.getColumnIndexOrThrow("cod_vendedor")));
				cliEnvPOJO.setSituacaoCliEP(cursor.getString(cursor
						.getColumnIndexOrThrow("situacao")));
				cliEnvPOJO.setDtConsultaCliEP(cursor.getString(cursor
						.getColumnIndexOrThrow("dtconsulta")));
				cliEnvPOJO.setUsuarioIncCliEP(cursor.getString(cursor
						.getColumnIndexOrThrow("usuarioinc")));
				cliEnvPOJO.setUsuarioAltCliEP(cursor.getString(cursor
						.getColumnIndexOrThrow("usuarioalt")));
				cliEnvPOJO.setCod_tabelaCliEP(cursor.getLong(cursor		
						.getColumnIndexOrThrow("cod_tabela")));
				cliEnvPOJO.setDiaDaSemanaCliEP(cursor.getString(cursor
						.getColumnIndexOrThrow("diadasemana_cli")));
				cliEnvPOJO.setCodRotaCliEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_rota")));

				cliEnvDAO.inserir(cliEnvPOJO);

				endEnvPOJO.setSequenciaEP(seq++);
				endEnvPOJO.setTipoEndEP(cursor.getString(cursor
						.getColumnIndexOrThrow("tipoend")));
				// Both address keys are set to the client code, which links the exported address
				// to the exported client row.
				endEnvPOJO.setCod_endCad1EP(cliEnvPOJO.getCod_clienteEP());
				endEnvPOJO.setCod_endCad2EP(cliEnvPOJO.getCod_clienteEP());
				endEnvPOJO.setInscEstRGEP(cursor.getString(cursor
						.getColumnIndexOrThrow("inscestrg")));
				endEnvPOJO.setOrgExpEP(cursor.getString(cursor		
						.getColumnIndexOrThrow("orgexp")));
				endEnvPOJO.setComplementoEP(cursor.getString(cursor
						.getColumnIndexOrThrow("complemento")));
				endEnvPOJO.setNumeroEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("numero")));
				endEnvPOJO.setFone1EP(cursor.getString(cursor	
						.getColumnIndexOrThrow("fone1")));
				endEnvPOJO.setFone2EP(cursor.getString(cursor		
						.getColumnIndexOrThrow("fone2")));
				endEnvPOJO.setCelularEP(cursor.getString(cursor
						.getColumnIndexOrThrow("celular")));
				endEnvPOJO.setEmailEP(cursor.getString(cursor
						.getColumnIndexOrThrow("email")));
				endEnvPOJO.setInscEstFEP(cursor.getString(cursor
						.getColumnIndexOrThrow("inscestf")));
				endEnvPOJO.setCod_paisEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_pais")));
				endEnvPOJO.setCod_regiaoEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_regiao")));
				endEnvPOJO.setCod_estEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_est")));
				endEnvPOJO.setUf_estEP(cursor.getString(cursor
						.getColumnIndexOrThrow("uf_est")));
				endEnvPOJO.setCod_municipioEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_municipio")));
				endEnvPOJO.setDescric_munEP(cursor.getString(cursor
						.getColumnIndexOrThrow("descric_mun")));
				endEnvPOJO.setDDDEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("ddd")));
				endEnvPOJO.setCepEP(cursor.getString(cursor
						.getColumnIndexOrThrow("cep")));
				endEnvPOJO.setCod_bairroEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_bairro")));
				endEnvPOJO.setDescrBairroEP(cursor.getString(cursor
						.getColumnIndexOrThrow("descricao_bai")));
				endEnvPOJO.setCod_logradEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_logradouro")));
				endEnvPOJO.setDescrLogradEP(cursor.getString(cursor
						.getColumnIndexOrThrow("descricao")));

				endEnvDAO.inserir(endEnvPOJO);

				cursor.close();
				ca.moveToNext();
			}
			ca.close();
		}

		cliEnvDAO.close();
		endEnvDAO.close();

		orcSEnvDAO.open();
		orcIEnvDAO.open();

		// The second pass copies each pending order, then its items, through the order DAOs opened
		// just above.
		Cursor cursor = database.rawQuery(
				"select * from orcamento_simples"
						+ " where cvtransnt = 'N'  and cod_vendedor1 = ?"
						+ " and (situacao_orc = 1"
						+ " or situacao_orc = 8) and cod_cliente <> 0", new String[] { recCodVend });

		if (cursor.moveToFirst()) {
			
			while (!cursor.isAfterLast()) {
				
				orcSEnvPOJO.setCod_empresaOrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_empresa")));
				orcSEnvPOJO.setCod_orcamentoSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_orcamento")));
				orcSEnvPOJO.setCod_vendedor1OrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_vendedor1")));
				orcSEnvPOJO.setDataOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("data_orc")));
				orcSEnvPOJO.setCod_clienteOrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_cliente")));
				orcSEnvPOJO.setSituacaoOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("situacao_orc")));
				orcSEnvPOJO.setHoraCriadoOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("horacriado_orc")));
				orcSEnvPOJO.setHoraAlteradoOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("horaalterado_orc")));
				orcSEnvPOJO.setTipoPagtoOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("tipopagto")));
				orcSEnvPOJO.setCod_condPgtoOrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("cod_condpgto")));
				orcSEnvPOJO.setTotalOrcSEP(cursor.getDouble(cursor
						.getColumnIndexOrThrow("total_orc")));
				orcSEnvPOJO.setObserv1OrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("observacao1_orc")));
				orcSEnvPOJO.setSeqEnderecoOrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("seq_endereco")));
				orcSEnvPOJO.setVlrDescontoOrcSEP(cursor.getDouble(cursor
						.getColumnIndexOrThrow("vldesconto_orc")));
				orcSEnvPOJO.setPercDescontoOrcSEP(cursor.getDouble(cursor
						.getColumnIndexOrThrow("percdesconto_orc")));
				orcSEnvPOJO.setVlrAcrecimoOrcSEP(cursor.getDouble(cursor
						.getColumnIndexOrThrow("vlacrecimo_orc")));
				orcSEnvPOJO.setPercAcrecimoOrcSEP(cursor.getDouble(cursor
						.getColumnIndexOrThrow("percacrecimo_orc")));
				orcSEnvPOJO.setCvTransNTOrcSEP(cursor.getString(cursor
						.getColumnIndexOrThrow("cvtransnt")));
				orcSEnvPOJO.setTipoVendaOrcSEP(cursor.getLong(cursor
						.getColumnIndexOrThrow("tipovenda_orc")));				
				orcSEnvPOJO.setNumeroTransOrcSEP(cursor.getString(cursor		
						.getColumnIndexOrThrow("numero_trans")));

				orcSEnvDAO.inserir(orcSEnvPOJO);

				// Read back from the POJO that was just filled, so the item query uses the code of
				// the order in the current row.
				long cod_orcamento = orcSEnvPOJO.getCod_orcamentoSEP();

				// Items are matched by cod_orcamento alone; cod_empresa is not part of the filter.
				Cursor c = database
						.rawQuery(
								"select * from orcamento_simples_itens"
										+ " where cod_orcamento = ?",
								new String[] { String.valueOf(cod_orcamento) });
				
				if (c.moveToFirst()) {
					while (!c.isAfterLast()) {
						orcIEnvPOJO.setCod_empresaOrcIEP(c.getLong(c
								.getColumnIndexOrThrow("cod_empresa")));
						orcIEnvPOJO.setCod_orcamentoIEP(c.getLong(c
								.getColumnIndexOrThrow("cod_orcamento")));
						orcIEnvPOJO.setSeqOrcIEP(c.getLong(c		
								.getColumnIndexOrThrow("sequen_iorc")));
						orcIEnvPOJO.setCod_produtoOrcIEP(c.getLong(c
								.getColumnIndexOrThrow("cod_produto")));
						orcIEnvPOJO.setCod_produtoInfoOrcIEP(c.getString(c
								.getColumnIndexOrThrow("cod_produtoinfo")));
						orcIEnvPOJO.setCod_tabelaIEP(c.getLong(c
								.getColumnIndexOrThrow("cod_tabela")));
						orcIEnvPOJO.setQtdeOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("qtde_iorc")));
						orcIEnvPOJO.setVlrUnitOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valorunitario_iorc")));
						orcIEnvPOJO.setPercDescOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("percdesconto_iorc")));
						orcIEnvPOJO.setDescrExtra1OrcIEP(c.getString(c
								.getColumnIndexOrThrow("descextra1_iorc")));
						orcIEnvPOJO.setVlrDescAcreOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("vldescacre_iorc")));
						orcIEnvPOJO.setVlrLiqUnitOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valorliqunitario")));
						orcIEnvPOJO.setVlrTotalItemOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valortotalitem_iorc")));
						orcIEnvPOJO.setVlrTotalBrutoOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valortotalbruto")));
						orcIEnvPOJO.setValorAcrescOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valor_acrescimo")));
						orcIEnvPOJO.setValorDescOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valor_desconto")));
						orcIEnvPOJO.setVlLiqUnitROrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valorliqunitario_r")));
						orcIEnvPOJO.setVlTotalItemROrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("vltotalitem_iorc_r")));
						orcIEnvPOJO.setVlFlexivelOrcIEP(c.getDouble(c
								.getColumnIndexOrThrow("valorflexivel_iorc")));
												
						orcIEnvDAO.inserir(orcIEnvPOJO);

						c.moveToNext();

					}

				}

				c.close();

				cursor.moveToNext();

			}

			cursor.close();
		}

		orcSEnvDAO.close();
		orcIEnvDAO.close();

		// After this close, the name database below is a local path string that hides the field.
		database.close();

		String database = BaseDAO.caminho() + "pedwebestlite.db";
		// With user u1 and company 123, the file is BaseDAO.caminho() +
		// "1PedWebEstLiteu1.123.zip". The FTP upload and delete() build the same name.
		String patch = BaseDAO.caminho() + "1PedWebEstLite"
				+ recUser + "." + recCnpjEmp + ".zip";

		try {
			// A compression error is only printed; the upload below still runs with whatever file
			// is at that path.
			CompactarDescompactar.compactar(patch, database);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Resultado do upload, devolvido apenas se a conexao FTP falhar com excecao
		boolean envioUpload = false;
		ConexaoFTP ftp = null;
		try {
			ftp = new ConexaoFTP();
			String nomeArquivo = "1PedWebEstLite"
					+ recUser + "." + recCnpjEmp + ".zip";
			File arquivo = new File(BaseDAO.caminho(), nomeArquivo);
			// If Conectar returns false, the send is marked as failed without an upload attempt.
			if (ftp.Conectar("ftp.example", "pedidos", "FTP_PASSWORD_PLACEHOLDER", 2100)) {
				int tamanhoArquivo;
				envioUpload = ftp.Upload(arquivo.toString(), nomeArquivo);
				// A failed upload marks the send as failed, but the size check below still runs.
				if (!envioUpload) {
					envioArq = false;
				}
				// Compares the remote size with the local zip length. For example, a 5000-byte
				// local file with a 4096-byte remote copy deletes the remote file and marks
				// failure, while an equal or larger remote size passes.
				tamanhoArquivo = ftp.getFileSize(ftp.getNomeArq());
				// The int cast holds the real length only for files under 2^31 bytes.
				int arquivoLocal = (int) arquivo.length();
				if (tamanhoArquivo < arquivoLocal) {
					ftp.Delete(ftp.getNomeArq());
					envioArq = false;
				}
			} else {
				envioArq = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If getFileSize throws after a successful upload, this path returns true without the
			// size check having run.
			if (ftp != null) {
				ftp.Desconectar();
			}
			return envioUpload;
		}
		
		try {
			ftp.Desconectar();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return envioArq;

	}

	public void toast(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Builds the list rows from pending orders, sorted by data_orc and then by cod_orcamento
	 * descending. Unlike the export query, this filter does not exclude cod_cliente 0.
	 */
	public void consulta() throws ParseException {

		List<Map<String, String>> data = new ArrayList<>();

		database = BaseDAO.abreBanco();

		String selec = "select * from orcamento_simples"
				+ " where cvtransnt = 'N'  and cod_vendedor1 = ?"
				+ " and (situacao_orc = 1"
				+ " or situacao_orc = 8)" + " order by data_orc, cod_orcamento DESC";

		Map<String, String> datum;

		Cursor cursor = database.rawQuery(selec, new String[] { recCodVend });

		if (cursor.moveToFirst()) {

			while (!cursor.isAfterLast()) {
				
				// Converts the stored yyyy-MM-dd text to dd/MM/yyyy for display. Text that does
				// not parse throws ParseException out of consulta.
				SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd/MM/yyyy");
				
				String data_orc = cursor.getString(cursor
						.getColumnIndexOrThrow("data_orc"));
						
				String cod_cliente = cursor.getString(cursor
						.getColumnIndexOrThrow("cod_cliente"));
				
				String cod_orcamento = cursor.getString(cursor
						.getColumnIndexOrThrow("cod_orcamento"));
				
				double totalPed = cursor.getDouble(cursor
						.getColumnIndexOrThrow("total_orc"));
				
				// Looks up the client name for each order and reads the first matching row.
				Cursor cliente = database.rawQuery(
						"select razaosocial from clienteforn"
								+ " where cod_cliente = ?",
						new String[] { cod_cliente });
				
				cliente.moveToFirst();
				
				String razaoSocial = cliente.getString(cliente
						.getColumnIndexOrThrow("razaosocial"));
				
				cliente.close();
				
				
				Date dataExibe = outputFormat.parse(data_orc);
				
				if (dataExibe != null) {
					data_orc = outputFormat1.format(dataExibe);
				}
				
				String totalMoeda = FormatarDataValores.formatVlrCPonto(totalPed);
				
				datum = new HashMap<>(2);
				// The keys campo1 to campo4 map by position to the four row views given to the
				// adapter below.
				datum.put("campo1", "" + razaoSocial);
				datum.put("campo2", "Data: " + data_orc);
				datum.put("campo3", "   Pedido: " + cod_orcamento);
				datum.put("campo4", "   Total: " + totalMoeda);
				data.add(datum);

				cursor.moveToNext();
			}
		}

		pedNaoEnvList = data;
				
		cursor.close();
		database.close();

		// Each key is bound to the view at the same index in the id array.
		adapter = new SimpleAdapter(this, pedNaoEnvList,
				R.layout.row_itens_enviar_pedidos, new String[] { "campo1",
						"campo2", "campo3", "campo4" }, new int[] {
						R.id.textListCliEnvPed, R.id.textListDtEnvPed,
						R.id.textListCodPedEnvPed, R.id.textListVlrTotalEnvPed });

		listEnvPed = (ListView) findViewById(R.id.listEnvPed);
		listEnvPed.setAdapter(adapter);

	}

	/**
	 * Counts pending orders. With none, it disables the button and shows a dialog that finishes
	 * the activity; otherwise consulta fills the list.
	 */
	public void testeList() throws ParseException {
		database = BaseDAO.abreBanco();
		String selec = "select * from orcamento_simples"
				+ " where cvtransnt = 'N'"
				+ " and cod_vendedor1 = ? and (situacao_orc = 1 or situacao_orc = 8)";


		Cursor teste = database.rawQuery(selec, new String[] { recCodVend });

		if (teste.getCount() == 0) {
			btnenviarftp.setEnabled(false);
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			alerta.setMessage("Não há pedidos para serem enviados ao Servidor!");
			alerta.setCancelable(false).setNeutralButton("OK",
					(dialog, which) -> {
						dialog.dismiss();
						finish();
					}).create().show();

		} else {
			consulta();
		}

		teste.close();
		database.close();
	}
	
	// Reabre para envio os pedidos cujo reenvio foi autorizado no servidor
	public void marcarPedNE() {
		// Tries up to three times to open the SQL Server connection, calling
		// Principal.testaConexao before the third try. Update and delete run only once a
		// connection exists.
		try {
			connect = ConsultaSQLServer.CONN("usuarioestsaldo", "DB_PASSWORD_PLACEHOLDER", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());
			if (connect != null) {

				// The authorization must be read before it is deleted. deleteReenvio runs whether
				// or not the status allowed a reset, so each authorization row is used once.
				updateReenvio();
				
				deleteReenvio();

			} else {
				connect = ConsultaSQLServer.CONN("usuarioestsaldo", "DB_PASSWORD_PLACEHOLDER", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());
				if (connect != null) {
					updateReenvio();
					
					deleteReenvio();
				} else {
					Principal.testaConexao();
					connect = ConsultaSQLServer.CONN("usuarioestsaldo", "DB_PASSWORD_PLACEHOLDER", "RepEstoqueSaldo", ConsultaSQLServer.getConexao());				
					if (connect != null) {
						updateReenvio();
						
						deleteReenvio();

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connect != null) {
				try {
					connect.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void updateReenvio() {
		try {
			PreparedStatement statement = 
					connect.prepareStatement("select data_inicial, data_final,  status"
							+ "  from autoriza_reenvio" +
							" where cod_vendedor = ? and cnpj_emp = ?");
			statement.setString(1, recCodVend);
			statement.setString(2, recCnpjEmp);
			ResultSet rs = statement.executeQuery();
				
			// Only the first authorization row for this seller and company is read.
			if (rs.next()) {
				dateInicial = rs.getDate("data_inicial");
				dateFinal = rs.getDate("data_final");
								
				// Orders change only when status is "S". A null status throws, and the catch only
				// prints it.
				if (rs.getString("status").equals("S")) {
					
					database = BaseDAO.abreBanco();
					
					// String.valueOf on a java.sql.Date gives yyyy-mm-dd, the same text form
					// data_orc is parsed from in consulta, so BETWEEN compares whole dates and
					// includes both ends.
					String sql1 = "update orcamento_simples set cvtransnt = 'N'" +
							" where situacao_orc = '1' and data_orc between ?" +
							" and ? and cod_vendedor1 = ?"; 
					
					database.execSQL(sql1, new Object[] { String.valueOf(dateInicial),
							String.valueOf(dateFinal), recCodVend });
					
					// Situation 8 orders are reopened only when numero_trans is null, whereas
					// situation 1 orders in the range are all reopened.
					String sql = "update orcamento_simples set cvtransnt = 'N' where situacao_orc = '8' and numero_trans is null and data_orc between ?"
							+ " and ? and cod_vendedor1 = ?";
					
					database.execSQL(sql, new Object[] { String.valueOf(dateInicial),
							String.valueOf(dateFinal), recCodVend });				
					
					database.close();
				}
				
			}
			rs.close();
			statement.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteReenvio() {
		try {
			// Removes this seller and company's authorization so a later visit to this screen does
			// not reopen the same orders again.
			PreparedStatement statement = 
					connect.prepareStatement("delete from autoriza_reenvio"
							+ " where cod_vendedor = ? and cnpj_emp = ?");
			statement.setString(1, recCodVend);
			statement.setString(2, recCnpjEmp);
			statement.executeUpdate();
			
			statement.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Runnable contract is left empty; the send work runs in the thread created in onClick.
	 */
	@Override
	public void run() {
	}
	
	public void imgBtnSairEnvia_click(View view) {
		// Leaves the screen as the back key would, without setting a result.
		super.onBackPressed();
	}
	
	/**
	 * Called after both failed and successful sends. Each file is deleted only if it exists, so a
	 * missing file is not an error.
	 */
	public void delete() {
		// Primeiro vou deletar o ZIP
		String patchZip = BaseDAO.caminho() + "1PedWebEstLite"
				+ recUser + "." + recCnpjEmp + ".zip";

		File fileZip = new File(patchZip);

		if (fileZip.exists()) {
			result = fileZip.delete();
		}
		
		// Depois vou deletar o .db
		String database = BaseDAO.caminho() + "pedwebestlite.db";

		File file = new File(database);

		if (file.exists()) {
			result = file.delete();
		}
		
		// Por fim vou deletar o .db-journal
		String databaseJournal = BaseDAO.caminho() + "pedwebestlite.db-journal";

		File fileJournal = new File(databaseJournal);

		if (fileJournal.exists()) {
			result = fileJournal.delete();
		}
	}
}
