/*
 * Searches the local client table joined to its addresses and lists the matches, filtering by name
 * text, code prefix, municipality, weekday and salesperson rules. Typing in the name field runs
 * consulta through imprimiLista, and typing in the code field runs consultaCod through
 * imprimiListaCod. Both read the shared fields texto, diaDaSemana and the municipality text, plus
 * the vendRestrito, mult_vend and verCliInatE settings that onCreate loads, so onCreate must
 * finish before any search runs. Tapping a row parses the client back out of the row's text, then
 * offers editing, records the start of an attendance, or returns the client to the caller,
 * depending on the "testeClick" extra. Every query opens its own database through
 * BaseDAO.abreBanco and closes it before returning.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.ItemConsultCliente;
import br.com.lanvetra.UTIL.AdapterConsultCliente;
import br.com.lanvetra.UTIL.BuscaLocalidade;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ConsultaCliente extends Activity {
	
	ListView listCli;
	EditText editList, editCod;
	AutoCompleteTextView editMunicipio;
	TextView pressItem, textCodCli, textCnpjCpf;
	TextView textFantasia, textSituacao, textCodNome;
	List<Map<String, String>> clientesList;
	/**
	 * recCodVend comes from the "codVendA" extra and is the bind value for every salesperson
	 * column in the restricted queries.
	 */
	String recCnpjEmp, recCodVend;
	private AlertDialog alert;
	AlertDialog.Builder builderAtend;
	AlertDialog.Builder builder;
	BuscaLocalidade gps;
	/**
	 * vendRestrito holds "S" when searches are limited to the salesperson's clients. texto is
	 * written by both the name and code watchers, so a search uses whichever field changed last.
	 */
	String vendRestrito, texto;

	/**
	 * diaDaSemana set to "" means no weekday filter. Otherwise it holds the code chosen in
	 * dialogDiaDaSemana and stays in force for later searches.
	 */
	String mult_vend, txtMun = "", diaDaSemana;
	/**
	 * verCliInat and verCliInatE stay empty unless the parameters table says inactive clients are
	 * hidden. The E version is the one appended to the joined queries.
	 */
	String codCli, razao, fantasia, cnpjCpf, ddd, telefone, endereco, verCliInat="", verCliInatE="";
	String situacao, bairro, complemento, municipio, uf, codigoCli;

	/**
	 * db is reassigned by each method that queries, and each of them closes it before returning.
	 */
	SQLiteDatabase db;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.consulta_cliente);

			// Set before any watcher can fire, because consulta and consultaCod call equals on it
			// and would fail on null.
			diaDaSemana = "";

			editMunicipio = (AutoCompleteTextView)findViewById(R.id.editFiltroMunicipio);
			// AllCaps turns typed text into upper case, so the municipality compared in
			// testaMunicipio and the search text are both upper case.
			editMunicipio.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
			editMunicipio.setHint("Filtrar por Município!");

			editList = (EditText)findViewById(R.id.editListCliente);
			editList.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
			editList.setHint("Pesquisa Ativada Após 2 Letras!");
			editList.requestFocus();

			editCod = (EditText)findViewById(R.id.editCodCliente);
			editCod.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
			editCod.setHint("Cod.");

			textCodNome = (TextView)findViewById(R.id.textListCodNome);

			recCodVend  = getIntent().getStringExtra("codVendA");

			pressItem = (TextView)findViewById(R.id.textPressItemCli);
			pressItem.setText(R.string.txtPressioneParaAlterar);

			clientesList = new ArrayList<Map<String, String>>();
			builder = new AlertDialog.Builder(this);
			builderAtend = new AlertDialog.Builder(this);

			listCli = (ListView)findViewById(R.id.listCliente);

			// An empty name field removes the list. A single letter leaves the previous list on
			// screen, because searching starts at two characters.
			editList.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					texto = editList.getText().toString();

					if(texto.equals("")){
						listCli.setAdapter(null);
					}
					else if(texto.length() >= 2){
						imprimiLista();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// The code field searches from the first character, because it matches by prefix and
			// not by substring.
			editCod.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					texto = editCod.getText().toString();

					if(texto.equals("")){
						listCli.setAdapter(null);
					}else if(texto.length() >= 1){
						imprimiListaCod();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// From two characters on, this refreshes only the suggestion list. No client search
			// runs until the name or code field changes.
			editMunicipio.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					txtMun = editMunicipio.getText().toString();
					if(!txtMun.equals("") && txtMun.length() >= 2){
						autoCompleteMunicipio();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			listCli.setOnItemClickListener(
					(parent, view, position, id) -> {
						String testeClick;
		
						Intent intent;

						String situ, fantasia1, cnpjCpf1;
							
						// A null "testeClick" extra opens the edit prompt, "atendimento" records a
						// visit start, and any other value returns the client to the caller.
						testeClick = getIntent().getStringExtra("testeClick");

						//DADOS DA INTENT AQUI
						textCodCli = (TextView) view.findViewById(R.id.textListCodNome);
						textCnpjCpf = (TextView) view.findViewById(R.id.textListCnpjCpf);
						textFantasia = (TextView) view.findViewById(R.id.textListFantasia);
						textSituacao = (TextView) view.findViewById(R.id.textListSituacao);

						situ = textSituacao.getText().toString();
						// Keeps what follows the first ": ". For a text such as "X: Ativo",
						// indexOf gives 1 and the substring starts at 3, leaving "Ativo".
						situ = situ.substring(situ.indexOf(": ") + 2,situ.length());
						situ = situ.trim();

						fantasia1 = textFantasia.getText().toString();
						int separador_10 = fantasia1.indexOf(": ");
						int tamanho1 = fantasia1.length();
						fantasia1 = fantasia1.substring(separador_10 + 2, tamanho1);
						fantasia1 = fantasia1.trim();
						fantasia = fantasia1;

						String cliente1 = textCodCli.getText().toString();
						// Expects "code | name", the form consulta builds. For "123 | ACME",
						// separador_11 is 4, so codigoCli becomes "123" after trimming and
						// cliente1 becomes "ACME".
						int separador_11 = cliente1.indexOf("| ");
						codigoCli = cliente1.substring(0,separador_11);
						codigoCli = codigoCli.trim();
						cliente1 = cliente1.substring(separador_11 + 2,cliente1.length());

						// Dots, slashes and dashes are removed first. The first nine remaining
						// characters are then dropped, so the text must hold at least nine
						// characters before the digits, or substring throws.
						cnpjCpf1 = textCnpjCpf.getText().toString().replace(".","").replace("/","").replace("-","");
						cnpjCpf1 = cnpjCpf1.substring(9, cnpjCpf1.length());
						cnpjCpf1 = cnpjCpf1.trim();

						if (testeClick == null) {
			
							//MENSAGEM DE PARA EDITAR O CLIENTE
							alert = builder.setCancelable(false).
									setPositiveButton("Sim", (dialog, which) -> {
										alert.dismiss();
										Intent intent1 = new Intent(ConsultaCliente.this,ClienteFornUI.class);
										intent1.putExtra("teste", "teste");
										intent1.putExtra("codVendA", recCodVend);
										intent1.putExtra("usuarioA", getIntent().getStringExtra("usuarioA"));
										intent1.putExtra("codigoCli", codigoCli);
										intent1.putExtra("consulta", "tela");
										intent1.putExtra("autoC", "");
										startActivity(intent1);
										finish();
									}).setTitle("Deseja Editar o Cliente?").setNegativeButton("Não", (dialog, which) -> alert.dismiss()).create();
							alert.show();

						} else if (testeClick.equals("atendimento")){

							try {
								String dataIniVisita, horaIniVisita;
								db = BaseDAO.abreBanco();
								
								String sql;
		                        
								dataIniVisita = FormatarDataValores.getDate1();
								horaIniVisita = FormatarDataValores.getDateTime();
								
								// Both values are reread from the intent here, so the insert uses
								// the caller's values even if recCodVend was never set.
								recCnpjEmp = getIntent().getStringExtra("cnpjEmp");
								recCodVend = getIntent().getStringExtra("codVendA");
								//VERIFICA SE O GPS ESTA LIGADO
								final double latIni, longIni;
								gps = new BuscaLocalidade(ConsultaCliente.this);
								// When no location is available, 0,0 is recorded as the starting
								// point.
								if(gps.canGetLocation()){
									latIni = gps.getLatitude();
									longIni = gps.getLongitude();
								}else{
									latIni = 0;
									longIni = 0;
								}
		
								//REGISTRA O INICIO DO ATENDIMENTO
								sql = "insert into localidade (cnpj_emp, tipo_prog, cod_vendedor, data_inicio, "
										+ " hora_inicio, lat_inicio, long_inicio, lat_pedido, long_pedido, num_pedido, "
										+ "cod_cliente, cnpj_cli, razao_cli ) values "
										+ "(?, 'PREMIUMESTWEB', ?, ?, "
										+ "?, ?, ?, 0, 0, 0, ?, "
										+ "?, ?)";
								db.execSQL(sql, new Object[]{recCnpjEmp, recCodVend, dataIniVisita, horaIniVisita,
										latIni, longIni, codigoCli, cnpjCpf1, cliente1});
								db.close();
		
								// OK on the success message closes the screen, so the caller gets
								// control back only after the user confirms.
								builderAtend.setMessage("Atendimento Aberto!").setCancelable(false)
										.setNeutralButton("OK", (dialog, which) -> finish()).create().show();
		
							} catch (Exception e) {
								// On any failure the error is printed and a message is shown. The
								// screen stays open.
								e.printStackTrace();
								if (db != null && db.isOpen()) {
									db.close();
								}
								new AlertDialog.Builder(ConsultaCliente.this).setMessage("Não foi possível abrir o atendimento!").
										setCancelable(false).setNeutralButton("OK", null).show();
							}
						}else {
		
							// Sends code, name, fantasy name and status text back with result code
							// 3. The caller must check for that code.
							intent = new Intent();
							intent.putExtra("codigoCli", codigoCli);
							intent.putExtra("cliente", cliente1);
							intent.putExtra("fantasia", fantasia1);
							intent.putExtra("situacao", situ);
							setResult(3, intent);
							finish();
						}
		
					}
			);
		
			// Reads the first row of parametros_web_tab. The three flags it sets are used by every
			// later search.
			db = BaseDAO.abreBanco();
			Cursor cursor = db.rawQuery("select * from parametros_web_tab", null);
			cursor.moveToFirst();
			vendRestrito = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend"));
			mult_vend = cursor.getString(cursor.getColumnIndexOrThrow("blq_cli_vend_mult"));
			String verCliInat1 = cursor.getString(cursor.getColumnIndexOrThrow("ver_cli_inativo"));
			cursor.close();
			db.close();
			
			// When inactive clients are hidden, the statuses 'I', 'B' and 'F' are excluded from
			// every query.
			if (verCliInat1.equals("N")) {
	
				verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
					
				verCliInatE = " and c.situacao <> 'I' and situacao <>'B' and situacao <>'F'";
			}
			onFocus();		
									
		}
		/**
		 * Validates the municipality whenever the name field gains focus. An unknown name shows an
		 * alert and clears the municipality field.
		 */
		public void onFocus() {
			editList.setOnFocusChangeListener((v, hasFocus) -> {
				if(hasFocus){
					if(!editMunicipio.getText().toString().equals("")){
						testaMunicipio(editMunicipio.getText().toString());
					}
				}
			});
		}
		/**
		 * Builds one of three queries from the salesperson settings, binds the name text as a
		 * substring match on both razaosocial and nomefant, and maps each row to an
		 * ItemConsultCliente in razaosocial order.
		 */
		public List<ItemConsultCliente> consulta(){

			String texto1;

			Cursor cursor;

			if(texto == null){
				texto = "";
			}else{
				// Each space becomes '%', so "JOAO SILVA" becomes "JOAO%SILVA" and matches names
				// with anything between the words. The first space replaces all of them, so later
				// iterations find none.
				for(int i=0; i < texto.length(); i++){
					if(texto.charAt(i) == ' '){
						texto1 = texto.replace(' ', '%');
						texto = texto1;
					}
				}
			}
			
			String dia_da_semana;
			// The weekday filter is a substring match on c.diadasemana_cli. A value of "" adds no
			// condition.
			if (!diaDaSemana.equals("")) {
				dia_da_semana = " and c.diadasemana_cli like '%"+diaDaSemana+"%'";
			}else {
				dia_da_semana = "";
			}
			
			String munc_da_aba, munic_filtro;
			String[] args;
			munc_da_aba = editMunicipio.getText().toString();

			// parametros da consulta: texto (razao e fantasia) e, se informado, o municipio
			if (!munc_da_aba.equals("")) {
				munic_filtro = " and e.descric_mun = ?";
				args = new String[]{"%"+texto+"%", "%"+texto+"%", munc_da_aba};
			}else {
				munic_filtro = "";
				args = new String[]{"%"+texto+"%", "%"+texto+"%"};
			}
			
				db = BaseDAO.abreBanco();
				final List<ItemConsultCliente> listClientes = new ArrayList<>();
				
				if (vendRestrito.equals("S")){
						
					// Here the salesperson clause comes after the municipality filter, so the four
					// seller codes are appended after args. With no municipality this gives 6
					// values, and with one it gives 7.
					if (mult_vend.equals("S")){
							
							cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
													+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
													+ " from clienteforn c, enderecogeral e"
													+ " where c.cod_cliente = e.cod_endcad1"
													+ " and c.cod_cliente = e.cod_endcad2 and e.tipoend = 'N' and (c.razaosocial like ?"
													+" or c.nomefant like ?)"+dia_da_semana + munic_filtro + verCliInatE +
													" and (c.cod_vendedor = ? or c.cod_vendedor2 = ? or "
													+ "c.cod_vendedor3 = ?"
													+ " or c.cod_vendedor4 = ? ) order by c.razaosocial",
													juntaArgs(args, recCodVend, recCodVend, recCodVend, recCodVend));
	
						}else{
							// Here c.cod_vendedor = ? comes before the name match, so the seller
							// code is placed in front of args.
							cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
													+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
													+ "from clienteforn c, enderecogeral e"
													+ " where c.cod_cliente = e.cod_endcad1"
													+" and c.cod_cliente = e.cod_endcad2 and c.cod_vendedor = ? and e.tipoend = 'N' and (c.razaosocial like ?"
													+ " or c.nomefant like ?)" +
													"" + dia_da_semana + munic_filtro + verCliInatE + " " +
													"order by c.razaosocial", juntaArgs(new String[]{recCodVend}, args));
						}
						
					}else{

					cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
														+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
														+ "from clienteforn c, enderecogeral e"
														+ " where c.cod_cliente = e.cod_endcad1 and c.cod_cliente = e.cod_endcad2 and e.tipoend = 'N' and"
														+ " (c.razaosocial like ? or c.nomefant like ?)"
														+ dia_da_semana + munic_filtro + verCliInatE +" " +
														"order by c.razaosocial", args);
					}
					
					// The row values go into instance fields that serve as scratch space and are
					// overwritten on each iteration.
					if(cursor.moveToFirst()) {
						while(!cursor.isAfterLast()) {

							codCli = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
							razao = cursor.getString(cursor.getColumnIndexOrThrow("razaosocial"));
							fantasia = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
							cnpjCpf = cursor.getString(cursor.getColumnIndexOrThrow("cnpjcpf"));
							ddd = cursor.getString(cursor.getColumnIndexOrThrow("ddd"));
							telefone = cursor.getString(cursor.getColumnIndexOrThrow("fone1"));
							situacao = cursor.getString(cursor.getColumnIndexOrThrow("situacao"));
							endereco = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
							municipio = cursor.getString(cursor.getColumnIndexOrThrow("descric_mun"));
							complemento = cursor.getString(cursor.getColumnIndexOrThrow("complemento"));
							bairro = cursor.getString(cursor.getColumnIndexOrThrow("descricao_bai"));
							uf = cursor.getString(cursor.getColumnIndexOrThrow("uf_est"));
									
								// Null columns become "" so the concatenations and the adapter
								// receive text rather than null.
								if (cnpjCpf == null){
									cnpjCpf = "";
								}
	
								if (endereco == null){
									endereco = "";
								}
	
								if (bairro == null){
									bairro = "";
								}
								
								if (complemento == null) {
									complemento = "";
								}
								
								if (ddd == null){
									ddd = "";
								}
	
								if (municipio == null){
									municipio = "";
								}
	
								if (telefone == null){
									telefone = "";
								}
	
								if (fantasia == null){
									fantasia = "";
								}

								if (situacao == null){
									situacao = "";
								}
								
								// The single-letter status codes become words. Any other code is
								// shown as stored, and a null status stays "".
								switch (situacao) {
								
								case "A":
									situacao = "Ativo";
									break;
	
								case "I":
									situacao = "Inativo";
									break;
									
								case "B":
									situacao = "Bloqueado";
									break;
									
								case "F":
									situacao = "Ativ."+"Encerrada";
									break;
									
								default:
									break;
								}
								
								// This "code | name" format is the one the item click handler
								// splits on "| ".
								final String cliente = codCli + " | " + razao;
								final String muniUf = municipio + " - " + uf;
								
								// Arguments go by position: muniUf, bairro, endereco and
								// complemento fill the parameters named vlUltCom, vlMedDias,
								// dtVencTit and maiorCompra.
								listClientes.add(criarClientes(cliente, fantasia, cnpjCpf, ddd, telefone, situacao, muniUf, bairro, endereco, complemento));

								cursor.moveToNext();
						}
					}
					cursor.close();
					db.close();
					return listClientes;
		}

		private ItemConsultCliente criarClientes(String cliente, String fantasia, String cnpjCPF,String ddd, String telefone , String situacao, String vlUltCom,
				String vlMedDias, String dtVencTit, String maiorCompra) {
			
			return new ItemConsultCliente(cliente, fantasia, cnpjCPF,ddd, telefone, situacao, vlUltCom, vlMedDias, dtVencTit, maiorCompra);
		}

		/**
		 * Returns a new array with args followed by extras. For example, ["%A%","%A%"] plus four
		 * seller codes gives six values in that order.
		 */
		private String[] juntaArgs(String[] args, String... extras) {
			String[] todos = Arrays.copyOf(args, args.length + extras.length);
			System.arraycopy(extras, 0, todos, args.length, extras.length);
			return todos;
		}
			
		
		/**
		 * Runs the name query synchronously and replaces the list's adapter with the results.
		 */
		public void imprimiLista() {
			
			final List<ItemConsultCliente> listClientes = consulta();
			
			 final AdapterConsultCliente adapter = new AdapterConsultCliente(ConsultaCliente.this, listClientes);
			 
			 listCli.setAdapter(adapter);
			
		}

		/**
		 * Same three query shapes as consulta, but texto is matched as a code prefix, spaces are
		 * left untouched, and results are ordered by c.cod_cliente.
		 */
		public List<ItemConsultCliente> consultaCod(){
			
			Cursor cursor;

			if(texto == null){
				texto = "";
			}
			
			String dia_da_semana;
			if (!diaDaSemana.equals("")) {
		
				dia_da_semana = " and c.diadasemana_cli like '%"+diaDaSemana+"%'";
			}else {
				dia_da_semana = "";
			}
			
			String munc_da_aba, munic_filtro;
			String[] args;
			munc_da_aba = editMunicipio.getText().toString();

			// parametros da consulta: codigo do cliente e, se informado, o municipio
			if (!munc_da_aba.equals("")) {
				munic_filtro = " and e.descric_mun = ?";
				// texto+"%" is a prefix match, so "12" finds codes 12, 120 and 1234 but not 312.
				args = new String[]{texto+"%", munc_da_aba};
			}else {
				munic_filtro = "";
				args = new String[]{texto+"%"};
			}

			db = BaseDAO.abreBanco();
			
			final List<ItemConsultCliente> listClientes = new ArrayList<>();
			
			if (vendRestrito.equals("S")){
				
				// The seller codes go after args here and before args in the next branch, matching
				// where their placeholders sit in each SQL text.
				if (mult_vend.equals("S")){
					

					cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
							+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
							+ " from clienteforn c, enderecogeral e"
							+ " where c.cod_cliente = e.cod_endcad1"
							+ " and c.cod_cliente = e.cod_endcad2 and e.tipoend = 'N' and (c.cod_cliente like ?"
							+")"+dia_da_semana + munic_filtro + verCliInatE +
							" and (c.cod_vendedor = ? or c.cod_vendedor2 = ? or "
							+ "c.cod_vendedor3 = ?"
							+ " or c.cod_vendedor4 = ? ) order by c.cod_cliente",
							juntaArgs(args, recCodVend, recCodVend, recCodVend, recCodVend));
			
				}else{
					
					cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
							+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
							+ "from clienteforn c, enderecogeral e"
							+ " where c.cod_cliente = e.cod_endcad1"
							+" and c.cod_cliente = e.cod_endcad2 and c.cod_vendedor = ? and e.tipoend = 'N' and (c.cod_cliente like ?"
							+ ")" +
							"" + dia_da_semana + munic_filtro + verCliInatE + " " +
							"order by c.cod_cliente", juntaArgs(new String[]{recCodVend}, args));
				}	
			}else{

				cursor = db.rawQuery("select c.cod_cliente, c.razaosocial, c.nomefant, c.situacao,"
						+ " c.cnpjcpf, e.ddd,  e.fone1, e.descricao, e.descric_mun, e.complemento, e.descricao_bai, e.uf_est "
						+ "from clienteforn c, enderecogeral e"
						+ " where c.cod_cliente = e.cod_endcad1 and c.cod_cliente = e.cod_endcad2 and e.tipoend = 'N' and"
						+ " (c.cod_cliente like ?)"
						+ dia_da_semana + munic_filtro + verCliInatE + " " +
						"order by c.cod_cliente", args);
			}
				
				// Same row mapping as in consulta, including the empty-string defaults and the
				// status names.
				if(cursor.moveToFirst()) {
					
					while(!cursor.isAfterLast()) {
						codCli = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
						razao = cursor.getString(cursor.getColumnIndexOrThrow("razaosocial"));
						fantasia = cursor.getString(cursor.getColumnIndexOrThrow("nomefant"));
						situacao = cursor.getString(cursor.getColumnIndexOrThrow("situacao"));
						cnpjCpf = cursor.getString(cursor.getColumnIndexOrThrow("cnpjcpf"));
						ddd = cursor.getString(cursor.getColumnIndexOrThrow("ddd"));
						telefone = cursor.getString(cursor.getColumnIndexOrThrow("fone1"));
						
						endereco = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
						municipio = cursor.getString(cursor.getColumnIndexOrThrow("descric_mun"));
						complemento = cursor.getString(cursor.getColumnIndexOrThrow("complemento"));
						bairro = cursor.getString(cursor.getColumnIndexOrThrow("descricao_bai"));
						uf = cursor.getString(cursor.getColumnIndexOrThrow("uf_est"));
						
						if (cnpjCpf == null){
							cnpjCpf = "";
						}

						if (endereco == null){
							endereco = "";
						}

						if (bairro == null){
							bairro = "";
						}
						
						if (complemento == null) {
							
							complemento = "";
						}

						if (ddd == null){
							ddd = "";
						}

						if (municipio == null){
							municipio = "";
						}

						if (telefone == null){
							telefone = "";
						}

						if (fantasia == null){
							fantasia = "";
						}
						
						if (situacao == null){
							situacao = "";
						}
		    	    	
						switch (situacao) {
							
						case "A":
							situacao = "Ativo";
							break;

						case "I":
							situacao = "Inativo";
							break;
								
						case "B":
							situacao = "Bloqueado";
							break;
								
						case "F":
							situacao = "Ativ."+"Encerrada";
							break;
								
						default:
							break;
						}
		        		
						final String cliente = codCli + " | " + razao;
						final String muniUf = municipio + " - " + uf;
							
						listClientes.add(criarClientes(cliente, fantasia, cnpjCpf, ddd, telefone,situacao, muniUf, bairro, endereco,complemento));
									cursor.moveToNext(); 
		        	}
				}
				cursor.close();
				db.close();
				return listClientes;
		}
			
		/**
		 * Runs the code query synchronously and replaces the list's adapter with the results.
		 */
		public void imprimiListaCod() {
			
			final List<ItemConsultCliente> listClientes = consultaCod();
			
			 final AdapterConsultCliente adapter = new AdapterConsultCliente(ConsultaCliente.this, listClientes);
			 
			 listCli.setAdapter(adapter);
			
		}
		
	  /**
	   * The weekday dialog stores the choice in diaDaSemana, for this search and later ones.
	   */
	  public void dialogDiaDaSemana(){

		final Dialog opcoes = new Dialog(this);
		opcoes.setContentView(R.layout.opcoes_dia_da_semana);
		opcoes.setTitle("Escolha o Dia da Semana!");
	
		final Button btnOkOpt = (Button) opcoes.findViewById(R.id.btnOkOptionsCli);
		Button btnSairOpt = (Button) opcoes.findViewById(R.id.btnSairOptionCli);
		opcoes.show();
		
		// Each checked option stores its code in diaDaSemana and reruns the name search with the
		// current texto. If nothing is checked, diaDaSemana is left as it was and the dialog just
		// closes.
		btnOkOpt.setOnClickListener(v -> {

		    final RadioGroup radiogroup = (RadioGroup) opcoes.findViewById(R.id.radGrupOptionDiaSemana);

		    final int id = radiogroup.getCheckedRadioButtonId();

		     if (id == R.id.radBtnSegunda) {
		      diaDaSemana = "1";
		     imprimiLista();
		     }
		     else if (id == R.id.radBtnTerca) {
			  diaDaSemana = "2";
			  imprimiLista();
		     } 
		     else if (id == R.id.radBtnQuarta) {
			  diaDaSemana = "3";
			  imprimiLista();
		     } 
		     else if (id == R.id.radBtnQuinta) {
			  diaDaSemana = "4";
			  imprimiLista();
		     } 
		     else if (id == R.id.radBtnSexta) {
			  diaDaSemana = "5";
			  imprimiLista();
		     } 
		     else if (id == R.id.radBtnSabado) {
			  diaDaSemana = "6";
			  imprimiLista();
		     } 
		     else if (id == R.id.radBtnDomingo) {
			 diaDaSemana = "7";
			 imprimiLista();
		     }
		     else if (id == R.id.radBtnTodos) {
			 diaDaSemana = "8";
			 imprimiLista();
		     }
		     else if (id == R.id.radBtnTodosCli) {
			     // This option sets "" and so removes the weekday condition entirely.
			     diaDaSemana = "";
			     imprimiLista();
		     }
		     opcoes.dismiss();

		   }
		  );
		// Sair da dialog opções
		btnSairOpt.setOnClickListener(
				
						v -> opcoes.dismiss()
                  );

		opcoes.show();


	}
		
	  /**
	   * Suggests each distinct, non-empty municipality name that contains txtMun, and replaces the
	   * dropdown's adapter on every call.
	   */
	  public void autoCompleteMunicipio(){

			db = BaseDAO.abreBanco();

			// The typed text is bound with % on both sides, so "SAO" also suggests names with
			// "SAO" in the middle.
			Cursor munic = db.rawQuery("select distinct descric_mun from enderecogeral where descric_mun <> '' and descric_mun like ?", new String[]{"%"+ txtMun +"%"});
			ArrayList<String> codigos = new ArrayList<String>();
			
			while (munic.moveToNext()) {
				codigos.add(munic.getString(0));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.simple_dropdown, codigos);
			editMunicipio.setAdapter(adapter);
			munic.close();
			db.close();
		}
	  
	  /**
	   * Requires an exact match in enderecogeral. On a match it copies the stored name into txtMun
	   * and returns true. Otherwise it shows an alert, clears the field and returns false.
	   */
	  public boolean testaMunicipio(String mun) {
			db = BaseDAO.abreBanco();

			boolean retorno = true;
			String munic = "select * from enderecogeral where descric_mun = ?";
	        Cursor cadMun = db.rawQuery(munic, new String[]{mun});
	        
	        if(cadMun.getCount() != 0) {
	            cadMun.moveToFirst();
	            txtMun = cadMun.getString(cadMun.getColumnIndexOrThrow("descric_mun"));
	            retorno = true;
	        }
	        else {
	            new AlertDialog.Builder(ConsultaCliente.this).setMessage("Município Inválido!").
						setCancelable(false).setNeutralButton("OK", null).show();
	            // Clearing the field fires its watcher with empty text, which is below two
	            // characters, so no suggestions are loaded.
	            editMunicipio.setText("");
	            retorno = false;
	        }
	        cadMun.close();
	        db.close();
	        
	        return retorno;
	     }
	  
	  /**
	   * Does nothing unless a municipality is typed and passes testaMunicipio. The list then comes
	   * from the name query with the current texto.
	   */
	  public void imgBtnPesqCliente_click(View view) { 


			if (!editMunicipio.getText().toString().equals("")) {

				if (testaMunicipio(editMunicipio.getText().toString())) {

					consulta();
					imprimiLista();
				}
			}
		}
	  
	  public void imgBtnRelatCli_click(View view) {
		  
		  // Clearing the name field sets texto to "" through its watcher. The weekday search that
		  // follows then binds "%%" and matches every name.
		  editList.setText("");

				// A typed municipality must be valid before the weekday dialog opens. With no
				// municipality, the dialog opens straight away.
				if (!editMunicipio.getText().toString().equals("")) {

					if (testaMunicipio(editMunicipio.getText().toString())) {
						dialogDiaDaSemana();
					}
				}else {
					dialogDiaDaSemana();
				}
		}
	  
	  /**
	   * Leaves the screen the same way as the system back action.
	   */
	  public void imgBtnSairConsCli_click(View view) {
		  
		  super.onBackPressed();
	}
}
