/*
 * Builds the order PDF for the code passed in the intent, finds the customer's e-mail through the
 * order's client code, and opens a share chooser with the PDF attached. All the work runs from
 * onCreate, with no layout, and the activity finishes right after launching the chooser.
 */
package br.com.lanvetra.UI;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import br.com.lanvetra.DAO.BaseDAO;
import br.com.lanvetra.UTIL.OrcamentoPDF;

import java.io.File;

public class EnviarEmail extends Activity {

	String recDigitos, recQtdDecimais, codigo, recUser;
	SQLiteDatabase db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enviarEmail();
	}
	
	public void enviarEmail() {
		recDigitos = getIntent().getStringExtra("digitos");
        recQtdDecimais = getIntent().getStringExtra("qtddecimais");
        recUser = getIntent().getStringExtra("usuarioA");
		 
		codigo = getIntent().getStringExtra("codOrc");
		// gerarPDF must write pedido.pdf into the BaseDAO.lerArquivo() folder before the path
		// below is built.
		OrcamentoPDF.gerarPDF(codigo, recDigitos, recQtdDecimais);
		String path = BaseDAO.lerArquivo() + "pedido.pdf";
		
		File filelocation = new File(path);
    	Uri path2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getPackageName() +".provider", filelocation) : Uri.fromFile(filelocation);	   	
		
    	String[] to = new String[1];
    	db = BaseDAO.abreBanco();
        String query = "select cod_cliente from orcamento_simples where cod_orcamento = ?";	
    	Cursor cursor = db.rawQuery(query, new String[]{codigo});
    	// The order must exist locally, because the result of moveToFirst is not checked.
    	cursor.moveToFirst();
    	String codCliente = cursor.getString(cursor.getColumnIndexOrThrow("cod_cliente"));
    	cursor.close();
    	
    	Cursor cursor1 = db.rawQuery("select email from enderecogeral where cod_endcad1 = ?", new String[]{codCliente});
    	// With no address row the recipient is left empty instead of throwing.
    	to[0] = cursor1.moveToFirst() ? cursor1.getString(cursor1.getColumnIndexOrThrow("email")) : "";
    	cursor1.close();
    	db.close();
    	
    	String subject = "Envio do pedido (" +codigo+ ")";
    	String message = "";

    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_EMAIL, to);
    	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	intent.putExtra(Intent.EXTRA_TEXT, message);
    	intent.putExtra(Intent.EXTRA_STREAM, path2);

    	intent.setType("application/pdf");

    	startActivity(Intent.createChooser(intent, "Enviar arquivo via: "));
    	// Finishing at once keeps this activity off the back stack once the chooser returns.
    	finish();
	}
}
