package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that offers up to eight price tables in a spinner. Changing the table asks for
 * confirmation and then reprices the current product.
 */
public class OrcamentoCompletoUI extends Activity implements AdapterView.OnItemSelectedListener {
	
	SimpleAdapter adapter;
	Date date;
	DateFormat formatter;
	SQLiteDatabase db;
	EditText editVlrTabProdPedItem, editVlrUnitProdPedItem;
	AutoCompleteTextView editCodProdPed, editDescrProdPed;
	String prodAut, textSpinner, abriuimp = "N", testTabela = "S";
	Spinner spnTabPrecoProdPed;
	String tabVend1, tabVend2, tabVend3, tabVend4, tabVend5, tabVend6, tabVend7, tabVend8;
	String descrTab1, descrTab2, descrTab3, descrTab4, descrTab5, descrTab6, descrTab7, descrTab8;
	int tabelaPadrao, contTab = 1, positionSpinner;
	AlertDialog.Builder builderT, builderTab;
	private AlertDialog alertTab;

	
	/**
	 * Maps table number 1..8 to spinner position 0..7, e.g. table 3 selects position 2. Any other
	 * number changes neither the selection nor positionSpinner.
	 */
	public void setTabela(int tabela){
		if (tabela == 1){
			this.spnTabPrecoProdPed.setSelection(0);
			positionSpinner = 0;
		} else if (tabela == 2){
			this.spnTabPrecoProdPed.setSelection(1);
			positionSpinner = 1;
		} else if (tabela == 3){
			this.spnTabPrecoProdPed.setSelection(2);
			positionSpinner = 2;
		} else if (tabela == 4){
			this.spnTabPrecoProdPed.setSelection(3);
			positionSpinner = 3;
		} else if (tabela == 5){
			this.spnTabPrecoProdPed.setSelection(4);
			positionSpinner = 4;
		} else if (tabela == 6){
			this.spnTabPrecoProdPed.setSelection(5);
			positionSpinner = 5;
		} else if (tabela == 7){
			this.spnTabPrecoProdPed.setSelection(6);
			positionSpinner = 6;
		} else if (tabela == 8){
			this.spnTabPrecoProdPed.setSelection(7);
			positionSpinner = 7;
		}
	}
	
