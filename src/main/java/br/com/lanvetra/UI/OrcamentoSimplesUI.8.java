package br.com.lanvetra.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.POJO.OrcamentoSimplesItensPOJO;
import br.com.lanvetra.UTIL.FormatarDataValores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrcamentoSimplesUI extends Activity implements AdapterView.OnItemSelectedListener { 
    
    RadioButton rdButtonConfirmado, rdButtonPendente;
	OrcamentoSimplesItensPOJO orcIPOJO;
    Spinner spnTipoVenda, spnDescAcresTotalVenda, spnDescAcresProdPedItem;	
    EditText editDataPed, editQtdEmbOrTip, editNumPed, editVlrDescAcresTotalVenda, editPercDescAcresTotalVenda;
    EditText editEmbalagem, editQtdProdPedItem, editVlrTabProdPedItem, editPercDescAcresProdPedItem;
    EditText editVlrDescAcresProdPedItem, editVlrUnitProdPedItem, editVlrTotalProdPedItem;
    EditText editObservacaoPed, editCodFormVendPed, editCodCondPgtoPed, editEstProdPed, editUndProdPed;
    AutoCompleteTextView editCodCliPed, editDescrClientePed, editDescrFormVendPed, editDescrCondPgtoPed, editCodProdPed, editDescrProdPed;
    TextView textFantasiaCliente;
    Button btnGravarAlterarItem, btnFinalizarPed, btnNovo;
    SQLiteDatabase db;
    String recUser, recCodVend, utilAtend, usatp, recCnpjEmp, testaEstoque, recDigitos, prodAut, recQtdDecimais;
    String armazenaCons = "", guardaCodClientAlt = "", verCliInat = "", testeBtnInativo = "N";
    String tipoBonif = "", tipoTroca = "", tipoOrc = "", tipoNota = "", pedPendente = "N", abriuimp = "N"; 
    boolean tstDAlt = true;
    long codOrcGravar;
    int sequencia = 1;
    
   

    /**
     * Sets abriuimp to "S" before leaving, which marks that the print preview was opened from this
     * screen. The finish() call removes this screen from the back stack, so returning from
     * VisualizarPedido does not land on the edit form.
     */
    public void chamarImpressao() {
    	
    	 abriuimp = "S";
    	
    	 
    	 Intent i = new Intent(OrcamentoSimplesUI.this, VisualizarPedido.class);  
    	 i.putExtra("codOrc", codOrcGravar);
         startActivity(i);  
         finish();
    	
    }
    
    /**
     * Método responsável por verificar se o usuário está alterando um pedido, caso esteja pega o código dele em uma tela 
     * e chama o método alteraPedido
     * @throws ParseException
     */
    public void alterarPedido() throws ParseException {
    	
    	// A null or empty codOrc means a new order and codOrcGravar stays 0. Any other value must
    	// parse as a long, or parseLong throws NumberFormatException.
    	String atribuiCod = getIntent().getStringExtra("codOrc");
    	
    	if(atribuiCod == null || atribuiCod.equals("")) {
    		
    		codOrcGravar = 0;
    		
    		if (utilAtend.equals("S")) {
    	         
	    		 db = BaseDAO.abreBanco();
	    		 
	    		 String nomefant="";
	    		 
	    		 String codClienteAtd = getIntent().getStringExtra("codCli");
	    		 String nomeClienteAtd = getIntent().getStringExtra("razaoCli");
	    		 
	    		 // The client in codCli must have a row in clienteforn, because the first row is
	    		 // read without checking the count.
	    		 Cursor c = db.rawQuery("select nomefant from clienteforn where cod_cliente = ?", new String[] { codClienteAtd });
		    	 c.moveToFirst();
		    	 
		    	 nomefant = c.getString(c.getColumnIndexOrThrow("nomefant")) ;	
		    	 
		    	 c.close();
	            
		    	 nomefant = "Nome fantasia: " + nomefant;
		    	 
			     textFantasiaCliente.setText(nomefant);
	    		 
	    		 editCodCliPed.setText(codClienteAtd);
				 editDescrClientePed.setText(nomeClienteAtd);
	             
				 // In attendance mode the client is fixed. Both client fields are made
				 // non-interactive, and testeBtnInativo "S" turns the client insert and consult
				 // buttons into no-ops.
				 editCodCliPed.setFocusable(false);
				 editCodCliPed.setClickable(false);
				 editCodCliPed.setLongClickable(false);
				 editDescrClientePed.setFocusable(false);
				 editDescrClientePed.setClickable(false);
				 editDescrClientePed.setLongClickable(false);	 				

	             testeBtnInativo = "S";
    		
                 AlertDialog.Builder alerta = new AlertDialog.Builder(OrcamentoSimplesUI.this);
                 alerta.setCancelable(false);
                 alerta.setMessage("ATENDIMENTO ABERTO PARA O CLIENTE: " + nomeClienteAtd);
                 alerta.setNeutralButton("OK", null);
                 alerta.show();
		        
    		}
    		
    	} else {
	    			    	
    		codOrcGravar = Long.parseLong(atribuiCod);
	        
    		alteraPedido();
    		
    	}
	    
    }
    
    /**
     * Método responsável por carregar os dados de um pedido e seus itens para alteração
     * @throws ParseException
     */
    public void alteraPedido() throws ParseException {
    	    	
    	// This is edit mode: the finish button now saves changes and the new button exits.
    	btnFinalizarPed.setText(getString(R.string.txtAlterar));
    	btnNovo.setText(getString(R.string.txtSair));
    	
    	// tstDAlt stays false while stored items are replayed. It is set back to true only after
    	// the item loop, so an order with no items leaves it false.
    	tstDAlt = false;
    	
    	db = BaseDAO.abreBanco();
    	
    	Cursor retorno = db.rawQuery("select * from orcamento_simples where cod_orcamento = '" + codOrcGravar + "'", null);
    	retorno.moveToFirst();
    	String dataorc = retorno.getString(retorno.getColumnIndexOrThrow("data_orc"));
    	String situacao_orc = retorno.getString(retorno.getColumnIndexOrThrow("situacao_orc"));
    	String observacao_orc = retorno.getString(retorno.getColumnIndexOrThrow("observacao1_orc"));
    	String tipopagto = retorno.getString(retorno.getColumnIndexOrThrow("tipopagto"));
    	String codCondPgto = retorno.getString(retorno.getColumnIndexOrThrow("cod_condpgto"));	
    	double vlrAcrescimo = retorno.getDouble(retorno.getColumnIndexOrThrow("vlacrecimo_orc"));
    	double vlrDesconto = retorno.getDouble(retorno.getColumnIndexOrThrow("vldesconto_orc"));
    	double percDesconto = retorno.getDouble(retorno.getColumnIndexOrThrow("percdesconto_orc"));
    	double percAcrescimo = retorno.getDouble(retorno.getColumnIndexOrThrow("percacrecimo_orc"));
    	String gcodcli = retorno.getString(retorno.getColumnIndexOrThrow("cod_cliente"));
		String tipo_venda = retorno.getString(retorno.getColumnIndexOrThrow("tipovenda_orc"));
    	
    	retorno.close();
    	db.close();
    	
		// Dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy. A stored value in any other
		// format makes parse throw ParseException, which propagates to the caller.
		SimpleDateFormat oldDate2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat newDate2 = new SimpleDateFormat("dd/MM/yyyy");
        Date date2 = oldDate2.parse(dataorc);
        if (date2 != null) {
            dataorc = newDate2.format(date2);
        }
    	
    	editDataPed.setText(dataorc);
    	editNumPed.setText(String.valueOf(codOrcGravar));
    	editObservacaoPed.setText(observacao_orc);
		guardaCodClientAlt = gcodcli;
		
        // Maps the stored sale type to spinner positions 0 to 3. An unmatched type falls back to
        // position 0.
        if (tipo_venda.equals(tipoOrc)) {
			
			spnTipoVenda.setSelection(0);
			
		} else if (tipo_venda.equals(tipoBonif)) {
			
			spnTipoVenda.setSelection(1);
			
		} else if (tipo_venda.equals(tipoTroca)) {
			
			spnTipoVenda.setSelection(2);
			
		} else if (tipo_venda.equals(tipoNota)) {
			
			spnTipoVenda.setSelection(3);
			
		} else {
			
			spnTipoVenda.setSelection(0);
			
		}
    	
    	
    	if (usatp.equals("S")) {
    		
    		db = BaseDAO.abreBanco();
        	Cursor descTipo = db.rawQuery("select descricao" +
        			" from tipo_pagto" +
        			" where tipopagto = '" + tipopagto + "'", null);
        	
        	if(descTipo.getCount() > 0) {            		
        		descTipo.moveToFirst();
        		String descrTipoPag = descTipo.getString(descTipo.getColumnIndexOrThrow("descricao"));
        		
        		editCodFormVendPed.setText(tipopagto);
        		editDescrFormVendPed.setText(descrTipoPag);
        	} else {
        		
        		editCodFormVendPed.setText("");
        		editDescrFormVendPed.setText("");
        		
        	}
        	
        	descTipo.close();
        	db.close();
    		
    	}
    	
    	db = BaseDAO.abreBanco();
    	Cursor condPgto = db.rawQuery("select descricao from condicaopgto where cod_condpgto = '" + codCondPgto + "'", null);    	
    	if(condPgto.getCount() > 0) {            		
    		condPgto.moveToFirst();
    		String descrCondPag = condPgto.getString(condPgto.getColumnIndexOrThrow("descricao"));
    		
    		editCodCondPgtoPed.setText(codCondPgto);
    		editDescrCondPgtoPed.setText(descrCondPag);
    	} else {
    		
    		editCodCondPgtoPed.setText("");
    		editDescrCondPgtoPed.setText("");
    		
    	}
    	condPgto.close();
    	db.close();    	
    	
        // A zero surcharge selects discount mode (position 0) and shows the discount fields. Any
        // non-zero surcharge selects position 1 and shows the surcharge fields. With HALF_DOWN an
        // exact tie rounds toward zero, so 7.125 shows as 7.12.
        if(vlrAcrescimo == 0) {
			
			spnDescAcresTotalVenda.setSelection(0);
			
			String percvlDesc = FormatarDataValores.formatBigDecimal(new BigDecimal(percDesconto).setScale(2, RoundingMode.HALF_DOWN));
			percvlDesc = getString(R.string.txtSimboloPerc, percvlDesc);
			editPercDescAcresTotalVenda.setText(percvlDesc);
			
			String resultFinalDesconto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDesconto);
				
			editVlrDescAcresTotalVenda.setText(resultFinalDesconto);
			
		} else {
			
			spnDescAcresTotalVenda.setSelection(1);
			
			String percvlDesc = FormatarDataValores.formatBigDecimal(new BigDecimal(percAcrescimo).setScale(2, RoundingMode.HALF_DOWN));
			editPercDescAcresTotalVenda.setText(percvlDesc);
			
			String resultFinalDesconto = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrAcrescimo);
				
								
			editVlrDescAcresTotalVenda.setText(resultFinalDesconto);
			
		}
        
        db = BaseDAO.abreBanco();
		// verCliInat is appended as-is to the WHERE clause, so it must be either empty or a
		// complete condition fragment that starts with a space.
		Cursor clienteSql = db.rawQuery("select razaosocial, situacao from clienteforn where cod_cliente = " + gcodcli + verCliInat, null);    
		
		if(clienteSql.getCount() > 0) {            		
			clienteSql.moveToFirst();
			String razCliente = clienteSql.getString(clienteSql.getColumnIndexOrThrow("razaosocial"));
			String situacaoCli = clienteSql.getString(clienteSql.getColumnIndexOrThrow("situacao"));
			
			editCodCliPed.setText(gcodcli);
			editDescrClientePed.setText(razCliente);
			
			// For a client whose situation is not "A", an order with status "8" is forced to
			// pending. Both radio buttons are then locked so the status cannot be changed.
			if (!situacaoCli.equals("A")) {
				
				if (situacao_orc.equals("8")) {
					
					pedPendente = "S";
					
					rdButtonPendente.setChecked(true);
					
					rdButtonPendente.setClickable(false);
					rdButtonPendente.setLongClickable(false);
					rdButtonPendente.setFocusable(false);
					
					rdButtonConfirmado.setClickable(false);
					rdButtonConfirmado.setLongClickable(false);
					rdButtonConfirmado.setFocusable(false);
					
				} else {
					
					rdButtonConfirmado.setChecked(true);
					
				}
				
			} else {
				
				if (situacao_orc.equals("8")) {
					
					rdButtonPendente.setChecked(true);
					
				} else {	
					
					rdButtonConfirmado.setChecked(true);
					
				}
				
			}
			
			if (utilAtend.equals("S")){
				
				editCodCliPed.setFocusable(false);
				editCodCliPed.setClickable(false);
				editCodCliPed.setLongClickable(false);
				editDescrClientePed.setFocusable(false);
				editDescrClientePed.setClickable(false);
				editDescrClientePed.setLongClickable(false);
				testeBtnInativo = "S";
				
			}	
            
		} else {
				
			// If the stored client is not found, attendance mode falls back to the client passed
			// in the intent. Outside attendance mode the client fields stay empty.
			if (utilAtend.equals("S")) {
				
				String codClienteAtd = getIntent().getStringExtra("codCli");
				String nomeClienteAtd = getIntent().getStringExtra("razaoCli");
	    		 
				editCodCliPed.setText(codClienteAtd);
				editDescrClientePed.setText(nomeClienteAtd);
		             
				editCodCliPed.setFocusable(false);
				editCodCliPed.setClickable(false);
				editCodCliPed.setLongClickable(false);
				editDescrClientePed.setFocusable(false);
				editDescrClientePed.setClickable(false);
				editDescrClientePed.setLongClickable(false);	 				
	
				testeBtnInativo = "S";
				
			}			
				
        }

		clienteSql.close();
		db.close();
		
    	db = BaseDAO.abreBanco();
    	Cursor configSql = db.rawQuery("select * from orcamento_simples_itens where cod_orcamento = " + codOrcGravar, null);
    	    	    	    	    	    	
    	// Saves the stock check flag so it can be turned off while stored items are replayed and
    	// restored afterwards.
    	String estTest = testaEstoque;
    	
    	if (configSql.moveToFirst()) {
	        while (configSql.isAfterLast() == false) {
	        	    	    	
	        	long codProduto = configSql.getLong(configSql.getColumnIndexOrThrow("cod_produto"));
	        	// sequencia is overwritten by each item, so after the loop it holds the sequence
	        	// of the last item read.
	        	sequencia = configSql.getInt(configSql.getColumnIndexOrThrow("sequen_iorc"));
	        			        	    		    		    
	    		// db is reassigned here, so each close inside the loop and the close after it act
	    		// on the most recently opened handle.
	    		db = BaseDAO.abreBanco();
	    		Cursor prod = db.rawQuery("select cod_produto, cod_produtoinfo, descricao_pro" +
	    				" from produto" +
	    				" where cod_produto = '" + codProduto + "'", null);
	    		
	    		// Every item's product must still exist in produto, since the first row is read
	    		// without a check.
	    		prod.moveToFirst();
	    		
	    	    String descricaoP = prod.getString(prod.getColumnIndexOrThrow("descricao_pro"));
	    	    orcIPOJO.setDescrExtra1OrcI(configSql.getString(configSql.getColumnIndexOrThrow("descextra1_iorc")));
	    	    
	    	    // The product code field shows the internal code when prodAut is "S" and
	    	    // cod_produtoinfo otherwise.
	    	    if (prodAut.equals("S")) {
	    	    	editCodProdPed.setText(String.valueOf(codProduto));
	    	    } else {
	                String codiUni = prod.getString(prod.getColumnIndexOrThrow("cod_produtoinfo"));	            
	                editCodProdPed.setText(codiUni);
	    	    }		
	    	    	    	    
	    	    editDescrProdPed.setText(descricaoP);
	    	       	    
	    	    prod.close();
	    	    db.close();
	    	    	        	    	    	    	        		    			
	        	double quantProd = configSql.getDouble(configSql.getColumnIndexOrThrow("qtde_iorc"));
	        	
	        	String quantidadeProd = FormatarDataValores.formatVlrDigtsSPonto(recQtdDecimais, quantProd);
	        	
	        	double vlrTotalProd = configSql.getDouble(configSql.getColumnIndexOrThrow("valortotalitem_iorc"));
	        	
	        	String vlrVenda = FormatarDataValores.formatVlrSPonto(vlrTotalProd);
	        	
	        	double vlrUnidade = configSql.getDouble(configSql.getColumnIndexOrThrow("valorunitario_iorc"));
	        	double vlrFinalUni = configSql.getDouble(configSql.getColumnIndexOrThrow("valorliqunitario")); 
	        	double vlrDescAcresProd = configSql.getDouble(configSql.getColumnIndexOrThrow("vldescacre_iorc")); 
	        	double percDescProd = configSql.getDouble(configSql.getColumnIndexOrThrow("percdesconto_iorc"));
	        	
	        	String vlrUni = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrUnidade);
	        	String vlrUniLiq = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrFinalUni);
	        	String descontoProd = FormatarDataValores.formatVlrDigtsSPonto(recDigitos, vlrDescAcresProd);
	        	String percEditProduto = FormatarDataValores.formatVlrSPonto(percDescProd);
	        	
	        	editQtdProdPedItem.setText(quantidadeProd);
			    editVlrTabProdPedItem.setText(vlrUni);
			    editVlrUnitProdPedItem.setText(vlrUniLiq);
			    
			    percEditProduto = getString(R.string.txtSimboloPerc, percEditProduto);
			    editPercDescAcresProdPedItem.setText(percEditProduto);
			    editVlrDescAcresProdPedItem.setText(descontoProd);    
				editVlrTotalProdPedItem.setText(vlrVenda);
								
				// The sign of the formatted item amount picks the item spinner. A leading "-"
				// selects position 0; anything else selects position 1.
				if (descontoProd.substring(0, 1).equals("-")) {
				
				    spnDescAcresProdPedItem.setSelection(0);
				            
				} else {
				
				    spnDescAcresProdPedItem.setSelection(1);
				            
				}
	        	
				int codTabela = configSql.getInt(configSql.getColumnIndexOrThrow("cod_tabela"));
				
				// Each item is replayed under its own stored price table. The table spinner is
				// refreshed once all items are loaded.
				setTabela(codTabela);
				
			    btnGravarAlterarItem.setText(getString(R.string.txtGravar));
			    
			    // Each stored item is pushed through the same handler used for manual entry, with
			    // the stock check disabled so quantities already saved are not rejected again.
			    testaEstoque = "N";
			    
			    btnGravarAlterarItem_click(null);
				
		    	configSql.moveToNext();
		    	
	        }
	    
		    configSql.close();
		    
		    testaEstoque = estTest;
		    
		    // Leaves the item spinner at position 0 and focuses the product field, ready for a new
		    // item.
		    spnDescAcresProdPedItem.setSelection(0);
		    
		    tstDAlt = true;
		    editCodProdPed.requestFocus();
		    
		    spinnerTabPreco();
		    
	    }	    
	    db.close();
               
    }
    
    /**
     * Método responsável por limpar os campos dos produtos de um pedido
     */
    public void limpaCamposProd() {
    	
    	editCodProdPed.setText("");
    	editDescrProdPed.setText("");
    	editUndProdPed.setText("");
    	editQtdEmbOrTip.setText("");
    	editEstProdPed.setText("");
    	editEmbalagem.setText("");
    	editQtdProdPedItem.setText("");
    	editVlrTabProdPedItem.setText("");
    	editPercDescAcresProdPedItem.setText("");
    	editVlrDescAcresProdPedItem.setText("");
    	editVlrUnitProdPedItem.setText("");
    	editVlrTotalProdPedItem.setText("");
    	
    }

    /**
     * Método invocado quando o botão de cadastrar clientes é clicado, chama a tela de cadastro de clientes
     * @param view
     */
    public void imgBtnInsertCli_click(View view) {
    	 
    	// The client buttons do nothing once the client has been fixed by attendance mode.
    	if (testeBtnInativo.equals("N")) {
    		
    		editCodCliPed.setText("");
        	editDescrClientePed.setText("");
        	
        	Intent i = new Intent(OrcamentoSimplesUI.this, ClienteFornUI.class);  
        	
            i.putExtra("teste", "new");	
            i.putExtra("usuarioA", recUser);	
			i.putExtra("codVendA", recCodVend);	
			i.putExtra("autoC", "auto");	
		    // The client registration, product search and client search screens all use request
		    // code 1, so their results cannot be told apart by request code.
		    startActivityForResult(i, 1);
		    
    	}		
    	
    }
    
    /**
     * Método invocado quando o botão de pesquisa de produtos é clicado, chama a tela de consulta de produtos
     * @param view
     */
    public void imgBtnPesqProduto_click(View view) {
    	 
    	 try {
    		 
    		 // Cancels any item being edited before the product search opens, so the chosen
    		 // product starts from clean item fields.
    		 btnCancelarItem_click(null);
    		 
    		 editCodProdPed.requestFocus();
    		 
	    	 Intent i = new Intent(OrcamentoSimplesUI.this, ConsultaProduto.class);           
			 i.putExtra("usuarioA", recUser);
			 i.putExtra("codVendA", recCodVend);
			 i.putExtra("cnpjEmp", recCnpjEmp);
			 i.putExtra("testeClick", "teste");
			 // Passes armazenaCons to the search screen as txtEdit.
			 i.putExtra("txtEdit", armazenaCons);
	        
			 startActivityForResult(i, 1);
			 
		 } catch (Exception e) {
			 
		 	e.printStackTrace();
		 	
		 }   		
    	
    }
    
    /**
     * Método invocado quando o botão de consulta de clientes é clicado, chama a tela de consulta de clientes
     * @param view
     */
    public void imgBtnConsultaCliente_click(View view) {
          
    	 if (testeBtnInativo.equals("N")) {
    		 
    		 try {
    		     
    			editCodCliPed.setText("");
       		 	editDescrClientePed.setText("");
       		 	// Clears the fantasy name label together with the client fields, so no stale name
       		 	// remains while a new client is chosen.
       		 	textFantasiaCliente.setText(getString(R.string.txtCliente));
       		 	
       	        editObservacaoPed.requestFocus();
       		 	       		 
    	    	Intent i = new Intent(OrcamentoSimplesUI.this, ConsultaCliente.class);           
    	        i.putExtra("usuarioA", recUser);
    	        i.putExtra("codVendA", recCodVend);
    	        i.putExtra("testeClick", "teste");
    	        
    	        startActivityForResult(i, 1);
    			
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    		
    		} 
    		 
    		 
    	 }
    
    }

    
}
