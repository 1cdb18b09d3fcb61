/*
 * Android screen for entering or editing one customer record and its address in the local SQLite
 * database. carregaInterface binds the form and reads vendor-restriction and inactive-client
 * settings into fields that every later query appends. It also wires autocomplete watchers and
 * focus checks, and may preload a client named in the intent. Loading an existing client goes
 * through a cursor left in mostraDadosCli and then preencherCampos, which also switches the save
 * button to update mode. Leaving the CEP field can fetch the address from the ViaCEP web service
 * and cache its city, UF and DDD for testaMunicipio. btnGravar_click validates, then inserts or
 * updates through ClienteFornDAO and EnderecoGeralDAO, and picks the next screen from intent
 * extras.
 */
package br.com.lanvetra.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.DAO.ClienteFornDAO;
import br.com.lanvetra.DAO.EnderecoGeralDAO;
import br.com.lanvetra.POJO.ClienteFornPOJO;
import br.com.lanvetra.POJO.EnderecoGeralPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;
import br.com.lanvetra.UTIL.Mask;
import br.com.lanvetra.UTIL.RemoveAcento;
import br.com.lanvetra.UTIL.ValidarCnpjCpf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ClienteFornUI extends Activity {
	
	private EditText editCodigo, editFantasia, editCpfOrCnpj, editTelefone1, 
	editTelefone2, editCelular, editNumEstabelecimento, editComplemento, editInscEst, 
	editNumRG, editOrgaoExp, editEmail, editUF;
	/**
	 * The DDD fields are made non-focusable in carregaInterface, so only getEndereco,
	 * testaMunicipio and preencherCampos change them.
	 */
	private EditText editDDD1,editDDD2,editDDD3;
	/**
	 * These five fields show dropdown suggestions, filled from the local tables by the text
	 * watchers registered in carregaInterface.
	 */
	private AutoCompleteTextView editRazaoNome, editMunicipio, editCep, editBairro, editEndereco;
	private Button btnGravar, btnCancelar;
	private TextView textoCNPJCPF, textoRazaoNome;
	private Spinner combo, spnRota;
	/**
	 * Spinner labels: position 0 maps to tipofj "F" and position 1 to "J".
	 */
	private final String[] tipos = {"Físico", "Jurídico"};
	/**
	 * recCodVend and recUser come from the launching intent, and tipoFJAbrev follows the type
	 * spinner. recTeste and recConsult are intent extras that decide what happens after a save.
	 * newCodCli and newDescrCli carry the saved client back to a caller.
	 */
	private String recUser,recCodVend,tipoFJAbrev,recCodCliList,recTeste,recConsult,newCodCli,newDescrCli;
	/**
	 * Last text seen by each autocomplete watcher; the bairro and endereço queries also use
	 * txtDescMun and txtDescBairro as exact filters.
	 */
	private String txtDescCli,txtDescMun,txtDescCep,txtDescBairro,txtDescEndereco;
	/**
	 * Route code looked up when a non-blank route is picked. It keeps its previous value (0 at
	 * start) when the blank first entry is chosen, and is copied into cliente on save.
	 */
	private long codRota;
	/**
	 * Shared cursors: the loaders leave mostraDadosCli on a client row before calling
	 * preencherCampos, which closes it and reuses mostraDadosEndereco for the address row.
	 */
	Cursor mostraDadosCli, mostraDadosEndereco;
	ClienteFornDAO daoClienteForn;
	EnderecoGeralDAO daoEnderecoG;
	ClienteFornPOJO cliente;
	EnderecoGeralPOJO endG;
	/**
	 * Shared handle reassigned by most methods; because preencherCampos replaces it, a caller's
	 * later close acts on the handle preencherCampos opened.
	 */
	SQLiteDatabase database;
	/**
	 * One builder reused for many message dialogs; each use sets the message and button again
	 * before show.
	 */
	AlertDialog.Builder builder;
	/**
	 * Route descriptions shown in spnRota, with a blank at index 0; preencherCampos searches this
	 * list to select a client's route.
	 */
	ArrayList<String> resultsRota;
	/**
	 * vendRestrito and mult_vend hold the blq_cli_vend and blq_cli_vend_mult flags. verCliInat and
	 * verCliInatE are SQL fragments that exclude situacao I, B and F, and stay empty when inactive
	 * clients are shown. orderBy sorts name suggestions, and testeCep is the CEP of the loaded
	 * address.
	 */
	private String vendRestrito,verCliInat = "",verCliInatE = "",orderBy = "",testeCep;
	/**
	 * City, UF and DDD from the last successful CEP lookup. testeMunCep starts empty, so
	 * testaMunicipio can upper-case it before any lookup has run.
	 */
	private String testeDDD, testeUF, mult_vend, testeMunCep = "";
	/**
	 * Holds the confirmation dialog currently built, so its own button handlers can dismiss it.
	 */
	private AlertDialog alert;
	private ProgressDialog dialog;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler();			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup lives in carregaInterface, so limpaCamposCliente can run it again to rebuild a
		// blank form.
		carregaInterface();
	}
	
	/**
	 * Builds the whole screen in order: views and input filters, then listeners, then the
	 * parameter reads that the listeners' queries need, and last the route list, focus handlers
	 * and optional preload. setContentView replaces any previous view tree, so a second call
	 * rebinds every field to new views.
	 */
	public void carregaInterface() {
		setContentView(R.layout.cliente_ui);
		
		// Vendor code bound into every restricted query and parsed with Long.parseLong on insert
		// and in the CPF/CNPJ ownership check, so it has to be numeric.
		recCodVend = getIntent().getStringExtra("codVendA");
		recUser = getIntent().getStringExtra("usuarioA");
		daoClienteForn = new ClienteFornDAO(ClienteFornUI.this);
		daoEnderecoG = new EnderecoGeralDAO(ClienteFornUI.this);		
		builder = new AlertDialog.Builder(ClienteFornUI.this);
		cliente = new ClienteFornPOJO();
		endG = new EnderecoGeralPOJO();
		
		btnGravar = (Button)findViewById(R.id.btnGravarCli);
		btnGravar.setEnabled(true);
		btnCancelar = (Button)findViewById(R.id.btnCancelarCli);
		
		// Pega a referência do EditText
		editCpfOrCnpj = (EditText)findViewById(R.id.editCNPJCPFCli);
		textoCNPJCPF = (TextView)findViewById(R.id.textCNPJCPFCli);
		editRazaoNome = (AutoCompleteTextView)findViewById(R.id.editNomeCli);
		// Upper-cases the name and caps it at 90 characters; the other text fields below follow
		// the same pattern with their own limits.
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new InputFilter.AllCaps();
		FilterArray[1] = new InputFilter.LengthFilter(90);
		editRazaoNome.setFilters(FilterArray);
		textoRazaoNome = (TextView)findViewById(R.id.textNomeCli);
		editCodigo = (EditText)findViewById(R.id.editCodigoCli);
		editCodigo.setHint("Código");
		editDDD1 = (EditText)findViewById(R.id.editDDDTel1Cli);
		editDDD1.setHint("DDD");
		// The DDD fields take no clicks or focus, so the user cannot type into them.
		editDDD1.setClickable(false);
		editDDD1.setLongClickable(false);
		editDDD1.setFocusable(false);		
		editTelefone1 = (EditText)findViewById(R.id.editTelefone1Cli);
		editTelefone1.setHint("Telefone1");	
		editTelefone1.requestFocus();
		editDDD2 = (EditText)findViewById(R.id.editDDDTel2Cli);
		editDDD2.setHint("DDD");
		editDDD2.setClickable(false);
		editDDD2.setLongClickable(false);
		editDDD2.setFocusable(false);	
		editTelefone2 = (EditText)findViewById(R.id.editTelefone2Cli);
		editTelefone2.setHint("Telefone2");
		editDDD3 = (EditText)findViewById(R.id.editDDDCelCli);
		editDDD3.setHint("DDD");
		editDDD3.setClickable(false);
		editDDD3.setLongClickable(false);
		editDDD3.setFocusable(false);	
		editCelular = (EditText)findViewById(R.id.editCelularCli);
		editCelular.setHint("Celular");
		editCep = (AutoCompleteTextView)findViewById(R.id.editCEPCli);
		editCep.setHint("CEP");
		editUF = (EditText)findViewById(R.id.editUF);
		InputFilter [] FilterArrayUF = new InputFilter[1];
		FilterArrayUF[0] = new InputFilter.AllCaps();
		editUF.setFilters(FilterArrayUF);
		editUF.setHint("UF");
		// UF is read-only in the same way as the DDD fields and is filled by the CEP lookup, the
		// city check or a loaded record.
		editUF.setClickable(false);
		editUF.setLongClickable(false);
		editUF.setFocusable(false);
		editFantasia = (EditText)findViewById(R.id.editFantasiaCli);
		InputFilter[] FilterArrayNomeFant = new InputFilter[2];
		FilterArrayNomeFant[0] = new InputFilter.AllCaps();
		FilterArrayNomeFant[1] = new InputFilter.LengthFilter(90);
		editFantasia.setFilters(FilterArrayNomeFant);
		editFantasia.setHint("Fantasia");
		editMunicipio = (AutoCompleteTextView)findViewById(R.id.editMunicipioCli);
		InputFilter [] FilterArrayMun = new InputFilter[2];
		FilterArrayMun[0] = new InputFilter.AllCaps();
		FilterArrayMun[1] = new InputFilter.LengthFilter(50);
		editMunicipio.setFilters(FilterArrayMun);
		editMunicipio.setHint("Município");
		editBairro = (AutoCompleteTextView)findViewById(R.id.editBairroCli);
		InputFilter [] FilterArrayBairro = new InputFilter[2];
		FilterArrayBairro[0] = new InputFilter.AllCaps();
		FilterArrayBairro[1] = new InputFilter.LengthFilter(60);
		editBairro.setFilters(FilterArrayBairro);
		editBairro.setHint("Bairro");
		editEndereco = (AutoCompleteTextView)findViewById(R.id.editEnderecoCli);
		InputFilter [] FilterArrayEnd = new InputFilter[2];
		FilterArrayEnd[0] = new InputFilter.AllCaps();
		FilterArrayEnd[1] = new InputFilter.LengthFilter(80);
		editEndereco.setFilters(FilterArrayEnd);
		editEndereco.setHint("Endereço");
		editNumEstabelecimento = (EditText)findViewById(R.id.editNumEstabCli);
		editNumEstabelecimento.setHint("Número Estabelecimento");
		editComplemento = (EditText)findViewById(R.id.editComplementoCli);
		InputFilter [] FilterArrayComplemento = new InputFilter[2];
		FilterArrayComplemento[0] = new InputFilter.AllCaps();
		FilterArrayComplemento[1] = new InputFilter.LengthFilter(100);
		editComplemento.setFilters(FilterArrayComplemento);
		editComplemento.setHint("Complemento");
		editInscEst = (EditText)findViewById(R.id.editInscEstCli);
		InputFilter [] FilterArrayInscEst = new InputFilter[1];
		FilterArrayInscEst[0] = new InputFilter.AllCaps();
		editInscEst.setFilters(FilterArrayInscEst);
		editInscEst.setHint("Inscrição Estadual");
		editNumRG = (EditText)findViewById(R.id.editRGCli);
		editNumRG.setHint("RG");
		editOrgaoExp = (EditText)findViewById(R.id.editOrgaoRGCli);
		InputFilter [] FilterArrayOrgExp = new InputFilter[1];
		FilterArrayOrgExp[0] = new InputFilter.AllCaps();
		editOrgaoExp.setFilters(FilterArrayOrgExp);
		editOrgaoExp.setHint("Orgão Expedidor");
		editEmail = (EditText)findViewById(R.id.editEmailCli);
		InputFilter[] FilterArrayEmail = new InputFilter[1];
		FilterArrayEmail[0] = new InputFilter.LengthFilter(100);
		editEmail.setFilters(FilterArrayEmail);
		editEmail.setHint("Email");		
		// Insere a máscara no EditText
		Mask.cpf = true;
		editCpfOrCnpj.addTextChangedListener(Mask.insert(editCpfOrCnpj));
		
		/***** TIPO FÍSICO OU JURÍDICO ************************************************************************/
			
		combo = (Spinner)findViewById(R.id.spnTipJFCli);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, tipos);		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		combo.setAdapter(adapter); 
		
		combo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {
				// Switches labels, hint and mask between CPF/Nome and CNPJ/Razão social;
				// tipoFJAbrev is what btnGravar_click saves as tipofj.
				if (position==0){//primeiro item do Spinner
					Mask.cpf = true;
					textoCNPJCPF.setText(R.string.txtCPF);
					editCpfOrCnpj.setHint("CPF");
					textoRazaoNome.setText(R.string.txtNome);
					editRazaoNome.setHint("Nome");
					tipoFJAbrev = "F";
				} else if (position==1) {//segundo item do Spinner
					Mask.cpf = false;
					textoCNPJCPF.setText(R.string.txtCNPJ);
					editCpfOrCnpj.setHint("CNPJ");
					textoRazaoNome.setText(R.string.txtRazaoS);
					editRazaoNome.setHint("Razão social");
					tipoFJAbrev = "J";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		/***** ROTA ********************************************************************************/
		
		spnRota = (Spinner)findViewById(R.id.spnRotaCli);
		spnRota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {
				
				// Converts the chosen description back into its code by reading the first rota row
				// with that description; the blank entry at index 0 leaves codRota unchanged.
				String descrRota = spnRota.getSelectedItem().toString();
				if (!descrRota.equals("")) {
					database  = BaseDAO.abreBanco();
					Cursor curCodRota = database.rawQuery("select cod_rota from rota where desc_rota = ?", new String[]{descrRota});
					curCodRota.moveToFirst();
					codRota = curCodRota.getLong(curCodRota.getColumnIndexOrThrow("cod_rota"));
					curCodRota.close();
					database.close();					
				}						
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		/*****************************************************************************************/
		
		database  = BaseDAO.abreBanco();
		// Both settings tables are read from their first row only. blq_cli_vend "S" limits every
		// client query to this vendor, and blq_cli_vend_mult "S" widens that to any of the four
		// vendor columns.
		Cursor cParamSis = database.rawQuery("select * from parametros_web_tab", null);
		cParamSis.moveToFirst();	
		vendRestrito = cParamSis.getString(cParamSis.getColumnIndexOrThrow("blq_cli_vend"));
		mult_vend = cParamSis.getString(cParamSis.getColumnIndexOrThrow("blq_cli_vend_mult"));
		String verCliInativo = cParamSis.getString(cParamSis.getColumnIndexOrThrow("ver_cli_inativo"));		
		cParamSis.close();
		
		Cursor cCiadEmpresa = database.rawQuery("select * from empresa", null);
		cCiadEmpresa.moveToFirst();
		String progEmissao = cCiadEmpresa.getString(cCiadEmpresa.getColumnIndexOrThrow("prog_emissao"));
		cCiadEmpresa.close();
		database.close();

		// Name suggestions are sorted by razaosocial for every prog_emissao except that one value,
		// which leaves them unsorted.
		if (!progEmissao.equals("MOISES"))
			orderBy = " order by razaosocial";
			
		// With ver_cli_inativo "N", clients in situacao I, B or F are left out of every lookup.
		// verCliInatE qualifies its first column with c. for the join with enderecogeral in
		// testarPeloList.
		if (verCliInativo.equals("N")) {
			verCliInat = " and situacao <> 'I' and situacao <>'B' and situacao <>'F'";
			verCliInatE = " and c.situacao <> 'I' and situacao <>'B' and situacao <>'F'";
		}			
		
		/**********************************************************************************************/
		editRazaoNome.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Suggestions are queried only from two characters up: typing "S" does nothing,
				// while "SA" matches names containing SA anywhere. The watcher also fires on
				// setText, for example inside preencherCampos.
				txtDescCli = editRazaoNome.getText().toString();
				
				if (!txtDescCli.equals("") && txtDescCli.length() >= 2)
					autoCompleteRazao();
			}
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
	    });		
		editMunicipio.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Same two-character rule. The text also stays in txtDescMun, which narrows the
				// bairro and endereço suggestions.
				txtDescMun = editMunicipio.getText().toString();
				
				if (!txtDescMun.equals("") && txtDescMun.length() >= 2)
					autoCompleteMunicipio();
			}
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
	    });		
		editCep.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// CEP suggestions come only from addresses already stored locally.
				txtDescCep = editCep.getText().toString();
				
				if (!txtDescCep.equals("") && txtDescCep.length() >= 2)
					autoCompleteCep();
			}
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
	    });		
		editBairro.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// txtDescBairro also narrows the endereço suggestions.
				txtDescBairro = editBairro.getText().toString();
				
				if (!txtDescBairro.equals("") && txtDescBairro.length() >= 2)
					autoCompleteBairro();
			}
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
	    });		
		editEndereco.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Street suggestions are narrowed by the city and bairro last typed.
				txtDescEndereco = editEndereco.getText().toString();
				
				if (!txtDescEndereco.equals("") && txtDescEndereco.length() >= 2)
					autoCompleteEndereco();
			}
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
	    });
		
		// The route list has to exist before testarPeloList runs, because preencherCampos looks
		// the client's route up in resultsRota.
		autoCompleteRota();
		onFocus();
		testarPeloList();
	}
	
	/**
	 * Registers focus handlers. Most only move the cursor to the end of existing text on focus.
	 * The code, CPF/CNPJ, CEP and city fields run lookups or checks when focus leaves, and bairro
	 * and endereço send focus back until the field before them is filled.
	 */
	public void onFocus() {
		
		editCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            // Leaving a filled code field loads that client; focus then goes to telefone1
	            // either way.
	            if (!hasFocus) {
	            	if (!editCodigo.getText().toString().equals("")) {
	            		testaCampoCodigo();
	            	} 	        		
	        		editTelefone1.requestFocus();
	        	}
            }
        });
		editTelefone1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editTelefone1.getText().toString().equals("")) {
	            		editTelefone1.setSelection(editTelefone1.getText().length());
	            	}
	            }
            }
        });
		editTelefone2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editTelefone2.getText().toString().equals("")) {
	            		editTelefone2.setSelection(editTelefone2.getText().length());
	            	}	            	
	            }
            }
        });
		editCpfOrCnpj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            // Leaving a filled CPF/CNPJ field runs the duplicate and digit checks in
	            // testaCampoCnpjCpf.
	            if (!hasFocus) {
	            	if (!editCpfOrCnpj.getText().toString().equals("")) {
	            		testaCampoCnpjCpf();            	
	            	}
	        	}
            }
        });
		editRazaoNome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editRazaoNome.getText().toString().equals("")) {
	                	editRazaoNome.setSelection(editRazaoNome.getText().length());	
	                }
	            }
            }
        });
		editFantasia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editFantasia.getText().toString().equals("")) {
	            		editFantasia.setSelection(editFantasia.getText().length());
	            	}
	            }
            }
        });
		editCep.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!editCep.getText().toString().equals("")) {
						editCep.setSelection(editCep.getText().length());
					}					
				} else if (!editCep.getText().toString().equals("")) {
					
					String cep = editCep.getText().toString();
					// A CEP that differs from the loaded record's testeCep wipes the address
					// fields, because getEndereco skips its lookup while UF, bairro, endereço and
					// município are all filled. Example: a client loaded with 12345678 and changed
					// to 87654321 is cleared and refetched, while leaving 12345678 keeps the
					// stored address. testeCep is null until a record loads, so on a new form the
					// fields are cleared every time.
					if (!cep.equals(testeCep)) {
						editMunicipio.setText("");
	    				editUF.setText("");
	    				editBairro.setText("");
	    				editComplemento.setText("");
	    				editEndereco.setText("");
	    				editDDD1.setText("");
	    				editDDD2.setText("");
	    				editDDD3.setText("");						
					}					
					// Network, JSON and not-found errors are only printed, and the fields stay as
					// the clearing step left them.
					try {
						getEndereco(cep);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
				}
			}
		});
		editMunicipio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editMunicipio.getText().toString().equals("")) {
	                	editMunicipio.setSelection(editMunicipio.getText().length());	                		
	                } 
	            } else if (!editMunicipio.getText().toString().equals("")) {
	                    
	            	// An unknown city is rejected and cleared; testaMunicipio may also rewrite the
	            	// DDD and UF fields from the stored city.
	            	boolean testeMun = testaMunicipio(editMunicipio.getText().toString());if (!testeMun){
	                	builder.setMessage("Município inválido!").setCancelable(false).setNeutralButton("OK", null).show();
	                	editMunicipio.setText("");
	                }
	        	}
            }
        });
		editBairro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	// Focusing bairro with no city shows an alert and sends focus back to the
	            	// city, which runs the city check when it loses focus again.
	            	if (editMunicipio.getText().toString().equals("")) {
	                	builder.setMessage("Município não informado!").setCancelable(false).setNeutralButton("OK", null).show();
	                	editMunicipio.requestFocus();
	                } else if (!editBairro.getText().toString().equals("")) {
	                	editBairro.setSelection(editBairro.getText().length());	
	                }
	            }
            }
        });
		editEndereco.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	// Same chaining for endereço, which needs a bairro first.
	            	if (editBairro.getText().toString().equals("")) {
	                	builder.setMessage("Bairro não informado!").setCancelable(false).setNeutralButton("OK", null).show();
	                	editBairro.requestFocus();
	                } else if (!editEndereco.getText().toString().equals("")) {
	                	editEndereco.setSelection(editEndereco.getText().length());	
	                }
	            }
            }
        });
		editComplemento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editComplemento.getText().toString().equals("")) {
	            		editComplemento.setSelection(editComplemento.getText().length());	                	
	                }
	            }
            }
        });
		editNumEstabelecimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editNumEstabelecimento.getText().toString().equals("")) {
	            		editNumEstabelecimento.setSelection(editNumEstabelecimento.getText().length());	
	                }
	            }
            }
        });
		editInscEst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editInscEst.getText().toString().equals("")) {
	            		editInscEst.setSelection(editInscEst.getText().length());	                	
	                }
	            }
            }
        });
		editCelular.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editCelular.getText().toString().equals("")) {
	            		editCelular.setSelection(editCelular.getText().length());	                	
	                }
	            }
            }
        });
		editNumRG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editNumRG.getText().toString().equals("")) {
	            		editNumRG.setSelection(editNumRG.getText().length());	
	                }
	            }
            }
        });
		editOrgaoExp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editOrgaoExp.getText().toString().equals("")) {
	            		editOrgaoExp.setSelection(editOrgaoExp.getText().length());	
	                }
	            }
            }
        });
		editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        public void onFocusChange(View v, boolean hasFocus) {
	            if (hasFocus) {
	            	if (!editEmail.getText().toString().equals("")) {
	            		editEmail.setSelection(editEmail.getText().length());	
	                }
	            }
            }
        });
	}
	
	/**
	 * Fills name suggestions with the same vendor and inactive-client filters as the code and
	 * CPF/CNPJ lookups, so a vendor is offered only names those lookups would load.
	 */
	public void autoCompleteRazao() {
		
		Cursor cAutoCompRazao;
		// This and the other text watchers' queries take a handle of their own: setText runs them
		// inside preencherCampos, while its caller's handle is still open in the field.
		SQLiteDatabase database  = BaseDAO.abreBanco();
		String[] argsRazao = new String[]{"%"+txtDescCli+"%"};
		
		// Restricted with multiple vendors matches any of cod_vendedor to cod_vendedor4;
		// restricted with a single vendor matches cod_vendedor only; unrestricted matches every
		// name.
		if (vendRestrito.equals("S")) { 
			if (mult_vend.equals("S")) {
				cAutoCompRazao = database.rawQuery("select razaosocial from clienteforn where razaosocial like ? "+
				verCliInat+" and (cod_vendedor = ?"+
				" or cod_vendedor2 = ? or cod_vendedor3 = ? or cod_vendedor4 = ?)"+orderBy,
				new String[]{"%"+txtDescCli+"%", recCodVend, recCodVend, recCodVend, recCodVend});
			} else {
				cAutoCompRazao = database.rawQuery("select razaosocial from clienteforn where cod_vendedor = ?"+
				verCliInat+" and razaosocial like ?"+orderBy,new String[]{recCodVend, "%"+txtDescCli+"%"});
			}
		} else {
			cAutoCompRazao = database.rawQuery("select razaosocial from clienteforn where razaosocial like ? "+
			verCliInat+orderBy,argsRazao);
		}
		ArrayList<String> resultsAutoRazao = new ArrayList<String>();	
		while(cAutoCompRazao.moveToNext()){
			resultsAutoRazao.add(cAutoCompRazao.getString(0));
		}
		// A new adapter replaces the old one on every change once the text has two or more
		// characters.
		@SuppressLint("ResourceType")
		ArrayAdapter adapter1 = new ArrayAdapter(ClienteFornUI.this,R.layout.simple_dropdown,resultsAutoRazao);
		editRazaoNome.setAdapter(adapter1);		
		cAutoCompRazao.close();
		database.close();
	}
	
	/**
	 * Loads the descriptions of routes with seq_munic '0' into spnRota after a blank entry, so
	 * index 0 means no route chosen.
	 */
	public void autoCompleteRota() {	
		
		database  = BaseDAO.abreBanco();
		Cursor cAutoRota = database.rawQuery("select desc_rota from rota where seq_munic = '0'",null);
		
		resultsRota = new ArrayList<String>();
		resultsRota.add("");
		
		while(cAutoRota.moveToNext()){
			resultsRota.add(cAutoRota.getString(0));
		}
		
		ArrayAdapter adapterRota = new ArrayAdapter(ClienteFornUI.this,android.R.layout.simple_spinner_item,resultsRota);
		adapterRota.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRota.setAdapter(adapterRota);
		
		cAutoRota.close();
		database.close();
	}
	
	public void autoCompleteCep() {		
		SQLiteDatabase database  = BaseDAO.abreBanco();
		// Nonblank CEPs containing the typed text, each listed once.
		Cursor cAutoCompCEP = database.rawQuery("select distinct cep from enderecogeral where cep <> '' and cep like ?",
		new String[]{"%"+txtDescCep+"%"});
				
		ArrayList<String> resultsAutoCep = new ArrayList<String>();
		
		while(cAutoCompCEP.moveToNext()){
			resultsAutoCep.add(cAutoCompCEP.getString(0));
		}
		@SuppressLint("ResourceType")
		ArrayAdapter adapter2 = new ArrayAdapter(ClienteFornUI.this,R.layout.simple_dropdown,resultsAutoCep);
		
		editCep.setAdapter(adapter2);
				
		cAutoCompCEP.close();
		database.close();
	}
	
	/**
	 * Performs a GET and returns the body with line breaks removed, because lines are appended
	 * without separators.
	 */
	public final String get(String url) throws Exception {
		try {
			StringBuilder response = new StringBuilder();
			// On API 28 and up the connection is cast to HttpsURLConnection, which holds because
			// getEndereco builds an https address on the same check; older versions use plain
			// http.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				URL obj = null;
				obj = new URL(url);
				HttpsURLConnection connection = (HttpsURLConnection) obj.openConnection();
				// optional default is GET
				connection.setRequestMethod("GET");
				BufferedReader in = new BufferedReader(
						new InputStreamReader(
								connection.getInputStream()));
				String inputLine;
				try {
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
				} finally {
					// Closing in finally releases the reader and the connection whether or not
					// reading fails.
					in.close();
					connection.disconnect();
				}
			} else {
				URL obj = null;
				obj = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) obj.openConnection();
				// optional default is GET
				connection.setRequestMethod("GET");
				BufferedReader in = new BufferedReader(
						new InputStreamReader(
								connection.getInputStream()));
				String inputLine;
				try {
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
				} finally {
					in.close();
					connection.disconnect();
				}
			}

			return response.toString();
		}catch (IOException e){
			Exception ex = new Exception(e.getMessage());
			throw ex;
		}
	}
	
	/**
	 * Fills the address fields from the CEP service for an eight-digit CEP, or shows a warning and
	 * clears the CEP for any other text.
	 */
	public void getEndereco(String cep) throws Exception {
		
		Pattern pattern;
		// Exactly eight digits with no separator: 12345678 matches, while 12345-678 and 1234567 do
		// not.
		pattern = Pattern.compile("^[0-9]{5}[0-9]{3}$");
		Matcher m = pattern.matcher(cep);
		
		String descrLograd,complemento,bairro,localidade,ddd,uf;
		
		// When UF, bairro, endereço and município are all filled, nothing is fetched; the CEP
		// focus handler clears them first when the CEP changed.
		if (!editUF.getText().toString().equals("") && !editBairro.getText().toString().equals("") &&
		!editEndereco.getText().toString().equals("") && !editMunicipio.getText().toString().equals("")) {
			
		} else {
			if (m.find()) {
				
				String url = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					url = "https://viacep.com.br/ws/" + cep + "/json/";
				else url = "http://viacep.com.br/ws/" + cep + "/json/";

				String json = get(url);
				JSONObject jsonObject = new JSONObject(json);
				// The service marks an unknown CEP with an erro key, and the bare exception thrown
				// here is caught by the CEP focus handler.
				if (jsonObject.has("erro")) {
					throw new Exception();
				}
				descrLograd = jsonObject.getString("logradouro");
				complemento = jsonObject.getString("complemento");
				bairro = jsonObject.getString("bairro");
				localidade = jsonObject.getString("localidade");
				ddd = jsonObject.getString("ddd");
				uf = jsonObject.getString("uf");
				
				// Accents are removed from every value, and apostrophes in the city become spaces,
				// before anything reaches the fields.
				descrLograd = RemoveAcento.semAcento(descrLograd);
				complemento = RemoveAcento.semAcento(complemento);
				bairro = RemoveAcento.semAcento(bairro);
				localidade = RemoveAcento.semAcento(localidade);
				ddd = RemoveAcento.semAcento(ddd);
				uf = RemoveAcento.semAcento(uf);
				
				localidade = localidade.replace("'", " ");
				
				// Cached so testaMunicipio can accept this city and restore its DDD and UF even
				// when enderecogeral has no row for it.
				testeUF = uf;
				testeDDD = ddd;
				testeMunCep = localidade;
			
				String descrBairroAtual, descrEndAtual, complementoAtual;
				descrBairroAtual = editBairro.getText().toString();
				descrEndAtual = editEndereco.getText().toString();
				complementoAtual = editComplemento.getText().toString();
				
				// Bairro, endereço and complemento are filled only where empty, keeping what the
				// user typed, while DDDs, city and UF are always overwritten. Setting the city
				// text also triggers its suggestion query.
				if (descrBairroAtual.equals(""))
					editBairro.setText(bairro);
				if (descrEndAtual.equals(""))
					editEndereco.setText(descrLograd);
				if (complementoAtual.equals(""))
					editComplemento.setText(complemento);
					
				editDDD1.setText(ddd);
				editDDD2.setText(ddd);
				editDDD3.setText(ddd);
				editMunicipio.setText(localidade);
				editUF.setText(uf);
			
			} else {
				new AlertDialog.Builder(ClienteFornUI.this)
			    .setTitle("Aviso!").setMessage("Favor informar um CEP válido!")
			 	.setPositiveButton("OK", new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editCep.setText("");
						editCep.requestFocus();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
			} 
		}
	}
	
	/**
	 * Returns false only for a city that is neither in enderecogeral nor equal to the upper-cased
	 * city of the last CEP lookup. A stored city is always accepted. Example: a row with ddd 11
	 * and uf_est SP, against fields holding 21 and RJ, puts 11 in all three DDDs and SP in UF, and
	 * returns true.
	 */
	public boolean testaMunicipio(String descMun) {
		
		boolean result = true;
		database = BaseDAO.abreBanco();
		
		Cursor munCep = database.rawQuery("select * from enderecogeral where descric_mun = ?",new String[]{descMun});
		if (munCep.moveToFirst()) {
			
			String ddd1,ddd2,ddd3,uf;
			ddd1 = editDDD1.getText().toString();
			ddd2 = editDDD2.getText().toString();
			ddd3 = editDDD3.getText().toString();
			uf = editUF.getText().toString();
			
			// One matching DDD, or a matching UF, is enough to leave all four fields untouched.
			if (ddd1.equals(munCep.getString(munCep.getColumnIndexOrThrow("ddd"))) ||
			ddd2.equals(munCep.getString(munCep.getColumnIndexOrThrow("ddd"))) ||
			ddd3.equals(munCep.getString(munCep.getColumnIndexOrThrow("ddd"))) ||
			uf.equals(munCep.getString(munCep.getColumnIndexOrThrow("uf_est"))))
				result = true;
			else {
				editDDD1.setText(munCep.getString(munCep.getColumnIndexOrThrow("ddd")));
				editDDD2.setText(munCep.getString(munCep.getColumnIndexOrThrow("ddd")));
				editDDD3.setText(munCep.getString(munCep.getColumnIndexOrThrow("ddd")));
				editUF.setText(munCep.getString(munCep.getColumnIndexOrThrow("uf_est")));				
			}
			
		} else if (descMun.equals(testeMunCep.toUpperCase())) {
			
			editDDD1.setText(testeDDD);
			editDDD2.setText(testeDDD);
			editDDD3.setText(testeDDD);
			editUF.setText(testeUF);
						
		} else 
			result = false;
		
		munCep.close();
		database.close();
		
		return result;
	}
	
	/**
	 * City suggestions: each distinct nonblank descric_mun containing the typed text.
	 */
	public void autoCompleteMunicipio() {
		
		SQLiteDatabase database  = BaseDAO.abreBanco();
		Cursor cAutoCompMun = database.rawQuery("select distinct descric_mun from enderecogeral where descric_mun <> '' and descric_mun like ?",
		new String[]{"%"+txtDescMun+"%"});		
		ArrayList<String> resultsAutoMun = new ArrayList<String>();
		
		while(cAutoCompMun.moveToNext()){
			resultsAutoMun.add(cAutoCompMun.getString(0));
		}
		@SuppressLint("ResourceType")
		ArrayAdapter adapter3 = new ArrayAdapter(ClienteFornUI.this,R.layout.simple_dropdown,resultsAutoMun);
		
		editMunicipio.setAdapter(adapter3);
		
		cAutoCompMun.close();
		database.close();
	}
	
	public void autoCompleteBairro() {		
		
		SQLiteDatabase database  = BaseDAO.abreBanco();
		// Only bairros of the typed city. String.valueOf turns a null txtDescMun into the text
		// null, so the bind argument is never null.
		Cursor cAutoCompBairro = database.rawQuery("select distinct descricao_bai from enderecogeral where descricao_bai <> ''"+
		" and descricao_bai like ? and descric_mun = ?"+" order by descricao_bai",
		new String[]{"%"+txtDescBairro+"%", String.valueOf(txtDescMun)});
				
		ArrayList<String> resultsAutoBairro = new ArrayList<String>();	
		
		while(cAutoCompBairro.moveToNext()){
			resultsAutoBairro.add(cAutoCompBairro.getString(0));
		}
		@SuppressLint("ResourceType")
		ArrayAdapter adapter4 = new ArrayAdapter(ClienteFornUI.this,R.layout.simple_dropdown,resultsAutoBairro);
		
		editBairro.setAdapter(adapter4);
		
		cAutoCompBairro.close();
		database.close();
	}
	
	public void autoCompleteEndereco() {		
		SQLiteDatabase database  = BaseDAO.abreBanco();
		// Streets of the typed city and bairro, sorted; the city and bairro filters are exact
		// matches, unlike the street text.
		Cursor cAutoCompEndereco = database.rawQuery("select distinct descricao from enderecogeral where descricao <> ''"+
		" and descricao like ? and descric_mun = ?"+" and descricao_bai = ?"+" order by descricao",
		new String[]{"%"+txtDescEndereco+"%", String.valueOf(txtDescMun), String.valueOf(txtDescBairro)});
		
		ArrayList<String> resultsAutoEndereco = new ArrayList<String>();
		
		while(cAutoCompEndereco.moveToNext()){
			resultsAutoEndereco.add(cAutoCompEndereco.getString(0));
		}
		@SuppressLint("ResourceType")
		ArrayAdapter adapter5 = new ArrayAdapter(ClienteFornUI.this,R.layout.simple_dropdown,resultsAutoEndereco);
		
		editEndereco.setAdapter(adapter5);
		
		cAutoCompEndereco.close();
		database.close();
	}
	
	/**
	 * Loads the client whose code is typed, within the vendor and inactive-client filters. The
	 * text has to parse as a long. A code of 0 runs no query, and a code that finds no row in
	 * scope shows an alert and clears the field.
	 */
	public void testaCampoCodigo() {
		
		database = BaseDAO.abreBanco();
		
		String vCodigoString = editCodigo.getText().toString();
		cliente.setCod_cliente(Long.parseLong(vCodigoString));			
		long vCodigo = cliente.getCod_cliente();
		
		//Verificando se o campo código foi digitado
		if (vCodigo != 0) {
		
			if (vendRestrito.equals("S")) {
				if (mult_vend.equals("S")) {
					// The code is concatenated into the SQL as the number from parseLong, while
					// the vendor codes are bound as arguments.
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+vCodigo+verCliInat+
					" and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ?"+
					" or cod_vendedor4 = ?)",new String[]{recCodVend, recCodVend, recCodVend, recCodVend});
				} else
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+vCodigo+verCliInat+
					" and cod_vendedor = ?",new String[]{recCodVend});
			} else
				mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+vCodigo+verCliInat,null);
		
			if (mostraDadosCli.getCount() != 0) { //Verificando se exite o código no banco de dados
				
				mostraDadosCli.moveToFirst();		
				// preencherCampos closes mostraDadosCli and replaces database, so the closes below
				// act on an already closed cursor and on the handle it opened.
				preencherCampos();
				
			} else {
				new AlertDialog.Builder(ClienteFornUI.this)
				.setMessage("Código não pode ser maior que zero!").setCancelable(false)
				.setNeutralButton("OK", null).show();
				
				editCodigo.setText("");		
			}		
		}
		if (mostraDadosCli != null)
			mostraDadosCli.close();
		database.close();
	}
	
	/**
	 * Checks the typed CPF/CNPJ against stored clients. With no code typed, it offers to open an
	 * existing client in scope, or checks the digits and warns when the number belongs to another
	 * vendor. With a code typed, it acts only when that code and number are not one row: a client
	 * of this vendor is offered, and another vendor's client is refused.
	 */
	public void testaCampoCnpjCpf() {
	
		database = BaseDAO.abreBanco();
		
		// Example: 11.222.333/0001-44 becomes 11222333000144, and 111.222.333-44 becomes
		// 11122233344.
		String vCnpjCpfString= editCpfOrCnpj.getText().toString().replace(".", "").replace("/", "").replace("-", "");		
		cliente.setCnpjCpf(vCnpjCpfString);
		String vCnpjCpf = cliente.getCnpjCpf();
		
		if (!vCnpjCpf.equals("") && editCodigo.getText().toString().equals("")) {
			if (vendRestrito.equals("S")) {
				if (mult_vend.equals("S")) {
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat+
					" and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ?"+
					" or cod_vendedor4 = ?)",new String[]{vCnpjCpf, recCodVend, recCodVend, recCodVend, recCodVend});
				} else
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat+
					" and cod_vendedor = ?",new String[]{vCnpjCpf, recCodVend});
			} else
				mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat,new String[]{vCnpjCpf});
		
			if (mostraDadosCli.getCount() != 0) { //Verificando se exite o código no banco de dados
				
				String vCnpjCpfString2= vCnpjCpf;
				// The outer cursor is closed when this method returns, so Sim runs the query again
				// on a fresh handle before calling preencherCampos.
				alert = new AlertDialog.Builder(ClienteFornUI.this).setCancelable(false).setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
			        	@Override
			        	public void onClick(DialogInterface dialog, int which) {
			        		
			        		alert.dismiss();
			        		
			        		database = BaseDAO.abreBanco();
			        		
			        		if (vendRestrito.equals("S")) {
								if (mult_vend.equals("S")) {
									mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat+
									" and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ?"+
									" or cod_vendedor4 = ?)",new String[]{vCnpjCpfString2, recCodVend, recCodVend, recCodVend, recCodVend});
								} else
									mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+
									" and cod_vendedor = ?"+verCliInat,new String[]{vCnpjCpfString2, recCodVend});
							} else
								mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+
								verCliInat,new String[]{vCnpjCpfString2});
			        		
							mostraDadosCli.moveToFirst();
							preencherCampos();
							database.close();
			        		
			            }
				}).setTitle("CLIENTE EXISTENTE! Deseja Visualizar os Dados?").setNegativeButton("Não",
				        new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
						// Declining clears the number.
						editCpfOrCnpj.setText("");
				    }
				}).create();		    
			    alert.show();	
				
			} else {
				
				// Exactly 11 digits is checked as a CPF; any other length, including 14, goes to
				// the CNPJ check. An invalid number only triggers a warning and stays in the
				// field.
				if (vCnpjCpf.length() == 11) {
					if (!ValidarCnpjCpf.isValidCPF(vCnpjCpf)) {
						new AlertDialog.Builder(this).setMessage("CPF inválido!").setCancelable(false).setNeutralButton("OK", null).show();
					}
				} else if (!ValidarCnpjCpf.isValidCNPJ(vCnpjCpf)) {
					new AlertDialog.Builder(this).setMessage("CNPJ inválido!").setCancelable(false).setNeutralButton("OK", null).show();
				}
				
				// In restricted mode the in-scope query found nothing, so it is repeated without
				// the vendor filter; a hit means the number belongs to another vendor's client,
				// and the field is cleared.
				if (vendRestrito.equals("S")) {
					mostraDadosCli.close();
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat,new String[]{vCnpjCpf});
					if (mostraDadosCli.getCount() != 0) {
						new AlertDialog.Builder(this).setMessage("CNPJ/CPF EXISTENTE! Cliente pertence a outro vendedor.").setCancelable(false).setNeutralButton("OK", null).show();
						editCpfOrCnpj.setText("");
					}
				}
				
			}	
		
		} else if (!vCnpjCpf.equals("") && !editCodigo.getText().toString().equals("")) { // Código e Cnpjcpf preenchidos
			// Code and number are both filled: the pair is checked first, and the number alone
			// only when the pair has no row.
			database.close();
			
			database = BaseDAO.abreBanco();
		
			long vCod = Long.parseLong(editCodigo.getText().toString());
			Cursor codigoCli = database.rawQuery("select * from clienteforn where cod_cliente = "+vCod+
			" and cnpjcpf = ?"+verCliInat,new String[]{vCnpjCpf});
			int contCodigoCli = codigoCli.getCount();
			codigoCli.close();
			
			if (contCodigoCli == 0) { // Verificar se o cliente existe pelo cpf
				database.close();
			
				database = BaseDAO.abreBanco();
				Cursor cCliCpfCnpj = database.rawQuery("select * from clienteforn where cnpjcpf = ?"+verCliInat,new String[]{vCnpjCpf});
				if (cCliCpfCnpj.getCount() != 0) {
					cCliCpfCnpj.moveToFirst();
					long codVend = cCliCpfCnpj.getLong(cCliCpfCnpj.getColumnIndexOrThrow("cod_vendedor"));
					cCliCpfCnpj.close();
				
					// Ownership compares cod_vendedor only, against recCodVend parsed as a long.
					if (codVend == Long.parseLong(recCodVend)) {
						
						String vCnpjCpfString2= vCnpjCpf;
						alert = new AlertDialog.Builder(ClienteFornUI.this).setCancelable(false).setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
				        	@Override
				        	public void onClick(DialogInterface dialog, int which) {
				        		
				        		alert.dismiss();
				        		
				        		database = BaseDAO.abreBanco();
				        		
				        		if (vendRestrito.equals("S")) {
	    							if (mult_vend.equals("S")) {
	    								mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+verCliInat+
	    								" and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ?"+
	    								" or cod_vendedor4 = ?)",new String[]{vCnpjCpfString2, recCodVend, recCodVend, recCodVend, recCodVend});
	    							} else
	    								mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+
	    								" and cod_vendedor = ?"+verCliInat,new String[]{vCnpjCpfString2, recCodVend});
	    						} else
	    							mostraDadosCli = database.rawQuery("Select * from clienteforn where cnpjcpf = ?"+
	    							verCliInat,new String[]{vCnpjCpfString2});
				        		
	    						mostraDadosCli.moveToFirst();
	    						preencherCampos();
	    						database.close();
				        		
				            }
						}).setTitle("CLIENTE EXISTENTE! Deseja visualizar os dados?").setNegativeButton("Não",
						        new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alert.dismiss();
								editCpfOrCnpj.setText("");
						    }
						}).create();		    
					    alert.show();	
 
					} else {	
						new AlertDialog.Builder(ClienteFornUI.this)
						.setMessage("CNPJ/CPF EXISTENTE! Cliente pertence a outro vendedor.").setCancelable(false).setNeutralButton("OK", null).show();
						editCpfOrCnpj.setText("");
					}
				} 
				cCliCpfCnpj.close();
				database.close();
			}
			database.close();
		}
		// Closes whatever cursor a branch left in mostraDadosCli, including one preencherCampos
		// already closed.
		if (mostraDadosCli != null)
			mostraDadosCli.close();
		database.close();
	}
	
	/**
	 * Preloads a client when the launching intent has teste "teste" and a codigoCli. The teste
	 * extra has to be present, since equals is called on it. The extras are read again on every
	 * call, and recCodCliList is set to null after being copied into vCodCliList.
	 */
	public void testarPeloList() {
		
		recTeste = getIntent().getStringExtra("teste");
		if (recTeste.equals("teste")) {
			
			recCodCliList = getIntent().getStringExtra("codigoCli");			
		} 	
		
		database = BaseDAO.abreBanco();
		String vCodCliList = recCodCliList;
		recCodCliList = null;

		if (vCodCliList != null) { // testar se o Código veio preenchido
			
			if (vendRestrito.equals("S")) {
				if (mult_vend.equals("S")) {
					// The join with enderecogeral means a client without an address row is not
					// loaded.
					mostraDadosEndereco = database.rawQuery("select c.*, e.* from clienteforn c, enderecogeral e where c.cod_cliente = ?"+
					" and c.cod_cliente = e.cod_endcad1 "+verCliInatE+" and (c.cod_vendedor = ?"+
					" or c.cod_vendedor2 = ? or c.cod_vendedor3 = ? or c.cod_vendedor4 = ?)",
					new String[]{vCodCliList, recCodVend, recCodVend, recCodVend, recCodVend});
				} else
					mostraDadosEndereco = database.rawQuery("select c.*, e.* from clienteforn c, enderecogeral e where c.cod_cliente = ?"+verCliInatE+
					" and c.cod_cliente = e.cod_endcad1 and c.cod_vendedor = ?",new String[]{vCodCliList, recCodVend});
			} else
				mostraDadosEndereco = database.rawQuery("select c.*, e.* from clienteforn c, enderecogeral e where c.cod_cliente = ?"+
				" and c.cod_cliente = e.cod_endcad1"+verCliInatE,new String[]{vCodCliList});
			
			if (mostraDadosEndereco.getCount() != 0) { //Verificando se exite o código no banco de dados
				
				mostraDadosEndereco.moveToFirst();
				
				// The code is read back from the address row and used to fetch the plain client
				// row that preencherCampos expects in mostraDadosCli.
				long codEndCad = mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_endcad1"));
				mostraDadosEndereco.close();
				
				if (vendRestrito.equals("S")) {
					if (mult_vend.equals("S")) {
						mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+codEndCad+verCliInat+
						" and (cod_vendedor = ? or cod_vendedor2 = ? or cod_vendedor3 = ?"+
						" or cod_vendedor4 = ?)",new String[]{recCodVend, recCodVend, recCodVend, recCodVend});
					} else
						mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+codEndCad+
						" and cod_vendedor = ?"+verCliInat,new String[]{recCodVend});
				} else
					mostraDadosCli = database.rawQuery("Select * from clienteforn where cod_cliente = "+codEndCad+verCliInat,null);
		
				if (mostraDadosCli.getCount() != 0) {
					
					mostraDadosCli.moveToFirst();		
					preencherCampos();
				}		
								
			}
					
			mostraDadosEndereco.close();
		}
		// Closes the handle preencherCampos opened when a client was loaded, otherwise the one
		// opened above.
		database.close();
	}
	
	/**
	 * Needs mostraDadosCli positioned on a client row, and it closes that cursor. The code field
	 * is locked so an edit cannot change the key. Any tipofj other than "F" is shown as Jurídico.
	 * It closes the caller's database too, and leaves the handle it opens in database for the
	 * caller to close.
	 */
	@SuppressLint("ResourceType")
	public void preencherCampos() {
		
		editCodigo.setText(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("cod_cliente")));
		editCodigo.setClickable(false);
		editCodigo.setLongClickable(false);
		editCodigo.setFocusable(false);
		
		String tipoFJ = mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("tipofj"));
		
		if (tipoFJ.equals("F")) {
			combo.setSelection(0);
			Mask.cpf = true;
			textoCNPJCPF.setText(R.string.txtCPF);
			textoRazaoNome.setText(R.string.txtNome);
			tipoFJAbrev = "F";
			
		} else {
			combo.setSelection(1);
			Mask.cpf = false;
			textoCNPJCPF.setText(R.string.txtCNPJ);
			textoRazaoNome.setText(R.string.txtRazaoS);
			tipoFJAbrev = "J";  			
		}
		
		cliente.setTipoCad(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("tipocad")));
		editCpfOrCnpj.setText(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("cnpjcpf")));
		editRazaoNome.setText(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("razaosocial")));
		editFantasia.setText(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("nomefant")));
		cliente.setCod_vendedorCli(mostraDadosCli.getLong(mostraDadosCli.getColumnIndexOrThrow("cod_vendedor")));
		cliente.setSituacaoCli(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("situacao")));
		cliente.setDtConsultaCli(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("dtconsulta")));
		cliente.setUsuarioIncCli(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("usuarioinc")));
		cliente.setUsuarioAltCli(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("usuarioalt")));
		cliente.setCod_tabelaCli(mostraDadosCli.getLong(mostraDadosCli.getColumnIndexOrThrow("cod_tabela")));
		cliente.setDiaDaSemanaCli(mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("diadasemana_cli")));
		// The route code is read before the cursor is closed.
		String codigoRota = mostraDadosCli.getString(mostraDadosCli.getColumnIndexOrThrow("cod_rota"));
		mostraDadosCli.close();
		database.close();
		database = BaseDAO.abreBanco();
		// Only routes with seq_munic '0' are listed in resultsRota, so the description is fetched
		// under the same condition.
		Cursor crotaCEP = database.rawQuery("select desc_rota from rota where cod_rota = '"+codigoRota+"' and seq_munic = '0'",null);
		
		String descRota;
		if (crotaCEP.moveToFirst())
			descRota = crotaCEP.getString(crotaCEP.getColumnIndexOrThrow("desc_rota"));
		else
			descRota = "";
		// Searches down to index 1 and never index 0, because the blank entry is not a route; when
		// nothing matches, the spinner keeps its current selection. Example: a list of blank, A, B
		// with descRota B selects index 2.
		for (int i=resultsRota.size()-1;i>0;i--) {
			if (resultsRota.get(i).equals(descRota)) {								
				spnRota.setSelection(i);
				break;
			}
		}
		
		crotaCEP.close();
		
		String codCli = editCodigo.getText().toString();
		// The address is the enderecogeral row whose cod_endcad1 equals the client code; with no
		// such row, the address fields and button labels stay as they are.
		mostraDadosEndereco = database.rawQuery("Select * from enderecogeral where cod_endcad1 = "+codCli, null);
		
		if (mostraDadosEndereco.getCount() == 0)
			mostraDadosEndereco.close();
		else {
			mostraDadosEndereco.moveToFirst();
			
			endG.setTipoEnd(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("tipoend")));
			editTelefone1.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("fone1")));
			editTelefone2.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("fone2")));
			editDDD1.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("ddd")));
			editDDD2.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("ddd")));
			editDDD3.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("ddd")));
			editCep.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("cep")));
			// Kept for the CEP focus handler, which leaves the loaded address alone while the CEP
			// is unchanged.
			testeCep = mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("cep"));
			editMunicipio.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("descric_mun")));
			editComplemento.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("complemento")));
			editNumEstabelecimento.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("numero")));
			editCelular.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("celular")));
			editInscEst.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("inscestf")));
			editNumRG.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("inscestrg")));
			editOrgaoExp.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("orgexp")));
			editEmail.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("email")));
			editBairro.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("descricao_bai")));
			editEndereco.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("descricao")));
			editUF.setText(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("uf_est")));
			// Location codes are kept in endG for the update; setting the city and bairro text
			// above also triggers their suggestion queries.
			endG.setCod_pais(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_pais")));
			endG.setCod_regiao(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_regiao")));
			endG.setCod_est(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_est")));
			endG.setUf_est(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("uf_est")));
			endG.setDDD(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("ddd")));
			endG.setCod_municipio(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_municipio")));
			endG.setCod_bairro(mostraDadosEndereco.getLong(mostraDadosEndereco.getColumnIndexOrThrow("cod_bairro")));
			endG.setDescr_bairro(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("descricao_bai")));
			endG.setDescr_logradouro(mostraDadosEndereco.getString(mostraDadosEndereco.getColumnIndexOrThrow("descricao")));
			
			// These labels send later clicks on btnGravar_click to the update path and on
			// btnCancelar_click to the exit dialog.
			btnGravar.setText(R.string.txtAlterar);
			btnCancelar.setText(R.string.txtSair);
			
			mostraDadosEndereco.close();
		}		
	}
	
	/**
	 * Validates the form and inserts or updates the client and its address. The background thread
	 * only posts the whole job to the main thread through handler and dismisses the progress
	 * dialog in finally. Validation, database work and dialogs therefore all run on the UI thread.
	 */
	public void btnGravar_click(View view) {
    	
		// The consulta extra decides where a successful save leads; tela opens the consult screen.
		recConsult = getIntent().getStringExtra("consulta");
		
		dialog = ProgressDialog.show(this, "TSI","Gravando, por favor aguarde...", false, true);
   		dialog.setCancelable(false);
   		new Thread("Gravando") {
   			
   			public void run() {
				try {
		   			handler.post(new Runnable(){
		            	   public void run() {
		            		   try {   
		            			   
		            			   // Checks run in order: telefone1, name, CPF/CNPJ present,
		            			   // CPF/CNPJ digits, city present, city known. The first failure
		            			   // shows a message, moves focus and saves nothing.
		            			   if (editTelefone1.getText().toString().equals("")) {
		            				   builder.setMessage("Telefone não informado!").setCancelable(false).setNeutralButton("OK", null).show();
		            				   editTelefone1.requestFocus();
		            				   return;
		            			   } else if (editRazaoNome.getText().toString().equals("")) {
		            				   builder.setMessage("Nome não informado!").setCancelable(false).setNeutralButton("OK", null).show();
		            				   editRazaoNome.requestFocus();
		            				   return;
		            			   } else if (editCpfOrCnpj.getText().toString().equals("")) {
		            				   builder.setMessage("CPF/CNPJ não informado!").setCancelable(false).setNeutralButton("OK", null).show();
		            				   editCpfOrCnpj.requestFocus();
		            				   return;
		            			   } else if (!editCpfOrCnpj.getText().toString().equals("")) {
		            				   String cnpjOrCpf = editCpfOrCnpj.getText().toString().replace(".", "").replace("/", "").replace("-", "");
		            				   // Same length rule as testaCampoCnpjCpf: 11 digits is a
		            				   // CPF, anything else a CNPJ.
		            				   if (cnpjOrCpf.length() == 11) {
		            					   if (!ValidarCnpjCpf.isValidCPF(cnpjOrCpf)) {
		            						   builder.setMessage("CPF inválido!").setCancelable(false).setNeutralButton("OK", null).show();
		            						   editCpfOrCnpj.requestFocus();
		            						   return;
		            					   }
		            				   } else if (!ValidarCnpjCpf.isValidCNPJ(cnpjOrCpf)) {
		            					   builder.setMessage("CNPJ inválido!").setCancelable(false).setNeutralButton("OK", null).show();
	            						   editCpfOrCnpj.requestFocus();
	            						   return;
		            				   }
		            			   } 
		            			   if (editMunicipio.getText().toString().equals("")) {
		            				   builder.setMessage("Município não informado!").setCancelable(false).setNeutralButton("OK", null).show();
		            				   editMunicipio.requestFocus();
		            			   } else {
		            				   boolean testeMun;		            				   
		            				   String descMun = editMunicipio.getText().toString();
		            				   // This may also rewrite the DDD and UF fields before they
		            				   // are copied into endG below.
		            				   testeMun = testaMunicipio(descMun);
		            				   if (!testeMun) {
		            					   builder.setMessage("Município inválido!").setCancelable(false).setNeutralButton("OK", null).show();
		            					   editMunicipio.setText("");
		            					   editMunicipio.requestFocus();
		            					   
		            				   } else {
								
				            			   // Insert and update share these values: dtconsulta is
				            			   // today's date from FormatarDataValores, the credit and
				            			   // due-date fields get fixed defaults, and codRota comes
				            			   // from the route spinner.
				            			   cliente.setTipoFJ(tipoFJAbrev);
				            			   cliente.setRazaoSocial(editRazaoNome.getText().toString());
				            			   cliente.setNomeFant(editFantasia.getText().toString());
				            			   String vCnpjCpfString = editCpfOrCnpj.getText().toString().replace(".", "").replace("/", "").replace("-", "");	
				            			   cliente.setCnpjCpf(vCnpjCpfString);
				            			   cliente.setDtConsultaCli(FormatarDataValores.getDate1());
				            			   cliente.setIsentoBloq("N");
				            			   cliente.setLimitCar("0");
				            			   cliente.setDtVenc("1900-01-01");
				            			   cliente.setLimitCred("0");   
				            			   cliente.setCodRota(codRota);
				            			   
				            			   endG.setInscEstRG(editNumRG.getText().toString());
				            			   endG.setOrgExp(editOrgaoExp.getText().toString());
				            			   endG.setComplemento(editComplemento.getText().toString());
				            			   String vNumEstab = editNumEstabelecimento.getText().toString();
				            			   String vDdd = editDDD1.getText().toString();
		            						// An empty number saves 0, while text that doesn't
		            						// parse is only printed and endG keeps its previous
		            						// number. A DDD that doesn't parse likewise leaves
		            						// endG's previous DDD.
		            						try {
		            							if (!vNumEstab.equals(""))
			            						   endG.setNumero(Long.parseLong(vNumEstab));
		            							else
		            								endG.setNumero(0);
		            						} catch (Exception e) {
		            							e.printStackTrace();
		            						}
		            						try {
		            							endG.setDDD(Long.parseLong(vDdd));
		            						} catch (Exception e) {
		            							e.printStackTrace();
		            						}
				            			   endG.setFone1(editTelefone1.getText().toString());
				            			   endG.setFone2(editTelefone2.getText().toString());
				            			   endG.setCelular(editCelular.getText().toString());
				            			   endG.setEmail(editEmail.getText().toString());
				            			   endG.setInscEstF(editInscEst.getText().toString());
				            			   endG.setDescric_mun(editMunicipio.getText().toString());
				            			   endG.setCep(editCep.getText().toString());				 			    
				            			   // A bairro other than the loaded one drops the loaded bairro's code, as a
				            			   // new address carries none.
				            			   if (!editBairro.getText().toString().equalsIgnoreCase(endG.getDescr_bairro()))
				            				   endG.setCod_bairro(0);
				            			   endG.setDescr_bairro(editBairro.getText().toString());
				            			   endG.setDescr_logradouro(editEndereco.getText().toString());
				            			   endG.setUf_est(editUF.getText().toString());
				            			   

			            				   // The insert path runs only while the button reads
			            				   // Gravar; preencherCampos relabels it, which sends
			            				   // edits of a loaded client to the update path.
			            				   if (btnGravar.getText().toString().equals("Gravar")) {
			            				   
					    					   // New clients get cadastre type C and situation A,
					    					   // belong to this vendor and this user, and take the
					    					   // weekday code from diaDaSemana.
					    					   cliente.setTipoCad("C");
					            			   cliente.setCod_vendedorCli(Long.parseLong(recCodVend));
					            			   cliente.setSituacaoCli("A");
					            			   cliente.setUsuarioIncCli(recUser);   
					            			   cliente.setDiaDaSemanaCli(diaDaSemana());
					            			   daoClienteForn.open();
					            			   // The code returned by inserir becomes both address
					            			   // owner codes, so the client row has to be written
					            			   // before the address.
					            			   long codCliGerado = daoClienteForn.inserir(cliente);
					            			   daoClienteForn.close();				            			  
					            			   
					    					   endG.setTipoEnd("N");
					    					   endG.setCod_endCad1(codCliGerado);
					    					   endG.setCod_endCad2(codCliGerado);
					    					   
					    					   daoEnderecoG.open();
					    					   // Called on endG before the address is written, in
					    					   // both the insert and the update path.
					    					   daoEnderecoG.getEnderecoGeralMunicipio(endG);
					    					   daoEnderecoG.inserir(endG);
					    					   daoEnderecoG.close();
					    					   newCodCli = String.valueOf(codCliGerado);
					    					   newDescrCli = cliente.getRazaoSocial();
					    					   
					    					   // Resets the cliente and endG values that would
					    					   // otherwise carry into the next save, then clears
					    					   // the form.
					    					   cliente.setTipoFJ("");
							            	   cliente.setDtConsultaCli("");							        	   
							            	   cliente.setUsuarioAltCli("");
							            	   cliente.setUsuarioIncCli("");
							            	   cliente.setCod_tabelaCli(0);
					            			   
					            			   endG.setCod_pais(0);
					            			   endG.setCod_regiao(0);
					            			   endG.setCod_est(0);
					            			   endG.setCod_municipio(0);
					            			   endG.setUf_est("");
					            			   endG.setDDD(0);
					            			   
					            			   editTelefone1.setText("");
					            			   editTelefone2.setText("");
					            			   editCpfOrCnpj.setText("");
					            			   editRazaoNome.setText("");
					            			   editFantasia.setText("");
					            			   editCep.setText("");
					            			   editMunicipio.setText("");
					            			   editComplemento.setText("");
					            			   editNumEstabelecimento.setText("");
					            			   editCelular.setText("");
					            			   editInscEst.setText("");
					            			   editNumRG.setText("");
					            			   editOrgaoExp.setText("");
					            			   editEmail.setText("");
					            			   editCodigo.setText("");
											   editTelefone1.requestFocus();
											   builder.setMessage("Cadastrado com Sucesso!").setCancelable(false).setNeutralButton("OK",
													   new DialogInterface.OnClickListener() {	
												@Override
												public void onClick(DialogInterface dialog, int which) {
													
													// recTeste new means a caller is waiting for a
													// result, so result code 2 returns the new code and
													// name with codigoProd auto. Otherwise consulta tela
													// opens the consult screen, and anything else
													// restarts this screen empty.
													if (recTeste.equals("new")) {
														Intent i =  new Intent();
														i.putExtra("codigoProd", "auto");
														i.putExtra("newCodCli", newCodCli);
														i.putExtra("newDescrCli", newDescrCli);
														setResult(2,i);
														finish();
													} else if (recConsult.equals("tela")) {
														carregaConsulta();
													} else
														carregaActivity();
												}
											}).create().show();	
					            			   
			            				   } else {
			            					   
			            					   //Alterando os dados
			            					   String vCodString = editCodigo.getText().toString();
			            					   // The update uses the locked code field as its key
			            					   // and records this user as the one who changed it.
			            					   // tipocad, vendor, situation and weekday keep the
			            					   // values preencherCampos read.
			            					   cliente.setCod_cliente(Long.parseLong(vCodString));
			            					   cliente.setUsuarioAltCli(recUser);
			            					   daoClienteForn.open();
			            					   daoClienteForn.alterar(cliente);
			            					   daoClienteForn.close();
			            					   
			            					   endG.setCod_endCad1(cliente.getCod_cliente());
			    	            			   endG.setCod_endCad2(cliente.getCod_cliente());
			    	            			   
			    	            			   daoEnderecoG.open();
			    	            			   daoEnderecoG.getEnderecoGeralMunicipio(endG);
			    	            			   daoEnderecoG.alterar(endG);
			    	            			   daoEnderecoG.close();
			    	            			   newCodCli = vCodString;
			    	            			   newDescrCli = cliente.getRazaoSocial();
			            					   
					    					   cliente.setTipoFJ("");
							            	   cliente.setDtConsultaCli("");							        	   
							            	   cliente.setUsuarioAltCli("");
							            	   cliente.setUsuarioIncCli("");
							            	   cliente.setCod_tabelaCli(0);
					            			   
					            			   endG.setCod_pais(0);
					            			   endG.setCod_regiao(0);
					            			   endG.setCod_est(0);
					            			   endG.setCod_municipio(0);
					            			   endG.setUf_est("");
					            			   endG.setDDD(0);
										
					            			   editTelefone1.setText("");
					            			   editTelefone2.setText("");
					            			   editCpfOrCnpj.setText("");
					            			   editRazaoNome.setText("");
					            			   editFantasia.setText("");
					            			   editCep.setText("");
					            			   editMunicipio.setText("");
					            			   editComplemento.setText("");
					            			   editNumEstabelecimento.setText("");
					            			   editCelular.setText("");
					            			   editInscEst.setText("");
					            			   editNumRG.setText("");
					            			   editOrgaoExp.setText("");
					            			   editEmail.setText("");
					            			   editCodigo.setText("");
					            			   editTelefone1.requestFocus();
					            			   builder.setMessage("Alterado com sucesso!").setCancelable(false).setNeutralButton("OK",
												   new DialogInterface.OnClickListener() {		
												@Override
												public void onClick(DialogInterface dialog, int which) {
													
													if (recTeste.equals("new")) {
														Intent iA =  new Intent();
														iA.putExtra("codigoProd", "auto");
														iA.putExtra("newCodCli", newCodCli);
														iA.putExtra("newDescrCli", newDescrCli);
														setResult(2,iA);
														finish();
													} else if (recConsult.equals("tela")) {
														carregaConsulta();
													} else
														carregaActivity();
												 }
											}).create().show();
			            				   }
		            				   }
		            			   }
		            		   } catch (Exception e) {
		            			   // Any exception in the posted job is printed, and its message
		            			   // is shown in a dialog.
		            			   e.printStackTrace();
		            			   new AlertDialog.Builder(ClienteFornUI.this).setMessage(e.getMessage()).setCancelable(false).setNeutralButton("OK", null).show();
		            		   }
		            	   }   
		               });   
		   		} finally {
		   			// Runs as soon as the job is queued, so the posted job may still be waiting
		   			// when the progress dialog closes.
		   			dialog.dismiss();
		   		}
   			}
   		}.start();
   	}
	
	/**
	 * Opens the client consult screen with this vendor and user, then closes this one.
	 */
	public void carregaConsulta() {
		Intent iCarregaConsulta = new Intent(this, ConsultaCliente.class); 
		iCarregaConsulta.putExtra("codVendA", recCodVend);
		iCarregaConsulta.putExtra("usuarioA", recUser);
		startActivity(iCarregaConsulta);
		finish();
    }
	
	/**
	 * Restarts this screen empty: teste t skips the preload in testarPeloList, and consulta c
	 * makes the next success dialog lead back here.
	 */
	public void carregaActivity() {
		Intent iCarregaActivity = new Intent(this, ClienteFornUI.class); 
		iCarregaActivity.putExtra("codVendA", recCodVend);
		iCarregaActivity.putExtra("usuarioA", recUser);
		iCarregaActivity.putExtra("teste", "t");
		iCarregaActivity.putExtra("consulta", "c");
		startActivity(iCarregaActivity);
		finish();
	}

	/**
	 * The label decides the action. Cancelar asks whether to start a new record; any other label,
	 * set by preencherCampos, asks whether to leave for the consult screen.
	 */
	public void btnCancelar_click(View v) {

		String vTexto;
		vTexto = btnCancelar.getText().toString();
		
		// A local builder, separate from the shared builder field.
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		
		if (vTexto.equals("Cancelar")) {
			alert = builder.setCancelable(false).setPositiveButton("Sim",
					new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		
	            		alert.dismiss();
	            		
	            		limpaCamposCliente();
		        		
		            }
			}).setTitle("Deseja realmente iniciar um novo cadastro?")
			.setNegativeButton("Não",	        new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
			    }
			}).create();		    
		    alert.show();
		    
		} else {
			
			alert = builder.setCancelable(false).setPositiveButton("Sim",
					new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		
		            	alert.dismiss();

		            	carregaConsulta();
		        		
		            }
			}).setTitle("Deseja sair da tela?").setNegativeButton("Não",
			        new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
			    }
			}).create();		    
		    alert.show();
			
		}
	}
	
	/**
	 * Resets the reused cliente and endG values and the form, then rebuilds the screen; any
	 * exception has its message shown in a dialog.
	 */
	public void limpaCamposCliente() {
		try {
			cliente.setTipoFJ("");
    		cliente.setDtConsultaCli("");							        	   
        	cliente.setUsuarioAltCli("");
        	cliente.setUsuarioIncCli("");
        	cliente.setCod_tabelaCli(0);
			   
			endG.setCod_pais(0);
			endG.setCod_regiao(0);
			endG.setCod_est(0);
			endG.setCod_municipio(0);
			endG.setUf_est("");
			endG.setDDD(0);
			
			editTelefone1.setText("");
			editTelefone2.setText("");
			editCpfOrCnpj.setText("");
			editRazaoNome.setText("");
			editFantasia.setText("");
			editCep.setText("");
			editMunicipio.setText("");
			editComplemento.setText("");
			editNumEstabelecimento.setText("");
			editCelular.setText("");
			editInscEst.setText("");
			editNumRG.setText("");
			editOrgaoExp.setText("");
			editEmail.setText("");
			editCodigo.setText("");
			editTelefone1.requestFocus();
			// Rebuilding rebinds views and listeners and runs testarPeloList again, which reads
			// the intent extras afresh.
			carregaInterface();			
		} catch (Exception e) {
			new AlertDialog.Builder(this).setMessage(e.getMessage()).setCancelable(false).setNeutralButton("OK", null).show();
		}
	}
	
	/**
	 * Maps Calendar's DAY_OF_WEEK (Sunday 1 through Saturday 7) to a Monday-first code: Wednesday
	 * (4) gives 3 and Sunday (1) gives 7. DAY_OF_WEEK is always 1 to 7, so every day gets a code.
	 */
	public String diaDaSemana() {
		
		Calendar calendar = Calendar.getInstance();
		String rotaSemana;
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		
		if (day == 1)      {rotaSemana = "7";}
		else if (day == 2) {rotaSemana = "1";}
		else if (day == 3) {rotaSemana = "2";}
		else if (day == 4) {rotaSemana = "3";}
		else if (day == 5) {rotaSemana = "4";}
		else if (day == 6) {rotaSemana = "5";}
		else if (day == 7) {rotaSemana = "6";}
		else rotaSemana = "";
		
		return rotaSemana;
	}
	
	public void imgBtnSairCli_click(View view) {
    	// The exit image button reuses the back-press confirmation.
    	onBackPressed();
    }
	
	/**
	 * Asks before leaving; Sim calls the Activity's own onBackPressed, which finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		alert = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		alert.dismiss();
	        		ClienteFornUI.super.onBackPressed();
	            }
		}).setTitle("Deseja sair da tela?").setNegativeButton("Não",
		        new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
		    }
		}).create();		    
	    alert.show();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
}
