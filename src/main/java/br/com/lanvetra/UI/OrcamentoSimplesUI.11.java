package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.R;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that lists the price tables a seller may use. Changing the table asks for confirmation
 * and reloads the item's price.
 */
public class OrcamentoSimplesUI extends Activity implements
		 AdapterView.OnItemSelectedListener{
	
	// DECLARACAO DE VARIAVEIS.
	SQLiteDatabase db;
	Spinner spnTabPrecoProdPed;
	
	String abriuimp="N", textSpinner;
	String tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6,
		tabVend7, tabVend8, prodAut, descrTab1, descrTab2, descrTab3,
		descrTab4, descrTab5, descrTab6, descrTab7, descrTab8, testTabela="S";
	int positionSpinner, contTab=1, tabelaPadrao; 
	
	SimpleAdapter adapter;
	DateFormat formatter;
	Date date;
	
	EditText editVlrUnitProdPedItem, editVlrTabProdPedItem;
	AlertDialog.Builder builderT;
	AutoCompleteTextView editCodProdPed, editDescrProdPed;
	
    private AlertDialog alertTab;
    AlertDialog.Builder builderTab;
	
	
    /*
     * Metodo que configura o conteudo do spinner.
     */
    public void spinnerTabPreco() {
		
		try {
			db = BaseDAO.abreBanco();
			
			String codVend = getIntent().getStringExtra("codVendA");
			// A missing or non-numeric codVendA throws here and ends up in the catch below.
			int cod = Integer.parseInt(codVend);
			
			// CARREGA O CONTEUDO DO SPINNER.
			ArrayList<String> labels = new ArrayList<String>();
			
			Cursor cursorVend = db.rawQuery("select * from vendedores where " +
					"cod_vendedor = " + cod + "", null);
			// If the seller has no row, labels stays empty and the spinner has no entries.
			if (cursorVend.moveToFirst()) {
				// VERIFICAR QUAIS TABELAS O VENDEDOR PODE UTILIZAR.
				tabVend1 = cursorVend.getString(cursorVend.
						getColumnIndexOrThrow("tabped_web_1"));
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
				
				Cursor cursorPara = db.rawQuery("select * from " +
					"parametros_estoque", null);
				// The result is not checked. An empty parametros_estoque makes the reads below
				// throw, and the catch then leaves the spinner without an adapter.
				cursorPara.moveToFirst();
				
				if(tabVend1.equals("S")){
					
					// formatter and date must be assigned before this method runs. A date that
					// cannot be parsed throws and ends the whole load.
					Date dateE = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_1")));
					
					if (dateE != null) {
						// after() is strict, so a table whose expiry equals date is dropped from
						// the list.
						if (dateE.after(date)) {
							
							descrTab1 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_1"));
							
							labels.add("1 - " + descrTab1);
						}
					}
				}else
					labels.add("1 - ");
				
				if(tabVend2.equals("S")){
					
					Date dateF = formatter.parse(cursorPara.
							getString(cursorPara.getColumnIndexOrThrow(
									"vencimento_tabela_2")));
					
					if (dateF != null) {
						if (dateF.after(date)) {
							
							descrTab2 = cursorPara.getString(cursorPara.
									getColumnIndexOrThrow("descricao_tabela_2"));
							
							labels.add("2 - " + descrTab2);
						}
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
						}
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
						}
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
						}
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
						}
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
						}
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
						}
					}
				}else
					labels.add("8 - ");
				
				cursorPara.close();
			}
			cursorVend.close();
			db.close();
	 
			// CRIANDO A DATAADAPTER PARA SETAR O CONTEUDO DO SPINNER.
			ArrayAdapter<String> dataAdapter;
			dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, labels);
	 
			// DROP DOWN LAYOUT STYLE.
			dataAdapter.setDropDownViewResource
			(android.R.layout.simple_spinner_dropdown_item);
	 
			// ATTACHING DATAADAPTER TO SPINNER.
			spnTabPrecoProdPed.setAdapter(dataAdapter);	
			
			setTabela(tabelaPadrao);
			spnTabPrecoProdPed.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {
			   @Override
			public void onItemSelected(final AdapterView<?> arg0, 
					final View arg1,
				   final int arg2, final long arg3) {
				   
				   // VERIFICA A MUDANCA DE TABELA DE PRECO.
				   if (contTab==1) {
					
				   }else {
					   editCodProdPed.requestFocus();
					   
					   // SE TEXTSPINNER TIVER O TAMANHO MENOR QUE 5, SIGNIFICA QUE
					   // O VENDEDOR NAO TEM ACESSO A TABELA.
					   textSpinner = arg0.getItemAtPosition(arg2).toString();
					   // A forbidden table is labelled "N - ", which is 4 characters. A usable
					   // table always has text after the dash.
					   if (textSpinner.length()<5) {
						   
						   
						   spnTabPrecoProdPed.setSelection(positionSpinner);
						   
						   // Setting zero here means the increment at the end of this callback
						   // leaves contTab at 1, so the callback fired by the setSelection revert
						   // is skipped and no second dialog opens.
						   contTab = 0;
						   
						   // MENSAGEM DE ERRO.
						   builderT.setCancelable(false)
					    	.setMessage("VENDEDOR SEM PERMISSÃO PARA UTILIZAR" +
					    			" A TABELA")
					    	.setNeutralButton("OK", null).show();
					   }else {
					   if (abriuimp.equals("N") && testTabela.equals("S")) {
					    builderTab.setPositiveButton("Sim", 
			    			  (dialog14, which) -> {
			    		alertTab.dismiss();
			    		
			    		// SALVA O SPINNER SELECIONADO.
			    		positionSpinner= spnTabPrecoProdPed.
			    				getSelectedItemPosition();
			    		
			    		textSpinner = arg0.getItemAtPosition(arg2).toString();
			    		// The table number comes from the label's first character, not the spinner
			    		// position. A table that is allowed but expired adds no entry, so later
			    		// positions shift. This only works for single-digit tables 1 to 8.
			    		int newArgum2 = Integer.parseInt
			    				(textSpinner.substring(0, 1));
			    		
			    		// Any value other than 1 lets the next user selection be handled.
			    		contTab = 0;
			    		modificaTab(newArgum2);
					   })
					   .setTitle("DESEJA REALMENTE ALTERAR A TABELA ?")
					   .setNegativeButton("Não", 
							   (dialog15, which) -> {
						   alertTab.dismiss();
						   
						   // VOLTA O SPINNER PARA A POSICAO ORIGINAL.
						   spnTabPrecoProdPed.setSelection(positionSpinner);
						   // The revert below fires onItemSelected again; contTab at 1 makes that
						   // callback be ignored.
						   contTab = 1;
					   });
				  
					   alertTab = builderTab.create();
					   alertTab.show();
					   }else {
						   // When the flags are not "N" and "S", one selection passes without a
						   // dialog and the flags are reset, so the next change asks again.
						   abriuimp = "N";
						   testTabela = "S";
					   }}
				   }
				   contTab++;
				   
			   }
	 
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
    	
  	   	db = BaseDAO.abreBanco();
		
		String prodCod = editCodProdPed.getText().toString();
		double vlrTab=0;
		
		// VERIFICA SE O CODIGO DO PRODUTO NAO ESTA EM BRANCO.
		if (!prodCod.equals("")) {
			// VERIFICA SE O PRODUTO FOI AUTOCOMPLETADO.
			Cursor cursorProd;
			// prodAut "S" searches by cod_produto, anything else searches by cod_produtoinfo.
			// prodAut must be set before this runs.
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
					editVlrTabProdPedItem.setText(R.string.txtZero);
					editVlrUnitProdPedItem.setText(R.string.txtZero);
				}else {
					// FORMATA O VALOR TABELA.
					formatVlrTab(vlrTab);
				}	
				// Clearing the label text marks the table change as applied.
				textSpinner = "";
			}
			cursorProd.close();
		}
    	db.close();
    }
    
    /*
     *  Metodo
     *  que configura a tabela padrao.
     */
    public void setTabela(final int tabPadrao) {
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
}