	public void spinnerTabPreco(){
	    try {
		   this.db = BaseDAO.abreBanco();
		   int cod;
		   // Parsing to int means only an integer is concatenated into the query. A missing or
		   // non-numeric extra throws, and the catch below then skips the adapter and listener
		   // setup.
		   cod = Integer.parseInt(getIntent().getStringExtra("codVendA"));
		   ArrayList<String> tab;
		   tab = new ArrayList<String>();
		   // With no matching vendor row, the spinner gets an empty list.
		   Cursor vendtab = this.db.rawQuery("select * from vendedores where cod_vendedor = "+cod,null);
		   if (vendtab.moveToFirst()){
			   tabVend1 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_1"));
			   tabVend2 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_2"));
			   tabVend3 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_3"));
			   tabVend4 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_4"));
			   tabVend5 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_5"));
			   tabVend6 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_6"));
			   tabVend7 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_7"));
			   tabVend8 = vendtab.getString(vendtab.getColumnIndexOrThrow("tabped_web_8"));
			   Cursor paramEst = this.db.rawQuery("select * from parametros_estoque",null);
			   paramEst.moveToFirst();
			   Date dataVcto;
			   // A table the vendor may use is listed only while its expiry is strictly after
			   // date. Such a table that has expired adds no entry, so later entries move up one
			   // position.
			   if (tabVend1.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_1")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab1 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_1"));
					   tab.add("1 - "+descrTab1);
				   }
			   } else {
				   // A table the vendor may not use stays in the list as just its number, so the
				   // listener can spot it by length.
				   tab.add("1 - ");
			   }
			   if (tabVend2.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_2")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab2 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_2"));
					   tab.add("2 - "+descrTab2);
				   }
			   } else {
				   tab.add("2 - ");
			   }
			   if (tabVend3.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_3")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab3 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_3"));
					   tab.add("3 - "+descrTab3);
				   }
			   } else {
				   tab.add("3 - ");
			   }
			   if (tabVend4.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_4")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab4 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_4"));
					   tab.add("4 - "+descrTab4);
				   }
			   } else {
				   tab.add("4 - ");
			   }
			   if (tabVend5.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_5")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab5 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_5"));
					   tab.add("5 - "+descrTab5);
				   }
			   } else {
				   tab.add("5 - ");
			   }
			   if (tabVend6.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_6")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab6 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_6"));
					   tab.add("6 - "+descrTab6);
				   }
			   } else {
				   tab.add("6 - ");
			   }
			   if (tabVend7.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_7")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab7 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_7"));
					   tab.add("7 - "+descrTab7);
				   }
			   } else {
				   tab.add("7 - ");
			   }
			   if (tabVend8.equals("S")){
				   dataVcto = formatter.parse(paramEst.getString(paramEst.getColumnIndexOrThrow("vencimento_tabela_8")));
				   if ((dataVcto != null) && dataVcto.after(date)) {
					   descrTab8 = paramEst.getString(paramEst.getColumnIndexOrThrow("descricao_tabela_8"));
					   tab.add("8 - "+descrTab8);
				   }
			   } else {
				   tab.add("8 - ");
			   }
			   paramEst.close();
		   }
		   vendtab.close();
		   this.db.close();
		   // The database is already closed here. modificaTabela opens it again for each change.
		   ArrayAdapter<String> adapterTab = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,tab);
		   adapterTab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spnTabPrecoProdPed.setAdapter(adapterTab);
		   setTabela(tabelaPadrao);
		   spnTabPrecoProdPed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			   @Override
			   public void onItemSelected(AdapterView<?> parent, View view, final int position,
		    	        long id) {
		    	   // contTab == 1 marks a selection callback to ignore, such as the one fired by
		    	   // setTabela after the adapter is set. Every callback then increments it.
		    	   if (contTab != 1){
			    	   textSpinner = parent.getItemAtPosition(position).toString();
			    	   // tabela sem permissão para o vendedor aparece só com o número ("1 - ")
			    	   if (textSpinner.length() < 5){
			    		   spnTabPrecoProdPed.setSelection(positionSpinner);
			    		   // Set to 0 so the increment below makes it 1, which makes the callback
			    		   // from the setSelection above be ignored.
			    		   contTab = 0;
			    		   final String tabelaNum;
			    		   // Taking one character works because table numbers are the single
			    		   // digits 1..8.
			    		   tabelaNum = textSpinner.substring(0, 1);
			    		   builderT.setCancelable(false)
			    		   	.setMessage("VENDEDOR SEM PERMISSÃO PARA UTILIZAR A TABELA "+tabelaNum)
			    		   	.setNeutralButton("OK", null)
			    		   	.show();
			    	   } else {
			    		   // When either flag is not at its default, this one change goes through
			    		   // without confirmation and both flags are reset.
			    		   if ((abriuimp.equals("N")) && (testTabela.equals("S"))) {
			    			   alertTab = builderTab
				    				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog, int whichButton) {
				    						alertTab.dismiss();
				    						// Remembers the accepted position so a later refusal
				    						// or "Não" can return to it.
				    						positionSpinner = spnTabPrecoProdPed.getSelectedItemPosition();
				    						textSpinner = parent.getItemAtPosition(position).toString();
				    						int tabelaNum;
				    						tabelaNum = Integer.parseInt(textSpinner.substring(0, 1));
				    						contTab = 0;
				    						modificaTabela(tabelaNum);
				    					} // fim do onClick(DialogInterface dialog, int whichButton)
				    				})  // fim do botão OK
				    				.setTitle("DESEJA REALMENTE ALTERAR A TABELA ?")
				    				.setNegativeButton("Não", new DialogInterface.OnClickListener() {
				    					public void onClick(DialogInterface dialog, int whichButton) {
				    						alertTab.dismiss();
				    						spnTabPrecoProdPed.setSelection(positionSpinner);
				    						// Set to 1 so the callback from the reselection just
				    						// above is ignored.
				    						contTab = 1;
				    					} // fim do onClick(DialogInterface dialog, int whichButton)
				    				})
				    				.create();
			    			   alertTab.show();
			    		   } else {
			    			   abriuimp = "N";
			    			   testTabela = "S";
			    		   }
			    	   }
		    	   }
		    	   contTab++;
			   }
		    	        
			   @Override
			   public void onNothingSelected(AdapterView<?> parent) {
		    	        
			   }
		   });
		   
		   
	    } catch (Exception e) {
		   e.printStackTrace();
	    }
	}
	
	/**
	 * Reloads the price of the product in the code field from table tabelaNum. With an empty code,
	 * nothing is queried.
	 */
	public void modificaTabela(int tabelaNum){
		Cursor produtoCursor;
		double vrTabProd=0.00;
		String descrProd, codProdinfo;
		this.db = BaseDAO.abreBanco();
		codProdinfo = editCodProdPed.getText().toString();
		if (!codProdinfo.equals("")){
			// prodAut "S" looks the code up in cod_produto; any other value looks it up in
			// cod_produtoinfo.
			if (prodAut.equals("S")){
				produtoCursor = this.db.rawQuery("select * from produto where cod_produto = ?",
						new String[]{codProdinfo});
			}	else {
				produtoCursor = this.db.rawQuery("select * from produto where cod_produtoinfo = ?",
						new String[]{codProdinfo});
			}
			if (produtoCursor.moveToFirst()){
				if (tabelaNum == 1){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_1"));
				} else if (tabelaNum == 2){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_2"));
				} else if (tabelaNum == 3){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_3"));
				} else if (tabelaNum == 4){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_4"));
				} else if (tabelaNum == 5){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_5"));
				} else if (tabelaNum == 6){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_6"));
				} else if (tabelaNum == 7){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_7"));
				} else if (tabelaNum == 8){
					vrTabProd = produtoCursor.getDouble(produtoCursor.getColumnIndexOrThrow("valor_tabela_8"));
				}
				descrProd = editDescrProdPed.getText().toString();
				// With no description entered, both price fields are set to the zero text instead
				// of the table price.
				if (descrProd.equals("")){
					this.editVlrTabProdPedItem.setText(R.string.txtZero);
					this.editVlrUnitProdPedItem.setText(R.string.txtZero);
				} else {
					formatVlrTab(vrTabProd);
				}
				// Cleared only when the product was found.
				textSpinner="";
			}
			produtoCursor.close();
		}
		this.db.close();
	}
	
}
